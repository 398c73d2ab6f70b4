/*
 * Runs SelectWallpaperActivity under Robolectric to check its wallpaper browser, its buttons and
 * its brightness dialog. open stores a wallpaper index in preferences and builds the activity.
 * swipe sends touch events to the pager, and settle runs the main looper so any pending scrolling
 * or callbacks finish. assertShowing then checks the page, the selected dot, the title and the
 * image. The preferences tie the steps together: open writes them, and the OK buttons must write
 * the choice back.
 */
package org.garvivo.android.urumadelvilwp022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectWallpaperActivityTest {
	/**
	 * Robolectric resets application state between tests, so each test starts with empty
	 * preferences; this is why an unset key reads back as the -1 default.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	// The activity's onDestroy calls System.exit, so no test here destroys it.
	private SelectWallpaperActivity open(int storedIndex) {
		SharedPreference.write(app, Config.PREF_KEY_WALLPAPER, storedIndex);
		SelectWallpaperActivity activity = Robolectric.buildActivity(SelectWallpaperActivity.class).setup().get();
		settle();
		return activity;
	}

	private static void settle() {
		// Advances the looper's clock by 600 ms and runs every task due by then, so posted or
		// delayed work started by a swipe or click is done before any assert.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Flings the pager one page: a negative dx moves to the next page, a positive one to the previous. */
	private static void swipe(PageHorizontalScrollView viewer, int dx) {
		// All four events share one down time, and their event times step by 10 ms, so the pager
		// sees a single quick gesture that moves dx pixels from the view's centre.
		long t = SystemClock.uptimeMillis();
		float x = viewer.getWidth() / 2f;
		viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
		viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2f, 50, 0));
		viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, 50, 0));
		viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, 50, 0));
		settle();
	}

	private static PageHorizontalScrollView viewer(SelectWallpaperActivity activity) {
		return (PageHorizontalScrollView) activity.findViewById(R.id.PageHScrollView);
	}

	private static int selectedDot(SelectWallpaperActivity activity) {
		PageControlLayout dots = (PageControlLayout) activity.findViewById(R.id.PageControl);
		// The pager has exactly six slots, so six dots are expected.
		assertEquals(6, dots.getChildCount());
		int selected = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			ImageView dot = (ImageView) dots.getChildAt(i);
			// A dot counts as selected when its drawable was built from pager_select; the assert
			// below fails if more than one dot matches, and -1 comes back if none does.
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.pager_select) {
				assertEquals(-1, selected);
				selected = i;
			}
		}
		return selected;
	}

	/** The pager is on the given page (slots start at page 1), with that slot's dot, title and image. */
	private static void assertShowing(SelectWallpaperActivity activity, int page, int wallpaperIndex) {
		assertEquals(page, viewer(activity).getCurrentPage());
		assertEquals(page - 1, selectedDot(activity));
		// Titles count from 1, so index 14 must read "Wallpaper 15".
		assertEquals("Wallpaper " + (wallpaperIndex + 1), ((TextView) activity.findViewById(R.id.TextTitle)).getText().toString());
		ImageView shown = (ImageView) viewer(activity).getPageViewAt(page);
		assertEquals(Config.sWallpapaers[wallpaperIndex], shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void browserOpensOnStoredWallpaperPagesAndStoresTheChoice() {
		// The stored index 14 is expected on page 3 and index 15 on page 4 after one swipe, which
		// matches page = index % 6 + 1.
		SelectWallpaperActivity activity = open(14);
		assertShowing(activity, 3, 14);

		swipe(viewer(activity), -200);
		assertShowing(activity, 4, 15);

		activity.findViewById(R.id.ButtonGame).performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		for (int id : new int[] {R.id.ButtonReview, R.id.ButtonMore, R.id.ButtonPeso}) {
			activity.findViewById(id).performClick();
			// The market intents are read from the application's shadow, while the game intent
			// above is read from the activity's shadow.
			Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			// Each market link must end with the class of the screen that opened it.
			assertTrue(market.getDataString().endsWith("&class=SelectWallpaperActivity"));
		}

		activity.findViewById(R.id.ButtonOK).performClick();
		assertEquals(15, SharedPreference.read(app, Config.PREF_KEY_WALLPAPER, -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void edgePagesWrapBetweenFirstAndLastScreen() {
		SelectWallpaperActivity activity = open(0);
		// A swipe back from index 0 on page 1 wraps to index 35 on page 6, and a forward swipe
		// from there comes back to index 0.
		swipe(viewer(activity), 200);
		assertShowing(activity, 6, 35);

		swipe(viewer(activity), -200);
		assertShowing(activity, 1, 0);

		swipe(viewer(activity), -200);
		swipe(viewer(activity), 200);
		// Swiping forward and then back lands on the starting slot again, so OK stores 0.
		assertShowing(activity, 1, 0);
		activity.findViewById(R.id.ButtonOK).performClick();
		assertEquals(0, SharedPreference.read(app, Config.PREF_KEY_WALLPAPER, -1));
	}

	@Test
	public void brightnessDialogStartsAtStoredValueAndStoresOnlyOnOk() {
		SelectWallpaperActivity activity = open(0);
		activity.findViewById(R.id.ButtonLight).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.seekbar);
		assertEquals(200, seekbar.getMax());
		// With no stored brightness, the dialog starts at 200, its maximum.
		assertEquals(200, seekbar.getProgress());
		seekbar.setProgress(80);
		dialog.cancel();
		settle();
		// Cancelling must leave the key unset, even though the seekbar was moved to 80.
		assertEquals(-1, SharedPreference.read(app, Config.PREF_KEY_BRIGHTNESS, -1));

		SharedPreference.write(app, Config.PREF_KEY_BRIGHTNESS, 120);
		// The first activity is left alive, as the note on open requires, and a second one is
		// built over the stored brightness of 120.
		activity = open(0);
		activity.findViewById(R.id.ButtonLight).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		seekbar = (SeekBar) dialog.findViewById(R.id.seekbar);
		assertEquals(120, seekbar.getProgress());
		seekbar.setProgress(50);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(50, SharedPreference.read(app, Config.PREF_KEY_BRIGHTNESS, -1));
	}
}
