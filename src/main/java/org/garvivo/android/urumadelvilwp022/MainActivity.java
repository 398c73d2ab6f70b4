/*
 * Main screen of the app, which builds a layout localized by Util.isJapan, wires its buttons to a
 * single click handler and shows a banner ad that is replaced by a fallback ad view if loading
 * fails. Each resume refreshes the game button's look and the stored total points and combo from
 * SharedPreference. Clicks open SelectWallpaperActivity or GameActivity, show an explanatory
 * dialog before the live wallpaper chooser, or hand a fixed link to Util.startMarket2.
 */
package org.garvivo.android.urumadelvilwp022;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

public class MainActivity extends Activity implements View.OnClickListener {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupViews must run first because it sets the content view, and without it the
		// findViewById call below returns null.
		setupViews();

		// 広告
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(new AdListener(){
			@Override
			public void onReceiveAd(Ad ad) {
			}

			@Override
			public void onPresentScreen(Ad ad) {
			}

			@Override
			public void onLeaveApplication(Ad ad) {
			}

			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
				// When the primary ad cannot be loaded, a fallback ad view is added into the
				// LayoutAd container in its place.
				LinearLayout layoutAd = (LinearLayout) findViewById(R.id.LayoutAd);
				MasAdView mad = new MasAdView(MainActivity.this);
		        mad.setRefreshAnimation(0);
		        layoutAd.addView(mad);
			}

			@Override
			public void onDismissScreen(Ad ad) {
			}
        });

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest();
        // The listener is attached before loading so that a failure reaches it.
        adView.loadAd(adRequest);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than only in onCreate picks up preference changes made while this
		// activity was paused.
		updateViews();
	}

	private void setupViews() {
		// requestWindowFeature has to come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		ImageButton buttonPreview = (ImageButton) this.findViewById(R.id.ButtonPreviewWallpaper);
		ImageButton buttonWallpaper = (ImageButton) this.findViewById(R.id.ButtonSetLiveWallpaper);
		ImageButton buttonWidget = (ImageButton) this.findViewById(R.id.ButtonSetWidget);
		ImageButton buttonMore = (ImageButton) this.findViewById(R.id.ButtonMore);
		ImageButton buttonUpdate = (ImageButton) this.findViewById(R.id.ButtonUpdate);
		ImageButton buttonJanken = (ImageButton) this.findViewById(R.id.ButtonJanken);

		Button buttonPeso= (Button) this.findViewById(R.id.ButtonPeso);
		Button buttonModel= (Button) this.findViewById(R.id.ButtonModel);

		ImageView imagePesoMemo= (ImageView) this.findViewById(R.id.ImagePesoMemo);
		ImageView imagePesoClock = (ImageView) this.findViewById(R.id.ImagePesoClock);
		ImageView imageSetsumei = (ImageView) this.findViewById(R.id.ImageSetsumei);

		TextView textLink1= (TextView) this.findViewById(R.id.TextLink1);
		TextView textLink2= (TextView) this.findViewById(R.id.TextLink2);
		TextView textLink3= (TextView) this.findViewById(R.id.TextLink3);
		TextView textLink4= (TextView) this.findViewById(R.id.TextLink4);
		TextView textLink5= (TextView) this.findViewById(R.id.TextLink5);

		// The Japanese locale gets the images without the _en suffix and shows the five text
		// links, while other locales get the _en images and the links are removed from layout with
		// GONE.
		if(Util.isJapan()) {
			// 日本
			ImageView imageTop = (ImageView) this.findViewById(R.id.ImageTop);
			imageTop.setImageResource(R.drawable.thumb_large);
			buttonPreview.setBackgroundResource(R.drawable.btn_watch_selector);
			buttonWallpaper.setBackgroundResource(R.drawable.btn_set_selector);
			buttonWidget.setBackgroundResource(R.drawable.btn_widget_selector);
			buttonMore.setBackgroundResource(R.drawable.btn_more_selector);
			buttonUpdate.setBackgroundResource(R.drawable.btn_update_selector);
			imagePesoMemo.setImageResource(R.drawable.peso_memo_07);
			imagePesoClock.setImageResource(R.drawable.peso_clock);
			imageSetsumei.setImageResource(R.drawable.setsumei3);
			textLink1.setVisibility(View.VISIBLE);
			textLink2.setVisibility(View.VISIBLE);
			textLink3.setVisibility(View.VISIBLE);
			textLink4.setVisibility(View.VISIBLE);
			textLink5.setVisibility(View.VISIBLE);
		} else {
			// 海外
			ImageView imageTop = (ImageView) this.findViewById(R.id.ImageTop);
			imageTop.setImageResource(R.drawable.thumb_large_en);
			buttonPreview.setBackgroundResource(R.drawable.btn_watch_selector_en);
			buttonWallpaper.setBackgroundResource(R.drawable.btn_set_selector_en);
			buttonWidget.setBackgroundResource(R.drawable.btn_widget_selector_en);
			buttonMore.setBackgroundResource(R.drawable.btn_more_selector_en);
			buttonUpdate.setBackgroundResource(R.drawable.btn_update_selector_en);
			imagePesoMemo.setImageResource(R.drawable.peso_memo_07_en);
			imagePesoClock.setImageResource(R.drawable.peso_clock_en);
			imageSetsumei.setImageResource(R.drawable.setsumei3_en);
			textLink1.setVisibility(View.GONE);
			textLink2.setVisibility(View.GONE);
			textLink3.setVisibility(View.GONE);
			textLink4.setVisibility(View.GONE);
			textLink5.setVisibility(View.GONE);
		}

		// Every listed view shares this activity as its listener, and onClick tells them apart by
		// view id, while the TextLink views are not registered.
		buttonPreview.setOnClickListener(this);
		buttonWallpaper.setOnClickListener(this);
		buttonWidget.setOnClickListener(this);
		buttonMore.setOnClickListener(this);
		buttonUpdate.setOnClickListener(this);
		buttonPeso.setOnClickListener(this);
		buttonModel.setOnClickListener(this);
		imagePesoMemo.setOnClickListener(this);
		imagePesoClock.setOnClickListener(this);
		buttonJanken.setOnClickListener(this);
	}

	private void updateViews() {
		// The default of 0 acts as never played, so the difference is huge and the button takes
		// its enabled look.
		long last = SharedPreference.read(this.getApplicationContext(), Config.PREF_KEY_LAST_PLAY_TIME, 0L);
		long current = (new Date()).getTime();
		ImageButton buttonJanken = (ImageButton) this.findViewById(R.id.ButtonJanken);

		boolean isJapan = Util.isJapan();
		// This is five minutes in milliseconds. A game recorded four minutes ago gives 240000,
		// which is not above 300000, so the disabled background is shown, and abs also counts a
		// stored time more than five minutes in the future as elapsed.
		long delta = 300 * 1000;
		if (Math.abs(current - last) > delta) {
			if(isJapan) {
				buttonJanken.setBackgroundResource(R.drawable.btn_janken_selector);
			}else {
				buttonJanken.setBackgroundResource(R.drawable.btn_janken_selector_en);
			}
		} else {
			if(isJapan) {
				buttonJanken.setBackgroundResource(R.drawable.btn_janken_disable_selector);
			}else {
				buttonJanken.setBackgroundResource(R.drawable.btn_janken_disable_selector_en);
			}
		}

		int totalPoint = SharedPreference.read(this.getApplicationContext(), Config.PREF_KEY_TOTAL_POINT, 0);
		int combo = SharedPreference.read(this.getApplicationContext(), Config.PREF_KEY_COMBO, 0);
		TextView textTotal = (TextView) this.findViewById(R.id.TextTotal);
		// The total_point and combo strings are format patterns that each take the stored int.
		textTotal.setText(String.format(this.getString(R.string.total_point), totalPoint));
		TextView textCombo = (TextView) this.findViewById(R.id.TextCombo);
		textCombo.setText(String.format(this.getString(R.string.combo), combo));
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ButtonPreviewWallpaper) {
			Intent intent = new Intent(this, SelectWallpaperActivity.class);
			this.startActivity(intent);
		} else if (id == R.id.ButtonSetLiveWallpaper) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name);
			builder.setIcon(R.drawable.icon);
			builder.setMessage(R.string.setting_livewallpapaer_desc);
			// The chooser opens only after the user confirms, and any exception from
			// startActivity, such as no activity handling the chooser action, is swallowed so this
			// screen stays up.
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			});
			builder.show();
		} else if (id == R.id.ButtonSetWidget) {
			// This dialog only explains how to add the widget, and OK just closes it.
			AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setIcon(R.drawable.icon).setMessage(R.string.widget_setting_method).create();
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			alertDialog.show();
		} else if (id == R.id.ButtonMore) {
			// Each store button hands its own fixed link to Util.startMarket2.
			Util.startMarket2(this, "http://apps.example/lite/market.php?from=urumadelvilwp022&type=pub&val=Example Studio");
		} else if (id == R.id.ButtonUpdate) {
			Util.startMarket2(this, "http://apps.example/lite/market.php?from=urumadelvilwp022&type=detail&val=org.garvivo.android.urumadelvilwp022");
		} else if (id == R.id.ImagePesoMemo) {
			Util.startMarket2(this, "http://apps.example/lite/market.php?from=urumadelvilwp022&type=detail&val=org.garvivo.android.pesomemo");
		} else if (id == R.id.ImagePesoClock) {
			Util.startMarket2(this, "http://apps.example/lite/market.php?from=urumadelvilwp022&type=detail&val=org.garvivo.android.pesoclocklite");
		} else if (id == R.id.ButtonPeso) {
			Util.startMarket2(this, "http://apps.example/lite/market.php?from=urumadelvilwp022&type=pub&val=example.apps.pub");
		} else if (id == R.id.ButtonModel) {
			Util.startMarket2(this, "http://apps.example/lite/market.php?from=urumadelvilwp022&type=pub&val=examplemodels");
		} else if (id == R.id.ButtonJanken) {
			// Errors from launching the game are ignored, which leaves the user on this screen.
			try {
				Intent intent = new Intent(this, GameActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
