/*
 * Checks that Logger adds the caller's file name and line number: before the message in the
 * "AppLog" log tag, and as the title of an alert whose body is the message.
 */
package org.garvivo.android.urumadelvilwp022;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
	private static int line() {
		// Stack element 1 is the method that called line(). The number returned is therefore that
		// call's line, which matches the Logger call only while both stay on one source line.
		return new Throwable().getStackTrace()[1].getLineNumber();
	}

	@Test
	public void logAndAlertCarryTheCallersFileAndLine() {
		int logLine = line(); Logger.log("hello");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppLog");
		assertEquals("[LoggerTest.java:" + logLine + "] hello", logs.get(logs.size() - 1).msg);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int alertLine = line(); Logger.alert(activity, "shown");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[LoggerTest.java:" + alertLine + "]", shadowOf(dialog).getTitle().toString());
		assertEquals("shown", shadowOf(dialog).getMessage().toString());
	}
}
