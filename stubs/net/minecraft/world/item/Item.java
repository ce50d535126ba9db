// Stand-in for Minecraft's item.
package net.minecraft.world.item;

public record Item(String id, int m_41459_, int maxDamage) {
    public String toString() { return id; }
}
