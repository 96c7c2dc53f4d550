/*
 * Loads every ambiance row whose style column matches the given style id. It maps the seven
 * selected columns of each row onto a new Ambiance object and returns them as a list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Reads ambiance rows from database_phoceis_but_ambiance into Ambiance objects.
 */
public final class AmbianceDao extends ProductDatabase {
	public AmbianceDao(Context context) {
		super(context);
	}

	public final ArrayList<Ambiance> findByStyle( int idStyle) {
		ArrayList<Ambiance> ambiances = new ArrayList<Ambiance>();

		// The style id is turned into text and matched with LIKE. A decimal integer holds no % or
		// _, so this acts as an equality test on the column's text form.
		Cursor cursor = database.query( 
				"database_phoceis_but_ambiance",
				new String[] {
					"FIELD_AMBIANCE_ID",
					"FIELD_AMBIANCE_ID_STYLE",
					"FIELD_AMBIANCE_LABEL",
					"FIELD_AMBIANCE_DESCRIPTION",
					"FIELD_AMBIANCE_URL_IMAGE_LARGE",
					"FIELD_AMBIANCE_URL_IMAGE_THUMB",
					"FIELD_AMBIANCE_URL_IMAGE_SMARTPHONE"},
				"FIELD_AMBIANCE_ID_STYLE LIKE \"" + idStyle + "\"", 
				null, null, null, null, null);

		// moveToNext starts before the first row, so an empty result skips the loop and returns an
		// empty list.
		while(cursor.moveToNext()) {
			Ambiance ambiance = new Ambiance();
			// These indexes follow the projection array above, so reordering that array means
			// changing them.
			ambiance.id = cursor.getString( 0);
			ambiance.styleId = cursor.getInt( 1);
			ambiance.label = cursor.getString( 2);
			ambiance.description = cursor.getString( 3);
			ambiance.largeImageUrl = cursor.getString( 4);
			ambiance.thumbImageUrl = cursor.getString( 5);
			ambiance.smartphoneImageUrl = cursor.getString( 6);
			ambiances.add( ambiance);
		}
		cursor.close();

		return ambiances;
	}  

}
