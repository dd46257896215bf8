/*
 * Parses an optional hundreds part and tens word followed by an ordinal unit word, using the
 * yuzler_inji pattern. Construction, findNum and number summing come from UgNumberText.
 */
package com.jalroza.rawanyol.util.translator;

public class UgNumberthText extends UgNumberText {

    public UgNumberthText(String inputStr) {
        super(inputStr);
    }

    @Override
    public PatternIndex getPatternIndex() {
        return yuzler_inji;
    }

    @Override
    public String compose() {
        if (!isMatch)
            return null;
        // One leading space is dropped from tail, so number 2 with tail " X" gives head + "2-X",
        // and an empty tail gives "2-".
        if (tail.startsWith(" "))
            tail = tail.substring(1);
        String numberWithTail = number + "-" + tail;
        return new StringBuilder(head).append(numberWithTail).toString();
    }

    public static UgNumberText textToNum(String inputStr) {
        int idx = findNum(inputStr);
        if (idx > -1) {
            UgNumberText result = new UgNumberthText(inputStr.substring(idx));
            if (idx > 0) {
                result.head = inputStr.substring(0, idx);
            }
            if (result.isMatch) return result;
        }
        return null;
    }

}
