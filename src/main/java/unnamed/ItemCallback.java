/*
 * Deprecated callback that reports a result code together with a TextBlock.
 */
package unnamed;

@Deprecated
public interface ItemCallback {
	void onResult(int code, TextBlock textBlock);
}
