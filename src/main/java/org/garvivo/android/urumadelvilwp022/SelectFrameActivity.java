/*
 * Shows a list of ten frame choices and checks the one matching the stored frame index. Picking
 * another choice saves its index under the same key and closes the screen. The saved choice is
 * restored before the change listener is attached, so only a user's tap saves and closes.
 */
package org.garvivo.android.urumadelvilwp022;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;

/**
 * Lets the user pick one of ten frames, saved as an index under Config.PREF_KEY_FRAME.
 */
public class SelectFrameActivity extends Activity implements RadioGroup.OnCheckedChangeListener	{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		this.setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupViews()
	{
		setContentView(R.layout.choose);
		RadioGroup group = (RadioGroup) findViewById(R.id.RadioGroup01);

		// If nothing has been stored yet, the default of 0 checks the first button.
		int check = SharedPreference.read(this, Config.PREF_KEY_FRAME, 0);

		if (check == 0){
			group.check(R.id.Radio01);
		}else if (check == 1){
			group.check(R.id.Radio02);
		} else if (check == 2){
			group.check(R.id.Radio03);
		} else if (check == 3){
			group.check(R.id.Radio04);
		} else if (check == 4){
			group.check(R.id.Radio05);
		} else if (check == 5){
			group.check(R.id.Radio06);
		} else if (check == 6){
			group.check(R.id.Radio07);
		} else if (check == 7){
			group.check(R.id.Radio08);
		} else if (check == 8){
			group.check(R.id.Radio09);
		} else if (check == 9){
			group.check(R.id.Radio10);
		} else{
			// Any stored value outside 0 to 9, such as 10 or -1, falls back to the first button.
			group.check(R.id.Radio01);
		}

		// Attached only after the initial check, so restoring the saved choice neither writes the
		// preference nor finishes the activity.
		group.setOnCheckedChangeListener(this);
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Button ids map to indices in the same order as setupViews uses, so Radio04 saves 3 and
		// shows as checked next time. The two chains must stay in step.
		if (checkedId == R.id.Radio01) {
			SharedPreference.write(this, Config.PREF_KEY_FRAME, 0);
		} else if (checkedId == R.id.Radio02) {
			SharedPreference.write(this, Config.PREF_KEY_FRAME, 1);
		} else if (checkedId == R.id.Radio03) {
			SharedPreference.write(this, Config.PREF_KEY_FRAME, 2);
		} else if (checkedId == R.id.Radio04) {
			SharedPreference.write(this, Config.PREF_KEY_FRAME, 3);
		} else if (checkedId == R.id.Radio05) {
			SharedPreference.write(this, Config.PREF_KEY_FRAME, 4);
		} else if (checkedId == R.id.Radio06) {
			SharedPreference.write(this, Config.PREF_KEY_FRAME, 5);
		} else if (checkedId == R.id.Radio07) {
			SharedPreference.write(this, Config.PREF_KEY_FRAME, 6);
		} else if (checkedId == R.id.Radio08) {
			SharedPreference.write(this, Config.PREF_KEY_FRAME, 7);
		} else if (checkedId == R.id.Radio09) {
			SharedPreference.write(this, Config.PREF_KEY_FRAME, 8);
		} else if (checkedId == R.id.Radio10) {
			SharedPreference.write(this, Config.PREF_KEY_FRAME, 9);
		} else {
			// An id outside the ten buttons saves 0.
			SharedPreference.write(this, Config.PREF_KEY_FRAME, 0);
		}


		// Closes after any change, so one tap both saves the choice and returns.
		this.finish();
	}
}
