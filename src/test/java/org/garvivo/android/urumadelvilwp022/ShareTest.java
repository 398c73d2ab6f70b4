/*
 * Checks the share picker that ClockActivity's share button and Share.openDialog show. Before each
 * test, three ACTION_SEND text/plain targets are registered with Robolectric's package manager,
 * one of them labelled with bold styled text. shownList checks that the dialog lists them
 * alphabetically by plain label, and pick clicks a row and checks the send intent that starts. The
 * tests then check which package gets the intent and which text it carries: the memo, the store
 * link alone for Facebook, or the app name followed by the link.
 */
package org.garvivo.android.urumadelvilwp022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static final String STORE_LINK = "http://market.android.com/details?id=org.garvivo.android.urumadelvilwp022";

	@Before
	public void installPlainTextTargets() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// One target returns its label as styled text, not as a String.
		SpannableString styled = new SpannableString("Zeta Notes");
		styled.setSpan(new StyleSpan(Typeface.BOLD), 0, styled.length(), 0);
		// They are registered in the order Zeta, Facebook, Alpha, so an alphabetical list shows
		// that the dialog sorts the targets itself.
		for (CharSequence label : new CharSequence[] {styled, "Facebook", "Alpha Chat"}) {
			ResolveInfo info = new ResolveInfo();
			info.nonLocalizedLabel = label;
			info.activityInfo = new ActivityInfo();
			// Spaces are dropped and the label is lower-cased, so "Zeta Notes" becomes package
			// "example.zetanotes".
			info.activityInfo.packageName = "example." + label.toString().replace(" ", "").toLowerCase();
			info.activityInfo.name = info.activityInfo.packageName + ".Send";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
		}
	}

	private static ListView shownList() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) dialog.findViewById(android.R.id.list);
		String[] labels = new String[list.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++) {
			// Each row view comes from the adapter and is read through its R.id.label text, so the
			// styled label is compared as a plain String.
			labels[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.label)).getText().toString();
		}
		assertEquals("Alpha Chat|Facebook|Zeta Notes", String.join("|", labels));
		return list;
	}

	private static Intent pick(Activity activity, ListView list, int position) {
		// The click is passed with no row view, and the position is used as the id.
		list.performItemClick(null, position, position);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals("Live Wallpaper 022", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		return sent;
	}

	@Test
	public void settingsShareSendsTheMemoToThePickedApp() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockActivity.class);
		// The share dialog only needs an activity that has been set up with this data URI.
		intent.setData(Uri.parse("content://org.garvivo.android.urumadelvilwp022/3"));
		ClockActivity activity = Robolectric.buildActivity(ClockActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.EditMemo)).setText("buy milk");
		activity.findViewById(R.id.ButtonShare).performClick();

		ListView list = shownList();
		Intent sent = pick(activity, list, 0);
		assertEquals("example.alphachat", sent.getPackage());
		assertEquals("buy milk", sent.getStringExtra(Intent.EXTRA_TEXT));
		// Picking a target must also dismiss the dialog.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		activity.findViewById(R.id.ButtonShare).performClick();
		sent = pick(activity, shownList(), 1);
		assertEquals("example.facebook", sent.getPackage());
		// The Facebook target gets only the store link, not the memo.
		assertEquals(STORE_LINK, sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void openDialogSendsTheAppNameWithTheStoreLink() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Share.openDialog(activity);
		Intent sent = pick(activity, shownList(), 2);
		assertEquals("example.zetanotes", sent.getPackage());
		assertEquals("Live Wallpaper 022 " + STORE_LINK, sent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
