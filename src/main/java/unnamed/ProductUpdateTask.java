/*
 * Background task that rebuilds the stored product ambiance data from a list of EAN codes. It
 * first empties the table. Then for each code it fetches the product JSON, maps attribute
 * definition codes to labels, collects the product sheet's values for those codes, and inserts a
 * ProductAmbiance built from the labels it recognises. A failing code sets the error fields and
 * the loop moves on, and onPostExecute reports on the UI thread whether any code failed.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(3)
public final class ProductUpdateTask extends AsyncTask<Object, Void, Void> {
    private Context context;
    private ArrayList<KeyValue> products;
    /**
     * Starts at 0 and becomes 1 once any product fails. It is never reset within a run.
     */
    private int errorCode;
    private ProductUpdateListener listener;

    private String errorMessage;

    public ProductUpdateTask(Context c, ArrayList<KeyValue> p, ProductUpdateListener l) {
        context = c;
        products = p;
        // onPostExecute calls this without a null check, so it must be non-null.
        listener = l;
        errorCode = 0;
        errorMessage = "";
    }

    private Void updateProducts() {
        // A null list does nothing, and the listener still receives code 0.
        if (products != null) {
            ProductAmbianceDao productAmbianceDao = new ProductAmbianceDao(context);
            productAmbianceDao.open();
            // The table is cleared only when getAll returns a non-null list. Each DAO use is
            // bracketed by open and close.
            ArrayList<ProductAmbiance> productAmbiances = productAmbianceDao.getAll();
            productAmbianceDao.close();
            if (productAmbiances != null) {
                productAmbianceDao.open();
                productAmbianceDao.deleteAll();
                productAmbianceDao.close();
            }
            for (KeyValue item : products) {
                // Only the item's key is read, and it is used as the EAN in the request.
                final String ean = item.key;
                try {
                    final String url = "http://catalog-api.example/json/EAN-" + ean;
                    final InputStream gzipInputStream = NetworkUtils.openGzipStream(url);
                    final String str = ResponseReader.readString(gzipInputStream);
                    final JSONObject rootJson = new JSONObject(str);
                    // Header.Controls holds the attribute definitions. Any missing key here
                    // throws, which skips this EAN with the error set.
                    final JSONArray attributeDefinitions = rootJson.getJSONObject("Header").getJSONArray("Controls");
                    final HashMap<String, String> headers = new HashMap<>();

                    for (int i = 0; i < attributeDefinitions.length(); i++) {
                        JSONObject attributeDefObj = attributeDefinitions.getJSONObject(i);
                        if (!attributeDefObj.getString("__type").equals("FlowAttributeDefinitions:Compario.FrontAPI.ContentModels")) continue;
                        JSONArray attributes = attributeDefObj.getJSONArray("Attributes");

                        for (int j = 0; j < attributes.length(); j++) {
                            JSONObject attributeObj = attributes.getJSONObject(j);
                            // Every code is mapped to its label here, whatever the label, so
                            // headers holds all definition codes. The label checks that follow
                            // rewrite the same entry.
                            headers.put(attributeObj.getString("Code"), attributeObj.getString("Label"));
                            if (attributeObj.getString("Label").equals("ID")) headers.put(attributeObj.getString("Code"), attributeObj.getString("Label"));
                            else if (attributeObj.getString("Label").equals("Libelle")) headers.put(attributeObj.getString("Code"), attributeObj.getString("Label"));
                            else if (attributeObj.getString("Label").equals("Prix")) headers.put(attributeObj.getString("Code"), attributeObj.getString("Label"));
                            else if (attributeObj.getString("Label").equals("Prix barre")) headers.put(attributeObj.getString("Code"), attributeObj.getString("Label"));
                            else if (attributeObj.getString("Label").equals("Image")) headers.put(attributeObj.getString("Code"), attributeObj.getString("Label"));
                            else if (attributeObj.getString("Label").equals("URL_VISIO")) headers.put(attributeObj.getString("Code"), attributeObj.getString("Label"));
                            else if (attributeObj.getString("Label").equals("URL_VISIO_360")) headers.put(attributeObj.getString("Code"), attributeObj.getString("Label"));
                            else if (attributeObj.getString("Label").equals("ecoMobilier")) headers.put(attributeObj.getString("Code"), attributeObj.getString("Label"));
                        }
                    }

                    final JSONArray zones = rootJson.getJSONArray("Zones");
                    // Only the first zone is searched for the product sheet.
                    final JSONArray controlArray = zones.getJSONObject(0).getJSONArray("Controls");
                    // Maps attribute definition code to this product's value, while headers maps
                    // the same codes to labels.
                    final HashMap<String, String> header = new HashMap<>();

                    for (int i = 0; i < controlArray.length(); i++) {
                        JSONObject controlObject = controlArray.getJSONObject(i);
                        if (!controlObject.getString("__type").equals("ProductSheet:Compario.FrontAPI.ContentModels")) continue;
                        JSONObject product = controlObject.getJSONObject("Product");
                        JSONArray productAttributes = product.getJSONArray("Attributes");

                        // Loop through product attributes
                        for (int k = 0; k < productAttributes.length(); k++) {
                            JSONObject attributeJSON = productAttributes.getJSONObject(k);
                            // Values whose code has no definition are dropped. If several sheets
                            // repeat a code, the last value wins.
                            if (headers.containsKey(attributeJSON.getString("AttributeDefinitionCode"))) {
                                header.put(attributeJSON.getString("AttributeDefinitionCode"), attributeJSON.getString("Value"));
                            }
                        }
                    }

                    final ProductAmbiance product = new ProductAmbiance();
                    product.ean = ean;

                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Labels are matched exactly: a code labelled Prix fills prix, and other
                        // labels are ignored. headers.get(key) is non-null because header only
                        // holds codes found in headers.
                        if (headers.get(key).equals("ID")) product.productId = value;
                        else if (headers.get(key).equals("Libelle")) product.label = value;
                        else if (headers.get(key).equals("Prix")) product.prix = value;
                        else if (headers.get(key).equals("Prix barre")) product.prixBarre = value;
                        else if (headers.get(key).equals("Image")) product.urlImage = value;
                        else if (headers.get(key).equals("URL_VISIO")) product.urlVisionneuse = value;
                        else if (headers.get(key).equals("URL_VISIO_360")) product.visioUrl360 = value;
                        else if (headers.get(key).equals("ecoTaxe")) product.ecoTaxe = value;
                        else if (headers.get(key).equals("ecoMobilier")) product.ecoMobilier = value;
                    }

                    productAmbianceDao.open();
                    // Each EAN is written as soon as it parses, so products already stored stay
                    // stored if a later code fails.
                    productAmbianceDao.insertIfAbsent(product);
                    productAmbianceDao.close();
                } catch (Exception ex) {
                    // The exception detail is discarded and the message is fixed, so the listener
                    // cannot tell which EAN failed.
                    errorCode = 1;
                    errorMessage = "Erreur de mise à jour";
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final Void doInBackground(Object[] objects) {
        // Runs on the background thread and returns null, since the results go only to the
        // database.
        return updateProducts();
    }

    @Override
    protected final void onPostExecute(Void aVoid) {
        // This runs on the UI thread. The listener is given errorCode and errorMessage.
        listener.onProductUpdateFinished(errorCode, errorMessage);
        super.onPostExecute(aVoid);
    }
}
