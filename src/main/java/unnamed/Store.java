package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implémentation d'un magasin.
 */
public final class Store implements Serializable, Comparable {

	private int storeId;
	private String name;
	private String shortName;
	private String department;
	private double longitude;
	private double latitude;
	private double distance;
	private String address;
	private String postalCode;
	private String phone;
	private String city;
	private String manager;
	private String furnitureService;
	private String tvService;
	private String fax;
	private ArrayList<String> openingHours;

	
	/**
	 * Constructeur.
	 */
	public Store() {}
	
	
	/**
	 * Constructeur.
	 * @param data		Le JSONObject représentant un magasin.
	 */
	public Store(JSONObject data) throws JSONException 
	{	
		// A missing required key, "horaires" included, throws JSONException out of the
		// constructor, and no Store is built.
		this.storeId = data.getInt("IDMagasin");
		this.name = data.getString("nom");
		this.shortName = data.getString("nomCourt");
		this.department = data.getString("Departement");
		this.longitude = data.getDouble("longitude");
		this.latitude = data.getDouble("latitude");
		this.address = data.getString("adresse");
		this.postalCode = data.getString("codePostal");
		this.phone = data.getString("tel");
		this.city = data.getString("ville");
		
		// Optional keys: absent or JSON null leaves the field null.
		if(!data.isNull("responsable")) {
			this.manager = data.getString("responsable");
		}
		
		if(!data.isNull("savMobilier")) {
			this.furnitureService = data.getString("savMobilier");
		}
		
		if(!data.isNull("savTV")) {
			this.tvService = data.getString("savTV");
		}
		
		if(!data.isNull("fax")) {
			this.fax = data.getString("fax");
		}
		
		ArrayList<String> openingHours = new ArrayList<String>();
		// Hours keep server order. An empty array gives an empty list, never null.
		JSONArray jsonHours = data.getJSONArray("horaires");
		
		for(int i = 0; i < jsonHours.length(); i++) {
			
			openingHours.add(jsonHours.getString(i));
		}
		
		this.openingHours = openingHours;
		// Distance stays -1 (unknown, no label) until setDistance is called, so sorting before that
		// finds every store equal.
		this.distance = -1;
	}
	
	
	/**
	 * Retourne l'identifiant du magasin.
	 */
	public final int getStoreId()
	{
		return this.storeId;
	}
	
	
	/**
	 * Spécifie la distance entre l'utilisateur et le magasin.
	 * @param value		La distance entre l'utilisateur et le magasin.
	 */
	public final void setDistance(double value)
	{
		this.distance = value;
	}
	
	
	/**
	 * Retourne le nom du magasin.
	 */
	public final String getName()
	{
		return this.name;
	}
	
	
	/**
	 * Retourne l'adresse du magasin.
	 */
	public final String getAddress()
	{
		return this.address;
	}
	
	
	/**
	 * Retourne la ville dans laquelle se situe le magasin.
	 */
	public final String getCity()
	{
		return this.city;
	}
	
	
	/**
	 * Retourne le code postal du magasin.
	 */
	public final String getPostalCode()
	{
		return this.postalCode;
	}
	
	
	/**
	 * Retourne le numéro de téléphone du magasin.
	 */
	public final String getPhone()
	{
		return this.phone;
	}
	
	
	/**
	 * Retourne les horraires d'ouverture du magasin.
	 */
	public final ArrayList<String> getOpeningHours()
	{
		// Returns the stored list itself; changes made by the caller show up in this store.
		return this.openingHours;
	}
	
	
	/**
	 * Retourne la latitude du magasin.
	 */
	public final double getLatitude()
	{
		return this.latitude;
	}
	
	
	/**
	 * Retourne la longitude du magasin.
	 */
	public final double getLongitude()
	{
		return this.longitude;
	}

	
	/**
	 * Retourne la distance entre l'appareil de l'utilisateur et le magasin.
	 */
	public final double getDistance()
	{
		return this.distance;
	}
	
	
	/**
	 * Compare les magasins selon leur distance.
	 */
	@Override
	public final int compareTo(Object arg0) 
	{
		// Ascending by distance: 1.5 against 3.0 returns -1, so nearer stores sort first. A
		// non-Store argument throws ClassCastException.
		Store store = (Store)arg0;
		if(store.distance > this.distance){
			return -1;
		}
		else if(store.distance == this.distance){
			return 0;
		}
		else{
			return 1;
		}
	}
}
