// Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory: SQLCipher is served, but its
// native library is built for Android's C library and loads on no JVM host. NO ENCRYPTION: this
// factory hands on to androidx.sqlite's FrameworkSQLiteOpenHelperFactory, so the database file is
// plain SQLite and the passphrase is not used.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final SupportSQLiteOpenHelper.Factory delegate = new FrameworkSQLiteOpenHelperFactory();

    /** hook: SQLCipher's connection hook; the app passes null. */
    public SupportFactory(byte[] passphrase, Object hook, boolean clearPassphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return delegate.create(configuration);
    }
}
