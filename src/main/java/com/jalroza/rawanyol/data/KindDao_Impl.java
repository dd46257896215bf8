/*
 * Reads and writes Kind objects as rows of the Kind table through one RoomDatabase. Writes go
 * through three adapters built once in the constructor (insert, delete by id, update by id), or
 * through a statement assembled per call; each write runs in a transaction that commits only if it
 * finishes without throwing. Reads acquire a pooled query and bind its arguments, then run it
 * through DBUtil and copy each row field by field into a new Kind. The cursor is closed and the
 * query released in a finally block. Every public call first runs the same Room guard against
 * being called inside a suspending transaction, and all methods share the one database handle and
 * its adapters.
 */
package com.jalroza.rawanyol.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The only state is the database handle and the three adapters. Each adapter keeps its own SQL and
 * its own binding order, so a column added to Kind must be added to the insert SQL, both bind
 * methods, the update SQL and every read loop, with the positional indices kept aligned.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KindDao_Impl implements KindDao {
    // Database every method runs on; the adapters are built against this same instance, so their
    // statements and the hand-built ones share its connection and transaction state.
    private final RoomDatabase __db;

    // Inserts one row per Kind; its SQL uses OR ABORT, so a row that breaks a table constraint
    // raises an error instead of replacing the existing row.
    private final EntityInsertionAdapter<Kind> __insertionAdapterOfKind;

    // Deletes by id only; no other field of the passed Kind is bound, so any Kind carrying a given
    // id deletes that row.
    private final EntityDeletionOrUpdateAdapter<Kind> __deletionAdapterOfKind;

    // Rewrites every column of the row matched by id; the id is bound both as a new value and in
    // the WHERE clause.
    private final EntityDeletionOrUpdateAdapter<Kind> __updateAdapterOfKind;

    // Builds the three adapters once. Each supplies its SQL through createQuery and fills the ?
    // slots through bind, using SQLite's 1-based parameter positions.
    public KindDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfKind = new EntityInsertionAdapter<Kind>(__db) {
            @Override
            public String createQuery() {
                // Nine placeholders in column order; bind below must fill positions 1 to 9 in
                // exactly this order, e.g. position 7 is parentId and position 9 is no.
                return "INSERT OR ABORT INTO `Kind` (`id`,`nameZh`,`nameUg`,`aliasZh`,`aliasUg`,`longer`,`parentId`,`icon`,`no`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Kind value) {
                // id, parentId, icon and no are plain ints and are always bound as numbers. Only
                // the five text fields can be null, and those get bindNull so the column stores
                // SQL NULL.
                stmt.bindLong(1, value.id);
                if (value.nameZh == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nameZh);
                }
                if (value.nameUg == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.nameUg);
                }
                if (value.aliasZh == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.aliasZh);
                }
                if (value.aliasUg == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.aliasUg);
                }
                if (value.longer == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.longer);
                }
                stmt.bindLong(7, value.parentId);
                stmt.bindLong(8, value.icon);
                stmt.bindLong(9, value.no);
            }
        };
        this.__deletionAdapterOfKind = new EntityDeletionOrUpdateAdapter<Kind>(__db) {
            @Override
            public String createQuery() {
                // The adapters name the table `Kind` and the query methods name it kind; SQLite
                // matches table names without regard to case, so both reach the same table.
                return "DELETE FROM `Kind` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Kind value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfKind = new EntityDeletionOrUpdateAdapter<Kind>(__db) {
            @Override
            public String createQuery() {
                // Ten placeholders: nine for SET and a tenth for WHERE. If no row has that id,
                // nothing changes and no error is raised.
                return "UPDATE OR ABORT `Kind` SET `id` = ?,`nameZh` = ?,`nameUg` = ?,`aliasZh` = ?,`aliasUg` = ?,`longer` = ?,`parentId` = ?,`icon` = ?,`no` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Kind value) {
                stmt.bindLong(1, value.id);
                if (value.nameZh == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nameZh);
                }
                if (value.nameUg == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.nameUg);
                }
                if (value.aliasZh == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.aliasZh);
                }
                if (value.aliasUg == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.aliasUg);
                }
                if (value.longer == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.longer);
                }
                stmt.bindLong(7, value.parentId);
                stmt.bindLong(8, value.icon);
                stmt.bindLong(9, value.no);
                // Position 10 feeds the WHERE clause; because it holds the same id as position 1,
                // the row's key is rewritten to its own value.
                stmt.bindLong(10, value.id);
            }
        };
    }

    // Inserts the whole batch inside one transaction. If any Kind hits the OR ABORT conflict, the
    // exception skips setTransactionSuccessful and the rows already inserted in this call are
    // rolled back too.
    @Override
    public void insert(final Kind... kinds) {
        // Room's guard against running this blocking call inside a suspending transaction; it
        // throws when the check fails.
        __db.assertNotSuspendingTransaction();
        // endTransaction in the finally commits only when setTransactionSuccessful was reached
        // first, so any exception from the adapter leaves the database as it was before the call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfKind.insert(kinds);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same path as insert, but for a List; an empty list opens and commits a transaction that
    // inserts nothing.
    @Override
    public void insertAll(final List<Kind> kinds) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfKind.insert(kinds);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // handle returns the number of rows removed, and this method discards it; deleting a Kind
    // whose id is absent is not an error.
    @Override
    public void delete(final Kind k) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfKind.handle(k);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // handleMultiple binds and runs the DELETE once per element, all within one transaction, so a
    // duplicate entry simply finds no row the second time.
    @Override
    public void delete(final List<Kind> kinds) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfKind.handleMultiple(kinds);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Each Kind is matched by its id. A row that fails under OR ABORT throws, and the updates
    // already applied earlier in the same call are rolled back with it.
    @Override
    public void update(final Kind... kinds) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfKind.handleMultiple(kinds);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the number of rows in the table. COUNT(*) yields exactly one row, so for an empty
    // table getInt reads 0; the else branch only covers a cursor with no rows at all.
    @Override
    public int count() {
        final String _sql = "SELECT COUNT(*) FROM kind";
        // acquire hands out a pooled query with the given number of argument slots (none here);
        // the query must be released after use, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false tells DBUtil not to copy the cursor into memory, and null means no cancellation
        // signal; rows are read from the live cursor, so it stays open until the copying ends.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // moveToFirst positions on the single result row; getInt(0) reads the only column of
            // that row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Both steps run even if reading throws, so the cursor is not leaked and the pooled
            // query goes back for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    // Top-level kinds are rows whose parentId is NULL or 0; rows written by the adapters here
    // always store a number in that column. Sorting by parentId puts NULL rows ahead of 0 rows,
    // then orders by no, then by id.
    @Override
    public List<Kind> findParentKinds() {
        final String _sql = "SELECT * FROM kind WHERE parentId IS NULL OR parentId = 0 ORDER BY parentId,`no`,id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks a named column, which happens if the
            // schema and this mapping diverge.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
            final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
            final int _cursorIndexOfAliasZh = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasZh");
            final int _cursorIndexOfAliasUg = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasUg");
            final int _cursorIndexOfLonger = CursorUtil.getColumnIndexOrThrow(_cursor, "longer");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
            // The list is sized from the row count up front, so it does not grow while being
            // filled.
            final List<Kind> _result = new ArrayList<Kind>(_cursor.getCount());
            // The cursor starts before the first row, so the loop visits each row once; an empty
            // result gives an empty list, never null.
            while (_cursor.moveToNext()) {
                final Kind _item;
                _item = new Kind();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // Text columns are checked with isNull so that SQL NULL becomes a Java null; the
                // int columns are read with getInt directly.
                if (_cursor.isNull(_cursorIndexOfNameZh)) {
                    _item.nameZh = null;
                } else {
                    _item.nameZh = _cursor.getString(_cursorIndexOfNameZh);
                }
                if (_cursor.isNull(_cursorIndexOfNameUg)) {
                    _item.nameUg = null;
                } else {
                    _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
                }
                if (_cursor.isNull(_cursorIndexOfAliasZh)) {
                    _item.aliasZh = null;
                } else {
                    _item.aliasZh = _cursor.getString(_cursorIndexOfAliasZh);
                }
                if (_cursor.isNull(_cursorIndexOfAliasUg)) {
                    _item.aliasUg = null;
                } else {
                    _item.aliasUg = _cursor.getString(_cursorIndexOfAliasUg);
                }
                if (_cursor.isNull(_cursorIndexOfLonger)) {
                    _item.longer = null;
                } else {
                    _item.longer = _cursor.getString(_cursorIndexOfLonger);
                }
                _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
                _item.icon = _cursor.getInt(_cursorIndexOfIcon);
                _item.no = _cursor.getInt(_cursorIndexOfNo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the children of one parent: an exact match on parentId, ordered by no and then id,
    // since the leading parentId sort is constant within the result. Passing 0 returns rows stored
    // with 0 but not those with NULL, unlike findParentKinds.
    @Override
    public List<Kind> findKinds(final int parentId) {
        final String _sql = "SELECT * FROM kind WHERE parentId = ? ORDER BY parentId,`no`,id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int argument is widened to a long for binding; slot 1 is the only placeholder.
        _statement.bindLong(_argIndex, parentId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
            final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
            final int _cursorIndexOfAliasZh = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasZh");
            final int _cursorIndexOfAliasUg = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasUg");
            final int _cursorIndexOfLonger = CursorUtil.getColumnIndexOrThrow(_cursor, "longer");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
            final List<Kind> _result = new ArrayList<Kind>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Kind _item;
                _item = new Kind();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfNameZh)) {
                    _item.nameZh = null;
                } else {
                    _item.nameZh = _cursor.getString(_cursorIndexOfNameZh);
                }
                if (_cursor.isNull(_cursorIndexOfNameUg)) {
                    _item.nameUg = null;
                } else {
                    _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
                }
                if (_cursor.isNull(_cursorIndexOfAliasZh)) {
                    _item.aliasZh = null;
                } else {
                    _item.aliasZh = _cursor.getString(_cursorIndexOfAliasZh);
                }
                if (_cursor.isNull(_cursorIndexOfAliasUg)) {
                    _item.aliasUg = null;
                } else {
                    _item.aliasUg = _cursor.getString(_cursorIndexOfAliasUg);
                }
                if (_cursor.isNull(_cursorIndexOfLonger)) {
                    _item.longer = null;
                } else {
                    _item.longer = _cursor.getString(_cursorIndexOfLonger);
                }
                _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
                _item.icon = _cursor.getInt(_cursorIndexOfIcon);
                _item.no = _cursor.getInt(_cursorIndexOfNo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Only the first row of the result is read. Without a match the method returns null, so
    // callers must check for it.
    @Override
    public Kind findById(final int id) {
        final String _sql = "SELECT * FROM kind WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
            final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
            final int _cursorIndexOfAliasZh = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasZh");
            final int _cursorIndexOfAliasUg = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasUg");
            final int _cursorIndexOfLonger = CursorUtil.getColumnIndexOrThrow(_cursor, "longer");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
            final Kind _result;
            // When moveToFirst returns false, no row matched and the result is null rather than a
            // Kind with default fields.
            if (_cursor.moveToFirst()) {
                _result = new Kind();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfNameZh)) {
                    _result.nameZh = null;
                } else {
                    _result.nameZh = _cursor.getString(_cursorIndexOfNameZh);
                }
                if (_cursor.isNull(_cursorIndexOfNameUg)) {
                    _result.nameUg = null;
                } else {
                    _result.nameUg = _cursor.getString(_cursorIndexOfNameUg);
                }
                if (_cursor.isNull(_cursorIndexOfAliasZh)) {
                    _result.aliasZh = null;
                } else {
                    _result.aliasZh = _cursor.getString(_cursorIndexOfAliasZh);
                }
                if (_cursor.isNull(_cursorIndexOfAliasUg)) {
                    _result.aliasUg = null;
                } else {
                    _result.aliasUg = _cursor.getString(_cursorIndexOfAliasUg);
                }
                if (_cursor.isNull(_cursorIndexOfLonger)) {
                    _result.longer = null;
                } else {
                    _result.longer = _cursor.getString(_cursorIndexOfLonger);
                }
                _result.parentId = _cursor.getInt(_cursorIndexOfParentId);
                _result.icon = _cursor.getInt(_cursorIndexOfIcon);
                _result.no = _cursor.getInt(_cursorIndexOfNo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // LIMIT 1 means that when several rows share the name, one of them is returned, and no ORDER
    // BY fixes which. A null argument binds NULL, and nameZh = NULL is never true in SQL, so the
    // result is then null.
    @Override
    public Kind findByNameZh(final String nameZh) {
        final String _sql = "SELECT * FROM kind WHERE nameZh = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The one argument goes to slot 1; a Java null becomes SQL NULL instead of throwing.
        if (nameZh == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, nameZh);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
            final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
            final int _cursorIndexOfAliasZh = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasZh");
            final int _cursorIndexOfAliasUg = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasUg");
            final int _cursorIndexOfLonger = CursorUtil.getColumnIndexOrThrow(_cursor, "longer");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
            final Kind _result;
            if (_cursor.moveToFirst()) {
                _result = new Kind();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfNameZh)) {
                    _result.nameZh = null;
                } else {
                    _result.nameZh = _cursor.getString(_cursorIndexOfNameZh);
                }
                if (_cursor.isNull(_cursorIndexOfNameUg)) {
                    _result.nameUg = null;
                } else {
                    _result.nameUg = _cursor.getString(_cursorIndexOfNameUg);
                }
                if (_cursor.isNull(_cursorIndexOfAliasZh)) {
                    _result.aliasZh = null;
                } else {
                    _result.aliasZh = _cursor.getString(_cursorIndexOfAliasZh);
                }
                if (_cursor.isNull(_cursorIndexOfAliasUg)) {
                    _result.aliasUg = null;
                } else {
                    _result.aliasUg = _cursor.getString(_cursorIndexOfAliasUg);
                }
                if (_cursor.isNull(_cursorIndexOfLonger)) {
                    _result.longer = null;
                } else {
                    _result.longer = _cursor.getString(_cursorIndexOfLonger);
                }
                _result.parentId = _cursor.getInt(_cursorIndexOfParentId);
                _result.icon = _cursor.getInt(_cursorIndexOfIcon);
                _result.no = _cursor.getInt(_cursorIndexOfNo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Substring search on nameUg or aliasUg: the key is wrapped as '%' || key || '%', so key ab
    // matches xaby. SQLite's LIKE ignores case for ASCII letters by default, and any % or _ inside
    // the key acts as a wildcard.
    @Override
    public List<Kind> findByUg(final String key) {
        // The two nameZh != tests drop two fixed names; they also drop rows whose nameZh is NULL,
        // since a comparison with NULL is not true.
        final String _sql = "SELECT * FROM kind WHERE nameZh != '其他' AND nameZh != '热门' AND (nameUg LIKE '%' || ? || '%' OR aliasUg LIKE '%' || ? || '%') ORDER BY parentId,`no`,id";
        // Two slots, because the key appears twice in the SQL; both receive the same value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null key binds NULL, which turns both concatenated patterns into NULL, so no row
        // matches and the list is empty.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
            final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
            final int _cursorIndexOfAliasZh = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasZh");
            final int _cursorIndexOfAliasUg = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasUg");
            final int _cursorIndexOfLonger = CursorUtil.getColumnIndexOrThrow(_cursor, "longer");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
            final List<Kind> _result = new ArrayList<Kind>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Kind _item;
                _item = new Kind();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfNameZh)) {
                    _item.nameZh = null;
                } else {
                    _item.nameZh = _cursor.getString(_cursorIndexOfNameZh);
                }
                if (_cursor.isNull(_cursorIndexOfNameUg)) {
                    _item.nameUg = null;
                } else {
                    _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
                }
                if (_cursor.isNull(_cursorIndexOfAliasZh)) {
                    _item.aliasZh = null;
                } else {
                    _item.aliasZh = _cursor.getString(_cursorIndexOfAliasZh);
                }
                if (_cursor.isNull(_cursorIndexOfAliasUg)) {
                    _item.aliasUg = null;
                } else {
                    _item.aliasUg = _cursor.getString(_cursorIndexOfAliasUg);
                }
                if (_cursor.isNull(_cursorIndexOfLonger)) {
                    _item.longer = null;
                } else {
                    _item.longer = _cursor.getString(_cursorIndexOfLonger);
                }
                _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
                _item.icon = _cursor.getInt(_cursorIndexOfIcon);
                _item.no = _cursor.getInt(_cursorIndexOfNo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same filtering and ordering as findByUg, but it matches on nameZh and aliasZh. A row whose
    // nameZh contains the key still matches even when its aliasZh is NULL, through the first LIKE.
    @Override
    public List<Kind> findByZh(final String key) {
        final String _sql = "SELECT * FROM kind WHERE nameZh != '其他' AND nameZh != '热门' AND (nameZh LIKE '%' || ? || '%' OR aliasZh LIKE '%' || ? || '%') ORDER BY parentId,`no`,id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
            final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
            final int _cursorIndexOfAliasZh = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasZh");
            final int _cursorIndexOfAliasUg = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasUg");
            final int _cursorIndexOfLonger = CursorUtil.getColumnIndexOrThrow(_cursor, "longer");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
            final List<Kind> _result = new ArrayList<Kind>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Kind _item;
                _item = new Kind();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfNameZh)) {
                    _item.nameZh = null;
                } else {
                    _item.nameZh = _cursor.getString(_cursorIndexOfNameZh);
                }
                if (_cursor.isNull(_cursorIndexOfNameUg)) {
                    _item.nameUg = null;
                } else {
                    _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
                }
                if (_cursor.isNull(_cursorIndexOfAliasZh)) {
                    _item.aliasZh = null;
                } else {
                    _item.aliasZh = _cursor.getString(_cursorIndexOfAliasZh);
                }
                if (_cursor.isNull(_cursorIndexOfAliasUg)) {
                    _item.aliasUg = null;
                } else {
                    _item.aliasUg = _cursor.getString(_cursorIndexOfAliasUg);
                }
                if (_cursor.isNull(_cursorIndexOfLonger)) {
                    _item.longer = null;
                } else {
                    _item.longer = _cursor.getString(_cursorIndexOfLonger);
                }
                _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
                _item.icon = _cursor.getInt(_cursorIndexOfIcon);
                _item.no = _cursor.getInt(_cursorIndexOfNo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The IN list is built at call time because its length depends on the input, e.g. ids [3, 7,
    // 9] give DELETE FROM kind WHERE id IN (?,?,?), with 3, 7 and 9 bound to slots 1 to 3.
    @Override
    public void deleteByIds(final List<Integer> ids) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM kind WHERE id IN (");
        // A null ids list throws NullPointerException here, before anything is compiled or
        // changed.
        final int _inputSize = ids.size();
        // appendPlaceholders writes one ? per element, separated by commas, so the slot count
        // always equals ids.size().
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled outside the transaction; only the execute step runs inside it.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
            // A null element binds NULL. A NULL in the IN list never equals an id, so that slot
            // deletes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.intValue());
            }
            // The slot index advances for every element, null or not, keeping each value aligned
            // with its ? in the list's iteration order.
            _argIndex++;
        }
        // A single execution removes all matching rows at once; ids that match nothing are
        // ignored, and a duplicate id just fills an extra placeholder.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Reports no type converters, since every field of Kind maps straight to an SQLite integer or
    // text column.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
