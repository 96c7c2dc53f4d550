/*
 * Reports the end of a navigation session to the analytics service. send checks connectivity,
 * builds a type 3 JSON body with the session identifiers, device details and an end time, converts
 * it to UTF-8 bytes, passes them through the inherited compress, and posts the result. The outcome
 * reaches the optional ResultReceiver with action 6: code 99 on HTTP 200, otherwise code 100 with
 * an error code. It reads the same AppSession GUIDs and nid as NavigationStartReporter, which
 * posts to the same endpoint.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class NavigationEndReporter extends BaseTracker
{
  ResultReceiver resultReceiver;

  /**
   * Error codes used here are 1 for no network, 2 for HTTP 500, 4 for HTTP 406, and 3 for
   * transport failures or any other status; this class never sends code 0.
   */
  private void reportError(int code) {
    if (resultReceiver != null) {
      Bundle bundle = new Bundle();
      bundle.putInt("com.android.phoceis.vision.action", 6);
      bundle.putInt("com.android.phoceis.vision.errorcode", code);
      resultReceiver.send(100, bundle);
    }
  }

  private JSONObject buildRequest()
  {
    // Starts from an empty PackageInfo so that a failed lookup still leaves an object; appversion
    // then comes out as "0", the default versionCode.
    PackageInfo packageInfo = new PackageInfo();
    try {
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("type", 3);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      jsonObject.put("applicationGUID", AppSession.getInstance().applicationGuid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      jsonObject.put("sessionGUID", AppSession.getInstance().sessionGuid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      jsonObject.put("deviceIdentifier", Settings.Secure.getString(context.getContentResolver(), "android_id"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      jsonObject.put("appversion", String.valueOf(packageInfo.versionCode));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      // Local time followed by a numeric zone offset such as +0100.
      jsonObject.put("dateend", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ").format(new Date()));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    JSONObject deviceJson = new JSONObject();
    try {
      deviceJson.put("OS", "Android");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      deviceJson.put("OSVersion", Build.VERSION.RELEASE);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      deviceJson.put("manufacturer", Build.MANUFACTURER);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      deviceJson.put("model", Build.MODEL);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      jsonObject.put("device", deviceJson);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // nid is sent only when it is set; otherwise the key is absent rather than null.
    if (AppSession.getInstance().nid != null) {
      try {
        jsonObject.put("nid", AppSession.getInstance().nid);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return jsonObject;
  }

  public NavigationEndReporter(Context context_, ResultReceiver resultReceiver_)
  {
    super(context_);
    this.resultReceiver = resultReceiver_;
  }

  /**
   * Runs synchronously and delivers at most one callback per call.
   */
  public final void send() {
    HttpResponse httpResponse = null;
    // Without network it reports code 1 and builds nothing.
    if (!isNetworkAvailable(context)) {
      reportError(1);
    } else {
      JSONObject jsonObject = buildRequest();
      byte[] compressedData = null;
      try {
        compressedData = compress(jsonObject.toString().getBytes("UTF8"));
      }
      catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Each call uses a fresh client with default parameters.
      HttpPost httpPost = new HttpPost("https://analytics.example/registerNavigation.ashx");
      httpPost.setEntity(new ByteArrayEntity(compressedData));
      HttpClient httpClient = new DefaultHttpClient();
      try {
        // Transport exceptions report error 3. httpResponse stays null, so no other callback follows.
        httpResponse = httpClient.execute(httpPost);
      }
      catch (ClientProtocolException e) {
        reportError(3);
      } catch (IOException e) {
        reportError(3);
      }
      if (httpResponse != null)
        switch (httpResponse.getStatusLine().getStatusCode()) {
          case 500:
            reportError(2);
            break;
          case 406:
            reportError(4);
            break;
          case 200:
            if (resultReceiver != null) {
              Bundle bundle = new Bundle();
              bundle.putInt("com.android.phoceis.vision.action", 6);
              resultReceiver.send(99, bundle);
            }break;
          default:
            reportError(3);
        }
    }
  }
}
