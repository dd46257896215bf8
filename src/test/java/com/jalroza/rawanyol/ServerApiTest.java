package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.data.Favorite;
import com.jalroza.rawanyol.data.FavoriteDao;
import com.jalroza.rawanyol.data.FavoriteWithArea;
import com.jalroza.rawanyol.data.Paged;
import com.jalroza.rawanyol.data.PagedVideos;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.data.Video;
import com.jalroza.rawanyol.data.VideoParams;
import com.jalroza.rawanyol.ui.AgreementActivity;
import com.jalroza.rawanyol.ui.LauncherActivity;
import com.jalroza.rawanyol.util.Login;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.Uuid;
import com.jalroza.rawanyol.util.server.GeneralResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** ServerAPI against the backend replacement: the launcher's call, login, favourites and video pages. */
@RunWith(AppTestRunner.class)
public class ServerApiTest {
    @Test
    public void launcherAsksTheServerBeforeRouting() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppFlow.host(app, AppFlow.LAT, AppFlow.LON);
        int before = Backend.log().size();
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Activity next = AppFlow.follow(app, 5000);
        assertTrue(next instanceof AgreementActivity);
        assertTrue(Backend.log().subList(before, Backend.log().size()).stream()
                .anyMatch(line -> line.startsWith("GET api/launcher ") && line.contains("sign=")));
    }

    @Test
    public void registeredDeviceLogsInAgainAndAnotherDoesNot() throws Exception {
        Uuid device = Uuid.generate();
        User user = register(13700000001L, device);
        assertTrue(user.remoteId > 0);
        assertEquals(device.toString(), user.device);
        assertEquals(device.hashCode, user.hash);
        assertNull(user.vipUntil);

        AtomicReference<Object> again = new AtomicReference<>();
        Login.ServerLoginResultListener listener = new Login.ServerLoginResultListener() {
            @Override
            public void serverLoginOk(User newUser) {
                again.set(newUser);
            }

            @Override
            public void serverLoginFailed() {
                again.set("failed");
            }
        };
        ServerAPI.autoLogin(device, listener);
        AppFlow.waitFor(() -> again.get() != null, 5000);
        assertEquals(user.remoteId, ((User) again.get()).remoteId);

        again.set(null);
        ServerAPI.autoLogin(Uuid.generate(), listener);
        AppFlow.waitFor(() -> again.get() != null, 5000);
        assertEquals("failed", again.get());
    }

    @Test
    public void favouriteAddedIsFetchedBackWithItsAreaAndDeleted() throws Exception {
        MapApplication app = MapApplication.getStatic();
        app.prepareDb(AppFlow.servedDbFile());
        User user = register(13700000002L, Uuid.generate());
        Login.getInstance().login(app, user);
        FavoriteDao dao = MapApplication.database().favoriteDao();
        Favorite local = new Favorite();
        local.nameZh = "旧";
        dao.insert(local);

        Favorite fav = new Favorite();
        fav.nameZh = "红山公园";
        fav.nameUg = "قىزىلتاغ باغچىسى";
        fav.lat = 43.8105;
        fav.lon = 87.6064;
        fav.areaId = 650104;
        ServerAPI.addFavorite(fav);
        AppFlow.waitFor(() -> Backend.favorites(user.remoteId).size() == 1, 5000);
        List<FavoriteWithArea> favs = fetchFavorites(dao);
        assertEquals(1, favs.size());
        assertEquals("红山公园", favs.get(0).favorite.nameZh);
        assertEquals(650104, favs.get(0).area.id);

        ServerAPI.deleteFavorite(fav);
        AppFlow.waitFor(() -> Backend.favorites(user.remoteId).isEmpty(), 5000);
        assertEquals(0, fetchFavorites(dao).size());
        assertEquals(0, dao.count());
    }

    @Test
    public void videosFollowTheClientsFiltersAndPages() throws Exception {
        MapApplication.getStatic().user = register(13700000003L, Uuid.generate());
        PagedVideos page1 = videos(VideoParams.newEmpty());
        assertEquals(1, page1.page);
        assertTrue(page1.hasMore());
        VideoParams next = VideoParams.newEmpty();
        next.setPaged(page1.clone());
        PagedVideos page2 = videos(next);
        assertEquals(2, page2.page);
        assertEquals(page1.total, page1.videos.size() + page2.videos.size());
        assertFalse(page2.hasMore());

        // one category
        assertEquals(Arrays.asList(3), ids(videos(new VideoParams(0, 12, 0, null, new Paged())).videos));
    }

    private static User register(long tel, Uuid device) throws InterruptedException {
        AtomicReference<GeneralResponse<User>> reply = new AtomicReference<>();
        ServerAPI.login(tel, device.toString(), device.hashCode, reply::set);
        AppFlow.waitFor(() -> reply.get() != null, 5000);
        return reply.get().data;
    }

    private static List<FavoriteWithArea> fetchFavorites(FavoriteDao dao) throws InterruptedException {
        AtomicReference<List<FavoriteWithArea>> got = new AtomicReference<>();
        ServerAPI.getFavorites(dao, got::set);
        AppFlow.waitFor(() -> got.get() != null, 5000);
        return got.get();
    }

    private static PagedVideos videos(VideoParams params) throws InterruptedException {
        AtomicReference<PagedVideos> got = new AtomicReference<>();
        ServerAPI.getVideos(got::set, params, 0);
        AppFlow.waitFor(() -> got.get() != null, 5000);
        return got.get();
    }

    private static List<Integer> ids(List<Video> videos) {
        List<Integer> ids = new ArrayList<>();
        for (Video v : videos) ids.add(v.id);
        return ids;
    }
}
