/*
 * StoreDetailFragment casts its hosting activity to this and reports the store whose select button
 * was pressed.
 */
package unnamed;

public interface StoreSelectListener {

    void onStoreSelected(Store store);
}
