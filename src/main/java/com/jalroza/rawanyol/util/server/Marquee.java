/*
 * Holds a server-sent marquee notice made of a text, a link and a count of new replies. It builds
 * the padded string to scroll, and uses the notice text in preference to a replies message
 * supplied by the caller.
 */
package com.jalroza.rawanyol.util.server;

import android.text.TextUtils;

public class Marquee {
    public int newReplies;
    public String text;
    public String url;
    public boolean hasMessage() {
        return this.newReplies > 0 || !TextUtils.isEmpty(this.text);
    }
    /**
     * When text is empty, newRepliesString must be non-null, because pad calls length() on it.
     */
    public String getMessage(String newRepliesString) {
        if(!TextUtils.isEmpty(this.text)) {
            return pad(this.text);
        } else {
            return pad(newRepliesString);
        }
    }
    /**
     * Prepends SPACE7, then appends one SINGLE_SPACE for each character the input is short of 63.
     * For example, a 10-character string gets 53 appended, and a string of 63 or more characters
     * gets none.
     */
    private String pad(String s) {
        int length = s.length();
        String paddedString = SPACE7 + s;
        for(int i = length;i < 63;i++) {
            paddedString += SINGLE_SPACE;
        }
        return paddedString;
    }
    public boolean hasUrl() {
        return !TextUtils.isEmpty(this.url);
    }

    private static final String SPACE7 = new String(new byte[] {
            0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20
    });
    private static final String SINGLE_SPACE = new String(new byte[] {
            0x20
    });
}
