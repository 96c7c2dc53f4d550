package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.more.SAbout;
import com.dalvezo.android.app.smartphone.store.SStore;

/**
 * "More" fragment of the home screen, linking to the stores and the legal mentions
 * 
 */
public final class HomeMoreFragment extends Fragment implements View.OnClickListener {

	private ImageButton legalMentionButton;
	private ImageButton storeButton;
	
	/**
	 * The hosting activity, taken in onCreateView, so a fragment the system recreates has it too.
	 * onClick builds its intents with it.
	 */
	private Context context;

	/**
	 * context is the hosting activity, which onCreateView takes itself.
	 */
	public static HomeMoreFragment newInstance(Context context) {
		HomeMoreFragment f = new HomeMoreFragment();
		return f;
	}

	@Override
	public final void onClick(final View v) {
		Intent intent;
		// Only the store and legal mention buttons are wired to this listener. The legal mention
		// button opens SAbout.
		switch (v.getId()) {
			case R.id.fragment_shome_more_button_store:
				 intent = new Intent(context, SStore.class);
				 // CLEAR_TOP brings an existing SStore forward instead of pushing a duplicate.
				 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(intent);
				 // Follows startActivity so the fade replaces the default animation.
				 getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			case R.id.fragment_shome_more_button_legal_mention:
				 intent = new Intent(context, SAbout.class);
				 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(intent);
				 getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			default:
				break;
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		
		// Inflate layout for this fragment
		View v = inflater.inflate(R.layout.fragment_shome_more, container, false);
		context = getActivity();
		
		// Find Views
		legalMentionButton=(ImageButton)v.findViewById(R.id.fragment_shome_more_button_legal_mention);
		storeButton=(ImageButton)v.findViewById(R.id.fragment_shome_more_button_store);

		// Listeners
		legalMentionButton.setOnClickListener(this);
		storeButton.setOnClickListener(this);

		return v;
	}

}
