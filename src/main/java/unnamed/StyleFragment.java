/*
 * Home screen panel that pages through styles read from the local database. onCreateView loads all
 * styles once through StyleDao, opening and closing it around the read, and hands the list to the
 * pager adapter. The indicator, bound to the pager, reports page changes back here, and
 * onPageSelected shows the name and description of that page's item. The text views follow the
 * items list, which the adapter and this listener share by position.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvezo.android.R;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;

/**
 * Style fragment of the home screen
 * 
 */
public final class StyleFragment extends Fragment implements PageChangeListener {

	ViewPager viewPager;
	IconPageIndicator pageIndicator;
	AmbiancePagerAdapter adapter;
	TextView nameView;
	TextView descriptionView;
	private ArrayList<ListItem> items;

	public static StyleFragment newInstance() {
		return new StyleFragment();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_shome_style, container,
				false);

		// Find Views
		nameView = (TextView) v
				.findViewById(R.id.fragment_shome_style_textview_name);
		descriptionView = (TextView) v
				.findViewById(R.id.fragment_shome_style_textview_description);

		// Create and open dbHelper
		StyleDao dbHelper = new StyleDao(getActivity());
		dbHelper.open();

		// The DAO is closed right after this read, so items must hold everything the pager needs.
		items = dbHelper.getAllStyles();
		dbHelper.close();

		viewPager = (ViewPager) v.findViewById(R.id.main_home_viewpager);
		pageIndicator = (IconPageIndicator) v
				.findViewById(R.id.main_home_viewpagerindicator);

		// When the list is null or empty (no styles stored yet), no adapter or listener is
		// attached. Otherwise item 0 is shown at once.
		if (items != null && items.size() > 0) {
			adapter = new AmbiancePagerAdapter(getActivity(), items);

			nameView.setText(items.get(0).name);
			descriptionView.setText(items.get(0).description);

			viewPager.setAdapter(adapter);

			pageIndicator.setViewPager(viewPager);
			// The listener is set on the indicator, which setViewPager bound to the pager just
			// above; page changes reach onPageSelected through it.
			pageIndicator.setOnPageChangeListener(this);
		}

		return v;
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {

	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(final int position) {

		// This is only called when items was non-empty, since no listener is attached otherwise.
		// position comes from a pager built over the same list, so it stays in range.
		nameView.setText(items.get(position).name);
		descriptionView.setText(items.get(position).description);

	}

}
