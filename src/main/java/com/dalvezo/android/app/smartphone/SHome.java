/*
 * Main screen with a five-tab bar that swaps fragments in one frame layout. onCreate looks up the
 * icon, label and layout views for each tab, gives the labels a shared typeface, registers this
 * activity as click listener on each tab layout and opens tab 0. onClick maps the clicked layout's
 * id to an index from 0 to 4. selectTab then restyles all five tabs and replaces the frame's
 * fragment in one animated transaction. onResume puts the current store's name in the action bar
 * title when a store id is set.
 */
package com.dalvezo.android.app.smartphone;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dalvezo.android.R;

import unnamed.CartFragment;
import unnamed.FontLoader;
import unnamed.HomeCatalogFragment;
import unnamed.HomeMoreFragment;
import unnamed.ScanFragment;
import unnamed.StoreHelper;
import unnamed.StyleFragment;

public class SHome extends SherlockFragmentActivity implements View.OnClickListener {

	/**
	 * Layout Widget - Tabbar
	 */
	private ImageView homeIcon;
	/**
	 * Icon views for the five tabs, set in onCreate; selectTab gives the chosen one its selected
	 * drawable and the other four their normal one.
	 */
	private ImageView catalogIcon;
	private ImageView scanIcon;
	private ImageView cartIcon;
	private ImageView moreIcon;
	/**
	 * Tab labels; the selected one is drawn in #ffffff and the rest in #cccccc.
	 */
	private TextView homeLabel;
	private TextView catalogLabel;
	private TextView scanLabel;
	private TextView cartLabel;
	private TextView moreLabel;
	/**
	 * Clickable tab containers; onClick switches on their view ids, and their background marks the
	 * selected tab.
	 */
	private RelativeLayout homeTab;
	private RelativeLayout catalogTab;
	private RelativeLayout scanTab;
	private RelativeLayout cartTab;
	private RelativeLayout moreTab;

	/**
	 * Sets the look of all five tabs on every call, not only the two that change, so the bar is
	 * right whatever state it was in, and shows a freshly built fragment for the index. Selecting
	 * the current tab again still replaces its fragment with a new one, discarding that fragment's
	 * state.
	 */
	private void selectTab(int id) {

		/**
		 * Transactions fragments
		 */
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		// Animations must be set before replace, since a transaction applies them only to
		// operations added after the call.
		t.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);

		switch (id) {
		// Home tab: the first entry of each group gets its selected resource, and the frame gets a
		// new StyleFragment built without arguments.
		case 0:
			homeLabel.setTextColor(Color.parseColor("#ffffff"));
			catalogLabel.setTextColor(Color.parseColor("#cccccc"));
			scanLabel.setTextColor(Color.parseColor("#cccccc"));
			cartLabel.setTextColor(Color.parseColor("#cccccc"));
			moreLabel.setTextColor(Color.parseColor("#cccccc"));

			homeIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_home_selected));
			catalogIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_catalog_normal));
			scanIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_scan_normal));
			cartIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_cart_normal));
			moreIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_more_normal));

			homeTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_selected);
			catalogTab
					.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			scanTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			cartTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			moreTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);

			// replace removes whatever fragment currently sits in activity_shome_framelayout,
			// whichever tab added it, before adding the new one.
			t.replace(R.id.activity_shome_framelayout,
					StyleFragment.newInstance());
			break;

		// Catalog tab: HomeCatalogFragment receives this activity through its factory, unlike the
		// home and scan fragments.
		case 1:
			homeLabel.setTextColor(Color.parseColor("#cccccc"));
			catalogLabel.setTextColor(Color.parseColor("#ffffff"));
			scanLabel.setTextColor(Color.parseColor("#cccccc"));
			cartLabel.setTextColor(Color.parseColor("#cccccc"));
			moreLabel.setTextColor(Color.parseColor("#cccccc"));

			homeIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_home_normal));
			catalogIcon.setImageDrawable(getResources()
					.getDrawable(
							R.drawable.activity_shome_imageview_tabbar_catalog_selected));
			scanIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_scan_normal));
			cartIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_cart_normal));
			moreIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_more_normal));

			homeTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			catalogTab
					.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_selected);
			scanTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			cartTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			moreTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);

			t.replace(R.id.activity_shome_framelayout,
					HomeCatalogFragment.newInstance(this));
			break;

		// Scan tab: ScanFragment is built with no arguments.
		case 2:
			homeLabel.setTextColor(Color.parseColor("#cccccc"));
			catalogLabel.setTextColor(Color.parseColor("#cccccc"));
			scanLabel.setTextColor(Color.parseColor("#ffffff"));
			cartLabel.setTextColor(Color.parseColor("#cccccc"));
			moreLabel.setTextColor(Color.parseColor("#cccccc"));

			homeIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_home_normal));
			catalogIcon.setImageDrawable(getResources()
					.getDrawable(
							R.drawable.activity_shome_imageview_tabbar_catalog_normal));
			scanIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_scan_selected));
			cartIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_cart_normal));
			moreIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_more_normal));

			homeTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			catalogTab
					.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			scanTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_selected);
			cartTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			moreTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);

			t.replace(R.id.activity_shome_framelayout,
					ScanFragment.newInstance());
			break;

		// Cart tab: CartFragment receives this activity through its factory.
		case 3:
			homeLabel.setTextColor(Color.parseColor("#cccccc"));
			catalogLabel.setTextColor(Color.parseColor("#cccccc"));
			scanLabel.setTextColor(Color.parseColor("#cccccc"));
			cartLabel.setTextColor(Color.parseColor("#ffffff"));
			moreLabel.setTextColor(Color.parseColor("#cccccc"));

			homeIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_home_normal));
			catalogIcon.setImageDrawable(getResources()
					.getDrawable(
							R.drawable.activity_shome_imageview_tabbar_catalog_normal));
			scanIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_scan_normal));
			cartIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_cart_selected));
			moreIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_more_normal));

			homeTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			catalogTab
					.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			scanTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			cartTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_selected);
			moreTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);

			t.replace(R.id.activity_shome_framelayout,
					CartFragment.newInstance(this));
			break;

		// More tab: HomeMoreFragment receives this activity, and the last label, icon and
		// background of each group get the selected resources.
		case 4:
			homeLabel.setTextColor(Color.parseColor("#cccccc"));
			catalogLabel.setTextColor(Color.parseColor("#cccccc"));
			scanLabel.setTextColor(Color.parseColor("#cccccc"));
			cartLabel.setTextColor(Color.parseColor("#cccccc"));
			moreLabel.setTextColor(Color.parseColor("#ffffff"));

			homeIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_home_normal));
			catalogIcon.setImageDrawable(getResources()
					.getDrawable(
							R.drawable.activity_shome_imageview_tabbar_catalog_normal));
			scanIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_scan_normal));
			cartIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_cart_normal));
			moreIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.activity_shome_imageview_tabbar_more_selected));

			homeTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			catalogTab
					.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			scanTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			cartTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_normal);
			moreTab.setBackgroundResource(R.drawable.activity_shome_tabbar_relativelayout_background_selected);

			t.replace(R.id.activity_shome_framelayout,
					HomeMoreFragment.newInstance(this));

			break;
		}
		// Commit schedules the change rather than running it at once, so the new fragment is
		// attached after this method returns. For an index outside 0 to 4 no case matches, the bar
		// keeps its look and the empty transaction changes nothing.
		t.commit();
	}

	@Override
	public void onClick(View v) {
		// In onCreate, only the five tab layouts are registered with this listener; each case
		// forwards the index that selectTab expects, in bar order from home to more.
		switch (v.getId()) {
		case R.id.activity_shome_relativelayout_tabbar_home:
			selectTab(0);
			break;

		case R.id.activity_shome_relativelayout_tabbar_catalog:
			selectTab(1);
			break;

		case R.id.activity_shome_relativelayout_tabbar_scan:
			selectTab(2);
			break;

		case R.id.activity_shome_relativelayout_tabbar_cart:
			selectTab(3);
			break;

		case R.id.activity_shome_relativelayout_tabbar_more:
			selectTab(4);
			break;
		}
	}

	/**
	 * onCreate();
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 32-bit window format, the same one the splash screen sets.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// The layout must be inflated before every findViewById below, which would otherwise
		// return null.
		setContentView(R.layout.activity_shome);

		/* Widget - Tabbar Icon */
		homeIcon = (ImageView) findViewById(R.id.activity_shome_imageview_tabbar_home);
		catalogIcon = (ImageView) findViewById(R.id.activity_shome_imageview_tabbar_catalog);
		scanIcon = (ImageView) findViewById(R.id.activity_shome_imageview_tabbar_scan);
		cartIcon = (ImageView) findViewById(R.id.activity_shome_imageview_tabbar_cart);
		moreIcon = (ImageView) findViewById(R.id.activity_shome_imageview_tabbar_more);

		/* Widget - Tabbar Label */
		homeLabel = (TextView) findViewById(R.id.activity_shome_textview_tabbar_home);
		catalogLabel = (TextView) findViewById(R.id.activity_shome_textview_tabbar_catalog);
		scanLabel = (TextView) findViewById(R.id.activity_shome_textview_tabbar_scan);
		cartLabel = (TextView) findViewById(R.id.activity_shome_textview_tabbar_cart);
		moreLabel = (TextView) findViewById(R.id.activity_shome_textview_tabbar_more);
		// All five labels use the mediumFont typeface from FontLoader.getInstance, fetched once
		// per label.
		homeLabel.setTypeface(FontLoader.getInstance(this).mediumFont);
		catalogLabel.setTypeface(FontLoader.getInstance(this).mediumFont);
		scanLabel.setTypeface(FontLoader.getInstance(this).mediumFont);
		cartLabel.setTypeface(FontLoader.getInstance(this).mediumFont);
		moreLabel.setTypeface(FontLoader.getInstance(this).mediumFont);

		/* Widget - Tabbar Selected */
		homeTab = (RelativeLayout) findViewById(R.id.activity_shome_relativelayout_tabbar_home);
		catalogTab = (RelativeLayout) findViewById(R.id.activity_shome_relativelayout_tabbar_catalog);
		scanTab = (RelativeLayout) findViewById(R.id.activity_shome_relativelayout_tabbar_scan);
		cartTab = (RelativeLayout) findViewById(R.id.activity_shome_relativelayout_tabbar_cart);
		moreTab = (RelativeLayout) findViewById(R.id.activity_shome_relativelayout_tabbar_more);

		/* onClick - Tabbar */
		homeTab.setOnClickListener(this);
		catalogTab.setOnClickListener(this);
		scanTab.setOnClickListener(this);
		cartTab.setOnClickListener(this);
		moreTab.setOnClickListener(this);

		// Runs last because selectTab dereferences all fifteen view fields. It also means a
		// recreated activity, such as after a rotation, returns to the home tab with a new
		// StyleFragment instead of keeping the fragment the framework restored.
		selectTab(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// A store id of -1 is taken as no store chosen, and the title is then left untouched.
		// Because the check runs on each resume, the title can follow a store picked while this
		// activity was in the background.
		if(StoreHelper.getStoreId(SHome.this)!=-1){
			getSupportActionBar().setTitle(StoreHelper.getStoreName(SHome.this));
		}
		
	}
}
