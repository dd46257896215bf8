/*
 * Turns map status change events into debounced reverse geocoding of the screen centre and reports
 * the outcome. A finish event whose target lies inside a fixed lat/lon box schedules a
 * ChangeHandlerTask on a fresh Timer after a short delay, and a new start or finish cancels it.
 * The task calls checkGeoLocation, which reuses the last geocode result when the new target is
 * within 30 m of it, or else asks the GeoCoder. Results reach the shared listener, which caches
 * them and passes those near the requested target to update. update notifies
 * ScreenCenterUpdatedListener, then ChangedListener with either an address change or a zoom
 * change; pause and resume control a cancel flag and the GeoCoder's lifetime.
 */
package com.jalroza.rawanyol.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MapScreenCenter implements BaiduMap.OnMapStatusChangeListener {
    /**
     * Bounds of the box tested by isInChina; all comparisons are strict, so a latitude of exactly
     * 60 or 1 is outside.
     */
    public static final double LAT_N=60;
    public static final double LAT_S=1;
    public static final double LON_E=140;
    public static final double LON_W=70;
    private static final String TAG = "MapScreenCenter";
    /**
     * Debounce delay in milliseconds: a second finish within 100 ms replaces the first pending
     * task.
     */
    private static final long DELAY = 100;

    /**
     * A new Timer per scheduled change; the task runs on that timer's thread.
     */
    private Timer mGeoTimer = null;
    private ChangedListener mChangedListener;
    /**
     * Last accepted address, starting empty; replaced only when a new address passes its own
     * isInChina check.
     */
    private Address mAddress = new Address();
    /**
     * Last result that had address details, reused while new targets stay within 30 m of its
     * location.
     */
    private ReverseGeoCodeResult mLastReverseCodeResult;
    private MyOnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new MyOnGetGeoCoderResultListener();
    private GeoCoder mGeoCoder;
    /**
     * Zoom of the most recently handled change, used as the old zoom in the next comparison.
     */
    private float mZoom;
    /**
     * Last centre passed through update; when the zoom is unchanged, the distance from it decides
     * whether a zoom change is reported.
     */
    private LatLng mTarget;
    private ScreenCenterUpdatedListener mScreenCenterUpdatedListener;
    /**
     * Set by pause and cleared by resume; checked before scheduling and again when the task runs.
     */
    private boolean mIsCancelled;
    public MapScreenCenter(ChangedListener listener){
        mGeoCoder = GeoCoder.newInstance();
        setOnChangedListener(listener);
    }

    public void setScreenCenterUpdatedListener(ScreenCenterUpdatedListener screenCenterUpdatedListener) {
        mScreenCenterUpdatedListener = screenCenterUpdatedListener;
    }

    public LatLng getTarget() {
        return mTarget;
    }

    public void setTarget(LatLng target) {
        mTarget = target;
    }

    /**
     * Recreates the GeoCoder that pause destroyed and allows scheduling again.
     */
    public void resume() {
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
        }
        mIsCancelled = false;
    }

    public Address getAddress() {
        return mAddress;
    }

    public void setOnChangedListener(ChangedListener listener) {
        mChangedListener = listener;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // A new gesture drops any pending check, so only settled positions are geocoded.
        cancelGeoTimer();
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

     }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (mapStatus == null || mapStatus.target == null) {
            return;
        }

        // Targets outside the box are dropped without scheduling, and mTarget and mZoom stay as
        // they were.
        if(!isInChina(mapStatus.target.latitude,mapStatus.target.longitude)){
             return;
        }


        delayedChangeHandle(mapStatus.target,mapStatus.zoom);
    }

    /**
     * Order: stop the timer, raise the flag that makes a queued task return early, then destroy
     * the GeoCoder.
     */
    public void pause(){
        cancelGeoTimer();
        mIsCancelled=true;
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
    }


    /**
     * Any pending task is cancelled first; finishes at 0 ms and 50 ms leave only the second, run
     * at about 150 ms.
     */
    private void delayedChangeHandle(LatLng newTarget, float newZoom){
        if (isCancelled()) {
            return;
        }
        cancelGeoTimer();
        mGeoTimer = new Timer();
        mGeoTimer.schedule(new ChangeHandlerTask(newTarget, newZoom), DELAY);
    }

    private void cancelGeoTimer() {
        if (mGeoTimer != null) {
            mGeoTimer.cancel();
            mGeoTimer = null;
        }
    }

    /**
     * Captures the target and zoom of one finish event for the delayed check.
     */
    class ChangeHandlerTask extends TimerTask{
        LatLng mCurrentTarget;
        float mCurrentZoom;

        ChangeHandlerTask(LatLng newTarget, float newZoom){
            setFor(newTarget,newZoom);
        }

        ChangeHandlerTask setFor(LatLng newTarget,float newZoom){
            mCurrentTarget =newTarget;
            mCurrentZoom=newZoom;
            return this;
        }

        @Override
        public void run() {
            if (isCancelled()) {
                return;
            }
            checkGeoLocation(mCurrentTarget, mZoom, mCurrentZoom);
            // In the geocoder path the result arrives after this returns, so update then sees
            // mZoom already holding the new zoom, just as in the cache path.
            MapScreenCenter.this.mZoom = mCurrentZoom;
        }
    }

    public void checkGeoLocation(LatLng currentTa, float oldZoom, float newZoom) {
        // There is one shared listener. A later request overwrites its target and old zoom, so a
        // result for an earlier target is cached but not reported.
        mOnGetGeoCoderResultListener.setFor(currentTa, oldZoom);
        // Read once: this runs on the timer thread, and pause may clear the field meanwhile.
        GeoCoder geoCoder = mGeoCoder;
        if (geoCoder != null) {
            geoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);
        }
        // Cache hit example: with the last result 20 m from the new target no request is made and
        // that result is reported again; at 35 m a new request is sent.
        if (mLastReverseCodeResult != null &&
                DistanceUtil.getDistance(mLastReverseCodeResult.getLocation(), currentTa) < 30) {
            // Set before the synchronous report so update compares the old zoom with the new one.
            mZoom = newZoom;
            mOnGetGeoCoderResultListener.onGetReverseGeoCodeResult(mLastReverseCodeResult);
        } else {
            if (isCancelled() || geoCoder == null) {
                return;
            }
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(currentTa)
                    .newVersion(1));
        }

    }

    private boolean isCancelled() {
        return mIsCancelled;
    }

    class MyOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener {

        private LatLng mCurrentTarget;
        private float mOldZoom;

        public void setFor(LatLng currentTarget, float oldZoom){
            mCurrentTarget=currentTarget;
            mOldZoom=oldZoom;
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            // not used
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Results without address details are neither cached nor reported.
            if (result == null || result.getAddressDetail() == null) {
                return;
            }

            mLastReverseCodeResult =result;
            // Same 30 m radius as the cache reuse in checkGeoLocation.
            if (DistanceUtil.getDistance(result.getLocation(), mCurrentTarget) >= 30) {
                return;
            }
            update(mCurrentTarget, result, mOldZoom);
        }
    }

    /**
     * The screen-centre listener is always notified first; address and zoom comparisons only
     * affect what ChangedListener receives.
     */
    private void update(LatLng currentTa, ReverseGeoCodeResult result, float oldZoom){
        ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
        Address address = new Address();
        address.province = addressDetail.province;
        address.city = addressDetail.city;
        address.area = addressDetail.district;
        address.cityCode = result.getCityCode();

        if(mScreenCenterUpdatedListener!=null){
            mScreenCenterUpdatedListener.onUpdate(BDConverter.toData(result));
        }

        // With the same zoom, a move farther than the ratio of the Zoom entry at index (int) mZoom
        // counts as a zoom change; mZoom 15.7 uses entry 15.
        boolean zoomChanged = (oldZoom != mZoom);
        if(!zoomChanged){
            double distance = DistanceUtil.getDistance(mTarget, currentTa);
            Zoom zoom = Zoom.values()[(int) mZoom];
            zoomChanged = distance > zoom.ratio;
        }

        // Updated before the listener call, so listeners receive the new centre.
        mTarget = currentTa;
        if (mChangedListener != null) {
            // With no address change, only a flagged zoom change is reported; any address change
            // is reported whatever the zoom did.
            if (address.hasChanged(mAddress) == Address.Changed.NONE) {
                if (zoomChanged) {
                    mChangedListener.onZoomChanged(ZoomRange.fromZoom(oldZoom),
                            ZoomRange.fromZoom(mZoom), mZoom, mAddress, mTarget);
                }
            } else {
                mChangedListener.onAddressChanged(mAddress, address, mZoom, mTarget);
            }
        }

        // An address outside the box is not stored, so the next comparison is still against the
        // last one inside it.
        if (address.isInChina()) {
            mAddress = address;
        }
    }

    public boolean isInChina(double lat, double lon){
        return lat>LAT_S && lat<LAT_N && lon>LON_W && lon<LON_E;
    }

    public interface ChangedListener {

        public void onZoomChanged(ZoomRange oldZoom, ZoomRange newZoom, float zoom, Address address, LatLng target);

        public void onAddressChanged(Address oldAddress, Address newAddress, float zoom, LatLng target);
    }

    /**
     * Receives every accepted result converted by BDConverter, before ChangedListener is
     * consulted.
     */
    public interface ScreenCenterUpdatedListener {

        public void onUpdate(MapPoint.Data data);
    }
}
