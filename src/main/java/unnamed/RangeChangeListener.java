/*
 * Copies the seek bar's current bounds into ProductListFragment. It shows each bound to at most
 * two decimals with a euro sign, and stores them as the selected prices that PriceClickListener
 * reads.
 */
package unnamed;

import java.text.DecimalFormat;

final class RangeChangeListener implements PairCallback<Double> {
    final ProductListFragment owner;

    RangeChangeListener(ProductListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Double minValue, Double maxValue) {
        owner.minPriceView.setText(new DecimalFormat("#.##").format(minValue) + "€");
        owner.maxPriceView.setText(new DecimalFormat("#.##").format(maxValue) + "€");
        owner.selectedMinPrice = minValue;
        owner.selectedMaxPrice = maxValue;
    }
}
