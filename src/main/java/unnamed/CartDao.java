/*
 * Keeps cart rows in one SQLite table through the inherited database handle, mapping each Place
 * field onto a cart column and back. insert and update write the same eight columns, and
 * findByProductId and findAll read them in that same order, so each cursor index must match its
 * position in the column array. insert calls findByProductId first, so it never adds a second row
 * for an id already present.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public final class CartDao extends ProductDatabase {

  public CartDao(Context context) {
    super(context);
  }

  /**
   * Returns the number of rows removed, which is 0 when no row has this product id.
   */
  public int deleteByProductId(int productId) {
    return database.delete("database_phoceis_but_product_cart", "FIELD_PRODUCT_CART_ID_PRODUCT=" + productId, null);
  }

  /**
   * Returns 0 without writing when a row for place.id already exists. Otherwise it returns the new
   * row id from SQLiteDatabase.insert, which is -1 on failure.
   */
  public long insert(Place place) {
    ContentValues cv = new ContentValues();
    cv.put("FIELD_PRODUCT_CART_ID_PRODUCT", place.id);
    cv.put("FIELD_PRODUCT_CART_ID_CART", place.type);
    cv.put("FIELD_PRODUCT_CART_LABEL_PRODUCT", place.name);
    cv.put("FIELD_PRODUCT_CART_URL_IMAGE", place.address);
    // latitude, longitude and altitude go into the PRICE, ECO_TAXE and ECO_MOB columns, and both
    // readers put them back into the same fields.
    cv.put("FIELD_PRODUCT_CART_PRICE", Double.valueOf(place.latitude));
    cv.put("FIELD_PRODUCT_CART_NB_ADD", place.status);
    cv.put("FIELD_PRODUCT_CART_ECO_TAXE", Double.valueOf(place.longitude));
    cv.put("FIELD_PRODUCT_CART_ECO_MOB", Double.valueOf(place.altitude));

    if (findByProductId(place.id) != null) {
      return 0;
    }

    return database.insert("database_phoceis_but_product_cart", null, cv);
  }

  /**
   * Rewrites all eight columns of the rows whose product id equals place.id and returns how many
   * changed. A result of 0 means no row had that id, and nothing is inserted in that case.
   */
  public int update(Place place) {
    ContentValues cv = new ContentValues();
    cv.put("FIELD_PRODUCT_CART_ID_PRODUCT", place.id);
    cv.put("FIELD_PRODUCT_CART_ID_CART", place.type);
    cv.put("FIELD_PRODUCT_CART_LABEL_PRODUCT", place.name);
    cv.put("FIELD_PRODUCT_CART_URL_IMAGE", place.address);
    cv.put("FIELD_PRODUCT_CART_PRICE", Double.valueOf(place.latitude));
    cv.put("FIELD_PRODUCT_CART_NB_ADD", place.status);
    cv.put("FIELD_PRODUCT_CART_ECO_TAXE", Double.valueOf(place.longitude));
    cv.put("FIELD_PRODUCT_CART_ECO_MOB", Double.valueOf(place.altitude));

    return database.update("database_phoceis_but_product_cart", cv, "FIELD_PRODUCT_CART_ID_PRODUCT = " + place.id, null);
  }

  /**
   * Returns null when no row matches. When several rows match, only the first cursor row is read.
   */
  public Place findByProductId(int productId) {
    String[] selectionFilter = {"FIELD_PRODUCT_CART_ID_PRODUCT", "FIELD_PRODUCT_CART_ID_CART",
     "FIELD_PRODUCT_CART_LABEL_PRODUCT", "FIELD_PRODUCT_CART_URL_IMAGE", "FIELD_PRODUCT_CART_PRICE",
     "FIELD_PRODUCT_CART_NB_ADD", "FIELD_PRODUCT_CART_ECO_TAXE", "FIELD_PRODUCT_CART_ECO_MOB"};

    Cursor cursor = database.query("database_phoceis_but_product_cart",
     selectionFilter,
     "FIELD_PRODUCT_CART_ID_PRODUCT LIKE \"" + productId + "\"",
     null,
     null,
     null,
     null,
     null
     );
    Place product = null;

    if (cursor.getCount() != 0) {
      cursor.moveToFirst();
      product = new Place();
      product.id = cursor.getInt(0);
      product.type = cursor.getInt(1);
      product.name = cursor.getString(2);
      product.address = cursor.getString(3);
      product.latitude = cursor.getDouble(4);
      product.status = cursor.getInt(5);
      product.longitude = cursor.getDouble(6);
      product.altitude = cursor.getDouble(7);
    }
    // The cursor is closed on both the found and the not-found path.
    cursor.close();

    return product;
  }

  public int deleteAll() {
    return database.delete("database_phoceis_but_product_cart", null, null);
  }

  /**
   * Returns an empty list, not null, for an empty table. Row order is whatever the query yields,
   * since no ordering is requested.
   */
  public ArrayList<Place> findAll() {
    String[] columns = {"FIELD_PRODUCT_CART_ID_PRODUCT", "FIELD_PRODUCT_CART_ID_CART", "FIELD_PRODUCT_CART_LABEL_PRODUCT",
     "FIELD_PRODUCT_CART_URL_IMAGE", "FIELD_PRODUCT_CART_PRICE", "FIELD_PRODUCT_CART_NB_ADD",
     "FIELD_PRODUCT_CART_ECO_TAXE", "FIELD_PRODUCT_CART_ECO_MOB"};
    Cursor c = database.query("database_phoceis_but_product_cart", columns, null, null, null, null, null);
    ArrayList<Place> result = new ArrayList<Place>();

    // The cursor starts before the first row, so moveToNext visits each row once.
    while (c.moveToNext()) {
      Place product = new Place();
      product.id = c.getInt(0);
      product.type = c.getInt(1);
      product.name = c.getString(2);
      product.address = c.getString(3);
      product.latitude = c.getDouble(4);
      product.status = c.getInt(5);
      product.longitude = c.getDouble(6);
      product.altitude = c.getDouble(7);
      result.add(product);
    }
    c.close();

    return result;
  }
}
