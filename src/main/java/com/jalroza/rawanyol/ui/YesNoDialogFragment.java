/*
 * Reusable yes/no dialog. Its title, message and options travel in the fragment's arguments, so a
 * recreated fragment rebuilds the dialog from that Bundle. Both `show` overloads build the
 * fragment through `newInstance` and show it under TAG. onCreateDialog inflates a custom layout
 * into an AlertDialog, applies the app font, optionally hides the No button and sets whether the
 * dialog can be cancelled. Clicks are reported through the public `yesNoListener`. Because that is
 * a plain field and not part of the arguments, the caller sets it on the returned instance.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;

public class YesNoDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = YesNoDialogFragment.class.getSimpleName();
    public static final String KEY_TITLE = "title";
    public static final String KEY_MSG = "msg";
    public static final String KEY_NO_TOUCH_OUTSIDE = "outside";
    public static final String KEY_HIDE_NO_BUTTON = "hideNo";

    /**
     * Set by the caller after `show` returns, and read on each click.
     */
    public YesNoListener yesNoListener;

    public interface YesNoListener {
        void onClicked(boolean yes);
    }

    public static YesNoDialogFragment show(AppCompatActivity activity, String title, String msg, boolean noTouchOutside, boolean hideNo) {
        YesNoDialogFragment df = newInstance(title, msg, noTouchOutside, hideNo);
        // The fragment is returned so the caller can attach `yesNoListener` after showing it.
        df.show(activity.getSupportFragmentManager(), TAG);

        return df;
    }

    public static YesNoDialogFragment show(AppCompatActivity activity, String msg) {
        // Short form for permission prompts: the title comes from request_permission_title,
        // outside taps may cancel, and the No button is shown.
        String title = activity.getString(R.string.request_permission_title);
        return show(activity, title, msg, false, false);
    }

    public static YesNoDialogFragment newInstance(String title, String msg, boolean noTouchOutside, boolean hideNo) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MSG, msg);
        args.putBoolean(KEY_NO_TOUCH_OUTSIDE, noTouchOutside);
        args.putBoolean(KEY_HIDE_NO_BUTTON, hideNo);

        YesNoDialogFragment fragment = new YesNoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog becomes its host through `setView`.
        View dialogRoot = inflater.inflate(R.layout.dialog_yes_no, null, false);
        Bundle bundle = getArguments();

        String title = bundle.getString(KEY_TITLE);
        String msg = bundle.getString(KEY_MSG);
        // Applies the font to every view under the root before the texts are filled in.
        Font.get(getActivity()).setFontRecursive((ViewGroup) dialogRoot);
        ((TextView) dialogRoot.findViewById(androidx.media.R.id.title)).setText(title);
        ((TextView) dialogRoot.findViewById(com.p.indicator.R.id.message)).setText(msg);
        dialogRoot.findViewById(R.id.yes).setOnClickListener(this);
        TextView no = dialogRoot.findViewById(R.id.no);
        // With hideNo set, the No button is removed and gets no click listener, so only Yes can
        // answer.
        if (bundle.getBoolean(KEY_HIDE_NO_BUTTON)) {
            no.setVisibility(View.GONE);
        } else {
            no.setOnClickListener(this);
        }

        // The builder's title is an empty string; the title text is shown through the custom
        // layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("").setView(dialogRoot);
        AlertDialog dialog = builder.create();
        // For example, noTouchOutside = true gives cancelOutside = false. Outside taps, back
        // presses and the fragment's own cancel flag are then all disabled, so the dialog closes
        // only through a button.
        boolean cancelOutside = !bundle.getBoolean(KEY_NO_TOUCH_OUTSIDE);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.setCancelable(cancelOutside);
        setCancelable(cancelOutside);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, a click only closes the dialog.
        if (yesNoListener == null) {
            dismiss();
            return;
        }

        int id = view.getId();
        // Clicks on views other than yes or no are ignored.
        if (id == R.id.yes) {
            // The listener is told the answer before the dialog is dismissed.
            yesNoListener.onClicked(true);
            dismiss();
        } else if (id == R.id.no) {
            yesNoListener.onClicked(false);
            dismiss();
        }
    }
}
