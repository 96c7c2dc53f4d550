package unnamed;

/**
 * One ambiance of a style, as AmbianceDao reads it from database_phoceis_but_ambiance.
 */
public final class Ambiance {

    public String name;
    public String smartphoneImageUrl;
    public int styleId;
    public String label;
    public String description;
    public String largeImageUrl;
    public String id;
    public String thumbImageUrl;

    public int distanceRank;
}
