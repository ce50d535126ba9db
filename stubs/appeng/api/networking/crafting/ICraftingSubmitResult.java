// Stand-in for AE2's answer to a crafting job submission.
package appeng.api.networking.crafting;

public interface ICraftingSubmitResult {
    boolean successful();
    ICraftingLink link();
}
