package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.map.MapFragment;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.ui.MessageDialogFragment;
import com.jalroza.rawanyol.ui.ReportPoiDialog;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The map screen from the start: my location, places painted, the place panel, reports, marquee and ad, language. */
@RunWith(AppTestRunner.class)
public class MapScreenTest {
    /** A seeded place (Baidupoi and map mark) and a place only the search servers know. */
    private static final LatLng SQUARE = new LatLng(43.7935, 87.6275), BAZAAR = new LatLng(43.786131, 87.624421);

    @Test
    public void deviceFixCentresMapAndCentreButtonReturnsToIt() throws Exception {
        MapActivity map = mapAs(++sTel);
        BaiduMap bm = map(map).getBaiduMap();
        MyLocationData me = bm.getLocationData();
        LatLng fix = new LatLng(me.latitude, me.longitude);
        assertTrue(DistanceUtil.getDistance(fix, new LatLng(AppFlow.LAT, AppFlow.LON)) < 1000);
        assertTrue(DistanceUtil.getDistance(bm.getMapStatus().target, fix) < 1);
        float zoom = bm.getMapStatus().zoom;
        bm.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom - 4));
        drag(map(map).getMapView(), 300, 200);
        assertTrue(DistanceUtil.getDistance(bm.getMapStatus().target, fix) > 100);
        AppFlow.click(map, R.id.location_mode);
        assertTrue(DistanceUtil.getDistance(bm.getMapStatus().target, fix) < 1);
        assertEquals(zoom, bm.getMapStatus().zoom, 0.01);
    }

    @Test
    public void drivingMakesTheMapFollowTheFixAndTheCompassTurnsIt() throws Exception {
        android.hardware.SensorManager sm = (android.hardware.SensorManager) ApplicationProvider.getApplicationContext().getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor rotation = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sm).addSensor(rotation);
        MapActivity map = mapAs(++sTel);
        BaiduMap bm = map(map).getBaiduMap();
        for (int i = 1; i <= 3; i++) { // 55 m a fix
            // 7.2 km/h: from 5 the map follows (from 10 cruise mode is offered, another job)
            AppFlow.drive(AppFlow.LAT + 0.0005 * i, AppFlow.LON, 2);
        }
        MyLocationData me = bm.getLocationData();
        assertTrue(DistanceUtil.getDistance(new LatLng(me.latitude, me.longitude), new LatLng(AppFlow.LAT + 0.0015, AppFlow.LON)) < 600);
        assertTrue(DistanceUtil.getDistance(bm.getMapStatus().target, new LatLng(me.latitude, me.longitude)) < 1);
        // a heading of 90 degrees (east) from the rotation sensor turns the map with it
        float half = (float) Math.sin(Math.PI / 4);
        shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(rotation, new float[]{0, 0, -half, half}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, bm.getMapStatus().rotate, 0.5);
        assertEquals("8.0", text(map.findViewById(com.baidu.navisdk.embed.R.id.speed), com.baidu.navisdk.embed.R.id.speed).substring(0, 3));
    }

    @Test
    public void placesOfTheVisibleAreaArePaintedWhenZoomedOut() throws Exception {
        MapActivity map = mapAs(++sTel);
        BaiduMap bm = map(map).getBaiduMap();
        assertTrue(markersAt(bm, SQUARE).isEmpty());
        bm.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
        AppFlow.waitFor(() -> !markersAt(bm, SQUARE).isEmpty(), 5000);
        assertTrue(markersAt(bm, new LatLng(39.9087, 116.3975)).isEmpty());
    }

    @Test
    public void pressOnMapShowsPlacePanelAndReportReachesServer() throws Exception {
        MapActivity map = mapAs(++sTel);
        MapFragment mf = map(map);
        mf.getBaiduMap().setMapStatus(MapStatusUpdateFactory.zoomTo(14));
        View panel = map.findViewById(R.id.poiPanel);
        press(map, mf.getMapView(), SQUARE, true);
        animate(() -> panel.getVisibility() == View.VISIBLE && text(panel, R.id.title_zh).equals("人民广场"));
        assertEquals("خەلق مەيدانى", text(panel, R.id.title_ug));
        // a tap where only the reverse geocoder knows the place: its name translated, its district in Uyghur
        press(map, mf.getMapView(), BAZAAR, false);
        animate(() -> text(panel, R.id.title_zh).equals("新疆国际大巴扎"));
        assertTrue(text(panel, R.id.title_ug).matches(".*[\\u0600-\\u06FF].*"));
        assertEquals("تەڭرىتاغ رايونى", text(panel, R.id.region_ug));

        int before = Backend.reports("reportpoi").size();
        panel.findViewById(R.id.report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment report = AppFlow.fragment(map, ReportPoiDialog.class);
        ((TextView) report.getDialog().findViewById(R.id.ugEditText)).setText("چوڭ بازار");
        report.getDialog().findViewById(R.id.submit).performClick();
        AppFlow.waitFor(() -> Backend.reports("reportpoi").size() > before, 5000);
        String poi = Backend.reports("reportpoi").get(before).get("poi");
        assertTrue(poi, poi.contains("新疆国际大巴扎") && poi.contains("چوڭ بازار"));
        // the panel's route action plans from my location to the place
        panel.findViewById(R.id.route).performClick();
        android.content.Intent line = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(com.jalroza.rawanyol.ui.LineActivity.class.getName(), line.getComponent().getClassName());
    }

    @Test
    public void turningThePhoneWithTheReportDialogOpenClosesIt() throws Exception {
        MapActivity map = mapAs(++sTel);
        MapFragment mf = map(map);
        View panel = map.findViewById(R.id.poiPanel);
        press(map, mf.getMapView(), SQUARE, true);
        animate(() -> panel.getVisibility() == View.VISIBLE && text(panel, R.id.title_zh).equals("人民广场"));
        panel.findViewById(R.id.report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppFlow.fragment(map, ReportPoiDialog.class));
        map.recreate();
        MapActivity again = AppFlow.recreated(map);
        // the rebuilt dialog has no place to report: it closes, the map stays usable
        assertNull(AppFlow.fragment(again, ReportPoiDialog.class));
        assertNotNull(AppFlow.fragment(again, MapFragment.class));
    }

    @Test
    public void dialFromThePanelOnlyForVip() throws Exception {
        MapActivity map = mapAs(++sTel);
        MapFragment mf = map(map);
        View panel = map.findViewById(R.id.poiPanel);
        press(map, mf.getMapView(), new LatLng(43.7882, 87.6215), true);
        animate(() -> panel.getVisibility() == View.VISIBLE && text(panel, R.id.title_zh).equals("丝路清真餐厅"));
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).clearNextStartedActivities();
        panel.findViewById(R.id.dial).performClick();
        assertEquals(map.getString(R.string.only_for_vip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // the server's answer for a paid user, stored as the app stores it
        com.jalroza.rawanyol.data.User paid = new com.jalroza.rawanyol.data.User();
        paid.state = 1;
        paid.vipUntil = "2099-01-01 00:00:00";
        MapApplication.getStatic().user.setVipAndState(paid);
        panel.findViewById(R.id.dial).performClick();
        android.content.Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09910000004", dial.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn: the strip's real size
    public void developerAddsPlaceFromThePanel() throws Exception {
        mapAs(Long.parseLong(Backend.DEV_TEL));
        // the map as the app shows it again (e.g. back from another screen): the add-place toggle is there
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        AppFlow.waitFor(() -> AppFlow.fragment(map, MapFragment.class) != null
                && map.findViewById(R.id.add_poi_toggle).getVisibility() == View.VISIBLE, 10000);
        MapFragment mf = map(map);
        try {
            AppFlow.click(map, R.id.add_poi_toggle);
            assertTrue(MeActivity.Dev.SHOW_ADD_POI.isTrue);
            press(map, mf.getMapView(), BAZAAR, true);
            View add = map.findViewById(R.id.addPoiPanel);
            animate(() -> add.getVisibility() == View.VISIBLE && text(add, R.id.addTitleZh).equals("新疆国际大巴扎"));
            // the panel lies below the search box and the be-VIP strip, its first field uncovered
            AppFlow.layout(map);
            assertTrue(onScreen(add).top >= onScreen(map.findViewById(R.id.main_search_input)).bottom);
            assertTrue(onScreen(add).top >= onScreen(map.findViewById(R.id.be_a_vip)).bottom);
            ((TextView) add.findViewById(R.id.addTitleUg)).setText("خەلقئارا چوڭ بازار");
            int before = Backend.reports("addrawanpoi").size();
            add.findViewById(R.id.addRawanPoi).performClick();
            AppFlow.waitFor(() -> Backend.reports("addrawanpoi").size() > before, 5000);
            Map<String, String> sent = Backend.reports("addrawanpoi").get(before);
            assertEquals("新疆国际大巴扎", sent.get("name"));
            assertEquals("خەلقئارا چوڭ بازار", sent.get("nameUg"));
        } finally {
            if (MeActivity.Dev.SHOW_ADD_POI.isTrue) MeActivity.Dev.SHOW_ADD_POI.toggle();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void beVipStripShowsTheIdApartAndCoversNoLayerButton() throws Exception {
        MapActivity map = mapAs(++sTel);
        AppFlow.layout(map);
        TextView strip = map.findViewById(R.id.be_a_vip);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("VIP ئەزا " + MapApplication.getStatic().user.getFullIdString(), strip.getText().toString());
        for (int id : new int[]{R.id.map_view_layer, R.id.map_traffic, R.id.poi_layer, R.id.day_night}) {
            assertFalse(android.graphics.Rect.intersects(onScreen(strip), onScreen(map.findViewById(id))));
        }
    }

    @Test
    public void marqueeAndAdOfTheCurrentCityWhenTheAppStartsAgain() throws Exception {
        long tel = ++sTel;
        mapAs(tel);
        Backend.setMarquee(String.valueOf(tel), "يېڭى ئۇچۇر", null);
        // the app started again (the user comes back by the device auto-login), now in Kashgar
        Application app = ApplicationProvider.getApplicationContext();
        AppFlow.host(app, 39.4704, 75.9897);
        MapApplication.getStatic().user = null;
        int shown = Backend.reports("adshown").size();
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        AppFlow.waitFor(() -> Backend.reports("adshown").size() > shown
                && AppFlow.fragment(map, MessageDialogFragment.class) != null, 10000);
        TextView message = AppFlow.fragment(map, MessageDialogFragment.class).getDialog().findViewById(com.p.indicator.R.id.message);
        assertTrue(message.getText().toString().contains("يېڭى ئۇچۇر"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.ad_mask).getVisibility());
        assertTrue(text(map.findViewById(R.id.ad_mask), R.id.ad_title).contains("ھېيتگاھ جامەسى"));
        int clicked = Backend.reports("adclicked").size();
        AppFlow.click(map, R.id.ad_image);
        AppFlow.waitFor(() -> Backend.reports("adclicked").size() > clicked, 5000);
    }

    @Test
    public void switchingToChineseRecreatesTheMapInChinese() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            MapActivity map = mapAs(++sTel);
            assertEquals("مەن", ((TextView) map.findViewById(R.id.me)).getText().toString());
            View ug = map.getWindow().getDecorView();
            assertEquals("ئىزدەش يول", text(ug, R.id.main_search_input) + " " + text(ug, R.id.route));
            AppFlow.click(map, R.id.me);
            MeActivity me = AppFlow.next((Application) ApplicationProvider.getApplicationContext(), MeActivity.class);
            AppFlow.click(me, R.id.locale_zh);
            assertTrue(me.isFinishing());
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(map);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(map);
            MapActivity again = AppFlow.recreated(map);
            assertEquals("我的", ((TextView) again.findViewById(R.id.me)).getText().toString());
            View zh = again.getWindow().getDecorView();
            assertEquals("搜索 路线", text(zh, R.id.main_search_input) + " " + text(zh, R.id.route));
            assertFalse(MapApplication.getStatic().isUg());
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static long sTel = 13922220000L + System.nanoTime() % 1000 * 10;

    /** First run to the map, logged in by SMS as this phone, until the server's VIP answer is shown. */
    private static MapActivity mapAs(long tel) throws InterruptedException {
        int synced = Backend.reports("vipandinc").size();
        MapActivity map = AppFlow.mapLoggedIn(tel);
        AppFlow.waitFor(() -> Backend.reports("vipandinc").size() > synced
                && text(map.getWindow().getDecorView(), R.id.be_a_vip).contains(MapApplication.getStatic().user.getFullIdString()), 5000);
        return map;
    }

    private static MapFragment map(MapActivity map) throws InterruptedException {
        AppFlow.layout(map);
        MapFragment mf = AppFlow.fragment(map, MapFragment.class);
        assertNotNull(mf);
        return mf;
    }

    private static android.graphics.Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger on the map view at the point: a long press, or a tap. */
    private static void press(MapActivity map, MapView view, LatLng at, boolean longPress) throws InterruptedException {
        view.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(at));
        shadowOf(Looper.getMainLooper()).idle();
        Point p = view.getMap().getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y, 0));
        if (!longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppFlow.layout(map);
    }

    /** Lets the app's threads run and the looper's clock move on (the panel opens by an animation) until the condition holds. */
    private static void animate(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void drag(MapView view, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - dx * i / 4f, y - dy * i / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - dx, y - dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The map's markers at the point (the stand-in keeps what is added to the map). */
    private static List<Marker> markersAt(BaiduMap map, LatLng at) {
        List<Marker> found = new ArrayList<>();
        try {
            java.lang.reflect.Field f = BaiduMap.class.getDeclaredField("mOverlays");
            f.setAccessible(true);
            for (Object o : new ArrayList<>((List<?>) f.get(map))) {
                if (o instanceof Marker && DistanceUtil.getDistance(((Marker) o).getPosition(), at) < 1) found.add((Marker) o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
