/*
 * Room DAO implementation for Pathline. It builds three statement adapters over the id, nameZh and
 * nameUg columns for insert, delete by id and full update by id, and runs each write inside a
 * transaction that commits only when the adapter finishes without throwing. The read methods
 * acquire a pooled query and bind any argument. They map rows into Pathline objects by column name
 * and close the cursor and release the query in a finally block. deleteByIds builds its SQL at
 * call time, with one placeholder per id, and executes it in its own transaction.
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

public final class PathlineDao_Impl implements PathlineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Pathline> __insertionAdapterOfPathline;

  private final EntityDeletionOrUpdateAdapter<Pathline> __deletionAdapterOfPathline;

  private final EntityDeletionOrUpdateAdapter<Pathline> __updateAdapterOfPathline;

  public PathlineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPathline = new EntityInsertionAdapter<Pathline>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate id throw, which rolls back the whole insert call, including
        // earlier rows in the same batch.
        return "INSERT OR ABORT INTO `Pathline` (`id`,`nameZh`,`nameUg`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pathline value) {
        stmt.bindLong(1, value.id);
        // Null names are bound as SQL NULL; bindString does not take null.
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
      }
    };
    this.__deletionAdapterOfPathline = new EntityDeletionOrUpdateAdapter<Pathline>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the name fields do not affect which row is deleted.
        return "DELETE FROM `Pathline` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pathline value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPathline = new EntityDeletionOrUpdateAdapter<Pathline>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, and the fourth placeholder picks the row by its current id.
        return "UPDATE OR ABORT `Pathline` SET `id` = ?,`nameZh` = ?,`nameUg` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pathline value) {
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
        // Binding the same id here and in SET keeps the key unchanged for the updated row.
        stmt.bindLong(4, value.id);
      }
    };
  }

  @Override
  public void insert(Pathline... pathlines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Varargs insert into one transaction: either every row is written or, if one aborts, none
      // is.
      __insertionAdapterOfPathline.insert(pathlines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Pathline> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPathline.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Pathline item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row with item.id; an id with no row is not an error.
      __deletionAdapterOfPathline.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<Pathline> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per item, inside the single transaction started above, so the whole
      // list is removed or none of it is.
      __deletionAdapterOfPathline.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Pathline... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One update per item in a shared transaction; items whose id has no row change nothing.
      __updateAdapterOfPathline.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM pathline";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // COUNT(*) always returns one row; 0 is returned only if the cursor unexpectedly has none.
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
  public List<Pathline> findAll() {
    final String _sql = "SELECT * FROM pathline";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      // Presized to the cursor's row count, so the loop adds rows without the list growing.
      final List<Pathline> _result = new ArrayList<Pathline>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row. An empty table
      // returns an empty list, not null.
      while(_cursor.moveToNext()) {
        final Pathline _item;
        _item = new Pathline();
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Pathline findById(int id) {
    final String _sql = "SELECT * FROM pathline WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound as a long at position 1, the only placeholder.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final Pathline _result;
      // No matching id leaves the cursor empty, and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Pathline();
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
  public Pathline findByNameZh(String nameZh) {
    final String _sql = "SELECT * FROM pathline WHERE nameZh = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and "nameZh = NULL" is never true in SQL, so a null name always
    // yields null even when rows with a null nameZh exist.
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
      final Pathline _result;
      // At most one row comes back because of LIMIT 1; no match gives null.
      if(_cursor.moveToFirst()) {
        _result = new Pathline();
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
    // The SQL is built per call because the number of placeholders depends on the list size. For
    // example, three ids give "DELETE FROM pathline WHERE id IN (?,?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM pathline WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are filled in list order starting at 1. A null element binds NULL, and no row's
    // id matches that NULL.
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction begins; only the execution runs
    // inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empty because Pathline has only an int and Strings, which need no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
