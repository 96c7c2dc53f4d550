/*
 * Lists stored product records, filters them as the user types, and opens SProductDetail for a
 * tapped record. When the stored tract date is absent or not today, it first runs the same chain
 * as the promotions screen: TractsFetchTask, then TractsSyncTask on success, then onTractsLoaded
 * saves the date. The adapter, text watcher and click listener are attached only once records are
 * read from ProductDao, either directly in onCreate or after the sync.
 */
package com.dalvezo.android.app.smartphone.catalog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.product.SProductDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ProductDao;
import unnamed.RecordData;
import unnamed.StoreHelper;
import unnamed.TractProductAdapter;
import unnamed.TractUpdateListener;
import unnamed.TractsFetchTask;
import unnamed.TractsLoadListener;
import unnamed.TractsSyncTask;

public class SSearch extends SherlockActivity implements TextWatcher,
		AdapterView.OnItemClickListener, TractsLoadListener,
		TractUpdateListener {

	private Context context;
	private Activity activity;

	private EditText searchField;
	private ListView resultsList;
	private TractProductAdapter adapter;
	
	private TractsSyncTask loadTask;
	private TractsFetchTask updateTask;
	private SharedPreferences preferences;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_ssearch);
		this.activity = this;
		this.context = this;

		searchField = (EditText) findViewById(R.id.activity_ssearch_edittext);
		resultsList = (ListView) findViewById(R.id.activity_ssearch_listview);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String lastUpdate = new SimpleDateFormat("dd/MM/yy").format(new Date());
		if (preferences.contains("SHARED_PREFERENCES_LAST_UPDATE_TRACT")) {
			
			// A stored date other than today's starts the fetch and sync chain before any list is
			// shown.
			if (!StoreHelper.getTractUpdateDate(context).equals(lastUpdate)) {

				progressDialog = ProgressDialog.show(context, "",
						"Chargement en cours...", Boolean.TRUE);
				updateTask = new TractsFetchTask(this, context);
				updateTask.execute();
		
			} else {
				
				// Records come from the local database, which is opened, read in full and closed
				// here.
				ProductDao productDao = new ProductDao(context);
				productDao.open();
				ArrayList<RecordData> prds = productDao.getAllProducts();
				productDao.close();
				// The watcher is attached only on this path and after the sync, because
				// onTextChanged uses the adapter.
				searchField.addTextChangedListener(this);
				adapter = new TractProductAdapter(context, prds);
				resultsList.setSelector(R.drawable.list_selector_on_top);
				resultsList.setOnItemClickListener(this);
				// The selector is drawn over the item views, so pressed rows show it above their
				// contents.
				resultsList.setDrawSelectorOnTop(true);
				resultsList.setAdapter(adapter);
				
			}
		} else {
			progressDialog = ProgressDialog.show(context, "",
					"Chargement en cours...", Boolean.TRUE);
			updateTask = new TractsFetchTask(this, context);
			updateTask.execute();

		}

	}

	public void beforeTextChanged(java.lang.CharSequence s, int start,
			int count, int after) {
		
		
	}

	public void onTextChanged(java.lang.CharSequence s, int start, int before,
			int count) {
		// count is the number of characters just inserted, so deleting text gives 0. For example,
		// going from "ab" to "a" resets the adapter and then filters on "a".
		if(count==0){
			adapter.reset();
		}
			// Filtering runs on every change, using the whole current text.
			adapter.getFilter().filter(s.toString());
		

	}

	public void afterTextChanged(Editable s) {


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A load still running is cancelled, so its result never reaches this closed screen.
		if (updateTask != null) updateTask.cancel(true);
		if (loadTask != null) loadTask.cancel(true);
		if (progressDialog != null) progressDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position, final long id) {
		
		Intent intent = new Intent(context, SProductDetail.class);
		// CLEAR_TOP removes the activities above an existing SProductDetail in the task instead of
		// stacking another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The record is taken from the adapter at the clicked position.
		intent.putExtra("BUNDLE_PRODUCT_TRACT", this.adapter.getRecord(position));
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}



	@Override
	public final void onTractsLoaded(int result) {
		
		// The dialog was shown before the fetch started, so it is non-null here.
		if (progressDialog.isShowing())
			progressDialog.dismiss();

		if (result == 0) {
			// Saving today's date lets the next open on the same day skip the network.
			StoreHelper.saveTractUpdateDate(context);
			
			ProductDao productDao = new ProductDao(context);
			productDao.open();
			ArrayList<RecordData> prds = productDao.getAllProducts();
			productDao.close();
			searchField.addTextChangedListener(this);
			adapter = new TractProductAdapter(context, prds);
			resultsList.setSelector(R.drawable.list_selector_on_top);
			resultsList.setOnItemClickListener(this);
			resultsList.setDrawSelectorOnTop(true);
			resultsList.setAdapter(adapter);

		} else {
			Toast.makeText(context,"Une erreur est survenue lors du chargement, merci de r\u00e9essayer ult\u00e9rieurement.",Toast.LENGTH_LONG).show();
			finish();
		}

	}

	@Override
	public final void onTractUpdateResult(int result) {

		// Result 0 means the fetch succeeded and the sync starts. The dialog stays open until
		// onTractsLoaded.
		if(result==0){
			loadTask = new TractsSyncTask(this,context);
			loadTask.execute();

		
		}else{
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			// Any other result closes the dialog, shows a retry message and ends the activity.
			Toast.makeText(context,"Une erreur est survenue lors du chargement, merci de r\u00e9essayer ult\u00e9rieurement.",Toast.LENGTH_LONG).show();finish();
		}
		
		
	}

}
