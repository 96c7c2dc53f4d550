package unnamed;

/**
 * Plain holder; the numbers default to 0 and label to null until assigned.
 */
public final class CodedLabel {
	
	public int code;
	public int count;
	public String label;
}
