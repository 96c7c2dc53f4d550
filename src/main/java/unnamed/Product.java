package unnamed;

/**
 * One product of a catalog list, built by ProductListFragment from a ProductDetails and the
 * attribute codes of the list. Values are kept as the catalog gives them, as text.
 */
public final class Product {
	public int id;
	public String code;
	public String ean;
	public String photo;
	public String name;
	public String price;
	public String discountedPrice;
	public String videoUrl;
	public String video360Url;
	public String ecoTaxe;
	public String ecoMobilier;

	public Product(int id, String code, String ean, String photo, String name, String price,
			String discountedPrice, String videoUrl, String video360Url, String ecoTaxe,
			String ecoMobilier) {
		this.id = id;
		this.code = code;
		this.ean = ean;
		this.photo = photo;
		this.name = name;
		this.price = price;
		this.discountedPrice = discountedPrice;
		this.videoUrl = videoUrl;
		this.video360Url = video360Url;
		this.ecoTaxe = ecoTaxe;
		this.ecoMobilier = ecoMobilier;
	}
}
