package unnamed;

/**
 * Receives a loaded Category, or a message when loading fails.
 */
public interface LoadCallback {

    void onCategoryLoaded(Category category);

    void onLoadFailed(String message);
}
