package unnamed;

/**
 * Told by ProductUpdateTask when every product of the list has been fetched and stored, or with
 * errorCode 1 and its message when at least one fetch failed.
 */
public interface ProductUpdateListener {
	void onProductUpdateFinished(int errorCode, String errorMessage);
}
