/*
 * Creates and versions the local SQLite schema of ten tables read by the DAO classes. The version
 * given to the superclass is 7. When an existing database has a lower version, onUpgrade drops
 * every table and rebuilds it through onCreate, so stored rows are discarded, not migrated. Every
 * table has an autoincrement integer key FIELD_ID beside its own id columns.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * The name selects the database file, and a null name gives an in-memory database. A null
	 * factory uses the default cursor factory.
	 */
	public DatabaseHelper(Context context, String name) {
		// Raising this number is what makes onUpgrade run on devices that hold an older schema.
		super(context, name, null, 7);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		// All CREATE statements share one transaction, so the schema is either committed whole or
		// not at all.
		database.beginTransaction();
		try {
			database.execSQL("CREATE TABLE database_phoceis_but_ambiance (FIELD_ID INTEGER PRIMARY KEY AUTOINCREMENT, FIELD_AMBIANCE_ID TEXT, FIELD_AMBIANCE_ID_STYLE INTEGER, FIELD_AMBIANCE_LABEL TEXT, FIELD_AMBIANCE_DESCRIPTION TEXT, FIELD_AMBIANCE_URL_IMAGE_LARGE TEXT, FIELD_AMBIANCE_URL_IMAGE_THUMB TEXT, FIELD_AMBIANCE_URL_IMAGE_SMARTPHONE TEXT );");
			database.execSQL("CREATE TABLE database_phoceis_but_catagory (FIELD_ID INTEGER PRIMARY KEY AUTOINCREMENT, FIELD_CATEGORY_ID_CATEGORY INTEGER, FIELD_CATEGORY_LABEL TEXT, FIELD_CATEGORY_ID_CATEGORY_PARENT INTEGER );");
			database.execSQL("CREATE TABLE database_phoceis_but_ean_ambiance (FIELD_ID INTEGER PRIMARY KEY AUTOINCREMENT, FIELD_EAN_AMBIANCE_EAN TEXT, NUM_FIELD_EAN_AMBIANCE_ID_AMBIANCE TEXT );");
			database.execSQL("CREATE TABLE database_phoceis_but_photo_ambiance (FIELD_ID INTEGER PRIMARY KEY AUTOINCREMENT, FIELD_PHOTO_AMBIANCE_URL TEXT, FIELD_PHOTO_AMBIANCE_ID_AMBIANCE TEXT );");
			// This table carries the tract, category, sub-category and sub-sub-category ids that
			// CategoryDao reads with SELECT DISTINCT.
			database.execSQL("CREATE TABLE database_phoceis_but_product (FIELD_ID INTEGER PRIMARY KEY AUTOINCREMENT, FIELD_PRODUCT_ID_PRODUCT INTEGER, FIELD_PRODUCT_ID_TRACT INTEGER, FIELD_PRODUCT_ID_EAN INTEGER, FIELD_PRODUCT_ID_CATEGORY INTEGER, FIELD_PRODUCT_ID_SUB_CATEGORY INTEGER, FIELD_PRODUCT_ID_SUB_SUB_CATEGORY INTEGER, FIELD_PRODUCT_LABEL TEXT, FIELD_PRODUCT_PRIX FLOAT, FIELD_PRODUCT_PRIX_BARRE FLOAT, FIELD_PRODUCT_ECO_TAXE FLOAT, FIELD_PRODUCT_NOM_TRACT TEXT, FIELD_PRODUCT_URL_IMAGE_MQ TEXT, FIELD_PRODUCT_URL_IMAGE_SQ TEXT, FIELD_PRODUCT_DATE_BEGIN DATETIME, FIELD_PRODUCT_DATE_END DATETIME, FIELD_PRODUCT_URL_VISIONNEUSE TEXT, FIELD_PRODUCT_ECO_MOB FLOAT, FIELD_PRODUCT_URL_360 TEXT );");
			// Every column here, prices included, is TEXT. This matches the String fields that
			// ProductAmbianceDao writes and reads back.
			database.execSQL("CREATE TABLE database_phoceis_but_product_ambiance (FIELD_ID INTEGER PRIMARY KEY AUTOINCREMENT, FIELD_PRODUCT_AMBIANCE_ID_PRODUCT TEXT, FIELD_PRODUCT_AMBIANCE_EAN TEXT, FIELD_PRODUCT_AMBIANCE_LABEL TEXT, FIELD_PRODUCT_AMBIANCE_PRIX TEXT, FIELD_PRODUCT_AMBIANCE_PRIX_BARRE TEXT, FIELD_PRODUCT_AMBIANCE_URL_IMAGE TEXT, FIELD_PRODUCT_AMBIANCE_URL_VISIONNEUSE TEXT, FIELD_PRODUCT_AMBIANCE_URL_360 TEXT, FIELD_PRODUCT_AMBIANCE_ECO_TAXE TEXT, FIELD_PRODUCT_AMBIANCE_DEA TEXT );");
			database.execSQL("CREATE TABLE database_phoceis_but_product_cart (FIELD_ID INTEGER PRIMARY KEY AUTOINCREMENT, FIELD_PRODUCT_CART_ID_PRODUCT INTEGER, FIELD_PRODUCT_CART_ID_CART INTEGER, FIELD_PRODUCT_CART_LABEL_PRODUCT TEXT, FIELD_PRODUCT_CART_URL_IMAGE TEXT, FIELD_PRODUCT_CART_PRICE FLOAT, FIELD_PRODUCT_CART_NB_ADD INTEGER, FIELD_PRODUCT_CART_ECO_TAXE FLOAT, FIELD_PRODUCT_CART_ECO_MOB FLOAT );");
			database.execSQL("CREATE TABLE database_phoceis_but_style (FIELD_ID INTEGER PRIMARY KEY AUTOINCREMENT, FIELD_STYLE_ID INTEGER, FIELD_STYLE_LABEL TEXT, FIELD_STYLE_DESCRIPTION TEXT, FIELD_STYLE_URL_IMAGE TEXT, FIELD_STYLE_URL_IMAGE_SMARTPHONE TEXT );");
			database.execSQL("CREATE TABLE database_phoceis_but_tract (FIELD_ID INTEGER PRIMARY KEY AUTOINCREMENT, FIELD_TRACT_ID_TRACT INTEGER, FIELD_TRACT_NAME TEXT, FIELD_TRACT_URL_IMAGE TEXT, FIELD_TRACT_DESCRIPTION TEXT, FIELD_TRACT_DATE_BEGIN DATETIME, FIELD_TRACT_DATE_END DATETIME );");
			database.execSQL("CREATE TABLE database_phoceis_but_video_ambiance (FIELD_ID INTEGER PRIMARY KEY AUTOINCREMENT, FIELD_VIDEO_AMBIANCE_URL TEXT, FIELD_VIDEO_AMBIANCE_ID_AMBIANCE TEXT );");
			database.setTransactionSuccessful();
		} catch (Exception e) {
			// A failing statement is only logged. onCreate then returns normally, and none of the
			// tables remain.
			e.printStackTrace();
		} finally {
			// The transaction commits only if setTransactionSuccessful was reached; after a caught
			// exception, every table creation is rolled back.
			database.endTransaction();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// The drops run in their own transaction. IF EXISTS lets a drop succeed even when that
		// table was never created.
		database.beginTransaction();
		try {
			database.execSQL("DROP TABLE IF EXISTS database_phoceis_but_ambiance;");
			database.execSQL("DROP TABLE IF EXISTS database_phoceis_but_catagory;");
			database.execSQL("DROP TABLE IF EXISTS database_phoceis_but_ean_ambiance;");
			database.execSQL("DROP TABLE IF EXISTS database_phoceis_but_photo_ambiance;");
			database.execSQL("DROP TABLE IF EXISTS database_phoceis_but_product;");
			database.execSQL("DROP TABLE IF EXISTS database_phoceis_but_product_ambiance;");
			database.execSQL("DROP TABLE IF EXISTS database_phoceis_but_product_cart;");
			database.execSQL("DROP TABLE IF EXISTS database_phoceis_but_style;");
			database.execSQL("DROP TABLE IF EXISTS database_phoceis_but_tract;");
			database.execSQL("DROP TABLE IF EXISTS database_phoceis_but_video_ambiance;");
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		// This runs after all the drops, so onCreate meets no existing tables and each CREATE
		// TABLE can succeed.
		onCreate(database);
	}
}
