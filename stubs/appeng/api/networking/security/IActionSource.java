// Stand-in for AE2's action source.
package appeng.api.networking.security;

public interface IActionSource {
    static IActionSource ofMachine(IActionHost host) { return new IActionSource() {}; }
}
