/*
 * Rebuilds the local style catalogue from a JSON file already saved on the device, as a background
 * task. loadStyles opens ProductDatabase, starts a transaction and clears through clearAmbiance.
 * It then writes each style, its ambiances, and each ambiance's EAN, photo and video rows. Any
 * exception skips the success mark, so the whole transaction, clearing included, rolls back, and
 * onPostExecute then reports errorCode to the listener on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Task loading styles
 */
public final class StylesSyncTask extends AsyncTask {

    private Context context;
    private StylesLoadListener listener;
    /**
     * Stays 0 unless a load fails, then becomes 1; only loadStyles sets it.
     */
    private int errorCode = 0;
    private String errorMessage = "";

    /**
     * Constructor
     */
    public StylesSyncTask(StylesLoadListener p_listener, Context p_context) {

        listener = p_listener;
        context = p_context;
    }

    /**
     * Load styles
     */
    private Void loadStyles() {

        ProductDatabase db = new ProductDatabase(context);

        db.open();
        // The transaction must start before clearAmbiance so that the clearing and all inserts
        // commit or roll back as one unit.
        db.getDatabase().beginTransaction();
        // This clearing runs inside the transaction, so a later rollback undoes it.
        db.clearAmbiance();

        try {
            String jsonStyles = FileStorage.readFile(context, "But", "GetStyles.json");
            // The file must be a JSON object whose styles array holds objects with ID, nom,
            // description, urlImage, urlImageSmartphone and ambiances; a missing key throws and
            // the load fails.
            JSONArray styles = new JSONObject(jsonStyles).getJSONArray("styles");

            for (int i = 0; i < styles.length(); i++) {
                JSONObject style = styles.getJSONObject(i);

                // Save style
                db.execSql("INSERT OR REPLACE INTO database_phoceis_but_style (FIELD_STYLE_ID, FIELD_STYLE_LABEL, FIELD_STYLE_DESCRIPTION, FIELD_STYLE_URL_IMAGE, FIELD_STYLE_URL_IMAGE_SMARTPHONE) VALUES (?, ?, ?, ?, ?)", new Object[] { style.getInt("ID"), style.getString("nom"), style.getString("description"), style.getString("urlImage"), style.getString("urlImageSmartphone") });


                JSONArray ambiances = style.getJSONArray("ambiances");

                for (int j = 0; j < ambiances.length(); j++) {
                    // Ambiance rows keep the parent style ID, and with INSERT OR REPLACE a
                    // repeated key overwrites the earlier row instead of failing.
                    JSONObject ambiance = ambiances.getJSONObject(j);

                    // Save ambiance
                    db.execSql("INSERT OR REPLACE INTO database_phoceis_but_ambiance (FIELD_AMBIANCE_ID, FIELD_AMBIANCE_ID_STYLE, FIELD_AMBIANCE_LABEL, FIELD_AMBIANCE_DESCRIPTION, FIELD_AMBIANCE_URL_IMAGE_LARGE, FIELD_AMBIANCE_URL_IMAGE_THUMB, FIELD_AMBIANCE_URL_IMAGE_SMARTPHONE) VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[] { ambiance.getString("ID"), style.getInt("ID"), ambiance.getString("nom"), ambiance.getString("description"), ambiance.getString("urlImageLarge"), ambiance.getString("urlImageThumb"), ambiance.getString("urlImageSmartphone") });


                    JSONArray eans = ambiance.getJSONArray("eans");

                    // EAN, photo and video rows are each keyed to the ambiance ID read as a
                    // string.
                    for (int k = 0; k < eans.length(); k++) {

                        // Save ean
                        db.execSql("INSERT OR REPLACE INTO database_phoceis_but_ean_ambiance (FIELD_EAN_AMBIANCE_EAN, NUM_FIELD_EAN_AMBIANCE_ID_AMBIANCE) VALUES (?, ?)", new Object[] { eans.getString(k), ambiance.getString("ID") });
                    }


                    JSONArray photos = ambiance.getJSONArray("photos");

                    for (int k = 0; k < photos.length(); k++) {

                        // Save photo
                        db.execSql("INSERT OR REPLACE INTO database_phoceis_but_photo_ambiance (FIELD_PHOTO_AMBIANCE_URL, FIELD_PHOTO_AMBIANCE_ID_AMBIANCE) VALUES (?, ?)", new Object[] { photos.getString(k), ambiance.getString("ID") });
                    }


                    JSONArray videos = ambiance.getJSONArray("videos");

                    for (int k = 0; k < videos.length(); k++) {

                        // Save video
                        db.execSql("INSERT OR REPLACE INTO database_phoceis_but_video_ambiance (FIELD_VIDEO_AMBIANCE_URL, FIELD_VIDEO_AMBIANCE_ID_AMBIANCE) VALUES (?, ?)", new Object[] { videos.getString(k), ambiance.getString("ID") });
                    }
                }
            }

            // Reached only if every insert succeeded; without it endTransaction rolls everything
            // back.
            db.getDatabase().setTransactionSuccessful();

        } catch (Exception e) {


            errorCode = 1;
            errorMessage = "Une erreur est survenue.";

        } finally {

            // Ends the transaction and closes the database on both success and failure.
            db.getDatabase().endTransaction();
            db.close();
        }
        return null;

    }

    @Override
    protected final Object doInBackground(Object [] object) {

        // Runs on a worker thread; the null result passes unchanged to onPostExecute.
        return loadStyles();
    }

    @Override
    protected final void onPostExecute(Object object) {

        // errorCode is read here on the main thread once the background work has finished.
        listener.onStylesLoaded(errorCode);
        super.onPostExecute(object);
    }

}
