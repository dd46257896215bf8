package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import com.baidu.mapapi.map.MapView;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.HandleShareDialogFragment;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.PoiDetailActivity;
import com.jalroza.rawanyol.ui.ShareDialog;
import com.jalroza.rawanyol.util.alipay.WxActivity;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.jalroza.rawanyol.util.server.Api;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Sharing a place to WeChat (a share on the backend, its link handed to the real SDK) and opening the link. */
@RunWith(AppTestRunner.class)
public class ShareTest {
    private final Application app = ApplicationProvider.getApplicationContext();


    /**
     * What the activity hands WeChat: the requests the app gives the real SDK's API (which finds no
     * WeChat app) are noted on their way in.
     */
    static List<BaseReq> toWeChat(Activity activity) throws Exception {
        WxUtil wx = ((WxActivity) activity).getWxUtil();
        wx.initWx(activity);
        IWXAPI real = wx.getApi();
        List<BaseReq> sent = new CopyOnWriteArrayList<>();
        Field f = WxUtil.class.getDeclaredField("api");
        f.setAccessible(true);
        f.set(wx, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            Object answer = m.invoke(real, args);
            if (m.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            return answer;
        }));
        return sent;
    }

    /** Long-presses the map at its centre and shares the place to a WeChat chat; returns the link WeChat was handed. */
    static String shareFromMap(MapActivity map) throws Exception {
        List<BaseReq> wechat = toWeChat(map);
        AppFlow.layout(map);
        MapView mv = (MapView) find(map.getWindow().getDecorView(), MapView.class);
        float x = mv.getWidth() / 2f, y = mv.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        mv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppFlow.waitFor(() -> {
            MapPoint p = map.getMapFragment().getMarkerMapPoint();
            return p != null && !"_".equals(p.getZh().getName());
        }, 10000);
        AppFlow.click(map, R.id.share);
        DialogFragment d = AppFlow.fragment(map, ShareDialog.class);
        d.getDialog().findViewById(R.id.to_wx_chat).performClick();
        AppFlow.waitFor(() -> !wechat.isEmpty(), 10000);
        // the SDK's call on WeChat's screen, which no app here answers
        android.content.Intent toWx = shadowOf(map.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(toWx), toWx == null || "com.tencent.mm".equals(toWx.getComponent().getPackageName()));
        SendMessageToWX.Req req = (SendMessageToWX.Req) wechat.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        String sent = "";
        for (String l : Backend.log()) if (l.contains(" api/share ")) sent = l;
        assertTrue(sent, sent.contains("toZh=") && sent.contains(map.getMapFragment().getMarkerMapPoint().getZh().getName()));
        assertTrue(link, link.startsWith(Api.getShareUrlPrefix() + "?s="));
        return link;
    }

    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void placeSharedToWeChatOpensFromItsLinkForVipOnly() throws Exception {
        MapActivity map = AppFlow.mapLoggedIn();
        String link = shareFromMap(map);

        MapActivity opened = DeepLinkTest.open(link);
        HandleShareDialogFragment offer = DeepLinkTest.offered(opened);
        offer.getDialog().findViewById(R.id.go_button).performClick();
        assertTrue(offer.isAdded());
        DeepLinkTest.makeVip();
        offer.getDialog().findViewById(R.id.go_button).performClick();
        PoiDetailActivity detail = AppFlow.next(app, PoiDetailActivity.class);
        assertEquals(map.getMapFragment().getMarkerMapPoint().getLat(), MapPoint.get(detail.getIntent(), "currentTarget").getLat(), 1e-6);
    }
}
