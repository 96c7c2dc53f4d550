/*
 * Rebuilds the local catalogue of products, categories and tracts from a JSON file already saved
 * on the device, as a background task. loadTracts opens ProductDatabase, starts a transaction,
 * clears through clearCatalog and then walks the tracts array. Each entry gives a type in t, a
 * code in c and its rows in r, and the type picks the table the rows go to. Any exception skips
 * the success mark, so the clearing and every insert roll back together, and onPostExecute reports
 * errorCode to the listener on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Task loading tracts
 */
public final class TractsSyncTask extends AsyncTask {

    private Context context;
    private TractsLoadListener listener;
    /**
     * Stays 0 unless loading failed, then becomes 1.
     */
    private int errorCode = 0;
    private String errorMessage = "";

    /**
     * Constructor
     */
    public TractsSyncTask(TractsLoadListener p_listener, Context p_context) {

        listener = p_listener;
        context = p_context;
    }

    /**
     * Load tracts
     */
    private Void loadTracts() {

        ProductDatabase db = new ProductDatabase(context);

        db.open();
        // Must come before clearCatalog so that the clearing is part of the same transaction.
        db.getDatabase().beginTransaction();
        // This clearing runs inside the transaction, so a rollback restores the old rows.
        db.clearCatalog();

        try {
            String jsonTracts = FileStorage.readFile(context, "But", "GetTracts.json");
            JSONArray tracts = new JSONObject(jsonTracts).getJSONArray("tracts");

            for (int i = 0; i < tracts.length(); i++) {
                JSONObject tract = tracts.getJSONObject(i);

                // Rows are written only for entries whose c is 2; other codes are read and
                // skipped.
                int tractCodeTableau = tract.getInt("c");
                int tractType = tract.getInt("t");
                JSONArray tractRows = tract.getJSONArray("r");

                // Types 1, 2, 4, 5 and 6 are handled, while type 3 and any other value fall to
                // default and are ignored. For example, an entry with t 5 and c 2 writes each row
                // as a category whose parent is row index 2.
                switch (tractType) {

                    case 1:

                        // products
                        if (tractCodeTableau == 2) {

                            // Values map by row index: 0 to 5 are the ids and EAN, 6 the label, 7
                            // to 9 the price, strike price and eco tax, 18 the eco mobilier
                            // amount, 10 the tract name, and 12 to 17 the image URLs, dates and
                            // viewer URLs; index 11 is not read.
                            for (int j = 0; j < tractRows.length(); j++) {
                                JSONArray row = tractRows.getJSONArray(j);

                                // A product row whose index 1 is an empty string is skipped.
                                if (!row.getString(1).equals("")) {

                                    // Save product
                                    db.execSql("INSERT OR REPLACE INTO database_phoceis_but_product (FIELD_PRODUCT_ID_PRODUCT, FIELD_PRODUCT_ID_TRACT, FIELD_PRODUCT_ID_EAN, FIELD_PRODUCT_ID_CATEGORY, FIELD_PRODUCT_ID_SUB_CATEGORY, FIELD_PRODUCT_ID_SUB_SUB_CATEGORY, FIELD_PRODUCT_LABEL, FIELD_PRODUCT_PRIX, FIELD_PRODUCT_PRIX_BARRE, FIELD_PRODUCT_ECO_TAXE, FIELD_PRODUCT_ECO_MOB, FIELD_PRODUCT_NOM_TRACT, FIELD_PRODUCT_URL_IMAGE_MQ, FIELD_PRODUCT_URL_IMAGE_SQ, FIELD_PRODUCT_DATE_BEGIN, FIELD_PRODUCT_DATE_END, FIELD_PRODUCT_URL_VISIONNEUSE, FIELD_PRODUCT_URL_360) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{row.getInt(0), row.getInt(1), row.getString(2), row.getInt(3), row.getInt(4), row.getInt(5), row.getString(6), row.getDouble(7), row.getDouble(8), row.getDouble(9), row.getDouble(18), row.getString(10), row.getString(12), row.getString(13), row.getString(14), row.getString(15), row.getString(16), row.getString(17)});
                                }
                            }

                        }

                        break;


                    case 2:

                        // categories
                        if (tractCodeTableau == 2) {

                            // Top level categories are stored with a parent of -1, unlike types 5
                            // and 6, which take the parent from row index 2.
                            for (int j = 0; j < tractRows.length(); j++) {
                                JSONArray row = tractRows.getJSONArray(j);

                                // Save category
                                db.execSql("INSERT OR REPLACE INTO database_phoceis_but_catagory (FIELD_CATEGORY_ID_CATEGORY, FIELD_CATEGORY_LABEL, FIELD_CATEGORY_ID_CATEGORY_PARENT) VALUES (?, ?, ?)", new Object[]{row.getInt(0), row.getString(1), -1});
                            }
                        }

                        break;


                    case 4:

                        // tracts
                        if (tractCodeTableau == 2) {

                            // Each row holds the id, name, image URL, description, and begin and
                            // end dates at indexes 0 to 5.
                            for (int j = 0; j < tractRows.length(); j++) {
                                JSONArray row = tractRows.getJSONArray(j);

                                // Save tract
                                db.execSql("INSERT OR REPLACE INTO database_phoceis_but_tract (FIELD_TRACT_ID_TRACT, FIELD_TRACT_NAME, FIELD_TRACT_URL_IMAGE, FIELD_TRACT_DESCRIPTION, FIELD_TRACT_DATE_BEGIN, FIELD_TRACT_DATE_END) VALUES (?, ?, ?, ?, ?, ?)", new Object[]{row.getInt(0), row.getString(1), row.getString(2), row.getString(3), row.getString(4), row.getString(5)});
                            }
                        }

                        break;


                    case 5:

                        // sub categories
                        if (tractCodeTableau == 2) {

                            // Sub categories and type 6 rows share the category table with top
                            // categories, so ids across types 2, 5 and 6 must not collide, or
                            // INSERT OR REPLACE overwrites the earlier row.
                            for (int j = 0; j < tractRows.length(); j++) {
                                JSONArray row = tractRows.getJSONArray(j);

                                // Save category
                                db.execSql("INSERT OR REPLACE INTO database_phoceis_but_catagory (FIELD_CATEGORY_ID_CATEGORY, FIELD_CATEGORY_LABEL, FIELD_CATEGORY_ID_CATEGORY_PARENT) VALUES (?, ?, ?)", new Object[]{row.getInt(0), row.getString(1), row.getInt(2)});
                            }
                        }

                        break;


                    case 6:

                        // sub sub categories
                        if (tractCodeTableau == 2) {

                            for (int j = 0; j < tractRows.length(); j++) {
                                JSONArray row = tractRows.getJSONArray(j);

                                // Save category
                                db.execSql("INSERT OR REPLACE INTO database_phoceis_but_catagory (FIELD_CATEGORY_ID_CATEGORY, FIELD_CATEGORY_LABEL, FIELD_CATEGORY_ID_CATEGORY_PARENT) VALUES (?, ?, ?)", new Object[]{row.getInt(0), row.getString(1), row.getInt(2)});
                            }
                        }

                        break;

                    default:

                        break;
                }
            }

            // Reached only after every entry has been written.
            db.getDatabase().setTransactionSuccessful();

        } catch (Exception e) {


            errorCode = 1;
            errorMessage = "Une erreur est survenue.";

        } finally {

            // Runs on both success and failure; without the success mark the transaction rolls
            // back.
            db.getDatabase().endTransaction();
            db.close();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object [] object) {

        return loadTracts();
    }

    @Override
    protected final void onPostExecute(Object object) {

        // Called on the main thread after loadTracts has finished.
        listener.onTractsLoaded(errorCode);
        super.onPostExecute(object);
    }
}
