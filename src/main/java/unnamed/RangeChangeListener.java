package unnamed;

import java.text.DecimalFormat;

final class RangeChangeListener implements PairCallback {
    final ProductListFragment owner;

    RangeChangeListener(ProductListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object minValue, Object maxValue) {
        // RangeSeekBar<Double> delivers Double values; any other type fails this cast.
        Double rawMinValue = (Double) minValue;
        Double rawMaxValue = (Double) maxValue;
        owner.minPriceView.setText(new DecimalFormat("#.##").format(rawMinValue) + "€");
        owner.maxPriceView.setText(new DecimalFormat("#.##").format(rawMaxValue) + "€");
        // Read later by PriceClickListener and updateProductList.
        owner.selectedMinPrice = rawMinValue;
        owner.selectedMaxPrice = rawMaxValue;
    }
}
