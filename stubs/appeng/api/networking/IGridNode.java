// Stand-in for AE2's grid node.
package appeng.api.networking;

public interface IGridNode {
    IGrid getGrid();
    boolean isActive();
}
