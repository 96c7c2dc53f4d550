/*
 * Feeds a ViewPager one ImageView per picture; Picasso loads each image from the item's imageUrl,
 * and tapping it opens SAmbiance at that page. Both the ViewGroup form and the older View form of
 * instantiateItem and destroyItem are implemented. In both forms the page object is the view
 * itself, which is what isViewFromObject compares. No page state is saved or restored.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvezo.android.R;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public final class AmbiancePagerAdapter extends BasePagerAdapter implements IconPagerAdapter {

    /**
     * Obtained once in the constructor from the context, then reused for every page.
     */
    LayoutInflater inflater;
    /**
     * Public so the click listeners can start activities from it.
     */
    public Context context;
    private ArrayList<ListItem> pictures;

    public AmbiancePagerAdapter(final Context context, final ArrayList<ListItem> pictures) {

        this.context = context;
        this.pictures = pictures;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {

        try {

            return (pictures.size());
        } catch (NullPointerException e) {

            return (1);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {

        // The identity check works because instantiateItem returns the very ImageView it added to
        // the container.
        return (view == object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        // The item_style layout's root must be an ImageView for this cast; it is inflated without
        // a parent because addView attaches it below.
        ImageView ambianceImageView = (ImageView) inflater.inflate(
                R.layout.item_style, null);
        // Picasso loads asynchronously, so the page is added and shown before its image arrives.
        Picasso.with(context).load(pictures.get(position).imageUrl).into(ambianceImageView);
        ambianceImageView.setOnClickListener(new AmbianceClickListener(this, position));


        container.addView(ambianceImageView);

        return ambianceImageView;
    }

    @Override
    public int getIconResId(int position) {

        // Every page gets the same indicator icon, whatever its position.
        return R.drawable.icon_pager_indicator;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public final Object instantiateItem(View container, int position) {

        ImageView ambianceImageView = (ImageView) inflater.inflate(
                R.layout.item_style, null);
        Picasso.with(context).load(pictures.get(position).imageUrl).into(ambianceImageView);
        ambianceImageView.setOnClickListener(new AmbianceTapListener(this, position));

        ((ViewPager) container).addView(ambianceImageView, 0);

        return ambianceImageView;
    }

    @Override
    public final void restoreState(Parcelable restoredState, ClassLoader classLoader) {
    }

    @Override
    public final Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across recreation, and
        // restoreState ignores whatever it is given.
        return (null);
    }

    @Override
    public final void startUpdate(View container) {
    }
}
