/*
 * Browses promotional tracts inside one frame layout: a TractFragment at the root,
 * PromosCategoryFragment levels below it, and a ProductsFragment for a chosen product list. Data
 * is refreshed at most once a day through a chain. TractsFetchTask reports to onTractUpdateResult,
 * which on success starts TractsSyncTask, which reports to onTractsLoaded, which saves today's
 * date and shows the root. Navigation depth is kept by hand in stackDepth and pageHistory rather
 * than on the fragment back stack, and onKeyDown rebuilds the previous level from them. The
 * fragments report selections through onPromoCategoryLoaded and onProductsSelected.
 */
package com.dalvezo.android.app.smartphone.catalog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalvezo.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.CodedLabel;
import unnamed.PromosCategoryFragment;
import unnamed.ProductsFragment;
import unnamed.RecordData;
import unnamed.StoreHelper;
import unnamed.TractFragment;
import unnamed.TractListener;
import unnamed.TractUpdateListener;
import unnamed.TractsFetchTask;
import unnamed.TractsLoadListener;
import unnamed.TractsSyncTask;

public class SPromos extends SherlockFragmentActivity implements TractsLoadListener, TractListener, TractUpdateListener {

	private Context context;
	private Activity activity;
	private TractsSyncTask loadTask;
	private TractsFetchTask updateTask;
	private SharedPreferences preferences;
	private ProgressDialog progressDialog;
	/**
	 * Depth 0 is the root tract list, and each category or product step adds one.
	 */
	int stackDepth = 0;
	int categoryId = 0;
	/**
	 * Maps a depth to the labels shown at that depth, so back can recreate the level above.
	 */
	HashMap<Integer, ArrayList<CodedLabel>> pageHistory = new HashMap<Integer, ArrayList<CodedLabel>>();
	/**
	 * Holds the product list from the latest product step.
	 */
	ArrayList<RecordData> tracts = new ArrayList<RecordData>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_spromos);
		this.activity = this;
		this.context = this;
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String lastUpdate = new SimpleDateFormat("dd/MM/yy").format(new Date());
		if (preferences.contains("SHARED_PREFERENCES_LAST_UPDATE_TRACT")) {
			// A stored date other than today's, as read through StoreHelper, starts the fetch and
			// sync chain.
			if (!StoreHelper.getTractUpdateDate(context).equals(lastUpdate)) {
				
				progressDialog = ProgressDialog.show(context, "",
						"Chargement en cours...", Boolean.TRUE);
				updateTask = new TractsFetchTask(this, context);
				updateTask.execute();

			} else {

				// Today's data is already stored, so the root fragment is shown directly.
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
				transaction.replace(R.id.activity_spromos_framelayout, TractFragment.newInstance(context, this));
				transaction.commit();
				
			}
		} else {
			progressDialog = ProgressDialog.show(context, "",
					"Chargement en cours...", Boolean.TRUE);
			updateTask = new TractsFetchTask(this, context);
			updateTask.execute();

		}

	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.left_in, R.anim.right_out);
			
			// Example: from the root, two category picks leave depth 2 with history keys 1 and 2.
			// Back at depth 2 rebuilds the level from key 1, removes key 2 and sets depth 1. A
			// further back shows the root and removes key 1.
			switch (stackDepth) {
			case 0:
				this.finish();
				overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
				break;
			case 1:
				transaction.replace(R.id.activity_spromos_framelayout, TractFragment.newInstance(context, this));
				pageHistory.remove(new Integer(stackDepth));
				stackDepth--;
				break;
			case 2:
			case 3:
			case 4:
				// The rebuilt level reuses categoryId, which holds the id from the latest category
				// step.
				transaction.replace(R.id.activity_spromos_framelayout, PromosCategoryFragment.newInstance(context, pageHistory.get(stackDepth-1), stackDepth-1,categoryId, this));
				// At depth 4 no key is removed. onProductsSelected raises the depth without storing a
				// history entry.
				if(stackDepth!=4){
				pageHistory.remove(new Integer(stackDepth));
				}
				stackDepth--;
				break;
			}

			transaction.commit();
			
		}
		// keycode 0 keeps the default back handling from running
		return super.onKeyDown(0, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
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
	public final void onTractUpdateResult(int result) {
		// Result 0 means the fetch succeeded. The dialog stays up until the sync finishes in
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
	
	@Override
	public final void onTractsLoaded(int result) {
		
		// Only reached after onCreate showed the dialog and the fetch succeeded, so the dialog is
		// non-null here.
		if (progressDialog.isShowing())
			progressDialog.dismiss();

		if (result == 0) {
			// Saving the date makes later opens on the same day take the stored-data path in
			// onCreate.
			StoreHelper.saveTractUpdateDate(context);
			FragmentManager fragmentManager = getSupportFragmentManager();
			
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			transaction.replace(R.id.activity_spromos_framelayout, TractFragment.newInstance(context, this));
			// The sync may end after the screen went to the background.
			transaction.commitAllowingStateLoss();
			
		} else  {
			Toast.makeText(context,"Une erreur est survenue lors du chargement, merci de r\u00e9essayer ult\u00e9rieurement.",Toast.LENGTH_LONG).show();
			finish();
		}	
	}

	@Override
	public final void onPromoCategoryLoaded(int categoryId,
			ArrayList<CodedLabel> labels) {
		// Null labels leave the depth, the category id and the history unchanged.
		if(labels!=null){
			stackDepth++;
			this.categoryId = categoryId;
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out);
			// The fragment gets the new depth, and the labels are stored under that same depth, so
			// a first pick stores key 1.
			transaction.replace(R.id.activity_spromos_framelayout, PromosCategoryFragment.newInstance(context, labels, stackDepth,this.categoryId, this));
			transaction.commit();
			pageHistory.put(new Integer(stackDepth), labels);
		}
	}

	@Override
	public final void onProductsSelected(ArrayList<RecordData> tracts) {
		// The product step raises the depth but adds no history entry; the list is kept in the
		// tracts field.
		if(tracts!=null){
			stackDepth++;	
			this.tracts = tracts;
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			
			transaction.replace(R.id.activity_spromos_framelayout, ProductsFragment.newInstance(context, this.tracts,this));
			transaction.commit();
		}
	}


}
