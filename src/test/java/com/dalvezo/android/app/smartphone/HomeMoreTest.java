/*
 * Opens SHome, switches to the "more" tab and checks that its store button starts SStore with
 * FLAG_ACTIVITY_CLEAR_TOP and its legal-mention button starts SAbout.
 */
package com.dalvezo.android.app.smartphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.more.SAbout;
import com.dalvezo.android.app.smartphone.store.SStore;
import com.dalvezo.android.host.Host;
import com.dalvezo.android.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class HomeMoreTest {

	@Test
	public void moreTabButtonsOpenStoresAndLegalMentions() {
		SHome home = SHomeTest.openHome();
		home.findViewById(R.id.activity_shome_relativelayout_tabbar_more).performClick();
		// The tab's buttons appear only after the switch, so the test waits for the store button
		// to exist.
		Host.await(() -> home.findViewById(R.id.fragment_shome_more_button_store) != null);

		home.findViewById(R.id.fragment_shome_more_button_store).performClick();
		Intent stores = shadowOf(home).getNextStartedActivity();
		assertEquals(SStore.class.getName(), stores.getComponent().getClassName());
		// The mask keeps any other flags on the intent out of the comparison.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, stores.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		home.findViewById(R.id.fragment_shome_more_button_legal_mention).performClick();
		// Only the target class is checked for the legal page, not its flags.
		assertEquals(SAbout.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
