/*
 * Holds one recorded view: its code, a details table, optional coordinates and a wifi flag. The
 * two-argument constructor stamps the current date; the byte-argument one leaves date null for the
 * caller.
 */
package unnamed;

import java.util.Date;
import java.util.Hashtable;

/**
 * Représente une visite.
 */
public class Visit
{
	public String viewCode;
	public Date date;
	public boolean wifi;
	public Double latitude;
	public Double longitude;
	Hashtable<String, String> details;
	
	
	/**
	 * Constructeur.
	 */
	public Visit(String viewCode, Hashtable<String, String> properties) 
	{
		this.viewCode = viewCode;
		this.details = properties;
		this.date = new Date();
	}
	
	
	/**
	 * Constructeur sans initialisation de la date.
	 */
	public Visit(String viewCode, Hashtable<String, String> properties, byte nothing) {
		this.viewCode = viewCode;
		this.details = properties;
	}
}
