package com.jalroza.rawanyol.route;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.jalroza.rawanyol.AppFlow;
import com.jalroza.rawanyol.AppTestRunner;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.tts.FileMap;
import com.jalroza.rawanyol.ui.CruiseDialogFragment;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.PayDialogFragment;
import com.jalroza.rawanyol.ui.RouteActivity;
import com.jalroza.rawanyol.ui.VipActivity;
import com.jalroza.rawanyol.ui.WNaviGuideActivity;
import com.jalroza.rawanyol.ui.navi.BNaviGuideActivity;
import com.jalroza.rawanyol.ui.navi.CarGuideActivity;
import com.jalroza.rawanyol.util.SimpleBaiduTTS;
import java.util.Arrays;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Guidance from the route tabs (car only for VIP or a free route), and cruise from the map. */
@RunWith(AppTestRunner.class)
public class NaviTest {
    private static final Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** What the app stores from a server answer for a paying user (test code only). */
    private static void makeVip() {
        MapApplication.getStatic().user.vipUntil = "2099-12-31 00:00:00";
    }

    private static RouteActivity carPlanned() throws Exception {
        RouteActivity r = RouteTest.route(R.id.by_car);
        AppFlow.waitFor(() -> r.findViewById(R.id.startCarNavi) != null, 5000);
        return r;
    }

    @Test
    public void carGuidanceNeedsVipOrAFreeRoute() throws Exception {
        RouteActivity r = carPlanned();
        assertEquals(0, MapApplication.getStatic().user.freeNaviCount);
        AppFlow.click(r, R.id.startCarNavi);
        assertNotNull(AppFlow.fragment(r, PayDialogFragment.class));
        for (android.content.Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; )
            assertNotEquals(CarGuideActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void vipCarGuidanceShowsTranslatedRoadAndSpeaks() throws Exception {
        RouteActivity r = carPlanned();
        makeVip();
        int guides = Backend.reports("addguide").size();
        AppFlow.click(r, R.id.startCarNavi);
        Activity guide = AppFlow.next(app(), CarGuideActivity.class);
        assertEquals(guides + 1, Backend.reports("addguide").size());
        int id = guide.getResources().getIdentifier("bnav_rg_road_name_tv", "id", guide.getPackageName());
        AppFlow.waitFor(() -> guide.findViewById(id) != null && ((TextView) guide.findViewById(id)).getText().toString().trim().length() > 0, 8000);
        String road = ((TextView) guide.findViewById(id)).getText().toString();
        assertTrue(road, road.matches(".*[\\u0626-\\u06d5].*")); // Uyghur letters
        // the engine's prompts go to the app's voice player registered with initTTS
        AppFlow.waitFor(() -> SimpleBaiduTTS.getInstance(app()).getTTSState() == 2, 8000);
        // the start prompt "开始导航,全程4.5公里,..." reads the decimal with 点
        assertEquals(Arrays.asList("开始导航", "四", "点", "五", "公里"), FileMap.sRows.stream().limit(5).map(x -> x.text).collect(Collectors.toList()));
    }

    @Test
    public void freeRouteCarGuidanceForNonVipUsesOneFreeNavigation() throws Exception {
        RouteActivity r = carPlanned();
        // the server's answer for a user with one free navigation, stored as the app stores it (test code only)
        MapApplication.getStatic().user.freeNaviCount = 1;
        int guides = Backend.reports("addguide").size();
        AppFlow.click(r, R.id.startCarNavi);
        assertNull(AppFlow.fragment(r, PayDialogFragment.class));
        assertNotNull(AppFlow.next(app(), CarGuideActivity.class));
        AppFlow.waitFor(() -> Backend.reports("addguide").size() > guides, 5000);
        assertEquals("0", Backend.reports("addguide").get(guides).get("isVideo"));
        assertEquals("1", Backend.reports("addguide").get(guides).get("isReal"));
        assertEquals(0, MapApplication.getStatic().user.freeNaviCount);
        assertFalse(r.isFreeRoute());
    }

    @Test
    public void walkGuidanceStartsFromItsTab() throws Exception {
        RouteActivity r = RouteTest.route(R.id.by_walk);
        AppFlow.waitFor(() -> r.findViewById(R.id.startNavi).isShown(), 5000);
        AppFlow.click(r, R.id.startNavi);
        assertNotNull(AppFlow.next(app(), WNaviGuideActivity.class));
    }

    @Test
    public void bikeGuidanceStartsFromItsTab() throws Exception {
        RouteActivity r = RouteTest.route(R.id.by_bicycle);
        AppFlow.waitFor(() -> r.findViewById(R.id.startNavi).isShown(), 5000);
        AppFlow.click(r, R.id.startNavi);
        assertNotNull(AppFlow.next(app(), BNaviGuideActivity.class));
    }

    @Test
    public void cruiseRefusedWithoutVipAndStartedForVip() throws Exception {
        MapActivity map = RouteTest.loggedIn();
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(AppFlow.LAT + 0.001);
        fix.setLongitude(AppFlow.LON);
        fix.setAccuracy(10);
        fix.setSpeed(6);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        AppFlow.waitFor(() -> { AppFlow.click(map, R.id.cruise); return AppFlow.fragment(map, PayDialogFragment.class) != null; }, 8000);
        assertFalse(BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted());
        AppFlow.fragment(map, PayDialogFragment.class).dismiss();
        makeVip();
        int cruises = Backend.reports("addcruise").size();
        AppFlow.click(map, R.id.cruise);
        CruiseDialogFragment d = AppFlow.fragment(map, CruiseDialogFragment.class);
        assertNotNull(d);
        d.getDialog().findViewById(R.id.start_now).performClick();
        // the dialog warms the engine up with a short simulated drive (about 11 s), then starts cruise
        AppFlow.waitFor(() -> BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted(), 25000);
        AppFlow.waitFor(() -> Backend.reports("addcruise").size() > cruises, 5000);
        BaiduNaviManagerFactory.getCruiserManager().stopCruise();
    }

    private static int sFixes;

    /** One fix a second, 6 m further north at 6 m/s (21.6 km/h: from 10 the map offers cruise by itself). */
    private static void driveOn() {
        AppFlow.drive(AppFlow.LAT + 0.000054 * ++sFixes, AppFlow.LON, 6);
    }

    @Test
    public void cruiseOfferedAgainAfterTheVipPageKeepsTheOpenPayDialog() throws Exception {
        MapActivity map = RouteTest.loggedIn();
        // driving, a user without VIP is offered cruise by itself: the pay dialog
        AppFlow.waitFor(() -> { driveOn(); return AppFlow.fragment(map, PayDialogFragment.class) != null; }, 8000);
        PayDialogFragment pay = AppFlow.fragment(map, PayDialogFragment.class);
        pay.getDialog().findViewById(R.id.support).performClick();
        // the VIP page opens over the map, the dialog stays open beneath it; the user comes back unpaid
        assertNotNull(AppFlow.next(app(), VipActivity.class));
        AppFlow.controller(map).pause().stop().restart().resume();
        // driving on, the offer comes again, to the dialog still open
        int toasts = ShadowToast.shownToastCount();
        AppFlow.waitFor(() -> { driveOn(); return ShadowToast.shownToastCount() > toasts; }, 8000);
        assertEquals(1, map.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PayDialogFragment).count());
        assertTrue(pay.getDialog().isShowing());
    }
}
