// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: SQLCipher is served, but its
// native library is built for Android's C library and loads on no JVM host. Only the passphrase
// helper the app calls; see SupportFactory (NO ENCRYPTION).
package net.sqlcipher.database;

import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {
    /** The passphrase's UTF-8 bytes. */
    public static byte[] getBytes(char[] data) {
        java.nio.ByteBuffer buf = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        return Arrays.copyOfRange(buf.array(), buf.position(), buf.limit());
    }
}
