package com.jalroza.rawanyol.tts;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Index of a voice data file. SimpleTts plays a prompt as a queue of byte slices of that file.
 * <pre>
 * File format (all offsets in bytes from the start of the file):
 *   bytes 0..3   ASCII "TTS1"
 *   bytes 4..7   n, a big-endian int32: the byte length of the index that follows
 *   bytes 8..8+n the index, UTF-8 text, one clip per line ('\n' separated, empty lines ignored):
 *                text \t fileName \t offset \t length
 *                text     the Chinese words the clip speaks, e.g. 前方, 米, 五, 百, 左转
 *                fileName the clip's own name (reported back to the web page's tts test)
 *                offset   where the clip's bytes start; length how many bytes it has
 *   the rest     the clips' bytes; each clip is a whole audio file (e.g. WAV) MediaPlayer can play
 * </pre>
 * A prompt is split by longest match from left to right. Runs of ASCII digits with no clip of their
 * own are read as Chinese numbers (500 → 五百; longer runs digit by digit; 12.05 → 十二点零五). Text that no clip matches is skipped and noted in
 * sNotFoundPartList (punctuation and spaces are skipped silently).
 */
public class FileMap {
    public enum Error {
        NO_ERROR, FILE_NOT_READABLE, BAD_HEADER, BAD_INDEX
    }

    public static class Row {
        public String text;
        public String fileName;
        public int offset;
        public int length;
    }

    /** The rows found by the last getByText. */
    public static ArrayList<Row> sRows = new ArrayList<>();
    /** The parts of the last getByText's text that no clip matched. */
    public static ArrayList<String> sNotFoundPartList = new ArrayList<>();

    private static final String MAGIC = "TTS1";
    private final HashMap<String, Row> mRows = new HashMap<>();
    private int mMaxTextLength;
    private Error mState = Error.NO_ERROR;

    public FileMap(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] magic = new byte[4];
            in.readFully(magic);
            int n = in.readInt();
            if (!MAGIC.equals(new String(magic, StandardCharsets.US_ASCII)) || n <= 0 || n > file.length() - 8) {
                mState = Error.BAD_HEADER;
                return;
            }
            byte[] index = new byte[n];
            in.readFully(index);
            for (String line : new String(index, StandardCharsets.UTF_8).split("\n")) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] parts = line.split("\t");
                Row row = new Row();
                row.text = parts[0];
                row.fileName = parts[1];
                row.offset = Integer.parseInt(parts[2].trim());
                row.length = Integer.parseInt(parts[3].trim());
                if (row.text.isEmpty() || row.offset < 8 + n || row.length <= 0 || (long) row.offset + row.length > file.length()) {
                    mState = Error.BAD_INDEX;
                    return;
                }
                mRows.putIfAbsent(row.text, row);
                mMaxTextLength = Math.max(mMaxTextLength, row.text.length());
            }
        } catch (IOException e) {
            mState = Error.FILE_NOT_READABLE;
        } catch (RuntimeException e) {
            mState = Error.BAD_INDEX;
        }
    }

    public Error getState() {
        return mState;
    }

    public List<Row> getByText(String text) {
        ArrayList<Row> rows = new ArrayList<>();
        ArrayList<String> notFound = new ArrayList<>();
        StringBuilder unknown = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            Row row = null;
            for (int len = Math.min(mMaxTextLength, text.length() - i); len > 0 && row == null; len--) {
                row = mRows.get(text.substring(i, i + len));
                // a clip never takes a part of a run of digits (100 in 1005)
                if (row != null && i + len < text.length() && isDigit(text.charAt(i + len - 1)) && isDigit(text.charAt(i + len))) {
                    row = null;
                }
                if (row != null) {
                    flush(unknown, notFound);
                    rows.add(row);
                    i += len;
                }
            }
            if (row != null) {
                continue;
            }
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                int end = i;
                while (end < text.length() && text.charAt(end) >= '0' && text.charAt(end) <= '9') end++;
                String digits = text.substring(i, end);
                StringBuilder cn = new StringBuilder();
                if (digits.length() <= 8) {
                    cn.append(toChinese(Integer.parseInt(digits)));
                } else {
                    for (char d : digits.toCharArray()) cn.append(DIGITS.charAt(d - '0'));
                }
                if (end + 1 < text.length() && text.charAt(end) == '.' && isDigit(text.charAt(end + 1))) {
                    cn.append('点');
                    for (end++; end < text.length() && isDigit(text.charAt(end)); end++) cn.append(DIGITS.charAt(text.charAt(end) - '0'));
                }
                text = text.substring(0, i) + cn + text.substring(end);
            } else if (Character.isLetter(c)) {
                unknown.append(c);
                i++;
            } else {
                flush(unknown, notFound);
                i++;
            }
        }
        flush(unknown, notFound);
        sRows = rows;
        sNotFoundPartList = notFound;
        return rows;
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static void flush(StringBuilder unknown, List<String> notFound) {
        if (unknown.length() > 0) {
            notFound.add(unknown.toString());
            unknown.setLength(0);
        }
    }

    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};

    /** Reads 0..99999999 as Chinese, e.g. 500 → 五百, 1005 → 一千零五, 12 → 十二. */
    static String toChinese(int n) {
        if (n >= 10000) {
            int low = n % 10000;
            return toChinese(n / 10000) + "万" + (low == 0 ? "" : (low < 1000 ? "零" : "") + toChinese(low));
        }
        if (n == 0) {
            return "零";
        }
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int u = 3; u >= 0; u--) {
            int d = n / (int) Math.pow(10, u) % 10;
            if (d == 0) {
                zero = sb.length() > 0;
                continue;
            }
            if (zero) {
                sb.append('零');
                zero = false;
            }
            if (!(d == 1 && u == 1 && sb.length() == 0)) {
                sb.append(DIGITS.charAt(d));
            }
            sb.append(UNITS[u]);
        }
        return sb.toString();
    }
}
