/*
 * Defines version 1 of the category table. SQLiteOpenHelper calls onCreate on a new database and
 * onUpgrade when the stored version is older. onUpgrade drops the table with all its rows and then
 * rebuilds it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CategoryDbHelper extends SQLiteOpenHelper {
	public CategoryDbHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		database.beginTransaction();

		try {
			// FIELD_ID is the local autoincrement row key. The category's own id is stored
			// separately in FIELD_CATEGORY_ID, and rows point to their parent through
			// FIELD_CATEGORY_ID_PARENT.
			database.execSQL("CREATE TABLE database_phoceis_but_compario_catagory (FIELD_ID INTEGER PRIMARY KEY AUTOINCREMENT, FIELD_CATEGORY_ID INTEGER, FIELD_CATEGORY_URL TEXT, FIELD_CATEGORY_LABEL TEXT, FIELD_CATEGORY_ID_PARENT INTEGER, FIELD_CATEGORY_HAVE_CHILDREN INTEGER );");
			database.setTransactionSuccessful();
		}
		finally {
			database.endTransaction();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.beginTransaction();

		try {
			database.execSQL("DROP TABLE database_phoceis_but_compario_catagory;");
			database.setTransactionSuccessful();
		}
		finally {
			database.endTransaction();
		}

		// The drop commits in its own transaction before onCreate opens a second one for the new
		// table.
		onCreate(database);
	}
}
