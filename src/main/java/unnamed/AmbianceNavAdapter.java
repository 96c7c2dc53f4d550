package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dalvezo.android.R;

import java.util.ArrayList;

/**
 * Entries of the action-bar list of SAmbiance: a placeholder first, then the style names.
 */
public final class AmbianceNavAdapter extends ArrayAdapter<String> {

	public AmbianceNavAdapter(Context context, ArrayList<String> items) {
		super(context, R.layout.sherlock_spinner_item, items);
		setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
	}
}
