/*
 * Tests how the cannon finds ME networks around it and takes items from them. A neighbour counts
 * only through an interface facing the cannon, and an inactive node or a node with no grid is
 * passed over. The first active network in Direction order supplies the full amount or nothing.
 * Tools are taken at any damage and come back damaged. An old buffer is handed back to the
 * network, and whatever does not fit drops at the cannon.
 */
package icu.silvet.appliedcannon;

import static com.simibubi.create.content.schematics.requirement.ItemRequirement.ItemUseType.*;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.networking.*;
import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.me.Grid;
import appeng.parts.misc.InterfacePart;
import java.util.List;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

class NetworkTest extends CannonTest {
    @Test
    void findsTheInterfacePartFacingTheCannonAndForgetsItWhenRemoved() {
        store(grid, stone, 0, 10);
        CableBusBlockEntity bus = place(new CableBusBlockEntity(pos.m_121945_(Direction.UP), grid));
        // A part on the bus's UP side faces away from the cannon, so this grab fails; the DOWN
        // part added next faces it.
        bus.parts.put(Direction.UP, new InterfacePart());
        assertFalse(grab(stone, 1, CONSUME, false));
        bus.parts.put(Direction.DOWN, new InterfacePart());
        assertTrue(grab(stone, 1, CONSUME, false));
        // Once the bus is gone, the next findInventories no longer reaches its network.
        level.removeBlockEntity(bus.m_58899_());
        assertFalse(grab(stone, 1, CONSUME, false));
    }

    @Test
    void skipsANodeWithoutAGridSoAStaleBufferDropsAtTheCannon() {
        // This node has no grid, so it is passed over; the stale buffer has no network to return
        // to, and all 5 dirt drop.
        attach(Direction.WEST, new IGridNode() {
            public IGrid getGrid() { return null; }
            public boolean isActive() { return true; }
        });
        setBuffer(dirt, 5, 0);
        assertFalse(grab(stone, 1, CONSUME, true));
        assertEquals("[Drop[x=1.0, y=2.0, z=3.0, stack=5 dirt]]", level.drops.toString());
    }

    @Test
    void takesTheFullAmountFromTheFirstActiveNetworkInDirectionOrder() {
        Grid inactive = new Grid(100), last = new Grid(100);
        for (Grid each : List.of(inactive, grid, last)) store(each, stone, 0, 10);
        // All three hold 10 stone; DOWN is inactive, and UP comes before EAST in Direction order,
        // so grid is chosen.
        inactive.active = false;
        attach(Direction.DOWN, inactive);
        attach(Direction.EAST, last);
        attach(Direction.UP, grid);
        assertTrue(grab(stone, 4, CONSUME, true));
        // 11 exceeds the 10 on grid; the 10 on the EAST network are not added to them, so the grab
        // fails and nothing moves.
        assertFalse(grab(stone, 11, CONSUME, false));
        assertTrue(grab(stone, 4, CONSUME, false));
        setBuffer(stone, 2, 0);
        assertTrue(grab(stone, 4, CONSUME, false));
        // Only grid's stock changed: 10 - 4 - 2 = 4, while the other two keep their 10.
        assertEquals("[{stone=>10}, {stone=>4}, {stone=>10}]", List.of(inactive, grid, last).toString());
    }

    @Test
    void usesAToolAtAnyDamageAndReturnsItUnlessItBreaks() {
        // A stored pickaxe at damage 3 still meets a requirement whose stack carries no damage.
        store(grid, pickaxe, 3, 1);
        attach(Direction.EAST, grid);
        assertTrue(grab(pickaxe, 1, DAMAGE, false));
        // The tool goes back with its damage raised by one: 3 becomes 4.
        assertEquals("{pickaxe damaged 4=>1}", grid.toString());
        grab(pickaxe, 1, DAMAGE, false);
        assertTrue(grab(pickaxe, 1, DAMAGE, false));
        // Use two takes it from 4 to 5; the third use returns nothing, so the pickaxe broke.
        assertEquals("{}", grid.toString());
        setBuffer(pickaxe, 1, 4);
        assertTrue(grab(pickaxe, 1, DAMAGE, false));
        // A buffered tool is used in place: 4 becomes 5 and stays in the buffer, and the next use
        // breaks it.
        assertEquals("1 pickaxe damaged 5", buffer());
        assertTrue(grab(pickaxe, 1, DAMAGE, false));
        assertEquals("empty", buffer());
    }

    @Test
    void handsAStaleBufferBackAndDropsWhatDoesNotFit() {
        store(grid, stone, 0, 97);
        attach(Direction.EAST, grid);
        setBuffer(dirt, 5, 0);
        assertTrue(grab(stone, 1, CONSUME, true));
        // Capacity 100 with 97 stone leaves room for 3 of the 5 dirt; the other 2 drop, and the
        // buffer ends empty.
        assertEquals("{stone=>97, dirt=>3}", grid.toString());
        assertEquals("[Drop[x=1.0, y=2.0, z=3.0, stack=2 dirt]]", level.drops.toString());
        assertEquals("empty", buffer());
    }
}
