package unnamed;

/**
 * Les détails d'un lieu.
 */
public final class Place {
	
	public String address;
	public double latitude;
	public double longitude;
	public double altitude;
	public int id;
	public String name;
	public int type;
	public int status;
	private int level;
	

	/**
	 * Constructeur. 
	 */
	public Place() {}
	
	
	/**
	 * Constructeur. 
	 * @param id			L'ID du lieu.
	 * @param name			Le nom du lieu.
	 * @param address		L'adresse du lieu.
	 * @param latitude		La latitude.
	 * @param longitude		La longitude.
	 * @param altitude		L'altitude.
	 */
	public Place(int id, String name, String address, double latitude, double longitude, double altitude)
	{
		this.id = id;
		// This constructor sets type and status to 1 and level to 3. The no-arg one leaves them 0.
		this.type = 1;
		this.name = name;
		this.address = address;
		this.latitude = latitude;
		this.status = 1;
		this.level = 3;
		this.longitude = longitude;
		this.altitude = altitude;
	}
}
