/*
 * Stores tracked events in SQLite and reads them back. open() creates the helper and the writable
 * database that every other method uses, so it must run first. loadEvents turns each events row
 * into a Visit or an EventVisit and attaches its key/value details from events_details.
 * deleteEventsBefore prunes old events together with their details in one transaction.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public final class EventStore {
   public EventDatabaseHelper dbHelper;
   public SQLiteDatabase database;
   private final Context context;

   public EventStore(Context context) {
      this.context = context;
   }

   /**
    * Collects the key/value rows for one event id. When a key appears twice, the later row
    * replaces the earlier one. Hashtable refuses null keys and values, so a NULL column in a row
    * throws.
    */
   private Hashtable<String, String> loadDetails(long eventId) {
      Cursor cursor = this.database.query("events_details", new String[]{"key", "value"}, new StringBuilder("id_event = ").append(eventId).toString(), null, null, null, null, null);
      Hashtable<String, String> details = new Hashtable<String, String>();

      while(cursor.moveToNext()) {
         details.put(cursor.getString(0), cursor.getString(1));
      }

      cursor.close();
      return details;
   }

   /**
    * Each call builds a new helper and database handle and replaces the previous ones.
    */
   public final void open() {
      this.dbHelper = new EventDatabaseHelper(this, this.context);
      this.database = this.dbHelper.getWritableDatabase();
   }

   public final void deleteEventsBefore(Date date) {
      // The stored dates are day-first text ("dd/MM/yyyy HH:mm:ss", the pattern loadEvents parses),
      // so the filter reorders them year first and compares them with this text in time order.
      String formattedDate = (new SimpleDateFormat("yyyyMMdd HH:mm:ss")).format(date);
      this.database.beginTransaction();
      Cursor cursor = this.database.query("events", new String[]{"id"}, "substr(date, 7, 4) || substr(date, 4, 2) || substr(date, 1, 2) || substr(date, 11) < ?", new String[]{formattedDate}, null, null, null, null);

      // Details are removed first, by the ids of the events about to go. The matching events are
      // then deleted with the same filter, inside the same transaction.
      while(cursor.moveToNext()) {
         this.database.delete("events_details", "id_event = " + cursor.getInt(0), null);
      }

      cursor.close();
      this.database.delete("events", "substr(date, 7, 4) || substr(date, 4, 2) || substr(date, 1, 2) || substr(date, 11) < ?", new String[]{formattedDate});
      this.database.setTransactionSuccessful();
      this.database.endTransaction();
   }

   public final ArrayList<Visit> loadEvents() {
      // No ordering is requested, so rows arrive in whatever order SQLite returns them.
      Cursor cursor = this.database.query("events", new String[]{"id", "date", "page_view", "event_name", "longitude", "latitude", "wifi_enable"}, null, null, null, null, null, null);
      ArrayList<Visit> events = new ArrayList<Visit>();

      while(cursor.moveToNext()) {
         SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

         Date date;
         try {
            // A date that does not match the pattern is replaced by the current time, so a bad row
            // is still loaded.
            date = format.parse(cursor.getString(1));
         } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
         }

         long id = cursor.getLong(0);
         String pageView = cursor.getString(2);
         String eventName = cursor.getString(3);
         Double longitude;
         // Column 4 is longitude and column 5 is latitude, in the projection's order. A NULL
         // column stays null instead of becoming 0.0.
         if(cursor.isNull(4)) {
            longitude = null;
         } else {
            longitude = new Double(cursor.getDouble(4));
         }

         Double latitude;
         if(cursor.isNull(5)) {
            latitude = null;
         } else {
            latitude = new Double(cursor.getDouble(5));
         }

         // Runs one extra query per event row.
         Hashtable<String, String> details = this.loadDetails(id);
         Visit visit;
         // Rows without an event_name become plain Visits. Rows with a name become EventVisits
         // carrying it.
         if(eventName == null) {
            visit = new Visit(pageView, details, (byte)0);
         } else {
            visit = new EventVisit(pageView, eventName, details, (byte)0);
         }

         boolean wifi;
         // Any non-zero wifi_enable value counts as true.
         if(cursor.getInt(6) != 0) {
            wifi = true;
         } else {
            wifi = false;
         }

         visit.date = date;
         visit.wifi = wifi;
         visit.latitude = latitude;
         visit.longitude = longitude;
         events.add(visit);
      }

      cursor.close();
      return events;
   }
}
