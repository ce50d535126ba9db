// Stand-in for AE2's ME Interface part, with its upgrade cards.
package appeng.parts.misc;

import appeng.api.upgrades.*;
import java.util.*;
import net.minecraft.world.item.Item;

public class InterfacePart implements IUpgradeableObject {
    public final Set<Item> cards = new HashSet<>();

    public IUpgradeInventory getUpgrades() { return cards::contains; }
}
