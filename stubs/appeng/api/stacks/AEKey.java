// Stand-in for AE2's key of a stored resource.
package appeng.api.stacks;

public interface AEKey {}
