/*
 * Gives subclasses an open handle on the local database file "database_phoceis_but_universel.db".
 * The helper is made in the constructor and opened by open(). After that, the clear methods empty
 * whole groups of tables. close() shuts the handle only when it is open.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ProductDatabase {
   protected SQLiteDatabase database;
   protected Context context;
   protected DatabaseHelper helper;

   public ProductDatabase(Context context) {
      this.context = context;
      this.helper = new DatabaseHelper(this.context, "database_phoceis_but_universel.db");
   }

   public final void open() {
      // Until this runs, database is null and every other member except close fails.
      this.database = this.helper.getWritableDatabase();
   }

   /**
    * Passes bindArgs through, so the values fill the ? placeholders in sql.
    */
   public final void execSql(String sql, Object[] bindArgs) {
      this.database.execSQL(sql, bindArgs);
   }

   public final void close() {
      if(this.database != null && this.database.isOpen()) {
         this.database.close();
      }

   }

   public final SQLiteDatabase getDatabase() {
      return this.database;
   }

   public final void clearAmbiance() {
      // A null where clause deletes every row. The five deletes run one by one, not in a
      // transaction.
      this.database.delete("database_phoceis_but_ambiance", null, null);
      this.database.delete("database_phoceis_but_ean_ambiance", null, null);
      this.database.delete("database_phoceis_but_photo_ambiance", null, null);
      this.database.delete("database_phoceis_but_style", null, null);
      this.database.delete("database_phoceis_but_video_ambiance", null, null);
   }

   public final void clearCatalog() {
      // Empties the three catalog tables in the same way, as separate deletes.
      this.database.delete("database_phoceis_but_catagory", null, null);
      this.database.delete("database_phoceis_but_product", null, null);
      this.database.delete("database_phoceis_but_tract", null, null);
   }
}
