package unnamed;

/**
 * One product of an ambiance, as stored in database_phoceis_but_product_ambiance. Every field is
 * text, as in the table.
 */
public final class ProductAmbiance {

	public String productId;
	public String ean;
	public String label;
	public String prix;
	public String prixBarre;
	public String urlImage;
	public String urlVisionneuse;
	public String visioUrl360;
	public String ecoTaxe;
	public String ecoMobilier;
}
