/*
 * Lazily creates a single helper for the app database and keeps its writable SQLite connection
 * open. getInstance is synchronized, so concurrent first calls still build only one instance.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class AppDatabase {
	private static AppDatabase instance;
	SQLiteDatabase database;
	protected CategoryDbHelper helper;

	private AppDatabase(Context context) {
		helper = new CategoryDbHelper(context.getApplicationContext(), "database_phoceis_but_compario.db");
		// Asking for the writable database here makes SQLiteOpenHelper run onCreate or onUpgrade
		// on first use.
		database = helper.getWritableDatabase();
	}

	public static synchronized AppDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new AppDatabase(context);
		}
		return instance;
	}
}
