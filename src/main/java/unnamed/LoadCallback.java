package unnamed;

/**
 * Receives a category whose children are to be shown, or the url of a leaf category's products.
 */
public interface LoadCallback {

    void onCategorySelected(Category category);

    void onProductSelected(String url);
}
