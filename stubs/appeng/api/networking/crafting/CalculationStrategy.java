// Stand-in for AE2's crafting calculation strategy.
package appeng.api.networking.crafting;

public enum CalculationStrategy { REPORT_MISSING_ITEMS }
