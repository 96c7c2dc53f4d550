/*
 * Registers a push address with the analytics service through an HTTP GET whose query string
 * carries the application GUID, the android_id, device details, the SIM operator name and the
 * address. register stores the address, checks connectivity, sends the request with 4000 ms
 * connect and read timeouts, and maps the outcome to the ResultReceiver callbacks described on the
 * class.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Error callbacks use result code 100 and success uses 99, both with action 7. The error bundle
 * also carries the push address being registered.
 */
public final class PushAddressRegistrar extends BaseTracker
{
  /**
   * Ends in "?" so register can append the first parameter directly; every later parameter starts
   * with "&".
   */
  String registerUrl = "https://analytics.example/registerPushAdress.ashx?";
  String pushAddress;
  ResultReceiver resultReceiver;

  private void reportError(int code)
  {
    if (resultReceiver != null)
    {
      Bundle bundle = new Bundle();
      bundle.putInt("com.android.phoceis.vision.action", 7);
      bundle.putInt("com.android.phoceis.vision.errorcode", code);
      bundle.putString("com.android.phoceis.vision.pushaddress", pushAddress);
      resultReceiver.send(100, bundle);
    }
  }

  /**
   * A parameter value in URL encoding, with spaces first rewritten as "-", so "A B" becomes "A-B";
   * null becomes "null".
   */
  private static String encode(String value)
  {
    try
    {
      return URLEncoder.encode(String.valueOf(value).replace(' ', '-'), "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public PushAddressRegistrar(Context context_, ResultReceiver resultReceiver_)
  {
    super(context_);
    this.resultReceiver = resultReceiver_;
  }

  public final void register(String pushAddress_)
  {
    // Assigned before the network check, so even the code 1 error bundle carries this address
    // rather than one from an earlier call.
    pushAddress = pushAddress_;
    if (!isNetworkAvailable(context))
      reportError(1);
    else
    {
      // "phone" is the telephony service name; getSimOperatorName may be empty when no SIM is
      // present, and encode passes that through as an empty value.
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
      // OS=Android is the only value added without encode; every other value passes through it, so
      // the URL holds no raw spaces.
      String url = registerUrl + "applicationGUID=" + encode(AppSession.getInstance().applicationGuid) + "&deviceIdentifier=" + encode(Settings.Secure.getString(context.getContentResolver(), "android_id")) + "&OS=Android&manufacturer=" + encode(Build.MANUFACTURER) + "&model=" + encode(Build.MODEL) + "&OSVersion=" + encode(Build.VERSION.RELEASE) + "&carrier=" + encode(telephonyManager.getSimOperatorName()) + "&pushAdress=" + encode(pushAddress);
      HttpResponse response = null;
      BasicHttpParams basicHttpParams = new BasicHttpParams();
      // Both limits are 4000 ms, so a slow server ends in SocketTimeoutException or
      // ConnectTimeoutException, and so in error code 0.
      HttpConnectionParams.setConnectionTimeout(basicHttpParams, 4000);
      HttpConnectionParams.setSoTimeout(basicHttpParams, 4000);
      HttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
      // The timeout catches come before IOException because both types are IOException subclasses;
      // any exception leaves response null, so no status callback follows.
      try
      {
        response = defaultHttpClient.execute(new HttpGet(url));
      }
      catch (SocketTimeoutException e)
      {
        reportError(0);
      }
      catch (ConnectTimeoutException e2)
      {
        reportError(0);
      }
      catch (ClientProtocolException e3)
      {
        reportError(3);
      }
      catch (IOException e3)
      {
        reportError(3);
      }
      if (response != null)
        switch (response.getStatusLine().getStatusCode())
        {
          case 500:
            reportError(2);
            break;
          case 406:
            reportError(4);
            break;
          case 200:
            if (resultReceiver != null)
            {
              Bundle bundle = new Bundle();
              bundle.putInt("com.android.phoceis.vision.action", 7);
              resultReceiver.send(99, bundle);
            }
            break;
          default:
            reportError(3);
            break;
        }
    }
  }
}
