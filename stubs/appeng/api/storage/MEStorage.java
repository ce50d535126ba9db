// Stand-in for AE2's ME storage.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.*;

public interface MEStorage {
    /**
     * Abstract here; AE2 defaults these to zero.
     */
    long insert(AEKey what, long amount, Actionable mode, IActionSource source);
    long extract(AEKey what, long amount, Actionable mode, IActionSource source);
    KeyCounter getAvailableStacks();
}
