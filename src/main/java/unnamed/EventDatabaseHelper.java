/*
 * Creates the SQLite file "visionPhoceis" at schema version 1. It holds one events row per tracked
 * page view or event. Each row may have events_details key/value rows, linked to it by id_event.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EventDatabaseHelper extends SQLiteOpenHelper {
   final EventStore store;

   public EventDatabaseHelper(EventStore store, Context context) {
      super(context, "visionPhoceis", null, 1);
      this.store = store;
   }

   public final void onCreate(SQLiteDatabase database) {
      database.execSQL("CREATE TABLE IF NOT EXISTS events ( id INTEGER PRIMARY KEY, date DATE, libelle VARCHAR(50), page_view VARCHAR(50), event_name VARCHAR(50), latitude DEC(2,6), longitude DEC(2,6), wifi_enable BOOLEAN  )");
      // This table has no key and no uniqueness rule, so one event can have many rows, including
      // repeated keys.
      database.execSQL("CREATE TABLE IF NOT EXISTS events_details ( id_event INTEGER , key VARCHAR(50), value VARCHAR(250) )");
   }

   public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
   }
}
