package com.jalroza.rawanyol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.AppFlow;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.AppTestRunner;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.data.Video;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** Tutorial videos from the map's video button: categories, paged lists, search, the player, share and navigate. */
@RunWith(AppTestRunner.class)
public class VideoTest {
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Video v : ((VideoPictureAdapter) list.getAdapter()).getItemList()) ids.add(v.id);
        return ids;
    }

    private static VideoCatActivity openVideos(Application app) throws Exception {
        AppFlow.click(AppFlow.mapLoggedIn(), R.id.video);
        return AppFlow.next(app, VideoCatActivity.class);
    }

    private static void clickItem(RecyclerView list, int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean reported(String name, int videoId) {
        for (Map<String, String> r : Backend.reports(name)) if (String.valueOf(videoId).equals(r.get("videoId"))) return true;
        return false;
    }

    @Test
    public void categoriesAndVideosPagedAndSearched() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Backend.videoPageSize(4);
        try {
            VideoCatActivity cats = openVideos(app);
            RecyclerView parents = cats.findViewById(R.id.video_cat_parents);
            RecyclerView children = cats.findViewById(R.id.video_cats);
            RecyclerView videos = cats.findViewById(R.id.videos);
            // the second page comes when the last video of the first shows
            AppFlow.waitFor(() -> { AppFlow.layout(cats); return ids(videos).size() == 5 && parents.getAdapter().getItemCount() == 2; }, 10000);

            clickItem(parents, 0, R.id.video_cat_w);
            AppFlow.waitFor(() -> { AppFlow.layout(cats); return ids(videos).equals(Arrays.asList(1, 2, 3)); }, 10000);
            assertEquals(View.GONE, parents.getVisibility());
            assertEquals(2, children.getAdapter().getItemCount());
            clickItem(children, 0, R.id.video_cat_w);
            AppFlow.waitFor(() -> { AppFlow.layout(cats); return ids(videos).equals(Arrays.asList(1, 2)); }, 10000);

            AppFlow.click(cats, R.id.search_box);
            VideoSearchActivity search = AppFlow.next(app, VideoSearchActivity.class);
            ((SearchView) search.findViewById(R.id.search_input)).setQuery("قىزىلتاغ", true);
            RecyclerView found = search.findViewById(R.id.videos);
            AppFlow.waitFor(() -> ids(found).equals(Arrays.asList(2)), 10000);
        } finally {
            Backend.videoPageSize(5);
        }
    }

    @Test
    public void videoPlaysPagesToTheNextReportsSharesAndNavigatesFree() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        VideoCatActivity cats = openVideos(app);
        RecyclerView videos = cats.findViewById(R.id.videos);
        AppFlow.waitFor(() -> { AppFlow.layout(cats); return ids(videos).size() == 5; }, 10000);
        clickItem(videos, 0, R.id.picture);
        VideoActivity player = AppFlow.next(app, VideoActivity.class);
        RecyclerView pages = player.findViewById(R.id.recycler);
        AppFlow.waitFor(() -> { AppFlow.layout(player); return pages.getChildCount() > 0 && shadowOf(screen(pages)).getVideoURIString() != null; }, 10000);
        VideoView first = screen(pages);
        assertTrue(shadowOf(first).getVideoURIString().endsWith("/video1.wav"));
        // the device has the clip ready
        shadowOf(first).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, shadowOf(first).getCurrentVideoState());

        pages.smoothScrollToPosition(1);
        AppFlow.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return screen(pages) != first && shadowOf(screen(pages)).getVideoURIString() != null;
        }, 10000);
        assertEquals(ShadowVideoView.STOP, shadowOf(first).getCurrentVideoState());
        assertTrue(shadowOf(screen(pages)).getVideoURIString().endsWith("/video2.wav"));
        AppFlow.waitFor(() -> reported("videoplayed", 2), 8000);

        pages.getChildAt(0).findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppFlow.fragment(player, ShareDialog.class).getDialog().findViewById(R.id.to_wx_chat).performClick();
        AppFlow.waitFor(() -> reported("videoshared", 2), 5000);

        pages.getChildAt(0).findViewById(R.id.navi).performClick();
        RouteActivity route = AppFlow.next(app, RouteActivity.class);
        assertTrue(route.isFreeRoute());
        // car guidance on the video's free route for a non-VIP user, reported as from a video, no free navigation used
        AppFlow.layout(route);
        AppFlow.waitFor(() -> route.findViewById(R.id.startCarNavi) != null, 5000);
        int guides = Backend.reports("addguide").size();
        AppFlow.click(route, R.id.startCarNavi);
        AppFlow.next(app, com.jalroza.rawanyol.ui.navi.CarGuideActivity.class);
        AppFlow.waitFor(() -> Backend.reports("addguide").size() > guides, 5000);
        assertEquals("1", Backend.reports("addguide").get(guides).get("isVideo"));
        assertEquals(0, MapApplication.getStatic().user.freeNaviCount);
    }

    /** One video a page: the second page arrives while the first video prepares; it goes on and plays. */
    @Test
    public void watchedVideoPlaysOnAsTheNextPageArrives() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Backend.videoPageSize(1);
        try {
            VideoCatActivity cats = openVideos(app);
            RecyclerView videos = cats.findViewById(R.id.videos);
            AppFlow.waitFor(() -> { AppFlow.layout(cats); return ids(videos).size() > 0; }, 10000);
            clickItem(videos, 0, R.id.picture);
            VideoActivity player = AppFlow.next(app, VideoActivity.class);
            RecyclerView pages = player.findViewById(R.id.recycler);
            AppFlow.waitFor(() -> { AppFlow.layout(player); return pages.getChildCount() > 0 && shadowOf(screen(pages)).getVideoURIString() != null; }, 10000);
            VideoView first = screen(pages);
            AppFlow.waitFor(() -> { AppFlow.layout(player); return pages.getAdapter().getItemCount() == 2; }, 10000);
            AppFlow.layout(player);
            assertEquals(first, screen(pages));
            assertNotEquals(ShadowVideoView.STOP, shadowOf(first).getCurrentVideoState());
            shadowOf(first).getOnPreparedListener().onPrepared(new MediaPlayer());
            assertEquals(ShadowVideoView.START, shadowOf(first).getCurrentVideoState());
        } finally {
            Backend.videoPageSize(5);
        }
    }

    /** A web page's bridge opens the player on the videos with no filter. */
    @Test
    public void pageBridgeOpensThePlayer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppFlow.click(AppFlow.mapLoggedIn(), R.id.me);
        AppFlow.bridge(AppFlow.next(app, MeActivity.class)).goToAct("video");
        VideoActivity player = AppFlow.next(app, VideoActivity.class);
        RecyclerView pages = player.findViewById(R.id.recycler);
        AppFlow.waitFor(() -> { AppFlow.layout(player); return pages.getChildCount() > 0 && shadowOf(screen(pages)).getVideoURIString() != null; }, 10000);
        assertTrue(shadowOf(screen(pages)).getVideoURIString().endsWith("/video1.wav"));
    }

    /** The player left before its first page arrives stops without a crash. */
    @Test
    public void playerLeftBeforeTheFirstPageArrives() throws Exception {
        AppFlow.mapLoggedIn();
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class).create().start().resume();
        player.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The city filter: the user's city (and videos for every city) at first, then a chosen city, then anywhere. */
    @Test
    public void cityChosenChangesWhereVideosAreLooked() throws Exception {
        VideoCatActivity cats = openVideos(ApplicationProvider.getApplicationContext());
        RecyclerView videos = cats.findViewById(R.id.videos);
        AppFlow.waitFor(() -> { AppFlow.layout(cats); return ids(videos).equals(Arrays.asList(1, 2, 3, 5, 6)); }, 10000);

        // the dialog opens on the user's province: its second city is Kashgar
        clickItem(cityDialog(cats).findViewById(R.id.citys), 1, R.id.root);
        AppFlow.waitFor(() -> { AppFlow.layout(cats); return ids(videos).equals(Arrays.asList(4, 5, 6)); }, 10000);
        TextView city = cats.findViewById(R.id.city);
        assertEquals("قەشقەر ۋىلايىتى", city.getText().toString());

        cityDialog(cats).findViewById(R.id.province_title).performClick();
        AppFlow.waitFor(() -> { AppFlow.layout(cats); return ids(videos).size() == 7; }, 10000);
        assertEquals(cats.getString(R.string.anywhere), city.getText().toString());
    }

    private static View cityDialog(VideoCatActivity cats) {
        AppFlow.click(cats, R.id.city);
        View d = AppFlow.fragment(cats, CityDialogFragment.class).getDialog().getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
        return d;
    }

    private static VideoView screen(RecyclerView pages) {
        return (VideoView) ((android.view.ViewGroup) pages.getChildAt(0).findViewById(R.id.detail_player)).getChildAt(0);
    }
}
