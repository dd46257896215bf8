/*
 * Implements UsageDao on top of a Room database, mapping Usage objects to the id, activity, start
 * and end columns of the Usage table. The constructor builds an insert adapter, a delete adapter,
 * an update adapter and a shared statement for range deletes. Every write method checks it is not
 * inside a suspending transaction, opens a transaction, runs its statement and marks success, so a
 * throw anywhere rolls back the whole call. Read methods acquire a pooled query, walk the cursor,
 * and close the cursor and release the query in finally blocks so both are returned even on error.
 */
package com.jalroza.rawanyol.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UsageDao_Impl implements UsageDao {
    /**
     * Database that every adapter and query runs against; all transactions begin and end on it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Usage> __insertionAdapterOfUsage;

    private final EntityDeletionOrUpdateAdapter<Usage> __deletionAdapterOfUsage;

    private final EntityDeletionOrUpdateAdapter<Usage> __updateAdapterOfUsage;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    public UsageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUsage = new EntityInsertionAdapter<Usage>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so SQLite assigns a new rowid: a Usage with id
                // 0 gets the next free id, while one with id 7 is stored as 7. OR ABORT makes a
                // duplicate id throw, and because the caller's transaction is then never marked
                // successful, earlier rows of the same call are undone too.
                return "INSERT OR ABORT INTO `Usage` (`id`,`activity`,`start`,`end`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Usage value) {
                stmt.bindLong(1, value.id);
                // A null activity is bound as SQL NULL instead of being passed to bindString.
                if (value.activity == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.activity);
                }
                stmt.bindLong(3, value.start);
                stmt.bindLong(4, value.end);
            }
        };
        this.__deletionAdapterOfUsage = new EntityDeletionOrUpdateAdapter<Usage>(__db) {
            @Override
            public String createQuery() {
                // Rows match on id alone, so every other field of the passed Usage is ignored.
                return "DELETE FROM `Usage` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Usage value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfUsage = new EntityDeletionOrUpdateAdapter<Usage>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Usage` SET `id` = ?,`activity` = ?,`start` = ?,`end` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Usage value) {
                // The id is bound twice, at position 1 to set it and at position 5 to select the
                // row, both from the same field, so this path never changes a row's key.
                stmt.bindLong(1, value.id);
                if (value.activity == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.activity);
                }
                stmt.bindLong(3, value.start);
                stmt.bindLong(4, value.end);
                stmt.bindLong(5, value.id);
            }
        };
        // One compiled DELETE reused across calls: acquire hands out the cached statement and
        // release returns it, so deleteBefore must release in its finally block.
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Lower-case usage names the same table as `Usage` because SQLite table names
                // ignore case.
                final String _query = "DELETE FROM usage WHERE id <= ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(Usage... lines) {
        // Room's guard against running this blocking method inside a suspending transaction; it
        // throws there.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows go in under one transaction, so one failing row leaves none of this call's
            // rows behind.
            __insertionAdapterOfUsage.insert(lines);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<Usage> lines) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUsage.insert(lines);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Usage line) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes the row whose id equals line.id; an id with no row affects nothing.
            __deletionAdapterOfUsage.handle(line);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(List<Usage> lines) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs one DELETE per list element, all inside the single transaction.
            __deletionAdapterOfUsage.handleMultiple(lines);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Usage... lines) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each Usage updates the row carrying its own id; ids not in the table change nothing.
            __updateAdapterOfUsage.handleMultiple(lines);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBefore(int id) {
        __db.assertNotSuspendingTransaction();
        // The argument is bound before the transaction opens, and the statement is released only
        // after endTransaction so it is not handed out again while still in use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // Removes every row with id less than or equal to the argument: deleteBefore(100)
            // deletes row 100 as well.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBefore.release(_stmt);
        }
    }

    @Override
    public int count() {
        final String _sql = "SELECT COUNT(*) FROM usage";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row even for an empty table, so the 0 branch only covers a
            // cursor that has no row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Usage> findAll() {
        final String _sql = "SELECT * FROM usage";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name and throw if a column is missing, so the
            // column order of SELECT * does not matter.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
            final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
            // Sized from the row count so the list does not grow while filling.
            final List<Usage> _result = new ArrayList<Usage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Usage _item;
                _item = new Usage();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // A null activity is carried through as null rather than read with getString.
                if (_cursor.isNull(_cursorIndexOfActivity)) {
                    _item.activity = null;
                } else {
                    _item.activity = _cursor.getString(_cursorIndexOfActivity);
                }
                _item.start = _cursor.getInt(_cursorIndexOfStart);
                _item.end = _cursor.getInt(_cursorIndexOfEnd);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Usage findById(int id) {
        final String _sql = "SELECT * FROM usage WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
            final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
            final Usage _result;
            // Only the first row is read; with no match the method returns null rather than
            // throwing.
            if (_cursor.moveToFirst()) {
                _result = new Usage();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfActivity)) {
                    _result.activity = null;
                } else {
                    _result.activity = _cursor.getString(_cursorIndexOfActivity);
                }
                _result.start = _cursor.getInt(_cursorIndexOfStart);
                _result.end = _cursor.getInt(_cursorIndexOfEnd);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Usage findOne() {
        // LIMIT 1 without ORDER BY returns whichever row SQLite yields first, so callers cannot
        // rely on which Usage they get; an empty table gives null.
        final String _sql = "SELECT * FROM usage LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
            final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
            final Usage _result;
            if (_cursor.moveToFirst()) {
                _result = new Usage();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfActivity)) {
                    _result.activity = null;
                } else {
                    _result.activity = _cursor.getString(_cursorIndexOfActivity);
                }
                _result.start = _cursor.getInt(_cursorIndexOfStart);
                _result.end = _cursor.getInt(_cursorIndexOfEnd);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByIds(List<Integer> ids) {
        __db.assertNotSuspendingTransaction();
        // The IN list is built on each call with one placeholder per id: three ids give DELETE
        // FROM usage WHERE id IN (?,?,?).
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM usage WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on each call because the placeholder count varies, unlike the shared statement
        // that deleteBefore uses.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
            // A null element binds SQL NULL, and id IN (NULL) matches no row, so nulls remove
            // nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            // Placeholders are 1-based, so the counter starts at 1 and steps once per element,
            // keeping bind order equal to list order.
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Empty because Usage needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
