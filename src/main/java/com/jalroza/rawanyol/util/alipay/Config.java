/*
 * Runs an Alipay payment on a worker thread and reports the result through a Handler bound to an
 * activity. payV2 starts a thread that calls the SDK's PayTask.payV2 and sends the result map back
 * as a SDK_PAY_FLAG message. handleMessage wraps that map in PayResult, shows a dialog and, when
 * the activity implements PayableActivity, calls its success or failure callback. Auth-result
 * messages only show a dialog.
 */
package com.jalroza.rawanyol.util.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.jalroza.rawanyol.assistant.R;

import java.util.Map;

public class Config {

    public static final String APPID = "YOUR_ALIPAY_APPID";

    /**
     * Values of Message.what that tell handleMessage whether msg.obj holds a pay result or an auth
     * result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Built with Handler's no-argument constructor, so it is bound to the Looper of the creating
     * thread. Messages, and the dialogs they show, are handled there.
     */
    public static class PayHandler extends Handler {

        private static final String TAG = "PayHandler";

        final Activity mActivity;

        public PayHandler(Activity activity) {
            mActivity = activity;
        }

        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showAlert(mActivity, mActivity.getString(R.string.pay_success));
                        if(mActivity instanceof PayableActivity){
                            ((PayableActivity) mActivity).onAliPaySuccess();
                        }
                    } else {
                        showAlert(mActivity, mActivity.getString(R.string.pay_failed) + "\n" + resultStatus);
                        if(mActivity instanceof PayableActivity){
                            ((PayableActivity) mActivity).onAliPayFail();
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(mActivity,
                                mActivity.getString(R.string.auth_success) + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(mActivity,
                                mActivity.getString(R.string.auth_failed) + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        private static void showAlert(Context context, String info) {
            showAlert(context, info, null);
        }

        /**
         * onDismiss may be null, in which case dismissing does nothing extra.
         */
        private static void showAlert(Context context, String info, DialogInterface.OnDismissListener onDismiss) {
            new AlertDialog.Builder(context)
                    .setMessage(info)
                    .setPositiveButton(R.string.confirm, null)
                    .setOnDismissListener(onDismiss)
                    .show();
        }

        private static void showToast(Context context, String msg) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }

        /**
         * 支付宝支付
         */
        public void payV2(String orderInfo) {
            // 必须异步调用
            Runnable payRunnable = () -> {
                // PayTask.payV2 blocks until the payment flow finishes, so it runs here on a new
                // thread rather than on the handler's thread.
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result map back to the handler's thread, where handleMessage can show
                // UI.
                sendMessage(msg);
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();

        }
    }
}
