/*
 * Small confirmation dialog that asks whether to open the voice settings screen. The OK button
 * starts `TtsActivity` and closes the dialog, while the No button only closes it. The dialog can
 * also be dismissed with back or by touching outside it.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;

public class TtsDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = TtsDialogFragment.class.getSimpleName();

    public static TtsDialogFragment newInstance() {
        Bundle args = new Bundle();
        TtsDialogFragment fragment = new TtsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_tts, null, false);
        // Applies the app font to every text view in the inflated tree before the dialog is built.
        Font.get(getActivity()).setFontRecursive((ViewGroup) view);

        view.findViewById(R.id.ok).setOnClickListener(this);
        view.findViewById(R.id.no).setOnClickListener(this);

        AlertDialog builder = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(view)
                .create();
        // Both the dialog and the fragment are marked cancelable, so back and outside touches
        // close it.
        builder.setCanceledOnTouchOutside(true);
        builder.setCancelable(true);
        this.setCancelable(true);
        return builder;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();

        if (i == R.id.ok) {
            // The activity is started first, then the dialog dismisses itself.
            TtsActivity.start(getActivity());
            dismiss();
        } else if (i == R.id.no) {
            dismiss();
        }
    }
}
