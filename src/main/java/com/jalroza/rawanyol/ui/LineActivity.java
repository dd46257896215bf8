/*
 * Lets the user set a route's start and end points, choose a travel mode, and then open the route
 * screen or share the pair. Both ends come from intent extras. If they are absent, the start falls
 * back to the current location. Either end can be replaced with a place picked in
 * PoiSuggestActivity or by tapping a row in the recent-places list, which is read from the visited
 * table and reloaded after each pick. setEndText must run after every change to mFrom or mTo,
 * because it rewrites both labels and shows the route and share buttons only when both ends are
 * set.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.QrText;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.data.Visited;
import com.jalroza.rawanyol.data.VisitedWithArea;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.util.ClipboardHandler;
import com.jalroza.rawanyol.util.LocaleUtils;
import com.jalroza.rawanyol.util.PermissionUtil;
import com.jalroza.rawanyol.util.QuickAdapter;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.jalroza.rawanyol.util.server.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * 路线页面
 */
public class LineActivity extends BaseCompatActivity implements View.OnClickListener, ShareDialog.ShareActivity, ShareDialog.ShareByScan, QrScannerActivity {
    /**
     * Route requests are refused with a toast when DistanceUtil.getDistance between the two ends
     * is below this value.
     */
    public static final int MIN_DISTANCE = 5;
    private static final String TAG = "LineActivity";
    /**
     * Request code for PoiSuggestActivity. onActivityResult treats any other code as the end
     * point, so only this one selects the start.
     */
    private static final int REQUEST_FROM = 449;
    private static final int REQUEST_TO = 59;
    /**
     * Static, so it carries from startFor into the next created instance. onCreate clears it only
     * after setup completes; if onCreate returns early, it stays set for a later instance.
     */
    private static boolean sGoNow;
    private TextView mFromTextView;
    private TextView mToTextView;
    private View mShareButton;
    private MapPoint mFrom;
    private MapPoint mTo;
    private WxUtil mWxUtil;
    private View mRouteButton;
    /**
     * Maps each travel mode to its button so setByFor can restyle the chosen and the previous one.
     */
    private HashMap<By, AwesomeTextView> mBys;
    private AwesomeTextView mByWalk;
    private AwesomeTextView mByBicycle;
    private AwesomeTextView mByBus;
    private AwesomeTextView mByCar;
    private QuickAdapter<VisitedWithArea> mAdapter;
    /**
     * Current travel mode passed to RouteActivity. onCreate sets it to CAR before any button is
     * pressed.
     */
    private By mBy;
    private boolean isUg;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, LineActivity.class));
    }
    /**
     * When goShareNow is true, the new screen presses the route button as soon as onCreate has
     * finished building the views.
     */
    public static void startFor(Activity context, MapPoint target, MapPoint self, boolean goShareNow) {
        sGoNow = goShareNow;
        startFor(context, target, self);
    }
    public static void startFor(Activity context, MapPoint target, MapPoint self) {
        Intent intent = new Intent(context, LineActivity.class);
        // The target is stored as the start ("-from") and self as the end ("-to"), so the route
        // runs from the target to the caller's point.
        target.putInto(intent, "-from");
        self.putInto(intent, "-to");
        context.startActivity(intent);
    }
    @Override
    void getIntentData() {
        Intent intent = getIntent();

        // A start point whose getZh() is null is treated as no extras. Both ends are then left
        // null, and mTo is not read.
        mFrom = MapPoint.get(intent, "-from");
        if (mFrom.getZh() == null) {
            mFrom = null;
            return;
        }
        mTo = MapPoint.get(intent, "-to");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class decides whether creation may continue; if it says no, none of the views
        // or listeners below are set up.
        if (!isOnCreateOk()) return;
        isUg = LocaleUtils.isUg(this);
        // The start defaults to the device location; the end has no default and may stay null.
        mFrom = mFrom == null ? getMapApplication().getMyLocation() : mFrom;
        // setByFor restyles only the newly chosen button and the button for this stored mode, so
        // this value decides which button is reset on the first switch.
        mBy = By.CAR;

        mByWalk = findViewById(R.id.by_walk);
        mByCar = findViewById(R.id.by_car);
        mByBicycle = findViewById(R.id.by_bicycle);
        mByBus = findViewById(R.id.by_bus);
        mFromTextView = findViewById(R.id.from);
        mToTextView = findViewById(R.id.to);
        mRouteButton = findViewById(R.id.route_button);
        mShareButton = findViewById(R.id.share);
        // Must come after the four views above are found, since it writes the labels and toggles
        // the route and share buttons.
        setEndText();

        mBys = new HashMap<>();
        mBys.put(By.WALK, mByWalk);
        mBys.put(By.CAR, mByCar);
        mBys.put(By.BICYCLE, mByBicycle);
        mBys.put(By.BUS, mByBus);
        for (AwesomeTextView tv: mBys.values()) tv.setOnClickListener(this);
        findViewById(R.id.exchange_icon).setOnClickListener(this);

        findViewById(R.id.from).setOnClickListener(this);
        findViewById(R.id.to).setOnClickListener(this);

        mRouteButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
        findViewById(R.id.receive).setOnClickListener(this);

        RecyclerView rv = findViewById(R.id.visited_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Each row shows a visited place. Tapping its name or address makes it the end point, and
        // its delete icon removes it from the database and from the list.
        mAdapter = new QuickAdapter<VisitedWithArea>() {
            @Override
            public void convert(QuickAdapter.VH holder, final VisitedWithArea v, final int position) {
                holder.setText(R.id.fav_name, Util.flatten(v.visited.getName(isUg)));
                holder.setText(R.id.address, v.getAddress(isUg));
                holder.getView(R.id.fav_delete).setVisibility(View.VISIBLE);
                View.OnClickListener listener = (view) -> {
                    if (view.getId() == R.id.fav_delete) {
                        MapApplication.database().visitedDao().delete(v.visited);
                        // position is the one captured when the row was bound.
                        // notifyDataSetChanged rebinds every row, so the positions captured for
                        // later taps are refreshed.
                        mAdapter.getItemList().remove(position);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mTo = MapPoint.fromVisitedWithArea(v);
                        setEndText();
                    }
                };
                holder.getView(R.id.fav_name).setOnClickListener(listener);
                holder.getView(R.id.address).setOnClickListener(listener);
                holder.getView(R.id.fav_delete).setOnClickListener(listener);
            }

            @Override
            public int getItemLayoutId(int type) {
                return R.layout.item_favorite;
            }
        };

        rv.setAdapter(mAdapter);
        loadAdapterData();
        // Consumed once and cleared before the click, so a later recreation does not open the
        // route again.
        if (sGoNow) {
            sGoNow = false;
            mRouteButton.performClick();
        }
    }

    private void loadAdapterData() {
        mAdapter.updateItemList(getDatabase().visitedDao().findAllWithArea());
    }
    @Override
    boolean shouldBeFullScreen() {
        return false;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_line;
    }
    @Override
    public boolean needLocationAndGps() {
        return true;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.by_walk) {
            setByFor(By.WALK);
        } else if (id == R.id.by_car) {
            setByFor(By.CAR);
        } else if (id == R.id.by_bicycle) {
            setByFor(By.BICYCLE);
        } else if (id == R.id.by_bus) {
            setByFor(By.BUS);
        } else if (id == R.id.exchange_icon) {
            swapFromTo();
        } else if (id == R.id.from) {
            // Picker arguments are the device location, the point being edited (or the device
            // location), the other end (or the device location), and the code that tells
            // onActivityResult which end to replace.
            PoiSuggestActivity.startForResult(this,
                    MapApplication.getStatic().getMyLocation(),
                    mFrom == null ? MapApplication.getStatic().getMyLocation() : mFrom,
                    mTo == null ? MapApplication.getStatic().getMyLocation() : mTo,
                    REQUEST_FROM);
        } else if (id == R.id.to) {
            PoiSuggestActivity.startForResult(this,
                    MapApplication.getStatic().getMyLocation(),
                    mTo == null ? MapApplication.getStatic().getMyLocation() : mTo,
                    mFrom == null ? MapApplication.getStatic().getMyLocation() : mFrom,
                    REQUEST_TO);
        } else if (id == R.id.route_button) {
            if (mFrom == null || mTo == null) {
                mRouteButton.setVisibility(View.GONE);
            } else {
                // For example, two ends 3 apart, with MIN_DISTANCE at 5, give the toast and no
                // route screen.
                if (DistanceUtil.getDistance(BDConverter.toLatLng(mFrom), BDConverter.toLatLng(mTo)) < MIN_DISTANCE) {
                    showToast("بەك يېقىن ئىكەن");
                    return;
                }
                RouteActivity.startForResult(this, mFrom, mTo, mBy, 0);
            }
        } else if (id == R.id.share) {
            if (mFrom == null || mTo == null) return;
            showShareDialog();
        } else if (id == R.id.receive) {
            // Builds a QR text from the logged-in user, shows it as a toast, and opens the receive
            // page with it appended as the qrtext query value.
            String serverLink = getReceiverText();
            showToast(serverLink);
            WebActivity.start(this, Api.getUrl("me/receive") + "&qrtext=" + serverLink, getString(R.string.receive));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                MapPoint result = MapPoint.get(data, "_TARGET");
                result.fillUgFromZh();
                if (requestCode == REQUEST_FROM) {
                    mFrom = result;
                } else {
                    mTo = result;
                }
                setEndText();
                Visited.saveVisited(getDatabase().visitedDao(), result.toVisited(), Visited.Type.LINE);
                loadAdapterData();
                break;
        }
    }

    /**
     * Swaps the two ends, including a null end, so the buttons may hide afterwards.
     */
    private void swapFromTo() {
        MapPoint t = mFrom;
        mFrom = mTo;
        mTo = t;
        setEndText();
    }

    private void setEndText() {
        // Chinese puts a prefix before the start name, while Uyghur adds a suffix after it; each
        // language leaves the other affix empty.
        String k1 = isUg ? "" : "从";//TODO: String id, plurial
        String k2 = isUg ? "دىن" : "";//TODO: String id, plurial
        mFromTextView.setText(mFrom == null ? "" : k1 + Util.flatten(mFrom.getData(isUg).getDisplayName()) + k2);
        mToTextView.setText(mTo != null ? Util.flatten(mTo.getData(isUg).getDisplayName()) : "");
        mRouteButton.setVisibility(mFrom == null || mTo == null ? View.GONE : View.VISIBLE);
        mShareButton.setVisibility(mFrom == null || mTo == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns early when the mode is unchanged. Otherwise it gives the new button the primary
     * brand and a rounded background, and resets only the previously chosen button; the other
     * buttons are not touched.
     */
    private void setByFor(By by) {
        if (mBy == by) return;

        for (Map.Entry<By, AwesomeTextView> e: mBys.entrySet()) {
            if (e.getKey() == by) {
                e.getValue().setBootstrapBrand(DefaultBootstrapBrand.PRIMARY);
                e.getValue().setBackground(getResources().getDrawable(R.drawable.rounded));
            } else if (e.getKey() == mBy) {
                e.getValue().setBackground(null);
                e.getValue().setBootstrapBrand(DefaultBootstrapBrand.SECONDARY);
            }
        }
        // Assigned after the loop because the loop compares against the old mode to find the
        // button to reset.
        mBy = by;
    }

    @Override
    public WxUtil getWxUtil() {
        // Created lazily on first request and reused for the life of this activity.
        if (mWxUtil == null) {
            mWxUtil = new WxUtil();
        }
        return mWxUtil;
    }

    @Override
    public void showShareDialog() {
        ShareDialog.newInstance().show(getSupportFragmentManager(), ShareDialog.TAG);
    }

    @Override
    public void shareTo(ShareDialog.To to) {
        // The end point is passed first and the start second.
        new ClipboardHandler(this).share(mTo, mFrom, to);
    }

    public enum By {
        WALK, CAR, BICYCLE, BUS
    }

    @Override
    public void shareByScan() {
        if (PermissionUtil.isCameraGranted(this)) {
            showQrDialog();
        } else {
            YesNoDialogFragment.show(this, getString(R.string.grant_camera_permissions)).yesNoListener = (yes) -> {
                if (yes)
                    PermissionUtil.cameraPermissions(this).request((allGranted, grantedList, deniedList) -> { if (allGranted)showQrDialog(); });
            };
        }
    }

    private String getReceiverText() {
        // Requires a logged-in user whose rid and did are non-empty. The first character of each
        // is dropped and the rest parsed as an int, so "R12" becomes 12. The current time in whole
        // seconds is added as the third value.
        User user = MapApplication.getStatic().user;
        return new QrText(Util.parseInt(user.getRid().substring(1)),
                Util.parseInt(user.getDid().substring(1)),
                (int) (System.currentTimeMillis() / 1000)).getEncQr();
    }
    @Override
    public void showQrDialog() {
        new QrDialogFragment().show(getSupportFragmentManager(), "QrDialog");
    }

    @Override
    public void onQrOk(String qr) {
        QrText enc = QrText.parse(qr);
        if (enc == null) {
            showToast("???:\n" + qr);
            return;
        } else if (enc.ago() > 913) {
            showToast(enc.ago() + " ئىناۋەتسىز:\n" + qr);
            return;
        }

        ServerAPI.shareByScan(mFrom, mTo, enc, (result)->{
            showToast(getString(result == null ? R.string.error : R.string.sucessfully_sent));
        });
    }

    @Override
    public void onQrFail(String qr) {

    }
}
