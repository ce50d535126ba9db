/*
 * Shared fixture for the mod's tests: each instance puts a Schematicannon block entity into a
 * fresh level at (1, 2, 3), with its own grid capped at 100 stored items, so tests share no state.
 * Subclasses place neighbouring block entities, attach interfaces, fill a grid, ask the cannon for
 * items and set its buffer. The buffer is written as an item stack under the AppliedCannon_Buffer
 * key and loaded through the cannon's read, and read back through Example.buffer.
 */
package icu.silvet.appliedcannon;

import appeng.api.config.Actionable;
import appeng.api.networking.IGridNode;
import appeng.api.stacks.AEItemKey;
import appeng.blockentity.misc.InterfaceBlockEntity;
import appeng.me.Grid;
import com.simibubi.create.content.schematics.cannon.*;
import com.simibubi.create.content.schematics.requirement.ItemRequirement.*;
import example.Example;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

abstract class CannonTest {
    final Item stone = new Item("stone", 64, 0), dirt = new Item("dirt", 64, 0), pickaxe = new Item("pickaxe", 1, 5);
    final Level level = new Level();
    final BlockPos pos = new BlockPos(1, 2, 3);
    final SchematicannonBlock block = new SchematicannonBlock();
    final SchematicannonBlockEntity cannon = new SchematicannonBlockEntity(pos);
    final Grid grid = new Grid(100);

    /**
     * Runs before any subclass field initialiser, so a subclass field may call attach or place,
     * which need level and pos to be set already.
     */
    CannonTest() { level.setBlock(pos, new BlockState(block), cannon); }

    <T extends BlockEntity> T place(T neighbour) {
        // Handing back the argument with its own type lets callers keep its methods; for example,
        // attach returns the InterfaceBlockEntity.
        level.setBlock(neighbour.m_58899_(), new BlockState(new Block()), neighbour);
        return neighbour;
    }

    /**
     * The interface reports the same node for every side, so which of its faces meets the cannon
     * makes no difference.
     */
    InterfaceBlockEntity attach(Direction side, IGridNode node) { return place(new InterfaceBlockEntity(pos.m_121945_(side), node)); }

    /**
     * With MODULATE and no source; the stub Grid caps the amount at its free capacity, and the
     * moved count is ignored.
     */
    static void store(Grid grid, Item item, int damage, long amount) { grid.insert(new AEItemKey(item, damage), amount, Actionable.MODULATE, null); }

    boolean grab(Item item, int count, ItemUseType usage, boolean simulate) {
        // Calls findInventories before every grab, as Example.supply does.
        cannon.findInventories();
        return cannon.grabItemsFromAttachedInventories(new StackRequirement(new ItemStack(item, count), usage), simulate);
    }

    void setBuffer(Item item, int count, int damage) {
        CompoundTag tag = new CompoundTag();
        // Builds the stack through AEItemKey so the damage is set on it before it is saved.
        tag.m_128365_("AppliedCannon_Buffer", new AEItemKey(item, damage).toStack(count).m_41739_(new CompoundTag()));
        // clientPacket is false here; LifecycleTest shows the buffer is loaded only on that path.
        cannon.read(tag, false);
    }

    String buffer() { return Example.buffer(cannon); }
}
