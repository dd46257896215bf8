/*
 * Shows the paid-upgrade dialog. showFor opens it only when no fragment is registered under TAG.
 * onCreateDialog inflates dialog_pay, applies the app font and listens only to the support button.
 * From a MapActivity that button opens VipActivity and leaves the dialog open. From any other
 * activity it calls MapActivity.startVip, finishes the activity if it is a RouteActivity, and
 * dismisses the dialog.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;

public class PayDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "PayDialogFragment";

    /**
     * The arguments bundle is empty, but setting it lets the framework recreate the fragment with
     * the no-argument constructor and still get non-null arguments.
     */
    public static PayDialogFragment newInstance() {
        Bundle args = new Bundle();
        PayDialogFragment fragment = new PayDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves the dialog already registered under TAG open instead of showing a second one.
     */
    public static void showFor(AppCompatActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        PayDialogFragment payFragment = (PayDialogFragment) fm.findFragmentByTag(TAG);
        if (payFragment == null) {
            payFragment = newInstance();
            payFragment.show(fm, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the AlertDialog becomes its container through
        // setView. The cast on the next line requires the layout's root to be a ViewGroup.
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_pay, null, false);
        Font.get(getActivity()).setFontRecursive((ViewGroup) view);
        view.findViewById(R.id.support).setOnClickListener(this);

        return new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(view)
                .create();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.support) {
            FragmentActivity context = getActivity();
            // Inside MapActivity the dialog stays open underneath while VipActivity starts.
            if (context instanceof MapActivity) {
                VipActivity.start(context);
            } else {
                MapActivity.startVip(context);
                if (context instanceof RouteActivity) {
                    context.finish();
                }
                dismiss();
            }
        }
    }
}
