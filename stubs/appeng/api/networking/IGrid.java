// Stand-in for AE2's grid.
package appeng.api.networking;

public interface IGrid {
    <T> T getService(Class<T> type);
}
