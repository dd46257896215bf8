/*
 * Confirmation dialog for logging out. "No" only dismisses it. Logout clears the login through
 * Login, opens MapActivity and finishes the host activity.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.Login;

public class LogoutDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "LogoutDialogFragment";

    /**
     * The arguments bundle is empty; nothing reads it.
     */
    public static LogoutDialogFragment newInstance() {
        Bundle args = new Bundle();

        LogoutDialogFragment fragment = new LogoutDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_logout, null, false);
        Font.get(getActivity()).setFontRecursive((ViewGroup) view);

        view.findViewById(R.id.logout).setOnClickListener(this);
        view.findViewById(R.id.no).setOnClickListener(this);

        return new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(view)
                .create();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.no) {
            dismiss();
        } else if (id == R.id.logout) {
            // MapActivity is started from the host before the host finishes, so getActivity() is
            // still valid for both calls.
            Login.getInstance().logout(MapApplication.getStatic());
            MapActivity.start(getActivity());
            getActivity().finish();
        }
    }
}
