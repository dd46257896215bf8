/*
 * Shows a dialog of up to three phone numbers passed in through newInstance, and dials a number
 * when it is tapped. Numbers fill tel1 to tel3 in list order, and any past the third are ignored.
 * Only filled views get the click listener, and onClick hands the view's text to AppUtil.dial.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.common.Font;

import java.util.ArrayList;

public class DialDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = DialDialog.class.getSimpleName();
    private static final String ARG_TELS = "tels";
    private TextView mTel1;
    private TextView mTel2;
    private TextView mTel3;

    public static DialDialog newInstance(ArrayList<String> tels) {

        Bundle args = new Bundle();
        args.putStringArrayList(ARG_TELS, tels);

        DialDialog fragment = new DialDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_dial, null, false);
        // Needs the arguments set by newInstance; a fragment made some other way has none, and
        // this line would fail.
        ArrayList<String> tels = getArguments().getStringArrayList(ARG_TELS);

        Font.get(getActivity()).setFontRecursive((ViewGroup) view);

        mTel1 = view.findViewById(R.id.tel1);
        mTel2 = view.findViewById(R.id.tel2);
        mTel3 = view.findViewById(R.id.tel3);
        // The nested checks fill slots in order. With two numbers, tel1 and tel2 get text and
        // listeners and tel3 is left alone; with an empty list nothing is filled.
        if (tels.size() > 0) {
            mTel1.setText(tels.get(0));
            mTel1.setOnClickListener(this);
            if (tels.size() > 1) {
                mTel2.setText(tels.get(1));
                mTel2.setOnClickListener(this);
                if (tels.size() > 2) {
                    mTel3.setText(tels.get(2));
                    mTel3.setOnClickListener(this);
                }
            }
        }

        return new AlertDialog.Builder(getActivity()).setTitle("").setView(view).create();
    }

    @Override
    public void onClick(View view) {
        String tel = ((TextView) view).getText().toString();
        // A view without text is ignored rather than dialled.
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        AppUtil.dial(getActivity(), tel);
    }
}
