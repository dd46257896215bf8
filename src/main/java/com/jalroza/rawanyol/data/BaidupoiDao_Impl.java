/*
 * Stores and queries Baidupoi rows in SQLite through Room, turning each DAO call into one SQL
 * statement or one batch of them. Writes go through three prepared-statement adapters set up in
 * the constructor, and each write call wraps its statements in a single transaction so that an
 * exception leaves none of that call's changes applied. Reads all follow one pattern: acquire a
 * pooled RoomSQLiteQuery, bind arguments in the order their placeholders appear in the SQL, run
 * it, map cursor rows to Baidupoi objects by column name, then close the cursor and release the
 * query in a finally block. Most reads filter on state = 1 and an inclusive latitude/longitude
 * box, and three count methods share their WHERE conditions with a paged list method so callers
 * can size pages.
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
 * All mutable state lives in the database itself; the four fields below are final and set once in
 * the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BaidupoiDao_Impl implements BaidupoiDao {
  // Database every statement runs against; its transaction methods bracket each write, and
  // DBUtil.query runs each read on it.
  private final RoomDatabase __db;

  // Inserts one row per entity with INSERT OR ABORT, so a row whose id is already stored raises a
  // constraint error instead of replacing the stored row.
  private final EntityInsertionAdapter<Baidupoi> __insertionAdapterOfBaidupoi;

  // Deletes by primary key only; every other field of the entity passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<Baidupoi> __deletionAdapterOfBaidupoi;

  // Rewrites all twelve columns of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<Baidupoi> __updateAdapterOfBaidupoi;

  // Only wires the three adapters to the database; no SQL runs here.
  public BaidupoiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaidupoi = new EntityInsertionAdapter<Baidupoi>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders, numbered 1 to 12 in the column order listed, which bind below must
        // follow exactly; adding a column to Baidupoi means extending both this list and bind.
        return "INSERT OR ABORT INTO `Baidupoi` (`id`,`name`,`nameUg`,`cityId`,`areaId`,`lat`,`lon`,`tag`,`tel`,`state`,`kindId`,`isRecommend`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Baidupoi value) {
        // Slot numbers are fixed by the column list: slot 1 is id, 2 name, 3 nameUg, and so on
        // through 12 isRecommend.
        stmt.bindLong(1, value.id);
        // Nullable String fields are bound as SQL NULL rather than as empty text, so a null name
        // reads back as null in the read methods.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.nameUg == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.nameUg);
        }
        stmt.bindLong(4, value.cityId);
        stmt.bindLong(5, value.areaId);
        // Coordinates are bound as doubles; the read queries compare them numerically with BETWEEN
        // and use them in the distance ordering.
        stmt.bindDouble(6, value.lat);
        stmt.bindDouble(7, value.lon);
        if (value.tag == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.tag);
        }
        if (value.tel == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.tel);
        }
        stmt.bindLong(10, value.state);
        stmt.bindLong(11, value.kindId);
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0, which the isRecommend IN
        // (0, 1) and isRecommend=1 filters in the kind queries depend on.
        _tmp = value.isRecommend ? 1 : 0;
        stmt.bindLong(12, _tmp);
      }
    };
    this.__deletionAdapterOfBaidupoi = new EntityDeletionOrUpdateAdapter<Baidupoi>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key picks the row, so deleting an entity whose id is not stored changes
        // nothing and raises no error.
        return "DELETE FROM `Baidupoi` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Baidupoi value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfBaidupoi = new EntityDeletionOrUpdateAdapter<Baidupoi>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats id and the WHERE clause adds a thirteenth placeholder; both receive
        // value.id, so the id itself never changes, and an entity with no stored match updates
        // zero rows.
        return "UPDATE OR ABORT `Baidupoi` SET `id` = ?,`name` = ?,`nameUg` = ?,`cityId` = ?,`areaId` = ?,`lat` = ?,`lon` = ?,`tag` = ?,`tel` = ?,`state` = ?,`kindId` = ?,`isRecommend` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Baidupoi value) {
        // Slots 1 to 12 bind exactly as in the insert adapter; the two bind methods write the same
        // columns and must stay in step.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.nameUg == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.nameUg);
        }
        stmt.bindLong(4, value.cityId);
        stmt.bindLong(5, value.areaId);
        stmt.bindDouble(6, value.lat);
        stmt.bindDouble(7, value.lon);
        if (value.tag == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.tag);
        }
        if (value.tel == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.tel);
        }
        stmt.bindLong(10, value.state);
        stmt.bindLong(11, value.kindId);
        final int _tmp;
        _tmp = value.isRecommend ? 1 : 0;
        stmt.bindLong(12, _tmp);
        // Slot 13 is the WHERE id = ? placeholder and takes the entity's current id, e.g. an
        // entity with id 42 rewrites only row 42.
        stmt.bindLong(13, value.id);
      }
    };
  }

  // Inserts every given entity in one transaction; an empty argument inserts nothing, and an
  // exception on any element, such as a duplicate id under OR ABORT, rolls back the rows already
  // inserted by this call.
  @Override
  public void insert(final Baidupoi... poilist) {
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // runs before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBaidupoi.insert(poilist);
      // Marks the transaction for commit; it is reached only if every insert returned, so an
      // exception skips it and endTransaction then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, committing or rolling back the transaction opened
      // above.
      __db.endTransaction();
    }
  }

  // Same behaviour as the varargs insert but takes a List; both use one adapter, so SQL and
  // binding are identical.
  @Override
  public void insertAll(final List<Baidupoi> poilist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBaidupoi.insert(poilist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes one row by the entity's id inside its own transaction.
  @Override
  public void delete(final Baidupoi poi) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the entity's id into the DELETE and runs it once.
      __deletionAdapterOfBaidupoi.handle(poi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each listed entity by id in a single transaction; an empty list deletes nothing, and
  // ids with no stored row are passed over without error.
  @Override
  public void delete(final List<Baidupoi> poilist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the delete statement once per element; the affected-row total it returns is
      // not used.
      __deletionAdapterOfBaidupoi.handleMultiple(poilist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each given entity by id within one transaction, so an exception on any of them rolls
  // back all of this call's updates.
  @Override
  public void update(final Baidupoi... poilist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity; entities whose id is not stored update nothing and do not
      // stop the rest.
      __updateAdapterOfBaidupoi.handleMultiple(poilist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes rows by a list of ids with one statement whose IN clause has as many placeholders as
  // the list has elements, run inside a transaction.
  @Override
  public void deleteByIds(final List<Integer> poiIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The table name is lowercase here while the adapters quote `Baidupoi`; SQLite compares table
    // names without regard to ASCII case, so both refer to the same table.
    _stringBuilder.append("DELETE FROM baidupoi WHERE id IN (");
    final int _inputSize = poiIds.size();
    // For a list of three ids this appends "?,?,?", giving DELETE FROM baidupoi WHERE id IN
    // (?,?,?); an empty list appends nothing, and SQLite accepts the empty IN () as matching no
    // row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled and bound before the transaction opens; only its execution runs
    // inside the transaction.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in list order; a null element is bound as NULL, and because
    // id IN (NULL) is never true, nulls delete no row.
    for (Integer _item : poiIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Runs the single DELETE; the count of removed rows it returns is dropped here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the total number of rows in the table, whatever their state.
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM baidupoi";
    // Acquires a pooled query object with zero arguments; it is handed back by release in the
    // finally block once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row, so the zero branch only covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Both steps run even when reading throws, so the cursor is closed and the pooled query
      // returned on every path.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every row, with no state filter and no limit, into a list in whatever order SQLite
  // returns them.
  @Override
  public List<Baidupoi> findAll() {
    final String _sql = "SELECT * FROM baidupoi";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; a column missing from the
      // result makes getColumnIndexOrThrow throw rather than read the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      // The list is pre-sized to the cursor's row count, e.g. capacity 350 for 350 rows, so adding
      // items does not grow it.
      final List<Baidupoi> _result = new ArrayList<Baidupoi>(_cursor.getCount());
      // The cursor starts before the first row, so an empty table skips the loop and the method
      // returns an empty list, not null.
      while (_cursor.moveToNext()) {
        final Baidupoi _item;
        _item = new Baidupoi();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Text columns are checked for SQL NULL first so that a stored NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _item.nameUg = null;
        } else {
          _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        // Integer and real columns are read directly, with no null check.
        _item.cityId = _cursor.getInt(_cursorIndexOfCityId);
        _item.areaId = _cursor.getInt(_cursorIndexOfAreaId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfTel)) {
          _item.tel = null;
        } else {
          _item.tel = _cursor.getString(_cursorIndexOfTel);
        }
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.kindId = _cursor.getInt(_cursorIndexOfKindId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecommend);
        // Any nonzero stored value reads as true, e.g. 1 or 2 both give true and only 0 gives
        // false.
        _item.isRecommend = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row whose id equals the argument, or null when there is none.
  @Override
  public Baidupoi findById(final int id) {
    final String _sql = "SELECT * FROM baidupoi WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final Baidupoi _result;
      // A primary key matches at most one row, so only the first is read; an empty cursor leads to
      // the null branch.
      if (_cursor.moveToFirst()) {
        _result = new Baidupoi();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _result.nameUg = null;
        } else {
          _result.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        _result.cityId = _cursor.getInt(_cursorIndexOfCityId);
        _result.areaId = _cursor.getInt(_cursorIndexOfAreaId);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _result.tag = null;
        } else {
          _result.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfTel)) {
          _result.tel = null;
        } else {
          _result.tel = _cursor.getString(_cursorIndexOfTel);
        }
        _result.state = _cursor.getInt(_cursorIndexOfState);
        _result.kindId = _cursor.getInt(_cursorIndexOfKindId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecommend);
        _result.isRecommend = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds one row with state 1 whose name equals poiName, or returns null if none does.
  @Override
  public Baidupoi findByNameZh(final String poiName) {
    // Equality under SQLite's default collation is exact and case-sensitive; LIMIT 1 with no ORDER
    // BY means that when several rows share the name, which one comes back is not fixed by the
    // SQL.
    final String _sql = "SELECT * FROM baidupoi WHERE state=1 AND name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null poiName is bound as NULL, and name = NULL is never true in SQL, so the method then
    // returns null.
    if (poiName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, poiName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final Baidupoi _result;
      if (_cursor.moveToFirst()) {
        _result = new Baidupoi();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _result.nameUg = null;
        } else {
          _result.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        _result.cityId = _cursor.getInt(_cursorIndexOfCityId);
        _result.areaId = _cursor.getInt(_cursorIndexOfAreaId);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _result.tag = null;
        } else {
          _result.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfTel)) {
          _result.tel = null;
        } else {
          _result.tel = _cursor.getString(_cursorIndexOfTel);
        }
        _result.state = _cursor.getInt(_cursorIndexOfState);
        _result.kindId = _cursor.getInt(_cursorIndexOfKindId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecommend);
        _result.isRecommend = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup as findByNameZh, but only among rows whose state is 2.
  @Override
  public Baidupoi findBlocked(final String poiName) {
    // Differs from findByNameZh only in the state value, so a name stored with state 1 is not
    // found here and vice versa.
    final String _sql = "SELECT * FROM baidupoi WHERE state=2 AND name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (poiName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, poiName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final Baidupoi _result;
      if (_cursor.moveToFirst()) {
        _result = new Baidupoi();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _result.nameUg = null;
        } else {
          _result.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        _result.cityId = _cursor.getInt(_cursorIndexOfCityId);
        _result.areaId = _cursor.getInt(_cursorIndexOfAreaId);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _result.tag = null;
        } else {
          _result.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfTel)) {
          _result.tel = null;
        } else {
          _result.tel = _cursor.getString(_cursorIndexOfTel);
        }
        _result.state = _cursor.getInt(_cursorIndexOfState);
        _result.kindId = _cursor.getInt(_cursorIndexOfKindId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecommend);
        _result.isRecommend = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts state-1 rows inside the box whose nameUg contains kw, with the same WHERE as
  // nearbyUgPaged, so the total equals what paging through that method can return.
  @Override
  public int countNearbyUgPaged(final String kw, final double minlat, final double maxlat,
      final double minlon, final double maxlon) {
    // BETWEEN includes both ends and needs the lower bound first: with minlat 39.9 and maxlat 40.1
    // a row at 40.1 is counted, while swapped bounds match nothing. The LIKE pattern is a
    // substring test in which % and _ inside kw act as wildcards, and SQLite's LIKE ignores case
    // only for ASCII letters.
    final String _sql = "SELECT COUNT(*) FROM baidupoi "
        + " WHERE state=1 AND lat BETWEEN ? AND ? AND lon BETWEEN ? AND ? AND baidupoi.nameUg LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // Slots 1 to 4 take the box bounds in the order they appear in the SQL: min lat, max lat, min
    // lon, max lon.
    _statement.bindDouble(_argIndex, minlat);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, maxlat);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, minlon);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, maxlon);
    _argIndex = 5;
    // A null kw makes the concatenated pattern NULL, so no row matches and the count is 0; an
    // empty kw gives '%%', which matches every non-null nameUg.
    if (kw == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, kw);
    }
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

  // Returns one page of the rows counted by countNearbyUgPaged, nearest first to the point (lat,
  // lon).
  @Override
  public List<Baidupoi> nearbyUgPaged(final String kw, final double minlat, final double maxlat,
      final double minlon, final double maxlon, final double lat, final double lon,
      final int limit, final int offset) {
    // Distance is the sum of absolute degree differences, not a geographic distance: from (40.0,
    // 80.0) a row at (40.1, 79.8) scores 0.1 + 0.2 = 0.3 and sorts before one at (40.0, 80.5),
    // which scores 0.5. Rows with equal scores have no further ordering.
    final String _sql = "SELECT * FROM baidupoi "
        + " WHERE state=1 AND lat BETWEEN ? AND ? AND lon BETWEEN ? AND ? AND baidupoi.nameUg LIKE '%' || ? || '%' ORDER BY ABS(lat - ?) + ABS(lon - ?) LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    // Binding follows placeholder order in the SQL: the four box bounds, then kw in slot 5, then
    // the reference point in slots 6 and 7.
    _statement.bindDouble(_argIndex, minlat);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, maxlat);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, minlon);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, maxlon);
    _argIndex = 5;
    if (kw == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, kw);
    }
    // The reference point only drives the ordering; it does not filter rows, which the box bounds
    // alone do.
    _argIndex = 6;
    _statement.bindDouble(_argIndex, lat);
    _argIndex = 7;
    _statement.bindDouble(_argIndex, lon);
    _argIndex = 8;
    // The SQL has LIMIT before OFFSET, so limit is bound to slot 8 and offset to slot 9. Swapping
    // these binds would turn the page size into the skip count.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 9;
    // Offset counts matching rows to skip, e.g. limit 20 with offset 40 returns the 41st to 60th
    // nearest matches.
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final List<Baidupoi> _result = new ArrayList<Baidupoi>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Baidupoi _item;
        _item = new Baidupoi();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _item.nameUg = null;
        } else {
          _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        _item.cityId = _cursor.getInt(_cursorIndexOfCityId);
        _item.areaId = _cursor.getInt(_cursorIndexOfAreaId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfTel)) {
          _item.tel = null;
        } else {
          _item.tel = _cursor.getString(_cursorIndexOfTel);
        }
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.kindId = _cursor.getInt(_cursorIndexOfKindId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecommend);
        _item.isRecommend = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns state-1 rows inside the box; with no ORDER BY, which rows come back when more match
  // than the limit is left to SQLite.
  @Override
  public List<Baidupoi> findByRadius(final double minlat, final double maxlat, final double minlon,
      final double maxlon) {
    // The limit of 20 is fixed in the SQL, so callers cannot reach matches beyond the first 20
    // through this method.
    final String _sql = "SELECT * FROM baidupoi WHERE state=1 AND lat BETWEEN ? AND ? AND lon BETWEEN ? AND ? LIMIT 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, minlat);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, maxlat);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, minlon);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, maxlon);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final List<Baidupoi> _result = new ArrayList<Baidupoi>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Baidupoi _item;
        _item = new Baidupoi();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _item.nameUg = null;
        } else {
          _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        _item.cityId = _cursor.getInt(_cursorIndexOfCityId);
        _item.areaId = _cursor.getInt(_cursorIndexOfAreaId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfTel)) {
          _item.tel = null;
        } else {
          _item.tel = _cursor.getString(_cursorIndexOfTel);
        }
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.kindId = _cursor.getInt(_cursorIndexOfKindId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecommend);
        _item.isRecommend = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to 20 state-1 rows inside the box whose name equals poiName exactly; a null poiName
  // matches nothing, as in findByNameZh.
  @Override
  public List<Baidupoi> findByNameZhAndRadius(final String poiName, final double minlat,
      final double maxlat, final double minlon, final double maxlon) {
    // The name is bound last because its placeholder follows the four box bounds in the SQL text.
    final String _sql = "SELECT * FROM baidupoi WHERE state=1 AND lat BETWEEN ? AND ? AND lon BETWEEN ? AND ? AND name = ? LIMIT 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, minlat);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, maxlat);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, minlon);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, maxlon);
    _argIndex = 5;
    if (poiName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, poiName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final List<Baidupoi> _result = new ArrayList<Baidupoi>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Baidupoi _item;
        _item = new Baidupoi();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _item.nameUg = null;
        } else {
          _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        _item.cityId = _cursor.getInt(_cursorIndexOfCityId);
        _item.areaId = _cursor.getInt(_cursorIndexOfAreaId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfTel)) {
          _item.tel = null;
        } else {
          _item.tel = _cursor.getString(_cursorIndexOfTel);
        }
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.kindId = _cursor.getInt(_cursorIndexOfKindId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecommend);
        _item.isRecommend = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts entries in the full-text table baidupoifts that match the query expression ks.
  @Override
  public int countSuggestUg(final String ks) {
    // This counts over baidupoifts alone, with no join to baidupoi and no state = 1 condition, so
    // it can be larger than the number of rows suggestUg returns across all pages. ks is read by
    // SQLite as a full-text query expression, so its operators and quoting take effect, and a
    // malformed expression makes the query fail.
    final String _sql = "SELECT COUNT(*) FROM baidupoifts WHERE baidupoifts MATCH ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ks);
    }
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

  // Runs a full-text search for ks, joins matches back to baidupoi rows with state 1, and returns
  // one page sorted by the same degree distance from (lat, lon) as nearbyUgPaged.
  @Override
  public List<Baidupoi> suggestUg(final String ks, final int offset, final int limit,
      final double lat, final double lon) {
    // The join pairs each baidupoi row with the full-text entry whose rowid equals its id, so a
    // row appears only when the full-text table holds an entry under that id.
    final String _sql = "SELECT * FROM baidupoi JOIN baidupoifts ON (state = 1 AND baidupoi.id = baidupoifts.rowid) WHERE baidupoifts MATCH ? ORDER BY ABS(lat - ?) + ABS(lon - ?) LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // The method takes offset before limit, but the SQL has LIMIT ? before OFFSET ?, so limit goes
    // to slot 4 and offset to slot 5; callers pass arguments in the signature's order.
    int _argIndex = 1;
    if (ks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ks);
    }
    _argIndex = 2;
    _statement.bindDouble(_argIndex, lat);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, lon);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      // SELECT * over the join returns columns of both tables, and these two lookups resolve the
      // names nameUg and name a second time.
      final int _cursorIndexOfNameUg_ts = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfName_ts = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<Baidupoi> _result = new ArrayList<Baidupoi>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Baidupoi _item;
        _item = new Baidupoi();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _item.nameUg = null;
        } else {
          _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        _item.cityId = _cursor.getInt(_cursorIndexOfCityId);
        _item.areaId = _cursor.getInt(_cursorIndexOfAreaId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfTel)) {
          _item.tel = null;
        } else {
          _item.tel = _cursor.getString(_cursorIndexOfTel);
        }
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.kindId = _cursor.getInt(_cursorIndexOfKindId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecommend);
        _item.isRecommend = _tmp != 0;
        // These reads run after the earlier ones and overwrite nameUg and name, so the final
        // values come from whichever columns the two lookups above resolved.
        if (_cursor.isNull(_cursorIndexOfNameUg_ts)) {
          _item.nameUg = null;
        } else {
          _item.nameUg = _cursor.getString(_cursorIndexOfNameUg_ts);
        }
        if (_cursor.isNull(_cursorIndexOfName_ts)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName_ts);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts state-1 rows with isRecommend 0 or 1, inside the box, whose kind is kind or a direct
  // child of it.
  @Override
  public int countForKindAndRadius(final int kind, final double minlat, final double maxlat,
      final double minlon, final double maxlon) {
    // The subquery picks kinds whose id is kind or whose parentId is kind, so only one level of
    // children is included: for kind 5 with child 51 and grandchild 511, rows of kinds 5 and 51
    // count but rows of 511 do not.
    final String _sql = "SELECT COUNT(*) FROM baidupoi WHERE state=1 AND isRecommend IN (0, 1) AND lat BETWEEN ? AND ? AND lon BETWEEN ? AND ? AND kindId IN (SELECT kind.id FROM kind WHERE kind.id = ? OR parentId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    // Here the box bounds come first in the SQL and take slots 1 to 4, and kind fills slots 5 and
    // 6; forKindAndRadiusPaged puts kind first, so the two methods bind in different orders.
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, minlat);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, maxlat);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, minlon);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, maxlon);
    _argIndex = 5;
    _statement.bindLong(_argIndex, kind);
    _argIndex = 6;
    _statement.bindLong(_argIndex, kind);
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

  // Returns one page of the rows counted by countForKindAndRadius, recommended rows first.
  @Override
  public List<Baidupoi> forKindAndRadiusPaged(final int kind, final double minlat,
      final double maxlat, final double minlon, final double maxlon, final int limit,
      final int offset) {
    // The conditions match countForKindAndRadius, only written in another order. ORDER BY
    // isRecommend DESC puts rows stored as 1 ahead of rows stored as 0, with no tie-break, so
    // order within each group is left to SQLite.
    final String _sql = "SELECT * FROM baidupoi WHERE state=1 AND isRecommend IN (0, 1) AND kindId IN (SELECT kind.id FROM kind WHERE kind.id = ? OR parentId = ?) AND lat BETWEEN ? AND ? AND lon BETWEEN ? AND ? ORDER BY isRecommend DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    // kind fills both subquery placeholders first, then the box bounds take slots 3 to 6, and
    // limit and offset the last two.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kind);
    _argIndex = 2;
    _statement.bindLong(_argIndex, kind);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, minlat);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, maxlat);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, minlon);
    _argIndex = 6;
    _statement.bindDouble(_argIndex, maxlon);
    _argIndex = 7;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 8;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final List<Baidupoi> _result = new ArrayList<Baidupoi>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Baidupoi _item;
        _item = new Baidupoi();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _item.nameUg = null;
        } else {
          _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        _item.cityId = _cursor.getInt(_cursorIndexOfCityId);
        _item.areaId = _cursor.getInt(_cursorIndexOfAreaId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfTel)) {
          _item.tel = null;
        } else {
          _item.tel = _cursor.getString(_cursorIndexOfTel);
        }
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.kindId = _cursor.getInt(_cursorIndexOfKindId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecommend);
        _item.isRecommend = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts state-1 rows with isRecommend = 1, inside the box, whose kind is kind or a direct child
  // of it; the WHERE is the same as in findByKindAndRadiusPagedRecommend.
  @Override
  public int countByKindAndRadiusRecommend(final int kind, final double minlat, final double maxlat,
      final double minlon, final double maxlon) {
    final String _sql = "SELECT COUNT(*) FROM baidupoi WHERE state=1 AND isRecommend=1 AND kindId IN (SELECT kind.id FROM kind WHERE kind.id = ? OR parentId = ?) AND lat BETWEEN ? AND ? AND lon BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kind);
    _argIndex = 2;
    _statement.bindLong(_argIndex, kind);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, minlat);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, maxlat);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, minlon);
    _argIndex = 6;
    _statement.bindDouble(_argIndex, maxlon);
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

  // Returns one page of the rows counted by countByKindAndRadiusRecommend; with no ORDER BY, which
  // rows fall on which page is not fixed by the SQL.
  @Override
  public List<Baidupoi> findByKindAndRadiusPagedRecommend(final int kind, final double minlat,
      final double maxlat, final double minlon, final double maxlon, final int limit,
      final int offset) {
    final String _sql = "SELECT * FROM baidupoi WHERE state=1 AND isRecommend=1 AND kindId IN (SELECT kind.id FROM kind WHERE kind.id = ? OR parentId = ?) AND lat BETWEEN ? AND ? AND lon BETWEEN ? AND ? LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kind);
    _argIndex = 2;
    _statement.bindLong(_argIndex, kind);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, minlat);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, maxlat);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, minlon);
    _argIndex = 6;
    _statement.bindDouble(_argIndex, maxlon);
    // Slots 7 and 8 follow LIMIT ? OFFSET ? in the SQL; for the third page (zero-based page 2) of
    // size 20, offset is 40.
    _argIndex = 7;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 8;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameUg = CursorUtil.getColumnIndexOrThrow(_cursor, "nameUg");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final List<Baidupoi> _result = new ArrayList<Baidupoi>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Baidupoi _item;
        _item = new Baidupoi();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfNameUg)) {
          _item.nameUg = null;
        } else {
          _item.nameUg = _cursor.getString(_cursorIndexOfNameUg);
        }
        _item.cityId = _cursor.getInt(_cursorIndexOfCityId);
        _item.areaId = _cursor.getInt(_cursorIndexOfAreaId);
        _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lon = _cursor.getDouble(_cursorIndexOfLon);
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfTel)) {
          _item.tel = null;
        } else {
          _item.tel = _cursor.getString(_cursorIndexOfTel);
        }
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.kindId = _cursor.getInt(_cursorIndexOfKindId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecommend);
        _item.isRecommend = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every Baidupoi column is an int, double, boolean or String that
  // the code above binds and reads directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
