/*
 * Implements DictDao over a RoomDatabase. Writes go through three statement adapters built once in
 * the constructor: insert, delete by id and update by id. Each write call runs in its own
 * transaction. Reads acquire a pooled RoomSQLiteQuery, bind arguments by 1-based index, copy each
 * cursor row into a fresh Dict, and close the cursor and release the query in finally. Every
 * method first asserts that no suspending transaction is open. The mapping of id, category, type,
 * zh and ug is repeated in every binder and reader, so a column change must touch all of them.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class DictDao_Impl implements DictDao {
  // Shared by all three adapters and every query below, so every statement here runs against this
  // one database and its transactions.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Dict> __insertionAdapterOfDict;

  private final EntityDeletionOrUpdateAdapter<Dict> __deletionAdapterOfDict;

  private final EntityDeletionOrUpdateAdapter<Dict> __updateAdapterOfDict;

  public DictDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT makes a duplicate id throw. The exception skips setTransactionSuccessful in
    // insert and insertAll, so endTransaction rolls back every row of that batch, not just the
    // duplicate.
    this.__insertionAdapterOfDict = new EntityInsertionAdapter<Dict>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Dict` (`id`,`category`,`type`,`zh`,`ug`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Dict value) {
        // The id is bound exactly as given, with no substitution for 0, so the caller chooses the
        // key: a Dict left at id 0 is stored under id 0.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.category);
        stmt.bindLong(3, value.type);
        // bindString does not take null, so each nullable text column branches and binds SQL NULL
        // instead.
        if (value.zh == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.zh);
        }
        if (value.ug == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ug);
        }
      }
    };
    // Deletion matches on id alone and ignores the other fields. A Dict whose id has no row
    // deletes nothing and raises no error.
    this.__deletionAdapterOfDict = new EntityDeletionOrUpdateAdapter<Dict>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Dict` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Dict value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Parameters 1 to 5 set every column and parameter 6 selects the row. OR ABORT makes a
    // constraint failure throw and roll back the calling transaction.
    this.__updateAdapterOfDict = new EntityDeletionOrUpdateAdapter<Dict>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Dict` SET `id` = ?,`category` = ?,`type` = ?,`zh` = ?,`ug` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Dict value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.category);
        stmt.bindLong(3, value.type);
        if (value.zh == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.zh);
        }
        if (value.ug == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ug);
        }
        // The same id fills slot 1 and the WHERE slot, so an update can never change a row's key.
        // Re-keying needs a delete followed by an insert.
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public void insert(final Dict... dict) {
    // Runs before beginTransaction so a call made from inside a suspending transaction fails
    // before any write is attempted.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDict.insert(dict);
      // Reached only if every element was inserted. The finally block then commits; on any
      // exception it rolls back instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Dict> dict) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDict.insert(dict);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Dict dict) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is discarded here, so the caller cannot
      // tell a hit from a miss.
      __deletionAdapterOfDict.handle(dict);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Dict> dict) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One DELETE per element, all inside one transaction, so a failure part way undoes the
      // earlier deletes too.
      __deletionAdapterOfDict.handleMultiple(dict);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Dict... dict) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One UPDATE per element. Elements whose id matches no row change nothing and are skipped
      // silently.
      __updateAdapterOfDict.handleMultiple(dict);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM dict";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled query must both be closed and released in finally. Otherwise the
    // pool entry is never returned on an exception.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // release hands the query back to RoomSQLiteQuery's pool, so _statement must not be touched
      // after this.
      _statement.release();
    }
  }

  @Override
  public List<Dict> findAll() {
    final String _sql = "SELECT * FROM dict";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query and throw if a column is missing.
      // Reading therefore does not depend on the column order of SELECT *.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfZh = CursorUtil.getColumnIndexOrThrow(_cursor, "zh");
      final int _cursorIndexOfUg = CursorUtil.getColumnIndexOrThrow(_cursor, "ug");
      // Presized to the row count so the list does not regrow while rows are copied.
      final List<Dict> _result = new ArrayList<Dict>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Dict _item;
        _item = new Dict();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.category = _cursor.getInt(_cursorIndexOfCategory);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        // The isNull check keeps SQL NULL as Java null explicitly rather than relying on what
        // getString returns for it.
        if (_cursor.isNull(_cursorIndexOfZh)) {
          _item.zh = null;
        } else {
          _item.zh = _cursor.getString(_cursorIndexOfZh);
        }
        if (_cursor.isNull(_cursorIndexOfUg)) {
          _item.ug = null;
        } else {
          _item.ug = _cursor.getString(_cursorIndexOfUg);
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
  public Dict findById(final int id) {
    final String _sql = "SELECT * FROM dict WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfZh = CursorUtil.getColumnIndexOrThrow(_cursor, "zh");
      final int _cursorIndexOfUg = CursorUtil.getColumnIndexOrThrow(_cursor, "ug");
      final Dict _result;
      // Only the first row is read. Any further rows with the same id would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new Dict();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.category = _cursor.getInt(_cursorIndexOfCategory);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfZh)) {
          _result.zh = null;
        } else {
          _result.zh = _cursor.getString(_cursorIndexOfZh);
        }
        if (_cursor.isNull(_cursorIndexOfUg)) {
          _result.ug = null;
        } else {
          _result.ug = _cursor.getString(_cursorIndexOfUg);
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
  public Dict findByZh(final String zh) {
    // LIMIT 1 without ORDER BY means that, when several rows share a zh, SQLite decides which one
    // comes back. A null zh binds NULL, and `zh = NULL` is never true in SQL, so findByZh(null)
    // always returns null.
    final String _sql = "SELECT * FROM dict WHERE zh = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (zh == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zh);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfZh = CursorUtil.getColumnIndexOrThrow(_cursor, "zh");
      final int _cursorIndexOfUg = CursorUtil.getColumnIndexOrThrow(_cursor, "ug");
      final Dict _result;
      if(_cursor.moveToFirst()) {
        _result = new Dict();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.category = _cursor.getInt(_cursorIndexOfCategory);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfZh)) {
          _result.zh = null;
        } else {
          _result.zh = _cursor.getString(_cursorIndexOfZh);
        }
        if (_cursor.isNull(_cursorIndexOfUg)) {
          _result.ug = null;
        } else {
          _result.ug = _cursor.getString(_cursorIndexOfUg);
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
  public Dict findByZh(final String zh, final int category, final int type) {
    // Binding follows placeholder order in the SQL, not parameter order: findByZh("x", 2, 5) binds
    // 2 to category, 5 to type and "x" to zh.
    final String _sql = "SELECT * FROM dict WHERE category = ? AND type = ? AND zh = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    _argIndex = 3;
    if (zh == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zh);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfZh = CursorUtil.getColumnIndexOrThrow(_cursor, "zh");
      final int _cursorIndexOfUg = CursorUtil.getColumnIndexOrThrow(_cursor, "ug");
      final Dict _result;
      if(_cursor.moveToFirst()) {
        _result = new Dict();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.category = _cursor.getInt(_cursorIndexOfCategory);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfZh)) {
          _result.zh = null;
        } else {
          _result.zh = _cursor.getString(_cursorIndexOfZh);
        }
        if (_cursor.isNull(_cursorIndexOfUg)) {
          _result.ug = null;
        } else {
          _result.ug = _cursor.getString(_cursorIndexOfUg);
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
  public Dict findByZhCategoryDesc(final String zh) {
    // Among rows sharing this zh, the one with the largest category wins. For example, rows with
    // category 1 and 3 return the category 3 row.
    final String _sql = "SELECT * FROM dict WHERE zh = ? ORDER BY category DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (zh == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zh);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfZh = CursorUtil.getColumnIndexOrThrow(_cursor, "zh");
      final int _cursorIndexOfUg = CursorUtil.getColumnIndexOrThrow(_cursor, "ug");
      final Dict _result;
      if(_cursor.moveToFirst()) {
        _result = new Dict();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.category = _cursor.getInt(_cursorIndexOfCategory);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfZh)) {
          _result.zh = null;
        } else {
          _result.zh = _cursor.getString(_cursorIndexOfZh);
        }
        if (_cursor.isNull(_cursorIndexOfUg)) {
          _result.ug = null;
        } else {
          _result.ug = _cursor.getString(_cursorIndexOfUg);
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
  public List<Dict> findByCategoryAndType(final int category, final int type) {
    // Sorted by zh descending. The result is an empty list, never null, when nothing matches the
    // category and type pair.
    final String _sql = "SELECT * FROM dict WHERE category = ? AND type = ? ORDER BY zh DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfZh = CursorUtil.getColumnIndexOrThrow(_cursor, "zh");
      final int _cursorIndexOfUg = CursorUtil.getColumnIndexOrThrow(_cursor, "ug");
      final List<Dict> _result = new ArrayList<Dict>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Dict _item;
        _item = new Dict();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.category = _cursor.getInt(_cursorIndexOfCategory);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfZh)) {
          _item.zh = null;
        } else {
          _item.zh = _cursor.getString(_cursorIndexOfZh);
        }
        if (_cursor.isNull(_cursorIndexOfUg)) {
          _item.ug = null;
        } else {
          _item.ug = _cursor.getString(_cursorIndexOfUg);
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
  public void deleteByIds(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM dict WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled per call instead of held in a field, because its text depends on ids.size().
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds NULL, which matches no row in an IN list, so it simply deletes
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction starts, so only the execution itself is inside begin
    // and end.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list because every column here is an int or a String and needs no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
