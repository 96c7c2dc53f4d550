/*
 * Fills a row from a positional JSON array: column 0 is ean, 2 code, 3 price as float, 4 open, 5
 * active, 6 hours. Each read has its own try, so a missing or mistyped column leaves that field at
 * its default and the rest still load.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Ligne de données lue depuis un tableau JSON. 
 */
public final class JsonRow {
	
	public String ean;
	public String code;
	public float price;
	public TextBlock info;
	String hours;
	boolean open;
	boolean active;

	public JsonRow(JSONArray row) 
	{
		try {
			this.ean = row.getString(0);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			this.code = row.getString(2);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			this.price = (float)row.getDouble(3);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			this.open = row.getBoolean(4);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			this.active = row.getBoolean(5);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			this.hours = row.getString(6);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
