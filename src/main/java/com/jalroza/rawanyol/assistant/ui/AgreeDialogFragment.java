/*
 * Shows a consent dialog that cannot be canceled, with tappable links to the user agreement and
 * the privacy policy inside its message. The message string is split at its XXX markers and
 * rebuilt with the two link titles inserted. Span offsets are computed from the lengths of the
 * pieces. Agreeing calls back into the hosting LauncherActivity and dismisses the dialog;
 * declining finishes that activity. The fragment must therefore be shown from a LauncherActivity.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.common.Util;
import com.jalroza.rawanyol.ui.LauncherActivity;

public class AgreeDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "AgreeDialogFragment";

    public static AgreeDialogFragment newInstance() {
        Bundle args = new Bundle();
        AgreeDialogFragment fragment = new AgreeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared base for both links. It colors link text blue without calling super, so
     * ClickableSpan's default link styling is replaced.
     */
    abstract class MyClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(getContext(), R.color.blue));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View custom = getActivity().getLayoutInflater().inflate(R.layout.dialog_agree, null, false);
        Font.get(getActivity()).setFontRecursive((ViewGroup) custom);
        // The resource must hold exactly two XXX markers, giving three pieces; with fewer,
        // array[1] or array[2] is out of bounds.
        String[] array = TextUtils.split(getString(R.string.agree_before_use), "XXX");

        String userAgreement = getString(R.string.user_agreement);
        // Offsets follow the append order below. For example, pieces "A ", " and ", "." with
        // titles of 9 and 7 characters give s1=2, e1=11, s2=16, e2=23.
        int s1 = array[0].length();
        int e1 = s1 + userAgreement.length();
        String privacyPolicy = getString(R.string.privacy_policy);
        int s2 = e1 + array[1].length();
        int e2 = s2 + privacyPolicy.length();
        SpannableStringBuilder builder = new SpannableStringBuilder()
                .append(array[0])
                .append(userAgreement)
                .append(array[1])
                .append(privacyPolicy)
                .append(array[2]);

        // Exclusive flags keep text inserted at either edge outside the link.
        builder.setSpan(new MyClickableSpan() {
            @Override
            public void onClick(View widget) {
                Util.getInstance(getContext()).showUserAgreement();
            }
        }, s1, e1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new MyClickableSpan() {
            @Override
            public void onClick(View widget) {
                Util.getInstance(getContext()).showPrivacyPolicy();
            }
        }, s2, e2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        TextView message = custom.findViewById(R.id.message);
        message.setText(builder);
        // Without LinkMovementMethod the spans would be drawn but would not react to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        custom.findViewById(R.id.agree).setOnClickListener(this);
        custom.findViewById(R.id.not_agree).setOnClickListener(this);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(custom)
                .create();
        // The dialog and the fragment are both made non-cancelable, so neither the back key nor an
        // outside tap closes it without a choice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        setCancelable(false);
        return dialog;
    }

    private LauncherActivity getLauncherActivity() {
        // Throws ClassCastException under any other host activity.
        return (LauncherActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.not_agree) {
            // Declining closes the host activity, not just the dialog.
            getLauncherActivity().finish();
            return;
        }
        if (id == R.id.agree) {
            // The host is told before the dialog is dismissed.
            getLauncherActivity().agreed();
            dismiss();
        }
    }
}
