package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the product list of a category or filter url from the catalog in the background, then
 * hands it to the callback on the UI thread. status is 0 on success and 1 on any failure.
 */
public final class ProductFetchTask extends AsyncTask<Void, Void, Void> {
    private String url;
    private DataCallback callback;
    private int status;
    private String errorMessage;
    private ArrayList<ProductDetails> products;
    /**
     * Attribute code per display name, e.g. "Prix" -> "A03".
     */
    private HashMap<String, String> codesByLabel;
    /**
     * Options per filter key, and the display name of each filter key.
     */
    private HashMap<String, ArrayList<Option>> filters;
    private HashMap<String, String> filterLabels;
    private double minPrice;
    private double maxPrice;

    /**
     * url is the catalog path, such as a category url or an option url, starting with "/".
     */
    public ProductFetchTask(String url, DataCallback callback) {
        this.url = "http://catalog-api.example/json" + url;
        this.callback = callback;
        status = 0;
        errorMessage = "";
        products = new ArrayList<ProductDetails>();
        codesByLabel = new HashMap<String, String>();
        filters = new HashMap<String, ArrayList<Option>>();
        filterLabels = new HashMap<String, String>();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The response body is gzip-compressed. A failed request gives a null stream, which
            // throws here.
            String response = ResponseReader.readString(NetworkUtils.openGzipStream(url));
            JSONObject rootJson = new JSONObject(response);

            // Header.Controls: FlowAttributeDefinitions controls map each attribute code to its
            // display name.
            JSONArray headerControls = rootJson.getJSONObject("Header").getJSONArray("Controls");
            for (int i = 0; i < headerControls.length(); i++) {
                JSONObject control = headerControls.getJSONObject(i);
                if (!control.optString("__type").equals("FlowAttributeDefinitions:Compario.FrontAPI.ContentModels")) continue;
                JSONArray definitions = control.getJSONArray("Attributes");
                for (int j = 0; j < definitions.length(); j++) {
                    JSONObject definition = definitions.getJSONObject(j);
                    codesByLabel.put(definition.getString("Label"), definition.getString("Code"));
                }
            }

            // Zones: ProductList controls carry the products, Filters controls the filters.
            JSONArray zones = rootJson.getJSONArray("Zones");
            for (int i = 0; i < zones.length(); i++) {
                JSONArray controls = zones.getJSONObject(i).optJSONArray("Controls");
                if (controls == null) continue;
                for (int j = 0; j < controls.length(); j++) {
                    JSONObject control = controls.getJSONObject(j);
                    String type = control.optString("__type");
                    if (type.equals("ProductList:Compario.FrontAPI.ContentModels")) {
                        JSONArray list = control.getJSONArray("Products");
                        for (int k = 0; k < list.length(); k++) {
                            JSONObject product = list.getJSONObject(k);
                            // Attribute values are keyed by definition code; a repeated code
                            // keeps its last value.
                            HashMap<String, String> values = new HashMap<String, String>();
                            JSONArray attributes = product.getJSONArray("Attributes");
                            for (int m = 0; m < attributes.length(); m++) {
                                JSONObject attribute = attributes.getJSONObject(m);
                                values.put(attribute.getString("AttributeDefinitionCode"), attribute.getString("Value"));
                            }
                            products.add(new ProductDetails(product.getInt("Id"), product.optString("Name"), values));
                        }
                    } else if (type.equals("Filters:Compario.FrontAPI.ContentModels")) {
                        JSONArray list = control.getJSONArray("Filters");
                        for (int k = 0; k < list.length(); k++) {
                            JSONObject filter = list.getJSONObject(k);
                            String key = filter.getString("Code");
                            filterLabels.put(key, filter.getString("Label"));
                            // Each option shows its label with its product count, and its url
                            // reloads the list with that option.
                            ArrayList<Option> options = new ArrayList<Option>();
                            JSONArray values = filter.optJSONArray("Options");
                            if (values != null) {
                                for (int m = 0; m < values.length(); m++) {
                                    JSONObject value = values.getJSONObject(m);
                                    options.add(new Option(value.getString("Label"), value.getString("Url"), value.optInt("Count")));
                                }
                            }
                            filters.put(key, options);
                            // The price filter gives the bounds of the price range.
                            if ("Prix".equals(filter.getString("Label"))) {
                                minPrice = filter.optDouble("Min", 0d);
                                maxPrice = filter.optDouble("Max", 0d);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Whatever was read before the failure is not used: the callback keeps its data.
            status = 1;
            errorMessage = "Erreur de chargement";
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onDataLoaded(status, errorMessage, products, codesByLabel, filters, filterLabels, maxPrice, minPrice);
        super.onPostExecute(result);
    }
}
