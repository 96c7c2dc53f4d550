/*
 * Two constants naming the lower and upper end of a range.
 */
package unnamed;

public enum RangeBound {
  MIN,
  MAX
}
