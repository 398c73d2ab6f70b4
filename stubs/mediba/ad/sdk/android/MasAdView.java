// Stand-in for the mediba ad SDK's banner view (an ad service, not rebuilt): an empty view that
// takes the one setting this app makes.
package mediba.ad.sdk.android;

import android.content.Context;
import android.view.View;

public class MasAdView extends View {
	private int mRefreshAnimation;

	public MasAdView(Context context) {
		super(context);
	}

	/**
	 * The stub only stores the value and never reads it, while the SDK applies it when ads
	 * refresh.
	 */
	public void setRefreshAnimation(int animation) {
		mRefreshAnimation = animation;
	}

	/** No ad is ever shown here, so the view takes no height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
	}
}
