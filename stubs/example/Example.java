// The start: the host's part (Forge, the game, Create, AE2) in loading the mod and running the cannon's jobs.
package example;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEItemKey;
import appeng.blockentity.misc.InterfaceBlockEntity;
import appeng.core.definitions.AEItems;
import appeng.me.Grid;
import com.simibubi.create.content.schematics.cannon.*;
import com.simibubi.create.content.schematics.requirement.ItemRequirement.*;
import java.nio.file.*;
import java.util.regex.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.common.Mod;

public class Example {
    public static void main(String[] args) throws Exception {
        System.out.println("J1 constructed " + loadMod());
        Level level = new Level();
        BlockPos pos = new BlockPos(0, 64, 0);
        SchematicannonBlock block = new SchematicannonBlock();
        SchematicannonBlockEntity cannon = new SchematicannonBlockEntity(pos);
        level.setBlock(pos, new BlockState(block), cannon);
        Item dirt = new Item("dirt", 64, 0), stone = new Item("stone", 64, 0), sand = new Item("sand", 64, 0);
        Item glass = new Item("glass", 64, 0), pickaxe = new Item("pickaxe", 1, 250);
        CompoundTag saved = new CompoundTag();
        saved.m_128365_("AppliedCannon_Buffer", new ItemStack(dirt, 5).m_41739_(new CompoundTag()));
        cannon.read(saved, false);
        System.out.println("J7 loaded 5 dirt, saved " + buffer(cannon));

        Grid grid = new Grid(10_000);
        grid.insert(new AEItemKey(stone, 0), 8, Actionable.MODULATE, null);
        grid.insert(new AEItemKey(sand, 0), 8, Actionable.MODULATE, null);
        grid.insert(new AEItemKey(pickaxe, 3), 1, Actionable.MODULATE, null);
        InterfaceBlockEntity meInterface = new InterfaceBlockEntity(pos.m_121945_(Direction.EAST), grid);
        level.setBlock(meInterface.m_58899_(), new BlockState(new Block()), meInterface);
        supply(cannon, grid, stone, ItemUseType.CONSUME);
        supply(cannon, grid, pickaxe, ItemUseType.DAMAGE);
        supply(cannon, grid, glass, ItemUseType.CONSUME);
        meInterface.cards.add(AEItems.CRAFTING_CARD);
        grid.addPattern(glass, 4, sand, 4);
        while (!supply(cannon, grid, glass, ItemUseType.CONSUME)) grid.tick();
        System.out.println("J5 buffer " + buffer(cannon));

        level.setBlock(pos, new BlockState(block), null);
        System.out.println("J8 cannon changed state, drops " + level.drops);
        level.setBlock(pos, new BlockState(new Block()), null);
        System.out.println("J8 cannon replaced, drops " + level.drops);
    }

    // As Create does each tick: asks, simulated, then takes for real.
    static boolean supply(SchematicannonBlockEntity cannon, Grid grid, Item item, ItemUseType usage) {
        StackRequirement required = new StackRequirement(new ItemStack(item, 1), usage);
        cannon.findInventories();
        boolean ready = cannon.grabItemsFromAttachedInventories(required, true);
        boolean taken = ready && cannon.grabItemsFromAttachedInventories(required, false);
        System.out.println(usage + " " + item + ": ready " + ready + ", taken " + taken + ", network " + grid);
        return taken;
    }

    public static String buffer(SchematicannonBlockEntity cannon) {
        CompoundTag tag = new CompoundTag();
        cannon.write(tag, false);
        return tag.m_128441_("AppliedCannon_Buffer") ? ItemStack.m_41712_(tag.m_128469_("AppliedCannon_Buffer")).toString() : "empty";
    }

    // As Forge does: constructs the class whose @Mod value is the modId in META-INF/mods.toml.
    public static Object loadMod() throws Exception {
        Path toml = Path.of(Example.class.getResource("/META-INF/mods.toml").toURI()), root = toml.getParent().getParent();
        Matcher modId = Pattern.compile("modId\\W+(\\w+)").matcher(Files.readString(toml));
        // Takes only the first modId found, where Forge builds a mod for each [[mods]] entry in
        // the file.
        modId.find();
        try (var files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (!name.endsWith(".class") || !new String(Files.readAllBytes(file), "ISO-8859-1").contains("Lnet/minecraftforge/fml/common/Mod;")) continue;
                Class<?> type = Class.forName(name.replace(".class", "").replace('/', '.'));
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId.group(1))) return type.getConstructor().newInstance();
            }
        }
        throw new ClassNotFoundException("@Mod " + modId.group(1));
    }
}
