/*
 * Entry point that the WeChat SDK delivers callbacks to. Both onCreate and onNewIntent hand the
 * current intent to the IWXAPI, which calls onReq or onResp on this activity. A show-message
 * request becomes an intent that opens MainActivity with the message's messageExt as its data URI,
 * and this activity then finishes. Any response simply closes the activity.
 */
package com.jalroza.rawanyol.assistant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.assistant.ui.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle iSavedInstanceState) {
        super.onCreate(iSavedInstanceState);

        setContentView(R.layout.wx_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent iIntent) {
        super.onNewIntent(iIntent);
        // Keeps getIntent in step with the latest delivery when this instance is reused.
        setIntent(iIntent);
        api.handleIntent(iIntent, this);
    }

    @Override
    public void onReq(BaseReq iBaseReq) {
        switch (iBaseReq.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                // Guards the cast: a request with this type code but of another class is ignored.
                if (!(iBaseReq instanceof ShowMessageFromWX.Req)) {
                    break;
                }
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) iBaseReq;
                WXMediaMessage wxMsg = showReq.message;
                // HARD CODE: we used messageExt as page url to open
                String url = wxMsg != null ? wxMsg.messageExt : null;

                Intent intent = new Intent(this, MainActivity.class);
                // With no message or no messageExt the data is null, and MainActivity opens
                // without a page URL.
                intent.setData(url != null ? Uri.parse(url) : null);
                // If MainActivity is already in the task, the activities above it are cleared
                // instead of a new copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onResp(BaseResp iBaseResp) {
        // The response is not inspected; the activity just closes.
        finish();
    }
}
