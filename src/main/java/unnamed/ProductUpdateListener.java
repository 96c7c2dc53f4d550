package unnamed;

/**
 * Told by ProductUpdateTask when every product of the list has been fetched and stored.
 */
public interface ProductUpdateListener {
	void onProductUpdateFinished();
}
