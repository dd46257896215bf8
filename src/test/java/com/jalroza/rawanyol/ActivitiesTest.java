package com.jalroza.rawanyol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.assistant.Check;
import com.jalroza.rawanyol.assistant.ScreenActivity;
import com.jalroza.rawanyol.data.VideoParams;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.*;
import com.jalroza.rawanyol.ui.navi.BNaviGuideActivity;
import com.jalroza.rawanyol.ui.navi.CarGuideActivity;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Every activity of the manifest opens through its own start (or the intent its starter builds) without a missing resource. */
@RunWith(AppTestRunner.class)
public class ActivitiesTest {

    @Test
    public void everyActivityOpens() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MapActivity map = AppFlow.mapLoggedIn();
        shadowOf(app).clearNextStartedActivities();
        MapPoint a = new MapPoint("a", AppFlow.LAT, AppFlow.LON), b = new MapPoint("b", 43.79, 87.62);
        // created on the way to the map
        Set<String> opened = new HashSet<>();
        for (Class<?> c : new Class<?>[]{LauncherActivity.class, AgreementActivity.class, PrepActivity.class, MapActivity.class})
            opened.add(c.getName());
        // the starts as the app calls them
        Runnable[] starts = {
                () -> AboutActivity.start(map), () -> AsrTplActivity.start(map), () -> CruiseActivity.start(map),
                () -> DevActivity.start(map), () -> FavoritesActivity.start(map), () -> FeedbackActivity.start(map),
                () -> LineActivity.startFor(map, b, a), () -> MeActivity.start(map), () -> NearbyActivity.start(map, a),
                () -> NearbySuggestActivity.start(map, a), () -> PoiDetailActivity.start(map, a, b),
                () -> PoiSuggestActivity.startFor(map, a), () -> PointActivity.startForResult(map, a, b, 1),
                () -> RateActivity.start(map), () -> RouteActivity.startForResult(map, a, b, LineActivity.By.CAR, 1),
                () -> SearchTplActivity.start(map), () -> ShareAppActivity.start(map), () -> TrActivity.start(map),
                () -> TtsActivity.start(map), () -> VideoActivity.start(map, 1), () -> VideoCatActivity.start(map),
                () -> VideoSearchActivity.start(map, VideoParams.newEmpty()), () -> VipActivity.start(map),
                () -> WebActivity.start(map, "http://127.0.0.1/", "web"),
                () -> CarGuideActivity.start(map, a, b, false),
                () -> com.jalroza.rawanyol.assistant.ui.AboutActivity.start(map),
                () -> com.jalroza.rawanyol.assistant.ui.AppsActivity.start(map),
                () -> com.jalroza.rawanyol.assistant.ui.DownActivity.start(map, Check.parse(
                        "{\"apk\":{\"name\":\"a.apk\",\"url\":\"http://127.0.0.1:1/a.apk\",\"total\":1,\"parts\":[]}}")),
                () -> com.jalroza.rawanyol.assistant.ui.SearchNearbyActivity.start(map, "a", AppFlow.LON, AppFlow.LAT),
                () -> com.jalroza.rawanyol.assistant.ui.UtilsActivity.start(map),
                () -> com.jalroza.rawanyol.assistant.ui.WebActivity.start(map, "http://127.0.0.1/", "web"),
                () -> com.jalroza.rawanyol.assistant.ui.HelpActivity.start(map),
                () -> ScreenActivity.Init(map, null),
                // started by plain intents: DevActivity's tools, the navi engines' guide screens, WeChat's callbacks
                () -> map.startActivity(new Intent(map, LonlatActivity.class)),
                () -> map.startActivity(new Intent(map, SqlActivity.class)),
                () -> map.startActivity(new Intent(map, TtsDemoActivity.class)),
                () -> map.startActivity(new Intent(map, WNaviGuideActivity.class)),
                () -> map.startActivity(new Intent(map, BNaviGuideActivity.class)),
                () -> map.startActivity(new Intent(map, com.jalroza.rawanyol.assistant.wxapi.WXEntryActivity.class)),
                () -> map.startActivity(new Intent(map, com.jalroza.rawanyol.assistant.wxapi.WXPayEntryActivity.class)),
                // these two finish their caller, so they come last
                () -> com.jalroza.rawanyol.assistant.ui.PermissionActivity.start(map),
                () -> com.jalroza.rawanyol.assistant.ui.MainActivity.start(map),
        };
        for (Runnable start : starts) {
            start.run();
            Intent next = shadowOf(app).getNextStartedActivity();
            String name = next.getComponent().getClassName();
            Activity act = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
            // past the base activities' gates, with its layout set
            assertTrue(name, !(act instanceof BaseCompatActivity) || ((BaseCompatActivity) act).isOnCreateOk());
            assertTrue(name, !(act instanceof com.jalroza.rawanyol.assistant.BaseCompatActivity)
                    || ((com.jalroza.rawanyol.assistant.BaseCompatActivity) act).isOnCreateOk());
            opened.add(name);
            shadowOf(app).clearNextStartedActivities();
        }
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities)
            assertTrue(info.name + " not opened", opened.contains(info.name));
    }
}
