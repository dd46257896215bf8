package com.jalroza.rawanyol.util;

/** Page events of DouYinLayoutManager. */
public interface OnViewPagerListener {
    /** The first page has been laid out. */
    void onInitComplete();

    /** A page left the screen; isNext is true when the list moved on to a later page. */
    void onPageRelease(boolean isNext, int position);

    /** Scrolling settled on position; isBottom is true for the last item. */
    void onPageSelected(int position, boolean isBottom);
}
