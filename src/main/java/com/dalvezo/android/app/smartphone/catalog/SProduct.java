/*
 * Browses a category tree inside one frame layout. The root categories fill the first
 * CategoryListFragment, each selected category pushes a new list of its children, and a product
 * selection pushes a ProductListFragment for its URL. Root categories come from CategoryLoadTask
 * when the stored last-update date is absent or differs from today, and from MenuCategoryDao
 * otherwise. The task reports back through onCategoriesLoaded or onError, and both close the
 * progress dialog shown before it started. Each drill-down goes on the fragment back stack, so
 * back and up pop one level at a time.
 */
package com.dalvezo.android.app.smartphone.catalog;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalvezo.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.Category;
import unnamed.MenuCategoryDao;
import unnamed.CategoryListFragment;
import unnamed.CategoryListener;
import unnamed.CategoryLoadTask;
import unnamed.LoadCallback;
import unnamed.ProductListFragment;
import unnamed.StoreHelper;

public class SProduct extends SherlockFragmentActivity implements LoadCallback, CategoryListener {
	
	private ProgressDialog progressDialog;
	private CategoryLoadTask loadTask;
	private ProductListFragment productFragment;
	private String url;
	
	@Override
	public final void onCategorySelected(Category category) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		CategoryListFragment categoryFragment = CategoryListFragment.newInstance(this);
		categoryFragment.setCategories(category.children);
		transaction.replace(R.id.activity_sproduct_framelayout, categoryFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	@Override
	public final void onProductSelected(String url) {
		// The URL and the fragment are kept in fields before the product list replaces the
		// category list.
		this.url = url;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		productFragment = ProductListFragment.newInstance(url);
		transaction.replace(R.id.activity_sproduct_framelayout, productFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	
	@Override
	public final void onCategoriesLoaded(ArrayList<Category> categories) {
		// The dialog is shown before the task starts, so it is non-null when the task reports
		// back.
		if (progressDialog.isShowing())
			progressDialog.dismiss();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		CategoryListFragment categoryFragment = CategoryListFragment.newInstance(this);
		categoryFragment.setCategories(categories);
		// add is used because the container is empty on first load. This root fragment is not on
		// the back stack, so back from it leaves the activity.
		transaction.add(R.id.activity_sproduct_framelayout, categoryFragment);
		// The load may end after the screen went to the background.
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public final void onError(String error) {
		if (progressDialog.isShowing())
			progressDialog.dismiss();

		// A loading error shows its message and then ends the screen.
		Toast.makeText(SProduct.this,error,Toast.LENGTH_LONG).show();
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sproduct);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String lastUpdate = new SimpleDateFormat("dd/MM/yy").format(new Date());
        // Only a stored date that differs from today's string triggers a reload. This method reads
        // the date but never writes it.
        if (preferences.contains("SHARED_PREFERENCES_LAST_UPDATE_COMPARIO")) {
        	String comparioUpdate = preferences.getString("SHARED_PREFERENCES_LAST_UPDATE_COMPARIO", "00/00/00");
        	if (!comparioUpdate.equals(lastUpdate)) {
        		// Indeterminate dialog shown while the task runs; it is dismissed in the task
        		// callbacks or in onDestroy.
        		progressDialog = ProgressDialog.show(this, "", "Chargement en cours...", Boolean.TRUE);
        		loadTask = new CategoryLoadTask(this, this);
        		loadTask.execute();
        		
        	} else {
        				MenuCategoryDao dao = new MenuCategoryDao(this);
        				// Parent id -1 selects the top-level categories.
        				ArrayList<Category> dbCategories = dao.getCategoriesByParent(-1);
        				FragmentManager fragmentManager = getSupportFragmentManager();
        				FragmentTransaction transaction = fragmentManager.beginTransaction();
        				CategoryListFragment categoryFragment = CategoryListFragment.newInstance(this);
        				categoryFragment.setCategories(dbCategories);
        				transaction.add(R.id.activity_sproduct_framelayout, categoryFragment);
        				transaction.commit();
        			
        	}
        } else {
			// Without the stored key, the categories are always loaded from the network.
			progressDialog = ProgressDialog.show(this, "", "Chargement en cours...", Boolean.TRUE);
			loadTask = new CategoryLoadTask(this, this);
			loadTask.execute();

		}
		
		
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A load still running is cancelled, so its result never reaches this closed screen.
		if (loadTask != null) loadTask.cancel(true);
		if (progressDialog != null) progressDialog.dismiss();
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true with no items added, so the menu shows nothing of its own.
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case android.R.id.home:
				// Up behaves like back, popping one category level, or closing the activity at the
				// root.
				super.onBackPressed();
			return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}


}
