/*
 * Starts the WackyHedgehog activity under Robolectric and checks what it sets up. The window is
 * full screen, and the layout's second child is an ad banner pinned top-right. showAds hides and
 * shows that banner, an AppBrain log line reads interstitial once the activity is torn down, and
 * the rating prompt appears on the third start.
 */
package info.galnevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WackyHedgehogTest.ShadowAndroidGraphics.class)
public class WackyHedgehogTest {

	/** The GPU check needs EGL and a device; here the host answers that GL ES 2.0 is there. */
	@Implements(AndroidGraphics.class)
	public static class ShadowAndroidGraphics {
		@Implementation
		protected boolean checkGL20 () {
			return true;
		}
	}

	@Test
	public void activityShowsGameAndBannerAndHidesItOnRequest () {
		ActivityController<WackyHedgehog> controller = Robolectric.buildActivity(WackyHedgehog.class).setup();
		WackyHedgehog activity = controller.get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The first child of the content frame is the view the activity set. Its child 1 must be
		// the banner.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, layout.getChildCount());
		AdView banner = (AdView) layout.getChildAt(1);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(View.VISIBLE, banner.getVisibility());

		activity.showAds(false);
		// The main looper is idled before each visibility check, so a change that showAds posts to
		// the UI thread has landed.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());
		activity.showAds(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());

		controller.pause().stop().destroy();
		assertTrue(ShadowLog.getLogsForTag("AppBrain").stream().anyMatch(log -> log.msg.equals("interstitial")));
	}

	@Test
	public void thirdStartAsksForARating () {
		// Each pass runs a full lifecycle from create to destroy. VoteApp's launch count lives in
		// shared preferences, which last across activities within one test, so the third start
		// reaches the prompt threshold.
		for (int start = 1; start <= 3; start++) {
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			Robolectric.buildActivity(WackyHedgehog.class).setup().pause().stop().destroy();
		}
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
