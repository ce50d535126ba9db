// Stand-in for an AE2 ME network: its grid, node, storage service, storage and crafting service in one.
package appeng.me;

import static appeng.api.config.Actionable.*;

import appeng.api.config.Actionable;
import appeng.api.networking.*;
import appeng.api.networking.crafting.*;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.*;
import appeng.api.storage.MEStorage;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class Grid implements IGrid, IGridNode, IStorageService, MEStorage, ICraftingService {
    private record Pattern(int batch, AEItemKey ingredient, int ingredients) {}

    private record Plan(AEItemKey output, long amount, AEItemKey ingredient, long needed, boolean simulation) implements ICraftingPlan {}

    private record Submitted(ICraftingLink link) implements ICraftingSubmitResult {
        public boolean successful() { return link != null; }
    }

    private record Link(CompletableFuture<Void> done) implements ICraftingLink {
        public boolean isDone() { return done.isDone(); }
        /**
         * Never reports a cancelled job, though an AE2 link can be cancelled.
         */
        public boolean isCanceled() { return false; }
    }

    public boolean active = true;
    private final long capacity;
    private final KeyCounter stored = new KeyCounter();
    private final Map<AEKey, Pattern> patterns = new HashMap<>();
    private final List<Runnable> pending = new ArrayList<>();

    public Grid(long capacity) { this.capacity = capacity; }

    public void addPattern(Item output, int batch, Item ingredient, int ingredients) {
        patterns.put(new AEItemKey(output, 0), new Pattern(batch, new AEItemKey(ingredient, 0), ingredients));
    }

    // The host's tick: finishes the calculations and jobs begun before it.
    public void tick() {
        List<Runnable> due = List.copyOf(pending);
        pending.clear();
        due.forEach(Runnable::run);
    }

    public <T> T getService(Class<T> type) { return type.isInstance(this) ? type.cast(this) : null; }
    public IGrid getGrid() { return this; }
    public boolean isActive() { return active; }
    public MEStorage getInventory() { return this; }
    public KeyCounter getAvailableStacks() { return stored; }

    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        long moved = Math.min(amount, capacity - stored.values().longStream().sum());
        if (mode == MODULATE && moved > 0) stored.addTo(what, moved);
        return moved;
    }

    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long moved = Math.min(amount, stored.getLong(what));
        if (mode == MODULATE && moved > 0 && stored.addTo(what, -moved) == moved) stored.removeLong(what);
        return moved;
    }

    public boolean isCraftable(AEKey what) { return patterns.containsKey(what); }

    public Future<ICraftingPlan> beginCraftingCalculation(Level level, ICraftingSimulationRequester requester, AEKey what, long amount, CalculationStrategy strategy) {
        CompletableFuture<ICraftingPlan> plan = new CompletableFuture<>();
        Pattern pattern = patterns.get(what);
        // The plan is worked out on the next tick(), where AE2 calculates it on a background
        // thread.
        pending.add(() -> {
            long batches = (amount + pattern.batch - 1) / pattern.batch, needed = batches * pattern.ingredients;
            plan.complete(new Plan((AEItemKey) what, batches * pattern.batch, pattern.ingredient, needed, stored.getLong(pattern.ingredient) < needed));
        });
        return plan;
    }

    public ICraftingSubmitResult submitJob(ICraftingPlan plan, ICraftingRequester requester, Object target, boolean prioritizePower, IActionSource source) {
        Plan job = (Plan) plan;
        if (extract(job.ingredient, job.needed, SIMULATE, source) < job.needed) return new Submitted(null);
        extract(job.ingredient, job.needed, MODULATE, source);
        Link link = new Link(new CompletableFuture<>());
        // The whole output arrives on the next tick(), where AE2 delivers it only once its
        // crafting CPU has run the patterns.
        pending.add(() -> {
            insert(job.output, job.amount - requester.insertCraftedItems(link, job.output, job.amount, MODULATE), MODULATE, null);
            link.done.complete(null);
        });
        return new Submitted(link);
    }

    public String toString() { return stored.toString(); }
}
