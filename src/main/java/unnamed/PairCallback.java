/*
 * Callback that receives two values of the same type in one call.
 */
package unnamed;

public interface PairCallback<T> {
  void accept(T t, T value);
}
