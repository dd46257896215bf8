package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.VisitedWithArea;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.LineActivity;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.NearbyActivity;
import com.jalroza.rawanyol.ui.NearbySuggestActivity;
import com.jalroza.rawanyol.ui.PoiDetailActivity;
import com.jalroza.rawanyol.ui.suggest.SearchSuggestItem;
import com.jalroza.rawanyol.ui.suggest.SuggestAdapter;
import com.jalroza.rawanyol.util.server.PoiDetailJsInterface;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Nearby by category and keyword, place detail with the visit kept, dialling. */
@RunWith(AppTestRunner.class)
public class NearbyJobsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    private static RecyclerView row(Activity a, int position) {
        AppFlow.layout(a);
        RecyclerView outer = a.findViewById(com.baidu.navisdk.embed.R.id.layout);
        outer.scrollToPosition(position);
        AppFlow.layout(a);
        return (RecyclerView) outer.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<SearchSuggestItem> places(Activity a) {
        return ((SuggestAdapter) row(a, 4).getAdapter()).getItemList();
    }

    private static int indexOf(List<SearchSuggestItem> items, String zh) {
        for (int i = 0; i < items.size(); i++) if (zh.equals(items.get(i).getMapPoint().getZh().getName())) return i;
        return -1;
    }

    private NearbyActivity openNearby(MapActivity map) throws InterruptedException {
        AppFlow.click(map, R.id.nearby);
        return AppFlow.next(app, NearbyActivity.class);
    }

    @Test
    public void categoryListsNearbyPlacesByDistanceAndKeywordSearches() throws Exception {
        NearbyActivity nearby = openNearby(AppFlow.mapLoggedIn());
        RecyclerView parents = row(nearby, 0);
        assertEquals(6, parents.getAdapter().getItemCount());
        View medical = null;
        for (int i = 0; i < parents.getChildCount(); i++) {
            View v = parents.getChildAt(i);
            assertNotNull(((ImageView) v.findViewById(R.id.icon)).getDrawable());
            if ("医疗".equals(((TextView) v.findViewById(R.id.name)).getText().toString())
                    || "داۋالاش".equals(((TextView) v.findViewById(R.id.name)).getText().toString())) medical = v;
        }
        medical.performClick();
        AppFlow.waitFor(() -> indexOf(places(nearby), "新疆医科大学第一附属医院") >= 0, 5000);
        // the Baidu stand-in's places of the category, nearest first, distances shown
        LatLng c = new LatLng(nearby.getCenter().getLat(), nearby.getCenter().getLon());
        for (SearchSuggestItem item : places(nearby)) {
            if (item.getType() != SearchSuggestItem.Type.POI) continue;
            double d = DistanceUtil.getDistance(c, new LatLng(item.getMapPoint().getLat(), item.getMapPoint().getLon()));
            assertTrue(d <= 30000);
        }
        RecyclerView list = row(nearby, 4);
        TextView distance = list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.baidu.navisdk.embed.R.id.distance);
        assertTrue(distance.getText().toString(), distance.getText().toString().matches("[0-9.]+ ?(km|m|公里|米|كىلومېتىر|مېتىر)"));
        // keyword nearby
        AppFlow.click(nearby, R.id.search_fake);
        NearbySuggestActivity suggest = AppFlow.next(app, NearbySuggestActivity.class);
        ((SearchView) suggest.findViewById(R.id.search_input)).setQuery("公园", true);
        AppFlow.waitFor(() -> SearchJobsTest.indexOf(suggest, "红山公园") >= 0, 5000);
        assertTrue(SearchJobsTest.indexOf(suggest, "红山公园") < SearchJobsTest.indexOf(suggest, "水磨沟公园"));
    }

    @Test
    public void tappingASubcategoryTwiceStillListsItsPlaces() throws Exception {
        NearbyActivity nearby = openNearby(AppFlow.mapLoggedIn());
        row(nearby, 0).getChildAt(2).performClick();
        AppFlow.waitFor(() -> indexOf(places(nearby), "新疆医科大学第一附属医院") >= 0, 5000);
        // pharmacies, tapped twice before they are listed
        View pharmacy = row(nearby, 2).getChildAt(1);
        pharmacy.performClick();
        pharmacy.performClick();
        AppFlow.waitFor(() -> indexOf(places(nearby), "南门药店") >= 0, 5000);
    }

    @Test
    public void detailShowsPageKeepsVisitAndDialIsVipOnly() throws Exception {
        MapActivity map = AppFlow.mapLoggedIn();
        NearbyActivity nearby = openNearby(map);
        row(nearby, 0).getChildAt(2).performClick();
        AppFlow.waitFor(() -> indexOf(places(nearby), "新疆医科大学第一附属医院") >= 0, 5000);
        int i = indexOf(places(nearby), "新疆医科大学第一附属医院");
        RecyclerView list = row(nearby, 4);
        list.scrollToPosition(i);
        AppFlow.layout(nearby);
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title_bg).performClick();
        PoiDetailActivity detail = AppFlow.next(app, PoiDetailActivity.class);
        // the detail page from the backend, with the app's JS bridge
        AppFlow.waitFor(() -> web(detail) != null && shadowOf(web(detail)).getLastLoadedUrl() != null, 5000);
        assertTrue(shadowOf(web(detail)).getLastLoadedUrl().contains("poi/detail"));
        assertTrue(shadowOf(web(detail)).getJavascriptInterface("qtry") instanceof PoiDetailJsInterface);
        // dialling: refused for a user who is not VIP
        // the page's own action panel (the map fragment inside has a dial button of its own)
        outside(detail.findViewById(android.R.id.content), detail.findViewById(R.id.map_container), R.id.dial).performClick();
        assertEquals(detail.getString(R.string.only_for_vip), ShadowToast.getTextOfLatestToast());
        // the visit is kept and listed on the route screen
        AppFlow.click(map, R.id.route);
        LineActivity line = AppFlow.next(app, LineActivity.class);
        RecyclerView visited = line.findViewById(R.id.visited_list);
        AppFlow.waitFor(() -> visited.getAdapter().getItemCount() > 0, 5000);
        VisitedWithArea v = (VisitedWithArea) ((com.jalroza.rawanyol.util.QuickAdapter<?>) visited.getAdapter()).getItem(0);
        assertEquals("新疆医科大学第一附属医院", v.visited.nameZh);
    }

    /** A finger's drag on the outer list, dy pixels in short steps; then the screen settles. */
    private static void drag(RecyclerView outer, int dy) throws InterruptedException {
        for (int i = 0; i < 20; i++) outer.scrollBy(0, dy / 20);
        AppFlow.waitFor(() -> outer.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 5000);
    }

    /** The outer list's row at this position while it is on screen, else null. */
    private static View shown(RecyclerView outer, int position) {
        RecyclerView.ViewHolder holder = outer.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    @Config(qualifiers = "land")
    public void aChosenCategoryStaysWhenThePlaceListComesBackIntoView() throws Exception {
        // a phone held sideways: the outer list is short, the place list leaves it and its row is bound anew on return
        NearbyActivity nearby = openNearby(AppFlow.mapLoggedIn());
        RecyclerView outer = nearby.findViewById(com.baidu.navisdk.embed.R.id.layout);
        drag(outer, 1000);
        AppFlow.waitFor(() -> shown(outer, 4) != null && ((RecyclerView) shown(outer, 4)).getAdapter().getItemCount() > 0, 5000);
        drag(outer, -1000);
        assertNull(shown(outer, 4));
        ((RecyclerView) shown(outer, 0)).getChildAt(2).performClick();
        // the screen scrolls itself on to the subcategories, and the place list comes back
        AppFlow.waitFor(() -> outer.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && shown(outer, 4) != null, 5000);
        // still the tapped category's title, not the first category's, and its places are listed
        assertEquals("医院药店", ((TextView) shown(outer, 1).findViewById(R.id.name)).getText().toString());
        AppFlow.waitFor(() -> indexOf(places(nearby), "新疆医科大学第一附属医院") >= 0, 5000);
    }

    /** The view with this id that is not inside the given subtree. */
    private static View outside(View v, View skip, int id) {
        if (v == skip) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View w = outside(((ViewGroup) v).getChildAt(i), skip, id);
            if (w != null) return w;
        }
        return null;
    }

    private static WebView web(Activity a) {
        ViewGroup c = a.findViewById(R.id.detail_web_container);
        return find(c);
    }

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
