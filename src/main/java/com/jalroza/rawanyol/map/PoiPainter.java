/*
 * Keeps the map's place labels matched to the screen centre and zoom. On each address or zoom
 * change while showing is on, it stores the address and target and builds from the database the
 * list of overlays it wants. At world zoom that list is the mPoiPRC label plus nearby places;
 * otherwise it is region labels, skipped when provinceStartsWithXj holds, plus nearby places.
 * updateWith compares that list with the overlays already drawn, removing the ones no longer
 * wanted and drawing the new ones. setShow hides or redraws everything, and two boolean flags stop
 * reentrant calls.
 */
package com.jalroza.rawanyol.map;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Pcas;
import com.jalroza.rawanyol.data.PcasDao;
import com.jalroza.rawanyol.data.Poi;
import com.jalroza.rawanyol.data.RadiusParam;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.util.translator.Translator;

import java.util.ArrayList;
import java.util.List;

public class PoiPainter implements MapScreenCenter.ChangedListener {
    private static final String TAG = "PoiPainter";
    private LatLng mLatLon;
    private List<PoiOverlay> mPoiOverlays = new ArrayList<>();
    private final Poi mPoiPRC;
    private final MapUi mMapUi;

    private boolean mShouldShow;
    private boolean mIsChangingVisibility = false;
    private boolean mIsUpdating = false;

    /**
     * Label colours for region rows, indexed by Pcas.pcas, which must therefore lie from 0 to 3.
     */
    private static final String[] PCAS_COLORS = {
        "FF333333", "FF000000", "FF666666", "FF333333"
    };

    public PoiPainter(MapUi mapUi) {
        mShouldShow = true;
        mMapUi = mapUi;
        mPoiPRC = new Poi();
        mPoiPRC.nameUg = BaseCompatActivity.NAME_PRC_UG;
        mPoiPRC.lat = BaseCompatActivity.LAT_PRC;
        mPoiPRC.lon = BaseCompatActivity.LON_PRC;
        mAddress = new Address();
    }

    @Override
    public void onAddressChanged(Address oldAddress, Address newAddress, float zoom, LatLng target) {
        // An address outside China is ignored, and the previous address, target and overlays stay.
        if (mShouldShow && newAddress.isInChina()) {
            mAddress = newAddress;
            mLatLon = target;
            handleShow(zoom);
        }
    }

    @Override
    public void onZoomChanged(ZoomRange fromZoom, ZoomRange toZoom, float zoom, Address address, LatLng target) {
        if (!mShouldShow) return;
        mAddress = address;
        mLatLon = target;
        handleShow(zoom);
    }

    private void handleShow(float zoom) {
        // Nothing is drawn until the screen centre has a target, nor while the map UI is hidden.
        if (mMapUi.getScreenCenter().getTarget() == null) return;
        if (!mMapUi.isVisible()) return;
        if (ZoomRange.fromZoom(zoom) == ZoomRange.WORLD) {
            showWorldWide(zoom);
        } else {
            showMain(zoom);
        }
    }

    private Address mAddress;
    private void showMain(float zoom) {
        ArrayList<PoiOverlay> po = new ArrayList<>();
        if (!mAddress.provinceStartsWithXj()) {
            PcasDao pcasDao = MapApplication.database().pcasDao();
            // Below the K25 ordinal, every region row for the whole-number zoom is loaded; from it
            // upward, only rows inside the RadiusParam box around the target are loaded.
            if (zoom < Zoom.K25.ordinal()) {
                final List<Pcas> areas = pcasDao.findForZoom((int) zoom);
                addPcass(areas, po);
            } else {
                RadiusParam area = new RadiusParam(zoom, mLatLon.latitude, mLatLon.longitude);
                addPcass(pcasDao.findByZoomAndLocation(
                    (int) zoom, area.getMinLat(), area.getMaxLat(), area.getMinLon(), area.getMaxLon()
                ), po);
            }
        }
        addPois(getPoisFor(zoom), po);

        updateWith(po);
    }

    private boolean updateWith(List<PoiOverlay> psr) {
        // mIsUpdating drops any call that arrives while a comparison is still running.
        if (mIsUpdating) return false;
        if (!mMapUi.isVisible()) return false;
        mIsUpdating = true;
        // An empty wanted list returns without removing anything, so the labels already on the map
        // stay.
        if (psr.size() == 0) {
            mIsUpdating = false;
            return false;
        }
        List<PoiOverlay> newPo = new ArrayList<>();
        boolean hasChanged = false;
        // Keeps drawn overlays that are still wanted and removes the rest from the map before new
        // ones are added.
        for (PoiOverlay i : mPoiOverlays) {
            if (psr.contains(i)) {
                newPo.add(i);
            } else {
                i.removeOverlays();
                hasChanged = true;
            }
        }
        mPoiOverlays = newPo;

        for (PoiOverlay i : psr) {
            if (!mPoiOverlays.contains(i)) {
                // POIs with overly long names are not drawn
                if (i.type == PoiOverlay.Type.POI) {
                    // Uses the trimmed name length in the current language; a skipped POI is tried
                    // again on every later update.
                    int nameLength = TextUtils.getTrimmedLength(MapApplication.getStatic().isUg() ? i.poi.nameUg : i.poi.nameZh);
                    if (nameLength > 60) continue;
                }
                mPoiOverlays.add(i.draw(mMapUi.getBaiduMap(), mMapUi.getContext()));
                hasChanged = true;
            }
        }
        mIsUpdating = false;
        return hasChanged;
    }

    private List<PoiOverlay> addPcass(List<Pcas> pcasList, ArrayList<PoiOverlay> po) {
        for(Pcas i : pcasList){
            final Poi poi = new Poi();
            poi.id = i.id;
            // A region row with no Uyghur name gets one translated from its Chinese name using the
            // row's pcas pattern.
            poi.nameUg = TextUtils.isEmpty(i.nameUg)
                ? Translator.getInstance().translatePcasWithPattern(i.nameZh, i.pcas)
                : i.nameUg;
            poi.lat = i.lat;
            poi.lon = i.lon;
            poi.color = PCAS_COLORS[i.pcas];
            po.add(new PoiOverlay(poi, PoiOverlay.Type.PCAS));
        }
        return po;
    }

    private List<PoiOverlay> addPois(List<Poi> pInfoList, ArrayList<PoiOverlay> po) {
        for(Poi i : pInfoList)  po.add(new PoiOverlay(i, PoiOverlay.Type.POI));
        return po;
    }

    private void showWorldWide(float zoom) {
        ArrayList<PoiOverlay> po = new ArrayList<>();
        po.add(new PoiOverlay(mPoiPRC, PoiOverlay.Type.PRC));
        addPois(getPoisFor(zoom), po);
        updateWith(po);
    }

    private List<Poi> getPoisFor(float zoom) {
        RadiusParam area = new RadiusParam(zoom, mLatLon.latitude, mLatLon.longitude);
        return MapApplication.database().poiDao().marksByZoomAndLocation(
            area.zoom, area.getMinLat(), area.getMaxLat(), area.getMinLon(), area.getMaxLon()
        );
    }

    public void setShow(boolean shouldShow) {
        if (mIsChangingVisibility) return;
        mIsChangingVisibility = true;
        // showWasChanged holds the previous flag, so nothing happens when the value does not
        // change.
        boolean showWasChanged = mShouldShow;
        mShouldShow = shouldShow;
        if (mShouldShow != showWasChanged) {
            if (!mShouldShow) {
                hideAll();
            } else {
                // drawForCurrent must run after mShouldShow is set, because onAddressChanged
                // ignores calls while it is false.
                drawForCurrent();
                showAll();
            }
        }
        mIsChangingVisibility = false;
    }

    private void showAll() {
        int index = 0;
        for (PoiOverlay i : mPoiOverlays) {
            i.setOverlaysVisible(true);
            // The check runs after each overlay is shown, so at most 2002 overlays, indexes 0 to
            // 2001, become visible here.
            if (index++ > 2000) {
                return;
            }
        }
    }

    private void hideAll() {
        for (PoiOverlay i : mPoiOverlays) i.setOverlaysVisible(false);
    }

    /**
     * Replays the current centre, address and zoom with an empty old address, so it draws only
     * when showing is on and the address is in China.
     */
    public void drawForCurrent() {
        LatLng target = mMapUi.getScreenCenter().getTarget();
        onAddressChanged(
            new Address(),
            mMapUi.getScreenCenter().getAddress(),
            mMapUi.getBaiduMap().getMapStatus().zoom,
            target
        );
    }

    /**
     * Drops the tracked overlays without removing them from the map, so the next update draws
     * every wanted overlay again.
     */
    public void clear() {
        mPoiOverlays = new ArrayList<>();
    }
}
