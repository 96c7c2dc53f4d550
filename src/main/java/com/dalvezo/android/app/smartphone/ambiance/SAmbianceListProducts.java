/*
 * Lists the products of one ambiance in a grid and opens a product's detail screen on tap.
 * onCreate looks up the EAN pairs tied to the ambiance id and starts ProductUpdateTask with them
 * behind a progress dialog. When the task reports back through onProductUpdateFinished, the dialog
 * closes and any error is shown in a toast. The grid is then refilled from the local product
 * store. The grid starts empty and shows rows only after that callback. Back and Up both close the
 * screen with the same slide animation.
 */
package com.dalvezo.android.app.smartphone.ambiance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalvezo.android.R;

import java.util.ArrayList;

import unnamed.EanAmbianceDao;
import unnamed.KeyValue;
import unnamed.ProductAmbiance;
import unnamed.ProductAmbianceDao;
import unnamed.ProductGridAdapter;
import unnamed.ProductUpdateListener;
import unnamed.ProductUpdateTask;

public class SAmbianceListProducts extends SherlockActivity implements
OnItemClickListener, ProductUpdateListener {

	private static Context context;
	private static Activity activity;

	private GridView gridView;
	private static ArrayList<ProductAmbiance> products;
	private static ProductGridAdapter adapter;
	private Toast toast;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sambiance_list_products);

		activity = this;
		context = this;

		Intent i = getIntent();
		// Id 0 is used when the extra is missing.
		int id = i.getIntExtra("BUNDLE_AMBIANCE_ID", 0);
		String name = i.getStringExtra("BUNDLE_AMBIANCE_NAME");
		if (name == null) {
			this.getSupportActionBar().setTitle("Produits");
		} else {
			this.getSupportActionBar().setTitle(name);
		}

		this.gridView = (GridView) findViewById(R.id.activity_sambiance_list_products_gridview);
		this.gridView.setSelector(R.drawable.list_selector_on_top);
		this.gridView.setOnItemClickListener(this);

		// An empty list lets the grid attach to its adapter before any data has arrived.
		products = new ArrayList<ProductAmbiance>();
		adapter = new ProductGridAdapter(context, products);
		this.gridView.setAdapter(adapter);

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ArrayList<KeyValue> datas = new ArrayList<KeyValue>();
		EanAmbianceDao dao = new EanAmbianceDao(context);
		dao.open();
		datas = dao.findByAmbiance(id);
		dao.close();

		progressDialog  = ProgressDialog.show(context, "", "Chargement en cours...", true);
		// This activity is passed as the listener, so the task's result comes back to
		// onProductUpdateFinished.
		new ProductUpdateTask(context, datas, this).execute();
	}

	@Override
	public final void onProductUpdateFinished(int errorCode, String errorMessage) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// A nonzero code shows the message but does not stop the refill below, so rows already
		// stored locally still appear.
		if (errorCode != 0) {
			toast = Toast.makeText(context, errorMessage, Toast.LENGTH_LONG);
			toast.show();
		}

		ProductAmbianceDao productDao = new ProductAmbianceDao(
				context);
		productDao.open();
		// No ambiance id or EAN is passed here, so the grid shows whatever getAll returns.
		products = productDao.getAll();
		productDao.close();

		if (adapter != null) {
			adapter.setItems(products);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, SAmbianceProduct.class);
		// With CLEAR_TOP, if a product screen is already in the task, the activities above it are
		// removed and that one receives the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The clicked product's EAN is passed on.
		intent.putExtra("BUNDLE_EAN", adapter.getProduct(position).ean);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The slide replaces the default close animation; super still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog closes with the screen; a load ending later finds it closed.
		progressDialog.dismiss();
	}

	// ON PAUSE
	@Override
	public void onPause() {
		// Cancels a pending error toast so it does not stay on screen after leaving.
		if (toast != null) {
			toast.cancel();
		}
		super.onPause();
	}
}
