/*
 * Reads every tract row from the local tract table into DetailRecord objects, taking the columns
 * by position in projection order.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Tract dao 
 */
public final class TractDao extends ProductDatabase {

    /**
     * Constructor
     */
    public TractDao(Context p_context) {
        super(p_context);
    }

    /**
     * Get all tracts
     */
    public final ArrayList<DetailRecord> getAllTracts() {

        ArrayList<DetailRecord> ret = new ArrayList<DetailRecord>();

        Cursor cursor = database.query("database_phoceis_but_tract", new String[] { "FIELD_TRACT_ID_TRACT", "FIELD_TRACT_NAME", "FIELD_TRACT_URL_IMAGE", "FIELD_TRACT_DESCRIPTION", "FIELD_TRACT_DATE_BEGIN", "FIELD_TRACT_DATE_END" }, null, null, null, null, null);
        try {
            while(cursor.moveToNext()) {

                DetailRecord aux = new DetailRecord();
                // Integer.parseInt throws on a null or non-numeric id; the finally block still
                // closes the cursor and the exception reaches the caller.
                aux.id = Integer.parseInt(cursor.getString(0));
                aux.title = cursor.getString(1);
                aux.imageUrl = cursor.getString(2);
                aux.description = cursor.getString(3);
                aux.beginDate = cursor.getString(4);
                aux.endDate = cursor.getString(5);

                ret.add(aux);
            }
        } finally {
            cursor.close();
        }

        return ret;
    }
}
