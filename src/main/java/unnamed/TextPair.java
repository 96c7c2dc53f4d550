/*
 * Plain mutable pair of two strings, first and second.
 */
package unnamed;

public final class TextPair {
	public String first;
	public String second;

	public TextPair() {
	}

	public TextPair(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
