package com.jalroza.rawanyol.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Written by hand in the shape Room generates for HistoryDao (no annotation processor runs).
 */
@SuppressWarnings("unchecked")
public final class HistoryDao_Impl implements HistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<History> __insertionAdapterOfHistory;

  private final EntityDeletionOrUpdateAdapter<History> __deletionAdapterOfHistory;

  private final EntityDeletionOrUpdateAdapter<History> __updateAdapterOfHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `History` (`id`,`keyword`,`isUg`,`lastTyped`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        stmt.bindLong(1, value.id);
        if (value.keyword == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.keyword);
        }
        final int _tmp_isUg;
        _tmp_isUg = value.isUg ? 1 : 0;
        stmt.bindLong(3, _tmp_isUg);
        stmt.bindLong(4, value.lastTyped);
      }
    };
    this.__deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `History` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `History` SET `id` = ?,`keyword` = ?,`isUg` = ?,`lastTyped` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        stmt.bindLong(1, value.id);
        if (value.keyword == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.keyword);
        }
        final int _tmp_isUg;
        _tmp_isUg = value.isUg ? 1 : 0;
        stmt.bindLong(3, _tmp_isUg);
        stmt.bindLong(4, value.lastTyped);
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM history";
        return _query;
      }
    };
  }

  @Override
  public void insert(final History... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistory.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<History> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistory.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final History item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHistory.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<History> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHistory.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final History... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHistory.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<History> findLatest(final int limit) {
    final String _sql = "SELECT * FROM history ORDER BY lastTyped DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfIsUg = CursorUtil.getColumnIndexOrThrow(_cursor, "isUg");
      final int _cursorIndexOfLastTyped = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTyped");
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final History _item;
        _item = new History();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfKeyword)) {
          _item.keyword = null;
        } else {
          _item.keyword = _cursor.getString(_cursorIndexOfKeyword);
        }
        final int _tmp_isUg;
        _tmp_isUg = _cursor.getInt(_cursorIndexOfIsUg);
        _item.isUg = _tmp_isUg != 0;
        _item.lastTyped = _cursor.getLong(_cursorIndexOfLastTyped);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public History findByKeyword(final String keyword) {
    final String _sql = "SELECT * FROM history WHERE keyword = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfIsUg = CursorUtil.getColumnIndexOrThrow(_cursor, "isUg");
      final int _cursorIndexOfLastTyped = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTyped");
      final History _result;
      if (_cursor.moveToFirst()) {
        _result = new History();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfKeyword)) {
          _result.keyword = null;
        } else {
          _result.keyword = _cursor.getString(_cursorIndexOfKeyword);
        }
        final int _tmp_isUg;
        _tmp_isUg = _cursor.getInt(_cursorIndexOfIsUg);
        _result.isUg = _tmp_isUg != 0;
        _result.lastTyped = _cursor.getLong(_cursorIndexOfLastTyped);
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
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
