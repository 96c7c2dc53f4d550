package unnamed;

import java.io.Serializable;

/**
 * Plain holder; the numbers default to 0 and label to null until assigned. Serializable, so
 * PromosCategoryFragment can keep a list of them in its arguments.
 */
public final class CodedLabel implements Serializable {
	
	public int code;
	public int parentId;
	public String label;
}
