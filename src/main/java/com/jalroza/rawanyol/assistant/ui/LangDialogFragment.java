package com.jalroza.rawanyol.assistant.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

/**
 * Language choice: Uyghur answers onYes, Chinese onNo, to the activity underneath when it is a
 * YesNoInterface. Each language is named in its own script.
 */
public class LangDialogFragment extends DialogFragment {

    public static final String TAG = "LangDialogFragment";

    public interface YesNoInterface {
        void onYes();

        void onNo();
    }

    public static void showFor(AppCompatActivity activity) {
        new LangDialogFragment().show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] languages = {"\u0626\u06c7\u064a\u063a\u06c7\u0631\u0686\u06d5", "\u4e2d\u6587"};
        return new AlertDialog.Builder(getActivity())
                .setItems(languages, (dialog, which) -> {
                    if (!(getActivity() instanceof YesNoInterface)) {
                        return;
                    }
                    YesNoInterface yesNoInterface = (YesNoInterface) getActivity();
                    if (which == 0) {
                        yesNoInterface.onYes();
                    } else {
                        yesNoInterface.onNo();
                    }
                })
                .create();
    }
}
