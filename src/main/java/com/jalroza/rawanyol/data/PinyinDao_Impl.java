/*
 * Implements PinyinDao on a RoomDatabase. The constructor builds three statement adapters once;
 * each binds a Pinyin's fields for insert, delete or update. Every write runs in its own
 * transaction, which is committed only if the adapter call returns without throwing. Every read
 * acquires a pooled query, runs it, and copies cursor columns into new Pinyin objects. A finally
 * block closes the cursor and releases the statement on every path.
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
public final class PinyinDao_Impl implements PinyinDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Pinyin> __insertionAdapterOfPinyin;

  private final EntityDeletionOrUpdateAdapter<Pinyin> __deletionAdapterOfPinyin;

  private final EntityDeletionOrUpdateAdapter<Pinyin> __updateAdapterOfPinyin;

  public PinyinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT: an existing id makes the statement fail and throw, so the surrounding
    // transaction is rolled back.
    this.__insertionAdapterOfPinyin = new EntityInsertionAdapter<Pinyin>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Pinyin` (`id`,`zh`,`pinyin`,`ug`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pinyin value) {
        // Parameter positions follow the column list: id 1, zh 2, pinyin 3, ug 4. Null strings are
        // bound as SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.zh == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.zh);
        }
        if (value.pinyin == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.pinyin);
        }
        if (value.ug == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ug);
        }
      }
    };
    // Deletes by primary key only, so the other fields of the passed object are ignored.
    this.__deletionAdapterOfPinyin = new EntityDeletionOrUpdateAdapter<Pinyin>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Pinyin` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pinyin value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPinyin = new EntityDeletionOrUpdateAdapter<Pinyin>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all four columns of the row whose id matches. Because id is set to the same
        // value, the key does not change.
        return "UPDATE OR ABORT `Pinyin` SET `id` = ?,`zh` = ?,`pinyin` = ?,`ug` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pinyin value) {
        stmt.bindLong(1, value.id);
        if (value.zh == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.zh);
        }
        if (value.pinyin == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.pinyin);
        }
        if (value.ug == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ug);
        }
        // Parameter 5 feeds the WHERE clause. It takes the same id as parameter 1.
        stmt.bindLong(5, value.id);
      }
    };
  }

  // All varargs rows share one transaction. If any insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row.
  @Override
  public void insert(Pinyin... obj) {
    // Checks that the call is not made inside a suspending transaction before this blocking
    // transaction starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPinyin.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Pinyin> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPinyin.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // If no row has the object's id, nothing is deleted and no error is raised.
  @Override
  public void delete(Pinyin obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPinyin.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<Pinyin> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPinyin.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Objects whose id matches no row leave the table unchanged. A conflict rolls back the whole
  // batch.
  @Override
  public void update(Pinyin... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPinyin.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM pinyin";
    // Pooled statement with zero bind arguments. It must be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row. The 0 branch only guards against an empty cursor.
      if(_cursor.moveToFirst()) {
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
  public List<Pinyin> findAll() {
    final String _sql = "SELECT * FROM pinyin";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop. A missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZh = CursorUtil.getColumnIndexOrThrow(_cursor, "zh");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final int _cursorIndexOfUg = CursorUtil.getColumnIndexOrThrow(_cursor, "ug");
      // Presizes the list to the cursor's row count.
      final List<Pinyin> _result = new ArrayList<Pinyin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Pinyin _item;
        _item = new Pinyin();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // An explicit isNull check maps SQL NULL to Java null for each string column.
        if (_cursor.isNull(_cursorIndexOfZh)) {
          _item.zh = null;
        } else {
          _item.zh = _cursor.getString(_cursorIndexOfZh);
        }
        if (_cursor.isNull(_cursorIndexOfPinyin)) {
          _item.pinyin = null;
        } else {
          _item.pinyin = _cursor.getString(_cursorIndexOfPinyin);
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
  public Pinyin findById(int id) {
    final String _sql = "SELECT * FROM pinyin WHERE id = ?";
    // One bind argument. Positions start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZh = CursorUtil.getColumnIndexOrThrow(_cursor, "zh");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final int _cursorIndexOfUg = CursorUtil.getColumnIndexOrThrow(_cursor, "ug");
      final Pinyin _result;
      // When no row matches, the result is null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = new Pinyin();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfZh)) {
          _result.zh = null;
        } else {
          _result.zh = _cursor.getString(_cursorIndexOfZh);
        }
        if (_cursor.isNull(_cursorIndexOfPinyin)) {
          _result.pinyin = null;
        } else {
          _result.pinyin = _cursor.getString(_cursorIndexOfPinyin);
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
  public Pinyin findByZh(String zh) {
    final String _sql = "SELECT * FROM pinyin WHERE zh = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null zh binds NULL. Since "zh = NULL" is never true in SQL, the query then finds nothing
    // and returns null.
    if (zh == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zh);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZh = CursorUtil.getColumnIndexOrThrow(_cursor, "zh");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final int _cursorIndexOfUg = CursorUtil.getColumnIndexOrThrow(_cursor, "ug");
      final Pinyin _result;
      if(_cursor.moveToFirst()) {
        _result = new Pinyin();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfZh)) {
          _result.zh = null;
        } else {
          _result.zh = _cursor.getString(_cursorIndexOfZh);
        }
        if (_cursor.isNull(_cursorIndexOfPinyin)) {
          _result.pinyin = null;
        } else {
          _result.pinyin = _cursor.getString(_cursorIndexOfPinyin);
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

  // Builds one placeholder per element. For example, [3, 7] gives "DELETE FROM pinyin WHERE id IN
  // (?,?)", with 3 bound at position 1 and 7 at position 2. A null list throws
  // NullPointerException at size().
  @Override
  public void deleteByIds(List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM pinyin WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled before the transaction starts, but it executes inside it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element is bound as NULL, which matches no id.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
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

  // Returns an empty list because the Pinyin columns need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
