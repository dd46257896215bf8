package com.jalroza.rawanyol.data;

/**
 * The text of a user's "receive a route" QR code: remote id, device id and the unix seconds it
 * was made, as "RY.<rid>.<did>.<time>".
 */
public class QrText {
    private static final String PREFIX = "RY";
    private static final String SEP = ".";

    private final int rid;
    private final int did;
    private final int time;

    public QrText(int rid, int did, int unixSeconds) {
        this.rid = rid;
        this.did = did;
        this.time = unixSeconds;
    }

    public String getEncQr() {
        return PREFIX + SEP + rid + SEP + did + SEP + time;
    }

    /**
     * Null when qr is not a QrText.
     */
    public static QrText parse(String qr) {
        if (qr == null) return null;
        String[] parts = qr.trim().split("\\.", -1);
        if (parts.length != 4 || !PREFIX.equals(parts[0])) return null;
        try {
            return new QrText(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Seconds since the code was made.
     */
    public int ago() {
        return (int) (System.currentTimeMillis() / 1000) - time;
    }
}
