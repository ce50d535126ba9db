// Stand-in for Minecraft's Containers: drops a stack into the level, leaving the given one empty.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        level.drops.add(new Level.Drop(x, y, z, stack.copy()));
        stack.m_41764_(0);
    }
}
