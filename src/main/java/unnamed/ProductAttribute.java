package unnamed;

/**
 * One attribute definition of a product sheet: its code, its label and its group.
 */
public final class ProductAttribute {

	public String code;
	public String label;
	public String group;

	public ProductAttribute(String code, String label, String group) {
		this.code = code;
		this.label = label;
		this.group = group;
	}
}
