package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe permettant d'enregistrer les détails de l'appareil auprès du serveur.
 */
public final class DeviceRegistrar extends BaseTracker {

	private ResultReceiver receiver;

	
	/**
	 * Constructeur.
	 * @param context		Le contexte applicatif.
	 * @param receiver		Le gestionnaire de rappel du résultat.
	 */
	public DeviceRegistrar(Context context, ResultReceiver receiver)
	{
		super(context);
		this.receiver = receiver;
	}

	
	/**
	 * Alerte l'application qu'un problème est survenu.
	 * @param errorCode		Le code de l'erreur.
	 */
	private void sendError(int errorCode)
	{
		// Errors reach the receiver with result code 100 and action 3. Nothing is reported when no
		// receiver was given.
		if(this.receiver != null) {
			
			Bundle bundle = new Bundle();
			bundle.putInt("com.android.phoceis.vision.action", 3);
			bundle.putInt("com.android.phoceis.vision.errorcode", errorCode);
			this.receiver.send(100, bundle);
		}
	}
	
	
	/**
	 * Crée le document JSON qui sera envoyé au serveur.
	 * @param extras		Des détails optionnels. 
	 * @return L'objet de données à envoyer au serveur.
	 */
	private JSONObject buildRequest(Hashtable<String, String> extras)
	{
		// Each field is set in its own try, so a failing put drops only that field. extras must
		// not be null: it is enumerated below without a check.
		JSONObject json = new JSONObject();
		
		try	{
			json.put("applicationGUID", AppSession.getInstance().applicationGuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try	{
			String deviceIdentifier = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
			json.put("deviceIdentifier", deviceIdentifier);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONObject additionnalDetails = new JSONObject();
		for (Enumeration<String> keys = extras.keys(); keys.hasMoreElements();)
		{
		    String key = (String)keys.nextElement();
		
		    try {
				additionnalDetails.put(key, (String)extras.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		try {
			json.put("deviceApplicationDetails", additionnalDetails);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// Le timestamp est calculé à partir de la clé d'application, puis des clés et valeurs d'extras triées par clé.
		try {

			String senderKey = AppSession.getInstance().applicationGuid;
			String extraDetailsString = new String();
			
			// Trier les clés de la Hashtable.
			if(extras != null)
			{
				// TreeMap orders keys naturally, so {b=2, a=1} gives "a1b2" whatever the Hashtable
				// order. Keys and values iterate in that same order, keeping each value beside its
				// key.
				TreeMap<String, String> sortedExtras = new TreeMap<String, String>(extras);
				
				Iterator<String> keys = sortedExtras.keySet().iterator();
				Iterator<String> values = sortedExtras.values().iterator();
				while(keys.hasNext()){
					
					extraDetailsString += keys.next();
					extraDetailsString += values.next();
				}
	       }
			
			// The value sent as timestamp is this digest, not a time. Reordering or separating the
			// pieces changes it.
			json.put("timestamp", Sha1Hash.digest(senderKey, extraDetailsString));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
		return json;
	}
	
	
	/**
	 * Envoi les détails de l'appareil au serveur. 
	 * N'envoi pas les données si l'appareil n'est pas connecté à Internet.
	 */
	public final void register(Hashtable<String, String> extras)
	{
		// Est-ce qu'on a un appareil branché internet?
		if(!isNetworkAvailable(this.context)) {
			
			// Offline: report code 1 and send nothing.
			this.sendError(1);
			return;
		}
		else
		{
			// L'URL du webservice.
			final String devicesUrl = "https://tracking.example/registerDeviceApplicationsDetails.ashx";

			// Blocking network I/O follows, so call register off the UI thread.
			JSONObject  detailsJSON = this.buildRequest(extras);
			HttpResponse response = null;
			
			try 
			{
				// The timeout catches must precede IOException, their superclass. After any of
				// them, response stays null and no status is handled.
				response = sendRequest(devicesUrl, detailsJSON);
			}
			catch (SocketTimeoutException e) {
				
				sendError(0);
			}
			catch (ConnectTimeoutException e) {
				
				sendError(0);
			}
			catch (UnsupportedEncodingException e) {
				
				sendError(3);
			}
			catch (IOException e) {
				
				sendError(3);
			}
			
			
			if (response != null)
			{
				int statusCode = response.getStatusLine().getStatusCode();
			
				// 500 reports 2, 406 reports 4 and other non-200 codes report 3. 200 reports
				// success with result code 99.
				switch(statusCode){
				
					case 500:
						this.sendError(2);
						break;
					case 406:
						this.sendError(4);
						break;
					case 200:
						// The pending flag is cleared only once the server answers 200.
						SessionState.getInstance().pending = false;
						
						if(this.receiver != null) {
							
							Bundle bundle = new Bundle();
							bundle.putInt("com.android.phoceis.vision.action", 3);
							this.receiver.send(99, bundle);
						}
						
						break;
					default:
						this.sendError(3);
						break;
				}
			}
		}
	}
}
