/*
 * Shows a camera QR reader in a cancelable dialog and reports the outcome to the hosting activity
 * when it implements QrScannerActivity. A read code goes to onQrOk, while cancel and a missing
 * camera go to onQrFail with the Result name as reason. sendResult then detaches the read listener
 * and dismisses the dialog, so later camera frames cannot deliver another result.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;

public class QrDialogFragment extends DialogFragment implements QRCodeReaderView.OnQRCodeReadListener {
    public static final String TAG = "QrDialog";
    public static final String EXTRA_TEXT = MapApplication.EXT_ + "qrText";
    /**
     * Set only when the attached context implements QrScannerActivity; otherwise results are
     * dropped but the dialog still closes.
     */
    private QrScannerActivity mQrScannerActivity;
    private QRCodeReaderView mQRView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof QrScannerActivity) {
            mQrScannerActivity = (QrScannerActivity) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.qr, null, false);

        mQRView = rootView.findViewById(R.id.qr_view);
        mQRView.setOnQRCodeReadListener(this);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(rootView)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        return alertDialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        sendResult(Result.CANCELED);
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes the window to 80% of screen width and 50% of height; for a 1080x1920 screen the
        // integer math gives 864x960 pixels.
        getDialog().getWindow().setLayout(dm.widthPixels * 8 / 10, dm.heightPixels * 5 / 10);
    }

    /**
     * For every value except OK, name() becomes the reason string passed to onQrFail.
     */
    enum Result {
        CANCELED,
        OK,
        NO_CAMERA,
        NO_QR
    }

    private void sendResult(Result result) {
        sendResult(result, null);
    }

    private void sendResult(Result result, String text) {
        if (mQrScannerActivity != null) {
            if (Result.OK == result) {
                mQrScannerActivity.onQrOk(text);
            } else {
                mQrScannerActivity.onQrFail(result.name());
            }
        }
        // Detaching the listener stops further camera reads from calling back after a result was
        // sent.
        mQRView.setOnQRCodeReadListener(null);
        dismiss();
    }


    /**
     * Left empty, so frames without a code keep the dialog open and scanning.
     */
    public void QRCodeNotFoundOnCamImage() {
        /*no op*/
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        sendResult(Result.OK, text);
    }

    public void cameraNotFound() {
        sendResult(Result.NO_CAMERA);
    }
}
