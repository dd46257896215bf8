package com.jalroza.rawanyol.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

/**
 * Transparent screen that asks the system for the screen capture permission and reports the
 * answer to the ScreenCallBack given to Init. isInit stays true once the user has allowed it.
 */
public class ScreenActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    public static boolean isInit;

    private static ScreenCallBack sCallBack;

    public interface ScreenCallBack {
        void Success();

        void Failed();
    }

    public static void Init(Context context, ScreenCallBack callBack) {
        sCallBack = callBack;
        context.startActivity(new Intent(context, ScreenActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the system's request is still open, so it is not asked again.
        if (savedInstanceState == null) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isInit = resultCode == RESULT_OK;
        ScreenCallBack callBack = sCallBack;
        sCallBack = null;
        if (callBack != null) {
            if (isInit) {
                callBack.Success();
            } else {
                callBack.Failed();
            }
        }
        finish();
    }
}
