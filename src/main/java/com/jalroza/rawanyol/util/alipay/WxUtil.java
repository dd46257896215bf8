/*
 * Static helpers that send WeChat requests: sharing a web page to chat or to the timeline,
 * payment, customer-service chat and launching a mini program. Each helper asks the activity,
 * which must implement WxActivity, for its WxUtil. That instance creates and registers its IWXAPI
 * once, after which the helper builds the matching request and sends it. If the activity does not
 * implement WxActivity, the helper returns without doing anything.
 */
package com.jalroza.rawanyol.util.alipay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.wxapi.Util;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtil {

    private static final String TAG = "WxUtil";
    /**
     * Null until initWx runs, so getApi returns null before then.
     */
    private IWXAPI api;

    /**
     * Calls initWx on every lookup. After the first call, initWx returns early because api is
     * already set.
     */
    public static WxUtil getWxUtil(Activity activity) {
        if (!(activity instanceof WxActivity)) return null;

        WxUtil wxUtil = ((WxActivity)activity).getWxUtil();
        wxUtil.initWx(activity);
        return wxUtil;
    }

    public static String buildTransaction(final String type) {
        // Gives a time-based transaction id, for example "webpage1700000000000". A null type
        // yields the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /** 微信分享web页面到聊天界面 */
    public static void shareWebToWxChat(Activity activity, String webpageUrl, String title, String description, int thumbRid) {
        WxUtil wxUtil = getWxUtil(activity);
        if (wxUtil == null) return;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = getWebMessage(activity, webpageUrl, title, description, thumbRid);
        // The same message goes to a chat session here, and to the timeline in
        // shareWebToWxTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxUtil.getApi().sendReq(req);
    }

    /** 微信分享web页面到朋友圈 */
    public static void shareWebToWxTimeline(BaseCompatActivity activity, String webpageUrl, String title, String description, int thumbRid) {
        WxUtil wxUtil = getWxUtil(activity);
        if (wxUtil == null) return;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = getWebMessage(activity, webpageUrl, title, description, thumbRid);
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxUtil.getApi().sendReq(req);
    }

    private static WXMediaMessage getWebMessage(Activity activity, String webpageUrl, String title, String description, int thumbRid) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is decoded from a drawable resource id and converted to bytes by the wxapi
        // Util helper.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), thumbRid);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        return msg;
    }

    /** 微信支付 */
    public static void wxpay(Activity activity, String prepayId, String nonceStr, String timeStamp, String sign) {
        WxUtil wxUtil = getWxUtil(activity);
        if (wxUtil == null) return;

        PayReq request = new PayReq();
        request.appId = "YOUR_WX_APP_ID";
        request.partnerId = "YOUR_WX_PARTNER_ID";
        // prepayId, nonceStr, timeStamp and sign are passed through exactly as the caller supplies
        // them.
        request.prepayId= prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr= nonceStr;
        request.timeStamp= timeStamp;
        request.sign = sign;
        wxUtil.getApi().sendReq(request);
    }

    /** 微信客服 */
    public static void wecom(Activity activity, String url) {
        WxUtil wxUtil = getWxUtil(activity);
        if (wxUtil == null) return;

        IWXAPI api = wxUtil.getApi();
        // The request is sent only when the installed WeChat reports at least this supported API
        // level. Otherwise the call silently does nothing.
        if (api.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_WECOM_CORP_ID";
            req.url = url;
            api.sendReq(req);
        }
    }

    public void initWx(Activity activity) {
        // Keeps creation and registration to once per WxUtil instance.
        if (api != null) return;

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
    	api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);

		// 将该app注册到微信
    	api.registerApp("YOUR_WX_APP_ID");
    }

    public IWXAPI getApi() {
        return api;
    }

    public static void launchMini(Activity activity, String userName, String path, int type) {
        WxUtil wxUtil = getWxUtil(activity);
        if (wxUtil == null) return;

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // The type chooses which release of the mini program opens, and is passed through
        // unchanged.
        req.miniprogramType = type;// 可选打开 开发版，体验版和正式版
        wxUtil.getApi().sendReq(req);
    }
}
