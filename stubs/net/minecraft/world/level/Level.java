// Stand-in for Minecraft's level: block states, block entities and dropped stacks by position.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public record Drop(double x, double y, double z, ItemStack stack) {}

    public boolean f_46443_;
    public final List<Drop> drops = new ArrayList<>();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    /**
     * This stub takes a block entity directly and calls onRemove even when the state is unchanged,
     * while Minecraft takes update flags instead.
     */
    public void setBlock(BlockPos pos, BlockState state, BlockEntity blockEntity) {
        BlockState old = states.put(pos, state);
        if (old != null) old.m_60734_().onRemove(old, this, pos, state, false);
        if (blockEntity == null) return;
        blockEntity.level = this;
        blockEntities.put(pos, blockEntity);
    }
}
