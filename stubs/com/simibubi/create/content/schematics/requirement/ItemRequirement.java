// Stand-in for Create's item requirement of a schematic block.
package com.simibubi.create.content.schematics.requirement;

import net.minecraft.world.item.ItemStack;

/**
 * Holds no stacks itself, unlike Create's, which lists them.
 */
public class ItemRequirement {
    public enum ItemUseType { CONSUME, DAMAGE }

    public static class StackRequirement {
        public final ItemStack stack;
        public final ItemUseType usage;

        public StackRequirement(ItemStack stack, ItemUseType usage) { this.stack = stack; this.usage = usage; }

        public boolean matches(ItemStack other) { return stack.getItem() == other.getItem(); }
    }
}
