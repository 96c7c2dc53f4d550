package unnamed;

import java.util.Hashtable;

/**
 * Représente une visite à un événement.
 */
public class EventVisit extends Visit
{
	private String eventName;
	
	
	/**
	 * Constructeur.
	 */
	public EventVisit(String viewCode, String eventName, Hashtable<String, String> properties) {
		super(viewCode, properties);
		this.eventName = eventName;
	}
	
	
	/**
	 * Constructeur sans initialisation de la date.
	 */
	public EventVisit(String viewCode, String eventName, Hashtable<String, String> properties, byte nothing) {
		
		// The byte argument only selects the overload. Its value is ignored and date stays null.
		super(viewCode, properties, (byte)0);
		this.eventName = eventName;
	}
	
	
	/**
	 * Retourne le nom de l'événement correspondant à la visite.
	 */
	public final String getEventName()
	{
		return this.eventName;
	}
}
