// Stand-in for AE2's upgrade card inventory.
package appeng.api.upgrades;

import net.minecraft.world.item.Item;

public interface IUpgradeInventory {
    boolean isInstalled(Item card);
}
