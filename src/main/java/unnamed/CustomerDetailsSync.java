/*
 * Synchronizes customer detail attributes with a remote service in either direction. fetchDetails
 * sends the application GUID and customer token, reads the server's copy and compares its
 * last_update_date with DeviceSession's local timestamp; it then either copies the server values
 * into DeviceSession through applyCustomerDetails or calls uploadDetails, which sends the local
 * attributes plus a SHA-1 hash over the token and the sorted attributes. Both directions share the
 * AppSession and DeviceSession singletons and the request helpers inherited from BaseTracker.
 * Upload outcomes reach the optional ResultReceiver with action 4; network failures during a fetch
 * produce no callback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomerDetailsSync extends BaseTracker
{
    /**
     * Optional; when null, every outcome is dropped silently, because each callback checks it
     * first.
     */
    private ResultReceiver resultReceiver;
    /**
     * Builds the upload body: application GUID, customer token, a customerDetails object with
     * every attribute plus a fresh last_update_date, and a "timestamp" field that holds a SHA-1
     * hash. A JSONException on any field is printed and that field is left out, but the request
     * object is still returned.
     */
    private static JSONObject buildCustomerRequest(Hashtable<String, String> attributes)
    {
        JSONObject request = new JSONObject();
        try
        {
            request.put("applicationGUID", AppSession.getInstance().applicationGuid);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            request.put("customerIdentifier", DeviceSession.getInstance().token);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // With null attributes the body carries no customerDetails, the local timestamp is left
        // untouched, and the hash covers the token alone.
        if (attributes != null)
        {
            JSONObject detailsJson = new JSONObject();
            Enumeration<String> keys = attributes.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                try
                {
                    detailsJson.put(key, attributes.get(key));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            // Side effect: marks the local copy as updated now, and fetchDetails later compares
            // this against the server's last_update_date, parsed there with the same pattern as
            // the one below.
            DeviceSession.getInstance().timestamp = new Date();
            String lastUpdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(DeviceSession.getInstance().timestamp);
            try
            {
                detailsJson.put("last_update_date", lastUpdate);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                request.put("customerDetails", detailsJson);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            String token = DeviceSession.getInstance().token;
            String objectsString = "";
            if (attributes != null)
            {
                // keys and values concatenated in sorted key order
                TreeMap<String, String> sorted = new TreeMap<String, String>(attributes);
                // A TreeMap yields both keys and values in ascending key order, so these two
                // iterators stay paired. For attributes {b=2, a=1} the string becomes "a1b2", and
                // the hash input is the token followed by "a1b2".
                Iterator<String> keyIterator = sorted.keySet().iterator();
                Iterator<String> valueIterator = sorted.values().iterator();
                while (keyIterator.hasNext()) {
                    objectsString = objectsString + keyIterator.next() + valueIterator.next();
                }
            }
            request.put("timestamp", Sha1Hash.digest(token, objectsString));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return request;
    }
    /**
     * Sends result code 100 with action 4 and the given error code. The codes used in this class
     * are 0 for a timeout, 1 for no network, 2 for HTTP 500, 3 for I/O errors or any other status,
     * and 4 for HTTP 406.
     */
    private void reportError(int code)
    {
        if (this.resultReceiver != null)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("com.android.phoceis.vision.action", 4);
            bundle.putInt("com.android.phoceis.vision.errorcode", code);
            this.resultReceiver.send(100, bundle);
        }
    }
    /**
     * Copies every server field that getString can read into DeviceSession.attributes, overwriting
     * same-named local values and including last_update_date itself; a key that fails is printed
     * and skipped. The local timestamp is then set to now, so the next fetch compares the server
     * date against this moment.
     */
    private static void applyCustomerDetails(JSONObject session)
    {
        Iterator<String> allProperties = session.keys();
        String currentKey;
        while (allProperties.hasNext())
        {
            currentKey = allProperties.next();
            try
            {
                DeviceSession deviceSession = DeviceSession.getInstance();
                String value = session.getString(currentKey);
                deviceSession.active = true;
                deviceSession.attributes.put(currentKey, value);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        DeviceSession.getInstance().timestamp = new Date();
    }
    /**
     * Builds the fetch body with only the application GUID and the customer token; no hash is
     * included for reads.
     */
    private static JSONObject buildIdentityRequest()
    {
        JSONObject request = new JSONObject();
        try
        {
            request.put("applicationGUID", AppSession.getInstance().applicationGuid);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            request.put("customerIdentifier", DeviceSession.getInstance().token);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return request;
    }
    /**
     * Sends the current local attributes. On HTTP 200 it clears DeviceSession.active and sends
     * code 99 with action 4; every other outcome goes through reportError.
     */
    public final void uploadDetails()
    {
        if (!isNetworkAvailable(this.context))
        {
            reportError(1);
        }
        else
        {
            JSONObject request = buildCustomerRequest(DeviceSession.getInstance().attributes);
            HttpResponse httpResponse = null;
            try
            {
                // The timeout catches must come before IOException because both exception types
                // are IOException subclasses; in every failure case httpResponse stays null, so
                // only the error callback fires.
                httpResponse = sendRequest("https://analytics.example/registerCustomersDetails.ashx", request);
            }
            catch (SocketTimeoutException e)
            {
                reportError(0);
            }
            catch (ConnectTimeoutException e)
            {
                reportError(0);
            }
            catch (UnsupportedEncodingException e)
            {
                reportError(3);
            }
            catch (IOException e)
            {
                reportError(3);
            }
            if (httpResponse != null)
            {
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                switch (statusCode)
                {
                    case 500:
                        reportError(2);
                        break;
                    case 406:
                        reportError(4);
                        break;
                    case 200:
                        DeviceSession.getInstance().active = false;
                        if (this.resultReceiver != null)
                        {
                            Bundle bundle = new Bundle();
                            bundle.putInt("com.android.phoceis.vision.action", 4);
                            this.resultReceiver.send(99, bundle);
                        }
                        break;
                    default:
                        reportError(3);
                        break;
                }
            }
        }
    }
    /**
     * Reads the server copy and resolves it against local state, possibly calling uploadDetails
     * and so making a second request within the same call. With no network, on a transport
     * failure, or on any status other than 200, it returns with no callback and no change.
     */
    public final void fetchDetails()
    {
        if (isNetworkAvailable(this.context))
        {
            JSONObject request = buildIdentityRequest();
            HttpResponse httpResponse = null;
            try
            {
                httpResponse = sendRequest("https://analytics.example/getCustomersDetails.ashx", request);
            }
            catch (SocketTimeoutException e)
            {
                // fetch failures are ignored
            }
            catch (ConnectTimeoutException e)
            {
            }
            catch (UnsupportedEncodingException e)
            {
            }
            catch (IOException e)
            {
            }
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200)
            {
                InputStream os;
                String response = null;
                try {
                    os = httpResponse.getEntity().getContent();
                    StringBuilder sb = new StringBuilder();
                    String line;
                    try {
                        // readLine drops line terminators, so a multi-line body is joined into one
                        // string; the JSON still parses, because line breaks there are only
                        // whitespace.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(os));
                        line = "";

                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        response = sb.toString();
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }catch (Exception ex)  {
                    ex.printStackTrace();
                }

                JSONObject details = null;
                if (response != null) {
                    try {
                        details = new JSONObject(response);
                    }catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                // A body that cannot be read or parsed falls to the else branch and triggers an
                // upload, and so does a missing last_update_date, through the JSONException catch
                // below.
                if (details != null)
                {
                    try {
                        String lastUpdated = details.getString("last_update_date");
                        SimpleDateFormat providerDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date lastUpdatedDate = null;
                        try {
                            lastUpdatedDate = providerDateFormat.parse(lastUpdated);
                        }catch (ParseException e)   {
                            // lastUpdatedDate stays null
                        }
                        DeviceSession session = DeviceSession.getInstance();
                        // Without a local timestamp the server copy always wins. An unparsable
                        // server date counts as older, as a missing one does.
                        int compResult = -1;
                        if (session.timestamp != null) {
                            // compareTo is negative only when the local timestamp is earlier:
                            // local 10:00:05 against server 10:00:00 gives a positive result and
                            // an upload, while local 09:59:59 gives a negative one and the server
                            // values are applied.
                            compResult = lastUpdatedDate == null ? 1 : session.timestamp.compareTo(lastUpdatedDate);
                        }
                        // local details are at least as recent: push them, else take the server's
                        if (compResult >= 0) {
                            uploadDetails();

                        }else {
                            applyCustomerDetails(details);
                        }
                    }catch (JSONException ex) {
                        uploadDetails();
                    }
                }else {
                    uploadDetails();
                }
            }
        }
    }

    public CustomerDetailsSync(Context context_, ResultReceiver resultReceiver_)
    {
        super(context_);
        this.resultReceiver = resultReceiver_;
    }
}
