/*
 * Static helpers shared by the tasks: reading the cached store list, filtering product attributes
 * for display, and reading and writing store and update-date values in the default
 * SharedPreferences. loadStores reads the same directory name and GetStores.json file name that
 * StoresFetchTask writes. ProductLoadTask calls isRelevantAttribute while grouping, and
 * StockLoadTask sends getStoreId.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoreHelper {
    public static ArrayList<Store> loadStores(Context context) {
        // getDir creates the private directory when needed, and the cache file is then looked up
        // inside it by absolute path.
        final File internalStorageDir = context.getDir("But", Context.MODE_PRIVATE);
        ArrayList<Store> stores = null;

        final File getStoresFile = new File(internalStorageDir.getAbsolutePath() + File.separator + "GetStores.json");
        // Returns null when the cache file is absent, but an empty list when it exists and holds
        // no usable stores.
        if (getStoresFile.exists()) {
            stores = new ArrayList<Store>();
            try {
                final JSONObject parsedStores = new JSONObject(FileStorage.readFile(context, "But",
                 "GetStores.json"));
                final JSONArray arrayStores = parsedStores.getJSONArray("magasins");
                for (int i = 0; i < arrayStores.length(); i++) {
                    Store store;
                    // Only entries whose deleted flag is false are kept. An entry lacking the flag
                    // throws, which ends the loop and keeps the earlier stores.
                    if (arrayStores.getJSONObject(i).getBoolean("deleted") == false) {
                        store = new Store(arrayStores.getJSONObject(i));
                        stores.add(store);
                    }
                }
            } catch (JSONException je) {
                // keeps the stores parsed so far
            } catch (Throwable t) {
                // keeps the stores parsed so far
            }
        }

        return stores;
    }

    // Excludes technical groups and internal attribute labels
    public static boolean isRelevantAttribute(ProductAttribute attribute) {
        // A null group passes the group test, while an empty group fails it. Label tests ignore
        // case except the two contains checks, so "Picto" is rejected but "picto" is not. For
        // example, label "Poids" in group "Dimensions" is kept, while the same label in group
        // "pictos" is dropped.
        return (attribute.group == null ||
         (!StringUtils.equalsIgnoreCase(attribute.group, "fapi") &&
          !StringUtils.equalsIgnoreCase(attribute.group, "pictos") &&
          !StringUtils.equalsIgnoreCase(attribute.group, ""))) &&
         !StringUtils.equalsIgnoreCase(attribute.label, "prix barre") &&
         !StringUtils.equalsIgnoreCase(attribute.label, "id") &&
         !StringUtils.equalsIgnoreCase(attribute.label, "imageambiance") &&
         !StringUtils.equalsIgnoreCase(attribute.label, "hop") &&
         !StringUtils.equalsIgnoreCase(attribute.label, "ean") &&
         !StringUtils.equalsIgnoreCase(attribute.label, "image") &&
         !StringUtils.equalsIgnoreCase(attribute.label, "eco part") &&
         !attribute.label.contains("_") &&
         !attribute.label.contains("Picto");
    }

    public static int getStoreId(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means no store has been chosen.
        return preferences.getInt("SHARED_PREFERENCES_STORE_ID", -1);
    }

    public static String getStoreName(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("SHARED_PREFERENCES_STORE_NAME", "");
    }

    public static void saveComparioUpdateDate(Context context) {
        final long time = System.currentTimeMillis();
        // The date is saved as two-digit day/month/year text in the default locale. commit writes
        // synchronously before returning.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy");
        final Date date = new Date(time);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SHARED_PREFERENCES_LAST_UPDATE_COMPARIO", simpleDateFormat.format(date));
        editor.commit();
    }

    public static void saveTractUpdateDate(Context context) {
        final long time = System.currentTimeMillis();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy");
        final Date date = new Date(time);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SHARED_PREFERENCES_LAST_UPDATE_TRACT", simpleDateFormat.format(date));
        editor.commit();
    }

    public static String getTractUpdateDate(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The "00/00/00" default has the same shape as a saved date and marks that no update was
        // recorded.
        return preferences.getString("SHARED_PREFERENCES_LAST_UPDATE_TRACT", "00/00/00");
    }

}
