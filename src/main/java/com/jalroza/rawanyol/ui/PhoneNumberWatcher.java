/*
 * Reformats an EditText while the user types, grouping digits 3-4-4 with spaces, as in "138 1234
 * 5678". It clears the field once the leading digits cannot start a number. afterTextChanged
 * passes the text and cursor to one reused PhoneFormatter, which strips non-digits, works out the
 * cursor position in the grouped text and builds that text. The watcher then swaps the Editable's
 * content for the result. getDigits and isValid re-read the field and check for 1, then a digit
 * from 3 to 9, then nine more digits.
 */
package com.jalroza.rawanyol.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public class PhoneNumberWatcher implements TextWatcher {

    private final EditText mEditText;
    private final PhoneFormatter mFormatter;
    /**
     * True only while the watcher rewrites the text itself.
     */
    private boolean mSelfChange;

    public PhoneNumberWatcher(EditText editText) {
        mEditText = editText;
        mFormatter = PhoneFormatter.get();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // clear and insert on the Editable call afterTextChanged again. Without this guard the
        // watcher would keep re-entering itself.
        if (mSelfChange) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            return;
        }
        mFormatter.format(s.toString(), mEditText.getSelectionStart());
        // The field is cleared, for example, when "123" is typed: it has more than two digits and
        // does not start with 1 followed by 3–9.
        if (mFormatter.isInValid()) {
            mSelfChange = true;
            s.clear();
            mEditText.setSelection(0);
            mSelfChange = false;
        } else {
            mSelfChange = true;
            s.clear();
            s.insert(0, mFormatter.formatted);
            // The cursor can never pass the end of the formatted text. Both are built from the
            // same digit string, capped at 11 digits, and get the same separator offsets.
            mEditText.setSelection(mFormatter.cursor);
            mSelfChange = false;
        }
    }

    public String getDigits() {
        return PhoneFormatter.removeNonDigits(mEditText.getText().toString());
    }

    public boolean isValid() {
        return PhoneFormatter.isValid(getDigits());
    }

    public static class PhoneFormatter {
        private static final String phoneStart = "^1[3-9]";
        private static final String separator = " ";
        private static final String nonDigitPattern = "[^\\d]+";
        private static final Pattern phoneStartPattern = Pattern.compile(phoneStart);
        /**
         * find only needs a matching prefix, so strings longer than 11 digits also pass. The
         * digits read back from the field are capped at 11, because formatText drops the rest.
         */
        private static final Pattern phonePattern = Pattern.compile(phoneStart + "\\d{9}");
        public String digits;
        public String original;
        public int originalCursor;
        public String formatted;
        public int cursor;

        public static PhoneFormatter get() {
            return new PhoneFormatter();
        }

        public PhoneFormatter format(String string, int cursor) {
            this.original = string;
            this.originalCursor = cursor;
            format();
            return this;
        }

        private void format() {
            digits = removeNonDigits(original);
            calculateCursor();
            formatText();
        }

        private void formatText() {
            // Capacity 13 is 11 digits plus two separators.
            StringBuilder sb = new StringBuilder(13);
            int length = digits.length();
            if (length <= 3) {
                sb.append(digits);
            } else {
                sb.append(digits.substring(0, 3));
                sb.append(separator);
                if (length <= 7) {
                    sb.append(digits.substring(3));
                } else {
                    sb.append(digits.substring(3, 7));
                    sb.append(separator);
                    // Digits after the eleventh are dropped. For example, "138123456789" becomes
                    // "138 1234 5678".
                    sb.append(digits.substring(7, length > 11 ? 11 : length));
                }
            }
            formatted = sb.toString();
        }

        /**
         * Counts the digits before the old cursor and adds one separator after 3 digits and two
         * after 7. For example, with original "138 12" and cursor 5, the text before the cursor is
         * "138 1", which holds 4 digits. That gives a cursor of 5 in "138 12", between the 1 and
         * the 2.
         */
        private void calculateCursor() {
            String beforeCursor = original.substring(0, originalCursor);
            if (TextUtils.isEmpty(beforeCursor)) {
                cursor = 0;
            } else if (TextUtils.isDigitsOnly(beforeCursor)) {
                cursor = beforeCursor.length();
                if (cursor > 11) cursor = 11;
                if (cursor > 7) cursor += 2;
                else if (cursor > 3) cursor++;
            } else {
                String string = removeNonDigits(beforeCursor);
                cursor = string.length();
                if (cursor > 11) cursor = 11;
                if (cursor > 7) cursor += 2;
                else if (cursor > 3) cursor++;
            }
        }

        public static boolean isValid(String digits) {
            return !TextUtils.isEmpty(digits) && phonePattern.matcher(digits).find();
        }

        public static String removeNonDigits(String string) {
            return TextUtils.isEmpty(string) ? "" : string.replaceAll(nonDigitPattern, "");
        }

        public boolean isInValid() {
            // Requires more than two digits, so entries such as "2" or "12" stay until a third
            // digit is typed.
            return !TextUtils.isEmpty(digits)
                    && digits.length() > 2
                    && !phoneStartPattern.matcher(digits).find();
        }
    }
}
