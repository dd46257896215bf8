/*
 * Implements the PcasDao contract over a Room database with fixed SQL against one Pcas table,
 * copying each result row field by field into a new Pcas object. Writes go through three adapters
 * built once in the constructor, each wrapped in an explicit transaction that commits only if the
 * adapter returns without throwing. Reads acquire a pooled RoomSQLiteQuery, bind arguments by
 * 1-based position, run it on the calling thread, and close the cursor and release the query in a
 * finally block. Single-row lookups return null when nothing matches and list lookups return an
 * empty list. Several queries filter on the pcas level column, on a parent link through parentId,
 * or on a minZoom/maxZoom window.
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
 * Holds no mutable state of its own: every method works only through the database handle and the
 * three adapters assigned once in the constructor.
 */
public final class PcasDao_Impl implements PcasDao {
  /**
   * Database handle shared by every method for transactions, statement compilation and queries;
   * the three adapters below are bound to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR ABORT statement: on a constraint violation, such as a duplicate
   * key, SQLite aborts the statement and raises an error rather than ignoring or replacing the
   * existing row.
   */
  private final EntityInsertionAdapter<Pcas> __insertionAdapterOfPcas;

  /**
   * Delete adapter that matches rows on id only, so every other field of the object passed in is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Pcas> __deletionAdapterOfPcas;

  /**
   * Update adapter that rewrites all ten columns of the row whose id equals the object's id.
   */
  private final EntityDeletionOrUpdateAdapter<Pcas> __updateAdapterOfPcas;

  /**
   * Creates the three write adapters up front. Each compiles its SQL from createQuery and fills
   * placeholders through bind, so the column order in each SQL string and the bind indexes must
   * stay in step.
   */
  public PcasDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPcas = new EntityInsertionAdapter<Pcas>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders are filled by bind below in this same column order; adding or
        // moving a column means changing this list and every bind index after it.
        return "INSERT OR ABORT INTO `Pcas` (`id`,`nameZh`,`nameUg`,`pcas`,`parentId`,`lat`,`lon`,`cityCode`,`minZoom`,`maxZoom`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the insert placeholders from one object; int fields widen to long through bindLong,
      // and lat and lon keep their fractions through bindDouble.
      @Override
      public void bind(SupportSQLiteStatement stmt, Pcas value) {
        stmt.bindLong(1, value.id);
        // nameZh and nameUg are the only fields checked for null; a null name is stored as SQL
        // NULL rather than as text.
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
        // Positions 4 to 10 must line up with pcas, parentId, lat, lon, cityCode, minZoom and
        // maxZoom in the column list above.
        stmt.bindLong(4, value.pcas);
        stmt.bindLong(5, value.parentId);
        stmt.bindDouble(6, value.lat);
        stmt.bindDouble(7, value.lon);
        stmt.bindLong(8, value.cityCode);
        stmt.bindLong(9, value.minZoom);
        stmt.bindLong(10, value.maxZoom);
      }
    };
    this.__deletionAdapterOfPcas = new EntityDeletionOrUpdateAdapter<Pcas>(__db) {
      @Override
      public String createQuery() {
        // A delete whose id matches no row affects nothing and raises no error.
        return "DELETE FROM `Pcas` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pcas value) {
        // Only the object's id is read; the single placeholder is the WHERE clause.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPcas = new EntityDeletionOrUpdateAdapter<Pcas>(__db) {
      @Override
      public String createQuery() {
        // id appears both in SET and in WHERE, so this statement has eleven placeholders, and
        // because both take the same value it writes the id back unchanged and can never move a
        // row to another id.
        return "UPDATE OR ABORT `Pcas` SET `id` = ?,`nameZh` = ?,`nameUg` = ?,`pcas` = ?,`parentId` = ?,`lat` = ?,`lon` = ?,`cityCode` = ?,`minZoom` = ?,`maxZoom` = ? WHERE `id` = ?";
      }

      // Binds the same ten values as the insert adapter in positions 1 to 10, then the id again
      // for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, Pcas value) {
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
        stmt.bindLong(4, value.pcas);
        stmt.bindLong(5, value.parentId);
        stmt.bindDouble(6, value.lat);
        stmt.bindDouble(7, value.lon);
        stmt.bindLong(8, value.cityCode);
        stmt.bindLong(9, value.minZoom);
        stmt.bindLong(10, value.maxZoom);
        // The eleventh binding fills the WHERE clause; for an object with id 5 the statement
        // becomes SET id = 5, ... WHERE id = 5, so an object whose id matches no row updates
        // nothing.
        stmt.bindLong(11, value.id);
      }
    };
  }

  /**
   * Inserts every given object inside one transaction: if any row fails, the exception skips
   * setTransactionSuccessful, endTransaction rolls back, and none of the rows from this call stay
   * written.
   */
  @Override
  public void insert(final Pcas... item) {
    // Throws if called from inside a suspending Room transaction, which blocking DAO calls like
    // this one must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs its compiled insert once per array element, in array order.
      __insertionAdapterOfPcas.insert(item);
      // Marking success must stay the last step in the try block; placing it before the insert
      // would let a failed batch commit the rows written so far.
      __db.setTransactionSuccessful();
    } finally {
      // Runs whether or not the insert threw, so the transaction is always ended; it commits only
      // when it was marked successful.
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing behaviour as insert, for a List instead of varargs.
   */
  @Override
  public void insertAll(final List<Pcas> item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The List overload of the adapter walks the list in its iteration order, one insert per
      // element.
      __insertionAdapterOfPcas.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes one object's row, matched by id, in its own transaction.
   */
  @Override
  public void delete(final Pcas item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds this object's id and runs the delete statement once.
      __deletionAdapterOfPcas.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed object's row by id; all deletes share one transaction, so a failure
   * part-way leaves every row in place.
   */
  @Override
  public void delete(final List<Pcas> item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per element.
      __deletionAdapterOfPcas.handleMultiple(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each given object's row by id in one transaction; an object whose id matches no row
   * changes nothing and is not reported as an error.
   */
  @Override
  public void update(final Pcas... item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn; the affected-row count returned by
      // handleMultiple is not passed back to the caller.
      __updateAdapterOfPcas.handleMultiple(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows in the table; lowercase pcas names the same table as the Pcas used
   * by the adapters because SQLite table names are case-insensitive.
   */
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM pcas";
    // acquire takes a query object from Room's pool sized for zero arguments; it must be handed
    // back with release once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with no cancellation signal; the cursor stays open
    // until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, in which case getInt reads 0; the else
      // branch is only a fallback for a cursor with no row at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Both cleanups run even when reading the cursor throws, so no cursor stays open and the
      // pooled query is always returned.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row into memory as new Pcas objects, in whatever order SQLite returns them, since
   * the query has no ORDER BY.
   */
  @Override
  public List<Pcas> findAll() {
    final String _sql = "SELECT * FROM pcas";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; the lookup throws if a column
      // is missing, so renaming a table column breaks every read in this class.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      // getCount sizes the list up front; for an empty table the loop never runs and an empty list
      // is returned, never null.
      final List<Pcas> _result = new ArrayList<Pcas>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Pcas _item;
        _item = new Pcas();
        // Each field is read with the getter matching how it was bound: getInt for the integer
        // columns and getDouble for lat and lon.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Text columns are checked with isNull so a stored NULL stays null in the object instead
        // of being read as a string.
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
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        // A fresh Pcas is created for every row, so no two list entries share an object.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the given id, or null when none exists.
   */
  @Override
  public Pcas findById(final int id) {
    final String _sql = "SELECT * FROM pcas WHERE id = ?";
    // The 1 passed to acquire is the number of ? placeholders and must equal the count in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indexes start at 1, not 0.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final Pcas _result;
      // moveToFirst is false for an empty result, which sends control to the null branch instead
      // of reading columns from an invalid position.
      if (_cursor.moveToFirst()) {
        _result = new Pcas();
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
        _result.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _result.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        _result.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _result.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _result.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
      } else {
        // Callers must handle null: if no row has id 42, findById(42) returns null, not an empty
        // Pcas.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all rows at one pcas level; with no ORDER BY, the list order is whatever SQLite
   * produces.
   */
  @Override
  public List<Pcas> findByPcas(final int pcasType) {
    final String _sql = "SELECT * FROM pcas WHERE pcas=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int level is widened to long for binding; pcasType 1 yields every row whose pcas column
    // holds 1, and a level no row has gives an empty list.
    _statement.bindLong(_argIndex, pcasType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final List<Pcas> _result = new ArrayList<Pcas>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Pcas _item;
        _item = new Pcas();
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
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows with pcas 0 sorted by id ascending; the level is a literal in the SQL, so no
   * arguments are bound.
   */
  @Override
  public List<Pcas> findProvinces() {
    final String _sql = "SELECT * FROM pcas WHERE pcas = 0 ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      // Because of ORDER BY id, this list keeps the same order across calls, unlike findAll and
      // findByPcas.
      final List<Pcas> _result = new ArrayList<Pcas>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Pcas _item;
        _item = new Pcas();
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
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a row at pcas level 0 whose nameZh equals the argument exactly; if several share that
   * name, LIMIT 1 keeps one and the query does not fix which.
   */
  @Override
  public Pcas findProvinceByNameZh(final String provinceName) {
    final String _sql = "SELECT * FROM pcas WHERE pcas = 0 AND nameZh = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL, and nameZh = NULL is never true, so a null argument always makes
    // the method return null.
    if (provinceName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, provinceName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final Pcas _result;
      // With LIMIT 1 the cursor holds at most one row, so moveToFirst alone decides between a
      // mapped object and null.
      if (_cursor.moveToFirst()) {
        _result = new Pcas();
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
        _result.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _result.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        _result.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _result.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _result.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Exact-name lookup like findProvinceByNameZh, restricted to rows with pcas level 1 instead of
   * 0.
   */
  @Override
  public Pcas findCityByNameZh(final String cityName) {
    final String _sql = "SELECT * FROM pcas WHERE pcas = 1 AND nameZh = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Passing null cannot match any row, since equality with NULL never holds; the method then
    // returns null.
    if (cityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final Pcas _result;
      // Only the first cursor row is mapped; the others are cut off by LIMIT 1 before they reach
      // the cursor.
      if (_cursor.moveToFirst()) {
        _result = new Pcas();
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
        _result.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _result.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        _result.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _result.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _result.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Joins pcas to itself: the alias parent is the row whose id equals the child's parentId, and
   * the match is a child with nameZh equal to areaName under a parent whose cityCode equals
   * parentCityCode.
   */
  @Override
  public Pcas findArea(final int parentCityCode, final String areaName) {
    // Only the child's columns are selected through pcas.*, so the cursor carries one set of
    // unqualified names and the index lookups below resolve to the child's fields, not the
    // parent's.
    final String _sql = "SELECT pcas.* FROM pcas INNER JOIN pcas AS parent ON pcas.parentId = parent.id WHERE parent.cityCode = ? AND pcas.nameZh = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments bind in SQL order, cityCode first and the name second; findArea(7, name) compares
    // 7 with parent.cityCode.
    _statement.bindLong(_argIndex, parentCityCode);
    _argIndex = 2;
    // A child whose parentId points at no existing row drops out of the inner join and can never
    // be returned; a null areaName matches nothing.
    if (areaName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, areaName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final Pcas _result;
      if (_cursor.moveToFirst()) {
        _result = new Pcas();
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
        _result.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _result.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        _result.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _result.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _result.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every pcas level 1 row whose parentId is not 650000; a row with a NULL parentId would
   * also be left out, since <> against NULL is not true.
   */
  @Override
  public List<Pcas> findNonXjCities() {
    // The excluded parentId is a literal in the SQL, so this query binds no arguments and returns
    // rows in no fixed order.
    final String _sql = "SELECT * FROM pcas WHERE pcas = 1 AND parentId <> 650000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final List<Pcas> _result = new ArrayList<Pcas>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Pcas _item;
        _item = new Pcas();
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
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches rows by a fixed list of 34 ids written into the SQL; ids absent from the table are
   * skipped, so the list can hold fewer than 34 entries, and with no ORDER BY its order is left to
   * SQLite.
   */
  @Override
  public List<Pcas> findCapitalCities() {
    final String _sql = "SELECT * FROM pcas WHERE id IN (110100, 120100, 130100, 140100, 150100, 210100, 220100, 230100, 310100, 320100, 330100, 340100, 350100, 360100, 370100, 410100, 420100, 430100, 440100, 450100, 460100, 500100, 510100, 520100, 530100, 540100, 610100, 620100, 630100, 640100, 650100, 710100, 810100, 820100)";
    // The id list is a literal, so the query takes zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final List<Pcas> _result = new ArrayList<Pcas>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Pcas _item;
        _item = new Pcas();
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
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the direct children of one row sorted by id; with parentId 7 it yields every row whose
   * parentId is 7, and an id with no children yields an empty list.
   */
  @Override
  public List<Pcas> findByParent(final int parentId) {
    final String _sql = "SELECT * FROM pcas WHERE parentId = ? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only one level is followed: rows whose parent's parent is 7 are not included.
    _statement.bindLong(_argIndex, parentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final List<Pcas> _result = new ArrayList<Pcas>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Pcas _item;
        _item = new Pcas();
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
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns pcas level 2 rows whose parentId lies in the inclusive range minId to maxId and whose
   * zoom window contains the given zoom.
   */
  @Override
  public List<Pcas> findAreasByProvince(final int minId, final int maxId, final int zoom) {
    // A row passes the zoom test when minZoom <= zoom and maxZoom is NULL, 0 or greater than zoom,
    // so 0 means no upper limit; for zoom 10, a row with minZoom 8 and maxZoom 10 is dropped
    // because the upper bound is exclusive, while maxZoom 11 keeps it.
    final String _sql = "SELECT * FROM pcas WHERE parentId BETWEEN ? AND ? AND pcas = 2 AND minZoom <= ? AND (maxZoom IS NULL OR maxZoom = 0 OR maxZoom > ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // BETWEEN includes both ends; if minId is greater than maxId it matches nothing and the list
    // is empty.
    _statement.bindLong(_argIndex, minId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxId);
    _argIndex = 3;
    // zoom is bound twice, at positions 3 and 4, because it appears in both halves of the zoom
    // window.
    _statement.bindLong(_argIndex, zoom);
    _argIndex = 4;
    _statement.bindLong(_argIndex, zoom);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final List<Pcas> _result = new ArrayList<Pcas>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Pcas _item;
        _item = new Pcas();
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
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Combines the zoom window with a latitude and longitude box, both bounds inclusive; a row at
   * lat 40.0 is kept for minLat 39.5 and maxLat 40.0.
   */
  @Override
  public List<Pcas> findByZoomAndLocation(final int zoom, final double minLat,
      final double maxLat, final double minLon, final double maxLon) {
    // The box is tested with plain BETWEEN on each axis, so it needs minLat <= maxLat and minLon
    // <= maxLon; with either pair reversed no row matches.
    final String _sql = "SELECT * FROM pcas WHERE minZoom <= ? AND (maxZoom IS NULL OR maxZoom = 0 OR maxZoom > ?) AND lat BETWEEN ? AND ? AND lon BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // Six arguments bind in SQL order: zoom twice, then minLat, maxLat, minLon and maxLon.
    _statement.bindLong(_argIndex, zoom);
    _argIndex = 2;
    _statement.bindLong(_argIndex, zoom);
    _argIndex = 3;
    // Coordinates use bindDouble so fractional degrees reach SQLite unchanged.
    _statement.bindDouble(_argIndex, minLat);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, maxLat);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, minLon);
    _argIndex = 6;
    _statement.bindDouble(_argIndex, maxLon);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final List<Pcas> _result = new ArrayList<Pcas>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Pcas _item;
        _item = new Pcas();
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
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one level 1 row whose cityCode equals the argument, or null; if several share the
   * code, LIMIT 1 keeps one and the query does not fix which.
   */
  @Override
  public Pcas findCityByCityCode(final int cityCode) {
    final String _sql = "SELECT * FROM pcas WHERE cityCode = ? AND pcas = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Both conditions must hold: a row with a matching cityCode at any level other than 1 is not
    // returned.
    _statement.bindLong(_argIndex, cityCode);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final Pcas _result;
      if (_cursor.moveToFirst()) {
        _result = new Pcas();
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
        _result.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _result.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        _result.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _result.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _result.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Exact nameZh match at any pcas level; when the same name exists at several levels, which row
   * LIMIT 1 returns is not fixed by the query.
   */
  @Override
  public Pcas findByNameZh(final String name) {
    final String _sql = "SELECT * FROM pcas WHERE nameZh = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL and the lookup returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final Pcas _result;
      if (_cursor.moveToFirst()) {
        _result = new Pcas();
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
        _result.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _result.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        _result.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _result.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _result.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds a child by name under a parent that has pcas level 1 and the given nameZh; both names
   * must match exactly, and the child's own level is not checked.
   */
  @Override
  public Pcas findAreaByName(final String cityName, final String areaName) {
    // The self-join works as in findArea, but the parent is matched by name and level rather than
    // by cityCode.
    final String _sql = "SELECT pcas.* FROM pcas INNER JOIN pcas AS parent ON pcas.parentId = parent.id WHERE parent.pcas = 1 AND parent.nameZh = ? AND pcas.nameZh = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Either argument being null binds NULL, the equality on that side never holds, and the method
    // returns null.
    if (cityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityName);
    }
    // Index 2 belongs to the child name, because the SQL lists the parent's ? first and the
    // child's second.
    _argIndex = 2;
    if (areaName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, areaName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final Pcas _result;
      if (_cursor.moveToFirst()) {
        _result = new Pcas();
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
        _result.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _result.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        _result.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _result.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _result.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same self-join as findAreaByName one level down: the parent must have pcas level 2 and nameZh
   * equal to areaName, and the child's nameZh must equal townName.
   */
  @Override
  public Pcas findTownByName(final String areaName, final String townName) {
    // Only the parent's level is tested, so a child at any level under a matching parent can be
    // returned.
    final String _sql = "SELECT pcas.* FROM pcas INNER JOIN pcas AS parent ON pcas.parentId = parent.id WHERE parent.pcas = 2 AND parent.nameZh = ? AND pcas.nameZh = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding order follows the SQL: areaName at 1 for the parent, townName at 2 for the child.
    if (areaName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, areaName);
    }
    _argIndex = 2;
    if (townName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, townName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final Pcas _result;
      if (_cursor.moveToFirst()) {
        _result = new Pcas();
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
        _result.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _result.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        _result.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _result.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _result.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose zoom window contains the given zoom, across all levels and positions;
   * with zoom 5, a row with minZoom 3 and maxZoom 0 is returned and one with minZoom 6 is not.
   */
  @Override
  public List<Pcas> findForZoom(final int zoom) {
    // Same zoom condition as findAreasByProvince and findByZoomAndLocation, with no other filter.
    final String _sql = "SELECT * FROM pcas WHERE minZoom <= ? AND (maxZoom IS NULL OR maxZoom = 0 OR maxZoom > ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both placeholders take the same zoom: the first checks minZoom, the second the exclusive
    // maxZoom bound.
    _statement.bindLong(_argIndex, zoom);
    _argIndex = 2;
    _statement.bindLong(_argIndex, zoom);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final List<Pcas> _result = new ArrayList<Pcas>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Pcas _item;
        _item = new Pcas();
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
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Prefix search on nameUg over pcas levels 1 to 3, returning at most five rows sorted by level
   * ascending and, within one level, by id descending.
   */
  @Override
  public List<Pcas> findUg(final String query) {
    // The argument is joined to % inside SQL, so a query of ab matches names starting with ab; any
    // % or _ in the argument also acts as a LIKE wildcard, and SQLite's LIKE ignores case only for
    // ASCII letters.
    final String _sql = "SELECT * FROM pcas WHERE pcas BETWEEN 1 AND 3 AND nameUg LIKE ? || '%' ORDER BY pcas, id DESC LIMIT 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query makes the whole pattern NULL, LIKE then yields NULL for every row, and the
    // result is an empty list.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      // With LIMIT 5 this list never holds more than five entries, even when more names share the
      // prefix.
      final List<Pcas> _result = new ArrayList<Pcas>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Pcas _item;
        _item = new Pcas();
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
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Prefix search on nameZh over the same levels and limit as findUg, but with no ORDER BY, so
   * which five matching rows come back, and in what order, is left to SQLite.
   */
  @Override
  public List<Pcas> findZh(final String query) {
    final String _sql = "SELECT * FROM pcas WHERE pcas BETWEEN 1 AND 3 AND nameZh LIKE ? || '%' LIMIT 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in findUg, a null query binds NULL and no row can match, giving an empty list.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameZh = CursorUtil.getColumnIndexOrThrow(_cursor, "nameZh");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfPcas = CursorUtil.getColumnIndexOrThrow(_cursor, "pcas");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
      final int _cursorIndexOfMinZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minZoom");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final List<Pcas> _result = new ArrayList<Pcas>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Pcas _item;
        _item = new Pcas();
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
        _item.pcas = _cursor.getInt(_cursorIndexOfPcas);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        _item.cityCode = _cursor.getInt(_cursorIndexOfCityCode);
        _item.minZoom = _cursor.getInt(_cursorIndexOfMinZoom);
        _item.maxZoom = _cursor.getInt(_cursorIndexOfMaxZoom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes all rows whose id is in the list with one statement built for the list's size: three
   * ids give DELETE FROM pcas WHERE id IN (?,?,?).
   */
  @Override
  public void deleteByIds(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM pcas WHERE id IN (");
    // ids must not be null, since size() is called on it directly.
    final int _inputSize = ids.size();
    // Writes one ? per element, comma-separated, so the placeholder count always equals the list
    // size.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled and bound before the transaction begins; only its execution runs
    // inside the transaction.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds NULL, which id IN (...) never matches, so that entry deletes nothing
      // and raises no error.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // The index advances after every element, null or not, keeping each value aligned with its
      // placeholder.
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // All listed rows go in one execution; ids with no row simply delete nothing, and the
      // deleted-row count is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reports no type converters; every field is written through bindLong, bindDouble or bindString
   * and read through the matching cursor getter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
