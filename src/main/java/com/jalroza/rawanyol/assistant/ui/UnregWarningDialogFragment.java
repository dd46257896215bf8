/*
 * Shows a yes/no warning dialog and passes the user's choice to the hosting activity. showFor
 * builds the fragment through newInstance and shows it under TAG. onCreateDialog inflates the
 * custom layout, applies the app font to every nested view and points both buttons back at this
 * fragment. onClick forwards the choice only when the activity implements YesNoInterface, then
 * closes the dialog.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;

public class UnregWarningDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "UnregWarningDialogFragment";

    /**
     * Contract the host activity implements to receive the choice; if the host does not implement
     * it, clicks return early and the dialog stays open.
     */
    public interface YesNoInterface {
        void onYes();

        void onNo();
    }

    public static UnregWarningDialogFragment newInstance() {
        Bundle args = new Bundle();
        UnregWarningDialogFragment fragment = new UnregWarningDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle iSavedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_unreg_warning, null, false);
        // The cast needs the layout root to be a ViewGroup; the recursive call gives every nested
        // button and text the same font.
        Font.get(getActivity()).setFontRecursive((ViewGroup) v);

        v.findViewById(R.id.yes).setOnClickListener(this);
        v.findViewById(R.id.no).setOnClickListener(this);

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("").setView(v)
                .create();
        // Back press or a tap outside closes the dialog without calling onYes or onNo.
        setCancelable(true);
        return dialog;
    }

    public static void showFor(AppCompatActivity iActivity) {
        UnregWarningDialogFragment fragment = newInstance();
        fragment.show(iActivity.getSupportFragmentManager(), TAG);
    }

    @Override
    public void onClick(View v) {
        if (!(getActivity() instanceof YesNoInterface)) {
            // Yes/No is not handled by the underlying activity
            return;
        }

        YesNoInterface yesNoInterface = (YesNoInterface) getActivity();
        int id = v.getId();
        if (id == R.id.yes) {
            yesNoInterface.onYes();
        } else if (id == R.id.no) {
            yesNoInterface.onNo();
        }
        // Reached only when the host implements YesNoInterface, so the dialog closes after exactly
        // one callback.
        dismiss();
    }
}
