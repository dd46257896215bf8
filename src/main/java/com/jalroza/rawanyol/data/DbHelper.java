/*
 * Owns a single Room database opened through a SQLCipher factory and tracks it as IDLE, OPENING or
 * READY. open reopens the existing database, while prepareDb deletes it and seeds a new one from a
 * file. Both close any previous instance, build, and then run a trivial query to prove the file
 * opens. On failure they close it again and return null with state IDLE. State changes lock on the
 * class object, so they are serialized across all DbHelper instances. isDbNotOld compares DB_TIME
 * with the time stored in the Latest row.
 */
package com.jalroza.rawanyol.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public class DbHelper {
    public static final String DB_TIME = "2023-09-14 12:37:00";
    private static final String TAG = "DbHelper";
    private static final String EMPTY_QUERY = "SELECT 1";

    private Database mDb;
    private State mState;

    public enum State {
        IDLE, OPENING, READY
    }

    public State getState() {
        synchronized (DbHelper.class) {
            return mState;
        }
    }

    public Database open(Context context, String dbName) {
        synchronized (DbHelper.class) {
            // Another open is in progress, so nothing is built and null is returned.
            if (mState == State.OPENING) {
                return null;
            }
            closeDbIfOpen();
            mState = State.OPENING;
            mDb = getDatabaseBuilder(context, dbName)
                    .fallbackToDestructiveMigration()
                    .build();

            try {
                // .build() only checks folder. Need to query to check if database actually opens.
                makeSureDbOpens();
                mState = State.READY;
            } catch (Exception e) {
                closeDbIfOpen();
            }
            // This is null when the test query failed, because closeDbIfOpen cleared mDb.
            return mDb;
        }
    }

    private void makeSureDbOpens() throws Exception {
        mDb.query(EMPTY_QUERY, null);
    }

    /**
     * Read without the lock, and null whenever no database is open.
     */
    public Database getDb() {
        return mDb;
    }

    public void closeDbIfOpen() {
        synchronized (DbHelper.class) {
            if (mDb != null) {
                mDb.close();
                mDb = null;
            }
            mState = State.IDLE;
        }
    }

    /**
     * Returns false when the database is not READY or holds no Latest row.
     */
    public boolean isDbNotOld() {
        if (mState != DbHelper.State.READY) {
            return false;
        }
        Latest latest = mDb.latestDao().find();
        return (latest != null && !Util.timeLaterThan(DB_TIME, latest.localDbTime));
    }

    /**
     * Main-thread queries are allowed, and multi-instance invalidation is on, so other instances
     * on the same file see table changes.
     */
    private RoomDatabase.Builder<Database> getDatabaseBuilder(Context context, String dbName) {
        synchronized (DbHelper.class) {
            return Room.databaseBuilder(context, Database.class, dbName)
                    .openHelperFactory(new SupportFactory(SQLiteDatabase.getBytes(getPP()), null, false))
                    .enableMultiInstanceInvalidation()
                    .allowMainThreadQueries();
        }
    }

    private char[] getPP() {
        return new StringBuilder("rawanyol".toUpperCase())
                .append(" ")
                .append(2021)
                .toString().toCharArray();
    }

    public Database prepareDb(Context context, String dbName, File file) {
        synchronized (DbHelper.class) {
            closeDbIfOpen();
            // The old file is removed first because Room copies the createFromFile file only when
            // no database exists yet.
            context.deleteDatabase(dbName);
            mState = DbHelper.State.OPENING;
            mDb = getDatabaseBuilder(context, dbName)
                    .fallbackToDestructiveMigration()
                    .createFromFile(file)
                    .build();
            try {
                // .build() only checks folder. Need to query to check if database actually opens.
                makeSureDbOpens();
                mState = State.READY;
            } catch (Exception e) {
                closeDbIfOpen();
            }
            return mDb;
        }
    }
}
