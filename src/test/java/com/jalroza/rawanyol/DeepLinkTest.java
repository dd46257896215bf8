package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.HandleShareDialogFragment;
import com.jalroza.rawanyol.ui.LauncherActivity;
import com.jalroza.rawanyol.ui.LineActivity;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.ui.PoiDetailActivity;
import com.jalroza.rawanyol.ui.VideoActivity;
import com.jalroza.rawanyol.util.server.Api;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Links opened from outside after a first run: geo:, wechatnav:, a video link, a share link on the clipboard. */
@RunWith(AppTestRunner.class)
public class DeepLinkTest {
    private final Application app = ApplicationProvider.getApplicationContext();


    /** A user tapping a link: the launcher starts with it as its data and hands it to the map. */
    static MapActivity open(String link) throws InterruptedException {
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        return AppFlow.next(ApplicationProvider.getApplicationContext(), MapActivity.class);
    }

    /** The offered share: its text once shown, and its go button (VIP only). */
    static HandleShareDialogFragment offered(MapActivity map) throws InterruptedException {
        AppFlow.waitFor(() -> AppFlow.fragment(map, HandleShareDialogFragment.class) != null, 10000);
        return AppFlow.fragment(map, HandleShareDialogFragment.class);
    }

    static String message(HandleShareDialogFragment d) {
        return ((TextView) d.getDialog().findViewById(R.id.message)).getText().toString();
    }

    static void makeVip() {
        // as the app stores a server answer with a paid-until date (only tests do this)
        MapApplication.getStatic().user.vipUntil = "2030-01-01 00:00:00";
    }

    @Test
    public void geoLinkOffersThePlaceButOnlyVipGoes() throws Exception {
        AppFlow.mapLoggedIn();
        MapActivity map = open("geo:43.7935,87.6275?q=square");
        HandleShareDialogFragment d = offered(map);
        assertEquals("43.7935, 87.6275", message(d));
        d.getDialog().findViewById(R.id.go_button).performClick();
        assertEquals(map.getString(R.string.only_for_vip), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isAdded());
        makeVip();
        d.getDialog().findViewById(R.id.go_button).performClick();
        PoiDetailActivity detail = AppFlow.next(app, PoiDetailActivity.class);
        assertEquals(43.7935, MapPoint.get(detail.getIntent(), "currentTarget").getLat(), 1e-6);
    }

    @Test
    public void turningThePhoneWithTheOfferOpenOffersThePlaceAgain() throws Exception {
        AppFlow.mapLoggedIn();
        MapActivity map = open("geo:43.7935,87.6275?q=square");
        assertEquals("43.7935, 87.6275", message(offered(map)));
        map.recreate();
        MapActivity again = AppFlow.recreated(map);
        // the rebuilt offer has no place and closes; the map takes up its link again: one offer, of the place
        assertEquals("43.7935, 87.6275", message(offered(again)));
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HandleShareDialogFragment).count());
    }

    @Test
    public void geoLinkWithAltitudeOffersThePlace() throws Exception {
        AppFlow.mapLoggedIn();
        MapActivity map = open("geo:43.7935,87.6275,800");
        assertEquals("43.7935, 87.6275", message(offered(map)));
    }

    @Test
    public void wechatnavLinkOpensTheRouteFromItsStart() throws Exception {
        AppFlow.mapLoggedIn();
        MapActivity map = open("wechatnav://?fromcoord=43.8105,87.6064&tocoord=43.7935,87.6275&from=A&to=B");
        HandleShareDialogFragment d = offered(map);
        assertEquals("A\nB", message(d));
        makeVip();
        d.getDialog().findViewById(R.id.go_button).performClick();
        LineActivity line = AppFlow.next(app, LineActivity.class);
        MapPoint from = MapPoint.get(line.getIntent(), "-from");
        assertEquals(43.8105, from.getLat(), 1e-6);
        assertEquals(43.7935, MapPoint.get(line.getIntent(), "-to").getLat(), 1e-6);
    }

    @Test
    public void videoLinkOpensTheVideo() throws Exception {
        AppFlow.mapLoggedIn();
        open(Api.getShareUrlPrefix() + "?vid=3");
        VideoActivity video = AppFlow.next(app, VideoActivity.class);
        assertEquals(3, video.getIntent().getIntExtra("VideoId", 0));
    }

    @Test
    public void shareLinkOnTheClipboardIsOfferedOnTheNextScreen() throws Exception {
        MapActivity map = AppFlow.mapLoggedIn();
        String link = ShareTest.shareFromMap(map);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", "RawanYol " + link));
        AppFlow.click(map, R.id.me);
        MeActivity me = AppFlow.next(app, MeActivity.class);
        AppFlow.waitFor(() -> AppFlow.fragment(me, HandleShareDialogFragment.class) != null, 10000);
        HandleShareDialogFragment d = AppFlow.fragment(me, HandleShareDialogFragment.class);
        assertTrue(message(d), message(d).length() > 0);
    }
}
