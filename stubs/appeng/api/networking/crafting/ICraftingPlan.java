// Stand-in for AE2's crafting plan.
package appeng.api.networking.crafting;

public interface ICraftingPlan {
    boolean simulation();
}
