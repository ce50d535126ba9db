// Stand-in for AE2's crafting service.
package appeng.api.networking.crafting;

import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import java.util.concurrent.Future;
import net.minecraft.world.level.Level;

public interface ICraftingService {
    boolean isCraftable(AEKey what);
    Future<ICraftingPlan> beginCraftingCalculation(Level level, ICraftingSimulationRequester requester, AEKey what, long amount, CalculationStrategy strategy);
    /**
     * Target is typed Object here; AE2 takes an ICraftingCPU.
     */
    ICraftingSubmitResult submitJob(ICraftingPlan plan, ICraftingRequester requester, Object target, boolean prioritizePower, IActionSource source);
}
