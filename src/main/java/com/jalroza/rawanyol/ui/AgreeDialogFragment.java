/*
 * Dialog that can't be cancelled and asks the user to accept the terms before using the app. Its
 * message is built from the agree_before_use string, cut at the "XXX" markers, with the
 * user-agreement and privacy-policy titles inserted as blue clickable spans that open those pages.
 * Agree calls the host's agreed() and dismisses the dialog; Not agree finishes the host. The host
 * activity must be an AgreementActivity, because the button handler casts to it.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;

/**
 * 同意提醒
 */

public class AgreeDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "AgreeDialogFragment";

    public static AgreeDialogFragment newInstance() {
        Bundle args = new Bundle();
        AgreeDialogFragment fragment = new AgreeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static AgreeDialogFragment show(AppCompatActivity activity) {
        AgreeDialogFragment dialog = newInstance();
        dialog.show(activity.getSupportFragmentManager(), AgreeDialogFragment.TAG);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_agree, null, false);
        Font.get(getActivity()).setFontRecursive((ViewGroup) view);
        // The resource must contain at least two "XXX" markers so that strings[2] exists. Example:
        // "A XXX B XXX C" splits into "A ", " B " and " C".
        String[] strings = TextUtils.split(getString(R.string.agree_before_use),"XXX");
        String userAgreement = getString(R.string.user_agreement);
        // The span offsets follow the append order below. Example: with piece lengths 5 and 1 and
        // titles of length 4 each, the agreement spans 5–9 and the policy spans 10–14.
        int uaStart = strings[0].length();
        int uaEnd = uaStart + userAgreement.length();
        String privacyPolicy = getString(R.string.privacy_policy);
        int patStart = uaEnd + strings[1].length();
        int patEnd = patStart + privacyPolicy.length();
        SpannableStringBuilder style = new SpannableStringBuilder()
                .append(strings[0])
                .append(userAgreement)
                .append(strings[1])
                .append(privacyPolicy)
                .append(strings[2]);
        // Shared base for the two spans. It does not call super, so the default link underline is
        // not applied; only the colour is set.
        abstract class MyClickableSpan extends ClickableSpan {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.blue_color));
            }
        }
        style.setSpan(new MyClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementActivity.showUserAgreement(getActivity());
            }
        },uaStart,uaEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new MyClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementActivity.showPrivacyPolicy(getActivity());
            }
        },patStart,patEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView messageView = view.findViewById(com.p.indicator.R.id.message);
        messageView.setText(style);
        // LinkMovementMethod is what sends taps on the ClickableSpans to their onClick.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.agree).setOnClickListener(this);
        view.findViewById(R.id.not_agree).setOnClickListener(this);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(view)
                .create();
        // Both the dialog and the fragment are made non-cancellable, so Back and taps outside do
        // nothing; the user has to press one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        setCancelable(false);
        return dialog;
    }
    private AgreementActivity getAgreementActivity() {
        // Throws ClassCastException if the host is any other activity.
        return (AgreementActivity) getActivity();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.not_agree) {
            getAgreementActivity().finish();
        } else if (id == R.id.agree) {
            // agreed() records the consent and starts the next screen before the dialog is
            // dismissed.
            getAgreementActivity().agreed();
            dismiss();
        }
    }
}
