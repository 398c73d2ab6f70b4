/*
 * Lays out a horizontal, centred row of indicator images, one per page, where the current page
 * shows the selected drawable and the others the unselected one. Call setResourceId before
 * setPageCount, because new indicators take the unselected id when they are created.
 */
package org.garvivo.android.urumadelvilwp022;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PageControlLayout extends LinearLayout {
	private int mSelectResourceId;
	private int mUnselectResourceId;
	private int mCurrentPage = 0;

	public PageControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER);
	}

	public void setResourceId(int selected, int unSelected) {
		this.mSelectResourceId = selected;
		this.mUnselectResourceId = unSelected;
	}

	public void setPageCount(int count) {
		int childCount = this.getChildCount();
		if (count > childCount) {
			int addCount = count - childCount;
			for (int i = 0; i < addCount; ++i) {
				ImageView iv = new ImageView(this.getContext());
				iv.setImageResource(this.mUnselectResourceId);
				this.addView(iv);
			}
		} else if (count < childCount) {
			int removeEndIndex = childCount - count;
			// Surplus indicators are removed from the front, so going from 5 to 3 removes the
			// children at indices 0 and 1.
			this.removeViews(0, removeEndIndex);
		}
	}

	public void updatePage(int newPage) {
		// The previous indicator is reset first, and both page indices must name existing
		// children.
		ImageView iv = (ImageView) this.getChildAt(this.mCurrentPage);
		iv.setImageResource(this.mUnselectResourceId);
		iv = (ImageView) this.getChildAt(newPage);
		iv.setImageResource(this.mSelectResourceId);

		this.mCurrentPage = newPage;
	}
}
