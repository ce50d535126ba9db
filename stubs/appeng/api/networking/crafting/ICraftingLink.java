// Stand-in for AE2's link to a submitted crafting job.
package appeng.api.networking.crafting;

public interface ICraftingLink {
    boolean isDone();
    boolean isCanceled();
}
