/*
 * Shows an instruction dialog with a message, an optional image loaded by Glide, and ok/no
 * buttons. The choice is reported as true or false to a Consumer given through setClickListener.
 * The factories pack the message, image resource and tip-only flag into arguments, and onCreate
 * copies them into fields before onCreateDialog builds the view. Clicking a button does not
 * dismiss the dialog; that is left to the listener. The listener lives only in a field, so a
 * fragment recreated by the framework has none until it is set again.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;

public class PermitDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String PARAM_MSG = "msg";
    private static final String PARAM_GIF_RES = "gifRes";
    private static final String PARAM_TIP_ONLY = "tipOnly";
    public static final String TAG = "PermitDialogFragment";

    private String mMsg;
    private int mGifRes;
    private boolean mTipOnly;
    private Consumer<Boolean> mClickListener;
    private View mNo;

    /**
     * With tipOnly false, both buttons are shown and the dialog cannot be cancelled.
     */
    public static PermitDialogFragment newInstance(String msg, int gifRes) {
        return newInstance(msg, gifRes, false);
    }

    public static PermitDialogFragment newInstance(String msg, int gifRes, boolean tipOnly) {
        Bundle args = new Bundle();
        args.putString(PARAM_MSG, msg);
        args.putInt(PARAM_GIF_RES, gifRes);
        args.putBoolean(PARAM_TIP_ONLY, tipOnly);
        PermitDialogFragment fragment = new PermitDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment is not built through newInstance. The fields
        // then keep their defaults: a null message, a gifRes of 0 (no image) and tipOnly false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mMsg = arguments.getString(PARAM_MSG);
            mGifRes = arguments.getInt(PARAM_GIF_RES);
            mTipOnly = arguments.getBoolean(PARAM_TIP_ONLY);
        }
    }

    /**
     * Each call adds a new dialog, even when one is already showing under TAG. The caller attaches
     * setClickListener to the instance this returns.
     */
    public static PermitDialogFragment showFor(AppCompatActivity activity, String msg, int gifRes) {
        PermitDialogFragment permitDialogFragment = newInstance(msg, gifRes);
        FragmentManager fm = activity.getSupportFragmentManager();
        permitDialogFragment.show(fm, TAG);
        return permitDialogFragment;
    }

    public static PermitDialogFragment showFor(AppCompatActivity activity, int gifRes) {
        // Uses the do_as_instructed string as the default message.
        return showFor(activity, activity.getString(R.string.do_as_instructed), gifRes);
    }

    public static PermitDialogFragment showFor(AppCompatActivity activity, String msg,
                                               int gifRes, boolean tipOnly) {
        PermitDialogFragment permitDialogFragment = newInstance(msg, gifRes, tipOnly);
        FragmentManager fm = activity.getSupportFragmentManager();
        permitDialogFragment.show(fm, TAG);
        return permitDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_permit, null, false);
        Font.get(getActivity()).setFontRecursive((ViewGroup) view);
        TextView ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(this);

        mNo = view.findViewById(R.id.no);
        mNo.setOnClickListener(this);

        TextView msg = view.findViewById(R.id.msg);
        msg.setText(mMsg);

        ImageView gif = view.findViewById(R.id.gif);
        // A gifRes of 0 means no image. GONE removes the ImageView from the layout so it leaves no
        // empty space.
        if (mGifRes == 0) {
            gif.setVisibility(View.GONE);
        } else {
            Glide.with(getActivity()).load(mGifRes)
                    .into(gif);
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(view).create();
        // In tip-only mode the dialog stays cancellable, and the back key or an outside tap closes
        // it without calling the listener.
        if (mTipOnly) {
            mNo.setVisibility(View.GONE);
            // The cast requires ok to sit in a LinearLayout. Setting weight 0 and WRAP_CONTENT
            // stops ok stretching into the space left by the hidden no button.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ok.getLayoutParams();
            params.weight = 0f;
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            ok.setLayoutParams(params);
        } else {
            // Cancelling is switched off on both the dialog and the fragment. DialogFragment
            // applies its own cancelable flag to its dialog, which would otherwise override the
            // dialog-level setting.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            setCancelable(false);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Neither branch closes the dialog. With no listener set, both buttons do nothing.
        if (id == R.id.ok) {
            if (mClickListener != null) {
                mClickListener.accept(true);
            }
        } else if (id == R.id.no) {
            if (mClickListener != null) {
                mClickListener.accept(false);
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // After dismissal the fragment no longer references the caller's callback.
        mClickListener = null;
    }

    public void setClickListener(Consumer<Boolean> clickListener) {
        this.mClickListener = clickListener;
    }
}
