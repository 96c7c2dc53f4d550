package unnamed;

/**
 * One tract, as TractDao reads it; the strings start null and id 0 until assigned.
 */
public final class DetailRecord {
	
	public int id;
	public String title;
	public String imageUrl;
	public String description;
	public String endDate;
	public String beginDate;
}
