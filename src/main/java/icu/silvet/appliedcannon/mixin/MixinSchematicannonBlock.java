package icu.silvet.appliedcannon.mixin;

import com.simibubi.create.content.schematics.cannon.SchematicannonBlock;

import icu.silvet.appliedcannon.access.IAE2CannonAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SchematicannonBlock.class)
public class MixinSchematicannonBlock {

    /**
     * Runs at HEAD so the block entity is still in the level when the buffer is dropped.
     */
    @Inject(method = "onRemove", at = @At("HEAD"))
    private void injectDropOnBlockBreak(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving, CallbackInfo ci) {
        // Only drop the buffer when the block is actually replaced, not on a mere state change.
        if (!state.m_60713_(newState.m_60734_())) {
            // The block entity is read from the level by position, since onRemove receives only
            // the states.
            BlockEntity be = level.m_7702_(pos);
            // safely extract our Accessor and drop the buffer!
            if (be instanceof IAE2CannonAccessor accessor) {
                accessor.appliedCannon$dropBuffer();
            }
        }
    }

}
