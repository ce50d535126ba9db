// Stand-in for Minecraft's item stack.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private int count, damage;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public Item getItem() { return item; }
    public boolean m_41619_() { return item == null || count <= 0; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41774_(int amount) { count -= amount; }
    public void m_41769_(int amount) { count += amount; }
    public int m_41773_() { return damage; }
    public void m_41721_(int damage) { this.damage = damage; }
    public int m_41776_() { return item.maxDamage(); }
    public boolean m_41763_() { return item.maxDamage() > 0; }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    /**
     * This stub stores a copied stack under one key, while Minecraft writes the item id, count and
     * tag as separate fields.
     */
    public CompoundTag m_41739_(CompoundTag tag) {
        tag.put("stack", copy());
        return tag;
    }

    public static ItemStack m_41712_(CompoundTag tag) { return ((ItemStack) tag.get("stack")).copy(); }

    public String toString() { return count + " " + item + (damage > 0 ? " damaged " + damage : ""); }
}
