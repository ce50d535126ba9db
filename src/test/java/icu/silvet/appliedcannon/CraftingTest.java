/*
 * Tests the cannon asking an AE2 network to craft an item it lacks. The interface east of the
 * cannon carries a crafting card. The grid's plan and then its job each complete only on
 * grid.tick(). A finished job's output lands in the cannon's buffer, and a later grab takes it
 * from there.
 */
package icu.silvet.appliedcannon;

import static com.simibubi.create.content.schematics.requirement.ItemRequirement.ItemUseType.CONSUME;
import static org.junit.jupiter.api.Assertions.*;

import appeng.blockentity.misc.InterfaceBlockEntity;
import appeng.core.definitions.AEItems;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

class CraftingTest extends CannonTest {
    final Item glass = new Item("glass", 64, 0), sand = new Item("sand", 64, 0);
    /**
     * Field initialiser: runs after CannonTest's constructor has placed the cannon.
     */
    final InterfaceBlockEntity meInterface = attach(Direction.EAST, grid);

    CraftingTest() { meInterface.cards.add(AEItems.CRAFTING_CARD); }

    boolean needGlass() { return grab(glass, 1, CONSUME, true); }

    @Test
    void waitsForThePlanAndTheJobThenUsesTheBuffer() {
        // One glass per batch from two sand; the four sand stored cover it.
        grid.addPattern(glass, 1, sand, 2);
        store(grid, sand, 0, 4);
        // Nothing is ready until the plan is worked out on the next tick; asking twice changes
        // nothing.
        assertFalse(needGlass());
        assertFalse(needGlass());
        grid.tick();
        // The plan is done after the first tick, so a job can be submitted, but its glass only
        // arrives with the second tick.
        assertFalse(needGlass());
        assertFalse(needGlass());
        grid.tick();
        assertTrue(needGlass());
        assertTrue(grab(glass, 1, CONSUME, false));
        // The real grab used the one crafted glass, so nothing is left over.
        assertEquals("empty", buffer());
    }

    @Test
    void aPlanShortOfIngredientsSubmitsNothingAndStartsOver() {
        grid.addPattern(glass, 1, sand, 2);
        // The plan needs 2 sand, but only 1 is stored, so it comes back marked as a simulation and
        // no job is submitted.
        store(grid, sand, 0, 1);
        assertFalse(needGlass());
        grid.tick();
        assertFalse(needGlass());
        // The missing sand arrives, but the failed plan is not reused: one tick for a new plan and
        // one more for the job.
        store(grid, sand, 0, 1);
        assertFalse(needGlass());
        grid.tick();
        assertFalse(needGlass());
        grid.tick();
        assertTrue(needGlass());
    }

    @Test
    void craftsNothingWithoutACraftingCard() {
        // With the card removed, no glass ever becomes available, though the pattern and the sand
        // are both there.
        meInterface.cards.clear();
        grid.addPattern(glass, 1, sand, 2);
        store(grid, sand, 0, 2);
        for (int tick = 0; tick < 3; tick++, grid.tick()) assertFalse(needGlass());
    }

    @Test
    void outputAboveOneStackLeavesTheRestInTheNetwork() {
        // One batch yields 80 glass from a single sand.
        grid.addPattern(glass, 80, sand, 1);
        store(grid, sand, 0, 1);
        for (int tick = 0; tick < 2; tick++, grid.tick()) needGlass();
        // The buffer accepts one stack of 64, and Grid inserts the refused 80 - 64 = 16 back into
        // storage.
        assertEquals("64 glass", buffer());
        assertEquals("{glass=>16}", grid.toString());
    }
}
