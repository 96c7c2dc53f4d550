package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Page change callbacks of a pager, set on its page indicator (StyleFragment). The indicator
 * forwards each event of the bound ViewPager.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {

	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	void onPageSelected(int position);

	void onPageScrollStateChanged(int state);
}
