package unnamed;

import java.util.ArrayList;

/**
 * TractFragment calls onCategorySelected with the tapped tract's sequence and categories.
 */
public interface TractListener {

    void onCategorySelected(int idTract, ArrayList<CodedLabel> categories);

    void onProductsSelected(ArrayList<RecordData> records);
}
