/*
 * Receives WeChat Pay results and records the last one in a static error code that other code can
 * query after this activity closes. onCreate and onNewIntent hand the intent to the IWXAPI, which
 * calls onResp. A pay-type response stores its errCode in sErrCode, and the four is... checks
 * compare it with the known states. resetPayState returns it to STATE_RESET, so a later check can
 * tell a new result from none.
 */
package com.jalroza.rawanyol.assistant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalroza.rawanyol.assistant.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    /**
     * No payment result received since the last reset.
     */
    private static final int STATE_RESET = -9;

    /**
     * SUCCESS 0, ERROR -1, CANCEL -2
     */
    private static final int STATE_SUCCESS = BaseResp.ErrCode.ERR_OK;
    private static final int STATE_ERROR = BaseResp.ErrCode.ERR_COMM;
    private static final int STATE_CANCELED = BaseResp.ErrCode.ERR_USER_CANCEL;

    /**
     * Static, so the value outlives the activity. A code outside the four states, such as -3,
     * makes all four checks return false.
     */
    private static int sErrCode = STATE_RESET;

    public static boolean isPaid() {
        return sErrCode == STATE_SUCCESS;
    }

    public static boolean isPayCanceled() {
        return sErrCode == STATE_CANCELED;
    }

    public static boolean isPayError() {
        return sErrCode == STATE_ERROR;
    }

    public static boolean isPayStateReset() {
        return sErrCode == STATE_RESET;
    }

    public static void resetPayState() {
        sErrCode = STATE_RESET;
    }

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
        setIntent(iIntent);
        api.handleIntent(iIntent, this);
    }

    /**
     * Incoming requests are ignored; only responses are handled here.
     */
    @Override
    public void onReq(BaseReq iBaseReq) {
    }

    @Override
    public void onResp(BaseResp iBaseResp) {
        if (iBaseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Responses of other types leave the stored code unchanged but still close the
            // activity.
            sErrCode = iBaseResp.errCode;
        }
        // Each response gets its own Timer, which runs on a background thread, so finish is posted
        // back to the UI thread; cancel stops that thread after its single run.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> finish());
                timer.cancel();
            }
        };
        // Close the activity after one second
        timer.schedule(task, 1000);
    }
}
