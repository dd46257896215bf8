package com.jalroza.rawanyol.backend;

// Stand-in for the app's own file server (not served): builds, at start, the files the backend
// replacement hands out by URL: the offline database (dat1), the voice packs (dat2), the app's next
// version (upgrade) and the small pictures and clips of its videos. All of it is our own making.

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

class ServedFiles {
    static final String DB_NAME = "rawanyol-20.db";
    static final String APP_NAME = "app-2.apk";

    /** Served files by name, under /files/. */
    final Map<String, byte[]> files = new LinkedHashMap<>();

    /** base: this server's address, written where the seed says {base} (e.g. an ad's picture). */
    ServedFiles(String base) throws Exception {
        files.put(DB_NAME, buildDb(base));
        files.put("voice1.dat", buildVoice(1.0));
        files.put("voice2.dat", buildVoice(1.5));
        // more voices, listed only when a test asks (Backend.voices)
        for (int i = 3; i <= 6; i++) files.put("voice" + i + ".dat", buildVoice(0.6 + 0.2 * i));
        byte[] app = new byte[1024];
        for (int i = 0; i < app.length; i++) app[i] = (byte) (i * 11);
        files.put(APP_NAME, app);
    }

    static long crc32(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    /**
     * Runs seed.sql (one statement a line; "--" lines are comments) into a fresh SQLite file:
     * Room's version-20 schema, its identity hash and the sample rows.
     */
    private static byte[] buildDb(String base) throws Exception {
        File file = File.createTempFile("rawanyol-seed", ".db");
        file.delete();
        String seed;
        try (InputStream in = ServedFiles.class.getResourceAsStream("seed.sql")) {
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
        }
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
             Statement st = c.createStatement()) {
            for (String line : seed.split("\n")) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("--")) continue;
                st.execute(line.endsWith(";") ? line.substring(0, line.length() - 1) : line);
            }
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }

    /** The words the voice packs speak; each gets its own clip. */
    private static final String[] WORDS = {
            "前方", "米", "公里", "左转", "右转", "直行", "掉头", "到达目的地", "目的地", "路口", "请", "进入",
            "零", "一", "二", "两", "三", "四", "五", "六", "七", "八", "九", "十", "百", "千", "万", "点",
            "电子狗已关闭", "百度导航持续为您服务", "限速", "测速", "摄像头", "您已超速", "开始导航", "导航结束"};

    /**
     * A voice pack in the format tts/FileMap reads: "TTS1", the index length (big-endian int),
     * the UTF-8 index (text \t fileName \t offset \t length per line), then the clips, each a
     * whole WAV file: a short sine tone, its pitch per word, scaled per voice.
     */
    private static byte[] buildVoice(double pitch) throws IOException {
        byte[][] clips = new byte[WORDS.length][];
        for (int i = 0; i < WORDS.length; i++) {
            clips[i] = wav((220 + 20 * i) * pitch, 0.12 + 0.03 * Math.min(WORDS[i].length(), 6));
        }
        // offsets depend on the index length, which depends on the offsets' digits: settle it
        int indexLength = 0;
        byte[] index;
        while (true) {
            StringBuilder sb = new StringBuilder();
            int offset = 8 + indexLength;
            for (int i = 0; i < WORDS.length; i++) {
                sb.append(WORDS[i]).append('\t').append("w").append(i).append(".wav").append('\t')
                        .append(offset).append('\t').append(clips[i].length).append('\n');
                offset += clips[i].length;
            }
            index = sb.toString().getBytes(StandardCharsets.UTF_8);
            if (index.length == indexLength) break;
            indexLength = index.length;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeBytes("TTS1");
        data.writeInt(index.length);
        data.write(index);
        for (byte[] clip : clips) data.write(clip);
        return out.toByteArray();
    }

    /** A mono 8 kHz 8-bit WAV file holding a sine tone with short fades. */
    static byte[] wav(double hz, double seconds) {
        int rate = 8000;
        int n = (int) (rate * seconds);
        byte[] pcm = new byte[n];
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1, Math.min(i, n - i) / 200.0);
            pcm[i] = (byte) (128 + 90 * fade * Math.sin(2 * Math.PI * hz * i / rate));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + n, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);      // PCM
        le(out, 1, 2);      // mono
        le(out, rate, 4);
        le(out, rate, 4);   // bytes per second
        le(out, 1, 2);      // block align
        le(out, 8, 2);      // bits per sample
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, n, 4);
        out.writeBytes(pcm);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }

    /** A small PNG: a coloured card with a lighter band, for video and category pictures. */
    static byte[] png(int seed, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((seed * 0.13f) % 1f, 0.6f, 0.8f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor((seed * 0.13f) % 1f, 0.3f, 0.95f));
        g.fillRect(0, h / 3, w, h / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
