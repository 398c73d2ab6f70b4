// Stand-in for the AdMob SDK's banner view (an ad service, not rebuilt). There is no ad network
// here, so every load fails as the real SDK does offline, and the listener's fallback runs.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener mListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/**
	 * The stub reports the failure at once, inside loadAd, and ignores the request, whereas the
	 * SDK loads an ad over the network and reports back later.
	 */
	public void loadAd(AdRequest request) {
		if (mListener != null) {
			mListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
		}
	}

	/** No ad is ever shown here, so the view takes no height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
	}
}
