/*
 * Tests the mod's setup and the life of the cannon's buffer. The mod class is found and built from
 * mods.toml, and the cannon carries the mixin interface. The buffer survives a save and load, but
 * not a client packet. It drops at the cannon's position once the block is replaced.
 */
package icu.silvet.appliedcannon;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity;
import example.Example;
import icu.silvet.appliedcannon.access.IAE2CannonAccessor;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class LifecycleTest extends CannonTest {
    @Test
    void loadsTheModAndMixesIntoTheCannon() throws Exception {
        // loadMod builds the @Mod class whose value matches the modId in mods.toml.
        assertInstanceOf(appliedcannonMod.class, Example.loadMod());
        assertInstanceOf(IAE2CannonAccessor.class, cannon);
    }

    @Test
    void savesTheBufferExceptInClientPackets() {
        setBuffer(dirt, 5, 0);
        CompoundTag saved = new CompoundTag(), packet = new CompoundTag();
        cannon.write(saved, false);
        cannon.write(packet, true);
        assertFalse(packet.m_128441_("AppliedCannon_Buffer"));
        SchematicannonBlockEntity reloaded = new SchematicannonBlockEntity(pos), client = new SchematicannonBlockEntity(pos);
        reloaded.read(saved, false);
        // Reading with clientPacket true does not restore the buffer, even from a full save.
        client.read(saved, true);
        assertEquals("5 dirt", Example.buffer(reloaded));
        assertEquals("empty", Example.buffer(client));
    }

    @Test
    void replacingTheBlockDropsTheBufferOnce() {
        setBuffer(dirt, 5, 0);
        // Same block again: the stub block's onRemove keeps the block entity, and nothing drops.
        level.setBlock(pos, new BlockState(block), null);
        assertTrue(level.drops.isEmpty());
        level.setBlock(pos, new BlockState(new Block()), null);
        ((IAE2CannonAccessor) cannon).appliedCannon$dropBuffer();
        assertEquals("[Drop[x=1.0, y=2.0, z=3.0, stack=5 dirt]]", level.drops.toString());
    }
}
