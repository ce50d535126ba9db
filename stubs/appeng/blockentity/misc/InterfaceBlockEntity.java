// Stand-in for AE2's ME Interface block entity: one grid node on every side, and its upgrade cards.
package appeng.blockentity.misc;

import appeng.api.networking.*;
import appeng.api.upgrades.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;

public class InterfaceBlockEntity extends BlockEntity implements IInWorldGridNodeHost, IUpgradeableObject {
    public final Set<Item> cards = new HashSet<>();
    private final IGridNode node;

    public InterfaceBlockEntity(BlockPos pos, IGridNode node) { super(pos); this.node = node; }

    public IGridNode getGridNode(Direction side) { return node; }
    public IUpgradeInventory getUpgrades() { return cards::contains; }
}
