package unnamed;

/**
 * Told by CartAdapter when the user removes the cart row of a product.
 */
public interface CartUpdateListener {
	void onCartUpdated(int productId);
}
