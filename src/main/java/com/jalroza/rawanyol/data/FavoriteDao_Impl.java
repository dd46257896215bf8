package com.jalroza.rawanyol.data;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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

/**
 * Written by hand in the shape Room generates for FavoriteDao (no annotation processor runs).
 * Writes run in their own transaction; findAllWithArea loads each area once, as VisitedDao_Impl does.
 */
@SuppressWarnings("unchecked")
public final class FavoriteDao_Impl implements FavoriteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Favorite> __insertionAdapterOfFavorite;

  private final EntityDeletionOrUpdateAdapter<Favorite> __deletionAdapterOfFavorite;

  private final EntityDeletionOrUpdateAdapter<Favorite> __updateAdapterOfFavorite;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Favorite` (`id`,`nameUg`,`nameZh`,`lat`,`lon`,`areaId`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        stmt.bindLong(1, value.id);
        if (value.nameUg == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nameUg);
        }
        if (value.nameZh == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.nameZh);
        }
        stmt.bindDouble(4, value.lat);
        stmt.bindDouble(5, value.lon);
        stmt.bindLong(6, value.areaId);
      }
    };
    this.__deletionAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Favorite` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Favorite` SET `id` = ?,`nameUg` = ?,`nameZh` = ?,`lat` = ?,`lon` = ?,`areaId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        stmt.bindLong(1, value.id);
        if (value.nameUg == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nameUg);
        }
        if (value.nameZh == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.nameZh);
        }
        stmt.bindDouble(4, value.lat);
        stmt.bindDouble(5, value.lon);
        stmt.bindLong(6, value.areaId);
        stmt.bindLong(7, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorite";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Favorite... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavorite.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Favorite> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavorite.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Favorite item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFavorite.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Favorite> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFavorite.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Favorite... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFavorite.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM favorite";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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
  public List<Favorite> findAll() {
    final String _sql = "SELECT * FROM favorite";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Favorite _item;
        _item = new Favorite();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _item.nameUg = null;
        } else {
          _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        if (_cursor.isNull(_cursorIndexOfNameZh)) {
          _item.nameZh = null;
        } else {
          _item.nameZh = _cursor.getString(_cursorIndexOfNameZh);
        }
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.areaId = _cursor.getInt(_cursorIndexOfAreaId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FavoriteWithArea> findAllWithArea() {
    final String _sql = "SELECT * FROM favorite ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The Favorite rows and the Pcas lookup run in one transaction so both read the same data.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
        final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
        final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
        final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
        final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
        // Each distinct areaId is loaded once, however many favorites share it.
        final LongSparseArray<Pcas> _collectionArea = new LongSparseArray<Pcas>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfAreaId)) {
            final long _key = _cursor.getLong(_cursorIndexOfAreaId);
            _collectionArea.put(_key, null);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipPcasAscomJalrozaRawanyolDataPcas(_collectionArea);
        final List<FavoriteWithArea> _result = new ArrayList<FavoriteWithArea>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final FavoriteWithArea _item;
          final Favorite _tmpFavorite;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNameUg) && _cursor.isNull(_cursorIndexOfNameZh) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon) && _cursor.isNull(_cursorIndexOfAreaId))) {
            _tmpFavorite = new Favorite();
            _tmpFavorite.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfNameUg)) {
              _tmpFavorite.nameUg = null;
            } else {
              _tmpFavorite.nameUg = _cursor.getString(_cursorIndexOfNameUg);
            }
            if (_cursor.isNull(_cursorIndexOfNameZh)) {
              _tmpFavorite.nameZh = null;
            } else {
              _tmpFavorite.nameZh = _cursor.getString(_cursorIndexOfNameZh);
            }
            _tmpFavorite.lat = _cursor.getDouble(_cursorIndexOfLat);
            _tmpFavorite.lon = _cursor.getDouble(_cursorIndexOfLon);
            _tmpFavorite.areaId = _cursor.getInt(_cursorIndexOfAreaId);
          } else {
            _tmpFavorite = null;
          }
          final Pcas _tmpAreaPcas;
          if (!_cursor.isNull(_cursorIndexOfAreaId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAreaId);
            _tmpAreaPcas = _collectionArea.get(_tmpKey);
          } else {
            _tmpAreaPcas = null;
          }
          _item = new FavoriteWithArea();
          _item.favorite = _tmpFavorite;
          _item.area = _tmpAreaPcas;
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Favorite findById(final int id) {
    final String _sql = "SELECT * FROM favorite WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final Favorite _result;
      if (_cursor.moveToFirst()) {
        _result = new Favorite();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _result.nameUg = null;
        } else {
          _result.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        if (_cursor.isNull(_cursorIndexOfNameZh)) {
          _result.nameZh = null;
        } else {
          _result.nameZh = _cursor.getString(_cursorIndexOfNameZh);
        }
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        _result.areaId = _cursor.getInt(_cursorIndexOfAreaId);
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
  public List<Favorite> findByNameZh(final String nameZh) {
    final String _sql = "SELECT * FROM favorite WHERE nameZh = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nameZh == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameZh);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Favorite _item;
        _item = new Favorite();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _item.nameUg = null;
        } else {
          _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        if (_cursor.isNull(_cursorIndexOfNameZh)) {
          _item.nameZh = null;
        } else {
          _item.nameZh = _cursor.getString(_cursorIndexOfNameZh);
        }
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.areaId = _cursor.getInt(_cursorIndexOfAreaId);
        _result.add(_item);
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

  @Override
  public void deleteByIds(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM favorite WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private void __fetchRelationshipPcasAscomJalrozaRawanyolDataPcas(
      final LongSparseArray<Pcas> _map) {
    // No keys means no query, so an empty IN list is never built here.
    if (_map.isEmpty()) {
      return;
    }
    // too many keys to bind at once: fetch in batches
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<Pcas> _tmpInnerMap;
      _tmpInnerMap = new LongSparseArray<Pcas>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipPcasAscomJalrozaRawanyolDataPcas(_tmpInnerMap);
          // The batch map holds only this batch's results, so they are copied back into the
          // caller's map before the batch map is replaced.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Pcas>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch. It is skipped when the key count is an exact multiple of the
      // limit.
      if (_tmpIndex > 0) {
        __fetchRelationshipPcasAscomJalrozaRawanyolDataPcas(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`nameZh`,`nameUg`,`pcas`,`parentId`,`lat`,`lon`,`cityCode`,`minZoom`,`maxZoom` FROM `Pcas` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // Without an id column no row can be matched, so every key stays null.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions follow the column order of the SELECT above; reordering or adding columns
      // there means renumbering them.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfNameZh = 1;
      final int _cursorIndexOfNameUg = 2;
      final int _cursorIndexOfPcas = 3;
      final int _cursorIndexOfParentId = 4;
      final int _cursorIndexOfLat = 5;
      final int _cursorIndexOfLon = 6;
      final int _cursorIndexOfCityCode = 7;
      final int _cursorIndexOfMinZoom = 8;
      final int _cursorIndexOfMaxZoom = 9;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Only keys that were asked for are filled. A key with no Pcas row keeps its null value.
          if (_map.containsKey(_tmpKey)) {
            final Pcas _item_1;
            _item_1 = new Pcas();
            _item_1.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfNameZh)) {
              _item_1.nameZh = null;
            } else {
              _item_1.nameZh = _cursor.getString(_cursorIndexOfNameZh);
            }
            if (_cursor.isNull(_cursorIndexOfNameUg)) {
              _item_1.nameUg = null;
            } else {
              _item_1.nameUg = _cursor.getString(_cursorIndexOfNameUg);
            }
            _item_1.pcas = _cursor.getInt(_cursorIndexOfPcas);
            _item_1.parentId = _cursor.getInt(_cursorIndexOfParentId);
            _item_1.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item_1.lon = _cursor.getDouble(_cursorIndexOfLon);
            _item_1.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
            _item_1.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
            _item_1.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
