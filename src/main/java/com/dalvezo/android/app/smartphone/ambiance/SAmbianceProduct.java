/*
 * Shows one product's details and the actions around it. The details are an image, price,
 * struck-out former price, eco tax line, title and stock in the chosen store. The actions are
 * sharing, an attribute dialog, a viewer page, a 360 page, store selection and adding to the cart.
 * onCreate resolves an EAN from the intent and starts ProductLoadTask. onProductLoaded fills the
 * views, sets detailsLoaded and calls loadStock. loadStock starts StockLoadTask only once details
 * exist and a store id is saved, and the stock answer arrives in onStockResult. onResume calls
 * loadStock again, so returning from the store picker refreshes the stock line. A missing EAN, a
 * nonzero load code or a null block shows a toast and closes the screen.
 */
package com.dalvezo.android.app.smartphone.ambiance;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;
import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.store.SStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.CartDao;
import unnamed.FontLoader;
import unnamed.Place;
import unnamed.ProductInfoAdapter;
import unnamed.ProductLoadListener;
import unnamed.ProductLoadTask;
import unnamed.RecordData;
import unnamed.StockCallback;
import unnamed.StockLoadTask;
import unnamed.StoreHelper;
import unnamed.TextBlock;
import unnamed.TextPair;

public class SAmbianceProduct extends SherlockActivity implements View.OnClickListener, ProductLoadListener, StockCallback {
	
	/**
	 * Set only when the launching intent carried a serialized record; null otherwise.
	 */
	private RecordData record;
	private Context context;
	private Activity activity;
	/**
	 * Null until a successful load. getText1 serves as the product id for cart and stock, getText3
	 * as title, getText4 as price, getText6 as image address, getText7 and getText8 as viewer and
	 * 360 addresses, and getText9 and getText10 as the two eco amounts.
	 */
	TextBlock textBlock;
	private ProgressDialog progressDialog;
	/**
	 * Maps a group name to its attribute pairs; filled by the load and read by showInfoDialog.
	 */
	HashMap<String, ArrayList<TextPair>> attributesByGroup;
	
	private TextView selectText;
	private TextView storeText;
	private TextView stockText;
	private TextView taxText;
	private TextView priceText;
	private TextView strikePriceText;
	private ImageView productImage;
	
	private Button   addCartButton;
	private ImageButton shareButton;
	private ImageButton viewerButton;
	private ImageButton infoButton;
	private ImageButton view360Button;
	
	private LinearLayout stockLayout;
	private LinearLayout selectLayout;
	
	private String ean;
	/**
	 * Guards loadStock: onResume runs right after onCreate, before details arrive, and must not
	 * start a stock query then.
	 */
	private boolean detailsLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_sproduct_detail_land);
		
		activity = this;
		context = this;
		
		addCartButton = (Button) findViewById(R.id.activity_sproduct_detail_button_addcart);
		shareButton = (ImageButton) findViewById(R.id.activity_sproduct_detail_imagebutton_share);
		viewerButton = (ImageButton) findViewById(R.id.activity_sproduct_detail_imagebutton_visionneuse);
		infoButton = (ImageButton) findViewById(R.id.activity_sproduct_detail_imagebutton_info);
		view360Button = (ImageButton) findViewById(R.id.activity_sproduct_detail_imagebutton_360);
		productImage = (ImageView) findViewById(R.id.activity_sproduct_detail_imageview_imageproduct);
		
		priceText = (TextView) findViewById(R.id.activity_sproduct_detail_textview_price);
		strikePriceText = (TextView) findViewById(R.id.activity_sproduct_detail_textview_price_strike);
		taxText = (TextView) findViewById(R.id.activity_sproduct_detail_textview_taxt);
		selectText = (TextView) findViewById(R.id.activity_sproduct_detail_textview_select);
		stockText = (TextView) findViewById(R.id.activity_sproduct_detail_textview_stock);
		storeText = (TextView) findViewById(R.id.activity_sproduct_detail_textview_store);
		
		stockLayout = (LinearLayout) findViewById(R.id.activity_sproduct_detail_linearlayout_stock);
		selectLayout = (LinearLayout) findViewById(R.id.activity_sproduct_detail_linearlayout_select);

		addCartButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		viewerButton.setOnClickListener(this);
		view360Button.setOnClickListener(this);
		selectLayout.setOnClickListener(this);
		
		priceText.setTypeface(FontLoader.getInstance(context).mediumFont);
		strikePriceText.setTypeface(FontLoader.getInstance(context).boldFont);
		taxText.setTypeface(FontLoader.getInstance(context).boldFont);
		selectText.setTypeface(FontLoader.getInstance(context).mediumFont);
		stockText.setTypeface(FontLoader.getInstance(context).mediumFont);
		storeText.setTypeface(FontLoader.getInstance(context).boldFont);

		selectText.setText("Sélectionner un magasin".toUpperCase());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle b = getIntent().getExtras();
		// A serialized record wins over the plain extra, and its EAN is used.
		record = (RecordData) b.getSerializable("BUNDLE_PRODUCT_TRACT");
		if (record == null) {
			ean = getIntent().getExtras().getString("BUNDLE_EAN");
		} else {
			ean = record.getEan();
		}
		
		if (ean != null) {
			progressDialog  = ProgressDialog.show(context, "", "Chargement en cours...", true);
			new ProductLoadTask(this, ean, this).execute();
		} else {
			Toast.makeText(context, "Désolé, ce produit n'est pas disponible.", Toast.LENGTH_LONG).show();
			finish();
			this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	@Override
	public final void onProductLoaded(int code, TextBlock textBlock, HashMap<String, ArrayList<TextPair>> attributesByGroup) {
		// The dialog was shown in onCreate before the load task started, so it is closed first on
		// every outcome.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		// A nonzero code and a null block end the same way: a toast and a closed screen.
		if (code == 0) {
			this.textBlock = textBlock;
			this.attributesByGroup = attributesByGroup;

			if (textBlock != null) {
				// IMAGE
				if (textBlock.getText6() != null) {
					AQuery aq = new AQuery(context);
					aq.id(productImage).image(textBlock.getText6());
				}
				
				// PRICE
				if (textBlock.getText4() != null) {
					priceText.setText(textBlock.getText4() + " €");
				}
				
				// PRICE STRIKE
				if (textBlock.getText5() != null && !textBlock.getText5().equals("0")) {
					strikePriceText.setText(textBlock.getText5() + "€");
					strikePriceText.setPaintFlags(strikePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					strikePriceText.setVisibility(View.GONE);
				}
				
				// STORE
				storeText.setText(StoreHelper.getStoreName(context));

				// TAX
				if (textBlock.getText9() != null && !textBlock.getText9().isEmpty() && !"0".equals(textBlock.getText9())) {
					taxText.setText("dont éco part : " + textBlock.getText9() + "€");
				} else if (textBlock.getText10() != null && !textBlock.getText10().isEmpty() && !"0".equals(textBlock.getText10())) {
					taxText.setText("dont éco mobilier : " + textBlock.getText10() + "€");
				} else {
					taxText.setVisibility(View.INVISIBLE);
				}
				
				// TITLE
				if (textBlock.getText3() != null) {
					getSupportActionBar().setTitle(textBlock.getText3());
				}
				
				// WORK ENDED
				detailsLoaded = true;
				// The flag is set before this call because loadStock checks it.
				loadStock();
			} else {
				Toast.makeText(context, "Désolé, ce produit n'est pas disponible.", Toast.LENGTH_LONG).show();
				finish();
				this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		} else {
			Toast.makeText(context, "Désolé, ce produit n'est pas disponible.", Toast.LENGTH_LONG).show();
			finish();
			this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	@Override
	public final void onStockResult(int code, String message) {
		// Codes 0 and 1 are green, 2 is orange and anything else is red. The text is always the
		// message in upper case.
		switch (code) {
		case 1:
			stockText.setText(message.toUpperCase());
			stockText.setTextColor(Color.parseColor("#8cf208"));
			break;
		case 0:
			stockText.setText(message.toUpperCase());
			stockText.setTextColor(Color.parseColor("#8cf208"));
			break;
		case 2:
			stockText.setText(message.toUpperCase());
			stockText.setTextColor(Color.parseColor("#ffaa00"));
			break;
		default:
			stockText.setText(message.toUpperCase());
			stockText.setTextColor(Color.RED);
			break;
		}
	}

	/**
	 * Builds a sectioned list in a cancelable dialog. Each group adds a header row (its name with
	 * an empty second text) followed by its pairs. Groups appear in HashMap iteration order, so
	 * their order on screen is not fixed.
	 */
	private void showInfoDialog() {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View dialogView = inflater.inflate(R.layout.alertdialog_product_info, null);
		final Dialog dialog = new Dialog(context, R.style.ButAlertDialog);

		ListView listView = (ListView) dialogView.findViewById(R.id.alertdialog_product_info_listview);
		listView.setDrawSelectorOnTop(false);
		ProductInfoAdapter adapter = new ProductInfoAdapter(this);

		for (Map.Entry<String, ArrayList<TextPair>> entry : attributesByGroup.entrySet()) {
			String key = entry.getKey();
			adapter.addSection(new TextPair(key, ""));

			ArrayList<TextPair> list = entry.getValue();
			for (TextPair p: list) {
				adapter.addItem(p);
			}
		}

		listView.setAdapter(adapter);
		dialog.setContentView(dialogView);
		dialog.setCancelable(true);
		dialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sproduct_detail_linearlayout_select:
			Intent iStore = new Intent(context, SStore.class);
			iStore.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The fade is requested once the store picker starts; stock shows again in onResume
			// after a store is picked.
			startActivity(iStore);
			this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.activity_sproduct_detail_imagebutton_share:
			if (textBlock != null) {
				Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Vu sur Meublo : " + textBlock.getText3());
				sendIntent.putExtra(Intent.EXTRA_TITLE, "Vu sur Meublo : " + textBlock.getText3());
				// The shared text holds the product title and a product page address built from
				// getText1.
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Vu sur Meublo : " + textBlock.getText3() + " http://www.meublo.example/produits/" + textBlock.getText1() + "/share.html");
				startActivity(Intent.createChooser(sendIntent, "Partager sur..."));
			}
			break; 
		case R.id.activity_sproduct_detail_imagebutton_info:
			showInfoDialog();
			break;
		case R.id.activity_sproduct_detail_imagebutton_visionneuse:
			if (textBlock != null) {
				// The viewer uses getText7 and the 360 button below uses getText8. Both open the
				// same web view screen and differ only in the address passed; a missing block or
				// empty address gives a toast instead.
				String url = textBlock.getText7();
				if (url != null && !url.equals("")) {
					Intent spproductviewer = new Intent(context, SAmbianceWebView.class);
					spproductviewer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					spproductviewer.putExtra("BUNDLE_PRODUCT_VIEWER_URL", url);
					startActivity(spproductviewer);
				} else {
					Toast.makeText(context, "Désolé, la visionneuse n'est pas disponible pour ce produit.", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "Désolé, la visionneuse n'est pas disponible pour ce produit.", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.activity_sproduct_detail_imagebutton_360:
			if (textBlock != null) {
				String url = textBlock.getText8();
				if (url != null && !url.equals("")) {
					Intent spproductviewer = new Intent(context, SAmbianceWebView.class);
					spproductviewer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					spproductviewer.putExtra("BUNDLE_PRODUCT_VIEWER_URL", url);
					startActivity(spproductviewer);
				} else {
					Toast.makeText(context, "Désolé, la vue 360 n'est pas disponible pour ce produit.", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "Désolé, la vue 360 n'est pas disponible pour ce produit.", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.activity_sproduct_detail_button_addcart:
			CartDao cartDao = new CartDao(context);
			cartDao.open();
			// Cart rows are keyed by getText1 parsed as an integer; an empty one goes to the check below.
			Place place = this.textBlock.getText1() == null || this.textBlock.getText1().equals("") ? null : cartDao.findByProductId(new Integer(this.textBlock.getText1()));
			cartDao.close();
			
			// No existing cart row: a new one is built only when id, title, image and price are
			// all non-empty; otherwise the add is refused with a toast.
			if (place == null) {
				if (this.textBlock.getText1() != null 
						&& !this.textBlock.getText1().equals("") 
						&& this.textBlock.getText3() != null 
						&& !this.textBlock.getText3().equals("") 
						&& this.textBlock.getText6() != null 
						&& !this.textBlock.getText6().equals("") 
						&& this.textBlock.getText4() != null 
						&& !this.textBlock.getText4().equals("")) {
					
					// Price and both eco amounts are stored as doubles parsed from the block's
					// strings; a missing or empty eco amount is stored as 0.
					place = new Place(new Integer(this.textBlock.getText1()), 
							this.textBlock.getText3(), 
							this.textBlock.getText6(), 
							new Double(this.textBlock.getText4()),
							this.textBlock.getText9() == null || this.textBlock.getText9().equals("") ? 0 : new Double(this.textBlock.getText9()),
							this.textBlock.getText10() == null || this.textBlock.getText10().equals("") ? 0 : new Double(this.textBlock.getText10()));
					
					// Reopened because the DAO was closed right after the lookup above.
					cartDao.open();
					cartDao.insert(place);
					cartDao.close();
					Toast.makeText(context, "Le produit a été ajouté à votre panier.", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "Désolé, impossible d'ajouter ce produit à votre panier.", Toast.LENGTH_LONG).show();
				}
			} else {
				// Adding an item already in the cart raises that row's status by one instead of
				// inserting a second row; for example, 1 becomes 2.
				place.status = place.status + 1;
				cartDao.open();
				cartDao.update(place);
				cartDao.close();
				Toast.makeText(context, "Le produit a été ajouté à votre panier.", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	// STATE LIVECYCLE
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadStock();
	}
	
	private void loadStock() {
		// A store id of -1 is treated as no store chosen; the select-store prompt then stays
		// visible and no stock query starts.
		if (detailsLoaded && StoreHelper.getStoreId(context) != -1) {
			storeText.setText(StoreHelper.getStoreName(context));
			// Swaps the store prompt for the stock row; the stock text itself is filled later by
			// onStockResult.
			selectLayout.setVisibility(View.GONE);
			stockLayout.setVisibility(View.VISIBLE);
			new StockLoadTask(context, textBlock.getText1(), this).execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
