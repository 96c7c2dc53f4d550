package unnamed;

import java.io.Serializable;

/**
 * Serializable holder whose setters store whatever they receive, null included, unlike TextBlock,
 * which ignores null.
 */
public final class RecordData implements Serializable {
	
	private String note;
	private String remark;
	private String comment;
	private String summary;
	private int flags;
	private int typeCode;
	private int rank;
	private int level;
	private String marker;
	private String tag;
	private String title;
	private String subtitle;
	private int statusCode;
	private String label;
	private double height;
	private double width;
	private double depth;
	private double weight;

	/**
	 * Leaves strings null and numeric fields 0 until set.
	 */
	public RecordData()
	{}
	
	
	public final String getLabel()
	{
		return this.label;
	}
	
	
	public final void setLabel(String value)
	{
		this.label = value;
	}
	
	
	public final String getSummary()
	{
		return this.summary;
	}
	
	
	public final void setSummary(String value)
	{
		this.summary = value;
	}
	
	
	public final String getNote()
	{
		return this.note;
	}
	
	
	public final void setNote(String value)
	{
		this.note = value;
	}
	
	
	public final void setMarker(String value)
	{
		this.marker = value;
	}
	
	
	public final void setTag(String value)
	{
		this.tag = value;
	}
	
	
	public final void setTitle(String value)
	{
		this.title = value;
	}
	
	
	public final void setSubtitle(String value)
	{
		this.subtitle = value;
	}
	
	
	public final void setHeight(double value)
	{
		this.height = value;
	}
	
	
	public final void setWidth(double value)
	{
		this.width = value;
	}
	
	
	public final void setTypeCode(int value)
	{
		this.typeCode = value;
	}
	
	
	public final void setRank(int value)
	{
		this.rank = value;
	}
	
	
	public final void setRemark(String value)
	{
		this.remark = value;
	}
	

	

	public final void setLevel(int value)
	{
		this.level = value;
	}
	
	
	public final void setFlags(int value)
	{
		this.flags = value;
	}
	

	public final void setComment(String value)
	{
		this.comment = value;
	}
	

	/**
	 * Returns 0.0 until setWeight is called.
	 */
	public final double getWeight()
	{
		return this.weight;
	}
	

	public final void setWeight(double value)
	{
		this.weight = value;
	}
	
	public final void setDepth(double value)
	{
		this.depth = value;
	}
	

	public final void setStatusCode(int value)
	{
		this.statusCode = value;
	}
}
