/*
 * Receives the new page index when the paging scroll view changes page.
 */
package org.garvivo.android.urumadelvilwp022;

public interface PageHorizontalScrollViewListener
{
    public void onPageChanged(int page);
}
