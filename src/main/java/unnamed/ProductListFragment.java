/*
 * Lists the products at url, with a row of filter labels and a price range panel above them. On
 * first start, loadProducts shows a LoadingView and runs ProductFetchTask, which calls back
 * onDataLoaded. That callback stores the filters, labels and price bounds, maps each raw product
 * to a Product, then rebuilds the filter row and the list. The listener classes in this package
 * write straight to the package-private fields: the range listener sets the selected prices, and
 * the filter and price listeners replace url and call loadProducts again. baseUrl keeps the first
 * url, so price filters are built on it rather than on an already filtered url.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.product.SProductDetail;
import com.dalvezo.android.view.LoadingView;
import com.dalvezo.android.view.RangeSeekBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Product list page of the catalog
 * 
 */
public final class ProductListFragment extends Fragment implements
		AdapterView.OnItemClickListener, DataCallback {

	// Compario
	private ArrayList<ProductDetails> rawProducts;
	private HashMap<String, String> productData;
	/**
	 * Starts empty, so a refreshFilters after a failed first load runs no iterations and never
	 * reads labels, which is still null then.
	 */
	private HashMap<String, ArrayList<Option>> filters = new HashMap<String, ArrayList<Option>>();
	private HashMap<String, String> labels;
	private ArrayList<Product> products;
	private ProductAdapter productAdapter;
	/**
	 * url is what the next load fetches; the filter and price listeners overwrite it before
	 * reloading.
	 */
	String url;
	String baseUrl;
	double minPrice;
	double maxPrice;
	double selectedMinPrice;
	double selectedMaxPrice;
	AlertDialog dialog;

	// View
	private ListView listView;
	LoadingView loadingView;
	TextView emptyView;

	// Filters panel
	private LinearLayout filtersContainer;
	private LinearLayout priceRangeContainer;
	RelativeLayout rangeLayout;
	TextView minPriceView;
	TextView maxPriceView;
	private TextView validateRangeView;
	private HorizontalScrollView filtersScrollView;
	boolean priceRangeVisible = false;

	public static ProductListFragment newInstance(String url) {
		ProductListFragment fragment = new ProductListFragment();
		if (fragment.baseUrl == null) {
			fragment.baseUrl = url;
		}
		fragment.url = url;
		// The arguments keep url for a fragment the system recreates; onCreateView reads it back.
		Bundle arguments = new Bundle();
		arguments.putString("url", url);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * The LoadingView is created once and reused, but it is attached on every load. The task gets
	 * this fragment as its callback, so results arrive later through onDataLoaded.
	 */
	final void loadProducts() {
		if (loadingView == null) {
			loadingView = new LoadingView(getActivity());
		}
		loadingView.attachToFragment(this);
		new ProductFetchTask(url, this).execute();
	}

	final String getLabel(final String key) {
		return labels.get(key);
	}

	private void updateProductList() {
		if (products != null && products.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			productAdapter = new ProductAdapter(getActivity(), products);
			listView.setAdapter(productAdapter);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("Aucun produit à afficher.");
		}

		// Before any drag selectedMinPrice is 0, which is at or below minPrice, so the raw double
		// is concatenated, e.g. 12 shows as "12.0€". A dragged value is formatted to at most two
		// decimals, e.g. 12.5 shows as "12.5€".
		minPriceView.setText(((selectedMinPrice <= minPrice) ? minPrice
				: new DecimalFormat("#.##").format(selectedMinPrice))
				+ "€");
		// selectedMaxPrice of 0 means nothing has been selected yet, so maxPrice itself shows,
		// e.g. "350.0€". Otherwise the formatted selection shows, as long as it is not above
		// maxPrice.
		maxPriceView
				.setText((!(selectedMaxPrice > maxPrice) && selectedMaxPrice != 0 ? new DecimalFormat(
						"#.##").format(selectedMaxPrice) : maxPrice)
						+ "€");
	}

	private void refreshFilters() {
		// The row is rebuilt from scratch on each refresh, so old labels and their listeners are
		// dropped.
		filtersContainer.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(15, 0, 15, 0);

		Typeface tf = FontLoader.getInstance(getActivity()).boldFont;
		minPriceView.setTypeface(tf);
		maxPriceView.setTypeface(tf);
		validateRangeView.setTypeface(tf);

		int i = 0;
		for (Map.Entry<String, ArrayList<Option>> entry : filters.entrySet()) {

			// One TextView per Filter
			i++;
			final String key = entry.getKey();
			final ArrayList<Option> values = entry.getValue();
			// Keys with no label, or with a label containing "_", get no TextView. They still
			// count in i and still pass through the seek bar and "Prix" steps below.
			if ((getLabel(key) != null) && !getLabel(key).contains("_")) {
				TextView textView = new TextView(getActivity());
				textView.setText(getLabel(key));
				textView.setTypeface(tf);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color.WHITE);
				textView.setOnClickListener(new FilterClickListener(this, key,
						values));
				filtersContainer.addView(textView, params);
			}
			// One seek bar over minPrice..maxPrice is made per entry, but only the first goes into
			// the row, which keeps it across refreshes. RangeChangeListener copies its values into
			// selectedMinPrice and selectedMaxPrice.
			RangeSeekBar<Double> rangeSeekBar = new RangeSeekBar<Double>(
					minPrice, maxPrice, getActivity());

			rangeSeekBar.setLayoutParams(priceRangeContainer.getLayoutParams());
			rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener(this));
			if (priceRangeContainer.getChildCount() == 0) {
				priceRangeContainer.addView(rangeSeekBar);
			}
			
			if ("Prix".equals(getLabel(key))) {
				validateRangeView.setOnClickListener(new PriceClickListener(this, key));
			}
		}
		// i counts filter entries, not labels shown, so the row is visible whenever any filter
		// exists, even if none of them got a label.
		filtersScrollView.setVisibility((i > 0) ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onDataLoaded(int resultCode, String error,
			ArrayList<ProductDetails> rawProducts,
			HashMap<String, String> productData,
			HashMap<String, ArrayList<Option>> filters,
			HashMap<String, String> labels, double maxPrice, double minPrice) {
		loadingView.fadeOut();
		// 0 means success. On failure the earlier products, filters and labels stay, a toast shows
		// only while the fragment is still attached, and both refreshes below run on the kept
		// data.
		if (resultCode == 0) {
			this.rawProducts = rawProducts;
			this.productData = productData;
			this.filters = filters;
			this.labels = labels;
			this.minPrice = minPrice;
			this.maxPrice = maxPrice;

			products = new ArrayList<Product>();
			// Each field name goes through productData to get the attribute name. A missing value
			// falls back to a second key: Image then Photo, Libelle then Référence unique, EAN_13
			// (also when empty) then EAN, Prix then Prix de référence.
			for (ProductDetails rawProduct : this.rawProducts) {
				String photo = rawProduct.getAttribute(productData
						.get("Image"));
				if (photo == null) {
					photo = rawProduct.getAttribute(productData
							.get("Photo"));
				}
				String name = rawProduct.getAttribute(productData
						.get("Libelle"));
				if (name == null) {
					name = rawProduct.getAttribute(productData
							.get("Référence unique"));
				}
				String ean = rawProduct.getAttribute(productData
						.get("EAN_13"));
				if (ean == null || ean.equals("")) {
					ean = rawProduct.getAttribute(productData
							.get("EAN"));
				}
				String price = rawProduct.getAttribute(productData
						.get("Prix"));
				if (price == null) {
					price = rawProduct.getAttribute(productData
							.get("Prix de référence"));
				}
				String discountedPrice = rawProduct.getAttribute(productData
						.get("Prix barre"));
				
				// This last fallback passes "Prix de référence" as the attribute name itself,
				// without the productData lookup.
				if (price == null) {
					price = rawProduct
							.getAttribute("Prix de référence");
				}
				String videoUrl = rawProduct.getAttribute(productData.get("URL_VISIO"));
				String video360Url = rawProduct.getAttribute(productData.get("URL_VISIO_360"));
				String ecoTaxe = rawProduct.getAttribute(productData.get("ecoTaxe"));
				String ecoMobilier = rawProduct.getAttribute(productData.get("ecoMobilier"));
				// products keeps the order of rawProducts, and onItemClick relies on that order to
				// map list positions.
				products.add(new Product(rawProduct.id, rawProduct.name, ean, photo, name, price, discountedPrice, videoUrl, video360Url, ecoTaxe, ecoMobilier));
			}
		} else if (getActivity() != null) {
			Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
		}
		refreshFilters();
		updateProductList();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Inflate layout for this fragment
		View view = inflater.inflate(R.layout.compario_product_list, container, false);
		// A fragment the system recreates has null fields, so url and baseUrl are both read back
		// from the arguments. A fresh instance already had them set by newInstance.
		if (baseUrl == null) {
			baseUrl = url = getArguments().getString("url");
		}

		// Find Views
		listView = (ListView) view
				.findViewById(R.id.compario_product_list_listview);
		rangeLayout = (RelativeLayout) view
				.findViewById(R.id.rl_range);
		validateRangeView = (TextView) view
				.findViewById(R.id.tv_valide_range);
		priceRangeContainer = (LinearLayout) view.findViewById(R.id.range_price);

		// Filter panel views
		filtersScrollView = (HorizontalScrollView) view
				.findViewById(R.id.sv_filters_container);
		filtersContainer = (LinearLayout) view.findViewById(R.id.filters_container);

		listView.setSelector(R.drawable.list_selector_on_top);
		listView.setDrawSelectorOnTop(true);
		listView.setOnItemClickListener(this);
		emptyView = (TextView) view
				.findViewById(R.id.textViewInfo);
		minPriceView = (TextView) view
				.findViewById(R.id.tv_minprice);
		maxPriceView = (TextView) view
				.findViewById(R.id.tv_maxprice);

		return view;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapter, final View view,
			final int position, final long id) {
		// position maps straight into products, because the adapter was built on this same list.
		Product product = products.get(position);
		Intent intent = new Intent(getActivity(), SProductDetail.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The "BUNDLE_EAN" extra carries the ean field as a String, which SProductDetail loads.
		intent.putExtra("BUNDLE_EAN", product.ean);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// products stays null until a successful load, and until then updateProductList shows the
		// empty message. After a load, views rebuilt on a later start are filled from stored data
		// without fetching again.
		if (products == null) {
			loadProducts();
		} else {
			refreshFilters();
		}
		updateProductList();
	}
}
