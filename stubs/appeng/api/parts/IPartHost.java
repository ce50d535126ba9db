// Stand-in for AE2's part host.
package appeng.api.parts;

import net.minecraft.core.Direction;

public interface IPartHost {
    Object getPart(Direction side);
}
