/*
 * Runs VoteApp against a Robolectric activity whose preferences last across the calls within one
 * test. It checks which starts show the rating prompt and what each button leaves behind for later
 * starts.
 */
package info.galnevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VoteAppTest {
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** One start of the app; returns the prompt it shows, or null. */
	private AlertDialog launch () {
		// The last seen dialog is cleared first, so a non-null result was shown by this start.
		ShadowAlertDialog.reset();
		VoteApp.app_launched(activity);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press (AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The dialog hands its button clicks to the main looper, so idling the looper runs the
		// listener before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void laterAsksAgainAndYesOpensTheStorePageOnce () {
		assertNull(launch());
		assertNull(launch());
		// The third start prompts. The neutral button has no listener, so the count keeps going
		// and the fourth start prompts again.
		press(launch(), DialogInterface.BUTTON_NEUTRAL);
		press(launch(), DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=info.galnevio.android", store.getDataString());
		assertNull(launch());
	}

	@Test
	public void noStopsTheAsking () {
		launch();
		launch();
		AlertDialog prompt = launch();
		assertNotNull(prompt);
		press(prompt, DialogInterface.BUTTON_NEGATIVE);
		assertNull(launch());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
