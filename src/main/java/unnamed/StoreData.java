package unnamed;

/**
 * Plain holder for a store's text fields and its distance rank.
 */
public final class StoreData {

    public String name;
    public String category;
    public int address;
    public String city;
    public String zipcode;
    public String phone;
    public String storeId;
    public String street;

    public int distanceRank;
}
