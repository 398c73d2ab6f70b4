/*
 * Static helpers that prefix a message with the caller's file name and line number, then either
 * write it to the verbose log under tag AppLog or show it as the title of an OK dialog.
 */
package org.garvivo.android.urumadelvilwp022;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

class Logger {
	public static void log(String aMsg) {
		// Index 1 is the caller of log, since index 0 is this method itself.
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		String msg = "";
		msg += "[";
		msg += ste.getFileName();
		msg += ":";
		msg += ste.getLineNumber();
		msg += "] ";
		msg += aMsg;
		Log.v("AppLog", msg);
	}

	public static void alert(Context context, String aMsg) {
		StackTraceElement ste = new Throwable().getStackTrace()[1];

		String title = "";
		title += "[";
		title += ste.getFileName();
		title += ":";
		title += ste.getLineNumber();
		title += "]";

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(aMsg);
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
		alertDialogBuilder.setPositiveButton("OK", null);
		alertDialogBuilder.show();
	}
}
