/*
 * Lets the user submit an alias for a POI: the dialog shows the POI's nameUg beside an input
 * field, and on submit stores the trimmed text in aliasUg and sends it with
 * ServerAPI.reportBaidupoiUg. The POI lives only in a field set by newInstance, not in the
 * fragment arguments, so a dialog recreated by the system has none and dismisses itself in
 * onCreate. showFor reuses a dialog already registered under TAG before creating a new one.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.server.ReportableBaiduPoi;

public class ReportPoiDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "ReportPoiDialog";

    public static ReportPoiDialog newInstance(ReportableBaiduPoi reportablebaidupoi) {
        ReportPoiDialog reportPoiDialog = new ReportPoiDialog();
        reportPoiDialog.setReportableBaidupoi(reportablebaidupoi);
        return reportPoiDialog;
    }

    /**
     * When a dialog is already registered under TAG, the reportablebaidupoi passed here is ignored
     * and that instance is shown again with its own POI.
     */
    public static void showFor(BaseCompatActivity activity, ReportableBaiduPoi reportablebaidupoi) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ReportPoiDialog reportp = (ReportPoiDialog) fragmentManager.findFragmentByTag(TAG);
        if (null == reportp) {
            reportp = ReportPoiDialog.newInstance(reportablebaidupoi);
        }
        reportp.show(fragmentManager, TAG);
    }

    private ReportableBaiduPoi mReportableBaiduPoi;

    private TextView mUg;
    private EditText mUgEditText;


    private void setReportableBaidupoi(ReportableBaiduPoi reportablebaidupoi) {
        mReportableBaiduPoi = reportablebaidupoi;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system without its POI: there is nothing to report.
        if (mReportableBaiduPoi == null) {
            // Turning off showsDialog before dismiss keeps onCreateDialog, which reads
            // mReportableBaiduPoi, from running.
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_report_poi, null, false);
        Font.get(getActivity()).setFontRecursive((ViewGroup) rootView);

        rootView.findViewById(R.id.submit).setOnClickListener(this);
        rootView.findViewById(com.baidu.navisdk.embed.R.id.close).setOnClickListener(this);
        mUg = rootView.findViewById(R.id.ug);
        mUgEditText = rootView.findViewById(R.id.ugEditText);
        mUg.setText(mReportableBaiduPoi.nameUg);

        mUgEditText.requestFocus();

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(rootView)
                .create();
        return alertDialog;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.submit) {// submit
            // Whitespace-only input trims to empty, so nothing is sent and no thanks is shown, but
            // the dialog still closes.
            String ug = ("" + mUgEditText.getText()).trim();
            if (!TextUtils.isEmpty(ug)) {
                mReportableBaiduPoi.aliasUg = ug;
                ServerAPI.reportBaidupoiUg(mReportableBaiduPoi);
                showToast(getString(R.string.thanks_for_reporting));
            }
            dismiss();
        } else if (id == com.baidu.navisdk.embed.R.id.close) {
            dismiss();
        }
    }

    /**
     * Toasts only through a BaseCompatActivity host; any other host shows nothing.
     */
    private void showToast(String msg) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseCompatActivity) {
            ((BaseCompatActivity) activity).showToast(msg);
        }
    }
}
