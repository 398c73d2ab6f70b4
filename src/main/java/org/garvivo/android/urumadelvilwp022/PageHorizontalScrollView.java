/*
 * Scrolls horizontally in whole pages, each as wide as the view, kept as children of one
 * horizontal LinearLayout that init() finds or creates. Touches feed a VelocityTracker. On
 * release, scrollPage2 uses the fling direction or the drag distance to pick a target page, and
 * snapTo starts a Scroller animation toward it. computeScroll then drives scrollTo from that
 * Scroller while mIsDuringSnap is set. mPageIndex is shared by the touch path, scrollPage and
 * setPage, and page changes are reported to the listener.
 */
package org.garvivo.android.urumadelvilwp022;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class PageHorizontalScrollView extends HorizontalScrollView
{
    //直接scroll用
    protected LinearLayout mPageHorizontalLayout = null;

    //ページ制御のための変数宣言
    private static final int FLING_NO = 0;
    /**
     * FLING_RIGHT comes from a leftward swipe (negative X velocity) and may advance a page;
     * FLING_LEFT comes from a rightward swipe and may go back a page.
     */
    private static final int FLING_RIGHT = 1;
    private static final int FLING_LEFT = 2;

    /**
     * Both are in pixels per second: the maximum caps the measured velocity, and speeds at or
     * below the minimum count as no fling.
     */
    private int mMaximumFlingVelocity;
    private int mMinimumFlingVelocity;

    /**
     * Current or target page; page n starts at scroll x of n times the view width.
     */
    private int mPageIndex = 0;
    private int mScrollToX = -1;
    private boolean mIsDuringSnap = false;
    private Scroller mScroller;

    //ページ制御のための変数宣言(end)

    private int mTouchSlop;
    private float mLastMotionY;

    protected PageHorizontalScrollViewListener mListener;

    private VelocityTracker mVelocityTracker;

    public PageHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mScroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();

        setSmoothScrollingEnabled(true);

        mTouchSlop = configuration.getScaledTouchSlop();

        //余計な描画削減
        setHorizontalFadingEdgeEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Must run before any page add, remove or query call, since those all use
     * mPageHorizontalLayout; an existing first child must be a LinearLayout.
     */
    public void init()
    {
        View v = this.getChildAt(0);
        if(v != null)
        {
            mPageHorizontalLayout = (LinearLayout) v;
        }
        else
        {
            mPageHorizontalLayout = new LinearLayout(this.getContext());
            mPageHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(mPageHorizontalLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_MOVE:
            /*
             * Locally do absolute value. mLastMotionY is set to the y value of the down event.
             * A mostly vertical move is not intercepted.
             */
            final float y = ev.getY();
            final float yDiff = Math.abs(y - mLastMotionY);
            // Vertical drift of a touch slop or more leaves the move to the children; smaller
            // drift goes to the default intercept logic.
            if (yDiff >= mTouchSlop)
            {
                return false;
            }
            break;
        case MotionEvent.ACTION_DOWN:
            mLastMotionY = ev.getY();
            break;
        default:
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = false;

        if (mVelocityTracker == null)
        {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        // DOWN and MOVE fall through to default so the superclass still drags the content; release
        // skips super, so its own fling never runs and scrollPage2 decides where to stop.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            if(mDownStart == null)
            {
                mDownStart = MotionEvent.obtain(event);
            }
        default:
            {
                result = super.onTouchEvent(event);
                break;
            }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            {
                final VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);

                int initialVelocityX = (int) velocityTracker.getXVelocity();

                if (mVelocityTracker != null)
                {
                    // Let go of the mVelocityTracker since we won't be needing it anymore.
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                // Example: -2500 px/s against a minimum of 50 gives FLING_RIGHT, while 30 px/s
                // gives FLING_NO and the drag distance decides.
                if (Math.abs(initialVelocityX) > mMinimumFlingVelocity)
                {
                    if (initialVelocityX > 0)
                    {
                        scrollPage2(FLING_LEFT);
                    }
                    else
                    {
                        scrollPage2(FLING_RIGHT);
                    }
                }
                else
                {
                    scrollPage2(FLING_NO);
                }

                mDownStart = null;
                result = true;
            }
        }

        return result;
    }

    @Override
    public void computeScroll()
    {
        if (mIsDuringSnap)
        {
            // Advances the Scroller each frame and redraws until the animation ends, then returns
            // scrolling to the superclass.
            if (mScroller.computeScrollOffset())
            {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                postInvalidate();
            }
            else
            {
                mIsDuringSnap = false;
            }
        }
        else
        {
            super.computeScroll();
        }
    }

    private MotionEvent mDownStart;

    /**
     * Moves at most one page per release and does not clamp the index to the page count.
     */
    private void scrollPage2(int flingFlag)
    {
        int orgPageIndex = mPageIndex;
        final int width = getWidth();
        // Without a fling the drag must reach a fifth of the width: width 1000 on page 2 gives
        // posStart 2000 and threshold 200, so scrollX 2250 goes to page 3, 1790 goes to page 1,
        // and 1900 returns to page 2.
        int threshold = width / 5;
        final int posStart = mPageIndex * width;
        final int posCurrent = getScrollX();

        if (flingFlag == FLING_NO) //スクロールしすぎた場合の戻り
        {
            if (posCurrent >= (posStart + threshold))
            {
                ++mPageIndex;
            }
            else if (posCurrent <= (posStart - threshold))
            {
                --mPageIndex;
            }
        }
        else if(flingFlag == FLING_LEFT) //Flingによる場合
        {
            // A fling changes page only if the content is already past the page start in that
            // direction; otherwise it snaps back.
            if(posCurrent < posStart)
                --mPageIndex;
        }
        else if(flingFlag == FLING_RIGHT) //Flingによる場合
        {
            if(posCurrent > posStart)
                ++mPageIndex;
        }

        mScrollToX = mPageIndex * width;

        int duration = getSnapDuration(orgPageIndex, mPageIndex);
        snapTo(posCurrent, mScrollToX, duration);
        if(mPageIndex != orgPageIndex)
            mListener.onPageChanged(mPageIndex);
    }

    public void scrollPage(int index)
    {
        // Duration is computed before mPageIndex is overwritten; computed afterwards it would
        // always be the one-page minimum.
        if(mPageIndex != index)
        {
            int width = getWidth();

            mScrollToX = index * width;

            snapTo(getScrollX(), mScrollToX, getSnapDuration(mPageIndex, index));
            mPageIndex = index;

            mListener.onPageChanged(mPageIndex);
        }
    }

    /**
     * Jumps without animation or listener call; before layout getWidth() is 0, so any index
     * scrolls to x 0.
     */
    public void setPage(int index)
    {
        mPageIndex = index;

        int width = getWidth();

        mScrollToX = mPageIndex * width;

        scrollTo(mScrollToX, 0);
    }

    private void snapTo(int start, int stop, int duration)
    {
        // Set first so the computeScroll triggered by invalidate() follows this Scroller; a
        // running snap is cut off and the new one starts from start.
        mIsDuringSnap = true;

        if (!mScroller.isFinished())
        {
            mScroller.abortAnimation();
        }

        int delta = stop - start;
        mScroller.startScroll(start, 0, delta, 0, duration);

        // Redraw.
        invalidate();
    }

    protected int getSnapDuration(int index, int targetIndex)
    {
        int timePerPage = 100;
        // 100 ms per page crossed plus 100 ms: page 0 to 3 takes 400 ms, and a snap back to the
        // same page takes 100 ms.
        return timePerPage * Math.abs(targetIndex - index) + timePerPage;
    }

    public void setOnPageScrollListner(PageHorizontalScrollViewListener listner)
    {
        mListener = listner;
    }

    public void addPageView(View v)
    {
        mPageHorizontalLayout.addView(v);
    }

    public void addPageView(View v, LinearLayout.LayoutParams params)
    {
        mPageHorizontalLayout.addView(v, params);
    }

    public void removePageViewAt(int index)
    {
        mPageHorizontalLayout.removeViewAt(index);
    }

    public void removePageViews(int start, int count)
    {
        mPageHorizontalLayout.removeViews(start, count);
    }

    public void removePageAllView(){
        mPageHorizontalLayout.removeAllViews();
    }

    public int getPageCount()
    {
        return mPageHorizontalLayout.getChildCount();
    }

    public View getPageViewAt(int index)
    {
        return mPageHorizontalLayout.getChildAt(index);
    }

    public int getCurrentPage()
    {
        return mPageIndex;
    }
}
