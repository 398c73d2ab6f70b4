package org.garvivo.android.urumadelvilwp022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import mediba.ad.sdk.android.MasAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launcherShowsTotalsJankenLookAndAdFallback() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreference.write(app, Config.PREF_KEY_TOTAL_POINT, 42);
		SharedPreference.write(app, Config.PREF_KEY_COMBO, 3);
		SharedPreference.write(app, Config.PREF_KEY_LAST_PLAY_TIME, System.currentTimeMillis() - 6 * 60 * 1000L);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		assertEquals("Total: 42 points", ((TextView) activity.findViewById(R.id.TextTotal)).getText().toString());
		assertEquals("Combo: 3", ((TextView) activity.findViewById(R.id.TextCombo)).getText().toString());
		assertEquals(R.drawable.btn_janken_selector_en, jankenLook(activity));
		LinearLayout layoutAd = (LinearLayout) activity.findViewById(R.id.LayoutAd);
		assertEquals(1, layoutAd.getChildCount());
		assertTrue(layoutAd.getChildAt(0) instanceof MasAdView);

		SharedPreference.write(app, Config.PREF_KEY_LAST_PLAY_TIME, System.currentTimeMillis() - 60 * 1000L);
		controller.pause().resume();
		assertEquals(R.drawable.btn_janken_disable_selector_en, jankenLook(activity));
	}

	private static int jankenLook(MainActivity activity) {
		return shadowOf(activity.findViewById(R.id.ButtonJanken).getBackground()).getCreatedFromResId();
	}
}
