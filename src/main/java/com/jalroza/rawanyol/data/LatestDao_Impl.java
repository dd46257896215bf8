/*
 * Room DAO implementation for the Latest table. Three adapters hold SQL templates and bind entity
 * fields by position: insert all columns, delete by id, and update every column by id. Each write
 * method runs its adapter inside a transaction that commits only if the adapter returns without
 * throwing. find() maps the first row back into a Latest and returns null when the table is empty,
 * while count() returns the row count. The column order in each SQL string must match the bind
 * indices in its adapter, or values land in the wrong columns.
 */
package com.jalroza.rawanyol.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class LatestDao_Impl implements LatestDao {
  private final RoomDatabase __db;

  /**
   * OR ABORT means a row whose id already exists makes the statement throw, which aborts the
   * surrounding transaction in insert() or insertAll().
   */
  private final EntityInsertionAdapter<Latest> __insertionAdapterOfLatest;

  private final EntityDeletionOrUpdateAdapter<Latest> __deletionAdapterOfLatest;

  private final EntityDeletionOrUpdateAdapter<Latest> __updateAdapterOfLatest;

  public LatestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLatest = new EntityInsertionAdapter<Latest>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 12 follow the column list in this order, and bind() below must use the
        // same numbering.
        return "INSERT OR ABORT INTO `Latest` (`id`,`localDbTime`,`lastLargeUpdate`,`lastSmallUpdate`,`v`,`vn`,`url`,`patchUrl`,`size`,`patchSize`,`lastAdId`,`isForce`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Latest value) {
        // Primitive fields are bound directly as longs; each String field is bound as NULL when it
        // is null, because bindString does not accept null.
        stmt.bindLong(1, value.id);
        if (value.localDbTime == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.localDbTime);
        }
        if (value.lastLargeUpdate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lastLargeUpdate);
        }
        if (value.lastSmallUpdate == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.lastSmallUpdate);
        }
        stmt.bindLong(5, value.v);
        if (value.vn == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.vn);
        }
        if (value.url == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.url);
        }
        if (value.patchUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.patchUrl);
        }
        stmt.bindLong(9, value.size);
        stmt.bindLong(10, value.patchSize);
        stmt.bindLong(11, value.lastAdId);
        final int _tmp;
        // The boolean is stored as the integer 1 or 0; find() turns any nonzero value back into
        // true.
        _tmp = value.isForce ? 1 : 0;
        stmt.bindLong(12, _tmp);
      }
    };
    this.__deletionAdapterOfLatest = new EntityDeletionOrUpdateAdapter<Latest>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed object do not affect which row
        // is removed.
        return "DELETE FROM `Latest` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Latest value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfLatest = new EntityDeletionOrUpdateAdapter<Latest>(__db) {
      @Override
      public String createQuery() {
        // The SET clause rewrites every column, id included, and the thirteenth placeholder
        // selects the row. If no row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `Latest` SET `id` = ?,`localDbTime` = ?,`lastLargeUpdate` = ?,`lastSmallUpdate` = ?,`v` = ?,`vn` = ?,`url` = ?,`patchUrl` = ?,`size` = ?,`patchSize` = ?,`lastAdId` = ?,`isForce` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Latest value) {
        stmt.bindLong(1, value.id);
        if (value.localDbTime == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.localDbTime);
        }
        if (value.lastLargeUpdate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lastLargeUpdate);
        }
        if (value.lastSmallUpdate == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.lastSmallUpdate);
        }
        stmt.bindLong(5, value.v);
        if (value.vn == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.vn);
        }
        if (value.url == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.url);
        }
        if (value.patchUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.patchUrl);
        }
        stmt.bindLong(9, value.size);
        stmt.bindLong(10, value.patchSize);
        stmt.bindLong(11, value.lastAdId);
        final int _tmp;
        _tmp = value.isForce ? 1 : 0;
        stmt.bindLong(12, _tmp);
        // The same id is bound again for the WHERE clause, so the key written in SET equals the
        // key matched and the row keeps its id.
        stmt.bindLong(13, value.id);
      }
    };
  }

  @Override
  public void insert(Latest... users) {
    // Room check that this blocking call is not made from inside a suspending transaction; it
    // throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All passed rows share one transaction, so if one insert aborts, rows already inserted by
      // this call are rolled back as well.
      __insertionAdapterOfLatest.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction without a prior setTransactionSuccessful rolls the work back, which is what
      // happens when the adapter throws.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Latest> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLatest.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Latest user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row matching user.id; an id with no row deletes nothing.
      __deletionAdapterOfLatest.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Latest... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update statement once per entity, all within this single transaction.
      __updateAdapterOfLatest.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Latest find() {
    // There is no ORDER BY, so when the table holds more than one row, SQLite decides which one is
    // returned.
    final String _sql = "SELECT * FROM latest LIMIT 1";
    // Statement with zero bind arguments, taken from Room's pool and returned by release() in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading, so this works whatever order
      // SELECT * returns. A missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalDbTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localDbTime");
      final int _cursorIndexOfLastLargeUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLargeUpdate");
      final int _cursorIndexOfLastSmallUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSmallUpdate");
      final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "v");
      final int _cursorIndexOfVn = CursorUtil.getColumnIndexOrThrow(_cursor, "vn");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPatchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patchUrl");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfPatchSize = CursorUtil.getColumnIndexOrThrow(_cursor, "patchSize");
      final int _cursorIndexOfLastAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAdId");
      final int _cursorIndexOfIsForce = CursorUtil.getColumnIndexOrThrow(_cursor, "isForce");
      final Latest _result;
      // An empty table leaves the cursor with no first row, so the result is null rather than an
      // empty object.
      if(_cursor.moveToFirst()) {
        final Latest _tmp;
        _tmp = new Latest();
        _tmp.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfLocalDbTime)) {
          _tmp.localDbTime = null;
        } else {
          _tmp.localDbTime = _cursor.getString(_cursorIndexOfLocalDbTime);
        }
        if (_cursor.isNull(_cursorIndexOfLastLargeUpdate)) {
          _tmp.lastLargeUpdate = null;
        } else {
          _tmp.lastLargeUpdate = _cursor.getString(_cursorIndexOfLastLargeUpdate);
        }
        if (_cursor.isNull(_cursorIndexOfLastSmallUpdate)) {
          _tmp.lastSmallUpdate = null;
        } else {
          _tmp.lastSmallUpdate = _cursor.getString(_cursorIndexOfLastSmallUpdate);
        }
        _tmp.v = _cursor.getInt(_cursorIndexOfV);
        if (_cursor.isNull(_cursorIndexOfVn)) {
          _tmp.vn = null;
        } else {
          _tmp.vn = _cursor.getString(_cursorIndexOfVn);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmp.url = null;
        } else {
          _tmp.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfPatchUrl)) {
          _tmp.patchUrl = null;
        } else {
          _tmp.patchUrl = _cursor.getString(_cursorIndexOfPatchUrl);
        }
        _tmp.size = _cursor.getInt(_cursorIndexOfSize);
        _tmp.patchSize = _cursor.getInt(_cursorIndexOfPatchSize);
        _tmp.lastAdId = _cursor.getInt(_cursorIndexOfLastAdId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsForce);
        // For example, a stored 1 gives true, and 0 gives false.
        _tmp.isForce = _tmp_1 != 0;
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM latest";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // COUNT(*) yields exactly one row, so this read is the normal path; the 0 branch only
        // covers a cursor with no row.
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

  /**
   * Empty because every Latest field is a primitive or a String, which SQLite stores without a
   * type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
