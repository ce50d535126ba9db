// Stand-in for Create's Schematicannon block entity, with no attached inventories of its own.
package com.simibubi.create.content.schematics.cannon;

import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public class SchematicannonBlockEntity extends BlockEntity {
    public SchematicannonBlockEntity(BlockPos pos) { super(pos); }

    /**
     * Create's versions save state and pull from neighbours; these stubs do neither.
     */
    public void write(CompoundTag compound, boolean clientPacket) {}
    public void read(CompoundTag compound, boolean clientPacket) {}
    public void findInventories() {}
    public boolean grabItemsFromAttachedInventories(ItemRequirement.StackRequirement required, boolean simulate) { return false; }
}
