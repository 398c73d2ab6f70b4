/*
 * Per-widget settings screen: onCreate takes the widget id from the launching intent's data URI,
 * and setupViews loads the font, clock style, memo and icon choice stored under keys suffixed with
 * that id. onResume calls updateViews to refresh the point total, which decides which icons are
 * unlocked. onClick routes every tap: icon taps go through canCheck, which compares mTotal with
 * Config.sLevelTable, and any of the three OK buttons writes all settings back to SharedPreference
 * and finishes. An AdView banner is requested on create, and a MasAdView is added to LayoutAd if
 * that request fails.
 */
package org.garvivo.android.urumadelvilwp022;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Date;

import mediba.ad.sdk.android.MasAdView;

public class ClockActivity extends Activity implements View.OnClickListener
{
	/**
	 * Point total read in updateViews. canCheck compares it with Config.sLevelTable, so it stays 0
	 * until the first onResume has run.
	 */
	private int mTotal = 0;
	/**
	 * Widget instance id, 0 when the intent has no data. It is appended to every per-widget
	 * preference key, e.g. PREF_KEY_MEMO + 7 for widget 7, so each widget keeps its own settings.
	 */
	private int mAppWidgetId = 0;
	
	/**
	 * Icon picked on screen. It starts from the saved value and is written back only when an OK
	 * button is pressed.
	 */
	private int mIconIndex = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// ContentUris.parseId reads the last path segment of the URI as a number, so the caller
		// must put the widget id there.
		if(intent != null){
			Uri uri = intent.getData();
			if(uri != null){
				mAppWidgetId = (int)ContentUris.parseId(uri);
			}
		}
		
		// Must run after mAppWidgetId is set, because setupViews reads the per-widget keys with
		// it.
		setupViews();
		
		AdView adView = (AdView)findViewById(R.id.adView);
        adView.setAdListener(new AdListener() {

            @Override
            public void onDismissScreen(Ad arg0) {
            }

            @Override
            public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
            	// fall back to the mediba ad when AdMob has nothing to show
            	LinearLayout layoutAd = (LinearLayout) ClockActivity.this.findViewById(R.id.LayoutAd);
				MasAdView mad = new MasAdView(ClockActivity.this);
				mad.setRefreshAnimation(0);
				layoutAd.addView(mad);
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
        
        // A plain AdRequest with no extra options.
        AdRequest adRequest = new AdRequest();        
        adView.loadAd(adRequest);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Runs each time the screen comes back, for example after GameActivity, so new points and
		// the janken wait time show without recreating the activity.
		updateViews();
	}
	private void setupViews()
	{
		// Keeps the keyboard from opening for the memo field when the screen first appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
				
		// The layout must be set before any of the findViewById calls below.
		setContentView(R.layout.clock);		
		
		// The locale picks the Japanese or English button images and decides whether the three
		// link texts are shown or removed.
		final boolean isJapan = Util.isJapan();
		((TextView) findViewById(R.id.TextDate)).setText(Util.getDateStr(isJapan) + " " + Util.getWeedDay(isJapan));
		
		ImageButton buttonJanken = (ImageButton)findViewById(R.id.ButtonJanken);
		ImageButton buttonWallpaper = (ImageButton)findViewById(R.id.ButtonSetLiveWallpaper);
		ImageButton buttonMore = (ImageButton)findViewById(R.id.ButtonMore);
		
		Button buttonPeso = (Button)findViewById(R.id.ButtonPeso);
		Button buttonModel = (Button)findViewById(R.id.ButtonModel);
		
		ImageView imagePesoClock = (ImageView)findViewById(R.id.ImageClockBanner);
		
		TextView textLink1 = (TextView)findViewById(R.id.TextLink1);
		TextView textLink2 = (TextView)findViewById(R.id.TextLink2);
		TextView textLink3 = (TextView)findViewById(R.id.TextLink3);
		
		if(isJapan){
			buttonWallpaper.setBackgroundResource(R.drawable.btn_set_selector);
			buttonMore.setBackgroundResource(R.drawable.btn_more_selector);
			
			imagePesoClock.setImageResource(R.drawable.peso_clock);
			
			textLink1.setVisibility(View.VISIBLE);
			textLink2.setVisibility(View.VISIBLE);
			textLink3.setVisibility(View.VISIBLE);
		}else{
			buttonWallpaper.setBackgroundResource(R.drawable.btn_set_selector_en);
			buttonMore.setBackgroundResource(R.drawable.btn_more_selector_en);
			
			imagePesoClock.setImageResource(R.drawable.peso_clock_en);
			
			textLink1.setVisibility(View.GONE);
			textLink2.setVisibility(View.GONE);
			textLink3.setVisibility(View.GONE);
		}
		
		buttonJanken.setOnClickListener(this);
		buttonWallpaper.setOnClickListener(this);
		buttonMore.setOnClickListener(this);
		
		buttonPeso.setOnClickListener(this);
		buttonModel.setOnClickListener(this);
		
		imagePesoClock.setOnClickListener(this);
		
		// The stored font is 0 to 4 and maps to RadioType1 to RadioType5. Any other value leaves
		// no button checked, and onClick then writes no font.
		int color = SharedPreference.read(getApplicationContext(), Config.PREF_KEY_CLOCK_FONT + mAppWidgetId, 0);
		RadioGroup group2 = (RadioGroup)findViewById(R.id.RadioGroup2);
		if(color == 0){
			group2.check(R.id.RadioType1);
		}else if(color == 1){
			group2.check(R.id.RadioType2);			
		}else if(color == 2){
			group2.check(R.id.RadioType3);			
		}else if(color == 3){
			group2.check(R.id.RadioType4);
		}else if(color == 4){
			group2.check(R.id.RadioType5);
		}
		findViewById(R.id.ButtonClockFontOK).setOnClickListener(this);
		
		findViewById(R.id.ButtonClear).setOnClickListener(this);
		findViewById(R.id.ButtonShare).setOnClickListener(this);
		
		String memo = SharedPreference.read(getApplicationContext(), Config.PREF_KEY_MEMO + mAppWidgetId, "");
		final TextView textRest = (TextView)findViewById(R.id.TextLimit);
		// Remaining count is MEMO_MAX_LENGTH minus the memo length, e.g. a 100-character memo
		// shows 40. afterTextChanged below recomputes it on every edit.
		textRest.setText(String.format(getString(R.string.limit), (MEMO_MAX_LENGTH - memo.length())));
		
		final EditText editText = (EditText)findViewById(R.id.EditMemo);
		editText.setText(memo);
		editText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void afterTextChanged(Editable s) 
			{
				String m = editText.getText().toString();
				textRest.setText(String.format(getString(R.string.limit), (MEMO_MAX_LENGTH - m.length())));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			}
			
		});
		// The saved index selects which Config.sWidgetRes image the preview shows.
		mIconIndex = SharedPreference.read(getApplicationContext(), Config.PREF_KEY_INDEX+mAppWidgetId, 0);
		setIconPreview(mIconIndex);
		
		findViewById(R.id.ImageIcon01).setOnClickListener(this);
		findViewById(R.id.ImageIcon02).setOnClickListener(this);
		findViewById(R.id.ImageIcon03).setOnClickListener(this);
		findViewById(R.id.ImageIcon04).setOnClickListener(this);
		findViewById(R.id.ImageIcon05).setOnClickListener(this);
		
		findViewById(R.id.ImageIcon06).setOnClickListener(this);
		findViewById(R.id.ImageIcon07).setOnClickListener(this);
		findViewById(R.id.ImageIcon08).setOnClickListener(this);
		findViewById(R.id.ImageIcon09).setOnClickListener(this);
		findViewById(R.id.ImageIcon10).setOnClickListener(this);
		
		findViewById(R.id.ImageIcon11).setOnClickListener(this);
		findViewById(R.id.ImageIcon12).setOnClickListener(this);
		findViewById(R.id.ImageIcon13).setOnClickListener(this);
		findViewById(R.id.ImageIcon14).setOnClickListener(this);
		findViewById(R.id.ImageIcon15).setOnClickListener(this);
		
		findViewById(R.id.ImageIcon16).setOnClickListener(this);
		findViewById(R.id.ImageIcon17).setOnClickListener(this);
		findViewById(R.id.ImageIcon18).setOnClickListener(this);
		findViewById(R.id.ImageIcon19).setOnClickListener(this);
		findViewById(R.id.ImageIcon20).setOnClickListener(this);
		
		findViewById(R.id.ImageIcon21).setOnClickListener(this);
		findViewById(R.id.ImageIcon22).setOnClickListener(this);
		findViewById(R.id.ImageIcon23).setOnClickListener(this);
		findViewById(R.id.ImageIcon24).setOnClickListener(this);
		
		findViewById(R.id.ButtonIconOK).setOnClickListener(this);
		
		// The default false means a widget with no saved style starts on 12-hour.
		boolean is24 = SharedPreference.read(this, Config.PREF_KEY_CLOCK_STYLE + mAppWidgetId, false);
		RadioGroup group = (RadioGroup)findViewById(R.id.RadioGroup);
		if(is24){
			group.check(R.id.Radio24);
		}else{
			group.check(R.id.Radio12);
		}
		
		findViewById(R.id.ButtonClockStyleOK).setOnClickListener(this);
	}
	/**
	 * Refreshes what GameActivity can change: the janken button image, the point and combo texts,
	 * and the locked or unlocked image of each icon. It also sets mTotal, which canCheck relies
	 * on.
	 */
	private void updateViews()
	{
		long last = SharedPreference.read(getApplicationContext(), Config.PREF_KEY_LAST_PLAY_TIME, 0l);
		// Math.abs counts a last play time in the future, e.g. after the clock is set back, as
		// elapsed time. If the last play was 120000 ms ago, the difference is below 300000, so the
		// disabled image is used.
		long current = new Date().getTime();
		
		ImageButton buttonJanken = (ImageButton)findViewById(R.id.ButtonJanken);
		
		final boolean isJapan = Util.isJapan();
		
		// janken is available again five minutes after the last play
		if(Math.abs(current-last) > 300000){
			if(isJapan){
				buttonJanken.setBackgroundResource(R.drawable.btn_janken_selector);
			}else{
				buttonJanken.setBackgroundResource(R.drawable.btn_janken_selector_en);
			}
		}
		else{
			// Only the background changes here; the click handler still starts GameActivity
			// whatever image is shown.
			if(isJapan){
				buttonJanken.setBackgroundResource(R.drawable.btn_janken_disable_selector);
			}else{
				buttonJanken.setBackgroundResource(R.drawable.btn_janken_disable_selector_en);
			}			
		}
		
		mTotal = SharedPreference.read(getApplicationContext(), Config.PREF_KEY_TOTAL_POINT, 0);
		int combo = SharedPreference.read(getApplicationContext(), Config.PREF_KEY_COMBO, 0);
		
		((TextView)findViewById(R.id.TextTotal)).setText(String.format(getString(R.string.total_point), mTotal));
		((TextView)findViewById(R.id.TextCombo)).setText(String.format(getString(R.string.combo), combo));
		
			
		// The loop length comes from sImageIconIds, so sLevelTable and sWidgetRes need at least as
		// many entries.
		final int size = Config.sImageIconIds.length;
		for(int i=0;i<size;i++){
			// Same test as canCheck, so an icon that shows its real image is exactly one that can
			// be selected. Locked icons show hatena.
			if(mTotal >= Config.sLevelTable[i]){
				((ImageView)findViewById(Config.sImageIconIds[i])).setImageResource(Config.sWidgetRes[i]);
			}else{
				((ImageView)findViewById(Config.sImageIconIds[i])).setImageResource(R.drawable.hatena);
			}
		}
	}
	/**
	 * index must be within Config.sWidgetRes. Callers pass either the saved index or one that
	 * passed canCheck.
	 */
	private void setIconPreview(int index)
	{
		ImageView imageIconPreview = (ImageView)findViewById(R.id.ImageIconPreview);
		imageIconPreview.setImageResource(Config.sWidgetRes[index]);		
	}

	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		// Any of the three OK buttons saves every section at once, not only its own, and then
		// closes the screen.
		if(id == R.id.ButtonClockFontOK || id == R.id.ButtonIconOK || id == R.id.ButtonClockStyleOK){
			RadioGroup group = (RadioGroup)findViewById(R.id.RadioGroup);
			
			// Anything other than Radio12, including no selection, is stored as 24-hour.
			if(group.getCheckedRadioButtonId() == R.id.Radio12){
				SharedPreference.write(this, Config.PREF_KEY_CLOCK_STYLE + mAppWidgetId, false);
			}else{
				SharedPreference.write(this, Config.PREF_KEY_CLOCK_STYLE + mAppWidgetId, true);										
			}
			
			RadioGroup group2 = (RadioGroup)findViewById(R.id.RadioGroup2);
			int selectedId2 = group2.getCheckedRadioButtonId();
			// If no font button is checked, none of these branches runs and the font saved earlier
			// stays.
			if(selectedId2 == R.id.RadioType1){
				SharedPreference.write(getApplicationContext(), Config.PREF_KEY_CLOCK_FONT + mAppWidgetId, 0);				
			}
			else if(selectedId2 == R.id.RadioType2){
				SharedPreference.write(getApplicationContext(), Config.PREF_KEY_CLOCK_FONT + mAppWidgetId, 1);				
			}
			else if(selectedId2 == R.id.RadioType3){
				SharedPreference.write(getApplicationContext(), Config.PREF_KEY_CLOCK_FONT + mAppWidgetId, 2);				
			}
			else if(selectedId2 == R.id.RadioType4){
				SharedPreference.write(getApplicationContext(), Config.PREF_KEY_CLOCK_FONT + mAppWidgetId, 3);				
			}
			else if(selectedId2 == R.id.RadioType5){
				SharedPreference.write(getApplicationContext(), Config.PREF_KEY_CLOCK_FONT + mAppWidgetId, 4);				
			}
			
			final EditText editText = (EditText)findViewById(R.id.EditMemo);
			String memo = editText.getText().toString();
			// The widget copy is one line: "a\nb" becomes "a b", and an empty memo becomes "...".
			// The raw memo is stored separately for this editor.
			String memo_widget = memo.replace("\n", " ");
			if("".equals(memo_widget)){
				memo_widget = "...";
			}
			SharedPreference.write(getApplicationContext(), Config.PREF_KEY_MEMO + mAppWidgetId, memo);
			SharedPreference.write(getApplicationContext(), Config.PREF_KEY_MEMO_WIDGET + mAppWidgetId, memo_widget);
			// mIconIndex is saved even when it was not changed, so the previously saved icon is
			// simply written again.
			SharedPreference.write(getApplicationContext(), Config.PREF_KEY_INDEX + mAppWidgetId, mIconIndex);
			
			finish();
		}
		else if(id == R.id.ButtonClear){
			// Clearing only empties the text box. The stored memo keys change only when an OK
			// button is pressed.
			final EditText edit = (EditText)findViewById(R.id.EditMemo);
			
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name).setIcon(R.drawable.icon).setMessage(R.string.clear_confirm).create();
			dialog.setButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					edit.setText("");
				}
			});
			dialog.setButton2(getString(R.string.no), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
				}
			});
			dialog.show();
		}
		else if(id == R.id.ButtonShare){
			final EditText editText = (EditText)findViewById(R.id.EditMemo);
			String memo = editText.getText().toString();
			// Shares the text as currently typed, which may differ from what is saved.
			Share.openDialog2(this, memo);
		}
		else if(id == R.id.ButtonJanken){
			// Exceptions from starting the activity are caught and ignored, so a failed launch
			// leaves this screen as it is.
			try{
				Intent intent = new Intent(this, GameActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}catch(Exception e){
				
			}
		}
		else if(id == R.id.ButtonSetLiveWallpaper){
			// Shows an explanation first; only the OK button opens the system live wallpaper
			// chooser.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name);
			builder.setIcon(R.drawable.icon);
			builder.setMessage(R.string.setting_livewallpapaer_desc);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {				
					try{
						Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}catch(Exception e){
						
					}
				}

			});
			builder.show();
			
		}
		else if(id == R.id.ButtonMore){
			// This and the next three branches each open a fixed market link through
			// Util.startMarket2.
			Util.startMarket2(this, "http://apps-portal.example/lite/market.php?from=urumadelvilwp022&type=pub&val=Sample Studio One");
		}
		else if(id == R.id.ImageClockBanner){
			Util.startMarket2(this, "http://apps-portal.example/lite/market.php?from=urumadelvilwp022&type=detail&val=org.garvivo.android.pesoclocklite");
		}
		else if(id == R.id.ButtonPeso){
			Util.startMarket2(this, "http://apps-portal.example/lite/market.php?from=urumadelvilwp022&type=pub&val=sample.studio.two");
		}
		else if(id == R.id.ButtonModel){
			Util.startMarket2(this, "http://apps-portal.example/lite/market.php?from=urumadelvilwp022&type=pub&val=samplestudiothree");
		}
		else if(id == R.id.ImageIcon01){
			if(canCheck(0)){
				mIconIndex = 0;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon02){
			if(canCheck(1)){
				mIconIndex = 1;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon03){
			if(canCheck(2)){
				mIconIndex = 2;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon04){
			if(canCheck(3)){
				mIconIndex = 3;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon05){
			if(canCheck(4)){
				mIconIndex = 4;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon06){
			if(canCheck(5)){
				mIconIndex = 5;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon07){
			if(canCheck(6)){
				mIconIndex = 6;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon08){
			if(canCheck(7)){
				mIconIndex = 7;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon09){
			if(canCheck(8)){
				mIconIndex = 8;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon10){
			if(canCheck(9)){
				mIconIndex = 9;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon11){
			if(canCheck(10)){
				mIconIndex = 10;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon12){
			if(canCheck(11)){
				mIconIndex = 11;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon13){
			if(canCheck(12)){
				mIconIndex = 12;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon14){
			if(canCheck(13)){
				mIconIndex = 13;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon15){
			if(canCheck(14)){
				mIconIndex = 14;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon16){
			if(canCheck(15)){
				mIconIndex = 15;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon17){
			if(canCheck(16)){
				mIconIndex = 16;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon18){
			if(canCheck(17)){
				mIconIndex = 17;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon19){
			if(canCheck(18)){
				mIconIndex = 18;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon20){
			if(canCheck(19)){
				mIconIndex = 19;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon21){
			if(canCheck(20)){
				mIconIndex = 20;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon22){
			if(canCheck(21)){
				mIconIndex = 21;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon23){
			if(canCheck(22)){
				mIconIndex = 22;
				setIconPreview(mIconIndex);
			}
		}else if(id == R.id.ImageIcon24){
			if(canCheck(23)){
				mIconIndex = 23;
				setIconPreview(mIconIndex);
			}
		}
	}
	/**
	 * Returns true when mTotal reaches the level needed for the icon at index. Otherwise it shows
	 * a dialog offering to open GameActivity and returns false at once, without waiting for the
	 * answer.
	 */
	private boolean canCheck(int index)
	{
		boolean result = false;
		if(mTotal >= Config.sLevelTable[index]){
			result = true;
		}else{
			// icon still locked: offer to play janken for more points
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name).setIcon(R.drawable.icon).setMessage(R.string.need_jyanken).create();
			dialog.setButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					try{
						Intent intent = new Intent(ClockActivity.this, GameActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}catch(Exception e){
						
					}
				}
			});
			dialog.setButton2(getString(R.string.no), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
				}
			});
			dialog.show();
		}
		return result;
	}
	/**
	 * Limit used by the remaining-characters counter for the memo.
	 */
	private static final int MEMO_MAX_LENGTH = 140;
}
