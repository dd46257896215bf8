package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.AboutActivity;
import com.jalroza.rawanyol.ui.FeedbackActivity;
import com.jalroza.rawanyol.ui.LineActivity;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.ui.PoiDetailActivity;
import com.jalroza.rawanyol.ui.RateActivity;
import com.jalroza.rawanyol.ui.ShareAppActivity;
import com.jalroza.rawanyol.ui.VipActivity;
import com.jalroza.rawanyol.ui.WebActivity;
import com.jalroza.rawanyol.util.server.JsInterface;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The web pages from Me with the JS bridge "qtry", its methods called as a page calls them. */
@RunWith(AppTestRunner.class)
public class WebPagesTest {
    private final Application app = ApplicationProvider.getApplicationContext();


    private <T extends Activity> T fromMe(int button, Class<T> cls) throws InterruptedException {
        MapActivity map = AppFlow.mapLoggedIn();
        AppFlow.click(map, R.id.me);
        MeActivity me = AppFlow.next(app, MeActivity.class);
        AppFlow.click(me, button);
        return AppFlow.next(app, cls);
    }

    private static String url(Activity a) throws InterruptedException {
        return shadowOf(AppFlow.page(a)).getLastLoadedUrl();
    }

    @Test
    public void aboutPageAndItsPrivacyPage() throws Exception {
        AboutActivity about = fromMe(R.id.about, AboutActivity.class);
        assertTrue(url(about), url(about).startsWith(Backend.baseUrl()) && url(about).contains("r=static/about"));
        assertNotNull(AppFlow.bridge(about));
        AppFlow.click(about, R.id.privacy);
        WebActivity privacy = AppFlow.next(app, WebActivity.class);
        assertTrue(url(privacy), url(privacy).contains("r=static/privacy"));
        assertNotNull(AppFlow.bridge(privacy));
    }

    @Test
    public void feedbackPageTalksThroughTheBridge() throws Exception {
        FeedbackActivity feedback = fromMe(R.id.feedback, FeedbackActivity.class);
        assertTrue(url(feedback), url(feedback).contains("r=me/feedback"));
        JsInterface qtry = AppFlow.bridge(feedback);
        qtry.toast("sent");
        AppFlow.waitFor(() -> "sent".equals(ShadowToast.getTextOfLatestToast()), 2000);
        qtry.gotoAddCs();
        WebActivity contact = AppFlow.next(app, WebActivity.class);
        assertTrue(url(contact), url(contact).contains("r=me/addcs"));
    }

    @Test
    public void shareAppPageHandsWeChatTheLink() throws Exception {
        ShareAppActivity share = fromMe(R.id.share_app, ShareAppActivity.class);
        assertTrue(url(share), url(share).contains("r=me/shareapp"));
        List<BaseReq> wechat = ShareTest.toWeChat(share);
        AppFlow.bridge(share).shareWebToWxTimeline("RawanYol", "Uyghur maps", "https://app.example/d");
        SendMessageToWX.Req req = (SendMessageToWX.Req) wechat.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("https://app.example/d", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("RawanYol", req.message.title);
        assertEquals("Uyghur maps", req.message.description);
    }

    @Test
    public void ratingIsSentToTheServer() throws Exception {
        AppFlow.mapLoggedIn();
        RateActivity rate = org.robolectric.Robolectric.buildActivity(RateActivity.class).setup().get();
        assertTrue(url(rate), url(rate).contains("r=me/donate&isVip=0"));
        int before = Backend.reports("rate").size();
        AppFlow.click(rate, R.id.rate_great);
        AppFlow.waitFor(() -> Backend.reports("rate").size() > before, 5000);
        assertEquals(String.valueOf(MapApplication.getStatic().user.remoteId), Backend.reports("rate").get(before).get("u"));
    }

    @Test
    public void mePageBridgeGoesToPlacesRoutesAndPayment() throws Exception {
        MapActivity map = AppFlow.mapLoggedIn();
        AppFlow.click(map, R.id.me);
        MeActivity me = AppFlow.next(app, MeActivity.class);
        JsInterface qtry = AppFlow.bridge(me);
        qtry.gotoPoiDetail("خەلق مەيدانى", "人民广场", "87.6275", "43.7935");
        PoiDetailActivity detail = AppFlow.next(app, PoiDetailActivity.class);
        assertEquals("人民广场", MapPoint.get(detail.getIntent(), "currentTarget").getZh().getName());
        qtry.gotoLine("{\"nameZh\":\"红山公园\",\"lat\":43.8105,\"lon\":87.6064}", "{\"nameZh\":\"人民广场\",\"lat\":43.7935,\"lon\":87.6275}");
        LineActivity line = AppFlow.next(app, LineActivity.class);
        assertEquals("红山公园", MapPoint.get(line.getIntent(), "-from").getZh().getName());
        qtry.goToAct("vip");
        VipActivity vip = AppFlow.next(app, VipActivity.class);
        assertTrue(url(vip), url(vip).contains("r=me/vip"));
        List<BaseReq> wechat = ShareTest.toWeChat(vip);
        // the page hands over the server's prepay id, nonce, order number and signature in that order
        AppFlow.bridge(vip).paywx("wx-prepay-1", "nonce1", "7", "sign1");
        PayReq pay = (PayReq) wechat.get(0);
        assertEquals("wx-prepay-1", pay.prepayId);
        assertEquals("1234567897", pay.timeStamp);
        AppFlow.bridge(vip).payali("order");
        AppFlow.waitFor(() -> "payFailed('ali')".equals(shadowOf(AppFlow.findWebView(vip)).getLastEvaluatedJavascript()), 5000);
        assertTrue(!MapApplication.getStatic().isVip());
    }
}
