// Stand-in for AE2's cable bus block entity: parts by side and one grid node.
package appeng.blockentity.networking;

import appeng.api.networking.*;
import appeng.api.parts.IPartHost;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.BlockEntity;

public class CableBusBlockEntity extends BlockEntity implements IPartHost, IInWorldGridNodeHost {
    public final Map<Direction, Object> parts = new EnumMap<>(Direction.class);
    private final IGridNode node;

    public CableBusBlockEntity(BlockPos pos, IGridNode node) { super(pos); this.node = node; }

    public Object getPart(Direction side) { return parts.get(side); }
    public IGridNode getGridNode(Direction side) { return node; }
}
