/*
 * Lets the user pick a store. On creation it either shows a list fragment built from stores loaded
 * through StoreHelper, or, when no fetch has been recorded for today's date, shows a progress
 * dialog and runs a StoresFetchTask whose result comes back through onStoresFetched. A clicked
 * store replaces the list with a detail fragment, and the back key swaps the list back in.
 * Selecting a store writes its id and name to the default shared preferences and closes the
 * activity. The stores list and backStackDepth are shared between these handlers.
 */
package com.dalvezo.android.app.smartphone.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dalvezo.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.Store;
import unnamed.StoreClickListener;
import unnamed.StoreDetailFragment;
import unnamed.StoreHelper;
import unnamed.StoreListFragment;
import unnamed.StoreSelectListener;
import unnamed.StoresFetchTask;
import unnamed.StoresListener;

public class SStore extends SherlockFragmentActivity implements StoreClickListener, StoreSelectListener, StoresListener {
	
	private Activity activity;
	
	/**
	 * The context.
	 */
	private Context context;
	/**
	 * The progress dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * The loading task.
	 */
	private StoresFetchTask loadTask;
	/**
	 * The number of stores fragment in the back stack.
	 */
	private int backStackDepth;
	/**
	 * The list of stores.
	 */
	private ArrayList<Store> stores;
	
	/**
	 * Called when the fetch task has been completed
	 */
	@Override
	public final void onStoresFetched(final int result) {
		// progressDialog is created in onCreate before each fetch starts, so it is set whenever
		// this callback follows one of those fetches.
		if (progressDialog.isShowing()) progressDialog.dismiss();
		
		switch (result) {
		// Zero is the only result treated as success; any other value shows an error toast and
		// closes the screen.
		case 0:
			final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy");
			final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			// The date is saved in the same dd/MM/yy text that onCreate builds for today, so a
			// later launch on the same day skips the fetch.
			editor.putString("SHARED_PREFERENCES_LAST_UPDATE_STORE", format.format(new Date(System.currentTimeMillis())));
			editor.commit();
			
			// After a fetch the list is reloaded through StoreHelper rather than taken from the
			// task.
			stores = StoreHelper.loadStores(context);
		
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			ft.replace(R.id.activity_sstore_framelayout, StoreListFragment.newInstance(context, stores, this));
			// The fetch may end after the screen went to the background.
			ft.commitAllowingStateLoss();
			break;
		default:
			Toast.makeText(context, "Désolé, une erreur est survenue.", Toast.LENGTH_LONG).show();
			finish();
			break;
		}
	}
	
	/**
	 * Called when a store is clicked.<br>
	 * This shows the detail fragment of that store.
	 * @param store The clicked store model.
	 */
	@Override
	public final void onStoreClicked(final Store store) {
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		ft.replace(R.id.activity_sstore_framelayout, StoreDetailFragment.newInstance(context, store, this));
		ft.commit();
		
		// The detail transaction is not added to the fragment back stack, so this counter is what
		// tells onKeyDown that a detail screen is showing.
		backStackDepth++;
	}
	
	@Override
	public final void onStoreSelected(final Store store) {
		// Id and name are written through two separate editors, each committed synchronously
		// before the activity finishes.
		final SharedPreferences.Editor idEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		idEditor.putInt("SHARED_PREFERENCES_STORE_ID", store.getStoreId());
		idEditor.commit();
		final SharedPreferences.Editor nameEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		nameEditor.putString("SHARED_PREFERENCES_STORE_NAME", store.getName());
		nameEditor.commit();
		
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
		Toast.makeText(context, "Vous avez sélectionné " + store.getName() + ".", Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests a 32-bit RGBA window surface before the layout is inflated.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		setContentView(R.layout.activity_sstore);
		
		activity = this;
		context = this;
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Today's date as dd/MM/yy text; only exact string equality with the saved value counts,
		// so a date saved on any other day triggers a fetch.
		final String today = new SimpleDateFormat("dd/MM/yy").format(new Date());
			
		// A missing key means no fetch has succeeded yet, so the fetch branch in the else part
		// runs as well.
		if (settings.contains("SHARED_PREFERENCES_LAST_UPDATE_STORE")) {
			// The stores are fetched again when the last update was not today.
			if (!PreferenceManager.getDefaultSharedPreferences(context)
					.getString("SHARED_PREFERENCES_LAST_UPDATE_STORE", "00/00/00").equals(today)) {
				progressDialog = ProgressDialog.show(context, "", "Chargement en cours...", true);
				loadTask = new StoresFetchTask(this, context);
				loadTask.execute();
			} else {
				// Same day: the saved stores are shown without starting the task, using a plain
				// commit since onCreate runs before any state is saved.
				stores = StoreHelper.loadStores(context);
				final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
				ft.replace(R.id.activity_sstore_framelayout, StoreListFragment.newInstance(context, stores, this));
				ft.commit();
			}
		} else {
			progressDialog = ProgressDialog.show(context, "", "Chargement en cours...", true);
			loadTask = new StoresFetchTask(this, context);
			loadTask.execute();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A fetch still running is cancelled, so its result never reaches this closed screen.
		if (loadTask != null) loadTask.cancel(true);
		// Dismissing here keeps the dialog from outliving the activity's window when the fetch
		// never finished.
		if (progressDialog != null) progressDialog.dismiss();
	}
	
	@Override
	public boolean onKeyDown(int iCode, KeyEvent event)
	{
	    if (iCode == KeyEvent.KEYCODE_BACK)
	    {
	        // A nonzero depth means a detail fragment is shown; the key is consumed and the list
	        // fragment is rebuilt from the stores field instead of leaving.
	        if (backStackDepth != 0)
	        {
			    backStackDepth--;
	    		
	    		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
				ft.replace(R.id.activity_sstore_framelayout, StoreListFragment.newInstance(context, stores, this));
				ft.commit();
				return true;
	        }
	        
	        // With no detail shown, the activity finishes with the fade pair, and the event is
	        // still passed on to the superclass handler.
	        this.finish();
	        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	    }
	 
	    return super.onKeyDown(iCode, event);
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
}
