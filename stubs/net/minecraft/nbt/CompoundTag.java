// Stand-in for Minecraft's NBT compound tag.
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag extends HashMap<String, Object> {
    public void m_128365_(String key, Object value) { put(key, value); }

    public boolean m_128441_(String key) { return containsKey(key); }

    /**
     * A missing key gives null in this stub, while Minecraft returns a new empty tag.
     */
    public CompoundTag m_128469_(String key) { return (CompoundTag) get(key); }
}
