/*
 * Downloads the store list in the background, caches it as GetStores.json for
 * StoreHelper.loadStores, and reports status 0 or 1 to a StoresListener on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public final class StoresFetchTask extends AsyncTask<Void, Void, Void> {
  private StoresListener listener;
  private Context context;
  private int status;
  private String message;

  public StoresFetchTask(StoresListener listener, Context activity) {
    this.status = 0;
    this.message = "";
    this.listener = listener;
    this.context = activity;
  }

  @Override
  protected Void doInBackground(Void... params) {
    try {
      // Any exception from the download, the reading or the cache write sets status 1. message is
      // set too, but only status reaches the listener.
      String response = ResponseReader.readString(NetworkUtils.openGzipStream("http://data.example/WebService/getdata.ashx?select_magasins=ok"));
      FileStorage.writeFile(context, "But", "GetStores.json", response);
    } catch (Exception e) {
      status = 1;
      message = "Une erreur est survenue.";
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void results) {
    listener.onStoresFetched(status);
    super.onPostExecute(results);
  }
}
