package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Reads ambiance rows from database_phoceis_but_ambiance into StoreData objects.
 */
public final class AmbianceDao extends ProductDatabase {
	public AmbianceDao(Context context) {
		super(context);
	}

	public final ArrayList<StoreData> findByStyle( int idStyle) {
		ArrayList<StoreData> stores = new ArrayList<StoreData>();

		// The integer style id is matched with LIKE as text and has no wildcard, so style 3
		// matches "3" but not "13".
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

		// Column indexes follow the projection order above, not the table's column order.
		while(cursor.moveToNext()) {
			StoreData store = new StoreData();
			store.storeId = cursor.getString( 0);
			store.address = cursor.getInt( 1);
			store.city = cursor.getString( 2);
			store.zipcode = cursor.getString( 3);
			store.phone = cursor.getString( 4);
			store.street = cursor.getString( 5);
			store.category = cursor.getString( 6);
			stores.add( store);
		}
		cursor.close();

		return stores;
	}  

}
