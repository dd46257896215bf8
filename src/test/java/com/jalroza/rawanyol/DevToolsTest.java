package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.tts.FileMap;
import com.jalroza.rawanyol.ui.AsrTplActivity;
import com.jalroza.rawanyol.ui.DevActivity;
import com.jalroza.rawanyol.ui.LonlatActivity;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.ui.SearchTplActivity;
import com.jalroza.rawanyol.ui.SqlActivity;
import com.jalroza.rawanyol.ui.TrActivity;
import com.jalroza.rawanyol.ui.TtsDemoActivity;
import com.jalroza.rawanyol.ui.WebActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Developer tools: seven taps on Me for the backend's developer (phone 19900000001), each tool on typed input. */
@RunWith(AppTestRunner.class)
public class DevToolsTest {
    private final Application app = ApplicationProvider.getApplicationContext();


    private MeActivity me(MapActivity map) throws InterruptedException {
        AppFlow.click(map, R.id.me);
        return AppFlow.next(app, MeActivity.class);
    }

    private DevActivity dev() throws InterruptedException {
        MapActivity map = AppFlow.mapLoggedIn(Long.parseLong(Backend.DEV_TEL));
        MeActivity me = me(map);
        View activator = me.findViewById(R.id.dev_activator);
        assertEquals(View.VISIBLE, activator.getVisibility());
        for (int i = 0; i < 7; i++) activator.performClick();
        return AppFlow.next(app, DevActivity.class);
    }

    private <T extends Activity> T open(DevActivity dev, int button, Class<T> cls) throws InterruptedException {
        AppFlow.click(dev, button);
        return AppFlow.next(app, cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    @Test
    public void normalUserNeverReachesDevTools() throws Exception {
        MeActivity me = me(AppFlow.mapLoggedIn());
        View activator = me.findViewById(R.id.dev_activator);
        assertTrue(activator.getVisibility() != View.VISIBLE);
        for (int i = 0; i < 7; i++) activator.performClick();
        assertNull(AppFlow.follow(app, 1000));
        // started directly, it refuses
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        assertTrue(dev.isFinishing());
    }

    @Test
    public void developerOpensDevToolsWithDebugInfoAndTestPage() throws Exception {
        DevActivity dev = dev();
        assertTrue(text(dev, R.id.db_info).contains(Backend.DEV_TEL));
        WebActivity web = open(dev, R.id.btnDevWeb, WebActivity.class);
        WebView view = AppFlow.page(web);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("r=dev/test"));
        assertTrue(shadowOf(view).getJavascriptInterface("qtry") != null);
    }

    @Test
    public void sqlRunsOnTheOfflineDatabase() throws Exception {
        SqlActivity sql = open(dev(), R.id.demoSql, SqlActivity.class);
        type(sql, R.id.txtSql, "select count(*) as n from latest");
        AppFlow.click(sql, R.id.btnGo);
        assertEquals("n\n1\n", text(sql, R.id.message));
    }

    @Test
    public void lonlatsAreFetchedConvertedAndSentBack() throws Exception {
        LonlatActivity ll = open(dev(), R.id.btnLonLat, LonlatActivity.class);
        int before = Backend.reports("updatelonlats").size();
        AppFlow.click(ll, R.id.btnGo);
        AppFlow.waitFor(() -> Backend.reports("updatelonlats").size() > before, 10000);
        String sent = Backend.reports("updatelonlats").get(before).get("lonlats");
        assertTrue(sent, sent.contains("\"id\":1") && !sent.contains("87.6168,"));
        assertTrue(text(ll, R.id.message).contains("updated 3. total 3"));
    }

    @Test
    public void translatorTemplatesTranslateTypedText() throws Exception {
        TrActivity tr = open(dev(), R.id.btnDevTr, TrActivity.class);
        AppFlow.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) tr.findViewById(R.id.trs)).getAdapter().getItemCount() == 3, 10000);
        type(tr, R.id.txt, "沿友好南路行驶3公里");
        AppFlow.click(tr, R.id.btnGo);
        assertTrue(text(tr, R.id.message), text(tr, R.id.message).contains("بويلاپ 3 كىلومېتىر"));
    }

    @Test
    public void voiceTemplatesRewriteTypedText() throws Exception {
        AsrTplActivity asr = open(dev(), R.id.btnDevAsrTpl, AsrTplActivity.class);
        AppFlow.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) asr.findViewById(R.id.trs)).getAdapter().getItemCount() == 2, 10000);
        type(asr, R.id.txt, "دورىخانىنى ئىزدە");
        AppFlow.click(asr, R.id.btnGo);
        assertTrue(text(asr, R.id.message), text(asr, R.id.message).startsWith("دورىخانىنى ئىزدە\nدورىخانى\n"));
    }

    @Test
    public void searchTemplatesRewriteTypedText() throws Exception {
        SearchTplActivity s = open(dev(), R.id.btnDevSearchTpl, SearchTplActivity.class);
        AppFlow.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) s.findViewById(R.id.trs)).getAdapter().getItemCount() == 2, 10000);
        type(s, R.id.txt, "چوڭ بازار قەيەردە");
        AppFlow.click(s, R.id.btnGo);
        assertTrue(text(s, R.id.message), text(s, R.id.message).startsWith("چوڭ بازار قەيەردە\nچوڭ بازار\n"));
    }

    @Test
    public void ttsDemoPlaysTypedText() throws Exception {
        TtsDemoActivity tts = open(dev(), R.id.demoTts, TtsDemoActivity.class);
        type(tts, R.id.ttsText, "前方路口左转");
        AppFlow.click(tts, R.id.buttonWav);
        assertEquals(3, FileMap.sRows.size());
        assertTrue(FileMap.sNotFoundPartList.isEmpty());
        assertFalse(FileMap.sRows.get(2).fileName.isEmpty());
    }
}
