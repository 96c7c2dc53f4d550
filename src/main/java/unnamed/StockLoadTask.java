/*
 * Asks a stock service about one product at the saved store in the background, then reports a
 * state and message to a StockCallback on the UI thread.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

@TargetApi(3)
public final class StockLoadTask extends AsyncTask<Void, Void, Void> {
  private Context context;
  private String productId;
  private StockCallback callback;
  private String message;
  private int state;

  public StockLoadTask(Context context, String productId, StockCallback callback) {
    // -1 marks that no state was read, and onPostExecute treats it as a failed lookup.
    this.state = -1;
    this.context = context;
    this.productId = productId;
    this.callback = callback;
  }

  protected final Void doInBackground(Void... params) {
    try {
      String response = ResponseReader.readString(NetworkUtils.openGzipStream(
       "http://www.store.example/webservice/iphone/stockProduit.php?id_produit=" + productId + "&id_magasin=" + StoreHelper
        .getStoreId(context) + "&version=2.0"));
      if (response != null) {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("message")) {
          message = jsonObject.getString("message");
        }
        if (jsonObject.has("etat")) {
          state = jsonObject.getInt("etat");
        }
      }
    } catch (Exception e) {}

    return null;
  }

  protected final void onPostExecute(Void unused) {
    // Both values must have been read. For example, {"etat":1,"message":"x"} reports (1, "x"). A
    // reply lacking either key, or any swallowed exception, reports state 3 with a fixed label.
    if (message != null && state != -1) {
      callback.onStockResult(state, message);
    }
    else {
      callback.onStockResult(3, "INDISPONIBLE");
    }

    super.onPostExecute(unused);
  }
}
