package com.jalroza.rawanyol.assistant.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.assistant.Check;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.common.WxUtil;

public class ContactDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = ContactDialogFragment.class.getSimpleName();


    public static ContactDialogFragment newInstance() {
        Bundle args = new Bundle();
        ContactDialogFragment fragment = new ContactDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public static void showFor(AppCompatActivity activity) {
        ContactDialogFragment fragment = newInstance();
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_contact, null, false);
        Font.get(getActivity()).setFontRecursive((ViewGroup) view);
        view.findViewById(R.id.kf_qr).setOnClickListener(this);
        view.findViewById(R.id.remote_help).setOnClickListener(this);

        return new AlertDialog.Builder(getActivity()).setTitle("")
                .setView(view).create();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kf_qr) {
            WxUtil.wecom(getActivity(), Check.sKfUrl);
        } else if (id == R.id.remote_help) {
            Toast.makeText(getContext(), "Remote Help", Toast.LENGTH_SHORT).show();
        }
    }
}
