/*
 * Returns every link row for one ambiance id as a KeyValue. The key is the EAN text and the value
 * is the ambiance id as stored.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public final class EanAmbianceDao extends ProductDatabase 
{
	public EanAmbianceDao(Context context) {
		super(context);
	}
	
	public final ArrayList<KeyValue> findByAmbiance(int idAmbiance) {
		ArrayList<KeyValue> codedLabels = new ArrayList<KeyValue>();
		Cursor cursor2 = this.database.query( 
				"database_phoceis_but_ean_ambiance", 
				new String[] { "FIELD_EAN_AMBIANCE_EAN","NUM_FIELD_EAN_AMBIANCE_ID_AMBIANCE"},
				"NUM_FIELD_EAN_AMBIANCE_ID_AMBIANCE LIKE \"" +idAmbiance + "\"", 
				null, null, null, null, null);
		while (cursor2.moveToNext()) {
			KeyValue ean =  new KeyValue();
			ean.key=cursor2.getString(0);
			ean.value = cursor2.getString(1);
		
			codedLabels.add( ean);
		}
		cursor2.close();
		return codedLabels;
	}

}
