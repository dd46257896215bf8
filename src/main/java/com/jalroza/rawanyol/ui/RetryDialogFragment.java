/*
 * Shows a dialog that back and outside touches cannot close, whose only button calls
 * beginLoginProcess on the hosting MapActivity and then dismisses it. It has to be shown from a
 * MapActivity, because onClick casts the host to that type.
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

public class RetryDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "RetryDialogFragment";

    /**
     * Attaches an empty Bundle; no value is read back from it.
     */
    public static RetryDialogFragment newInstance() {
        Bundle args = new Bundle();
        RetryDialogFragment fragment = new RetryDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_retry, null, false);
        Font.get(getActivity()).setFontRecursive((ViewGroup) rootView);
        rootView.findViewById(R.id.go_button).setOnClickListener(this);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(rootView)
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // The fragment's own flag is set as well, since DialogFragment applies its cancelable
        // setting to the dialog it shows.
        setCancelable(false);
        return alertDialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_button) {
            ((MapActivity) getActivity()).beginLoginProcess();
            dismiss();
        }
    }
}
