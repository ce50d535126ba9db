// Stand-in for AE2's key counter: amounts by key.
package appeng.api.stacks;

import appeng.api.config.FuzzyMode;
import it.unimi.dsi.fastutil.objects.*;
import java.util.Collection;

public class KeyCounter extends Object2LongLinkedOpenHashMap<AEKey> {
    /**
     * Mode is ignored here; AE2 uses it.
     */
    public Collection<Object2LongMap.Entry<AEKey>> findFuzzy(AEKey key, FuzzyMode mode) {
        return object2LongEntrySet().stream().filter(e -> ((AEItemKey) e.getKey()).getItem() == ((AEItemKey) key).getItem()).toList();
    }
}
