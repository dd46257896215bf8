/*
 * Runs a modal warm-up before cruise. After a delay, or at once, it plans a route between two
 * fixed points, runs route guidance for a short time, then calls the host MapActivity's
 * startCruise. Route-plan messages come to a main-looper handler, and the success message calls
 * goNavi. The first guide update starts a one-second ticker that advances the bar five times and
 * then stops guidance. The guide-end callback waits 3 s, pauses and stops the manager, waits 3 s
 * more, then calls callStart. On a failed plan or a failed guide start, it shows a message, starts
 * TTS and dismisses. Dismissal nulls the guide manager, which pending timer tasks check before
 * they act.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.Schedule;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CruiseDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = CruiseDialogFragment.class.getSimpleName();

    private static final String PARAM_NOW = "now";

    private TextView mLog;
    private ProgressBar mProgress;
    private View mButtons;
    /**
     * Read from the arguments; true runs the route plan at once instead of after the 3000 ms
     * delay.
     */
    private boolean mNow;
    /**
     * Wraps begin(). Created in onCreateDialog; destroy is called on dismiss and by the stop
     * button.
     */
    private Schedule mAutoRouteSchedule;

    public static CruiseDialogFragment newInstance(boolean now) {
        Bundle args = new Bundle();
        args.putBoolean(PARAM_NOW, now);
        CruiseDialogFragment fragment = new CruiseDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CruiseDialogFragment showFor(AppCompatActivity parent, boolean now) {
        CruiseDialogFragment cruiseFragment = CruiseDialogFragment.newInstance(now);
        cruiseFragment.show(parent.getSupportFragmentManager(), TAG);
        return cruiseFragment;
    }

    /**
     * Called from timer threads, so the bar update is posted to the UI thread. It is dropped when
     * the fragment has no activity.
     */
    final void progress(int value) {
        Activity ui = getActivity();
        if (ui == null) {
            return;
        }
        ui.runOnUiThread(() -> {
            mProgress.setProgress(value);
        });
    }

    /**
     * Nulled in onDismiss. Timer tasks copy it to a local and skip their work when it is null, so
     * late callbacks after dismissal don't call the SDK.
     */
    IBNRouteGuideManager mRouteGuideManager;

    private void goNavi() {
        Bundle params = new Bundle();
        params.putBoolean("is_support_full_screen", false);// 设置诱导界面是否支持全屏

        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        BNGuideConfig bnGuideConfig = new BNGuideConfig.Builder().params(params).build();
        mRouteGuideManager.setNaviListener(new IBNaviListener() {

            // Per-listener state. tickTimer also works as a run-once guard, so later guide updates
            // return without starting more timers.
            int updateCount;
            Timer tickTimer;

            @Override
            public void onGuideInfoUpdate(BNaviInfo naviInfo) {
                super.onGuideInfoUpdate(naviInfo);
                if (tickTimer != null) {
                    return;
                }

                tickTimer = new Timer();
                tickTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        updateCount++;
                        // Ticks 1 to 5 give 49, 58, 67, 76 and 85. The first tick comes 1 s after
                        // the first guide update and the fifth at 5 s.
                        progress(40 + updateCount * 9);
                        // After the fifth tick the ticker cancels itself and stops navigation on
                        // the UI thread. The flow goes on only when the SDK calls onNaviGuideEnd.
                        if (updateCount == 5) {
                            tickTimer.cancel();
                            IBNRouteGuideManager manager = mRouteGuideManager;
                            Activity ui = getActivity();
                            if (manager != null && ui != null) {
                                ui.runOnUiThread(() -> manager.stopNavi());
                            }
                        }
                    }
                }, 1000, 1000);
            }

            @Override
            public void onNaviGuideEnd() {
                // Two chained 3000 ms delays, each on a new Timer: wait, set 80 and pause then
                // stop the manager on the UI thread, wait again, then callStart.
                new java.util.Timer().schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                IBNRouteGuideManager manager = mRouteGuideManager;
                                Activity ui = getActivity();
                                if (manager == null || ui == null) {
                                    return;
                                }
                                // 80 is below the 85 the ticker reached, so the bar steps back a
                                // little here.
                                progress(80);
                                ui.runOnUiThread(() -> {
                                    manager.onPause();
                                    manager.onStop();

                                    new java.util.Timer().schedule(
                                            new TimerTask() {
                                                @Override
                                                public void run() {
                                                    callStart();
                                                }
                                            },
                                            3000);


                                });
                            }
                        },
                        3000);


            }


        });

        // Any exception from onCreate takes the failure path, and onStart and onResume are skipped.
        try {
            mRouteGuideManager.onCreate(getActivity(), bnGuideConfig);
        } catch (Exception e) {
            cruiseFailed();
            return;
        }
        // Follows the activity order: create, then start, then resume.
        mRouteGuideManager.onStart();
        mRouteGuideManager.onResume();

    }

    final void callStart() {
        progress(90);
        Activity ui = getActivity();
        if (ui == null) {
            return;
        }
        // Last step on the UI thread: start TTS, then hand off to the host. The cast requires the
        // host to be a MapActivity.
        ui.runOnUiThread(() -> startCruise());
    }

    private void startCruise() {
        initTts();
        ((MapActivity) getActivity()).startCruise();
    }

    /**
     * Like show, but it also raises a toast. Both append to the log view only once the dialog's
     * views exist.
     */
    private void toast(String message) {
        BaseCompatActivity ui = (BaseCompatActivity) getActivity();
        ui.runOnUiThread(() -> {
            ui.showToast(message);
            if (mLog != null) {
                mLog.append(message + "\n");
            }
        });
    }

    private void show(String message) {
        BaseCompatActivity ui = (BaseCompatActivity) getActivity();
        ui.runOnUiThread(() -> {
            if (mLog != null) {
                mLog.append(message + "\n");
            }
        });
    }

    private void dismissOnUi() {
        getActivity().runOnUiThread(() -> {
            dismiss();
        });
    }

    /**
     * Starts TTS here too, as the success path does, then appends the failure text and closes the
     * dialog.
     */
    private void cruiseFailed() {
        initTts();
        show(getString(R.string.cruise_failed));
        dismissOnUi();
    }

    private void initTts() {
        MapApplication.getStatic().initTTS();
    }

    //
    //   路线规划
    //

    private void planRoute() {
        // With cruise already running there is nothing to plan, so the dialog just closes.
        if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
            dismissOnUi();
            return;
        }

        // Empties the application's TTS messages before each new plan.
        clearTts();

        ArrayList<BNRoutePlanNode> nodeList = new ArrayList<>();
        nodeList.add(BDConverter.toBNRoutePlanNode(MapPoint.newDaBaza()));
        nodeList.add(BDConverter.toBNRoutePlanNode(MapPoint.newSantunbei()));
        // The first node is the start and the second the destination. Planning messages arrive on
        // the handler below.
        BaiduNaviManagerFactory.getRoutePlanManager().routePlan(nodeList, 1, null, handler);

    }

    // 处理路线规划过程中的消息
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 1002 starts guidance and 1003 takes the failure path; 1000 and 8000 only move the
            // bar, and other codes are ignored.
            switch (msg.what) {
                case 1000:
                    progress(13);
                    break;
                case 1002:
                    progress(33);
                    goNavi();
                    break;
                case 1003:
                    String failed = getString(R.string.routing_failed);
                    show(failed);
                    cruiseFailed();
                    break;
                case 8000:
                    progress(40);
                    break;
            }
        }
    };


    private void clearTts() {
        MapApplication.getStatic().clearTts();
    }

    //
    //   Override
    //


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays false when the fragment was created without arguments.
        if (getArguments() != null) {
            mNow = getArguments().getBoolean(PARAM_NOW);
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_cruise, null, false);

        mLog = view.findViewById(R.id.log);
        mButtons = view.findViewById(R.id.buttons);
        mProgress = view.findViewById(com.shuyu.gsyvideoplayer.lib.R.id.progress);

        view.findViewById(R.id.start_now).setOnClickListener(this);
        view.findViewById(com.baidu.navisdk.embed.R.id.stop).setOnClickListener(this);


        Font.get(getActivity()).setFontRecursive((ViewGroup) view);

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("").setView(view)
                .create();
        // The dialog and the fragment are both non-cancellable, so only the buttons or code can
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        setCancelable(false);


        // begin is scheduled 3000 ms ahead; when mNow is set, runNow is called right away.
        mAutoRouteSchedule = new Schedule(() -> begin()).scheduleIfIdle(3000);
        if (mNow) {
            mAutoRouteSchedule.runNow();
        }

        return dialog;
    }

    private void begin() {
        getActivity().runOnUiThread(() -> {
            // begin may run off the UI thread, so the buttons are hidden through runOnUiThread
            // while planRoute runs on the calling thread.
            mButtons.setVisibility(View.GONE);
        });
        planRoute();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Checked on every start: if the SDK is already cruising, the user is told and the dialog
        // closes.
        if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
            toast(getString(R.string.already_cruising));
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Makes pending timer tasks stop at their null checks.
        mRouteGuideManager = null;

        mAutoRouteSchedule.destroy();
    }


    //
    //   Click
    //

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The stop button's id comes from the SDK's resource class. This path destroys the
        // schedule and leaves cancelling to the host, without dismissing here.
        if (id == com.baidu.navisdk.embed.R.id.stop) {
            mAutoRouteSchedule.destroy();
            ((MapActivity) getActivity()).cancelCruise();
            return;
        }


        if (id == R.id.start_now) {
            // Runs begin at once instead of waiting for the delay, and hides the buttons so it
            // isn't triggered twice.
            mAutoRouteSchedule.runNow();
            mButtons.setVisibility(View.GONE);
        }

    }


}
