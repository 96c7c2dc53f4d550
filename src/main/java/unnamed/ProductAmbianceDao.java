/*
 * Stores and reads product-ambiance rows whose columns are all text. insertIfAbsent checks for a
 * row with the same product id before inserting, and deleteAll empties the table. getAll maps
 * every row back into ProductAmbiance objects, using the same column order as the lookup in
 * insertIfAbsent.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public final class ProductAmbianceDao extends ProductDatabase {
	public ProductAmbianceDao(Context context) {
		super(context);
	}

	// Inserts the row unless one with the same product id exists; returns 0 in that case.
	public final long insertIfAbsent( ProductAmbiance productAmbiance) {
		// Each key names a column of the product-ambiance table, and a null field is stored as SQL
		// NULL.
		ContentValues values = new ContentValues();
		values.put("FIELD_PRODUCT_AMBIANCE_ID_PRODUCT", productAmbiance.productId);
		values.put( "FIELD_PRODUCT_AMBIANCE_EAN", productAmbiance.ean);
		values.put("FIELD_PRODUCT_AMBIANCE_LABEL"  , productAmbiance.label);
		values.put("FIELD_PRODUCT_AMBIANCE_PRIX", productAmbiance.prix);
		values.put("FIELD_PRODUCT_AMBIANCE_PRIX_BARRE", productAmbiance.prixBarre);
		values.put("FIELD_PRODUCT_AMBIANCE_URL_IMAGE", productAmbiance.urlImage);
		values.put("FIELD_PRODUCT_AMBIANCE_URL_VISIONNEUSE", productAmbiance.urlVisionneuse);
		values.put("FIELD_PRODUCT_AMBIANCE_URL_360", productAmbiance.visioUrl360);
		values.put("FIELD_PRODUCT_AMBIANCE_ECO_TAXE", productAmbiance.ecoTaxe);
		values.put("FIELD_PRODUCT_AMBIANCE_DEA", productAmbiance.ecoMobilier);
		
		ProductAmbiance existingProductAmbiance = null;

		// The product id is bound to a LIKE test. An id without % or _ matches ids equal to it,
		// ignoring ASCII case. A null product id is sent as the text null by String.valueOf.
		Cursor cursor = this.database.query(
				"database_phoceis_but_product_ambiance", 
				new String[] {
				"FIELD_PRODUCT_AMBIANCE_ID_PRODUCT" ,
				"FIELD_PRODUCT_AMBIANCE_EAN",
				"FIELD_PRODUCT_AMBIANCE_LABEL" ,
				"FIELD_PRODUCT_AMBIANCE_PRIX",
				"FIELD_PRODUCT_AMBIANCE_PRIX_BARRE" ,
				"FIELD_PRODUCT_AMBIANCE_URL_IMAGE" ,
				"FIELD_PRODUCT_AMBIANCE_URL_VISIONNEUSE" ,
				"FIELD_PRODUCT_AMBIANCE_URL_360" ,
				"FIELD_PRODUCT_AMBIANCE_ECO_TAXE",
				"FIELD_PRODUCT_AMBIANCE_DEA"},
		"FIELD_PRODUCT_AMBIANCE_ID_PRODUCT LIKE ?", 
				new String[] { String.valueOf(productAmbiance.productId) }, null, null, null, null);
		// Only the first matching row is read, and its presence alone decides the outcome below.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			existingProductAmbiance = new ProductAmbiance();
			existingProductAmbiance.productId = cursor.getString(0);
			existingProductAmbiance.ean = cursor.getString(1);
			
			existingProductAmbiance.label = cursor.getString(2);
			existingProductAmbiance.prix = cursor.getString(3);
			existingProductAmbiance.prixBarre = cursor.getString(4);
			existingProductAmbiance.urlImage = cursor.getString(5);
			existingProductAmbiance.urlVisionneuse = cursor.getString(6);
			existingProductAmbiance.visioUrl360 = cursor.getString(7);
			existingProductAmbiance.ecoTaxe = cursor.getString(8);
			existingProductAmbiance.ecoMobilier = cursor.getString(9);
		}
		cursor.close();
		// A match returns 0 without inserting; for example, two calls with product id 17 insert
		// one row, and the second returns 0. Otherwise the result is insert's new row id, which
		// starts at 1, or -1 if the insert fails.
		return (existingProductAmbiance != null) 
				? 0 
				: this.database.insert("database_phoceis_but_product_ambiance", null, values);
	}

	/**
	 * A null where clause deletes every row, and the result is the number of rows removed.
	 */
	public final int deleteAll() {
		return this.database.delete("database_phoceis_but_product_ambiance", null, null); 
	}

	public final ArrayList<ProductAmbiance> getAll() {
		ArrayList<ProductAmbiance> productAmbiances = new ArrayList<ProductAmbiance>();
		// There is no filter or ordering, so list order is whatever SQLite returns.
		Cursor cursor = this.database.query(
				"database_phoceis_but_product_ambiance", new String[] {
						"FIELD_PRODUCT_AMBIANCE_ID_PRODUCT" ,
						"FIELD_PRODUCT_AMBIANCE_EAN",
						"FIELD_PRODUCT_AMBIANCE_LABEL" ,
						"FIELD_PRODUCT_AMBIANCE_PRIX",
						"FIELD_PRODUCT_AMBIANCE_PRIX_BARRE" ,
						"FIELD_PRODUCT_AMBIANCE_URL_IMAGE" ,
						"FIELD_PRODUCT_AMBIANCE_URL_VISIONNEUSE" ,
						"FIELD_PRODUCT_AMBIANCE_URL_360" ,
						"FIELD_PRODUCT_AMBIANCE_ECO_TAXE",
						"FIELD_PRODUCT_AMBIANCE_DEA"
				}, 
				null, 
				null, 
				null, 
				null, 
				null);
		while (cursor.moveToNext()) {
			ProductAmbiance productAmbiance = new ProductAmbiance();
			// Indexes 0 to 9 follow the projection array. insertIfAbsent reads the same order, so
			// both must change together.
			productAmbiance.productId			= cursor.getString(0);
			productAmbiance.ean				= cursor.getString(1);
			
			productAmbiance.label			= cursor.getString(2);
			productAmbiance.prix			= cursor.getString(3);
			productAmbiance.prixBarre		= cursor.getString(4);
			productAmbiance.urlImage		= cursor.getString(5);
			productAmbiance.urlVisionneuse	= cursor.getString(6);
			productAmbiance.visioUrl360      	        = cursor.getString(7);
				productAmbiance.ecoTaxe     	= cursor.getString(8);
				productAmbiance.ecoMobilier         	= cursor.getString(9);
			productAmbiances.add(productAmbiance);
		}
		cursor.close();
		return productAmbiances;
	}
}
