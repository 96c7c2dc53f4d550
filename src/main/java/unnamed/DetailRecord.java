package unnamed;

/**
 * Plain holder; the strings start null and sequence 0 until assigned.
 */
public final class DetailRecord {
	
	public int sequence;
	public String title;
	public String text;
	public String detail;
	public String extra;
	public String note;
}
