/*
 * Finds a spelled-out Ug number in a string, converts it to an integer, and rebuilds the string
 * with digits in its place. findNum locates the first number word that stands alone between
 * spaces. The constructor runs the pattern from getPatternIndex on the text from that point and
 * sums hundreds, tens and units, and compose joins head, number and tail. Subclasses change the
 * pattern and compose. getPatternIndex is called from this constructor before subclass fields are
 * set, which works because each override returns a static pattern.
 */
package com.jalroza.rawanyol.util.translator;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UgNumberText {
    private static final String TAG = "UgNumberText";
    /**
     * Alternations of the cardinal unit words 0 to 9 (B), their ordinal forms (B_TH), the tens 10
     * to 90 (O) and their ordinals (O_TH).
     */
    private static final String B = Text.NOL.text + "|" + Text.BIR.text +
            "|" + Text.IKKI.text + "|" + Text.UQ.text + "|" +
            Text.TOT.text + "|" + Text.BEX.text + "|" +
            Text.ALTE.text + "|" + Text.YETTE.text + "|" +
            Text.SEKKIZ.text + "|" + Text.TOKKUZ.text;
    private static final String B_TH = Text.NOL.th + "|" + Text.BIR.th +
            "|" + Text.IKKI.th + "|" + Text.UQ.th + "|" +
            Text.TOT.th + "|" + Text.BEX.th + "|" +
            Text.ALTE.th + "|" + Text.YETTE.th + "|" +
            Text.SEKKIZ.th + "|" + Text.TOKKUZ.th;
    private static final String O =
            Text.ON.text + "|" + Text.YIGIRME.text + "|" + Text.OTTUZ.text +
                    "|" + Text.KIRIK.text + "|" + Text.ELLIK.text + "|" + Text.ATMIX.text +
                    "|" + Text.YETMIX.text + "|" + Text.SEKSEN.text + "|" + Text.TOKSAN.text;
    private static final String O_TH =
            Text.ON.th + "|" + Text.YIGIRME.th + "|" + Text.OTTUZ.th +
                    "|" + Text.KIRIK.th + "|" + Text.ELLIK.th + "|" + Text.ATMIX.th +
                    "|" + Text.YETMIX.th + "|" + Text.SEKSEN.th + "|" + Text.TOKSAN.th;

    /**
     * Each number word with its value and ordinal form. The two-argument constructor derives the
     * ordinal by appending a fixed suffix, and words with an irregular ordinal pass it explicitly.
     */
    enum Text {
        NOL("نۆل", 0), BIR("بىر", 1), IKKI("ئىككى", 2, "ئىككىنچى"),
        UQ("ئۈچ", 3),
        TOT("تۆت", 4), BEX("بەش", 5),
        ALTE("ئالتە", 6, "ئالتىنچى"), YETTE("يەتتە", 7, "يەتتىنچى"),
        SEKKIZ("سەككىز", 8),
        TOKKUZ("توققۇز", 9),
        ON("ئون", 10), YIGIRME("يىگىرمە", 20, "يىگىرمىنچى"),
        OTTUZ("ئوتتۇز", 30), KIRIK("قىرىق", 40),
        ELLIK("ئەللىك", 50), ATMIX("ئاتمىش", 60), YETMIX("يەتمىش", 70),
        SEKSEN("سەكسەن", 80, "سەكسىنىنچى"), TOKSAN("توقسان", 90, "توقسىنىنچى"),
        YUZ("يۈز", 100), MING("مىڭ", 1000);
        public final String text;
        public final int value;
        public final String th;

        private Text(final String text, final int value) {
            this(text, value, text + "ىنچى");
        }

        private Text(final String text, final int value, final String th) {
            this.text = text;
            this.value = value;
            this.th = th;
        }
    }

    /**
     * Accepts either the cardinal or the ordinal form. It returns -1 for null, for empty input and
     * for an unknown word.
     */
    public static int numForText(String text) {
        if (TextUtils.isEmpty(text)) return -1;
        for (Text t : Text.values()) {
            if (t.text.equals(text) || t.th.equals(text)) return t.value;
        }
        return -1;
    }

    private static final String BIRLER = "(" + B + ")";
    private static final String ONLAR = "(" + O + ")";
    /**
     * Ordinal alternatives come first, so at any position an ordinal is tried before its cardinal
     * prefix. Otherwise findNum would match only the prefix and then reject it for not ending at a
     * space.
     */
    public static final Pattern any =
            Pattern.compile(B_TH + "|" + O_TH + "|" + B + "|" + O + "|" + Text.YUZ.text);
    /**
     * Groups: 0 is the whole match, 2 the hundreds multiplier inside optional group 1, 3 the tens
     * and 4 the units. Every part is optional, so an empty match is possible, and the constructor
     * rejects it.
     */
    public static final PatternIndex yuzler =
            new PatternIndex("(" + BIRLER + "? ?" + Text.YUZ.text + ")? ?" + ONLAR + "? ?" + BIRLER + "?", new int[]{0, 2, 3, 4});
    /**
     * Same layout as yuzler, except that the last part is a required ordinal unit word.
     */
    public static final PatternIndex yuzler_inji =
            new PatternIndex("(" + BIRLER + "? ?" + Text.YUZ.text + ")? ?" + ONLAR + "? ?(" + B_TH + ")", new int[]{0, 2, 3, 4});
    /**
     * Hundreds followed by a required ordinal tens word. There are only three groups, so birStr
     * stays null.
     */
    public static final PatternIndex yuzler_onlar_inji =
            new PatternIndex("(" + BIRLER + "? ?" + Text.YUZ.text + ")? ?(" + O_TH + ")", new int[]{0, 2, 3});

    public boolean isMatch;
    public String wholeNumStr;
    public String head, tail;
    public String yuzStr;
    public String onStr;
    public String birStr;
    public int number;

    public UgNumberText(String inputStr) {
        isMatch = getPatternIndex().match(inputStr,
                groups -> {
                    wholeNumStr = groups[0];
                    yuzStr = groups[1];
                    // A hundreds word with no multiplier before it counts as one hundred.
                    if (TextUtils.isEmpty(yuzStr) && wholeNumStr.contains(Text.YUZ.text))
                        yuzStr = Text.BIR.text;
                    onStr = groups[2];
                    birStr = groups.length <= 3 ? null : groups[3];
                    int idx = inputStr.indexOf(wholeNumStr);
                    int endIdx = idx + wholeNumStr.length();
                    head = idx > 0 ? inputStr.substring(0, idx) : "";
                    tail = endIdx < inputStr.length() ? inputStr.substring(endIdx) : "";
                });
        // When no part captured anything, the text counts as no match and number is -1. Example:
        // the IKKI, YUZ, OTTUZ and BEX words sum to 2*100 + 30 + 5 = 235.
        if (!isMatch
                || (TextUtils.isEmpty(yuzStr) && TextUtils.isEmpty(onStr) && TextUtils.isEmpty(birStr))) {
            isMatch = false;
            number = -1;
        } else {
            isMatch = true;
            number = 0;
            if (!TextUtils.isEmpty(yuzStr))
                number += 100 * numForText(yuzStr);
            if (!TextUtils.isEmpty(onStr))
                number += numForText(onStr);
            if (!TextUtils.isEmpty(birStr))
                number += numForText(birStr);
        }
    }

    public PatternIndex getPatternIndex() {
        return yuzler;
    }

    /**
     * Returns the text with the number words replaced by decimal digits, keeping head and tail as
     * captured, or null when parsing failed.
     */
    public String compose() {
        if (!isMatch)
            return null;
        return new StringBuilder(head).append(number).append(tail).toString();
    }

    @Override
    public String toString() {
        return "UgNumberText{" +
                "isMatch=" + isMatch +
                ", wholeNumStr='" + wholeNumStr + '\'' +
                ", head='" + head + '\'' +
                ", tail='" + tail + '\'' +
                ", yuzStr='" + yuzStr + '\'' +
                ", onStr='" + onStr + '\'' +
                ", birStr='" + birStr + '\'' +
                ", number=" + number +
                ", compose=\n" + compose() + "\n" +
                '}';
    }

    /**
     * Parses from the first standalone number word, and when that word is not at the start, the
     * text before it becomes head. Returns null if there is no standalone word or the pattern
     * finds no number there.
     */
    public static UgNumberText textToNum(String inputStr) {
        int idx = findNum(inputStr);
        if (idx > -1) {
            UgNumberText result = new UgNumberText(inputStr.substring(idx));
            if (idx > 0) {
                result.head = inputStr.substring(0, idx);
            }
            if (result.isMatch) return result;
        }
        return null;
    }

    /**
     * Index of the first number word that stands alone between spaces or string ends, or -1.
     */
    static int findNum(String str) {
        Matcher m = any.matcher(str);
        boolean hasNum = false;
        int idx = 0;
        while (!hasNum && m.find()) {
            // A hit counts only if it begins at the string start or after a space, and ends at the
            // string end or before a space. Hits inside longer words are skipped and the search
            // continues.
            boolean headNumSpace = m.start() <= 0
                    || str.charAt(m.start() - 1) == ' ';
            boolean tailNumSpace = str.length() <= m
                    .end()
                    || str.charAt(m.end()) == ' ';
            hasNum = headNumSpace && tailNumSpace;
            if (hasNum) {
                idx = m.start();
                break;
            }
        }
        return hasNum ? idx : -1;
    }
}
