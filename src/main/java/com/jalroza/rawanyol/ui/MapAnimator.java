package com.jalroza.rawanyol.ui;

import android.view.View;

import com.github.florent37.viewanimator.ViewAnimator;

/**
 * To animate between:
 *
 * Map fully expanded
 * Map big
 * Map smaller
 */

public class MapAnimator implements PoiInfoPanel.SwipeListener {
  private static final String TAG = "MapAnimator";
  private final View mMapContainer;
  private ViewAnimator mMapViewAnimator;
  private static final long DURATION = 200;
  private static final int MAP_HEIGHT_BIG = 500;
  private static final int MAP_HEIGHT_SMALL = 250;
  /**
   * Public and non-final, so it can be reassigned from outside. fullMap() reads whatever value it
   * holds at call time.
   */
  public static int MAP_MAX_HEIGHT = 720;
  private int mMapHeight;

  public MapAnimator(View mapContainer) {
    mMapContainer = mapContainer;
    mMapHeight = MAP_HEIGHT_BIG;
  }

  @Override public void onSwipeUp() { // small map
    cancelAnimation();
    animateToHeight(MAP_HEIGHT_SMALL);
  }


  public void fullMap() {
    cancelAnimation();
    animateToHeight(MAP_MAX_HEIGHT);
  }

  /**
   * mMapHeight changes when an animation's onStop runs, and when a running animation is cancelled
   * it is set from the view's current height. Each new animation starts from that
   * recorded height, given in dp.
   */
  private void animateToHeight(int height) {
    if (mMapHeight == height) return;
    mMapViewAnimator = ViewAnimator.animate(mMapContainer)
        .dp()
        .height(mMapHeight, height)
        .decelerate()
        .duration(DURATION)
        .onStop(() -> mMapHeight = height)
    ;
    mMapViewAnimator.start();
  }

  @Override public void onSwipeDown() { // big map
    cancelAnimation();
    animateToHeight(MAP_HEIGHT_BIG);
  }

  private void cancelAnimation(){
    if (mMapViewAnimator != null){
      mMapViewAnimator.cancel();
      mMapViewAnimator = null;
      mMapHeight = Math.round(mMapContainer.getLayoutParams().height
          / mMapContainer.getResources().getDisplayMetrics().density);
    }
  }
}
