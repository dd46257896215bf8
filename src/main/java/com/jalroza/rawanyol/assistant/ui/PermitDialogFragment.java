/*
 * Shows a modal dialog with a message and an optional animated image taken from its arguments, and
 * reports the user's choice to a single Consumer as true for ok and false for no. The message and
 * image id travel in the argument bundle, so they survive recreation. The listener is a plain
 * field set after creation and cleared on dismiss. Back presses and outside taps cannot cancel it,
 * and the buttons do not dismiss it, so the caller must dismiss it from the listener.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.common.Font;

public class PermitDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = PermitDialogFragment.class.getSimpleName();
    private static final String PARAM_MSG = "msg";
    private static final String PARAM_GIF_RES = "gifRes";
    private String mMsg;
    private int mGifRes;
    /**
     * Not kept in the bundle. After the fragment is recreated it is null and button taps do
     * nothing.
     */
    private Consumer<Boolean> mClickListener;

    public static PermitDialogFragment newInstance(String msg, int gifRes) {
        Bundle args = new Bundle();
        args.putString(PARAM_MSG, msg);
        args.putInt(PARAM_GIF_RES, gifRes);
        PermitDialogFragment fragment = new PermitDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the message stays null and the image id stays 0, which hides the
        // image.
        if (args != null) {
            mMsg = args.getString(PARAM_MSG);
            mGifRes = args.getInt(PARAM_GIF_RES);
        }
    }

    /**
     * The caller still has to call setClickListener on the returned instance, or taps are ignored.
     */
    public static PermitDialogFragment showFor(AppCompatActivity activity, String msg, int gifRes) {
        final PermitDialogFragment confirm = PermitDialogFragment.newInstance(msg, gifRes);
        confirm.show(activity.getSupportFragmentManager(), TAG);
        return confirm;
    }

    public static PermitDialogFragment showFor(AppCompatActivity activity, int gifRes) {
        return showFor(activity, activity.getString(R.string.do_as_instructed), gifRes);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_permit, null, false);
        // Applies the app font to every view in the inflated tree.
        Font.get(getActivity()).setFontRecursive((ViewGroup) view);
        view.findViewById(R.id.ok).setOnClickListener(this);
        view.findViewById(R.id.no).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.msg)).setText(mMsg);
        ImageView gif = view.findViewById(R.id.gif);
        // An id of 0 means no image. Otherwise Glide loads the resource, which lets a GIF animate.
        if(mGifRes != 0) {
            Glide.with(getActivity()).load(mGifRes).into(gif);
        } else {
            gif.setVisibility(View.GONE);
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(view)
                .create();
        // The dialog flags and the fragment flag together block back presses and outside taps.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Taps only notify the listener. Closing the dialog is left to the caller.
        if(id == R.id.ok && mClickListener != null) {
            mClickListener.accept(true);
        } else if(id == R.id.no && mClickListener != null) {
            mClickListener.accept(false);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the listener drops the caller's lambda, which may hold its activity, and
        // ignores any tap that arrives after dismissal.
        mClickListener = null;
    }

    public void setClickListener(Consumer<Boolean> clickListener) {
        mClickListener = clickListener;
    }
}
