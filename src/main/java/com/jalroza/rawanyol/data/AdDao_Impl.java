/*
 * Persists Ad rows in SQLite through Room. Three adapters are built once in the constructor: they
 * hold the insert, delete-by-id and update statements and bind an Ad's fields to their
 * placeholders. Each write method wraps one adapter call in a transaction, which commits only when
 * setTransactionSuccessful is reached. Each read method acquires a pooled query, binds its
 * arguments, copies every cursor row field by field into a new Ad, and closes the cursor and
 * releases the query in finally. Several reads keep only ads whose till is at least the caller's
 * now.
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

@SuppressWarnings("unchecked")
public final class AdDao_Impl implements AdDao {
  /**
   * Database that every statement and transaction in this class runs against; all three adapters
   * share it.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert call, so the bind order below must keep matching the column list in
   * createQuery.
   */
  private final EntityInsertionAdapter<Ad> __insertionAdapterOfAd;

  private final EntityDeletionOrUpdateAdapter<Ad> __deletionAdapterOfAd;

  private final EntityDeletionOrUpdateAdapter<Ad> __updateAdapterOfAd;

  public AdDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAd = new EntityInsertionAdapter<Ad>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT: a row whose id already exists makes the statement fail with a
        // constraint exception instead of replacing the stored row.
        return "INSERT OR ABORT INTO `Ad` (`id`,`picture`,`pcasId`,`pcas`,`poiId`,`till`,`lastShown`,`duration`,`url`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ad value) {
        // Positions 1 to 9 follow the column list exactly; reordering either side stores values in
        // the wrong columns. Only the two nullable strings need a bindNull branch, because every
        // numeric field is a primitive and always binds a value.
        stmt.bindLong(1, value.id);
        if (value.picture == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.picture);
        }
        stmt.bindLong(3, value.pcasId);
        stmt.bindLong(4, value.pcas);
        stmt.bindLong(5, value.poiId);
        stmt.bindLong(6, value.till);
        stmt.bindLong(7, value.lastShown);
        stmt.bindLong(8, value.duration);
        if (value.url == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.url);
        }
      }
    };
    this.__deletionAdapterOfAd = new EntityDeletionOrUpdateAdapter<Ad>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the other fields of the passed Ad play no part; an id with no
        // row deletes nothing and raises no error.
        return "DELETE FROM `Ad` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ad value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfAd = new EntityDeletionOrUpdateAdapter<Ad>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id is bound at position 10. Position 1 also
        // receives value.id, so the key itself never changes. An Ad whose id has no row updates
        // nothing.
        return "UPDATE OR ABORT `Ad` SET `id` = ?,`picture` = ?,`pcasId` = ?,`pcas` = ?,`poiId` = ?,`till` = ?,`lastShown` = ?,`duration` = ?,`url` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ad value) {
        stmt.bindLong(1, value.id);
        if (value.picture == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.picture);
        }
        stmt.bindLong(3, value.pcasId);
        stmt.bindLong(4, value.pcas);
        stmt.bindLong(5, value.poiId);
        stmt.bindLong(6, value.till);
        stmt.bindLong(7, value.lastShown);
        stmt.bindLong(8, value.duration);
        if (value.url == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.url);
        }
        stmt.bindLong(10, value.id);
      }
    };
  }

  @Override
  public void insert(Ad... ads) {
    __db.assertNotSuspendingTransaction();
    // All given ads go in one transaction. If any insert aborts, for example on a duplicate id,
    // the exception skips setTransactionSuccessful, so endTransaction rolls back the ads already
    // inserted in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAd.insert(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Ad> advertisements) {
    __db.assertNotSuspendingTransaction();
    // Same all-or-nothing batch as insert, taking a List instead of varargs.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAd.insert(advertisements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Ad ad) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id inside its own transaction; the affected-row count that handle returns is
      // dropped.
      __deletionAdapterOfAd.handle(ad);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<Ad> advertisement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every Ad in the list is deleted in one transaction, so a failure part way through leaves
      // all the rows in place.
      __deletionAdapterOfAd.handleMultiple(advertisement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Ad... ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates all given ads atomically. The total of changed rows is discarded, so a caller
      // cannot tell whether any id matched.
      __updateAdapterOfAd.handleMultiple(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM ad";
    // Acquire hands out a pooled query object taking 0 arguments; the finally block must release
    // it only after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An empty cursor yields 0 rather than an exception.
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
  public List<Ad> findAll() {
    final String _sql = "SELECT * FROM ad";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; getColumnIndexOrThrow throws
      // if the result lacks any of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfPcasId = CursorUtil.getColumnIndexOrThrow(_cursor, "pcasId");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfPoiId = CursorUtil.getColumnIndexOrThrow(_cursor, "poiId");
      final int _cursorIndexOfTill = CursorUtil.getColumnIndexOrThrow(_cursor, "till");
      final int _cursorIndexOfLastShown = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShown");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // Sized from the cursor's row count; an empty table gives an empty list, never null.
      final List<Ad> _result = new ArrayList<Ad>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ad _item;
        _item = new Ad();
        // id, pcasId, pcas, poiId and duration are read as int, while till and lastShown are read
        // as long; each string column is checked for NULL first, so a NULL stays null on the Ad.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _item.picture = null;
        } else {
          _item.picture = _cursor.getString(_cursorIndexOfPicture);
        }
        _item.pcasId = _cursor.getInt(_cursorIndexOfPcasId);
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.poiId = _cursor.getInt(_cursorIndexOfPoiId);
        _item.till = _cursor.getLong(_cursorIndexOfTill);
        _item.lastShown = _cursor.getLong(_cursorIndexOfLastShown);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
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
  public Ad findById(int id) {
    final String _sql = "SELECT * FROM ad WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding at position 1, the query's single placeholder.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfPcasId = CursorUtil.getColumnIndexOrThrow(_cursor, "pcasId");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfPoiId = CursorUtil.getColumnIndexOrThrow(_cursor, "poiId");
      final int _cursorIndexOfTill = CursorUtil.getColumnIndexOrThrow(_cursor, "till");
      final int _cursorIndexOfLastShown = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShown");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final Ad _result;
      // With no matching row the result stays null, so callers must handle a missing ad.
      if (_cursor.moveToFirst()) {
        _result = new Ad();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _result.picture = null;
        } else {
          _result.picture = _cursor.getString(_cursorIndexOfPicture);
        }
        _result.pcasId = _cursor.getInt(_cursorIndexOfPcasId);
        _result.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _result.poiId = _cursor.getInt(_cursorIndexOfPoiId);
        _result.till = _cursor.getLong(_cursorIndexOfTill);
        _result.lastShown = _cursor.getLong(_cursorIndexOfLastShown);
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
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
  public Ad findOne() {
    // LIMIT 1 has no ORDER BY, so SQLite decides which ad comes back.
    final String _sql = "SELECT * FROM ad LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfPcasId = CursorUtil.getColumnIndexOrThrow(_cursor, "pcasId");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfPoiId = CursorUtil.getColumnIndexOrThrow(_cursor, "poiId");
      final int _cursorIndexOfTill = CursorUtil.getColumnIndexOrThrow(_cursor, "till");
      final int _cursorIndexOfLastShown = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShown");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final Ad _result;
      // Returns null when the table is empty.
      if (_cursor.moveToFirst()) {
        _result = new Ad();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _result.picture = null;
        } else {
          _result.picture = _cursor.getString(_cursorIndexOfPicture);
        }
        _result.pcasId = _cursor.getInt(_cursorIndexOfPcasId);
        _result.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _result.poiId = _cursor.getInt(_cursorIndexOfPoiId);
        _result.till = _cursor.getLong(_cursorIndexOfTill);
        _result.lastShown = _cursor.getLong(_cursorIndexOfLastShown);
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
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
  public List<Ad> findByPcasZh(String name, long now) {
    // The join needs both the ad's pcasId and its pcas value to match one pcas row, and only ads
    // with till >= now survive. With now = 1000, an ad with till 1000 is kept and one with till
    // 999 is dropped.
    final String _sql = "SELECT ad.* FROM ad INNER JOIN pcas ON (ad.pcasId = pcas.id AND ad.pcas = pcas.pcas) WHERE ad.till >= ? AND pcas.nameZh = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, now);
    _argIndex = 2;
    // A null name binds NULL, and since NULL = NULL is not true in SQL, such a call returns an
    // empty list.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfPcasId = CursorUtil.getColumnIndexOrThrow(_cursor, "pcasId");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfPoiId = CursorUtil.getColumnIndexOrThrow(_cursor, "poiId");
      final int _cursorIndexOfTill = CursorUtil.getColumnIndexOrThrow(_cursor, "till");
      final int _cursorIndexOfLastShown = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShown");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final List<Ad> _result = new ArrayList<Ad>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ad _item;
        _item = new Ad();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _item.picture = null;
        } else {
          _item.picture = _cursor.getString(_cursorIndexOfPicture);
        }
        _item.pcasId = _cursor.getInt(_cursorIndexOfPcasId);
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.poiId = _cursor.getInt(_cursorIndexOfPoiId);
        _item.till = _cursor.getLong(_cursorIndexOfTill);
        _item.lastShown = _cursor.getLong(_cursorIndexOfLastShown);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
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
  public List<Ad> findForProvinceByCityZh(String citynameZh, long now) {
    // Matches ads attached to the parent of a pcas row that has pcas 1 and the given nameZh. If
    // that row has parentId 3, ads with pcasId 3 are returned. ad.pcas is not checked here, and an
    // ad appears once per matching pcas row.
    final String _sql = "SELECT ad.* FROM ad INNER JOIN pcas ON (ad.pcasId = pcas.parentId AND pcas.pcas = 1) WHERE ad.till >= ? AND pcas.nameZh = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, now);
    _argIndex = 2;
    if (citynameZh == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, citynameZh);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfPcasId = CursorUtil.getColumnIndexOrThrow(_cursor, "pcasId");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfPoiId = CursorUtil.getColumnIndexOrThrow(_cursor, "poiId");
      final int _cursorIndexOfTill = CursorUtil.getColumnIndexOrThrow(_cursor, "till");
      final int _cursorIndexOfLastShown = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShown");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final List<Ad> _result = new ArrayList<Ad>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ad _item;
        _item = new Ad();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _item.picture = null;
        } else {
          _item.picture = _cursor.getString(_cursorIndexOfPicture);
        }
        _item.pcasId = _cursor.getInt(_cursorIndexOfPcasId);
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.poiId = _cursor.getInt(_cursorIndexOfPoiId);
        _item.till = _cursor.getLong(_cursorIndexOfTill);
        _item.lastShown = _cursor.getLong(_cursorIndexOfLastShown);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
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
  public List<Ad> findForCountry(long now) {
    // No join: filters on the ad's own pcas value of 4 plus the till >= now cutoff.
    final String _sql = "SELECT * FROM ad WHERE till >= ? AND pcas = 4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, now);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfPcasId = CursorUtil.getColumnIndexOrThrow(_cursor, "pcasId");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfPoiId = CursorUtil.getColumnIndexOrThrow(_cursor, "poiId");
      final int _cursorIndexOfTill = CursorUtil.getColumnIndexOrThrow(_cursor, "till");
      final int _cursorIndexOfLastShown = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShown");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final List<Ad> _result = new ArrayList<Ad>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ad _item;
        _item = new Ad();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _item.picture = null;
        } else {
          _item.picture = _cursor.getString(_cursorIndexOfPicture);
        }
        _item.pcasId = _cursor.getInt(_cursorIndexOfPcasId);
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.poiId = _cursor.getInt(_cursorIndexOfPoiId);
        _item.till = _cursor.getLong(_cursorIndexOfTill);
        _item.lastShown = _cursor.getLong(_cursorIndexOfLastShown);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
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
  public void deleteByIds(List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    // The IN list gets one placeholder per id, so three ids build DELETE FROM ad WHERE id IN
    // (?,?,?). The statement is compiled on each call because its text depends on the list size.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ad WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds NULL, which matches no id, so that slot deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction starts and only the execution is wrapped, so the
    // delete removes either all matching rows or none.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Tells Room that this DAO needs no type converters: every Ad column maps directly to an int, a
   * long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
