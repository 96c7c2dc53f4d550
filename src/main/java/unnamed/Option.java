package unnamed;

/**
 * A filter choice holding its display label, the url that applies it and its product count.
 */
public final class Option {
	public String url;
	public int count;
	public String label;

	public Option() {
	}

	public Option(String label, String url, int count) {
		this.label = label;
		this.url = url;
		this.count = count;
	}
}
