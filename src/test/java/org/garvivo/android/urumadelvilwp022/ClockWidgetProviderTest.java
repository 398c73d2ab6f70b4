/*
 * Tests for the clock home-screen widget. Creating a widget must schedule a repeating one-second
 * RTC alarm whose intent carries the widget id. Firing that alarm redraws the widget's remote
 * views from its own preference keys, showing clock digits, an AM/PM mark or a memo, and an icon.
 * Deleting the widget must cancel its alarm and remove only its keys. The helpers find a widget's
 * alarm and fire it while recording the time the redraw used.
 */
package org.garvivo.android.urumadelvilwp022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetProviderTest {
	/**
	 * The base keys that are stored per widget. Deleting one widget must clear each of them with
	 * that widget's id added.
	 */
	private static final String[] KEYS = {Config.PREF_KEY_CLOCK_STYLE, Config.PREF_KEY_CLOCK_FONT,
			Config.PREF_KEY_INDEX, Config.PREF_KEY_MEMO, Config.PREF_KEY_MEMO_WIDGET};

	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	private static int shown(View widget, int id) {
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Scans all scheduled alarms and returns the last one whose saved intent carries this widget
	 * id. It returns null when none matches, which is how cancellation after delete is detected.
	 */
	private ScheduledAlarm alarmFor(int widgetId) {
		ScheduledAlarm found = null;
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) == widgetId) {
				found = alarm;
			}
		}
		return found;
	}

	/** Fires the widget's alarm and returns the hour of day and minute it was drawn at. */
	private int[] redraw(int widgetId) {
		// The drawing reads the clock itself, so the test retries until the minute is the same
		// before and after. For example, a redraw started at 10:59:59.9 and finished at 11:00:00.1
		// could show either time, so it is repeated.
		while (true) {
			Calendar before = Calendar.getInstance();
			alarms.fireAlarm(alarmFor(widgetId));
			shadowOf(Looper.getMainLooper()).idle();
			Calendar after = Calendar.getInstance();
			if (before.get(Calendar.MINUTE) == after.get(Calendar.MINUTE)) {
				return new int[] {after.get(Calendar.HOUR_OF_DAY), after.get(Calendar.MINUTE)};
			}
		}
	}

	@Test
	public void addedWidgetTicksEverySecondAndDrawsTheStoredClockAndIcon() {
		// Creating the widget must by itself leave a one-second RTC alarm for the new id.
		int id = widgets.createWidget(ClockWidgetProvider.class, R.layout.widget);
		ScheduledAlarm alarm = alarmFor(id);
		assertEquals(1000, alarm.getIntervalMs());
		assertEquals(AlarmManager.RTC, alarm.getType());

		SharedPreference.write(app, Config.PREF_KEY_CLOCK_FONT + id, 1);
		SharedPreference.write(app, Config.PREF_KEY_CLOCK_STYLE + id, true);
		SharedPreference.write(app, Config.PREF_KEY_INDEX + id, 5);
		int[] time = redraw(id);
		View widget = widgets.getViewFor(id);
		// Style true gives 24-hour digits, each drawn from font[digit]. For example, 14:37 gives
		// h10 font[1], h1 font[4], m10 font[3] and m1 font[7], with the AM/PM slot left as dummy.
		int[] font = Config.sClockRes[1];
		assertEquals(font[time[0] / 10], shown(widget, R.id.h10));
		assertEquals(font[time[0] % 10], shown(widget, R.id.h1));
		assertEquals(font[time[1] / 10], shown(widget, R.id.m10));
		assertEquals(font[time[1] % 10], shown(widget, R.id.m1));
		assertEquals(R.drawable.g_colon, shown(widget, R.id.colon));
		assertEquals(R.drawable.dummy, shown(widget, R.id.ampm));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.clock).getVisibility());
		// Stored index 5 is drawn as wid_06.
		assertEquals(R.drawable.wid_06, shown(widget, R.id.ImageIcon));

		widget.findViewById(R.id.ImageIcon).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SelectWallpaperActivity.class.getName(), started.getComponent().getClassName());
		widget.findViewById(R.id.fuki).performClick();
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ClockActivity.class.getName(), started.getComponent().getClassName());
		// The balloon opens the settings screen with the same URI form that ClockActivityTest
		// builds.
		assertEquals("content://org.garvivo.android.urumadelvilwp022/" + id, started.getDataString());

		Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED);
		// An explicit component delivers the deleted broadcast to the provider, just as the system
		// would.
		deleted.setComponent(new ComponentName(app, ClockWidgetProvider.class));
		deleted.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		app.sendBroadcast(deleted);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarmFor(id));
		assertEquals(-1, SharedPreference.read(app, Config.PREF_KEY_INDEX + id, -1));
	}

	@Test
	public void twelveHourClockAndMemoTypeDrawAsStored() {
		int id = widgets.createWidget(ClockWidgetProvider.class, R.layout.widget);
		SharedPreference.write(app, Config.PREF_KEY_CLOCK_FONT + id, 3);
		int[] time = redraw(id);
		View widget = widgets.getViewFor(id);
		// In 12-hour mode, 15:07 gives hour 3. The tens digit is then dummy because it is under
		// 10, h1 is font[3] and the mark is d_pm.
		int hour = time[0] % 12;
		int[] font = Config.sClockRes[3];
		assertEquals(hour < 10 ? R.drawable.dummy : font[1], shown(widget, R.id.h10));
		assertEquals(font[hour % 10], shown(widget, R.id.h1));
		assertEquals(font[time[1] % 10], shown(widget, R.id.m1));
		assertEquals(time[0] < 12 ? R.drawable.d_am : R.drawable.d_pm, shown(widget, R.id.ampm));
		// With no stored index, the icon falls back to wid_01.
		assertEquals(R.drawable.wid_01, shown(widget, R.id.ImageIcon));

		SharedPreference.write(app, Config.PREF_KEY_CLOCK_FONT + id, 4);
		SharedPreference.write(app, Config.PREF_KEY_MEMO_WIDGET + id, "call mom");
		redraw(id);
		widget = widgets.getViewFor(id);
		// Font 4 hides the clock group and shows the widget memo text in its place.
		assertEquals(View.GONE, widget.findViewById(R.id.clock).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.memo).getVisibility());
		assertEquals("call mom", ((TextView) widget.findViewById(R.id.memo)).getText().toString());
	}

	@Test
	public void deleteRemovesOnlyThatWidgetsKeys() {
		for (String key : KEYS) {
			SharedPreference.write(app, key + 5, "five");
			SharedPreference.write(app, key + 6, "six");
		}

		// Calls the static cleanup directly with id 5, while id 6 stands in as the widget that
		// must be left alone.
		ClockWidgetProvider.delete(app, 5);

		for (String key : KEYS) {
			assertEquals("gone", SharedPreference.read(app, key + 5, "gone"));
			assertEquals("six", SharedPreference.read(app, key + 6, "gone"));
		}
	}
}
