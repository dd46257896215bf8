/*
 * Defines the app's SQLite schema through Room and hands out the data-access objects that read and
 * write it. When the database is first opened, the delegate in createOpenHelper builds 16 tables,
 * 17 indexes and 4 triggers. On each later open, Room checks the stored identity hash. After a
 * migration, onValidateSchema compares every table, index and full-text table with what the schema
 * expects. The invalidation tracker and clearAllTables both work from the same 16 table names.
 * Each DAO getter creates its implementation once, on first call, and returns that same instance
 * afterwards.
 */
package com.jalroza.rawanyol.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation backing the abstract Database type. Schema knowledge lives in three
 * places that must agree: the SQL in createAllTables, the expected TableInfo objects in
 * onValidateSchema, and the table names listed for the invalidation tracker and clearAllTables.
 * Adding or changing a column or index means editing all of these together and raising the version
 * passed to the delegate.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  // Cache for the AdDao implementation, and the model for the 14 fields below it. It stays null
  // until adDao() is first called and never goes back to null. It is volatile so the unlocked null
  // check in the getter sees a fully built object that another thread published inside the lock.
  private volatile AdDao _adDao;

  private volatile DictDao _dictDao;

  private volatile FavoriteDao _favoriteDao;

  private volatile HistoryDao _historyDao;

  private volatile KindDao _kindDao;

  private volatile LatestDao _latestDao;

  private volatile PathlineDao _pathlineDao;

  private volatile PcasDao _pcasDao;

  private volatile PinyinDao _pinyinDao;

  private volatile PoiDao _poiDao;

  private volatile BaidupoiDao _baidupoiDao;

  private volatile UserDao _userDao;

  private volatile VideoDao _videoDao;

  private volatile VisitedDao _visitedDao;

  private volatile UsageDao _usageDao;

  // Called by Room once per database instance to get the helper that opens the file. The helper's
  // callback does the create, migrate, validate and open work below, and the helper itself comes
  // from the factory in the configuration.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 20. The two hash strings passed after it are the
    // identity hash and the legacy hash; RoomOpenHelper compares them with the value stored in
    // room_master_table to decide whether the file on disk matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback =
        new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20) {
      // Runs only when the database file is new, before onCreate. Every statement uses IF NOT
      // EXISTS, so running it against a partly built file adds only what is missing. An object
      // that exists with different columns is left as it is, and validation catches that later.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Ad, Dict, Kind, Latest, Pathline, Pcas, Pinyin, Poi, Baidupoi, User and Video declare id
        // as INTEGER NOT NULL with a table-level PRIMARY KEY. In SQLite that makes id an alias for
        // rowid, so lookups by id use the table's own b-tree and need no separate index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Ad` (`id` INTEGER NOT NULL, `picture` TEXT, `pcasId` INTEGER NOT NULL, `pcas` INTEGER NOT NULL, `poiId` INTEGER NOT NULL, `till` INTEGER NOT NULL, `lastShown` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `url` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Dict` (`id` INTEGER NOT NULL, `category` INTEGER NOT NULL, `type` INTEGER NOT NULL, `zh` TEXT, `ug` TEXT, PRIMARY KEY(`id`))");
        // SQLite index names share one namespace across the whole database, not one per table. A
        // new index must not reuse any of the 17 names used here. If it did, IF NOT EXISTS would
        // skip it silently and validation would then report the missing index.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `zh` ON `Dict` (`zh`)");
        // Composite indexes serve only queries that constrain their leading columns. This one
        // helps a filter on category, on category plus type, or on all three columns. It does not
        // help a filter on zh alone, which is why the separate zh index exists.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `category_type_zh` ON `Dict` (`category`, `type`, `zh`)");
        // Favorite, History, Visited and Usage use AUTOINCREMENT. SQLite then never hands out a
        // rowid again once it has been used, even after that row is deleted. It tracks the highest
        // value in its internal sqlite_sequence table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nameUg` TEXT, `nameZh` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `areaId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyword` TEXT, `isUg` INTEGER NOT NULL, `lastTyped` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Kind` (`id` INTEGER NOT NULL, `nameZh` TEXT, `nameUg` TEXT, `aliasZh` TEXT, `aliasUg` TEXT, `longer` TEXT, `parentId` INTEGER NOT NULL, `icon` INTEGER NOT NULL, `no` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `parent` ON `Kind` (`parentId`)");
        // The index named nameUg actually covers (nameZh, nameUg), and the index named aliasUg
        // covers (nameZh, aliasUg). Both lead with nameZh, so either can serve a lookup by nameZh
        // alone.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `nameUg` ON `Kind` (`nameZh`, `nameUg`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `aliasUg` ON `Kind` (`nameZh`, `aliasUg`)");
        // Because it covers (parentId, no, id), a query filtered on parentId can return rows
        // sorted by no and then id straight from the index, without a separate sort step.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `ordering` ON `Kind` (`parentId`, `no`, `id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Latest` (`id` INTEGER NOT NULL, `localDbTime` TEXT, `lastLargeUpdate` TEXT, `lastSmallUpdate` TEXT, `v` INTEGER NOT NULL, `vn` TEXT, `url` TEXT, `patchUrl` TEXT, `size` INTEGER NOT NULL, `patchSize` INTEGER NOT NULL, `lastAdId` INTEGER NOT NULL, `isForce` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Pathline` (`id` INTEGER NOT NULL, `nameZh` TEXT, `nameUg` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pl_nameZh` ON `Pathline` (`nameZh`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Pcas` (`id` INTEGER NOT NULL, `nameZh` TEXT, `nameUg` TEXT, `pcas` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `cityCode` INTEGER NOT NULL, `minZoom` INTEGER NOT NULL, `maxZoom` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `nameZh` ON `Pcas` (`nameZh`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `city_pcas` ON `Pcas` (`cityCode`, `pcas`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pcas_Zh` ON `Pcas` (`pcas`, `nameZh`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pcas_ug` ON `Pcas` (`pcas`, `nameUg`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `parent_zh` ON `Pcas` (`parentId`, `nameZh`)");
        // With minZoom as the leading column, a range condition on minZoom stops the index from
        // narrowing on maxZoom, lat and lon. Those later columns are then checked row by row from
        // index entries instead of table rows.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `zoom_lat_lon` ON `Pcas` (`minZoom`, `maxZoom`, `lat`, `lon`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Pinyin` (`id` INTEGER NOT NULL, `zh` TEXT, `pinyin` TEXT, `ug` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Poi` (`id` INTEGER NOT NULL, `cityCode` INTEGER NOT NULL, `pcasId` INTEGER NOT NULL, `nameZh` TEXT, `nameUg` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `minZoom` INTEGER NOT NULL, `maxZoom` INTEGER NOT NULL, `color` TEXT, `size` INTEGER NOT NULL, `icon` INTEGER NOT NULL, `rotate` INTEGER NOT NULL, `isMark` INTEGER NOT NULL, `isRecommend` INTEGER NOT NULL, `kindId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Leads with isMark, so it serves queries that first fix isMark and then filter by zoom
        // range and coordinates.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `mark` ON `Poi` (`isMark`, `minZoom`, `maxZoom`, `lat`, `lon`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Baidupoi` (`id` INTEGER NOT NULL, `name` TEXT, `nameUg` TEXT, `cityId` INTEGER NOT NULL, `areaId` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `tag` TEXT, `tel` TEXT, `state` INTEGER NOT NULL, `kindId` INTEGER NOT NULL, `isRecommend` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // All three Baidupoi indexes lead with state. Queries that do not constrain state cannot
        // use any of them.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `name` ON `Baidupoi` (`state`, `name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `lat_lon` ON `Baidupoi` (`state`, `lat`, `lon`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `rec_kind_lat_lon` ON `Baidupoi` (`state`, `isRecommend`, `kindId`, `lat`, `lon`)");
        // BaidupoiFTS is an FTS4 table with external content: it stores only the full-text index
        // and reads nameUg and name from Baidupoi by rowid. Its column names must keep matching
        // Baidupoi's columns, and its contents stay current only through the four triggers that
        // follow.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `BaidupoiFTS` USING FTS4(`nameUg` TEXT, `name` TEXT, content=`Baidupoi`)");
        // Together with the next three triggers, this keeps BaidupoiFTS in step with Baidupoi. An
        // update becomes a delete followed by an insert. For example, renaming the Baidupoi row
        // with rowid 7 first removes docid 7 from the index here, and then the AFTER UPDATE
        // trigger inserts docid 7 with the new nameUg and name.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_BaidupoiFTS_BEFORE_UPDATE BEFORE UPDATE ON `Baidupoi` BEGIN DELETE FROM `BaidupoiFTS` WHERE `docid`=OLD.`rowid`; END");
        // The old row has to be removed from the index before Baidupoi drops it. FTS4
        // external-content deletes read the old column values from the content table, and those
        // values are gone once the row is.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_BaidupoiFTS_BEFORE_DELETE BEFORE DELETE ON `Baidupoi` BEGIN DELETE FROM `BaidupoiFTS` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_BaidupoiFTS_AFTER_UPDATE AFTER UPDATE ON `Baidupoi` BEGIN INSERT INTO `BaidupoiFTS`(`docid`, `nameUg`, `name`) VALUES (NEW.`rowid`, NEW.`nameUg`, NEW.`name`); END");
        // A new Baidupoi row is indexed under docid equal to its rowid. Since id is the rowid
        // alias, docid equals id, so a full-text match can be joined back to Baidupoi on id.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_BaidupoiFTS_AFTER_INSERT AFTER INSERT ON `Baidupoi` BEGIN INSERT INTO `BaidupoiFTS`(`docid`, `nameUg`, `name`) VALUES (NEW.`rowid`, NEW.`nameUg`, NEW.`name`); END");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER NOT NULL, `name` TEXT, `device` TEXT, `tel` TEXT, `hash` INTEGER NOT NULL, `remoteId` INTEGER NOT NULL, `deviceId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`id` INTEGER NOT NULL, `title` TEXT, `picture` TEXT, `video` TEXT, `poiId` INTEGER NOT NULL, `weight` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Visited` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nameUg` TEXT, `nameZh` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `areaId` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Usage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity` TEXT, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL)");
        // Room's own bookkeeping table. It holds a single row, and on later opens RoomOpenHelper
        // reads its identity_hash to check the schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must be the same string passed as the identity hash to
        // RoomOpenHelper. INSERT OR REPLACE overwrites the existing row, so rebuilding after
        // dropAllTables leaves exactly one row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '675a2b4d2fc67c0be2a22764643bed99')");
      }

      // Used when Room performs a destructive migration. Indexes and triggers need no DROP
      // statements of their own, because SQLite drops them together with their tables.
      // room_master_table is not dropped here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Ad`");
        _db.execSQL("DROP TABLE IF EXISTS `Dict`");
        _db.execSQL("DROP TABLE IF EXISTS `Favorite`");
        _db.execSQL("DROP TABLE IF EXISTS `History`");
        _db.execSQL("DROP TABLE IF EXISTS `Kind`");
        _db.execSQL("DROP TABLE IF EXISTS `Latest`");
        _db.execSQL("DROP TABLE IF EXISTS `Pathline`");
        _db.execSQL("DROP TABLE IF EXISTS `Pcas`");
        _db.execSQL("DROP TABLE IF EXISTS `Pinyin`");
        _db.execSQL("DROP TABLE IF EXISTS `Poi`");
        _db.execSQL("DROP TABLE IF EXISTS `Baidupoi`");
        // BaidupoiFTS is dropped after Baidupoi. By then the four sync triggers, which belong to
        // Baidupoi, are already gone.
        _db.execSQL("DROP TABLE IF EXISTS `BaidupoiFTS`");
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Video`");
        _db.execSQL("DROP TABLE IF EXISTS `Visited`");
        _db.execSQL("DROP TABLE IF EXISTS `Usage`");
        // Callbacks hear about the wipe only after every DROP has run, so any
        // onDestructiveMigration handler sees a database with no app tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a brand-new file. User callbacks therefore run against
      // complete, empty tables, for example to seed rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation, migration and validation have finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before any callback runs, so code
        // reached from either one can already use the open database through this instance.
        mDatabase = _db;
        // Sets up Room's change tracking on this connection for the tables passed to the
        // InvalidationTracker in createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops the full-text sync triggers before any migration runs. This lets migrations rebuild,
      // rename or bulk-rewrite Baidupoi without the triggers firing or pointing at tables that are
      // being replaced.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Puts the sync triggers back once migrations are done. The SQL must stay identical to the
      // trigger statements in createAllTables, so that a migrated database and a freshly created
      // one end up with the same triggers.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_BaidupoiFTS_BEFORE_UPDATE BEFORE UPDATE ON `Baidupoi` BEGIN DELETE FROM `BaidupoiFTS` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_BaidupoiFTS_BEFORE_DELETE BEFORE DELETE ON `Baidupoi` BEGIN DELETE FROM `BaidupoiFTS` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_BaidupoiFTS_AFTER_UPDATE AFTER UPDATE ON `Baidupoi` BEGIN INSERT INTO `BaidupoiFTS`(`docid`, `nameUg`, `name`) VALUES (NEW.`rowid`, NEW.`nameUg`, NEW.`name`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_BaidupoiFTS_AFTER_INSERT AFTER INSERT ON `Baidupoi` BEGIN INSERT INTO `BaidupoiFTS`(`docid`, `nameUg`, `name`) VALUES (NEW.`rowid`, NEW.`nameUg`, NEW.`name`); END");
      }

      // Runs after migrations. For each of the 16 tables it builds the expected description and
      // compares it with what TableInfo.read or FtsTableInfo.read finds in the file. Checks run in
      // a fixed order and stop at the first mismatch, so the returned message names one table
      // only.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, declared type, not-null flag, primary-key position (1 for id,
        // 0 otherwise), default value and origin. TEXT columns are nullable here and every INTEGER
        // and REAL column is NOT NULL, matching the CREATE TABLE statements.
        final HashMap<String, TableInfo.Column> _columnsAd = new HashMap<String, TableInfo.Column>(9);
        _columnsAd.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("pcasId", new TableInfo.Column("pcasId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("pcas", new TableInfo.Column("pcas", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("poiId", new TableInfo.Column("poiId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("till", new TableInfo.Column("till", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("lastShown", new TableInfo.Column("lastShown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared anywhere in this schema, so every expected foreign-key set
        // is empty. Adding one to a CREATE statement would make that table fail this check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAd = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAd = new TableInfo("Ad", _columnsAd, _foreignKeysAd, _indicesAd);
        // Reads the live definition of Ad from SQLite's table, foreign-key and index metadata.
        final TableInfo _existingAd = TableInfo.read(_db, "Ad");
        // A false result carries a message listing the expected and found definitions.
        // RoomOpenHelper treats it as a failed schema check and does not open the database.
        if (!_infoAd.equals(_existingAd)) {
          return new RoomOpenHelper.ValidationResult(false, "Ad(com.jalroza.rawanyol.data.Ad).\n"
                  + " Expected:\n" + _infoAd + "\n"
                  + " Found:\n" + _existingAd);
        }
        final HashMap<String, TableInfo.Column> _columnsDict = new HashMap<String, TableInfo.Column>(5);
        _columnsDict.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDict.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDict.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDict.put("zh", new TableInfo.Column("zh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDict.put("ug", new TableInfo.Column("ug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDict = new HashSet<TableInfo.ForeignKey>(0);
        // Expected indexes are part of the comparison. An index missing from the file, or one with
        // different columns, order or uniqueness, fails the check just as a wrong column would.
        final HashSet<TableInfo.Index> _indicesDict = new HashSet<TableInfo.Index>(2);
        _indicesDict.add(new TableInfo.Index("zh", false, Arrays.asList("zh"), Arrays.asList("ASC")));
        _indicesDict.add(new TableInfo.Index("category_type_zh", false, Arrays.asList("category", "type", "zh"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoDict = new TableInfo("Dict", _columnsDict, _foreignKeysDict, _indicesDict);
        final TableInfo _existingDict = TableInfo.read(_db, "Dict");
        if (!_infoDict.equals(_existingDict)) {
          return new RoomOpenHelper.ValidationResult(false, "Dict(com.jalroza.rawanyol.data.Dict).\n"
                  + " Expected:\n" + _infoDict + "\n"
                  + " Found:\n" + _existingDict);
        }
        final HashMap<String, TableInfo.Column> _columnsFavorite = new HashMap<String, TableInfo.Column>(6);
        _columnsFavorite.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("nameUg", new TableInfo.Column("nameUg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("nameZh", new TableInfo.Column("nameZh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("areaId", new TableInfo.Column("areaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorite = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorite = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorite = new TableInfo("Favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
        final TableInfo _existingFavorite = TableInfo.read(_db, "Favorite");
        if (!_infoFavorite.equals(_existingFavorite)) {
          return new RoomOpenHelper.ValidationResult(false, "Favorite(com.jalroza.rawanyol.data.Favorite).\n"
                  + " Expected:\n" + _infoFavorite + "\n"
                  + " Found:\n" + _existingFavorite);
        }
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("isUg", new TableInfo.Column("isUg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("lastTyped", new TableInfo.Column("lastTyped", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("History", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final TableInfo _existingHistory = TableInfo.read(_db, "History");
        if (!_infoHistory.equals(_existingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "History(com.jalroza.rawanyol.data.History).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsKind = new HashMap<String, TableInfo.Column>(9);
        _columnsKind.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKind.put("nameZh", new TableInfo.Column("nameZh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKind.put("nameUg", new TableInfo.Column("nameUg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKind.put("aliasZh", new TableInfo.Column("aliasZh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKind.put("aliasUg", new TableInfo.Column("aliasUg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKind.put("longer", new TableInfo.Column("longer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKind.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKind.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKind.put("no", new TableInfo.Column("no", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKind = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKind = new HashSet<TableInfo.Index>(4);
        _indicesKind.add(new TableInfo.Index("parent", false, Arrays.asList("parentId"), Arrays.asList("ASC")));
        _indicesKind.add(new TableInfo.Index("nameUg", false, Arrays.asList("nameZh", "nameUg"), Arrays.asList("ASC", "ASC")));
        _indicesKind.add(new TableInfo.Index("aliasUg", false, Arrays.asList("nameZh", "aliasUg"), Arrays.asList("ASC", "ASC")));
        _indicesKind.add(new TableInfo.Index("ordering", false, Arrays.asList("parentId", "no", "id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoKind = new TableInfo("Kind", _columnsKind, _foreignKeysKind, _indicesKind);
        final TableInfo _existingKind = TableInfo.read(_db, "Kind");
        if (!_infoKind.equals(_existingKind)) {
          return new RoomOpenHelper.ValidationResult(false, "Kind(com.jalroza.rawanyol.data.Kind).\n"
                  + " Expected:\n" + _infoKind + "\n"
                  + " Found:\n" + _existingKind);
        }
        final HashMap<String, TableInfo.Column> _columnsLatest = new HashMap<String, TableInfo.Column>(12);
        _columnsLatest.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLatest.put("localDbTime", new TableInfo.Column("localDbTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLatest.put("lastLargeUpdate", new TableInfo.Column("lastLargeUpdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLatest.put("lastSmallUpdate", new TableInfo.Column("lastSmallUpdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLatest.put("v", new TableInfo.Column("v", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLatest.put("vn", new TableInfo.Column("vn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLatest.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLatest.put("patchUrl", new TableInfo.Column("patchUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLatest.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLatest.put("patchSize", new TableInfo.Column("patchSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLatest.put("lastAdId", new TableInfo.Column("lastAdId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLatest.put("isForce", new TableInfo.Column("isForce", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLatest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLatest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLatest = new TableInfo("Latest", _columnsLatest, _foreignKeysLatest, _indicesLatest);
        final TableInfo _existingLatest = TableInfo.read(_db, "Latest");
        if (!_infoLatest.equals(_existingLatest)) {
          return new RoomOpenHelper.ValidationResult(false, "Latest(com.jalroza.rawanyol.data.Latest).\n"
                  + " Expected:\n" + _infoLatest + "\n"
                  + " Found:\n" + _existingLatest);
        }
        final HashMap<String, TableInfo.Column> _columnsPathline = new HashMap<String, TableInfo.Column>(3);
        _columnsPathline.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPathline.put("nameZh", new TableInfo.Column("nameZh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPathline.put("nameUg", new TableInfo.Column("nameUg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPathline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPathline = new HashSet<TableInfo.Index>(1);
        _indicesPathline.add(new TableInfo.Index("pl_nameZh", false, Arrays.asList("nameZh"), Arrays.asList("ASC")));
        final TableInfo _infoPathline = new TableInfo("Pathline", _columnsPathline, _foreignKeysPathline, _indicesPathline);
        final TableInfo _existingPathline = TableInfo.read(_db, "Pathline");
        if (!_infoPathline.equals(_existingPathline)) {
          return new RoomOpenHelper.ValidationResult(false, "Pathline(com.jalroza.rawanyol.data.Pathline).\n"
                  + " Expected:\n" + _infoPathline + "\n"
                  + " Found:\n" + _existingPathline);
        }
        final HashMap<String, TableInfo.Column> _columnsPcas = new HashMap<String, TableInfo.Column>(10);
        _columnsPcas.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPcas.put("nameZh", new TableInfo.Column("nameZh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPcas.put("nameUg", new TableInfo.Column("nameUg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPcas.put("pcas", new TableInfo.Column("pcas", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPcas.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPcas.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPcas.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPcas.put("cityCode", new TableInfo.Column("cityCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPcas.put("minZoom", new TableInfo.Column("minZoom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPcas.put("maxZoom", new TableInfo.Column("maxZoom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPcas = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPcas = new HashSet<TableInfo.Index>(6);
        _indicesPcas.add(new TableInfo.Index("nameZh", false, Arrays.asList("nameZh"), Arrays.asList("ASC")));
        _indicesPcas.add(new TableInfo.Index("city_pcas", false, Arrays.asList("cityCode", "pcas"), Arrays.asList("ASC", "ASC")));
        _indicesPcas.add(new TableInfo.Index("pcas_Zh", false, Arrays.asList("pcas", "nameZh"), Arrays.asList("ASC", "ASC")));
        _indicesPcas.add(new TableInfo.Index("pcas_ug", false, Arrays.asList("pcas", "nameUg"), Arrays.asList("ASC", "ASC")));
        _indicesPcas.add(new TableInfo.Index("parent_zh", false, Arrays.asList("parentId", "nameZh"), Arrays.asList("ASC", "ASC")));
        _indicesPcas.add(new TableInfo.Index("zoom_lat_lon", false, Arrays.asList("minZoom", "maxZoom", "lat", "lon"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoPcas = new TableInfo("Pcas", _columnsPcas, _foreignKeysPcas, _indicesPcas);
        final TableInfo _existingPcas = TableInfo.read(_db, "Pcas");
        if (!_infoPcas.equals(_existingPcas)) {
          return new RoomOpenHelper.ValidationResult(false, "Pcas(com.jalroza.rawanyol.data.Pcas).\n"
                  + " Expected:\n" + _infoPcas + "\n"
                  + " Found:\n" + _existingPcas);
        }
        final HashMap<String, TableInfo.Column> _columnsPinyin = new HashMap<String, TableInfo.Column>(4);
        _columnsPinyin.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinyin.put("zh", new TableInfo.Column("zh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinyin.put("pinyin", new TableInfo.Column("pinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinyin.put("ug", new TableInfo.Column("ug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPinyin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPinyin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPinyin = new TableInfo("Pinyin", _columnsPinyin, _foreignKeysPinyin, _indicesPinyin);
        final TableInfo _existingPinyin = TableInfo.read(_db, "Pinyin");
        if (!_infoPinyin.equals(_existingPinyin)) {
          return new RoomOpenHelper.ValidationResult(false, "Pinyin(com.jalroza.rawanyol.data.Pinyin).\n"
                  + " Expected:\n" + _infoPinyin + "\n"
                  + " Found:\n" + _existingPinyin);
        }
        final HashMap<String, TableInfo.Column> _columnsPoi = new HashMap<String, TableInfo.Column>(16);
        _columnsPoi.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("cityCode", new TableInfo.Column("cityCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("pcasId", new TableInfo.Column("pcasId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("nameZh", new TableInfo.Column("nameZh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("nameUg", new TableInfo.Column("nameUg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("minZoom", new TableInfo.Column("minZoom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("maxZoom", new TableInfo.Column("maxZoom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("rotate", new TableInfo.Column("rotate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("isMark", new TableInfo.Column("isMark", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("isRecommend", new TableInfo.Column("isRecommend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoi.put("kindId", new TableInfo.Column("kindId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoi = new HashSet<TableInfo.Index>(1);
        _indicesPoi.add(new TableInfo.Index("mark", false, Arrays.asList("isMark", "minZoom", "maxZoom", "lat", "lon"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoPoi = new TableInfo("Poi", _columnsPoi, _foreignKeysPoi, _indicesPoi);
        final TableInfo _existingPoi = TableInfo.read(_db, "Poi");
        if (!_infoPoi.equals(_existingPoi)) {
          return new RoomOpenHelper.ValidationResult(false, "Poi(com.jalroza.rawanyol.data.Poi).\n"
                  + " Expected:\n" + _infoPoi + "\n"
                  + " Found:\n" + _existingPoi);
        }
        final HashMap<String, TableInfo.Column> _columnsBaidupoi = new HashMap<String, TableInfo.Column>(12);
        _columnsBaidupoi.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaidupoi.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaidupoi.put("nameUg", new TableInfo.Column("nameUg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaidupoi.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaidupoi.put("areaId", new TableInfo.Column("areaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaidupoi.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaidupoi.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaidupoi.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaidupoi.put("tel", new TableInfo.Column("tel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaidupoi.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaidupoi.put("kindId", new TableInfo.Column("kindId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaidupoi.put("isRecommend", new TableInfo.Column("isRecommend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaidupoi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaidupoi = new HashSet<TableInfo.Index>(3);
        _indicesBaidupoi.add(new TableInfo.Index("name", false, Arrays.asList("state", "name"), Arrays.asList("ASC", "ASC")));
        _indicesBaidupoi.add(new TableInfo.Index("lat_lon", false, Arrays.asList("state", "lat", "lon"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesBaidupoi.add(new TableInfo.Index("rec_kind_lat_lon", false, Arrays.asList("state", "isRecommend", "kindId", "lat", "lon"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoBaidupoi = new TableInfo("Baidupoi", _columnsBaidupoi, _foreignKeysBaidupoi, _indicesBaidupoi);
        final TableInfo _existingBaidupoi = TableInfo.read(_db, "Baidupoi");
        if (!_infoBaidupoi.equals(_existingBaidupoi)) {
          return new RoomOpenHelper.ValidationResult(false, "Baidupoi(com.jalroza.rawanyol.data.Baidupoi).\n"
                  + " Expected:\n" + _infoBaidupoi + "\n"
                  + " Found:\n" + _existingBaidupoi);
        }
        // An FTS table is compared as a set of column names plus the options in its CREATE
        // statement, not through typed TableInfo columns.
        final HashSet<String> _columnsBaidupoiFTS = new HashSet<String>(2);
        _columnsBaidupoiFTS.add("nameUg");
        _columnsBaidupoiFTS.add("name");
        // The create SQL given here is parsed for options such as content=`Baidupoi`. It has to
        // match the statement in createAllTables, or an intact file would be reported as
        // mismatched.
        final FtsTableInfo _infoBaidupoiFTS = new FtsTableInfo("BaidupoiFTS", _columnsBaidupoiFTS, "CREATE VIRTUAL TABLE IF NOT EXISTS `BaidupoiFTS` USING FTS4(`nameUg` TEXT, `name` TEXT, content=`Baidupoi`)");
        final FtsTableInfo _existingBaidupoiFTS = FtsTableInfo.read(_db, "BaidupoiFTS");
        if (!_infoBaidupoiFTS.equals(_existingBaidupoiFTS)) {
          return new RoomOpenHelper.ValidationResult(false, "BaidupoiFTS(com.jalroza.rawanyol.data.BaidupoiFTS).\n"
                  + " Expected:\n" + _infoBaidupoiFTS + "\n"
                  + " Found:\n" + _existingBaidupoiFTS);
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(7);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("device", new TableInfo.Column("device", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("tel", new TableInfo.Column("tel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("hash", new TableInfo.Column("hash", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("remoteId", new TableInfo.Column("remoteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.jalroza.rawanyol.data.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(6);
        _columnsVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("poiId", new TableInfo.Column("poiId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideo = new TableInfo("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final TableInfo _existingVideo = TableInfo.read(_db, "Video");
        if (!_infoVideo.equals(_existingVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "Video(com.jalroza.rawanyol.data.Video).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
        final HashMap<String, TableInfo.Column> _columnsVisited = new HashMap<String, TableInfo.Column>(7);
        _columnsVisited.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisited.put("nameUg", new TableInfo.Column("nameUg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisited.put("nameZh", new TableInfo.Column("nameZh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisited.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisited.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisited.put("areaId", new TableInfo.Column("areaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisited.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisited = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisited = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisited = new TableInfo("Visited", _columnsVisited, _foreignKeysVisited, _indicesVisited);
        final TableInfo _existingVisited = TableInfo.read(_db, "Visited");
        if (!_infoVisited.equals(_existingVisited)) {
          return new RoomOpenHelper.ValidationResult(false, "Visited(com.jalroza.rawanyol.data.Visited).\n"
                  + " Expected:\n" + _infoVisited + "\n"
                  + " Found:\n" + _existingVisited);
        }
        final HashMap<String, TableInfo.Column> _columnsUsage = new HashMap<String, TableInfo.Column>(4);
        _columnsUsage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsage.put("activity", new TableInfo.Column("activity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsage.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsage.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsage = new TableInfo("Usage", _columnsUsage, _foreignKeysUsage, _indicesUsage);
        final TableInfo _existingUsage = TableInfo.read(_db, "Usage");
        if (!_infoUsage.equals(_existingUsage)) {
          return new RoomOpenHelper.ValidationResult(false, "Usage(com.jalroza.rawanyol.data.Usage).\n"
                  + " Expected:\n" + _infoUsage + "\n"
                  + " Found:\n" + _existingUsage);
        }
        // Reached only when all 16 checks above have passed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "675a2b4d2fc67c0be2a22764643bed99", "9146525112966c4d7d54dddc89a713da");
    // The file name comes from the configuration passed in by Room. The callback is the
    // RoomOpenHelper built above, so every open of the file goes through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite helper is used. This method only
    // supplies the configuration and returns whatever helper the factory builds.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells Room which tables to watch so observers hear about writes made through this database.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final java.util.HashMap<String, String> _shadowTablesMap = new java.util.HashMap<String, String>(1);
    // Links BaidupoiFTS to Baidupoi, its content table. Because the triggers write the index
    // whenever Baidupoi changes, the tracker needs this link to relate changes between the two
    // names.
    _shadowTablesMap.put("BaidupoiFTS", "Baidupoi");
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the same 16 tables that createAllTables builds. A table left out of this list would
    // not have its changes reported to observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Ad","Dict","Favorite","History","Kind","Latest","Pathline","Pcas","Pinyin","Poi","Baidupoi","BaidupoiFTS","User","Video","Visited","Usage");
  }

  // Empties every app table while keeping the schema and the room_master_table row. Everything
  // runs in one transaction, so either all the deletes take effect or none do.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because it deletes and then vacuums the whole file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through the RoomDatabase method rather than directly on the
      // connection, so Room's own transaction handling, including change tracking, applies to the
      // deletes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Ad`");
      _db.execSQL("DELETE FROM `Dict`");
      _db.execSQL("DELETE FROM `Favorite`");
      _db.execSQL("DELETE FROM `History`");
      _db.execSQL("DELETE FROM `Kind`");
      _db.execSQL("DELETE FROM `Latest`");
      _db.execSQL("DELETE FROM `Pathline`");
      _db.execSQL("DELETE FROM `Pcas`");
      _db.execSQL("DELETE FROM `Pinyin`");
      _db.execSQL("DELETE FROM `Poi`");
      // Deleting from Baidupoi fires the BEFORE DELETE trigger once per row, which clears the
      // matching docids from BaidupoiFTS before the next statement runs.
      _db.execSQL("DELETE FROM `Baidupoi`");
      // Clears the index explicitly in case anything remains in it that the triggers did not
      // cover.
      _db.execSQL("DELETE FROM `BaidupoiFTS`");
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Video`");
      _db.execSQL("DELETE FROM `Visited`");
      _db.execSQL("DELETE FROM `Usage`");
      // Without this call, endTransaction would roll back every delete above.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction is always closed even when a delete
      // throws.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file. The returned cursor
      // is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had already opened an outer
      // transaction, the connection is still in one here, so the vacuum is skipped and the deletes
      // wait for that outer transaction to finish.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give the space freed by the deletes back to the file system.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each of the 15 DAO interfaces to the type converters its implementation declares. Room
  // uses this map to check that the required converters are available. Entry order does not
  // matter, since a HashMap keeps none.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdDao.class, AdDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DictDao.class, DictDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VisitedDao.class, VisitedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KindDao.class, KindDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LatestDao.class, LatestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PathlineDao.class, PathlineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PcasDao.class, PcasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PinyinDao.class, PinyinDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PoiDao.class, PoiDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BaidupoiDao.class, BaidupoiDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoDao.class, VideoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UsageDao.class, UsageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set, so this database declares no auto-migration specs.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no automatic migrations. Moving from an older version therefore relies on migrations
  // supplied to the database builder, or on a destructive rebuild through dropAllTables.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Called with no arguments, Arrays.asList returns an empty fixed-size list. Adding to that
    // list would throw.
    return Arrays.asList();
  }

  // Lazily builds the DAO using double-checked locking. The fast path reads the volatile field
  // without a lock. Only the first callers take the lock, and the second null check inside it
  // ensures just one AdDao_Impl is ever built, even when two threads race here.
  @Override
  public AdDao adDao() {
    if (_adDao != null) {
      return _adDao;
    } else {
      // Every getter locks the same monitor, this database object. A thread building one DAO for
      // the first time briefly holds up threads that are making a first call to any other getter.
      synchronized(this) {
        if(_adDao == null) {
          _adDao = new AdDao_Impl(this);
        }
        // The return happens inside the lock, so the caller always gets the instance that was
        // stored, whether this thread created it or another one did.
        return _adDao;
      }
    }
  }

  // Same lazy pattern. The DictDao_Impl is built with this database, which it uses for its
  // queries.
  @Override
  public DictDao dictDao() {
    if (_dictDao != null) {
      return _dictDao;
    } else {
      synchronized(this) {
        if(_dictDao == null) {
          _dictDao = new DictDao_Impl(this);
        }
        return _dictDao;
      }
    }
  }

  // Once built, the FavoriteDao instance is shared by every caller for as long as this database
  // object lives. Nothing here ever resets it, not even clearAllTables.
  @Override
  public FavoriteDao favoriteDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }

  // Same pattern as the other getters. Where it sits among them has no effect, since each getter
  // touches only its own field.
  @Override
  public VisitedDao visitedDao() {
    if (_visitedDao != null) {
      return _visitedDao;
    } else {
      synchronized(this) {
        if(_visitedDao == null) {
          _visitedDao = new VisitedDao_Impl(this);
        }
        return _visitedDao;
      }
    }
  }

  // Returns the single HistoryDao_Impl for this database, building it on the first call.
  @Override
  public HistoryDao historyDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }

  // Same lazy pattern, applied to the KindDao field.
  @Override
  public KindDao kindDao() {
    if (_kindDao != null) {
      return _kindDao;
    } else {
      synchronized(this) {
        if(_kindDao == null) {
          _kindDao = new KindDao_Impl(this);
        }
        return _kindDao;
      }
    }
  }

  // Returns the shared LatestDao_Impl, building it on first use under the database-wide lock.
  @Override
  public LatestDao latestDao() {
    if (_latestDao != null) {
      return _latestDao;
    } else {
      synchronized(this) {
        if(_latestDao == null) {
          _latestDao = new LatestDao_Impl(this);
        }
        return _latestDao;
      }
    }
  }

  // Same pattern for PathlineDao. The unlocked read is safe only because _pathlineDao is declared
  // volatile.
  @Override
  public PathlineDao pathlineDao() {
    if (_pathlineDao != null) {
      return _pathlineDao;
    } else {
      synchronized(this) {
        if(_pathlineDao == null) {
          _pathlineDao = new PathlineDao_Impl(this);
        }
        return _pathlineDao;
      }
    }
  }

  // Builds the PcasDao_Impl once and returns that same object on every later call.
  @Override
  public PcasDao pcasDao() {
    if (_pcasDao != null) {
      return _pcasDao;
    } else {
      synchronized(this) {
        if(_pcasDao == null) {
          _pcasDao = new PcasDao_Impl(this);
        }
        return _pcasDao;
      }
    }
  }

  // Same lazy pattern, applied to the PinyinDao field.
  @Override
  public PinyinDao pinyinDao() {
    if (_pinyinDao != null) {
      return _pinyinDao;
    } else {
      synchronized(this) {
        if(_pinyinDao == null) {
          _pinyinDao = new PinyinDao_Impl(this);
        }
        return _pinyinDao;
      }
    }
  }

  // Returns the shared PoiDao_Impl. A first call blocks only while another getter holds the lock
  // on this database.
  @Override
  public PoiDao poiDao() {
    if (_poiDao != null) {
      return _poiDao;
    } else {
      synchronized(this) {
        if(_poiDao == null) {
          _poiDao = new PoiDao_Impl(this);
        }
        return _poiDao;
      }
    }
  }

  // Same pattern for BaidupoiDao. Full-text data reached through it is kept in step by the
  // Baidupoi triggers, not by the DAO.
  @Override
  public BaidupoiDao baidupoiDao() {
    if (_baidupoiDao != null) {
      return _baidupoiDao;
    } else {
      synchronized(this) {
        if(_baidupoiDao == null) {
          _baidupoiDao = new BaidupoiDao_Impl(this);
        }
        return _baidupoiDao;
      }
    }
  }

  // Builds the UserDao_Impl once and caches it in the volatile field.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same lazy pattern, applied to the VideoDao field.
  @Override
  public VideoDao videoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  // Last of the 15 getters, with the same double-checked pattern. Any DAO added later needs a
  // volatile field, a getter like this one and an entry in getRequiredTypeConverters.
  @Override
  public UsageDao usageDao() {
    if (_usageDao != null) {
      return _usageDao;
    } else {
      synchronized(this) {
        if(_usageDao == null) {
          _usageDao = new UsageDao_Impl(this);
        }
        return _usageDao;
      }
    }
  }
}
