package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.PoiDetailActivity;
import com.jalroza.rawanyol.ui.PoiSuggestActivity;
import com.jalroza.rawanyol.ui.suggest.SearchSuggestItem;
import com.jalroza.rawanyol.ui.suggest.SuggestAdapter;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Place search from the map's search box: keywords, history. */
@RunWith(AppTestRunner.class)
public class SearchJobsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    static List<SearchSuggestItem> items(android.app.Activity a) {
        return ((SuggestAdapter) ((RecyclerView) a.findViewById(R.id.suggest_list)).getAdapter()).getItemList();
    }

    static int indexOf(android.app.Activity a, String name) {
        List<SearchSuggestItem> items = items(a);
        for (int i = 0; i < items.size(); i++) {
            MapPoint p = items.get(i).getMapPoint();
            if (name.equals(p.getZh().getName()) || name.equals(p.getUg().getName())) return i;
        }
        return -1;
    }

    static void clickRow(android.app.Activity a, int position, int viewId) {
        AppFlow.layout(a);
        RecyclerView list = a.findViewById(R.id.suggest_list);
        list.scrollToPosition(position);
        AppFlow.layout(a);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The kinds of the places the app reported (gotpois) as found for this keyword. */
    static java.util.Set<String> poiTypes(String keyword) {
        java.util.Set<String> types = new java.util.TreeSet<>();
        for (java.util.Map<String, String> r : Backend.reports("gotpois")) {
            for (Object o : com.alibaba.fastjson.JSON.parseArray(r.get("pois"))) {
                com.alibaba.fastjson.JSONObject poi = (com.alibaba.fastjson.JSONObject) o;
                if (keyword.equals(poi.getString("keyword"))) types.add(poi.getString("type"));
            }
        }
        return types;
    }

    private PoiSuggestActivity openSearch(MapActivity map) throws InterruptedException {
        AppFlow.click(map, R.id.main_search_input);
        return AppFlow.next(app, PoiSuggestActivity.class);
    }

    @Test
    public void keywordSearchListsSeededPlacesAndOpensDetail() throws Exception {
        PoiSuggestActivity search = openSearch(AppFlow.mapLoggedIn());
        assertEquals(View.GONE, search.findViewById(R.id.kb_zh).getVisibility()); // the keyboard switch is for tablets
        SearchView box = search.findViewById(R.id.search_input);
        // Chinese: the Baidu stand-in's suggestions (page 1), then its city search (page 2, asked for when
        // the last row is shown), ending with the sorter row
        box.setQuery("大巴扎", true);
        AppFlow.waitFor(() -> indexOf(search, "新疆国际大巴扎") >= 0, 5000);
        AppFlow.layout(search);
        AppFlow.waitFor(() -> items(search).get(items(search).size() - 1).getType() == SearchSuggestItem.Type.BOTTOM_SORTER, 5000);
        // Uyghur: the offline database's places (FTS)
        box.setQuery("قىزىلتاغ", true);
        AppFlow.waitFor(() -> indexOf(search, "قىزىلتاغ باغچىسى") >= 0, 5000);
        int i = indexOf(search, "قىزىلتاغ باغچىسى");
        assertEquals("红山公园", items(search).get(i).getMapPoint().getZh().getName());
        clickRow(search, i, R.id.title_bg);
        PoiDetailActivity detail = AppFlow.next(app, PoiDetailActivity.class);
        assertTrue(detail.getIntent().toString(), !detail.isFinishing());
        // the offline database's place has no address: the detail page is asked with an empty one
        android.webkit.WebView page = AppFlow.page(detail);
        AppFlow.waitFor(() -> org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl() != null, 5000);
        assertTrue(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl().endsWith("&address="));
        // reports: the keyword and the places found, the city search's as POI (not NEARBY)
        AppFlow.waitFor(() -> poiTypes("大巴扎").contains("POI"), 15000);
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("POI", "SUGGESTION")), poiTypes("大巴扎"));
        AppFlow.waitFor(() -> Backend.reports("addkeywords").toString().contains("大巴扎"), 15000);
    }

    @Test
    public void aKeywordChangedBeforeItsPlacesArriveIsSearchedAgain() throws Exception {
        PoiSuggestActivity search = openSearch(AppFlow.mapLoggedIn());
        SearchView box = search.findViewById(R.id.search_input);
        box.setQuery("大巴扎", true);
        box.setQuery("红山", true);
        box.setQuery("大巴扎", true);
        AppFlow.waitFor(() -> indexOf(search, "新疆国际大巴扎") >= 0, 5000);
    }

    @Test
    public void historyIsKeptShownAndCleared() throws Exception {
        MapActivity map = AppFlow.mapLoggedIn();
        PoiSuggestActivity search = openSearch(map);
        ((SearchView) search.findViewById(R.id.search_input)).setQuery("大巴扎", true);
        AppFlow.waitFor(() -> MapApplication.database().historyDao().findByKeyword("大巴扎") != null, 5000);
        search.finish();
        PoiSuggestActivity again = openSearch(map);
        AppFlow.waitFor(() -> indexOf(again, "大巴扎") >= 0, 5000);
        assertEquals(SearchSuggestItem.Type.HISTORY, items(again).get(indexOf(again, "大巴扎")).getType());
        clickRow(again, items(again).size() - 1, R.id.clear_history);
        AppFlow.waitFor(() -> items(again).isEmpty(), 5000);
        assertEquals(0, MapApplication.database().historyDao().findLatest(20).size());
        assertEquals(View.VISIBLE, again.findViewById(R.id.suggest_list).getVisibility());
    }

    static void touch(View v, int action) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, 10, 10, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void voiceSearchIsVipOnlyAndSendsTheRecording() throws Exception {
        PoiSuggestActivity search = openSearch(AppFlow.mapLoggedIn());
        View mic = search.getMicGroup().mic;
        int sent = Backend.reports("asr").size();
        // not VIP: the code's refusal, nothing recorded or sent
        touch(mic, android.view.MotionEvent.ACTION_DOWN);
        assertEquals(search.getString(R.string.only_for_vip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        touch(mic, android.view.MotionEvent.ACTION_UP);
        assertEquals(sent, Backend.reports("asr").size());
        // VIP (set here as the app stores the server's answer): ding, record, release, the WAV goes to the recogniser
        AppFlow.waitFor(() -> Backend.log().toString().contains("vipandinc"), 10000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        MapApplication.getStatic().user.vipUntil = "2099-01-01 00:00:00";
        touch(mic, android.view.MotionEvent.ACTION_DOWN);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        Thread.sleep(700);
        touch(mic, android.view.MotionEvent.ACTION_UP);
        assertFalse(mic.isEnabled());
        AppFlow.waitFor(() -> Backend.reports("asr").size() > sent, 10000);
        String wav = Backend.reports("asr").get(sent).get("wav");
        assertTrue(wav, wav.matches("<file \\d+ bytes>") && Integer.parseInt(wav.replaceAll("\\D", "")) > 44);
        // the stand-in recognises nothing: the app takes its no-result path (mic back, nothing searched)
        AppFlow.waitFor(mic::isEnabled, 10000);
        assertEquals("", String.valueOf(((SearchView) search.findViewById(R.id.search_input)).getQuery()));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw600dp")
    public void uyghurKeyboardTypesIntoTheSearchBoxOnATablet() throws Exception {
        MapActivity map = AppFlow.mapLoggedIn();
        // tablets need VIP for the search screen (set here as the app stores the server's answer)
        AppFlow.waitFor(() -> Backend.log().toString().contains("vipandinc"), 10000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        MapApplication.getStatic().user.vipUntil = "2099-01-01 00:00:00";
        PoiSuggestActivity search = openSearch(map);
        assertEquals(View.VISIBLE, search.findViewById(R.id.kb_ug).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.kb_zh).getVisibility());
        AppFlow.click(search, R.id.kb_ug);
        com.jalroza.rawanyol.keyboard.TBKeyboardView kb = search.findViewById(R.id.keyboard_view);
        assertEquals(View.VISIBLE, kb.getVisibility());
        // the keys the view hands its touches to
        java.lang.reflect.Method listener = android.inputmethodservice.KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        android.inputmethodservice.KeyboardView.OnKeyboardActionListener keys =
                (android.inputmethodservice.KeyboardView.OnKeyboardActionListener) listener.invoke(kb);
        keys.onKey(1602, null); // ق
        keys.onKey(1575, null); // ا
        keys.onKey(com.jalroza.rawanyol.keyboard.TBKeyboardManager.KEY_CODE_SHIFT, null);
        assertTrue(((com.jalroza.rawanyol.keyboard.TBKeyboard) kb.getKeyboard()).isShiftedKeyboard());
        keys.onKey(com.jalroza.rawanyol.keyboard.TBKeyboardManager.KEY_CODE_SHIFT, null);
        keys.onKey(com.jalroza.rawanyol.keyboard.TBKeyboardManager.KEY_CODE_EN, null);
        keys.onKey('x', null);
        keys.onKey(com.jalroza.rawanyol.keyboard.TBKeyboardManager.KEY_CODE_DELETE, null);
        keys.onKey(com.jalroza.rawanyol.keyboard.TBKeyboardManager.KEY_CODE_UG, null);
        keys.onKey(1585, null); // ر
        assertEquals("قار", String.valueOf(((SearchView) search.findViewById(R.id.search_input)).getQuery()));
    }
}
