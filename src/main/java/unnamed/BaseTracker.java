package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * Classe de base pour les trackers.
 */
abstract class BaseTracker {
	
	protected Context context;
	
	protected Handler handler;
	
	
	/**
	 * Constructeur. 
	 * @param context	Le contexte applicatif.
	 */
	protected BaseTracker(Context context) 
	{
		this.context = context;
		// Bound to the main looper, so work posted through it runs on the UI thread whichever
		// thread built the tracker.
		this.handler = new Handler(Looper.getMainLooper());
	}
	
	
	/**
	 * Envoi une requête vers le serveur.
	 * @param url		L'adresse d'un point d'entrée du web service.
	 * @param json		L'objet de données à envoyer au serveur.
	 * @return La réponse du serveur.
	 */
	protected static HttpResponse sendRequest(String url, JSONObject json) throws IOException
	{
		// Blocking network call. Any exception thrown inside, checked or not, leaves unchanged, so
		// callers can still catch SocketTimeoutException and the like.
		try 
		{
			// Conversion de l'objet JSON en tableau d'octets compressé.
			byte[] byteArray = compress(json.toString().getBytes("UTF8"));
			
			// Encoder les données pour l'URL.
			String params = "?data=" + URLEncoder.encode(HexEncoder.encode(byteArray));
			
			// Paramètres HTTP.
			BasicHttpParams httpParams = new BasicHttpParams();
			// Both the connect wait and the read wait are capped at 4000 ms.
			HttpConnectionParams.setConnectionTimeout(httpParams, 4000);
			HttpConnectionParams.setSoTimeout(httpParams, 4000);
	
			// Envoi de la requête au serveur.
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse;
			
			// The limit counts only the query string, "?data=" included, not the URL. Larger
			// payloads go as a POST body holding the raw compressed bytes, without hex or URL
			// encoding.
			if(params.length() < 2000)
			{
				httpResponse = httpClient.execute(new HttpGet(url + params));
			}
			else
			{
				HttpPost httpRequest = new HttpPost(url);
				httpRequest.setEntity(new ByteArrayEntity(byteArray));
				httpResponse = httpClient.execute(httpRequest);
			}
			
			return httpResponse;
		}
		catch(Throwable thr) 
		{
			// rethrowUnchecked never returns; the throw only tells the compiler this path ends.
			throw rethrowUnchecked(thr);
		}
	}
	
	
	/**
	 * Détermine si l'appareil est connecté à Internet. 
	 * @param context	Le contexte applicatif.
	 * @return Si l'appareil est connecté à internet.
	 */
	protected static boolean isNetworkAvailable(Context context)
	{
		// True when Wi-Fi or mobile is connected or still connecting; a missing NetworkInfo counts
		// as down.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		// Wifi, 3G ou 2G.
		boolean connectedState = ((mobile != null) ? mobile.isConnectedOrConnecting() : false)
				|| (wifi != null && wifi.isConnectedOrConnecting());
		
		return connectedState;
	}
	
	
	/**
	 * Compresse des données en gzip.
	 * @param source	Le tableau d'octets à compresser.
     * @return Le tableau d'octets compressé.
	 * @throws IOException
	 */
	protected static byte[] compress(byte[] source) throws IOException
	{	
		// Output is a 4-byte little-endian length of the uncompressed input, followed by the gzip
		// stream. Closing first writes the gzip trailer before the bytes are read.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStream ostream = new GZIPOutputStream(baos);
		ostream.write(source);
		ostream.flush();
		ostream.close();
				
		// Prévoir 4 octets pour la taille originale. 
		byte[] b = new byte[baos.toByteArray().length + 4];
		
		int valueIn = source.length;
		byte[] intBuffer = new byte[4];
		// Each shift isolates one byte, lowest first at index 0. For 300 (0x12C) this gives 0x2C,
		// 0x01, 0x00, 0x00.
		intBuffer[3] = (byte)(valueIn >> 24); 
		intBuffer[2] = (byte)(valueIn << 8 >> 24);
		intBuffer[1] = (byte)(valueIn << 16 >> 24);
		intBuffer[0] = (byte)(valueIn << 24 >> 24);
		
		ByteBuffer buff = ByteBuffer.wrap(b, 0, b.length);
		buff.put(intBuffer);
		buff.put(baos.toByteArray());
		
		return b;
	}

	
	/**
	 * The cast to T is erased, so the throwable propagates as is, without wrapping and without a
	 * checked-exception declaration.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
		throw (T)t;
	}
}
