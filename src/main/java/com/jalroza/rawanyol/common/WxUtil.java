/*
 * Sends share, payment and customer-service requests to the installed WeChat app from an Activity.
 * Each static entry point fetches, through getWxUtil, the instance held by a WxActivity, which
 * creates and registers its IWXAPI once via initWx. Activities that are not a WxActivity make
 * these calls return silently. Share requests carry a timestamped transaction id, and every
 * request goes out through sendReq on the shared api.
 */
package com.jalroza.rawanyol.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalroza.rawanyol.assistant.wxapi.Util;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtil {
    private static final String TAG = "WxUtil";
    private IWXAPI api;

    /**
     * Returns null for any other activity; otherwise initialises the shared instance first, so
     * callers can use getApi without a null check.
     */
    public static WxUtil getWxUtil(Activity activity) {
        if (activity instanceof WxActivity) {
            WxUtil wxUtil = ((WxActivity)activity).getWxUtil();
            wxUtil.initWx(activity);
            return wxUtil;
        }else {
        	return null;	
        }
    }
    
    /**
     * For example, type "webpage" at 1234 ms gives "webpage1234", while a null type gives just
     * "1234".
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    public static void shareWebToWxChat(Activity activity , String webpageUrl,String title,String desc,int imgResourceId){
    	WxUtil wxUtil = WxUtil.getWxUtil(activity);
    	if (wxUtil == null) {
    		return;	
    	}
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = getWebMessage(activity,webpageUrl,title,desc,imgResourceId);
        // Session scene sends to a single chat, unlike the timeline scene used by
        // shareWebToWxTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxUtil.getApi().sendReq(req);
    }
    
    public static void shareWebToWxTimeline(Activity activity , String webpageUrl,String title,String desc,int imgResourceId){
    	WxUtil wxUtil = WxUtil.getWxUtil(activity);
    	if (wxUtil == null) {
    		return;	
    	}
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = getWebMessage(activity,webpageUrl,title,desc,imgResourceId);
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxUtil.getApi().sendReq(req);
    }
    
    private static WXMediaMessage getWebMessage(Activity activity , String webpageUrl,String title,String desc,int imgResourceId) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title =title;
        msg.description = desc;
        
        // The thumbnail comes from a drawable resource id, so the id must refer to a decodable
        // image in this app's resources.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), imgResourceId);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        return msg;
    }
    
    public static void  wxpay(Activity activity,String prepayId,String nonceStr,String timeStamp,String sign){
    	
    	WxUtil wxUtil = WxUtil.getWxUtil(activity);
    	if (wxUtil == null) {
    		return;	
    	}
    	PayReq req = new PayReq();
    	req.appId = "YOUR_WX_APP_ID";//获取apppId
        req.prepayId = prepayId;//预支付订单
        req.nonceStr = nonceStr;//随机字符串
        req.timeStamp =timeStamp;//时间戳
        // The package value is a constant rather than a parameter; only the order-specific fields
        // come from the caller.
        req.packageValue = "Sign=WXPay";
        req.sign =sign;//签名
        wxUtil.getApi().sendReq(req);
    }
    
    public static void wecom(Activity activity,String url){
    	WxUtil wxUtil = WxUtil.getWxUtil(activity);
    	if (wxUtil == null) {
    		return;	
    	}
    	IWXAPI api = wxUtil.getApi();
    	int sdkVersion = api.getWXAppSupportAPI();
    	// 微信版本需支持企业微信客服
    	if (sdkVersion >= 671090490) {
    		WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_WX_CORP_ID"; // 企业ID
            req.url = url;
            api.sendReq(req);
        }
    	
    }
 
	public void initWx(Activity activity) {
		// This guard limits creation and registration to one time per instance, so repeated
		// getWxUtil calls reuse the same api.
		if (api != null) {
			return;
		}
		api = WXAPIFactory.createWXAPI(activity,"YOUR_WX_APP_ID",false);
		api.registerApp("YOUR_WX_APP_ID");
	}

    public IWXAPI getApi() {
        return api;
    }
    
    
}
