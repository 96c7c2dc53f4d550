package unnamed;

/**
 * A selectable choice holding a code, a display label and a numeric id.
 */
public final class Option {
	public String label;
	public int id;
	public String code;

	public Option() {
	}

	public Option(String code, String label, int id) {
		this.code = code;
		this.label = label;
		this.id = id;
	}
}
