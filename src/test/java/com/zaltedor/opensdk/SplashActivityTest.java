/*
 * Runs SplashActivity under Robolectric with no SDK set up. It checks that the activity shows the
 * sdk_splash drawable as the first child of its content view in a full-screen window and ignores
 * back. It also checks that the game activity starts exactly 2000 ms after creation and not a
 * millisecond sooner, and that the splash then finishes.
 */
package com.zaltedor.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void showsSplashFullScreenIgnoresBackThenStartsTheGame() {
		// The clock is read before setup so the 2000 ms are measured from creation, not from when
		// setup returns.
		long created = SystemClock.uptimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		int splashId = splash.getResources().getIdentifier("sdk_splash", "drawable", splash.getPackageName());
		// A resource ID of 0 means the drawable is not packaged, which would make the next check
		// meaningless.
		assertNotEquals(0, splashId);
		ImageView shown = (ImageView) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(splashId, shadowOf(shown.getDrawable()).getCreatedFromResId());
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		splash.onBackPressed();
		assertFalse(splash.isFinishing());

		// Idles to 1 ms short of the 2000 ms mark, less whatever setup already used. For example,
		// if setup moved the clock 16 ms, this idles 1983 ms, and the next step's 1 ms reaches
		// exactly 2000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis())); // setup moves the clock on a frame
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals("com.meldavia.activity.GameActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
