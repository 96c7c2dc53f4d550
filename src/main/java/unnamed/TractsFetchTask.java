/*
 * Downloads tract data in the background, saves it as GetTracts.json, and reports status 0 or 1 to
 * a TractUpdateListener on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public final class TractsFetchTask extends AsyncTask<Void, Void, Void> {
    private int status = 0;
    private String response = "";
    private TractUpdateListener listener;
    private Context context;

    public TractsFetchTask(TractUpdateListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Any exception from the download, the reading or the file write sets status 1. Only
            // status is passed to the listener, and response stays in the task.
            String response = ResponseReader.readString(NetworkUtils.openGzipStream("http://data.example/WebService" +
             "/getdata.ashx?select_tracts=ok"));
            FileStorage.writeFile(context, "But", "GetTracts.json", response);

            this.response = response;
        } catch (Exception e) {
            status = 1;
            this.response = "Une erreur est survenue.";
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void results) {
        listener.onTractUpdateResult(status);
        super.onPostExecute(results);
    }
}
