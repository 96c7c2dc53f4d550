package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Style dao
 */
public final class StyleDao extends ProductDatabase {

    /**
     * Constructor
     */
    public StyleDao(Context p_context) {
        super(p_context);
    }

    /**
     * Get all styles
     */
    public final ArrayList<ListItem> getAllStyles() {

        ArrayList<ListItem> ret = new ArrayList<ListItem>();

        // Fields are read by position: id to code, label to name, then description and the two image
        // URLs. An empty table gives an empty list.
        Cursor cursor = database.query("database_phoceis_but_style", new String[] { "FIELD_STYLE_ID", "FIELD_STYLE_LABEL", "FIELD_STYLE_DESCRIPTION", "FIELD_STYLE_URL_IMAGE", "FIELD_STYLE_URL_IMAGE_SMARTPHONE" }, null, null, null, null, null);
        while(cursor.moveToNext()) {

            ListItem aux = new ListItem();
            aux.code = cursor.getInt(0);
            aux.name = cursor.getString(1);
            aux.description = cursor.getString(2);
            aux.imageUrl = cursor.getString(3);
            aux.smartphoneImageUrl = cursor.getString(4);

            ret.add(aux);
        }
        cursor.close();

        return ret;
    }
}
