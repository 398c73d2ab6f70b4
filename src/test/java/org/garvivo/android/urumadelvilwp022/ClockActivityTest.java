/*
 * Robolectric tests for the per-widget settings screen. The screen opens with a content URI whose
 * last path segment is the widget id. The tests seed preferences under keys that end in that id,
 * open the activity and check that the views show those values. They then drive clicks and
 * confirmation dialogs and read the stored results back. The tests also check that one widget's
 * keys never touch another's.
 */
package org.garvivo.android.urumadelvilwp022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClockActivityTest {
	/**
	 * This application context reaches the same default preference store as the activity, so
	 * values written here are what it loads.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Opens the settings as the widget's balloon does, with the widget's URI. */
	private ClockActivity open(int widgetId) {
		Intent intent = new Intent(app, ClockActivity.class);
		// The trailing number is the widget id the activity uses as its key suffix. Ids 7 and 8
		// therefore keep separate settings.
		intent.setData(Uri.parse("content://org.garvivo.android.urumadelvilwp022/" + widgetId));
		// setup() runs create, start and resume, so the views are filled from preferences before
		// the test reads them.
		return Robolectric.buildActivity(ClockActivity.class, intent).setup().get();
	}

	private static String text(ClockActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int checked(ClockActivity activity, int groupId) {
		return ((RadioGroup) activity.findViewById(groupId)).getCheckedRadioButtonId();
	}

	private static int preview(ClockActivity activity) {
		// Returns the drawable resource the preview image was loaded from, so it can be compared
		// with entries of Config.sWidgetRes.
		return shadowOf(((ImageView) activity.findViewById(R.id.ImageIconPreview)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Clicks a button of the most recent dialog. It then idles the main looper so that work posted
	 * by the click, such as clearing the memo or starting an activity, has run before the test
	 * asserts.
	 */
	private static AlertDialog answer(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void settingsShowStoredValuesAndOkStoresThemForThatWidget() {
		// The total is shared by all widgets. With 5 points the test expects the second icon to be
		// shown and the third to appear as R.drawable.hatena.
		SharedPreference.write(app, Config.PREF_KEY_TOTAL_POINT, 5);
		// A stored true clock style shows as Radio24. Font 2 shows as RadioType3, and later
		// RadioType5 stores 4, so button N stands for font N-1.
		SharedPreference.write(app, Config.PREF_KEY_CLOCK_STYLE + 7, true);
		SharedPreference.write(app, Config.PREF_KEY_CLOCK_FONT + 7, 2);
		SharedPreference.write(app, Config.PREF_KEY_MEMO + 7, "old\nmemo");
		SharedPreference.write(app, Config.PREF_KEY_INDEX + 7, 1);
		ClockActivity activity = open(7);

		assertEquals(Util.getDateStr(false) + " " + Util.getWeedDay(false), text(activity, R.id.TextDate));
		assertEquals(R.id.Radio24, checked(activity, R.id.RadioGroup));
		assertEquals(R.id.RadioType3, checked(activity, R.id.RadioGroup2));
		EditText memo = (EditText) activity.findViewById(R.id.EditMemo);
		assertEquals("old\nmemo", memo.getText().toString());
		// The limit is 140. "old\nmemo" has 8 characters counting the newline, and 140 - 8 = 132.
		assertEquals("132 characters left", text(activity, R.id.TextLimit));
		assertEquals(Config.sWidgetRes[1], preview(activity));
		assertEquals(Config.sWidgetRes[1], shadowOf(((ImageView) activity.findViewById(R.id.ImageIcon02)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.hatena, shadowOf(((ImageView) activity.findViewById(R.id.ImageIcon03)).getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.ButtonClear).performClick();
		// Clear waits for confirmation. Only the positive answer empties the memo and resets the
		// counter to 140.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("", memo.getText().toString());
		assertEquals("140 characters left", text(activity, R.id.TextLimit));
		memo.setText("new\nnote");
		// The counter follows text changes directly, with no button press.
		assertEquals("132 characters left", text(activity, R.id.TextLimit));

		activity.findViewById(R.id.ImageIcon01).performClick();
		assertEquals(Config.sWidgetRes[0], preview(activity));
		// The third icon is still locked, so tapping it offers the game. Accepting starts
		// GameActivity, and the preview keeps the first icon chosen just before.
		activity.findViewById(R.id.ImageIcon03).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Config.sWidgetRes[0], preview(activity));

		((RadioGroup) activity.findViewById(R.id.RadioGroup)).check(R.id.Radio12);
		((RadioGroup) activity.findViewById(R.id.RadioGroup2)).check(R.id.RadioType5);
		// OK stores every field under suffix 7 and finishes the screen.
		activity.findViewById(R.id.ButtonIconOK).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(SharedPreference.read(app, Config.PREF_KEY_CLOCK_STYLE + 7, true));
		assertEquals(4, SharedPreference.read(app, Config.PREF_KEY_CLOCK_FONT + 7, -1));
		assertEquals("new\nnote", SharedPreference.read(app, Config.PREF_KEY_MEMO + 7, ""));
		// The widget copy of the memo has its newline turned into a space, because the widget
		// shows a single line.
		assertEquals("new note", SharedPreference.read(app, Config.PREF_KEY_MEMO_WIDGET + 7, ""));
		// Index 0 comes from tapping ImageIcon01 earlier.
		assertEquals(0, SharedPreference.read(app, Config.PREF_KEY_INDEX + 7, -1));
	}

	@Test
	public void otherButtonsActAsOnTheLauncher() {
		ClockActivity activity = open(7);
		activity.findViewById(R.id.ButtonJanken).performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.ButtonSetLiveWallpaper).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		for (int id : new int[] {R.id.ButtonMore, R.id.ImageClockBanner, R.id.ButtonPeso, R.id.ButtonModel}) {
			activity.findViewById(id).performClick();
			// Market links are started through the application, so they appear on its shadow, not
			// the activity's. The trailing class parameter names the screen the link came from.
			Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertTrue(market.getDataString().endsWith("&class=ClockActivity"));
		}
	}

	@Test
	public void anotherWidgetStartsFromDefaultsAndAnEmptyMemoBecomesDots() {
		// Values written for widget 7 must neither show up in widget 8 nor be overwritten by
		// saving widget 8.
		SharedPreference.write(app, Config.PREF_KEY_CLOCK_FONT + 7, 3);
		SharedPreference.write(app, Config.PREF_KEY_MEMO + 7, "seven");
		ClockActivity activity = open(8);
		assertEquals(R.id.Radio12, checked(activity, R.id.RadioGroup));
		assertEquals(R.id.RadioType1, checked(activity, R.id.RadioGroup2));
		assertEquals("", ((EditText) activity.findViewById(R.id.EditMemo)).getText().toString());
		assertEquals("140 characters left", text(activity, R.id.TextLimit));
		assertEquals(Config.sWidgetRes[0], preview(activity));

		activity.findViewById(R.id.ButtonClockStyleOK).performClick();
		// An empty memo is stored for the widget as "...". Font 0 is also saved even though no
		// control was touched.
		assertEquals("...", SharedPreference.read(app, Config.PREF_KEY_MEMO_WIDGET + 8, ""));
		assertEquals(0, SharedPreference.read(app, Config.PREF_KEY_CLOCK_FONT + 8, -1));
		assertEquals(3, SharedPreference.read(app, Config.PREF_KEY_CLOCK_FONT + 7, -1));
		assertEquals("seven", SharedPreference.read(app, Config.PREF_KEY_MEMO + 7, ""));
	}
}
