package com.jalroza.rawanyol.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.alibaba.fastjson.JSONObject;
import com.jalroza.rawanyol.AppFlow;
import com.jalroza.rawanyol.AppTestRunner;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.data.Favorite;
import com.jalroza.rawanyol.ui.FavoriteNameDialog;
import com.jalroza.rawanyol.ui.FavoritesActivity;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Favourites: added from the map's place panel under a name, listed, deleted, kept by the server. */
@RunWith(AppTestRunner.class)
public class FavoritesTest {
    private static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    @Test
    public void addRenameListDeleteAgreeWithTheServer() throws Exception {
        MapActivity map = AccountTest.loggedIn(13944400001L);
        int rid = MapApplication.getStatic().user.remoteId;
        addFromMap(map, 60, 100, "ئۆي");
        addFromMap(map, 400, 700, null);
        AppFlow.waitFor(() -> Backend.favorites(rid).size() == 2, 5000);
        assertEquals("ئۆي", Backend.favorites(rid).stream().filter(f -> "ئۆي".equals(f.getString("nameUg"))).findFirst().get().getString("nameUg"));

        AppFlow.click(map, R.id.me);
        AppFlow.click(AppFlow.next(app(), MeActivity.class), R.id.fav_label);
        FavoritesActivity favs = AppFlow.next(app(), FavoritesActivity.class);
        RecyclerView list = favs.findViewById(R.id.fav_list);
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000);
        AppFlow.layout(favs);
        View other = null;
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (!"ئۆي".equals(((TextView) row.findViewById(R.id.fav_name)).getText().toString())) other = row;
        }
        other.findViewById(R.id.fav_delete).performClick();
        AppFlow.waitFor(() -> Backend.favorites(rid).size() == 1, 5000);
        assertEquals(1, list.getAdapter().getItemCount());
        List<Favorite> local = MapApplication.database().favoriteDao().findAll();
        assertEquals(1, local.size());
        JSONObject kept = Backend.favorites(rid).get(0);
        assertEquals(local.get(0).nameUg, kept.getString("nameUg"));
        assertEquals(local.get(0).nameZh, kept.getString("nameZh"));
    }

    @Test
    public void aFreshInstallGetsTheFavouritesBackAfterLogin() throws Exception {
        long tel = 13944400002L;
        MapActivity map = AccountTest.loggedIn(tel);
        int rid = MapApplication.getStatic().user.remoteId;
        addFromMap(map, 60, 100, "ئۆي");
        AppFlow.waitFor(() -> Backend.favorites(rid).size() == 1, 5000);
        map.finish();
        // installed afresh on another phone: no app data, another device id
        MapApplication.getStatic().deleteDb();
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        MapApplication.getStatic().user = null;
        AccountTest.newDevice();
        MapActivity again = AppFlow.firstRunToMap();
        assertEquals(0, MapApplication.database().favoriteDao().count());
        AccountTest.loginDialog(again);
        AppFlow.smsLogin(again, tel);
        AccountTest.ready(again);
        AppFlow.click(again, R.id.me);
        AppFlow.click(AppFlow.next(app(), MeActivity.class), R.id.fav_label);
        FavoritesActivity favs = AppFlow.next(app(), FavoritesActivity.class);
        RecyclerView list = favs.findViewById(R.id.fav_list);
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000);
        AppFlow.layout(favs);
        assertEquals("ئۆي", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fav_name)).getText().toString());
    }

    @Test
    public void turningThePhoneWithTheNameDialogOpenClosesIt() throws Exception {
        MapActivity map = AccountTest.loggedIn(13944400003L);
        nameDialog(map, 60, 100);
        map.recreate();
        MapActivity again = AppFlow.recreated(map);
        // the rebuilt dialog has no favourite to rename: it closes, the map stays usable
        assertNull(AppFlow.fragment(again, FavoriteNameDialog.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.me).getVisibility());
    }

    /** Long-press on the map at (x, y), the place panel's favourite button, then the name dialog. */
    static void addFromMap(MapActivity map, float x, float y, String name) throws InterruptedException {
        View d = nameDialog(map, x, y).getDialog().findViewById(android.R.id.content);
        if (name != null) {
            ((TextView) d.findViewById(R.id.ugEditText)).setText(name);
            d.findViewById(R.id.submit).performClick();
        } else {
            d.findViewById(R.id.close).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-press on the map at (x, y) and the place panel's favourite button: the name dialog, open. */
    static DialogFragment nameDialog(MapActivity map, float x, float y) throws InterruptedException {
        AppFlow.layout(map);
        View mapView = map.findViewById(R.id.bmapView);
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        View panel = map.findViewById(R.id.poiPanel);
        AppFlow.waitFor(() -> panel.getVisibility() == View.VISIBLE, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        panel.findViewById(R.id.fav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = AppFlow.fragment(map, FavoriteNameDialog.class);
        assertNotNull(dialog);
        return dialog;
    }
}
