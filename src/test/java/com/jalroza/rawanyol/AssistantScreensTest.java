package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.assistant.MyApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.assistant.ui.AboutActivity;
import com.jalroza.rawanyol.assistant.ui.FloatingWindowGFG;
import com.jalroza.rawanyol.assistant.ui.MainActivity;
import com.jalroza.rawanyol.assistant.ui.MapsDialogFragment;
import com.jalroza.rawanyol.assistant.ui.SearchNearbyActivity;
import com.jalroza.rawanyol.assistant.ui.SuggestAdapter;
import com.jalroza.rawanyol.assistant.ui.UnregWarningDialogFragment;
import com.jalroza.rawanyol.assistant.ui.UtilsActivity;
import com.jalroza.rawanyol.assistant.ui.WebActivity;
import com.jalroza.rawanyol.assistant.ui.main.DownloaderFragment;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.common.Srv;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.suggest.SearchSuggestItem;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The assistant's home, floating guide, about, web page, nearby via other map apps and voice to text. */
@RunWith(AppTestRunner.class)
public class AssistantScreensTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /** The map's bridge opens the assistant's help page; that page's own bridge opens the assistant's home. */
    private MainActivity home() throws Exception {
        MapActivity map = AppFlow.mapLoggedIn();
        new com.jalroza.rawanyol.util.server.JsInterface(map).goToAct("raHelp");
        WebActivity web = AppFlow.next(app, WebActivity.class);
        android.webkit.WebView page = AppFlow.page(web);
        assertEquals(Srv.srvRoute("assistant/help"), shadowOf(page).getLastLoadedUrl());
        ((com.jalroza.rawanyol.common.JsInterface) shadowOf(page).getJavascriptInterface("qtry")).goToAct("main");
        return AppFlow.next(app, MainActivity.class);
    }

    /** The home when the server's answer asks for the downloader (which logs the device in once storage is granted). */
    private MainActivity downloaderHome() throws Exception {
        Backend.offerDownloader = true;
        try {
            MainActivity home = home();
            AppFlow.waitFor(() -> AppFlow.fragment(home, DownloaderFragment.class) != null, 10000);
            AppFlow.waitFor(() -> MyApplication.getStatic().isAssistantLoggedIn(), 10000);
            return home;
        } finally {
            Backend.offerDownloader = false;
        }
    }

    @Test
    public void homeAnswerPicksTheDownloaderAndTheGuideFloatsOverOtherApps() throws Exception {
        MainActivity home = downloaderHome();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("downloader_flag", false));
        // no overlay permission: the dialog leads to the system's overlay setting, no service
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(app).clearStartedServices();
        AppFlow.click(home, R.id.toolbar_tab_float);
        AlertDialog ask = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());
        // granted: the guide service starts and the home closes; the service's window floats over other apps
        ShadowSettings.setCanDrawOverlays(true);
        AppFlow.click(home, R.id.toolbar_tab_float);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingWindowGFG.class.getName(), started.getComponent().getClassName());
        assertTrue(home.isFinishing());
        ServiceController<FloatingWindowGFG> service = Robolectric.buildService(FloatingWindowGFG.class, started).create();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View floating = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) floating.getLayoutParams()).type);
        // the home opened again while the guide runs stops it, and the window goes with the service
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FloatingWindowGFG.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        home.startActivity(new Intent(home, MainActivity.class));
        AppFlow.next(app, MainActivity.class);
        assertEquals(FloatingWindowGFG.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(windows.getViews().contains(floating));
    }

    @Test
    public void aboutUnregistersTheDevice() throws Exception {
        MainActivity home = downloaderHome();
        int id = MyApplication.getStatic().user.remoteId;
        AppFlow.fragment(home, DownloaderFragment.class).getView().findViewById(R.id.lang).performClick();
        AboutActivity about = AppFlow.next(app, AboutActivity.class);
        AppFlow.click(about, R.id.unreg);
        AppFlow.fragment(about, UnregWarningDialogFragment.class).getDialog().findViewById(R.id.yes).performClick();
        AppFlow.waitFor(about::isFinishing, 10000);
        List<java.util.Map<String, String>> unregs = Backend.reports("unreg");
        assertEquals(String.valueOf(id), unregs.get(unregs.size() - 1).get("u"));
    }

    @Test
    public void nearbyPlacesNearestFirstHandedToAnotherMapApp() throws Exception {
        MapActivity map = AppFlow.mapLoggedIn();
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        android.content.pm.PackageInfo baidu = new android.content.pm.PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        pm.installPackage(baidu);
        SearchNearbyActivity.start(map, "大巴扎", 87.6245, 43.7862);
        SearchNearbyActivity nearby = AppFlow.next(app, SearchNearbyActivity.class);
        ((TextView) nearby.findViewById(R.id.search_input)).setText("大巴扎");
        AppFlow.click(nearby, R.id.search_button);
        RecyclerView list = nearby.findViewById(R.id.list);
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000);
        List<SearchSuggestItem> items = ((SuggestAdapter) list.getAdapter()).getItemList();
        assertEquals("新疆国际大巴扎", items.get(0).getMapPoint().getZh().getName());
        // Amap is not on this device: nothing opens
        mapsFor(nearby, 1).getDialog().findViewById(R.id.amap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        mapsFor(nearby, 1).getDialog().findViewById(R.id.baidumap).performClick();
        Intent baiduMap = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baiduMap.getPackage());
        assertTrue(baiduMap.getDataString(), android.net.Uri.decode(baiduMap.getDataString())
                .contains("latlng:43.788,87.624|name:大巴扎宾馆|addr:天山区解放南路"));
    }

    private static MapsDialogFragment mapsFor(SearchNearbyActivity nearby, int row) {
        AppFlow.layout(nearby);
        ((RecyclerView) nearby.findViewById(R.id.list)).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.title_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppFlow.fragment(nearby, MapsDialogFragment.class);
    }

    @Test
    public void voiceToTextSendsTheRecordingAndKeepsTheTextWhenNothingIsRecognised() throws Exception {
        MapActivity map = AppFlow.mapLoggedIn();
        UtilsActivity.start(map);
        UtilsActivity utils = AppFlow.next(app, UtilsActivity.class);
        View mic = utils.getMicGroup().mic;
        TextView text = utils.findViewById(R.id.asr_text);
        text.setText("before");
        int sent = Backend.reports("asr").size();
        // press: the ding plays (one second), then the recording runs until release
        SearchJobsTest.touch(mic, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Thread.sleep(700);
        SearchJobsTest.touch(mic, MotionEvent.ACTION_UP);
        AppFlow.waitFor(() -> Backend.reports("asr").size() > sent, 10000);
        String wav = Backend.reports("asr").get(sent).get("wav");
        assertTrue(wav, wav.matches("<file \\d+ bytes>") && Integer.parseInt(wav.replaceAll("\\D", "")) > 44);
        // the stand-in recognises nothing: the mic comes back and the text stays
        AppFlow.waitFor(mic::isEnabled, 10000);
        assertEquals("before", text.getText().toString());
    }
}
