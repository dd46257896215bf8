/*
 * Phone-and-SMS login dialog whose host activity must implement LoginActivity, since getActivity()
 * is cast to it. Send validates the phone, locks the phone field, shows the code field, asks the
 * host to send a code, and starts a once-per-second countdown that re-enables the button. Login
 * checks the code through the host and then calls loginWith. Both actions first dismiss the dialog
 * if the app is already logged in.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.common.Font;

import java.util.Timer;
import java.util.TimerTask;

public class LoginDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "LoginRegister";
    /**
     * Number of one-second ticks before sending is allowed again; mCountDown is reset to it when
     * the count reaches zero.
     */
    private static final int COUNT_DOWN = 60;
    /**
     * Blocks a second send while a countdown runs. It is set on the UI thread and cleared on the
     * Timer thread.
     */
    private boolean mIsSending = false;
    /**
     * Original button label, kept to append the "(n)" count and to restore it when the countdown
     * ends.
     */
    private String mSendButtonOldText;
    private int mCountDown = COUNT_DOWN;
    private EditText mVerificationCode;
    private EditText mPhone;
    private PhoneNumberWatcher mPhoneNumberWatcher;
    private View mVerificationCodeGroup;
    private TextView mSendButton;
    private TextView mLoginButton;
    private View mGroupWithSms;
    private View mGroupWithPhone;
    private TextView mMessageTextView;
    private Timer mSendTimer;

    public static LoginDialogFragment show(AppCompatActivity context) {
        LoginDialogFragment dialog = new LoginDialogFragment();
        dialog.show(context.getSupportFragmentManager(), TAG);
        return dialog;
    }
    /**
     * Returns the shown instance found by TAG, or null if none is attached.
     */
    public static LoginDialogFragment getPresent(AppCompatActivity context) {
        return (LoginDialogFragment) context.getSupportFragmentManager().findFragmentByTag(TAG);
    }
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_login, null, false);
        Font.get(getActivity()).setFontRecursive((ViewGroup) view);

        mPhone = view.findViewById(R.id.phone);
        mVerificationCode = view.findViewById(R.id.verification_code);
        mSendButton = view.findViewById(R.id.send_button);
        mSendButtonOldText = String.valueOf(mSendButton.getText());

        mGroupWithSms = view.findViewById(R.id.group_with_sms);
        mGroupWithPhone = view.findViewById(R.id.group_with_phone);

        view.findViewById(R.id.send_button).setOnClickListener(this);
        // The message view's id comes from a different package's R class, not from this app's R.
        mMessageTextView = view.findViewById(com.p.indicator.R.id.message);
        mLoginButton = view.findViewById(R.id.login_button);

        // The watcher is kept because it supplies the digits and the validity check used for
        // sending and logging in.
        mPhone.addTextChangedListener(mPhoneNumberWatcher = new PhoneNumberWatcher(mPhone));

        mLoginButton.setOnClickListener(this);
        view.findViewById(R.id.optionWithSms).setOnClickListener(this);
        mVerificationCodeGroup = view.findViewById(R.id.verification_code_group);
        withSms();

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(view).create();

        dialog.setCanceledOnTouchOutside(false); // Disable dismiss by touching outside dialog
        dialog.setCancelable(false); // Disable dismiss by pressing BACK button
        // DialogFragment applies its own cancelable flag to the dialog, so this call is what
        // actually keeps the dialog from being cancelled.
        setCancelable(false);

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Stops further ticks once the dialog is gone; the ticks call getActivity(), which can be
        // null after detach.
        if (mSendTimer != null) {
            mSendTimer.cancel();
            mSendTimer = null;
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.send_button) {
            // A false result means the user is already logged in and the dialog has just been
            // dismissed.
            if (!agreed()) return;
            if (checkPhoneNumberValidity() && !mIsSending) {
                mIsSending = true;
                mSendTimer = new Timer();
                // Runs with no delay and a 1000 ms period. The first tick turns 60 into 59 and
                // shows "(59)". The 60th tick reaches 0, restores the button, and stops the timer.
                // Views are changed only through runOnUiThread because ticks run on the Timer
                // thread.
                mSendTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mCountDown--;
                        if (mCountDown <= 0) {
                            mCountDown = COUNT_DOWN;
                            getActivity().runOnUiThread(() -> {
                                mPhone.setEnabled(true);
                                mSendButton.setVisibility(View.VISIBLE);
                                mSendButton.setEnabled(true);
                                mSendButton.setText(mSendButtonOldText);
                            });
                            mIsSending = false;
                            // Cancelling from inside the task stops later runs; a new Timer is
                            // made on the next send.
                            mSendTimer.cancel();
                        } else
                            getActivity().runOnUiThread(() -> {
                                mSendButton.setEnabled(false);
                                mSendButton.setText(mSendButtonOldText + " (" + mCountDown + ")");
                            });
                    }
                }, 0, 1000);
                // The phone field stays locked until the countdown restores it.
                mPhone.setEnabled(false);
                mVerificationCodeGroup.setVisibility(View.VISIBLE);
                getLoginActivity().sendVerificationCode(getPhoneNumber());
                toast(mPhoneNumberWatcher.getDigits() + getActivity().getString(R.string.sms_sent));
            }
        } else if (id == R.id.login_button) {
            if (!agreed()) return;
            if (!checkPhoneNumberValidity()) return;
            smsLogin();
        } else if (id == R.id.optionWithSms) {
            withSms();
        }
    }

    /**
     * Uses the host's own toast when it is a BaseCompatActivity, and a plain short Toast
     * otherwise.
     */
    private void toast(String msg) {
        if (getActivity() instanceof BaseCompatActivity)
            ((BaseCompatActivity) getActivity()).showToast(msg);
        else
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only when no user is logged in; checking it may dismiss the dialog as a side effect.
     */
    private boolean agreed() {
        return !dismissInWeiredCase();
    }

    private boolean dismissInWeiredCase() {
        if (MapApplication.getStatic().isLoggedIn()) {
            dismiss();
            return true;
        }
        return false;
    }

    public long getPhoneNumber() {
        return Util.parseLong(mPhoneNumberWatcher.getDigits());
    }
    private boolean checkVerificationCodeValidity(int code) {
        // Codes of 1000 or less, such as 999, fail without asking the host; any failure shows the
        // invalid-code toast.
        boolean result = code > 1000 && getLoginActivity().isVerificationCodeValid(code);
        if (!result) toast(getString(R.string.verification_code_invalid));
        return result;
    }

    private boolean checkPhoneNumberValidity() {
        boolean result = mPhoneNumberWatcher.isValid();
        if (!result) toast(mPhoneNumberWatcher.getDigits() + getString(R.string._ivalid));
        return result;
    }

    /**
     * The code field is parsed and checked through the host. Login then uses the host's getTel(),
     * not the number typed here.
     */
    private void smsLogin() {
        LoginActivity activity = getLoginActivity();
        int v = Util.parseInt(mVerificationCode.getText().toString());
        if (activity != null && checkVerificationCodeValidity(v))
            activity.loginWith(activity.getTel());
    }

    private LoginActivity getLoginActivity() {
        return (LoginActivity) getActivity();
    }

    private void withPhone() {
        mGroupWithSms.setVisibility(View.GONE);
        mGroupWithPhone.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the phone field from the stored user only when the field is empty and that user has a
     * non-empty tel.
     */
    private void withSms() {
        mGroupWithPhone.setVisibility(View.GONE);
        mGroupWithSms.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mPhone.getText())) {
            User old = MapApplication.database().userDao().find();
            if (old != null && !TextUtils.isEmpty(old.tel)) {
                mPhone.setText(old.tel);
            }
        }
    }

    public void showTip(String message) {
        this.mMessageTextView.setText(message);
    }

    /**
     * Pressing login runs the same login checks as a manual tap.
     */
    public void fillSms(String sms) {
        mVerificationCode.setText(sms);
        mLoginButton.performClick();
    }

    /**
     * Contract the host activity must fulfil for this dialog to send codes, check them and log in.
     */
    public interface LoginActivity {
        void sendVerificationCode(long phone);

        void loginWith(long phone);
        long getTel();
        boolean isVerificationCodeValid(int code);
    }

}
