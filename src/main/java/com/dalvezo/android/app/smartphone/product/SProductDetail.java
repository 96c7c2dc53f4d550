/*
 * Shows one product's details. onCreate reads an EAN from the launching intent, shows a modal
 * loading dialog and starts ProductLoadTask with this activity as listener. onProductLoaded fills
 * the image, prices, eco-tax line and title, sets dataLoaded and calls loadStock. loadStock starts
 * StockLoadTask only once data is loaded and a store is chosen, and the result comes back through
 * onStockResult. Because onResume also calls loadStock, returning from store selection refreshes
 * the stock line. Clicks pick a store, add to the cart through CartDao, share, list grouped
 * attributes or open the viewer or 360 pages in web view dialogs.
 */
package com.dalvezo.android.app.smartphone.product;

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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.androidquery.AQuery;
import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.store.SStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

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

public class SProductDetail extends SherlockActivity implements View.OnClickListener, ProductLoadListener, StockCallback {

	private ProgressDialog	loadingDialog;
	Context					context;
	private Activity		activity;
	/**
	 * Serialized summary from the launching intent; only its EAN is read here.
	 */
	private RecordData		productSummary;
	/**
	 * Set only by a successful onProductLoaded and null before that. Its text fields are used by
	 * position: text1 as the numeric product id, text3 as the title, text4 as the price, text5 as
	 * the crossed-out price, text6 as the image URL, text7 and text8 as the viewer and 360 page
	 * URLs, and text9 and text10 as the eco amounts.
	 */
	TextBlock				product;
	/**
	 * Attribute pairs keyed by group title; assigned with the product in onProductLoaded and read
	 * by the info dialog.
	 */
	HashMap<String, ArrayList<TextPair>> attributesByGroup;
	private String			ean;

	private Button			addToCartButton;
	private ImageButton		shareButton;
	private ImageButton		viewerButton;
	private ImageButton		infoButton;
	private ImageButton		view360Button;
	private ImageView		productImage;
	private TextView		priceText;
	private TextView		strikePriceText;
	private TextView		taxText;
	private TextView		stockText;
	private TextView		storeText;
	private TextView		selectText;
	private LinearLayout	stockLayout;
	private LinearLayout	selectLayout;

	/**
	 * Guards loadStock. It stays false until product details arrive, so an onResume that runs
	 * before the load finishes starts no stock request.
	 */
	private boolean			dataLoaded				= false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_sproduct_detail);
		this.activity = SProductDetail.this;
		this.context = SProductDetail.this;

		this.addToCartButton = (Button) this.findViewById(R.id.activity_sproduct_detail_button_addcart);
		this.shareButton = (ImageButton) this.findViewById(R.id.activity_sproduct_detail_imagebutton_share);
		this.viewerButton = (ImageButton) this.findViewById(R.id.activity_sproduct_detail_imagebutton_visionneuse);
		this.infoButton = (ImageButton) this.findViewById(R.id.activity_sproduct_detail_imagebutton_info);
		this.view360Button = (ImageButton) this.findViewById(R.id.activity_sproduct_detail_imagebutton_360);
		this.productImage = (ImageView) this.findViewById(R.id.activity_sproduct_detail_imageview_imageproduct);
		this.priceText = (TextView) this.findViewById(R.id.activity_sproduct_detail_textview_price);
		this.strikePriceText = (TextView) this.findViewById(R.id.activity_sproduct_detail_textview_price_strike);
		this.taxText = (TextView) this.findViewById(R.id.activity_sproduct_detail_textview_taxt);
		this.selectText = (TextView) this.findViewById(R.id.activity_sproduct_detail_textview_select);
		this.stockText = (TextView) this.findViewById(R.id.activity_sproduct_detail_textview_stock);
		this.storeText = (TextView) this.findViewById(R.id.activity_sproduct_detail_textview_store);
		this.stockLayout = (LinearLayout) this.findViewById(R.id.activity_sproduct_detail_linearlayout_stock);
		this.selectLayout = (LinearLayout) this.findViewById(R.id.activity_sproduct_detail_linearlayout_select);

		this.addToCartButton.setOnClickListener(this);
		this.shareButton.setOnClickListener(this);
		this.infoButton.setOnClickListener(this);
		this.viewerButton.setOnClickListener(this);
		this.view360Button.setOnClickListener(this);
		this.selectLayout.setOnClickListener(this);
		
		// FontLoader.getInstance is called with the context for each view, and the view gets
		// either its medium or its bold typeface.
		this.priceText.setTypeface(FontLoader.getInstance(context).mediumFont);
		this.strikePriceText.setTypeface(FontLoader.getInstance(context).boldFont);
		this.taxText.setTypeface(FontLoader.getInstance(context).boldFont);
		this.selectText.setTypeface(FontLoader.getInstance(context).mediumFont);
		this.stockText.setTypeface(FontLoader.getInstance(context).mediumFont);
		this.storeText.setTypeface(FontLoader.getInstance(context).boldFont);
		
		this.selectText.setText("Sélectionner un magasin".toUpperCase());

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The launching intent must carry extras. A serialized summary takes precedence, and its
		// EAN is used. The plain EAN extra is read only when no summary is present.
		productSummary = (RecordData) getIntent().getExtras().getSerializable("BUNDLE_PRODUCT_TRACT");
		if (productSummary == null) {
			ean = getIntent().getExtras().getString("BUNDLE_EAN");
		} else {
			ean = productSummary.getEan();
		}

		if (ean != null) {
			// The indeterminate dialog stays up until onProductLoaded dismisses it, whatever the
			// result.
			loadingDialog = ProgressDialog.show(context, "", "Chargement en cours...", true);
			new ProductLoadTask(this, ean, this).execute();
		} else {
			Toast.makeText(context, "Désolé, ce produit n'est pas disponible.", Toast.LENGTH_LONG).show();
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	/**
	 * Builds a sectioned list. Each group title becomes a header TextPair with an empty second
	 * value, and that group's pairs follow it. The dialog can be cancelled with back.
	 */
	private void showProductInfoDialog() {
		View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_product_info, null);
		Dialog alertDialog = new Dialog(context, R.style.ButAlertDialog);

		ListView infoListView = (ListView) layout.findViewById(R.id.alertdialog_product_info_listview);
		infoListView.setDrawSelectorOnTop(false);
		ProductInfoAdapter adapter = new ProductInfoAdapter(this);
		
		// Groups come out in HashMap iteration order, not in the order the loader added them.
		Iterator<Entry<String, ArrayList<TextPair>>> it = attributesByGroup.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry<String, ArrayList<TextPair>> pairs = it.next();
	        String title = pairs.getKey();
	        adapter.addSection(new TextPair(title, ""));
	        ArrayList<TextPair> attributes = pairs.getValue();
	        for (TextPair textPair : attributes) {
	        	adapter.addItem(textPair);
			}
	    }


		infoListView.setAdapter(adapter);

		alertDialog.setContentView(layout);
		alertDialog.setCancelable(true);
		alertDialog.show();
	}

	@Override
	public final void onProductLoaded(int result, TextBlock data, HashMap<String, ArrayList<TextPair>> attributesByGroup) {
		// The check avoids dismissing a dialog that is no longer showing.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Only result 0 is treated as success; any other value, or a null product, shows the
		// unavailable toast and closes the activity.
		if (result == 0) {
			product = data;
			this.attributesByGroup = attributesByGroup;
			if (product != null) {

				// AQuery fetches the image from the text6 URL into the image view.
				if (product.getText6() != null) {
					AQuery aq = new AQuery(context);
					aq.id(productImage).image(product.getText6());
				}

				if (product.getText4() != null) {
					priceText.setText(product.getText4() + " €");
				}

				// The comparison is textual, so only a literal "0" hides the old price. For
				// example, "129.90" shows as "129.90€" with strike-through, while null or "0"
				// removes the view from layout (GONE).
				if (product.getText5() != null && !product.getText5().equals("0")) {
					strikePriceText.setText(product.getText5() + "€");
					strikePriceText.setPaintFlags(strikePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					strikePriceText.setVisibility(View.GONE);
				}

				storeText.setText(StoreHelper.getStoreName(context));

				// The eco part (text9) wins over the eco furniture amount (text10), and only one
				// line is shown. With text9 "0" and text10 "12.50" the line reads "dont éco
				// mobilier : 12.50€". When neither applies the view goes INVISIBLE, so its space
				// stays reserved.
				if (product.getText9() != null && !product.getText9().isEmpty() && !"0".equals(product.getText9())) {
					taxText.setText("dont éco part : " + product.getText9() + "€");
				} else {
					if (product.getText10() != null && !product.getText10().isEmpty() && !"0".equals(product.getText10())) {
						taxText.setText("dont éco mobilier : " + product.getText10() + "€");
					} else {
						taxText.setVisibility(View.INVISIBLE);
					}
				}

				if (product.getText3() != null) {
					getSupportActionBar().setTitle(product.getText3());
				}

				// The flag must be set before loadStock, which returns without doing anything
				// while it is false.
				dataLoaded = true;
				loadStock();
			} else {
				Toast.makeText(context, "Désolé, ce produit n'est pas disponible.", Toast.LENGTH_LONG).show();
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		} else {
			Toast.makeText(context, "Désolé, ce produit n'est pas disponible.", Toast.LENGTH_LONG).show();
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}
	
	/**
	 * Swaps the store-select row for the stock row and requests stock for text1 at the current
	 * store. It does nothing when StoreHelper returns -1, so the select row stays as laid out
	 * until a store is chosen and the next onResume calls this again.
	 */
	private void loadStock() {
		if (dataLoaded) {
			if (StoreHelper.getStoreId(context) != -1) {
				storeText.setText(StoreHelper.getStoreName(context));
				selectLayout.setVisibility(View.GONE);
				stockLayout.setVisibility(View.VISIBLE);
				new StockLoadTask(context, product.getText1(), this).execute();
			}
		}
	}
	
	@Override
	public final void onStockResult(int state, String stockDetail) {
		// States 0 and 1 both show green, 2 shows orange, and any other value shows red. The
		// detail text is uppercased in every case.
		switch (state) {
		case 0:
		case 1:
			stockText.setText(stockDetail.toUpperCase());
			stockText.setTextColor(Color.parseColor("#8cf208"));
			break;
		case 2:
			stockText.setText(stockDetail.toUpperCase());
			stockText.setTextColor(Color.parseColor("#ffaa00"));
			break;
		default:
			stockText.setText(stockDetail.toUpperCase());
			stockText.setTextColor(Color.RED);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens store selection with CLEAR_TOP. On coming back, onResume calls loadStock, which
		// now finds a store id and loads stock.
		case R.id.activity_sproduct_detail_linearlayout_select:
			Intent intent = new Intent(this, SStore.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		// Each DAO use is bracketed by open and close around a single call. If a cart row already
		// exists for the product, its status counter is incremented and saved. Otherwise a new row
		// is inserted, but only when the required fields are present.
		case R.id.activity_sproduct_detail_button_addcart:
			CartDao cartDao = new CartDao(context);
			cartDao.open();
			// Cart rows are looked up by the integer parsed from text1, so a non-empty text1 must be
			// a numeric string. An empty one goes to the check below.
			final Place place = product.getText1() == null || product.getText1().equals("") ? null : cartDao.findByProductId(new Integer(product.getText1()).intValue());
			cartDao.close();
			if (place == null) {
				// The id, title, image and price must all be non-null and non-empty, or the add is
				// refused with a toast.
				if (product.getText1() != null && !product.getText1().equals("") && product.getText3() != null && !product.getText3().equals("")
						&& product.getText6() != null && !product.getText6().equals("") && product.getText4() != null && !product.getText4().equals("")) {
					// Numbers are parsed from the text fields, and a null or empty eco amount
					// becomes 0. For example, price "19.99", text9 "" and text10 "1.2" give a
					// Place with price 19.99 and eco amounts 0 and 1.2.
					final Place newPlace =
							new Place(new Integer(product.getText1()).intValue(), product.getText3(), product.getText6(),
									new Double(product.getText4()).doubleValue(), product.getText9() == null || product.getText9().equals("") ? 0 : new Double(product.getText9()).doubleValue(),
									product.getText10() == null || product.getText10().equals("") ? 0 : new Double(product.getText10()).doubleValue());
					cartDao.open();
					cartDao.insert(newPlace);
					cartDao.close();
					Toast.makeText(context, "Le produit a été ajouté à votre panier.", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "Désolé, impossible d'ajouter ce produit à votre panier.", Toast.LENGTH_LONG).show();
				}
			} else {
				// The existing row is updated in place instead of inserting a duplicate.
				place.status++;
				cartDao.open();
				cartDao.update(place);
				cartDao.close();
				Toast.makeText(context, "Le produit a été ajouté à votre panier.", Toast.LENGTH_LONG).show();
			}
			break;
		// Builds plain-text subject, title and body from the title, and the body adds a product
		// share link built from text1. Nothing happens before the product has loaded.
		case R.id.activity_sproduct_detail_imagebutton_share:
			if (product != null) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Vu sur Magasin : " + product.getText3());
				sharingIntent.putExtra(Intent.EXTRA_TITLE, "Vu sur Magasin : " + product.getText3());
				sharingIntent.putExtra(Intent.EXTRA_TEXT, "Vu sur Magasin : " + product.getText3() + " " + "http://www.shop.example/produits/" + product.getText1()
						+ "/share.html");
				
				startActivity(Intent.createChooser(sharingIntent, "Partager sur..."));
			}
			break;
		case R.id.activity_sproduct_detail_imagebutton_info:
			showProductInfoDialog();
			break;
		// Opens the text7 page in a dialog with JavaScript on. A missing product or an empty URL
		// shows a toast instead.
		case R.id.activity_sproduct_detail_imagebutton_visionneuse:
			if (product != null) {
				if (product.getText7() != null && !product.getText7().equals("")) {
					View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_webview, null);
					Dialog alertDialog = new Dialog(context, R.style.ButAlertDialog);
					final TextView titleTextView = (TextView) layout.findViewById(R.id.alertdialog_webview_textview);
					final TextView progressTextView = (TextView) layout.findViewById(R.id.alertdialog_webview_textview_progress);
					WebView webView = (WebView) layout.findViewById(R.id.alertdialog_webview);
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							// The web view is made visible here, once the page has finished
							// loading.
							view.setVisibility(View.VISIBLE);
							super.onPageFinished(view, url);
						}

						@Override
						public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
							titleTextView.setText("Erreur de chargement");
							Toast.makeText(context, "Erreur de chargement", Toast.LENGTH_LONG).show();
							progressTextView.setVisibility(View.INVISIBLE);
							super.onReceivedError(view, errorCode, description, failingUrl);
						}
					});
					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadUrl(product.getText7());
					webView.setWebChromeClient(new WebChromeClient() {
						@Override
						public void onProgressChanged(WebView view, int progress) {
							progressTextView.setText(progress + "%");
							super.onProgressChanged(view, progress);
						}
					});

					alertDialog.setContentView(layout);
					alertDialog.setCancelable(true);
					alertDialog.show();
				} else {
					Toast.makeText(context, "Désolé, la visionneuse n'est pas disponible pour ce produit.", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "Désolé, la visionneuse n'est pas disponible pour ce produit.", Toast.LENGTH_LONG).show();
			}
			break;
		// Same web view dialog as the viewer, but it loads text8 and back cannot cancel it.
		case R.id.activity_sproduct_detail_imagebutton_360:
			if (product != null) {
				if (product.getText8() != null && !product.getText8().equals("")) {
					View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_webview, null);
					Dialog alertDialog = new Dialog(context, R.style.ButAlertDialog);
					final TextView titleTextView = (TextView) layout.findViewById(R.id.alertdialog_webview_textview);
					final TextView progressTextView = (TextView) layout.findViewById(R.id.alertdialog_webview_textview_progress);
					WebView webView = (WebView) layout.findViewById(R.id.alertdialog_webview);
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							view.setVisibility(View.VISIBLE);
							super.onPageFinished(view, url);
						}

						@Override
						public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
							titleTextView.setText("Erreur de chargement");
							Toast.makeText(context, "Erreur de chargement", Toast.LENGTH_LONG).show();
							progressTextView.setVisibility(View.INVISIBLE);
							super.onReceivedError(view, errorCode, description, failingUrl);
						}
					});
					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadUrl(product.getText8());
					webView.setWebChromeClient(new WebChromeClient() {
						@Override
						public void onProgressChanged(WebView view, int progress) {
							progressTextView.setText(progress + "%");
							super.onProgressChanged(view, progress);
						}
					});

					alertDialog.setContentView(layout);
					alertDialog.setCancelable(false);
					alertDialog.show();
				} else {
					Toast.makeText(context, "Désolé, la vue 360 n'est pas disponible pour ce produit.", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "Désolé, la vue 360 n'est pas disponible pour ce produit.", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs after onCreate and again on every return to this screen, so the stock line refreshes
	 * after a store is chosen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadStock();

	}

	@Override
	protected void onStart() {
		super.onStart();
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

	/**
	 * Returning true with no items added shows an empty options menu; the action bar's up button
	 * is handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(final com.actionbarsherlock.view.Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item) {
		boolean consumed = false;

		switch (item.getItemId()) {
		// The up button closes the screen with a fade and reports the item as handled; other items
		// go to super.
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}

		return consumed;
	}	

}
