// Stand-in for Minecraft's block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {
    /**
     * Public here; Minecraft's field is protected.
     */
    public Level level;
    private final BlockPos pos;

    public BlockEntity(BlockPos pos) { this.pos = pos; }

    public Level m_58904_() { return level; }
    public BlockPos m_58899_() { return pos; }
}
