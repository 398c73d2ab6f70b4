/*
 * Runs a one-round rock-paper-scissors game whose points raise the widget icon level. onCreate
 * loads the saved total and combo, then shows the playable layout or a timeout layout depending on
 * whether five minutes have passed since the last round. A hand button runs doJanken once: it
 * draws the opponent's hand, applies won, draw or lost to update and save the score, and records
 * the play time. On the back button, getLevelUpResId compares the starting total with the new one
 * and a dialog shows the new icon when a threshold was crossed.
 */
package org.garvivo.android.urumadelvilwp022;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Date;

import mediba.ad.sdk.android.MasAdView;

public class GameActivity extends Activity implements View.OnClickListener {
	/**
	 * Total as loaded at start and never changed afterwards, so it is the baseline for both
	 * scoring and the level-up check.
	 */
	private int mTotal = 0;
	/**
	 * Total after this round; it equals mTotal until a round is played.
	 */
	private int mNewTotal = 0;
	private int mCombo = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		mTotal = SharedPreference.read(getApplicationContext(), Config.PREF_KEY_TOTAL_POINT, 0);
		mNewTotal = mTotal;
		mCombo = SharedPreference.read(getApplicationContext(), Config.PREF_KEY_COMBO, 0);
		((TextView)findViewById(R.id.TextTotal)).setText(String.format(getString(R.string.total_point), mTotal));
		((TextView)findViewById(R.id.TextCombo)).setText(String.format(getString(R.string.combo), mCombo));
		// With the default 0 a first run is always past the wait.
		long lastTime = SharedPreference.read(getApplicationContext(), Config.PREF_KEY_LAST_PLAY_TIME, 0L);
		long time = new Date().getTime();
		//5分
		if(Math.abs(time - lastTime) > 5*60*1000){
			setupViews();
		} else {
			setupTimeoutViews();
		}
		//admob
		AdView ad = (AdView)findViewById(R.id.adView);
		ad.setAdListener(new AdListener(){
			@Override
			public void onDismissScreen(Ad arg0) {
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				// When the banner fails to load, a MasAdView is added to the ad container in its
				// place.
				LinearLayout layout = (LinearLayout)findViewById(R.id.LayoutAd);
				final MasAdView masAdView = new MasAdView(GameActivity.this);
				masAdView.setRefreshAnimation(0);
				layout.addView(masAdView);
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
			}

			@Override
			public void onPresentScreen(Ad arg0) {
			}

			@Override
			public void onReceiveAd(Ad arg0) {
			}
		});
		AdRequest adRequest = new AdRequest();
		ad.loadAd(adRequest);
	}

	private void setupTimeoutViews(){
		findViewById(R.id.LayoutTimeout).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.ImageIconTimeout)).setImageResource(getWidgetRes(mTotal));
		ImageButton button = (ImageButton)findViewById(R.id.ButtonBackTimeout);
		if(Util.isJapan()){
			button.setBackgroundResource(R.drawable.btn_back_selector);
		} else {
			button.setBackgroundResource(R.drawable.btn_back_selector_en);
		}
		button.setOnClickListener(this);
	}

	private void setupViews(){
		findViewById(R.id.LayoutCanPlay).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.ImageIcon)).setImageResource(getWidgetRes(mTotal));
		ImageButton button = (ImageButton)findViewById(R.id.ButtonBack);
		if(Util.isJapan()){
			button.setBackgroundResource(R.drawable.btn_back_selector);
		} else {
			button.setBackgroundResource(R.drawable.btn_back_selector_en);
		}
		button.setOnClickListener(this);
		findViewById(R.id.ButtonRock).setOnClickListener(this);
		findViewById(R.id.ButtonScissor).setOnClickListener(this);
		findViewById(R.id.ButtonPaper).setOnClickListener(this);
	}

	/**
	 * Scans thresholds from the top for the highest level the total reaches, so a total of 15
	 * stops at index 3 (14). At the last level (210 or more) it returns an icon picked by
	 * Util.getRandomNumber instead. A total below every threshold keeps idx 0. sWidgetRes's length
	 * is used to index sLevelTable, so both must hold 24 entries.
	 */
	private int getWidgetRes(int total){
		int idx = 0;
		int len = Config.sWidgetRes.length;
		for(int i = len - 1; i >= 0; i--){
			if(total >= Config.sLevelTable[i]){
				idx = i;
				break;
			}
		}
		if(idx >= len - 1){
			return Config.sWidgetRes[Util.getRandomNumber(len, -1)];
		}
		return Config.sWidgetRes[idx];
	}
	
	private void doJanken(int value){
		ImageView image = (ImageView)findViewById(R.id.ImageJanken);
		// The opponent image is made visible on the first play, so this guard allows only one
		// round per activity instance.
		if(image.getVisibility() == View.VISIBLE){
			return;
		}
		image.setVisibility(View.VISIBLE);
		findViewById(R.id.TextJanken).setVisibility(View.GONE);
		
		// Opponent hand uses the same coding as the player's value from onClick: 0 rock, 1
		// scissors, 2 paper.
		int res = Util.getRandomNumber(3, -1);
		//グー
		if(res == 0){
			// Against rock, the player draws with rock, loses with scissors and wins with paper.
			image.setImageResource(R.drawable.jan_gu_01);
			if(value == 0){
				//あいこ
				draw();
			} else if(value == 1){
				//負け
				lost();
			} else if(value == 2){
				//勝ち
				won();
			}
		//チョキ
		} else if(res == 1){
			// Against scissors, rock wins, scissors draws and paper loses.
			image.setImageResource(R.drawable.jan_cyo_01);
			if(value == 0){
				//勝ち
				won();
			} else if(value == 1){
				//あいこ
				draw();
			} else if(value == 2){
				//負け
				lost();
			}
		//パー
		} else if(res == 2){
			// Against paper, rock loses, scissors wins and paper draws.
			image.setImageResource(R.drawable.jan_pa_01);
			if(value == 0){
				//負け
				lost();
			} else if(value == 1){
				//勝ち
				won();
			} else if(value == 2){
				//あいこ
				draw();
			}
		}
		findViewById(R.id.LayoutResult).setVisibility(View.VISIBLE);
		// The time is stored after scoring, which starts the five-minute wait checked in onCreate.
		long time = new Date().getTime();
		SharedPreference.write(getApplicationContext(), Config.PREF_KEY_LAST_PLAY_TIME, time);
	}

	private void won(){
		int newCombo = mCombo + 1;
		// Win points are 3 plus the previous combo: with combo 2, newCombo is 3 and the points are
		// 3 + 3 - 1 = 5, so a total of 20 becomes 25.
		mNewTotal = mTotal + 3 + newCombo - 1;
		((TextView)findViewById(R.id.TextResult)).setText(R.string.win);
		((TextView)findViewById(R.id.TextPoint)).setText(
			String.format(getString(R.string.win_point_detail), 3+ newCombo - 1));
		((TextView)findViewById(R.id.TextTotal)).setText(String.format(getString(R.string.total_point), mNewTotal));
		((TextView)findViewById(R.id.TextCombo)).setText(String.format(getString(R.string.combo), newCombo));
		SharedPreference.write(getApplicationContext(), Config.PREF_KEY_TOTAL_POINT, mNewTotal);
		SharedPreference.write(getApplicationContext(), Config.PREF_KEY_COMBO, newCombo);
	}

	private void draw(){
		// A draw adds 1 point and leaves the stored combo unchanged.
		mNewTotal = mTotal + 1;
		((TextView)findViewById(R.id.TextResult)).setText(R.string.draw);
		((TextView)findViewById(R.id.TextPoint)).setText(R.string.draw_point_detail);
		((TextView)findViewById(R.id.TextTotal)).setText(String.format(getString(R.string.total_point), mNewTotal));
		SharedPreference.write(getApplicationContext(), Config.PREF_KEY_TOTAL_POINT, mNewTotal);
	}

	private void lost(){
		// A loss leaves the total as it was, writing only a reset combo.
		mNewTotal = mTotal;
		((TextView)findViewById(R.id.TextResult)).setText(R.string.lose);
		((TextView)findViewById(R.id.TextPoint)).setText(R.string.lose_point_detail);
		((TextView)findViewById(R.id.TextCombo)).setText(String.format(getString(R.string.combo), 0));
		SharedPreference.write(getApplicationContext(), Config.PREF_KEY_COMBO, 0);
	}

	/**
	 * Finds the bracket from sLevelTable[i] up to sLevelTable[i+1] that holds the starting total,
	 * and returns the next icon if the new total reached the upper bound. For example, 7 lies
	 * between 3 and 8, and a first win makes 10, so wid_03 is returned. Only one level step is
	 * checked, and a total of 210 or more fits no bracket, giving -1.
	 */
	private int getLevelUpResId(){
		int len = Config.sLevelTable.length;
		int ret = -1;
		for(int i = 0; i < len - 1; i++){
			if(mTotal >= Config.sLevelTable[i] && mTotal  < Config.sLevelTable[i+1]){
				if(mNewTotal >= Config.sLevelTable[i+1]){
					ret = Config.sWidgetRes[i+1];
				}
				break;
			}
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ButtonRock:
			doJanken(0);
			break;
		case R.id.ButtonScissor:
			doJanken(1);
			break;
		case R.id.ButtonPaper:
			doJanken(2);
			break;
		case R.id.ButtonBackTimeout:
			finish();
			break;
		case R.id.ButtonBack:
			// -1 means no level was crossed and the activity closes at once; otherwise it closes
			// when the dialog's OK is pressed.
			int levelUpResId = getLevelUpResId();
			if(levelUpResId == -1){
				finish();
			} else {
				AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setIcon(levelUpResId)
					.setMessage(R.string.levelup_msg)
					.create();
				dialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GameActivity.this.finish();
					}
				});
				dialog.show();
			}
			break;
		}
	}
}
