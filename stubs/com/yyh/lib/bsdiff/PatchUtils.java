// Stand-in for the bsdiff patch library com.yyh.lib.bsdiff (not a public artifact; it patches in
// native code): a pure-Java bspatch for the classic BSDIFF40 format. The three blocks of the patch
// are bzip2 streams, read with commons-compress.
package com.yyh.lib.bsdiff;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PatchUtils {
    private static final PatchUtils INSTANCE = new PatchUtils();

    public static PatchUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Writes newPath from oldPath and the BSDIFF40 patch at patchPath. Patch layout: "BSDIFF40",
     * then the compressed lengths of the control and diff blocks and the new file's length (each
     * 8 bytes), then the control, diff and extra blocks.
     */
    public void patch(String oldPath, String newPath, String patchPath) throws IOException {
        byte[] old = Files.readAllBytes(new File(oldPath).toPath());
        byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
        if (patch.length < 32 || !"BSDIFF40".equals(new String(patch, 0, 8, StandardCharsets.US_ASCII)))
            throw new IOException("not a BSDIFF40 patch");
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || newSize > Integer.MAX_VALUE - 8
                || 32 + ctrlLen + diffLen > patch.length)
            throw new IOException("corrupt patch header");
        byte[] out = new byte[(int) newSize];
        try (DataInputStream ctrl = block(patch, 32, ctrlLen);
             DataInputStream diff = block(patch, 32 + ctrlLen, diffLen);
             DataInputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen)) {
            byte[] buf = new byte[8];
            long oldPos = 0;
            int newPos = 0;
            while (newPos < newSize) {
                long[] c = new long[3];
                for (int i = 0; i < 3; i++) {
                    ctrl.readFully(buf);
                    c[i] = offtin(buf, 0);
                }
                if (c[0] < 0 || c[1] < 0 || newPos + c[0] > newSize) throw new IOException("corrupt patch");
                diff.readFully(out, newPos, (int) c[0]);
                for (int i = 0; i < c[0]; i++) {
                    long o = oldPos + i;
                    if (o >= 0 && o < old.length) out[newPos + i] += old[(int) o];
                }
                newPos += (int) c[0];
                oldPos += c[0];
                if (newPos + c[1] > newSize) throw new IOException("corrupt patch");
                extra.readFully(out, newPos, (int) c[1]);
                newPos += (int) c[1];
                oldPos += c[2];
            }
        }
        try (FileOutputStream fos = new FileOutputStream(newPath)) {
            fos.write(out);
        }
    }

    private static DataInputStream block(byte[] patch, long offset, long length) throws IOException {
        InputStream raw = new ByteArrayInputStream(patch, (int) offset, (int) length);
        return new DataInputStream(new BZip2CompressorInputStream(raw));
    }

    /** An 8-byte little-endian number whose top bit is the sign. */
    private static long offtin(byte[] b, int off) {
        long y = b[off + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) y = (y << 8) | (b[off + i] & 0xFF);
        return (b[off + 7] & 0x80) != 0 ? -y : y;
    }
}
