/*
 * Holds a decode outcome: text on success, an error message on failure.
 */
package com.jalroza.rawanyol.util.qr;

public class QrResult {
    public String text;
    public String error;

    public QrResult(String text, String error) {
        this.text = text;
        this.error = error;
    }
}
