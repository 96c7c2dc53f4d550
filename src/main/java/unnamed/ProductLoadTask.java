/*
 * Loads one product by EAN from a JSON service in the background and hands the results to a
 * ProductLoadListener on the UI thread. doInBackground collects attribute definitions (code,
 * label, group) and a code-to-value map from two parts of the response. onPostExecute joins them,
 * filling fixed TextBlock slots from known labels and grouping the relevant attributes. The fields
 * carry state between the two phases, and AsyncTask runs an instance only once.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductLoadTask extends AsyncTask<Void, Void, Void> {
  private Context context;
  private int status;
  private String errorMessage;
  private String url;
  private TextBlock productInfo;
  private ArrayList<ProductAttribute> attributes;
  private HashMap<String, String> valuesByCode;
  private HashMap<String, ArrayList<TextPair>> attributesByGroup;
  private ProductLoadListener listener;

  public ProductLoadTask(Context context, String ean, ProductLoadListener listener) {
    this.context = context;
    this.listener = listener;

    status = 0;
    errorMessage = "";
    url = "http://catalog.example/json/EAN-" + ean;

    productInfo = new TextBlock();
    // text2 holds the EAN from the start, so the listener receives it even when the download
    // fails.
    productInfo.setText2(ean);

    attributes = new ArrayList<ProductAttribute>();
    valuesByCode = new HashMap<String, String>();
    attributesByGroup = new HashMap<String, ArrayList<TextPair>>();
  }

  @Override
  protected Void doInBackground(Void... params) {
    try {
      // Any failure from here on, including a missing Header or Zones key, lands in the outer
      // catch and sets status 1. Definitions and values read before the failure are kept and still
      // used in onPostExecute.
      String response = ResponseReader.readString(NetworkUtils.openGzipStream(url));
      JSONObject jsonObject = new JSONObject(response);
      JSONArray parsedAttributeDefinitions = jsonObject.getJSONObject("Header").getJSONArray("Controls");

      for (int i = 0; i < parsedAttributeDefinitions.length(); i++) {
        JSONObject currentObject = parsedAttributeDefinitions.getJSONObject(i);
        // Only controls whose __type equals this exact string supply definitions. Other entries in
        // Header.Controls are ignored.
        if (currentObject.getString("__type").equals("FlowAttributeDefinitions:Compario.FrontAPI.ContentModels")) {
          JSONArray definitions = currentObject.getJSONArray("Attributes");
          for (int j = 0; j < definitions.length(); j++) {
            JSONObject currentAttribute = definitions.getJSONObject(j);
            ProductAttribute attribute = new ProductAttribute(
             currentAttribute.getString("Code"),
             currentAttribute.getString("Label"),
             currentAttribute.getString("Group"));
             attributes.add(attribute);
          }
        }
      }
      // Zones without a Controls array, and control entries that are not objects, are skipped by
      // the inner catches instead of ending the parse.
      JSONArray someJsonArray = jsonObject.getJSONArray("Zones");
      for (int i = 0; i < someJsonArray.length(); i++) {
        JSONArray controls = null;
        try {
          controls = someJsonArray.getJSONObject(i).getJSONArray("Controls");
        } catch (Exception e) {}

        if (controls != null) {
          for (int j = 0; j < controls.length(); j++) {
            JSONObject currentObject = null;
            try {
              currentObject = controls.getJSONObject(j);
            } catch (Exception e) {}

            if (currentObject != null && currentObject.has("__type") && currentObject.getString("__type").equals(
             "ProductSheet:Compario.FrontAPI.ContentModels")) {
              JSONArray product = currentObject.getJSONObject("Product").getJSONArray("Attributes");
              for (int k = 0; k < product.length(); k++) {
                JSONObject currentProduct = product.getJSONObject(k);
                // A code seen again in a later product sheet overwrites the earlier value.
                valuesByCode.put(
                 currentProduct.getString("AttributeDefinitionCode"),
                 currentProduct.getString("Value")
                );
              }
            }
          }
        }
      }

    } catch (Exception e) {
      status = 1;
      errorMessage = "Erreur de chargement";
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void results) {
    // Walks the definitions in response order. value is null when the product sheet had no entry
    // for the definition's code.
    for (ProductAttribute attribute : attributes) {
      String value = valuesByCode.get(attribute.code);
      // Labels are compared to a fixed set, ignoring case, and each match fills one TextBlock
      // slot. For example, a definition labelled "Prix" with code P1 and valuesByCode {P1=199}
      // sets text4 to 199. Because "Prix" passes isRelevantAttribute, it is also listed under its
      // group.
      if (StringUtils.equalsIgnoreCase(attribute.label, "ID")) {
        productInfo.setText1(value);
      }
      else {
        if (StringUtils.equalsIgnoreCase(attribute.label, "Libelle")) {
          productInfo.setText3(value);
        }
        else {
          if (StringUtils.equalsIgnoreCase(attribute.label, "Prix")) {
            productInfo.setText4(value);
          }
          else {
            if (StringUtils.equalsIgnoreCase(attribute.label, "Prix barre")) {
              productInfo.setText5(value);
            }
            else {
              if (StringUtils.equalsIgnoreCase(attribute.label, "Image")) {
                productInfo.setText6(value);
              }
              else {
                if (StringUtils.equalsIgnoreCase(attribute.label, "URL_VISIO")) {
                  productInfo.setText7(value);
                }
                else {
                  if (StringUtils.equalsIgnoreCase(attribute.label, "URL_VISIO_360")) {
                    productInfo.setText8(value);
                  }
                  else {
                    if (StringUtils.equalsIgnoreCase(attribute.label, "ecoTaxe")) {
                      productInfo.setText9(value);
                    }
                    else {
                      if (StringUtils.equalsIgnoreCase(attribute.label, "ecoMobilier")) {
                        productInfo.setText10(value);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }

      // Order within each group follows definition order. Labels containing an underscore, such as
      // URL_VISIO, can fill a slot above but are never grouped.
      if (StoreHelper.isRelevantAttribute(attribute)) {
        if (attributesByGroup.containsKey(attribute.group)) {
          // The stored list is mutated in place, so later attributes of the same group append to
          // it.
          ArrayList<TextPair> info = attributesByGroup.get(attribute.group);
          info.add(new TextPair(attribute.label, value));
          attributesByGroup.remove(attributesByGroup.get(attribute.group));
          attributesByGroup.put(attribute.group, info);
          continue;
        }

        ArrayList<TextPair> info = new ArrayList<TextPair>();
        info.add(new TextPair(attribute.label, value));
        attributesByGroup.put(attribute.group, info);
      }
    }

    // The listener is called even when status is 1, with whatever was parsed before the error.
    listener.onProductLoaded(status, productInfo, attributesByGroup);
    super.onPostExecute(results);
  }
}
