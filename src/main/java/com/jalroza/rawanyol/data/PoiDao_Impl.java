/*
 * Room data access for the Poi table. Three statement adapters are built once in the constructor
 * and write entities. Each query method runs its SQL and copies cursor columns into new Poi
 * objects, field by field. All members share one RoomDatabase. Every write runs inside its own
 * transaction, so a batch either commits whole or rolls back. Every read closes its cursor and
 * releases its pooled query in a finally block. The marker query filters rows by a zoom range and
 * a latitude/longitude box.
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
public final class PoiDao_Impl implements PoiDao {
  // Database shared by all adapters and queries; it supplies transactions, compiled statements and
  // cursors.
  private final RoomDatabase __db;

  // Builds and runs the INSERT for one Poi at a time; Room compiles the statement on first use and
  // reuses it across calls.
  private final EntityInsertionAdapter<Poi> __insertionAdapterOfPoi;

  // Deletes one row per entity, matched only by id, so the other field values on the passed Poi
  // play no part.
  private final EntityDeletionOrUpdateAdapter<Poi> __deletionAdapterOfPoi;

  // Rewrites every column of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<Poi> __updateAdapterOfPoi;

  public PoiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPoi = new EntityInsertionAdapter<Poi>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate id or other constraint failure throw. The throw skips
        // setTransactionSuccessful in the calling method, so the whole batch rolls back. The
        // column order here fixes the bind indices below.
        return "INSERT OR ABORT INTO `Poi` (`id`,`cityCode`,`pcasId`,`nameZh`,`nameUg`,`lat`,`lon`,`minZoom`,`maxZoom`,`color`,`size`,`icon`,`rotate`,`isMark`,`isRecommend`,`kindId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Poi value) {
        // Bind indices are 1-based and must follow the column list above: index 6 is lat, 7 is
        // lon. Reordering only one side would store values in the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.cityCode);
        stmt.bindLong(3, value.pcasId);
        // A null string field is bound as SQL NULL rather than as text, so null stays distinct
        // from an empty name.
        if (value.nameZh == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.nameZh);
        }
        if (value.nameUg == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.nameUg);
        }
        stmt.bindDouble(6, value.lat);
        stmt.bindDouble(7, value.lon);
        stmt.bindLong(8, value.minZoom);
        stmt.bindLong(9, value.maxZoom);
        if (value.color == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.color);
        }
        stmt.bindLong(11, value.size);
        stmt.bindLong(12, value.icon);
        stmt.bindLong(13, value.rotate);
        final int _tmp;
        // Booleans are stored as integers, 1 for true and 0 for false; the readers below turn them
        // back with a non-zero test.
        _tmp = value.isMark ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRecommend ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        stmt.bindLong(16, value.kindId);
      }
    };
    this.__deletionAdapterOfPoi = new EntityDeletionOrUpdateAdapter<Poi>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Poi` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Poi value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPoi = new EntityDeletionOrUpdateAdapter<Poi>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes id itself, and the extra 17th placeholder in the WHERE clause
        // selects the row to change.
        return "UPDATE OR ABORT `Poi` SET `id` = ?,`cityCode` = ?,`pcasId` = ?,`nameZh` = ?,`nameUg` = ?,`lat` = ?,`lon` = ?,`minZoom` = ?,`maxZoom` = ?,`color` = ?,`size` = ?,`icon` = ?,`rotate` = ?,`isMark` = ?,`isRecommend` = ?,`kindId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Poi value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.cityCode);
        stmt.bindLong(3, value.pcasId);
        if (value.nameZh == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.nameZh);
        }
        if (value.nameUg == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.nameUg);
        }
        stmt.bindDouble(6, value.lat);
        stmt.bindDouble(7, value.lon);
        stmt.bindLong(8, value.minZoom);
        stmt.bindLong(9, value.maxZoom);
        if (value.color == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.color);
        }
        stmt.bindLong(11, value.size);
        stmt.bindLong(12, value.icon);
        stmt.bindLong(13, value.rotate);
        final int _tmp;
        _tmp = value.isMark ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRecommend ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        stmt.bindLong(16, value.kindId);
        // The 17th value fills the WHERE id placeholder and equals index 1, so the row keeps its
        // id. A Poi whose id has no row updates nothing and inserts nothing.
        stmt.bindLong(17, value.id);
      }
    };
  }

  @Override
  public void insert(final Poi... items) {
    // Room guard against running this blocking call inside a suspending transaction; it comes
    // before any database work.
    __db.assertNotSuspendingTransaction();
    // One transaction covers all items. If any insert throws, endTransaction runs without the
    // success flag and earlier rows in the batch are undone. With zero items the transaction
    // commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPoi.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same path as insert(Poi...), taking a List instead of varargs.
  @Override
  public void insertAll(final List<Poi> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPoi.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Poi item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row with this item's id; a missing id affects zero rows and raises no error.
      __deletionAdapterOfPoi.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Poi> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per element inside the single transaction, so a failure partway
      // through rolls back the earlier deletions.
      __deletionAdapterOfPoi.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Poi... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item updates its own row by id. OR ABORT makes a constraint failure throw, which
      // rolls back the whole call.
      __updateAdapterOfPoi.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    // The query says poi in lower case while the adapters use `Poi`; SQLite matches table names
    // case-insensitively.
    final String _sql = "SELECT COUNT(*) FROM poi";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument tells Room not to copy the cursor, and the null argument means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, so the 0 fallback only guards against an empty
      // cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's shared pool; it must not be used after this.
      _statement.release();
    }
  }

  @Override
  public List<Poi> findAll() {
    final String _sql = "SELECT * FROM poi";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of letting the loop read the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfPcasId = CursorUtil.getColumnIndexOrThrow(_cursor, "pcasId");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfRotate = CursorUtil.getColumnIndexOrThrow(_cursor, "rotate");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "isMark");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      // Sizing the list from the row count avoids regrowth. With no rows the list comes back
      // empty, never null.
      final List<Poi> _result = new ArrayList<Poi>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Poi _item;
        _item = new Poi();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.pcasId = _cursor.getInt(_cursorIndexOfPcasId);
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
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _item.color = null;
        } else {
          _item.color = _cursor.getString(_cursorIndexOfColor);
        }
        _item.size = _cursor.getInt(_cursorIndexOfSize);
        _item.icon = _cursor.getInt(_cursorIndexOfIcon);
        _item.rotate = _cursor.getInt(_cursorIndexOfRotate);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMark);
        // Any non-zero stored value reads as true, not only 1.
        _item.isMark = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecommend);
        _item.isRecommend = _tmp_1 != 0;
        _item.kindId = _cursor.getInt(_cursorIndexOfKindId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Poi findById(final int arg) {
    final String _sql = "SELECT * FROM poi WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder takes the id at 1-based index 1.
    _statement.bindLong(_argIndex, arg);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfPcasId = CursorUtil.getColumnIndexOrThrow(_cursor, "pcasId");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfRotate = CursorUtil.getColumnIndexOrThrow(_cursor, "rotate");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "isMark");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      final Poi _result;
      // Only the first row is used. When no row has this id the method returns null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        _result = new Poi();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _result.pcasId = _cursor.getInt(_cursorIndexOfPcasId);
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
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        _result.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _result.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _result.color = null;
        } else {
          _result.color = _cursor.getString(_cursorIndexOfColor);
        }
        _result.size = _cursor.getInt(_cursorIndexOfSize);
        _result.icon = _cursor.getInt(_cursorIndexOfIcon);
        _result.rotate = _cursor.getInt(_cursorIndexOfRotate);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMark);
        _result.isMark = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecommend);
        _result.isRecommend = _tmp_1 != 0;
        _result.kindId = _cursor.getInt(_cursorIndexOfKindId);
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
  public List<Poi> marksByZoomAndLocation(final int zoom, final double south, final double north,
      final double west, final double east) {
    // minZoom is inclusive and maxZoom exclusive; a maxZoom of NULL or 0 means no upper limit. For
    // zoom 12, a row with minZoom 10 and maxZoom 0 or 13 matches. A row with maxZoom 12 does not,
    // and neither does one with minZoom 13.
    final String _sql = "SELECT * FROM poi WHERE isMark = 1 AND minZoom <= ? AND (maxZoom IS NULL OR maxZoom = 0 OR maxZoom > ?) AND lat BETWEEN ? AND ? AND lon BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoom);
    _argIndex = 2;
    // The same zoom is bound a second time because it fills both the minZoom and maxZoom
    // placeholders.
    _statement.bindLong(_argIndex, zoom);
    _argIndex = 3;
    // BETWEEN is inclusive and needs the low bound first, so south must not exceed north and west
    // must not exceed east. Otherwise nothing matches; for example, west 170 with east -170
    // returns an empty list.
    _statement.bindDouble(_argIndex, south);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, north);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, west);
    _argIndex = 6;
    _statement.bindDouble(_argIndex, east);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfPcasId = CursorUtil.getColumnIndexOrThrow(_cursor, "pcasId");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfRotate = CursorUtil.getColumnIndexOrThrow(_cursor, "rotate");
      final int _cursorIndexOfIsMark = CursorUtil.getColumnIndexOrThrow(_cursor, "isMark");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      final List<Poi> _result = new ArrayList<Poi>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Poi _item;
        _item = new Poi();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.pcasId = _cursor.getInt(_cursorIndexOfPcasId);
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
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _item.color = null;
        } else {
          _item.color = _cursor.getString(_cursorIndexOfColor);
        }
        _item.size = _cursor.getInt(_cursorIndexOfSize);
        _item.icon = _cursor.getInt(_cursorIndexOfIcon);
        _item.rotate = _cursor.getInt(_cursorIndexOfRotate);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMark);
        _item.isMark = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecommend);
        _item.isRecommend = _tmp_1 != 0;
        _item.kindId = _cursor.getInt(_cursorIndexOfKindId);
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
    // Builds one placeholder per id: three ids give DELETE FROM poi WHERE id IN (?,?,?). Because
    // the SQL text varies with the list size, the statement is compiled on each call.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM poi WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element is bound as SQL NULL, which equals no id, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction and only the execution runs inside it. The delete
    // commits on success and rolls back if it throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Every Poi field is bound above as a number or a string, so no type converters are required and
  // the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
