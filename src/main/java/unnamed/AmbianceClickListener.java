/*
 * Opens the SAmbiance screen when a pager page's image is tapped. It passes the page index it was
 * built with under the key "BUNDLE_AMBIANCE_POSITION".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalvezo.android.app.smartphone.ambiance.SAmbiance;

final class AmbianceClickListener implements View.OnClickListener {
    final int position;
    final AmbiancePagerAdapter outer;

    AmbianceClickListener(AmbiancePagerAdapter ambiancePagerAdapter, final int position) {
        outer = ambiancePagerAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(outer.context, SAmbiance.class);
        // With CLEAR_TOP, any activities above an SAmbiance already in the task are closed instead
        // of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("BUNDLE_AMBIANCE_POSITION", position);
        outer.context.startActivity(intent);
    }
}
