/*
 * Shows a non-cancelable two-button message dialog whose title, message and button labels travel
 * in the fragment arguments. newInstance packs the four strings, onCreate reads them back into
 * fields, and onCreateDialog inflates the layout, applies the app font and routes both buttons to
 * onClick. A click runs the matching listener, if one is set, and then dismisses the dialog. The
 * listeners are plain fields, not arguments, so a fragment the system recreates has none.
 */
package com.jalroza.rawanyol.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.ui.LauncherActivity;

public class MsgDialogFragment extends DialogFragment implements View.OnClickListener{
    public static final String TAG = MsgDialogFragment.class.getSimpleName();

    private static final String PARAM_TITLE = "title";
    private static final String PARAM_MSG = "msg";
    private static final String PARAM_OK = "ok";
    private static final String PARAM_NO = "no";

    private String mTitle, mMsg, mOk, mNo;
    private View.OnClickListener mOkListener, mNoListener;

    /**
     * The framework recreates fragments through this public no-argument constructor, which is why
     * the strings go through arguments.
     */
    public MsgDialogFragment() {

    }

    public static MsgDialogFragment newInstance(String title, String msg, String ok, String no) {
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_MSG, msg);
        args.putString(PARAM_OK, ok);
        args.putString(PARAM_NO, no);

        MsgDialogFragment fragment = new MsgDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newInstance; a fragment built with the bare constructor has no
        // arguments here.
        Bundle args = getArguments();
        mTitle = args.getString(PARAM_TITLE);
        mMsg = args.getString(PARAM_MSG);
        mOk = args.getString(PARAM_OK);
        mNo = args.getString(PARAM_NO);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View dialogView = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_msg, null, false);

        // The font is applied to every view in the inflated tree before the texts are set.
        Font.get(this.getActivity()).setFontRecursive((ViewGroup) dialogView);

        TextView title = dialogView.findViewById(R.id.title);
        TextView msg = dialogView.findViewById(R.id.msg);
        TextView ok = dialogView.findViewById(R.id.ok);
        TextView no = dialogView.findViewById(R.id.no);

        title.setText(mTitle);
        msg.setText(mMsg);
        ok.setText(mOk);
        no.setText(mNo);

        ok.setOnClickListener(this);
        no.setOnClickListener(this);

        AlertDialog dialog = new AlertDialog.Builder(this.getActivity())
                .setTitle("")
                .setView(dialogView)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // DialogFragment applies its own cancelable flag to the dialog, so it is cleared here as
        // well as on the dialog.
        this.setCancelable(false);


        return dialog;
    }

    private LauncherActivity getLauncherActivity() {
        return (LauncherActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok) {
            if (mOkListener != null) mOkListener.onClick(v);
        } else if (id == R.id.no) {
            if (mNoListener != null) mNoListener.onClick(v);
        }
        // Dismisses after either button, whether or not a listener was set.
        this.dismiss();
    }


    public void setOkListener(View.OnClickListener okListener) {
        mOkListener = okListener;
    }

    public void setNoListener(View.OnClickListener noListener) {
        mNoListener = noListener;
    }
}
