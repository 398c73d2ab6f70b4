package org.garvivo.android.urumadelvilwp022;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetProviderTest {
	private static final String[] KEYS = {Config.PREF_KEY_CLOCK_STYLE, Config.PREF_KEY_CLOCK_FONT,
			Config.PREF_KEY_INDEX, Config.PREF_KEY_MEMO, Config.PREF_KEY_MEMO_WIDGET};

	@Test
	public void deleteRemovesOnlyThatWidgetsKeys() {
		Context context = RuntimeEnvironment.getApplication();
		for (String key : KEYS) {
			SharedPreference.write(context, key + 5, "five");
			SharedPreference.write(context, key + 6, "six");
		}

		ClockWidgetProvider.delete(context, 5);

		for (String key : KEYS) {
			assertEquals("gone", SharedPreference.read(context, key + 5, "gone"));
			assertEquals("six", SharedPreference.read(context, key + 6, "gone"));
		}
	}
}
