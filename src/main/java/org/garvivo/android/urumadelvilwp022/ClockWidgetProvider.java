/*
 * Keeps each home-screen clock widget current by giving it its own repeating alarm, which
 * broadcasts back to this provider. onUpdate arms one alarm per widget id. The alarm intent
 * carries the id both as an extra and in a data URI under Config.URI_SCHEME1. onReceive only
 * redraws for update broadcasts with that scheme and leaves plain system updates to the base
 * class, which routes them to onUpdate. updateView rebuilds the whole RemoteViews from per-widget
 * preferences, keyed by a prefix plus the widget id, and delete removes those same keys and
 * cancels the alarm with an identical intent.
 */
package org.garvivo.android.urumadelvilwp022;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;

public class ClockWidgetProvider extends AppWidgetProvider {
	/**
	 * Alarm period in milliseconds, so each widget is redrawn about once a second.
	 */
	private static int SLOW_INTERVAL = 1000*1;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Re-arming on every update does not stack alarms, because setting an alarm with an equal
		// PendingIntent replaces the one already registered.
		for(int appWidgetId : appWidgetIds){
			setAlarm(context, appWidgetId);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if(AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)){
			// The default 0 equals AppWidgetManager.INVALID_APPWIDGET_ID, so a missing extra makes
			// delete do nothing.
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			delete(context, appWidgetId);
		} else if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)){
			String scheme = intent.getScheme();
			// System update broadcasts carry no data scheme, so this check limits redraws to this
			// class's own alarm ticks; super.onReceive has already passed those system broadcasts
			// to onUpdate.
			if(Config.URI_SCHEME1.equals(scheme)){
				int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
				updateView(context, appWidgetId);
			}
		}
	}

	/**
	 * Every key is a prefix plus the widget id, the same scheme updateView reads with, so widget
	 * 42's font lives under the font key followed by 42.
	 */
	public static void delete(Context context, int appWidgetId){
		if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID){
			SharedPreference.remove(context, Config.PREF_KEY_CLOCK_STYLE + appWidgetId);
			SharedPreference.remove(context, Config.PREF_KEY_CLOCK_FONT + appWidgetId);
			SharedPreference.remove(context, Config.PREF_KEY_INDEX + appWidgetId);
			SharedPreference.remove(context, Config.PREF_KEY_MEMO + appWidgetId);
			SharedPreference.remove(context, Config.PREF_KEY_MEMO_WIDGET + appWidgetId);			
			deleteAlarm(context, appWidgetId);
		}
	}

	private static void setAlarm(Context context, int appWidgetId){
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Starts at the current time, so the first tick fires at once; RTC is a non-waking alarm
		// type, so ticks are delivered only while the device is awake.
		am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), SLOW_INTERVAL, PendingIntent.getBroadcast(context, 0, buildAlarmIntent(context, appWidgetId), PendingIntent.FLAG_UPDATE_CURRENT));
	}

	private static void deleteAlarm(Context context, int appWidgetId){
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling needs a matching PendingIntent: the same request code 0 and an intent equal
		// in action, component and data, which buildAlarmIntent reproduces.
		am.cancel(PendingIntent.getBroadcast(context, 0, buildAlarmIntent(context, appWidgetId), PendingIntent.FLAG_UPDATE_CURRENT));
	}

	private static Intent buildAlarmIntent(Context context, int appWidgetId){
		Intent alarmIntent = new Intent(context, ClockWidgetProvider.class);
		alarmIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		alarmIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The data URI is what keeps each widget's alarm apart, since intent equality ignores
		// extras; without it all widgets would share one PendingIntent and one alarm. Widget 42
		// gets <scheme>://update/42.
		alarmIntent.setData(Uri.parse(Config.URI_SCHEME1 + "://update/" + appWidgetId));
		return alarmIntent;
	}

	public void updateView(Context context, int appWidgetId){
		// The font index selects a row of Config.sClockRes, sClockAmPmRes and sClockColonRes (0 to
		// 3), while 4 selects memo mode; a widget with no saved value gets 0.
		int iFont = SharedPreference.read(context, Config.PREF_KEY_CLOCK_FONT + appWidgetId, 0);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		// font index 4 shows the memo instead of the clock
		if(iFont == 4){
			String memo = SharedPreference.read(context, Config.PREF_KEY_MEMO_WIDGET + appWidgetId, "");
			views.setTextViewText(R.id.memo, memo);
			views.setViewVisibility(R.id.clock, View.GONE);
			views.setViewVisibility(R.id.memo, View.VISIBLE);
		} else {
			boolean is24 = SharedPreference.read(context, Config.PREF_KEY_CLOCK_STYLE + appWidgetId, false);
			views.setViewVisibility(R.id.clock, View.VISIBLE);
			views.setViewVisibility(R.id.memo, View.GONE);			
			Calendar cal = Calendar.getInstance();
			int iHour = cal.get(Calendar.HOUR_OF_DAY);
			int iMin = cal.get(Calendar.MINUTE);
			int amPm = cal.get(Calendar.AM_PM);
			// Digits come from division and remainder, so 09:05 gives hour digits 0 and 9 and
			// minute digits 0 and 5. The AM/PM slot gets the font's dummy image at index 10.
			if(is24){
				int iHour10 = iHour/10;
				int iHour1 = iHour%10;
				int iMin10 = iMin/10;
				int iMin1 = iMin%10;
				views.setImageViewResource(R.id.ampm, Config.sClockRes[iFont][10]);
				views.setImageViewResource(R.id.h10, Config.sClockRes[iFont][iHour10]);
				views.setImageViewResource(R.id.h1, Config.sClockRes[iFont][iHour1]);
				views.setImageViewResource(R.id.m10, Config.sClockRes[iFont][iMin10]);
				views.setImageViewResource(R.id.m1, Config.sClockRes[iFont][iMin1]);
				views.setImageViewResource(R.id.colon, Config.sClockColonRes[iFont]);
			} else {
				// For 15:07 the hour becomes 3 and its tens digit 0 is swapped for index 10, the
				// dummy image, so no leading zero image is drawn; 10 and 11 keep tens digit 1.
				iHour %= 12;
				int iHour10 = iHour/10;
				if(iHour10 == 0){
					iHour10 = 10;
				}
				int iHour1 = iHour%10;
				int iMin10 = iMin/10;
				int iMin1 = iMin%10;
				// AM_PM is read from the same Calendar instance as the hour, so the two always
				// agree.
				if(amPm == Calendar.AM){
					views.setImageViewResource(R.id.ampm, Config.sClockAmPmRes[iFont][0]);
				} else {
					views.setImageViewResource(R.id.ampm, Config.sClockAmPmRes[iFont][1]);					
				}
				views.setImageViewResource(R.id.h10, Config.sClockRes[iFont][iHour10]);
				views.setImageViewResource(R.id.h1, Config.sClockRes[iFont][iHour1]);
				views.setImageViewResource(R.id.m10, Config.sClockRes[iFont][iMin10]);
				views.setImageViewResource(R.id.m1, Config.sClockRes[iFont][iMin1]);
				views.setImageViewResource(R.id.colon, Config.sClockColonRes[iFont]);
			}
		}
		// Index into Config.sWidgetRes, 0 when unset.
		int iIndex = SharedPreference.read(context, Config.PREF_KEY_INDEX + appWidgetId, 0);
		views.setImageViewResource(R.id.ImageIcon, Config.sWidgetRes[iIndex]);
		//壁紙変更
		Uri uri  = ContentUris.withAppendedId(Config.CONTENT_URI, appWidgetId);
		Intent modelClickIntent = new Intent(context, SelectWallpaperActivity.class);
		modelClickIntent.setData(uri);
		PendingIntent modelClickPendingIntent =  PendingIntent.getActivity(context, 0, modelClickIntent, 0);
		views.setOnClickPendingIntent(R.id.ImageIcon, modelClickPendingIntent);
		//クロック設定
		Intent clockClickIntent = new Intent(context, ClockActivity.class);
		clockClickIntent.setData(uri);
		PendingIntent clockClickPendingIntent =  PendingIntent.getActivity(context, 0, clockClickIntent, 0);
		views.setOnClickPendingIntent(R.id.fuki, clockClickPendingIntent);
		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		// The RemoteViews is built from scratch on every tick and pushed whole, so nothing from an
		// earlier draw carries over.
		gm.updateAppWidget(appWidgetId, views);
	}
}
