/*
 * Converts Chinese numerals from zero to ninety-nine either to an int or to Uyghur words, using
 * one shared instance whose mode picks the output form for translate. Two regular expressions
 * split a numeral into its parts, and lookup maps turn each part into a value or a word. cnToInt
 * is also called directly by road-name parsing, and main prints sample conversions in both modes.
 */
package com.jalroza.rawanyol.util.translator;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberPatterns {
    private static NumberPatterns sThis = new NumberPatterns();
    /**
     * Groups: 1 is the digit before 十, 3 is the 十 itself and 4 is the digit after it; every part
     * is optional, so find always succeeds at the start of the string.
     */
    public Pattern digitPattern = Pattern.compile("([^十]?)((十)(.?))?");
    /**
     * Group 1 takes an optional digit together with an optional 十, so it names a whole tens key
     * such as 四十, and group 2 takes the unit digit after it.
     */
    public Pattern scriptPattern = Pattern.compile("([^十]?十?)(.?)");

    public enum Mode {
        DIGIT,
        SCRIPT,
    }

    /**
     * The Chinese-keyed maps share the same keys, 零 to 九 plus 十 and each multiple of ten up to 九十;
     * a part outside these keys has no entry.
     */
    private HashMap<String, String> mCnUgMap = new HashMap<>();
    private HashMap<Integer, String> mNumberUgMap = new HashMap<>();
    private HashMap<String, Integer> mCnNumberMap = new HashMap<>();

    /**
     * Mode lives on the single shared instance, so setMode or assigning it changes translate for
     * every caller.
     */
    public Mode mode = Mode.DIGIT;

    private NumberPatterns() {
        prepare();
    }

    private void prepare() {
        prepareCnUg();
        prepareNumberUg();
        prepareCnNumber();
    }

    private void prepareCnNumber() {
        mCnNumberMap.put("零", 0);
        mCnNumberMap.put("一", 1);
        mCnNumberMap.put("二", 2);
        mCnNumberMap.put("三", 3);
        mCnNumberMap.put("四", 4);
        mCnNumberMap.put("五", 5);
        mCnNumberMap.put("六", 6);
        mCnNumberMap.put("七", 7);
        mCnNumberMap.put("八", 8);
        mCnNumberMap.put("九", 9);
        mCnNumberMap.put("十", 10);
        mCnNumberMap.put("二十", 20);
        mCnNumberMap.put("三十", 30);
        mCnNumberMap.put("四十", 40);
        mCnNumberMap.put("五十", 50);
        mCnNumberMap.put("六十", 60);
        mCnNumberMap.put("七十", 70);
        mCnNumberMap.put("八十", 80);
        mCnNumberMap.put("九十", 90);
    }

    private void prepareNumberUg() {
        mNumberUgMap.put(0, "نۆل");
        mNumberUgMap.put(1, "بىر");
        mNumberUgMap.put(2, "ئىككى");
        mNumberUgMap.put(3, "ئۈچ");
        mNumberUgMap.put(4, "تۆت");
        mNumberUgMap.put(5, "بەش");
        mNumberUgMap.put(6, "ئالتە");
        mNumberUgMap.put(7, "يەتتە");
        mNumberUgMap.put(8, "سەككىز");
        mNumberUgMap.put(9, "توققۇز");
        mNumberUgMap.put(10, "ئون");
        mNumberUgMap.put(20, "يىگىرمە");
        mNumberUgMap.put(30, "ئوتتۇز");
        mNumberUgMap.put(40, "قىرىق");
        mNumberUgMap.put(50, "ئەللىك");
        mNumberUgMap.put(60, "ئاتمىش");
        mNumberUgMap.put(70, "يەتمىش");
        mNumberUgMap.put(80, "سەكسەن");
        mNumberUgMap.put(90, "توقسان");
    }

    private void prepareCnUg() {
        mCnUgMap.put("零", "نۆل");
        mCnUgMap.put("一", "بىر");
        mCnUgMap.put("二", "ئىككى");
        mCnUgMap.put("三", "ئۈچ");
        mCnUgMap.put("四", "تۆت");
        mCnUgMap.put("五", "بەش");
        mCnUgMap.put("六", "ئالتە");
        mCnUgMap.put("七", "يەتتە");
        mCnUgMap.put("八", "سەككىز");
        mCnUgMap.put("九", "توققۇز");
        mCnUgMap.put("十", "ئون");
        mCnUgMap.put("二十", "يىگىرمە");
        mCnUgMap.put("三十", "ئوتتۇز");
        mCnUgMap.put("四十", "قىرىق");
        mCnUgMap.put("五十", "ئەللىك");
        mCnUgMap.put("六十", "ئاتمىش");
        mCnUgMap.put("七十", "يەتمىش");
        mCnUgMap.put("八十", "سەكسەن");
        mCnUgMap.put("九十", "توقسان");
    }

    public static NumberPatterns getInstance() {
        return sThis;
    }


    /**
     * Runs the same samples in DIGIT mode and then in SCRIPT mode; the switch stays on the shared
     * instance afterwards.
     */
    public static void main(String[] args) {

        getInstance();

        testSome();

        getInstance().mode = Mode.SCRIPT;

        testSome();


    }

    private static void testSome() {
        NumberPatterns.testFor("一");
        NumberPatterns.testFor("十");
        NumberPatterns.testFor("十二");
        NumberPatterns.testFor("三十");
        NumberPatterns.testFor("四十五");
    }

    private static void testFor(String cn) {
        System.out.println(cn + ": " + NumberPatterns.getInstance().translate(cn));
    }


    public NumberPatterns setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    private String translate(String cn) {
        return mode == Mode.DIGIT ? String.valueOf(cnToInt(cn)) : translateScript(cn);
    }

    public String translateScript(String cn) {
        Matcher matcher = scriptPattern.matcher(cn);
        StringBuilder sb = null;
        if (matcher.find()) {
            sb = new StringBuilder();
            String tens = matcher.group(1);
            String leading = matcher.group(2);
            // Trace 四十五: group 1 is 四十, giving the tens word and a space, and group 2 is 五, giving
            // the unit word.
            if (!isEmpty(tens)) {
                sb.append(mCnUgMap.get(tens));
                sb.append(" ");
            }
            if (!isEmpty(leading)) {
                sb.append(mCnUgMap.get(leading));
            }

        }

        return sb != null ? sb.toString() : null;
    }

    public int cnToInt(String cn) {
        Matcher matcher = digitPattern.matcher(cn);
        int leading = 0;
        int tail = 0;
        boolean has10s = false;
        int ret = 0;
        if (matcher.find()) {
            leading = isEmpty(matcher.group(1)) ? 0 : mCnNumberMap.get(matcher.group(1));
            tail = isEmpty(matcher.group(4)) ? 0 : mCnNumberMap.get(matcher.group(4));

            has10s = !isEmpty(matcher.group(3));

            // A bare 十 counts as one ten: 十二 gives 1*10+2=12, 四十五 gives 4*10+5=45, and 一, with no
            // 十, gives 1.
            ret = has10s ? (leading != 0 ? leading : 1) * 10 + tail : leading;

        }

        return ret;
    }

    private boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
