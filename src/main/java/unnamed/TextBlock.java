/*
 * Serializable holder for ten optional text slots, text1 to text10, all null until set.
 */
package unnamed;

import java.io.Serializable;

/**
 * Cette classe sert pour accueullir les informations d'un bloc de données. 
 */
public final class TextBlock implements Serializable {
	
	private String text1;
	private String text2;
	private String text3;
	private String text4;
	private String text5;
	private String text6;
	private String text7;
	private String text8;
	private String text9;
	private String text10;

	/**
	 * Getters return the stored reference directly, null when the slot was never set.
	 */
	public final String getText1()
	{
		return this.text1;
	}
	
	public final void setText1(String value)
	{
		// Null is ignored, so a slot once set can be overwritten but never cleared back to null;
		// the same holds for every setter below.
		if(value != null) {
			this.text1 = value;
		}
	}
	
	/**
	 * Getters and setters are interleaved out of numeric order; match them by name, not by
	 * position.
	 */
	public final String getText3()
	{
		return this.text3;
	}
	
	public final void setText2(String value)
	{	
		if(value != null) {
			this.text2 = value;
		}
	}
	
	
	public final String getText4()
	{
		return this.text4;
	}
	
	public final void setText3(String value)
	{	
		if(value != null) {
			this.text3 = value;
		}
	}
	
	
	public final String getText5()
	{
		return this.text5;
	}
	
	public final void setText4(String value)
	{	
		if(value != null) {
			this.text4 = value;
		}
	}
	
	
	public final String getText6()
	{
		return this.text6;
	}
	
	public final void setText5(String value)
	{		
		if(value != null) {
			this.text5 = value;
		}
	}
	
	
	/** The image address, held in text6. */
	public final String getImageUrl()
	{
		return this.text6;
	}
	
	public final String getText7()
	{
		return this.text7;
	}
	
	/**
	 * text6 is also what getImageUrl returns, so setting it changes both.
	 */
	public final void setText6(String value)
	{		
		if(value != null) {
			this.text6 = value;
		}
	}
	
	
	public final String getText8()
	{
		return this.text8;
	}
	
	public final void setText7(String value)
	{	
		if(value != null) {
			this.text7 = value;
		}
	}
	
	
	public final String getText9()
	{
		return this.text9;
	}
	
	public final void setText8(String value)
	{	
		if(value != null) {
			this.text8 = value;
		}
	}
	
	
	public final String getText10()
	{
		return this.text10;
	}
	
	public final void setText9(String value)
	{	
		if(value != null) {
			this.text9 = value;
		}
	}
	
	public final void setText10(String value)
	{	
		if(value != null) {
			this.text10 = value;
		}
	}
}
