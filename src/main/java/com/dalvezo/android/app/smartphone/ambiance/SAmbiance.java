/*
 * Shows the ambiances of one style in a swipeable pager with an icon indicator, and lets the
 * action bar's drop-down list switch to another style. onCreate reads every style once and takes
 * the one at the position passed in the launching intent. It loads that style's ambiances, wraps
 * them in a pager adapter and builds the navigation list from the same style list. The list
 * listener repeats that load for the picked entry. The first list entry is a fixed prompt, so list
 * index n maps to style index n - 1. The adapter and the style list are static fields, shared by
 * every instance.
 */
package com.dalvezo.android.app.smartphone.ambiance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dalvezo.android.R;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;

import unnamed.AmbianceDao;
import unnamed.AmbianceNavAdapter;
import unnamed.ListItem;
import unnamed.ProductPagerAdapter;
import unnamed.Ambiance;
import unnamed.StyleDao;

public class SAmbiance extends SherlockActivity {

	//Used for UI
	static ProductPagerAdapter pagerAdapter;
	IconPageIndicator pageIndicator;	
	ViewPager viewPager;

	/**
	 * Filled from the style table in onCreate; the same order feeds both the starting pick and the
	 * navigation list, which keeps their indices aligned.
	 */
	static ArrayList<ListItem> ambiances;
	private ArrayList<String> navigationItems;

	Activity activity;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_sambiance);

		activity = this;
		context = this;

		Intent intent = getIntent();
		// Falls back to 0, the first style, when the extra is missing.
		int position = intent.getIntExtra("BUNDLE_AMBIANCE_POSITION", 0);

		viewPager = (ViewPager)findViewById(R.id.activity_sambiance_viewpager);
		pageIndicator = (IconPageIndicator)findViewById(R.id.activity_sambiance_viewpagerindicator);

		StyleDao styleDao = new StyleDao(this);
		styleDao.open();
		ambiances = styleDao.getAllStyles();
		styleDao.close();

		// Starts empty so the pager still gets a list when no styles came back.
		ArrayList<Ambiance> datas = new ArrayList<Ambiance>();
		AmbianceDao ambianceDao = new AmbianceDao(context);
		if (ambiances != null) {
			ambianceDao.open();
			// Example: position 2 loads the ambiances whose style code is that of the third style.
			datas = ambianceDao.findByStyle(ambiances.get(position).code);
			ambianceDao.close();
		}

		pagerAdapter = new ProductPagerAdapter(activity, context, datas);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);

		navigationItems = new ArrayList<String>();
		// Slot 0 is a prompt rather than a style; the listener below ignores it.
		navigationItems.add("Aller à ...");
		for (ListItem ambiance : ambiances) {
			navigationItems.add(ambiance.name);
		}

		AmbianceNavAdapter navListAdapter = new AmbianceNavAdapter(this, navigationItems);
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		OnNavigationListener mOnNavigationListener = new OnNavigationListener() {
			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) {
				// Picking the prompt leaves the pager as it is. Example: itemPosition 3 loads
				// ambiances for ambiances.get(2).
				if (itemPosition != 0) {

					AmbianceDao ambianceDao = new AmbianceDao(context);
					ArrayList<Ambiance> datas = new ArrayList<Ambiance>();
					ambianceDao.open();
					datas = ambianceDao.findByStyle(ambiances.get(itemPosition - 1).code);
					ambianceDao.close();

					// A fresh adapter replaces the old one, and the indicator rebuilds its icons
					// for the new page count from the first page.
					pagerAdapter = new ProductPagerAdapter(activity, context, datas);
					viewPager.setAdapter(pagerAdapter);
					pageIndicator.setCurrentItem(0);
					pageIndicator.notifyDataSetChanged();
				}
				return false;
			}
		};

		actionBar.setListNavigationCallbacks(navListAdapter, mOnNavigationListener);	
		// The title is taken from the starting style and is not changed when another style is
		// picked from the list.
		this.getSupportActionBar().setTitle(ambiances.get(position).name);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The Up arrow just closes this screen, returning to whatever started it.
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
