package com.jalroza.rawanyol.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.AppFlow;
import com.jalroza.rawanyol.AppTestRunner;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.ui.AboutActivity;
import com.jalroza.rawanyol.ui.DevActivity;
import com.jalroza.rawanyol.ui.FavoritesActivity;
import com.jalroza.rawanyol.ui.FeedbackActivity;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.ui.PermitDialogFragment;
import com.jalroza.rawanyol.ui.ShareAppActivity;
import com.jalroza.rawanyol.ui.TtsActivity;
import com.jalroza.rawanyol.ui.UpdateDialogFragment;
import com.jalroza.rawanyol.ui.UpgradeDialogFragment;
import com.jalroza.rawanyol.ui.VipActivity;
import com.jalroza.rawanyol.ui.WebActivity;
import com.jalroza.rawanyol.util.LocaleUtils;
import com.jalroza.rawanyol.util.server.JsInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The Me screen and its menus, VIP purchase ending unpaid, upgrade and data update offers. */
@RunWith(AppTestRunner.class)
public class MeTest {
    private static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    private static MeActivity me(MapActivity map) throws InterruptedException {
        AppFlow.click(map, R.id.me);
        return AppFlow.next(app(), MeActivity.class);
    }

    /** The activity the app asked to start, or null. */
    private static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void meShowsTheUserAndOpensItsMenus() throws Exception {
        long tel = 13922200001L;
        MeActivity me = me(AccountTest.loggedIn(tel));
        assertEquals(Util.maskTel(String.valueOf(tel)), ((TextView) me.findViewById(R.id.tel)).getText().toString());
        assertEquals(me.getString(R.string.not_vip_click_to_be), ((TextView) me.findViewById(R.id.vip_time)).getText().toString());
        assertEquals(View.GONE, me.findViewById(R.id.dev_activator).getVisibility());
        Object[][] menus = {{R.id.fav_label, FavoritesActivity.class}, {R.id.tts, TtsActivity.class},
                {R.id.feedback, FeedbackActivity.class}, {R.id.share_app, ShareAppActivity.class},
                {R.id.about, AboutActivity.class}, {R.id.pay_for_vip, VipActivity.class}, {R.id.help, WebActivity.class}};
        for (Object[] m : menus) {
            started();
            AppFlow.click(me, (Integer) m[0]);
            Intent next = started();
            assertEquals(((Class<?>) m[1]).getName(), next.getComponent().getClassName());
        }
        AppFlow.click(me, R.id.contact);
        Intent contact = started();
        assertEquals(WebActivity.class.getName(), contact.getComponent().getClassName());
        assertTrue(String.valueOf(contact.getExtras().get(MapApplication.EXT_ + "url")).endsWith("me/addcs"));
        AppFlow.click(me, R.id.upgrade);
        AppFlow.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(me.getString(R.string.you_are_up_to_date)), 5000);
        assertNull(AppFlow.fragment(me, UpgradeDialogFragment.class));
        boolean ug = LocaleUtils.isUg(me);
        AppFlow.click(me, ug ? R.id.locale_zh : R.id.locale_ug);
        assertTrue(me.isFinishing());
        assertEquals(!ug, LocaleUtils.isUg(app()));
    }

    @Test
    public void developerEntryTakesSevenTapsForTheDeveloperOnly() throws Exception {
        MeActivity me = me(AccountTest.loggedIn(Long.parseLong(Backend.DEV_TEL)));
        assertEquals(View.VISIBLE, me.findViewById(R.id.dev_activator).getVisibility());
        started();
        for (int i = 0; i < 6; i++) AppFlow.click(me, R.id.dev_activator);
        assertNull(started());
        AppFlow.click(me, R.id.dev_activator);
        assertEquals(DevActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void vipPurchaseEndsUnpaid() throws Exception {
        MapActivity map = AccountTest.loggedIn(13922200002L);
        MeActivity me = me(map);
        AppFlow.click(me, R.id.pay_for_vip);
        VipActivity vip = AppFlow.next(app(), VipActivity.class);
        AppFlow.waitFor(() -> webView(vip.findViewById(R.id.web_container)) != null, 5000);
        WebView page = webView(vip.findViewById(R.id.web_container));
        JsInterface qtry = (JsInterface) shadowOf(page).getJavascriptInterface("qtry");
        // WeChat pay through the real SDK: no WeChat app here, nothing is paid
        qtry.paywx("wxapp", "partner", "1001", "sign");
        assertFalse(vip.getWxUtil().getApi().isWXAppInstalled());
        // Alipay: the stand-in answers cancelled, the page hears of the failure
        qtry.payali("order=1001");
        AppFlow.waitFor(() -> "payFailed('ali')".equals(shadowOf(page).getLastEvaluatedJavascript()), 5000);
        int asked = Backend.log().size();
        qtry.retrieveVip();
        AppFlow.waitFor(() -> Backend.log().subList(asked, Backend.log().size()).stream().anyMatch(l -> l.startsWith("GET api/vip ")), 5000);
        Thread.sleep(300);
        AppFlow.waitFor(() -> true, 10);
        assertFalse(MapApplication.getStatic().isVip());
        assertEquals(View.VISIBLE, map.findViewById(R.id.be_a_vip).getVisibility());
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void upgradeAndDataUpdateAreOfferedWhenTheServerHasNewer() throws Exception {
        Backend.offerNewerData = true;
        try {
            MapActivity map = AccountTest.loggedIn(13922200003L);
            AppFlow.waitFor(() -> AppFlow.fragment(map, UpdateDialogFragment.class) != null, 10000);
            AppFlow.waitFor(() -> MapApplication.database().dictDao().findById(9001) != null, 10000);
            AppFlow.waitFor(() -> AppFlow.fragment(map, UpdateDialogFragment.class) == null, 10000);
            assertNull(AppFlow.fragment(map, UpgradeDialogFragment.class));
        } finally {
            Backend.offerNewerData = false;
        }
        Backend.offerNewerApp = true;
        try {
            MeActivity me = me(AccountTest.ready(AccountTest.restart(app())));
            AppFlow.click(me, R.id.upgrade);
            AppFlow.waitFor(() -> AppFlow.fragment(me, UpgradeDialogFragment.class) != null, 10000);
            // download: the file arrives whole, then the install grant in the system's settings, then the installer
            while (started() != null) ;
            AppFlow.fragment(me, UpgradeDialogFragment.class).getDialog().findViewById(R.id.download).performClick();
            AppFlow.waitFor(() -> AppFlow.fragment(me, PermitDialogFragment.class) != null, 10000);
            assertEquals(me.getLatest().size, me.getLatest().getApkFile().length());
            AppFlow.fragment(me, PermitDialogFragment.class).getDialog().findViewById(R.id.ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent settings = started();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
            shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(me).receiveResult(settings, Activity.RESULT_OK, null);
            assertEquals(Intent.ACTION_INSTALL_PACKAGE, started().getAction());
        } finally {
            Backend.offerNewerApp = false;
        }
    }

    @Test
    public void upgradeIsNotOfferedWhenTheServedFileDiffersFromTheAnnouncedSize() throws Exception {
        MapActivity map = AccountTest.loggedIn(13922200004L);
        Backend.offerNewerApp = true;
        Backend.announceAnotherAppSize = true;
        try {
            MeActivity me = me(map);
            int asked = Backend.log().size();
            AppFlow.click(me, R.id.upgrade);
            // the app asks the server for the file's length; the announced size is one byte off
            AppFlow.waitFor(() -> AppFlow.fragment(me, UpgradeDialogFragment.class) != null
                    || Backend.log().subList(asked, Backend.log().size()).stream().anyMatch(l -> l.startsWith("HEAD /files/")), 10000);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(AppFlow.fragment(me, UpgradeDialogFragment.class));
        } finally {
            Backend.offerNewerApp = false;
            Backend.announceAnotherAppSize = false;
        }
    }
}
