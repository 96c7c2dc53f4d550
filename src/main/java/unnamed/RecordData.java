/*
 * Serializable, mutable record of a product entry: identifiers, category ids, names, image and
 * viewer addresses, dates held as strings, and prices. Every field is set by its own setter with
 * no checks; ean, name, imageUrlSq and price have getters here.
 */
package unnamed;

import java.io.Serializable;

public final class RecordData implements Serializable {
	
	/**
	 * Image addresses are kept as plain strings, in Sq and Mq variants, and are not parsed or
	 * checked.
	 */
	private String imageUrlSq;
	/**
	 * Dates are stored as strings exactly as given; no parsing or format check happens here.
	 */
	private String beginDate;
	private String endDate;
	private String name;
	private int subSubCategoryId;
	private int productId;
	private int subCategoryId;
	private int categoryId;
	private String url360;
	private String viewerUrl;
	private String tractName;
	private String imageUrlMq;
	private int tractId;
	private String ean;
	/**
	 * Amounts are doubles stored as given, with no rounding or sign check; each is 0.0 until set.
	 */
	private double strikePrice;
	private double ecoTax;
	private double ecoMobilier;
	private double price;

	/**
	 * Leaves every string null and every number 0 until the setters run.
	 */
	public RecordData()
	{}
	
	
	public final String getEan()
	{
		return this.ean;
	}
	
	
	public final void setEan(String value)
	{
		this.ean = value;
	}
	
	
	public final String getName()
	{
		return this.name;
	}
	
	
	public final void setName(String value)
	{
		this.name = value;
	}
	
	
	public final String getImageUrlSq()
	{
		return this.imageUrlSq;
	}
	
	
	public final void setImageUrlSq(String value)
	{
		this.imageUrlSq = value;
	}
	
	
	public final void setUrl360(String value)
	{
		this.url360 = value;
	}
	
	
	public final void setViewerUrl(String value)
	{
		this.viewerUrl = value;
	}
	
	
	public final void setTractName(String value)
	{
		this.tractName = value;
	}
	
	
	public final void setImageUrlMq(String value)
	{
		this.imageUrlMq = value;
	}
	
	
	public final void setStrikePrice(double value)
	{
		this.strikePrice = value;
	}
	
	
	public final void setEcoTax(double value)
	{
		this.ecoTax = value;
	}
	
	
	public final void setProductId(int value)
	{
		this.productId = value;
	}
	
	
	public final void setSubCategoryId(int value)
	{
		this.subCategoryId = value;
	}
	
	
	public final void setBeginDate(String value)
	{
		this.beginDate = value;
	}
	

	

	public final void setCategoryId(int value)
	{
		this.categoryId = value;
	}
	
	
	public final void setSubSubCategoryId(int value)
	{
		this.subSubCategoryId = value;
	}
	

	public final void setEndDate(String value)
	{
		this.endDate = value;
	}
	

	/**
	 * Returns 0.0 until setPrice is called.
	 */
	public final double getPrice()
	{
		return this.price;
	}
	

	public final void setPrice(double value)
	{
		this.price = value;
	}
	
	public final void setEcoMobilier(double value)
	{
		this.ecoMobilier = value;
	}
	

	public final void setTractId(int value)
	{
		this.tractId = value;
	}
}
