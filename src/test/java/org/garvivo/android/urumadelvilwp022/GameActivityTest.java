/*
 * Tests for the janken (rock, paper, scissors) game. The game shows a random hand and keeps the
 * total points, combo and last play time in shared preferences. Random outcomes are handled by
 * branching on the hand that was drawn, or by looping over fresh games until every hand has
 * appeared. Other tests check the timeout view after a recent play and the unlock dialog shown on
 * back when a level threshold was crossed.
 */
package org.garvivo.android.urumadelvilwp022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private static int shown(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static String text(GameActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/**
	 * A last play time of 0 lies far in the past, so the game opens in its playable state.
	 */
	private void store(int total, int combo, long lastPlay) {
		SharedPreference.write(app, Config.PREF_KEY_TOTAL_POINT, total);
		SharedPreference.write(app, Config.PREF_KEY_COMBO, combo);
		SharedPreference.write(app, Config.PREF_KEY_LAST_PLAY_TIME, lastPlay);
	}

	@Test
	public void rockAgainstTheShownHandScoresStoresAndReachesTheLauncher() {
		store(10, 2, 0L);
		// The game is started from the launcher's intent. Pausing the launcher now lets its later
		// resume show the updated totals.
		ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
		launcher.get().findViewById(R.id.ButtonJanken).performClick();
		Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
		launcher.pause();
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, game.findViewById(R.id.LayoutCanPlay).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.LayoutTimeout).getVisibility());
		// With 10 points the game is expected to show sWidgetRes[2].
		assertEquals(Config.sWidgetRes[2], shown(game.findViewById(R.id.ImageIcon)));

		long before = System.currentTimeMillis();
		game.findViewById(R.id.ButtonRock).performClick();
		int hand = shown(game.findViewById(R.id.ImageJanken));
		int total;
		int combo;
		String result;
		// Scissors lose to rock, so this is a win. It adds 3 plus the old combo of 2, giving 15,
		// and raises the combo to 3. A draw adds 1 point and keeps the combo. A loss keeps the
		// total and resets the combo to 0.
		if (hand == R.drawable.jan_cyo_01) {
			total = 10 + 3 + 2;
			combo = 3;
			result = game.getString(R.string.win);
		} else if (hand == R.drawable.jan_gu_01) {
			total = 11;
			combo = 2;
			result = game.getString(R.string.draw);
		} else {
			assertEquals(R.drawable.jan_pa_01, hand);
			total = 10;
			combo = 0;
			result = game.getString(R.string.lose);
		}
		assertEquals(result, text(game, R.id.TextResult));
		assertEquals(View.VISIBLE, game.findViewById(R.id.LayoutResult).getVisibility());
		assertEquals(total, SharedPreference.read(app, Config.PREF_KEY_TOTAL_POINT, -1));
		assertEquals(combo, SharedPreference.read(app, Config.PREF_KEY_COMBO, -1));
		long played = SharedPreference.read(app, Config.PREF_KEY_LAST_PLAY_TIME, 0L);
		assertTrue(played >= before && played <= System.currentTimeMillis());

		// A second button press after the result changes neither the hand nor the stored scores,
		// so only one play counts per game.
		game.findViewById(R.id.ButtonPaper).performClick();
		assertEquals(hand, shown(game.findViewById(R.id.ImageJanken)));
		assertEquals(total, SharedPreference.read(app, Config.PREF_KEY_TOTAL_POINT, -1));
		assertEquals(combo, SharedPreference.read(app, Config.PREF_KEY_COMBO, -1));

		launcher.resume();
		assertEquals("Total: " + total + " points", ((TextView) launcher.get().findViewById(R.id.TextTotal)).getText().toString());
		assertEquals("Combo: " + combo, ((TextView) launcher.get().findViewById(R.id.TextCombo)).getText().toString());
	}

	@Test
	public void everyButtonAgainstEveryHandScoresByTheUsualRules() {
		int[] buttons = {R.id.ButtonRock, R.id.ButtonScissor, R.id.ButtonPaper};
		// Hands in the same order as the buttons: the one each button beats comes next, cyclically.
		int[] hands = {R.drawable.jan_gu_01, R.drawable.jan_cyo_01, R.drawable.jan_pa_01};
		for (int b = 0; b < 3; b++) {
			boolean[] seen = new boolean[3];
			// A new game is played for each try, and the loop ends early once all three hands have
			// been seen. The assertion after the loop fails if some hand never came up in 200
			// games.
			for (int i = 0; i < 200 && !(seen[0] && seen[1] && seen[2]); i++) {
				store(7, 4, 0L);
				GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
				game.findViewById(buttons[b]).performClick();
				int hand = shown(game.findViewById(R.id.ImageJanken));
				// Maps the drawn hand to its index in hands, so that h == b is a draw and h == b+1
				// (mod 3) is a win.
				int h = hand == hands[0] ? 0 : hand == hands[1] ? 1 : 2;
				assertEquals(hands[h], hand);
				seen[h] = true;
				int total = SharedPreference.read(app, Config.PREF_KEY_TOTAL_POINT, -1);
				int combo = SharedPreference.read(app, Config.PREF_KEY_COMBO, -1);
				if (h == b) {
					assertEquals(8, total);
					assertEquals(4, combo);
				} else if (h == (b + 1) % 3) {
					// A win from total 7 with combo 4 gives 7 + 3 + 4 = 14. TextPoint shows the 7
					// points gained.
					assertEquals(7 + 3 + 4, total);
					assertEquals(5, combo);
					assertEquals("+7 points", text(game, R.id.TextPoint));
				} else {
					assertEquals(7, total);
					assertEquals(0, combo);
				}
			}
			assertTrue(seen[0] && seen[1] && seen[2]);
		}
	}

	@Test
	public void recentPlayShowsTheTimeoutViewWhoseBackCloses() {
		// A play one minute ago counts as recent. MainActivityTest shows that six minutes ago does
		// not.
		store(20, 0, System.currentTimeMillis() - 60 * 1000L);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertEquals(View.VISIBLE, game.findViewById(R.id.LayoutTimeout).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.LayoutCanPlay).getVisibility());
		// With 20 points the timeout view is expected to show sWidgetRes[4].
		assertEquals(Config.sWidgetRes[4], shown(game.findViewById(R.id.ImageIconTimeout)));
		game.findViewById(R.id.ButtonBackTimeout).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void backShowsTheUnlockedIconOnlyWhenAThresholdWasCrossed() {
		boolean sawLevelUp = false;
		boolean sawPlainBack = false;
		for (int i = 0; i < 200 && !(sawLevelUp && sawPlainBack); i++) {
			// The total starts one point under sLevelTable[1]. A draw or a win adds at least 1 and
			// crosses the threshold, while a loss adds nothing.
			store(Config.sLevelTable[1] - 1, 0, 0L);
			GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
			game.findViewById(R.id.ButtonRock).performClick();
			boolean lost = shown(game.findViewById(R.id.ImageJanken)) == R.drawable.jan_pa_01;
			AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			game.findViewById(R.id.ButtonBack).performClick();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			if (lost) {
				assertTrue(game.isFinishing());
				// After a loss, back finishes straight away and creates no new dialog, so the
				// latest dialog is still the one seen before.
				assertSame(before, dialog);
				sawPlainBack = true;
			} else {
				assertFalse(game.isFinishing());
				assertTrue(dialog.isShowing());
				// The level-up dialog shows the newly unlocked icon, sWidgetRes[1]. The game
				// finishes only after the positive answer.
				assertEquals(Config.sWidgetRes[1], shown(dialog.findViewById(android.R.id.icon)));
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				assertTrue(game.isFinishing());
				sawLevelUp = true;
			}
		}
		assertTrue(sawLevelUp && sawPlainBack);
	}
}
