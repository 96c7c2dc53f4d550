package unnamed;

import java.util.Date;
import java.util.Hashtable;

/**
 * Sessions des différents appareils. 
 */
public final class DeviceSession {

	boolean active = false;
	Hashtable<String, String> attributes = new Hashtable<String, String>();
	String token;
	Date timestamp;
	
	private static DeviceSession instance = null;


	/**
	 * Constructeur. 
	 */
	private DeviceSession() {}
	
	
	/**
	 * Retourne la seule instance de la classe.
	 */
	public static synchronized DeviceSession getInstance()
	{
		// Created on first use; synchronized so concurrent first calls share one instance.
		if (instance == null) {
			instance = new DeviceSession();
		}
		
		return instance;
	}
}
