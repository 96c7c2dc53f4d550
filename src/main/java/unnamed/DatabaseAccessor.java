/*
 * Base for DAOs that fetches the shared writable database from the AppDatabase singleton on each
 * call.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseAccessor {
	Context context;

	public DatabaseAccessor(Context c) {
		context = c;
	}

	public final SQLiteDatabase getDatabase() {
		return AppDatabase.getInstance(context).database;
	}
}
