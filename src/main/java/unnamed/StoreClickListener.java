/*
 * StoreListFragment casts its hosting activity to this and passes each tapped row's store.
 */
package unnamed;

public interface StoreClickListener {

    void onStoreClicked(Store store);
}
