/*
 * Reads product rows from the local product table into RecordData objects, either all of them or
 * those matching one tract, sub category and sub sub category. Both queries ask for the same
 * eighteen columns in the same order, and both loops read them by position. Id columns are
 * converted with Integer.parseInt and the four amount columns with Double.parseDouble. A parse
 * failure ends the method with that exception once the cursor is closed, and rows come back in the
 * order the query returns them.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Product dao
 */
public final class ProductDao extends ProductDatabase {

    /**
     * Constructor
     */
    public ProductDao(Context context) {
        // All state, including the database handle used by both queries, comes from
        // ProductDatabase.
        super(context);
    }

    /**
     * Find products of a tract, sub category and sub sub category
     */
    public final ArrayList<RecordData> findProducts(int p_tract_id, int p_subcategory_id, int p_subsubcategory_id) {

        ArrayList<RecordData> ret = new ArrayList<RecordData>();

        // Each id is written into the selection as a quoted LIKE operand; digits hold no
        // wildcards, so tract 12, sub category 3 and sub sub category 7 select rows whose text in
        // those columns is exactly 12, 3 and 7. The category column is not filtered.
        Cursor cursor = database.query("database_phoceis_but_product", new String[] { "FIELD_PRODUCT_ID_PRODUCT", "FIELD_PRODUCT_ID_TRACT", "FIELD_PRODUCT_ID_EAN", "FIELD_PRODUCT_ID_CATEGORY", "FIELD_PRODUCT_ID_SUB_CATEGORY", "FIELD_PRODUCT_ID_SUB_SUB_CATEGORY", "FIELD_PRODUCT_LABEL", "FIELD_PRODUCT_PRIX", "FIELD_PRODUCT_PRIX_BARRE", "FIELD_PRODUCT_ECO_TAXE", "FIELD_PRODUCT_ECO_MOB", "FIELD_PRODUCT_NOM_TRACT", "FIELD_PRODUCT_URL_IMAGE_MQ", "FIELD_PRODUCT_URL_IMAGE_SQ", "FIELD_PRODUCT_DATE_BEGIN", "FIELD_PRODUCT_DATE_END", "FIELD_PRODUCT_URL_VISIONNEUSE", "FIELD_PRODUCT_URL_360" }, "FIELD_PRODUCT_ID_TRACT LIKE \"" + p_tract_id +"\" AND FIELD_PRODUCT_ID_SUB_CATEGORY LIKE \"" + p_subcategory_id +"\" AND FIELD_PRODUCT_ID_SUB_SUB_CATEGORY LIKE \"" + p_subsubcategory_id +"\"", null, null, null, null, null);
        try {
            while(cursor.moveToNext()) {

                RecordData aux = new RecordData();
                // Positions follow the projection order: 0 is the product id, 1 the tract id, 2
                // the EAN, and 3 to 5 the category ids.
                aux.setProductId(Integer.parseInt(cursor.getString(0)));
                aux.setTractId(Integer.parseInt(cursor.getString(1)));
                aux.setEan(cursor.getString(2));
                aux.setCategoryId(Integer.parseInt(cursor.getString(3)));
                aux.setSubCategoryId(Integer.parseInt(cursor.getString(4)));
                aux.setSubSubCategoryId(Integer.parseInt(cursor.getString(5)));
                aux.setName(cursor.getString(6));
                // Double.parseDouble throws on a null amount column.
                double priceDouble = Double.parseDouble(cursor.getString(7));
                aux.setPrice(priceDouble);
                // Columns 8 to 10 hold the strike price, eco tax and eco mobilier amounts.
                double priceBarreDouble = Double.parseDouble(cursor.getString(8));
                aux.setStrikePrice(priceBarreDouble);
                double ecoTaxDouble = Double.parseDouble(cursor.getString(9));
                aux.setEcoTax(ecoTaxDouble);
                double ecoMobDouble = Double.parseDouble(cursor.getString(10));
                aux.setEcoMobilier(ecoMobDouble);
                // Columns 11 to 17 are copied as text without checks.
                aux.setTractName(cursor.getString(11));
                aux.setImageUrlMq(cursor.getString(12));
                aux.setImageUrlSq(cursor.getString(13));
                aux.setBeginDate(cursor.getString(14));
                aux.setEndDate(cursor.getString(15));
                aux.setViewerUrl(cursor.getString(16));
                aux.setUrl360(cursor.getString(17));

                ret.add(aux);
            }
        } finally {
            // Closing in finally frees the cursor even when a parse throws; the partly filled list
            // is then dropped.
            cursor.close();
        }

        return ret;
    }

    /**
     * Get all products
     */
    public final ArrayList<RecordData> getAllProducts() {

        ArrayList<RecordData> ret = new ArrayList<RecordData>();

        // With no selection every product row is returned, and an empty table gives an empty list.
        Cursor cursor = database.query("database_phoceis_but_product", new String[] { "FIELD_PRODUCT_ID_PRODUCT", "FIELD_PRODUCT_ID_TRACT", "FIELD_PRODUCT_ID_EAN", "FIELD_PRODUCT_ID_CATEGORY", "FIELD_PRODUCT_ID_SUB_CATEGORY", "FIELD_PRODUCT_ID_SUB_SUB_CATEGORY", "FIELD_PRODUCT_LABEL", "FIELD_PRODUCT_PRIX", "FIELD_PRODUCT_PRIX_BARRE", "FIELD_PRODUCT_ECO_TAXE", "FIELD_PRODUCT_ECO_MOB", "FIELD_PRODUCT_NOM_TRACT", "FIELD_PRODUCT_URL_IMAGE_MQ", "FIELD_PRODUCT_URL_IMAGE_SQ", "FIELD_PRODUCT_DATE_BEGIN", "FIELD_PRODUCT_DATE_END", "FIELD_PRODUCT_URL_VISIONNEUSE", "FIELD_PRODUCT_URL_360" }, null, null, null, null, null);
        try {
            while(cursor.moveToNext()) {

                RecordData aux = new RecordData();
                // The mapping here matches findProducts column for column, so a change to one loop
                // must be made in the other.
                aux.setProductId(Integer.parseInt(cursor.getString(0)));
                aux.setTractId(Integer.parseInt(cursor.getString(1)));
                aux.setEan(cursor.getString(2));
                aux.setCategoryId(Integer.parseInt(cursor.getString(3)));
                aux.setSubCategoryId(Integer.parseInt(cursor.getString(4)));
                aux.setSubSubCategoryId(Integer.parseInt(cursor.getString(5)));
                aux.setName(cursor.getString(6));
                double priceDouble = Double.parseDouble(cursor.getString(7));
                aux.setPrice(priceDouble);
                double priceBarreDouble = Double.parseDouble(cursor.getString(8));
                aux.setStrikePrice(priceBarreDouble);
                double ecoTaxDouble = Double.parseDouble(cursor.getString(9));
                aux.setEcoTax(ecoTaxDouble);
                double ecoMobDouble = Double.parseDouble(cursor.getString(10));
                aux.setEcoMobilier(ecoMobDouble);
                aux.setTractName(cursor.getString(11));
                aux.setImageUrlMq(cursor.getString(12));
                aux.setImageUrlSq(cursor.getString(13));
                aux.setBeginDate(cursor.getString(14));
                aux.setEndDate(cursor.getString(15));
                aux.setViewerUrl(cursor.getString(16));
                aux.setUrl360(cursor.getString(17));

                ret.add(aux);
            }
        } finally {
            // Same finally close as in findProducts.
            cursor.close();
        }

        return ret;
    }
}
