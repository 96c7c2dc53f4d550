package unnamed;

import java.util.ArrayList;

/**
 * TractFragment and PromosCategoryFragment call onPromoCategoryLoaded with the tract id and the
 * categories of the next level; PromosCategoryFragment calls onProductsSelected with the products.
 */
public interface TractListener {

    void onPromoCategoryLoaded(int idTract, ArrayList<CodedLabel> categories);

    void onProductsSelected(ArrayList<RecordData> records);
}
