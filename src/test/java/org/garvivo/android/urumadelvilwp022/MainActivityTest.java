/*
 * Tests for the launcher screen. It shows the stored total and combo and gives the janken button
 * an enabled or disabled look depending on how recently the game was played. It fills the ad area
 * with one ad view. Its buttons start the wallpaper browser, the game, the live wallpaper chooser
 * after a confirmation, an explanation dialog and market links.
 */
package org.garvivo.android.urumadelvilwp022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import mediba.ad.sdk.android.MasAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launcherShowsTotalsJankenLookAndAdFallback() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreference.write(app, Config.PREF_KEY_TOTAL_POINT, 42);
		SharedPreference.write(app, Config.PREF_KEY_COMBO, 3);
		// Six minutes ago gives the playable look and one minute ago the disabled one, so the
		// replay wait lies between the two.
		SharedPreference.write(app, Config.PREF_KEY_LAST_PLAY_TIME, System.currentTimeMillis() - 6 * 60 * 1000L);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		assertEquals("Total: 42 points", ((TextView) activity.findViewById(R.id.TextTotal)).getText().toString());
		assertEquals("Combo: 3", ((TextView) activity.findViewById(R.id.TextCombo)).getText().toString());
		assertEquals(R.drawable.btn_janken_selector_en, jankenLook(activity));
		LinearLayout layoutAd = (LinearLayout) activity.findViewById(R.id.LayoutAd);
		assertEquals(1, layoutAd.getChildCount());
		// The ad area is expected to hold exactly one MasAdView.
		assertTrue(layoutAd.getChildAt(0) instanceof MasAdView);

		SharedPreference.write(app, Config.PREF_KEY_LAST_PLAY_TIME, System.currentTimeMillis() - 60 * 1000L);
		// Pausing and resuming makes the screen re-read the last play time and update the button
		// background.
		controller.pause().resume();
		assertEquals(R.drawable.btn_janken_disable_selector_en, jankenLook(activity));
	}

	@Test
	public void launcherButtonsStartTheirScreensDialogsAndMarketLinks() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);

		activity.findViewById(R.id.ButtonPreviewWallpaper).performClick();
		assertEquals(SelectWallpaperActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.ButtonJanken).performClick();
		assertEquals(GameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.ButtonSetLiveWallpaper).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.setting_livewallpapaer_desc), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadow.getNextStartedActivity().getAction());

		activity.findViewById(R.id.ButtonSetWidget).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The widget button only explains how to add the widget, so the dialog stays open and
		// nothing is started.
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.widget_setting_method), shadowOf(dialog).getMessage().toString());

		ShadowApplication app = shadowOf(activity.getApplication());
		for (int id : new int[] {R.id.ButtonMore, R.id.ButtonUpdate, R.id.ButtonPeso, R.id.ButtonModel, R.id.ImagePesoMemo, R.id.ImagePesoClock}) {
			activity.findViewById(id).performClick();
			// Each click is read off the application's started intents, one per loop pass, so
			// every assertion checks its own button. The class parameter names MainActivity as the
			// source screen.
			Intent market = app.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertTrue(market.getDataString(), market.getDataString().endsWith("&class=MainActivity"));
		}
	}

	private static int jankenLook(MainActivity activity) {
		// Returns the resource the button background was loaded from, which tells the enabled
		// selector from the disabled one.
		return shadowOf(activity.findViewById(R.id.ButtonJanken).getBackground()).getCreatedFromResId();
	}
}
