// Stand-in for AE2's item definitions.
package appeng.core.definitions;

import net.minecraft.world.item.Item;

public class AEItems {
    public static final Item CRAFTING_CARD = new Item("ae2:crafting_card", 64, 0);
}
