package unnamed;

import java.util.Hashtable;

/**
 * Etat de la session en cours.
 */
public final class SessionState {

	/**
	 * Cleared by DeviceRegistrar after a 200 response.
	 */
	boolean pending = false;
	Hashtable<String, String> extras = new Hashtable<String, String>();
	private static SessionState instance = null;


	/**
	 * Constructeur. 
	 */
	private SessionState() {}
	
	
	/**
	 * Retourne la seule instance de la classe.
	 */
	public static synchronized SessionState getInstance()
	{
		// Created on first use; synchronized so concurrent first calls get the same instance.
		if (instance == null) {
			instance = new SessionState();
		}
		
		return instance;
	}
}
