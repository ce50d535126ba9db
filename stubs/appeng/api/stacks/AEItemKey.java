// Stand-in for AE2's item key: an item and its damage.
package appeng.api.stacks;

import net.minecraft.world.item.*;

/**
 * Keys on item and damage only; AE2 keys the item's whole tag.
 */
public record AEItemKey(Item getItem, int damage) implements AEKey {
    public static AEItemKey of(ItemStack stack) { return stack.m_41619_() ? null : new AEItemKey(stack.getItem(), stack.m_41773_()); }

    public boolean matches(ItemStack stack) { return equals(of(stack)); }

    public ItemStack toStack() { return toStack(1); }

    public ItemStack toStack(int count) {
        ItemStack stack = new ItemStack(getItem, count);
        stack.m_41721_(damage);
        return stack;
    }

    public String toString() { return toStack().toString().substring(2); }
}
