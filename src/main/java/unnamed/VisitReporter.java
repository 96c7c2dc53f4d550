/*
 * Sends stored visits to the tracking web service and reports the outcome through a
 * ResultReceiver, always with action 2. reportVisits checks connectivity, loads visits from
 * EventStore, builds the payload with buildPayload and sends it through BaseTracker.sendRequest.
 * The HTTP status then decides what happens to the stored rows: a 200 deletes events dated before
 * sentDate, a 406 empties both event tables, and anything else keeps them for a later attempt.
 * Result codes are 99 for success, 100 for an error with an error code, and 101 when nothing was
 * stored.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe permettant d'envoyer les évenements au serveur.
 */
public final class VisitReporter extends BaseTracker {

	/**
	 * May be null; every send below checks it first, so results are then just dropped.
	 */
	ResultReceiver receiver;
	/**
	 * Number of visits in the last payload, reported as numberofevents on success.
	 */
	private int visitCount;
	/**
	 * Moment taken just after the payload is built; a 200 response deletes events dated before it.
	 */
	private Date sentDate;
	
	
	/**
	 * Constructeur. 
	 * @param context		Le contexte applicatif.
	 * @param receiver		Le gestionnaire de rappel du résultat.
	 */
	public VisitReporter(Context context, ResultReceiver receiver)
	{
		super(context);
		this.receiver = receiver;
	}

	
	/**
	 * Crée le document JSON qui sera envoyé au serveur.
	 * @param events	La liste des événements à envoyer. 
	 * @return L'objet de données à envoyer au serveur.
	 */
	private JSONObject buildPayload(ArrayList<Visit> events, String appGuid)
	{
		// Each put is wrapped separately so one failing key does not stop the others from being
		// added.
		JSONObject  json = new JSONObject();
		JSONObject  jsonEventDetails;
		
		try {
			json.put("type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Le timestamp est calculé sur la concaténation de : SessionGUID + senderKey.
		try 
		{
			String timestamp = null;
			
			// The hash gets the session GUID and application GUID concatenated, plus the caller's
			// appGuid; if hashing fails the timestamp key is simply absent.
			timestamp = Sha1Hash.digest(AppSession.getInstance().sessionGuid + AppSession.getInstance().applicationGuid, appGuid);
			json.put("timestamp", timestamp);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			json.put("applicationGUID", AppSession.getInstance().applicationGuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			json.put("sessionGUID", AppSession.getInstance().sessionGuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// nid is sent only when the session has one.
		if(AppSession.getInstance().nid != null)
		{
			try {
				json.put("nid", AppSession.getInstance().nid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		try	{
			String deviceIdentifier = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
			json.put("deviceIdentifier", deviceIdentifier);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Créer la liste des visites dans un tableau JSON.
		JSONArray jsonVisits = new JSONArray();
		JSONObject jsonVisit;

		for(Visit visit : events) 
		{
			jsonVisit = new JSONObject();		
			
			try	{
				jsonVisit.put("viewCode", visit.viewCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// ZZZ yields a numeric offset such as +0100; the formatter uses the device's default
			// locale and time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ");

			try {
				jsonVisit.put("date", dateFormat.format(visit.date));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Coordinates are written only as a pair; one null leaves both out.
			if(visit.latitude != null && visit.longitude != null)
			{
				try {
					jsonVisit.put("longitude", visit.longitude.doubleValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					jsonVisit.put("latitude", visit.latitude.doubleValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				
			try {
				jsonVisit.put("isWIFI", visit.wifi);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String eventName;
			
			// Exact class test: a subclass of EventVisit would not get an eventName.
			if(visit.getClass() == EventVisit.class)
			{
				eventName = ((EventVisit)visit).getEventName();
				
				try {
					jsonVisit.put("eventName", eventName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Les détails de l'événement.
			if(!visit.details.isEmpty())
			{
				// eventDetails is added only when the visit has at least one detail; values are
				// written as strings.
				jsonEventDetails = new JSONObject();
				
				// Hashtable enumeration order is unspecified, so key order in the JSON can vary.
				for (Enumeration<String> keys = visit.details.keys(); keys.hasMoreElements();)
				{
					String key = (String)keys.nextElement();
					
					try {
						jsonEventDetails.put(key, (String)visit.details.get(key));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				try {
					jsonVisit.put("eventDetails", jsonEventDetails);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Ajouter la visite au tableau.
			jsonVisits.put(jsonVisit);
		}

		// Ajouter le tableau des visites.
		try {
			json.put("visits", jsonVisits);
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
		return json;
	}
	
	
	/**
	 * Alerte l'application qu'un problème est survenu.
	 * @param errorCode		Le code de l'erreur.
	 */
	private void sendError(int errorCode)
	{
		// Error codes used in this class: 0 timeout, 1 no network, 2 HTTP 500, 3 other I/O failure
		// or unexpected status, 4 HTTP 406.
		if(this.receiver != null) {
			
			Bundle bundle = new Bundle();
			bundle.putInt("com.android.phoceis.vision.action", 2);
			bundle.putInt("com.android.phoceis.vision.errorcode", errorCode);
			this.receiver.send(100, bundle);
		}
	}
	
	
	/**
	 * Envoi les transitions de vues enregistrées au serveur. 
	 * N'envoi pas les données si l'appareil n'est pas connecté à Internet.
	 */
	public final void reportVisits(String appGuid)
	{
		// Est-ce qu'on a un appareil branché internet?
		if(!isNetworkAvailable(this.context)) 
		{
			this.sendError(1);
			return;
		}
		else
		{		
			// The database is opened only to load events and closed again before the network call.
			EventStore db = new EventStore(this.context);
			db.open();
			
			ArrayList<Visit> events = db.loadEvents();
			
			db.dbHelper.close();
			
			// Nothing stored: reply 101 and send no request.
			if(events.size() == 0)
			{	
				if(this.receiver != null) {
					
					Bundle bundle = new Bundle();
					bundle.putInt("com.android.phoceis.vision.action", 2);
					this.receiver.send(101, bundle);
				}
				
				return;
			}
			else
			{
				// L'URL du webservice.
				final String eventsUrl = "https://tracking.example/registerNavigation.ashx";
				this.visitCount = events.size();
				
				JSONObject detailsJSON = this.buildPayload(events, appGuid);
				this.sentDate = new Date();
				
				HttpResponse response = null;
				
				try 
				{
					// On a caught exception response stays null, so no status handling or deletion
					// happens and the events stay stored; other unchecked failures from
					// sendRequest propagate to the caller.
					response = BaseTracker.sendRequest(eventsUrl, detailsJSON);
				}
				catch (SocketTimeoutException e) {
					
					this.sendError(0);
				}
				catch (ConnectTimeoutException e) {
					
					this.sendError(0);
				}
				catch (UnsupportedEncodingException e) {
					
					this.sendError(3);
				}
				catch (IOException e) {
					
					this.sendError(3);
				}
				
				if (response != null)
				{
					int statusCode = response.getStatusLine().getStatusCode();
				
					switch(statusCode){
					
						case 500:
							this.sendError(2);
							break;
							
						case 406:
						{
							// Donnée invalide, vidons la base.
							db.open();
							// Both tables are cleared in one transaction so they are emptied
							// together.
							db.database.beginTransaction();
							
							db.database.delete("events", null, null);
							db.database.delete("events_details", null, null);
							db.database.setTransactionSuccessful();
							db.database.endTransaction();
							db.dbHelper.close();

							this.sendError(4);
							break;
						}
						
						case 200:
						{	
							db.open();
							// Only events older than sentDate are removed.
							db.deleteEventsBefore(this.sentDate);
							db.dbHelper.close();
							
							if(this.receiver != null) {
								
								Bundle bundle = new Bundle();
								bundle.putInt("com.android.phoceis.vision.action", 2);
								bundle.putInt("com.android.phoceis.vision.numberofevents", this.visitCount);
								this.receiver.send(99, bundle);
							}
							
							break;
						}
						default:
							// Any other status, 404 or 302 for example, is reported as error 3 and
							// keeps the events.
							this.sendError(3);
							break;
					}
				}
			}
		}
	}
}
