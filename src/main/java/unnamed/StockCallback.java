/*
 * Receives the numeric state and status text of a stock lookup.
 */
package unnamed;

public interface StockCallback {
  void onStockResult(int state, String status);
}
