/*
 * Builds a device identifier from a creation time in seconds, the phone model and a random UUID
 * string, and keeps it in a local file next to a check value. toString encodes the three parts as
 * one reversed, dash-joined string, and decryptStr reverses that back into fields. getUuid prefers
 * a valid caller-supplied identifier, then a valid stored one, else generates and writes a new
 * one. An identifier is valid only while its model matches the current device model and its stored
 * hashCode equals a hash of its string plus Build.BRAND. read and write record failures in the
 * error field.
 */
package com.jalroza.rawanyol.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Util;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * 设备标识：创建时间、手机型号与随机串组成，保存在本地文件中。
 */
public class Uuid {

    public static final String TAG = "Uuid";

    // 手机型号
    public String model;

    // 随机ID
    public String random;

    // 创建时间
    public long createTime; // 秒

    /**
     * Check value. The full constructor derives it from toString plus Build.BRAND, while from and
     * read load it from outside so that isValid can compare the two.
     */
    public int hashCode;

    /**
     * Subtracted before formatting. For example, createTime 1700000000 becomes 128000985, which
     * cryptTimeToStr turns into "128-000-985".
     */
    private final static long TIME_BASE = 1571999015;
    private final static String UUID_FILE = "info.dat";

    public Uuid() {
    }

    public Uuid(long createTime, String model, String random) {
        this.createTime = createTime;
        // Dashes in the model become spaces so the model stays a single field when decryptStr
        // splits on dashes.
        this.model = normalizeModel(model);
        this.random = random;
        this.hashCode = hash();
    }

    public static Uuid generate() {
        return new Uuid(System.currentTimeMillis() / 1000, Build.MODEL, UUID.randomUUID().toString());
    }

    /**
     * The given hashCode is kept as is, not recomputed. Returns null when the string cannot be
     * parsed.
     */
    public static Uuid from(String uuidString, int hashCode) {
        Uuid uuid = new Uuid();
        uuid.hashCode = hashCode;
        if (!uuid.decryptStr(uuidString)) {
            uuid = null;
        }
        logd("from", uuid);
        return uuid;
    }

    private static void logd(String title, Uuid uuid) {
        String ds = "";
        if (uuid != null) {
            ds = uuid.createTime + "\n";
            ds += uuid.model + "\n";
            ds += uuid.random + "\n";
            ds += uuid.hashCode + "\n";
            ds += uuid.toString() + "\n";
            ds += "Build.BRAND .MODEL: " + Build.BRAND + " " + Build.MODEL +"\n";
            ds += ((!uuid.isValid()) ? "not" : "is") + " valid";
        }
        else ds = "null";
        Util.getInstance(MapApplication.getStatic()).log(TAG, "logd " + title + "\n" + ds);
    }

    private int hash() {
        return (toString() + Build.BRAND).hashCode();
    }

    /** 加密后的时间、型号、随机串，整体反转 */
    @Override
    public String toString() {
        // Before reversing, the string is the three time groups, the model and the random part,
        // which holds four dashes of its own. That gives nine dash-separated pieces.
        StringBuilder sb = new StringBuilder(cryptTimeToStr(createTime));
        sb.append('-');
        sb.append(model);
        sb.append('-');
        sb.append(random);
        return sb.reverse().toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Uuid uuid = (Uuid) o;
        // hashCode is part of equality, so a supplied identifier that differs only in its check
        // value still counts as different from the stored one.
        return hashCode == uuid.hashCode &&
                createTime == uuid.createTime &&
                model.equals(uuid.model) && random.equals(uuid.random);
    }

    @Override
    public int hashCode() {
        return Objects.hash(createTime, model, random, hashCode);
    }

    /**
     * 优先使用传入的有效uuid（不同于本地时写入本地），其次使用本地有效uuid，否则生成新的并写入本地。
     *
     * @param uuid 外部提供的uuid，可为null
     */
    public static Uuid getUuid(Context context, Uuid uuid) {
        Uuid reader = new Uuid();
        Uuid localUuid = reader.read(context);
        logd("local", localUuid);
        if (localUuid == null) {
            Util.Error x = reader.error;
        }
        if (uuid != null && uuid.isValid()) { // 使用外部提供uuid
            // A null localUuid never equals, so the supplied identifier is also written when
            // nothing is stored.
            if (!uuid.equals(localUuid)) uuid.write(context);
        } else {
            if (localUuid != null && localUuid.isValid()) {
                uuid = localUuid;
            } else {
                // A generated identifier gets its hash from the current brand, so it passes
                // isValid on this device.
                uuid = Uuid.generate();
                uuid.write(context);
            }
        }
        return uuid;
    }

    private static long cryptTime(long time) {
        return time - TIME_BASE;
    }

    private static long decryptTime(long time) {
        return time + TIME_BASE;
    }

    /**
     * Splits the offset time into groups of 3, 3 and the rest. An offset with fewer than six
     * digits makes substring throw.
     */
    private static String cryptTimeToStr(long time) {
        String s = String.valueOf(cryptTime(time));
        return new StringBuilder(s.substring(0, 3)).append('-')
                .append(s.substring(3, 6)).append('-')
                .append(s.substring(6)).toString();
    }

    /**
     * 解析 uuidStr；解析失败时不修改成员变量。
     */
    private boolean decryptStr(String uuidStr) {
        if (uuidStr == null) return false;
        // Undo the reversal, then split on dashes. Pieces 0 to 2 rebuild the time, piece 3 is the
        // model, and the rest are rejoined with dashes as the random part. At least six pieces are
        // required.
        uuidStr = new StringBuilder(uuidStr).reverse().toString();
        String[] ss = uuidStr.split("\\-");
        if (ss.length > 5) {
            try {
                // Non-digit time groups throw NumberFormatException, which is caught below so the
                // method returns false. Fields are assigned only after every step succeeds.
                long ct = Long.valueOf(new StringBuilder(ss[0]).append(ss[1]).append(ss[2]).toString());
                ct = decryptTime(ct);
                String m = ss[3];
                String[] sTemp = new String[ss.length - 4];
                System.arraycopy(ss, 4, sTemp, 0, sTemp.length);
                String r = TextUtils.join("-", sTemp);
                createTime = ct;
                model = m;
                random = r;
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Starts as NO_ERROR. read and write overwrite it with the outcome of the file operation.
     */
    public Util.Error error = Util.Error.NO_ERROR;

    private static String normalizeModel(String model) {
        if (!TextUtils.isEmpty(model)) {
            model = model.replace('-', ' ');
        }
        return model;
    }

    public Uuid read(Context context) {
        Util r = Util.getInstance(context);
        List<String> textList = r.readLines(UUID_FILE);
        if (textList == null) error = r.getError();

        if (error == Util.Error.NO_ERROR) {
            // The file holds the encoded string on its first line and the check value on its
            // second, in the order write produces.
            if (textList.size() >= 2) {
                if (decryptStr(textList.get(0))) {
                    this.hashCode = Util.parseInt(textList.get(1));
                } else {
                    error = Util.Error.DATA_FILE_INVALID;
                }
            } else {
                error = Util.Error.DATA_FILE_INVALID;
            }
        }
        return error == Util.Error.NO_ERROR ? this : null;
    }

    public boolean isValid() {
        return TextUtils.equals(model, normalizeModel(Build.MODEL)) && hash() == hashCode;
    }

    public boolean write(Context context) {
        // The line order must match what read expects: encoded string first, hashCode second.
        String[] strings = new String[]{toString(), String.valueOf(hashCode)};
        Util r = Util.getInstance(context);
        boolean written = r.write(UUID_FILE, strings);
        error = written ? Util.Error.NO_ERROR : r.getError();
        return written;
    }

}
