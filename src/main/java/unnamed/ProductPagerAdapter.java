/*
 * Builds one ViewPager page per Ambiance when the pager asks for it. instantiateItem inflates
 * item_ambiance, sets the label, loads largeImageUrl into the image through Picasso, and adds the
 * page to the container before returning it. A click on a page starts SAmbianceListProducts with
 * the ambiance's id and label as extras, then plays a slide animation. Every page uses the same
 * indicator icon.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.ambiance.SAmbianceListProducts;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of the ambiances of one style (rows of AmbianceDao), each page showing the label and the
 * large image. Clicking a page opens the products of that ambiance.
 */
public final class ProductPagerAdapter extends BasePagerAdapter implements IconPagerAdapter {

	private Activity activity;
	private Context context;
	private ArrayList<Ambiance> ambiances;
	private LayoutInflater inflater;

	public ProductPagerAdapter(Activity activity, Context context, ArrayList<Ambiance> ambiances) {
		this.activity = activity;
		this.context = context;
		this.ambiances = ambiances;
		// Created once here and reused for every page the pager asks for.
		inflater = LayoutInflater.from(context);
	}

	public final Ambiance getAmbiance(int position) {
		// A null list gives null, but getCount is then 0, so the pager asks for no page.
		return ambiances == null ? null : ambiances.get(position);
	}

	@Override
	public final int getCount() {
		return ambiances == null ? 0 : ambiances.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		final Ambiance ambiance = getAmbiance(position);
		// attachToRoot is false because the page is added explicitly further down. If it were
		// true, the page would be added twice.
		View page = inflater.inflate(R.layout.item_ambiance, container, false);
		ImageView imageView = (ImageView) page.findViewById(R.id.item_ambiance_imageview);
		TextView nameView = (TextView) page.findViewById(R.id.item_ambiance_textview);

		nameView.setText(ambiance.label);
		Picasso.with(context).load(ambiance.largeImageUrl).into(imageView);

		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SAmbianceListProducts.class);
				// The id is kept as text and sent as an int, so "12" is sent as 12.
				intent.putExtra("BUNDLE_AMBIANCE_ID", Integer.parseInt(ambiance.id));
				intent.putExtra("BUNDLE_AMBIANCE_NAME", ambiance.label);
				// Starting the activity and overriding its transition need the Activity; context
				// is used only to build the Intent, the inflater and the Picasso load.
				activity.startActivity(intent);
				// Mirrors the slide SAmbianceListProducts runs when it closes.
				activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});

		// The pager expects instantiateItem to add the page to the container itself.
		container.addView(page);
		return page;
	}

	@Override
	public int getIconResId(int position) {
		// The position is ignored, so every indicator shows the same icon.
		return R.drawable.icon_pager_indicator;
	}
}
