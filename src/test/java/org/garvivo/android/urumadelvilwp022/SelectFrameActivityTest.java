/*
 * Tests for the frame chooser. Each radio button stands for a frame index one less than its
 * number, so Radio05 shows stored 4 and tapping Radio07 stores 6. Choosing a frame saves it and
 * closes the screen. An out-of-range stored index is shown as the first button and is not
 * rewritten.
 */
package org.garvivo.android.urumadelvilwp022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectFrameActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private SelectFrameActivity open(Intent intent) {
		return Robolectric.buildActivity(SelectFrameActivity.class, intent).setup().get();
	}

	@Test
	public void frameButtonOpensChoiceThatStoresTheTappedFrame() {
		SharedPreference.write(app, Config.PREF_KEY_FRAME, 4);
		SelectWallpaperActivity browser = Robolectric.buildActivity(SelectWallpaperActivity.class).setup().get();
		// The chooser is reached from the wallpaper browser's frame button, and the test reuses
		// that exact intent.
		browser.findViewById(R.id.ButtonFrame).performClick();
		Intent started = shadowOf(browser).getNextStartedActivity();
		assertEquals(SelectFrameActivity.class.getName(), started.getComponent().getClassName());

		SelectFrameActivity activity = open(started);
		assertEquals(R.id.Radio05, ((RadioGroup) activity.findViewById(R.id.RadioGroup01)).getCheckedRadioButtonId());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.Radio07).performClick();
		assertEquals(6, SharedPreference.read(app, Config.PREF_KEY_FRAME, -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void outOfRangeStoredFrameChecksTheFirst() {
		// Index 10 is out of range. The screen falls back to Radio01 for display only, leaving the
		// stored value at 10.
		SharedPreference.write(app, Config.PREF_KEY_FRAME, 10);
		SelectFrameActivity activity = open(new Intent(app, SelectFrameActivity.class));
		assertEquals(R.id.Radio01, ((RadioGroup) activity.findViewById(R.id.RadioGroup01)).getCheckedRadioButtonId());
		assertEquals(10, SharedPreference.read(app, Config.PREF_KEY_FRAME, -1));
	}
}
