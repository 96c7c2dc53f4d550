/*
 * Downloads style data in the background, saves it as GetStyles.json, and reports status 0 on
 * success or 1 on any exception to a StylesListener.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public final class StylesFetchTask extends AsyncTask<Void, Void, Void> {
    private StylesListener listener;
    private Context context;
    private int status;
    private String response;

    public StylesFetchTask(StylesListener listener, Context activity) {
        this.status = 0;
        this.response = "";
        this.listener = listener;
        this.context = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String response = ResponseReader.readString(
             NetworkUtils.openGzipStream("http://data.example/WebService/getdata.ashx?select_styles=ok"));
            // The file is written before response is assigned, so a failing write leaves the error
            // text in response rather than the downloaded body.
            FileStorage.writeFile(context, "But", "GetStyles.json", response);
            this.response = response;
        } catch (Exception e) {
            status = 1;
            this.response = "Une erreur est survenue.";
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void results) {
        listener.onStylesFetched(status);
        super.onPostExecute(results);
    }
}
