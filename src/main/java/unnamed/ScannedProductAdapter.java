/*
 * Feeds the overlay's list of scanned products to a list view. The row count is the size of
 * overlay.products. Each row is inflated once and reused through a ScannedProductViewHolder kept
 * as its tag. A row shows the product's EAN as its title and, when the product has info, an image
 * that AQuery loads from its URL.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.scan.MoodstocksOverlay;

import java.text.DecimalFormat;

public final class ScannedProductAdapter extends BaseAdapter {
   final MoodstocksOverlay overlay;

   public ScannedProductAdapter(MoodstocksOverlay overlay) {
      this.overlay = overlay;
   }

   /**
    * Reads the overlay's live list, so the row count follows changes to it.
    */
   public final int getCount() {
      return this.overlay.products.size();
   }

   /**
    * Rows are reached only through getView. This returns no item, and getItemId always returns 0.
    */
   public final Object getItem(int position) {
      return null;
   }

   public final long getItemId(int position) {
      return 0L;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      ScannedProductViewHolder holder;
      // A new row is inflated and its three views are looked up once. Recycled rows get them back
      // from the tag.
      if(convertView == null) {
         convertView = this.overlay.inflater.inflate(R.layout.moodstock_scanned_product_row, null);
         holder = new ScannedProductViewHolder(this);
         holder.price = (TextView)convertView.findViewById(R.id.scanned_product_row_textview_price);
         holder.title = (TextView)convertView.findViewById(R.id.scanned_product_row_textview_title);
         holder.image = (ImageView)convertView.findViewById(R.id.scanned_product_row_imageview);
         convertView.setTag(holder);
      } else {
         holder = (ScannedProductViewHolder)convertView.getTag();
      }

      JsonRow product = this.overlay.products.get(position);
      DecimalFormat format = new DecimalFormat("0.00");
      // Formats the price with two decimals and the euro sign, e.g. 12.5 gives "12.50€",
      // with the default locale's decimal separator.
      holder.price.setText(format.format(product.price) + '\u20ac');
      // The price text stays hidden.
      holder.price.setVisibility(View.GONE);
      holder.title.setText(product.ean);
      // The image is requested only when info exists. AQuery loads it into the holder's ImageView
      // from the URL.
      if(product.info != null) {
         AQuery query = new AQuery(MoodstocksOverlay.contextOf(this.overlay));
         query.id(holder.image).image(product.info.getImageUrl());
      }

      return convertView;
   }
}
