package com.jalroza.rawanyol.route;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalroza.rawanyol.AppFlow;
import com.jalroza.rawanyol.AppTestRunner;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.LineActivity;
import com.jalroza.rawanyol.ui.LoginDialogFragment;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.QrDialogFragment;
import com.jalroza.rawanyol.ui.RouteActivity;
import com.jalroza.rawanyol.ui.ShareDialog;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Routes from the map's route button: LineActivity picks the ends, RouteActivity plans each mode. */
@RunWith(AppTestRunner.class)
public class RouteTest {
    /** The seeded place the routes go to (the place list's grand bazaar). */
    static final MapPoint BAZAAR = new MapPoint("新疆国际大巴扎", 43.786131, 87.624421);
    private static long sTel = 13966000000L;

    /** The map with a logged-in user: by SMS on the first run, later the backend knows the device. */
    static MapActivity loggedIn() throws Exception {
        MapActivity map = AppFlow.firstRunToMap();
        AppFlow.waitFor(() -> AppFlow.fragment(map, LoginDialogFragment.class) != null || MapApplication.getStatic().isLoggedIn(), 10000);
        if (!MapApplication.getStatic().isLoggedIn()) AppFlow.smsLogin(map, ++sTel);
        AppFlow.waitFor(() -> MapApplication.getStatic().user.isStateValid(), 10000);
        return map;
    }

    /** Map → route button → LineActivity from my location to the bazaar (the picker answers as for a picked place). */
    static LineActivity line() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppFlow.click(loggedIn(), R.id.route);
        LineActivity line = AppFlow.next(app, LineActivity.class);
        assertNotNull("line screen refused: " + ShadowToast.getTextOfLatestToast(), line.findViewById(R.id.to));
        AppFlow.click(line, R.id.to);
        Activity pick = AppFlow.follow(app, 5000);
        shadowOf(line).receiveResult(pick.getIntent(), Activity.RESULT_OK, BAZAAR.putInto(new Intent(), "_TARGET"));
        return line;
    }

    /** LineActivity with a mode chosen, route button, then RouteActivity with that tab's plan. */
    static RouteActivity route(int byId) throws Exception {
        LineActivity line = line();
        AppFlow.click(line, byId);
        AppFlow.click(line, R.id.route_button);
        RouteActivity r = AppFlow.next(ApplicationProvider.getApplicationContext(), RouteActivity.class);
        AppFlow.layout(r);
        return r;
    }

    /** The straight-line length the route search gives, from the route's start (my location). */
    static long metres(RouteActivity r) {
        return Math.round(DistanceUtil.getDistance(BDConverter.toLatLng(r.getFrom()), BDConverter.toLatLng(BAZAAR)));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void carPlansTheRoute() throws Exception {
        RouteActivity r = route(R.id.by_car);
        AppFlow.waitFor(() -> r.findViewById(R.id.routePlans) != null
                && ((RecyclerView) r.findViewById(R.id.routePlans)).getAdapter().getItemCount() > 0, 5000);
        AppFlow.layout(r);
        assertEquals(Util.getDistanceText(metres(r)), text(r, R.id.distance));
    }

    @Test
    public void walkPlansTheRoute() throws Exception {
        RouteActivity r = route(R.id.by_walk);
        AppFlow.waitFor(() -> text(r, R.id.time).length() > 0, 5000);
        // walking speed 1.2 m/s: over an hour for the 4.5 km
        assertEquals(Util.getTimeText(r, (int) Math.round(metres(r) / 1.2)), text(r, R.id.time));
    }

    @Test
    public void bikePlansTheRoute() throws Exception {
        RouteActivity r = route(R.id.by_bicycle);
        AppFlow.waitFor(() -> text(r, R.id.time).length() > 0, 5000);
        assertEquals(Util.getTimeText(r, (int) Math.round(metres(r) / 4.0)), text(r, R.id.time));
    }

    @Test
    public void busPlanAndItsDetailAreTranslated() throws Exception {
        RouteActivity r = route(R.id.by_bus);
        ListView plans = r.findViewById(R.id.plans);
        AppFlow.waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0, 5000);
        AppFlow.layout(r);
        plans.performItemClick(plans.getChildAt(0), 0, 0);
        AppFlow.layout(r);
        assertTrue(text(r, R.id.steps_title).startsWith(Util.getDistanceText(metres(r))));
        ListView steps = r.findViewById(R.id.route_detail_listview);
        // start, walk, bus, walk, end
        assertEquals(5, steps.getAdapter().getCount());
        TextView bus = steps.getChildAt(2).findViewById(R.id.route_detail_tv_desc);
        TextView busZh = steps.getChildAt(2).findViewById(R.id.route_detail_tv_desc_zh);
        assertTrue(busZh.getText().toString(), busZh.getText().toString().startsWith("乘坐"));
        // "乘坐N路,经过K站,到达…站" in Uyghur: line N, K stops, get off at …
        String ug = bus.getText().toString();
        assertTrue(ug, ug.matches("\\d+-يول غا چىقىپ، \\d+ بېكەت ئۆتۈپ، .* بېكىتى دا چۈشۈڭ"));
    }

    @Test
    public void busSearchWithoutARouteHidesTheLoading() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        LineActivity line = line();
        // both ends picked anew in Kashgar, whose bus lines the search servers don't know
        AppFlow.click(line, R.id.from);
        Activity pick = AppFlow.follow(app, 5000);
        shadowOf(line).receiveResult(pick.getIntent(), Activity.RESULT_OK, new MapPoint("喀什古城", 39.47, 75.99).putInto(new Intent(), "_TARGET"));
        AppFlow.click(line, R.id.to);
        pick = AppFlow.follow(app, 5000);
        shadowOf(line).receiveResult(pick.getIntent(), Activity.RESULT_OK, new MapPoint("喀什站", 39.442, 76.049).putInto(new Intent(), "_TARGET"));
        AppFlow.click(line, R.id.by_bus);
        int toasts = ShadowToast.shownToastCount();
        AppFlow.click(line, R.id.route_button);
        RouteActivity r = AppFlow.next(app, RouteActivity.class);
        AppFlow.waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000);
        // the search's answer is told, the screen stays, and no longer shows it loading
        assertFalse(r.isFinishing());
        assertEquals(View.GONE, r.findViewById(com.baidu.navisdk.embed.R.id.loading).getVisibility());
    }

    @Test
    public void shareByScanSendsTheScannedReceiverCode() throws Exception {
        LineActivity line = line();
        // the phone's camera
        shadowOf(line.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        AppFlow.click(line, R.id.receive);
        String code = ShadowToast.getTextOfLatestToast();
        assertTrue(code, code.startsWith("RY."));
        AppFlow.click(line, R.id.share);
        DialogFragment share = AppFlow.fragment(line, ShareDialog.class);
        share.getDialog().findViewById(R.id.by_scan).performClick();
        AppFlow.waitFor(() -> AppFlow.fragment(line, QrDialogFragment.class) != null, 3000);
        int before = Backend.reports("sharebyscan").size();
        line.onQrOk(code); // what the scanner reads from the other phone's receive page
        AppFlow.waitFor(() -> line.getString(R.string.sucessfully_sent).equals(ShadowToast.getTextOfLatestToast()), 5000);
        Map<String, String> sent = Backend.reports("sharebyscan").get(before);
        assertEquals(code, sent.get("qrText"));
        assertTrue(sent.get("to"), sent.get("to").contains("新疆国际大巴扎"));
        // a code made 30 minutes ago is invalid, and nothing is sent
        String old = code.substring(0, code.lastIndexOf('.') + 1) + (System.currentTimeMillis() / 1000 - 1800);
        line.onQrOk(old);
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ئىناۋەتسىز"));
        assertEquals(before + 1, Backend.reports("sharebyscan").size());
    }

    @Test
    public void leavingTheCarRouteAtOnceDoesNotCrash() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        LineActivity line = line();
        AppFlow.click(line, R.id.by_car);
        AppFlow.click(line, R.id.route_button);
        Intent[] started = new Intent[1];
        AppFlow.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
        // the user leaves the screen before the car tab's delayed rebuild runs
        ActivityController<RouteActivity> route = Robolectric.buildActivity(RouteActivity.class, started[0]).setup();
        route.pause().saveInstanceState(new Bundle()).stop();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        route.destroy();
    }
}
