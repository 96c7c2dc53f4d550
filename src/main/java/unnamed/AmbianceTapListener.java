/*
 * Starts SAmbiance for the page it belongs to, sending the captured index as
 * "BUNDLE_AMBIANCE_POSITION"; the View-based instantiateItem attaches it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalvezo.android.app.smartphone.ambiance.SAmbiance;

final class AmbianceTapListener implements View.OnClickListener {
    final AmbiancePagerAdapter outer;
    final int position;

    AmbianceTapListener(AmbiancePagerAdapter ambiancePagerAdapter, final int position) {
        outer = ambiancePagerAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(outer.context, SAmbiance.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The index is fixed at construction, so each page's listener reports its own position.
        intent.putExtra("BUNDLE_AMBIANCE_POSITION", position);
        outer.context.startActivity(intent);
    }
}
