/*
 * Host contract for opening the QR dialog and receiving its outcome.
 */
package com.jalroza.rawanyol.ui;

public interface QrScannerActivity {
    void showQrDialog();

    void onQrOk(String code);

    void onQrFail(String reason);
}
