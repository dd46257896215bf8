/*
 * Implements VisitedDao on a RoomDatabase. Three statement adapters are built once in the
 * constructor and bind Visited fields for insert, delete and update, and the query methods copy
 * cursor rows back into Visited objects field by field. Every write runs inside its own
 * transaction, which commits only when the whole call succeeds. findAllWithArea reads the visited
 * rows twice: first to collect distinct areaId keys, then, after one batched lookup of the
 * matching Pcas rows, to pair each row with its area. Every DAO method blocks the calling thread
 * and refuses to run inside a suspending transaction.
 */
package com.jalroza.rawanyol.data;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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

@SuppressWarnings("unchecked")
public final class VisitedDao_Impl implements VisitedDao {
  /**
   * Shared by the three adapters and every query; each transaction below begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Compiles its INSERT once and reuses it for every element passed to insert or insertAll.
   */
  private final EntityInsertionAdapter<Visited> __insertionAdapterOfVisited;

  /**
   * Deletes by primary key only; the other fields of the passed Visited play no part.
   */
  private final EntityDeletionOrUpdateAdapter<Visited> __deletionAdapterOfVisited;

  private final EntityDeletionOrUpdateAdapter<Visited> __updateAdapterOfVisited;

  public VisitedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVisited = new EntityInsertionAdapter<Visited>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Visited still holding id 0 is not written
        // with the literal key 0. OR ABORT makes a constraint clash throw, which leaves the
        // caller's transaction uncommitted.
        return "INSERT OR ABORT INTO `Visited` (`id`,`nameUg`,`nameZh`,`lat`,`lon`,`areaId`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Visited value) {
        // Parameter indexes must follow the column list in createQuery: id, nameUg, nameZh, lat,
        // lon, areaId, type.
        stmt.bindLong(1, value.id);
        // The two name fields are the only values checked for null and bound as SQL NULL.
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
        stmt.bindLong(7, value.type);
      }
    };
    this.__deletionAdapterOfVisited = new EntityDeletionOrUpdateAdapter<Visited>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Visited` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Visited value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfVisited = new EntityDeletionOrUpdateAdapter<Visited>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice. Parameter 1 rewrites id to the same value and parameter 8 selects
        // the row, so an update never moves a row to a new key, and a Visited whose id has no row
        // changes nothing.
        return "UPDATE OR ABORT `Visited` SET `id` = ?,`nameUg` = ?,`nameZh` = ?,`lat` = ?,`lon` = ?,`areaId` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Visited value) {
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
        stmt.bindLong(7, value.type);
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  public void insert(final Visited... visited) {
    // Fails fast when called inside a suspending transaction, where this blocking begin and end is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any element aborts, the exception skips setTransactionSuccessful, and endTransaction
      // then rolls back every row inserted so far in this call.
      __insertionAdapterOfVisited.insert(visited);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Visited> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing rule as insert, applied to the list.
      __insertionAdapterOfVisited.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Visited visited) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on id alone; a Visited whose id has no row deletes nothing and raises no error.
      __deletionAdapterOfVisited.handle(visited);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Visited> visitedList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All deletions share one transaction, so a failure partway leaves the table as it was.
      __deletionAdapterOfVisited.handleMultiple(visitedList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Visited... visited) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated by its own id, all within one transaction.
      __updateAdapterOfVisited.handleMultiple(visited);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM visited";
    // The second argument is the number of bind parameters, 0 here. The release in finally hands
    // the query object back to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row; the fallback of 0 only covers a cursor with no rows.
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
  public List<Visited> findAll() {
    final String _sql = "SELECT * FROM visited ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so SELECT * still maps correctly if the table's column order
      // differs, and a missing column throws instead of reading the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Sized from getCount to avoid regrowth; the newest ids come first because of ORDER BY id
      // DESC.
      final List<Visited> _result = new ArrayList<Visited>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Visited _item;
        _item = new Visited();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // NULL names stay null rather than becoming empty strings.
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
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Visited findById(final int id) {
    final String _sql = "SELECT * FROM visited WHERE id = ?";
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
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final Visited _result;
      // Only the first row is read. With no match the method returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        _result = new Visited();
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
        _result.type = _cursor.getInt(_cursorIndexOfType);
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
  public List<VisitedWithArea> findAllWithArea() {
    final String _sql = "SELECT * FROM visited ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The visited rows and the later Pcas lookup are two separate queries, and one transaction
    // keeps them consistent with each other.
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
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        // Keys are areaIds, with values starting as null until the relationship fetch fills them.
        // Duplicate areaIds collapse into one key, so each area is queried once.
        final LongSparseArray<Pcas> _collectionArea = new LongSparseArray<Pcas>();
        while (_cursor.moveToNext()) {
          // Rows with a NULL areaId add no key and later get a null area.
          if (!_cursor.isNull(_cursorIndexOfAreaId)) {
            final long _key = _cursor.getLong(_cursorIndexOfAreaId);
            _collectionArea.put(_key, null);
          }
        }
        // Rewinds to before the first row so the second loop sees every row again.
        _cursor.moveToPosition(-1);
        // Must run before the second pass, which only reads areas out of _collectionArea.
        __fetchRelationshipPcasAscomJalrozaRawanyolDataPcas(_collectionArea);
        final List<VisitedWithArea> _result = new ArrayList<VisitedWithArea>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final VisitedWithArea _item;
          final Visited _tmpVisited;
          // A Visited is built unless every column of the row is NULL; only then is visited left
          // null.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNameUg) && _cursor.isNull(_cursorIndexOfNameZh) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon) && _cursor.isNull(_cursorIndexOfAreaId) && _cursor.isNull(_cursorIndexOfType))) {
            _tmpVisited = new Visited();
            _tmpVisited.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfNameUg)) {
              _tmpVisited.nameUg = null;
            } else {
              _tmpVisited.nameUg = _cursor.getString(_cursorIndexOfNameUg);
            }
            if (_cursor.isNull(_cursorIndexOfNameZh)) {
              _tmpVisited.nameZh = null;
            } else {
              _tmpVisited.nameZh = _cursor.getString(_cursorIndexOfNameZh);
            }
            _tmpVisited.lat = _cursor.getDouble(_cursorIndexOfLat);
            _tmpVisited.lon = _cursor.getDouble(_cursorIndexOfLon);
            _tmpVisited.areaId = _cursor.getInt(_cursorIndexOfAreaId);
            _tmpVisited.type = _cursor.getInt(_cursorIndexOfType);
          } else {
            _tmpVisited = null;
          }
          final Pcas _tmpAreaPcas;
          if (!_cursor.isNull(_cursorIndexOfAreaId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfAreaId);
            // An areaId with no Pcas row still maps to null, so area is null here as well.
            _tmpAreaPcas = _collectionArea.get(_tmpKey);
          } else {
            _tmpAreaPcas = null;
          }
          _item = new VisitedWithArea();
          _item.visited = _tmpVisited;
          _item.area = _tmpAreaPcas;
          _result.add(_item);
        }
        // Committing after the list is built ends the read transaction; a throw above skips this
        // and the finally ends it without success.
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
  public List<Visited> findByNameZh(final String NameZh) {
    final String _sql = "SELECT * FROM visited WHERE nameZh = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL. Since nameZh = NULL is never true in SQL, that call returns
    // an empty list.
    if (NameZh == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, NameZh);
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
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<Visited> _result = new ArrayList<Visited>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Visited _item;
        _item = new Visited();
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
        _item.type = _cursor.getInt(_cursorIndexOfType);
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
    // The IN list gets one placeholder per element, so the SQL is rebuilt on each call. For ids
    // [4, 7, 9] it reads DELETE FROM visited WHERE id IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM visited WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds NULL, which matches no id. Every element still takes a slot, so the
      // bind indexes stay aligned with the placeholders.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only the execution sits inside the transaction; compiling and binding happen before it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list because none of the queries here need a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private void __fetchRelationshipPcasAscomJalrozaRawanyolDataPcas(
      final LongSparseArray<Pcas> _map) {
    // Nothing to fetch, so the caller's map is left as it is.
    if (_map.isEmpty()) {
      return;
    }
    // too many keys to bind at once: fetch in batches
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<Pcas> _tmpInnerMap;
      // Splits the keys into chunks of MAX_BIND_PARAMETER_CNT, fetches each chunk by recursion and
      // copies the results back into _map. With 2,100 keys and a limit of 999, this makes calls
      // with 999, 999 and 102 keys.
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
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Pcas>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the last partial chunk; skipped when the key count is an exact multiple of the
      // limit.
      if (_tmpIndex > 0) {
        __fetchRelationshipPcasAscomJalrozaRawanyolDataPcas(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      // Returning here keeps the oversized map from being bound as one query.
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
    // LongSparseArray keeps its keys sorted, so keys are bound in ascending order; the order does
    // not change which rows IN matches.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Opens no transaction of its own. It is called from findAllWithArea, which already holds one,
    // and from its own recursion.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no id column nothing can be matched, so every area stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the column order of the SELECT above. Changing that list
      // means changing these indexes.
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
          // Only requested keys are filled; a row whose id was not asked for is ignored.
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
            // Replaces the null placeholder. After the call, a key still mapped to null has no
            // Pcas row.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
