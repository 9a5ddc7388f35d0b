/*
 * Implements AppDatabase for Room, which finds the class by its name. createOpenHelper gives Room
 * the schema SQL and lifecycle callbacks for version 1, and createInvalidationTracker names the
 * six tables whose changes are observed. clearAllTables empties them, and each DAO accessor builds
 * its implementation once per database instance. Table and column names here must match the entity
 * classes.
 */
package com.melritix.mytts.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room-style implementation of AppDatabase (Room finds it by name): creates the tables of the
 * entities, keeps the invalidation tracker and hands out one instance of each DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO is cached in a volatile field, read first without the lock and set under it.
  private volatile FavoriteCarsDao _favoriteCarsDao;

  private volatile FavoriteTiresDao _favoriteTiresDao;

  private volatile NewShowcaseCarsListRequestDao _newShowcaseCarsListRequestDao;

  private volatile ServiceCentersDao _serviceCentersDao;

  private volatile ShowcaseCarsListRequestDao _showcaseCarsListRequestDao;

  private volatile TiresInCartDao _tiresInCartDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 matches the @Database annotation; the same hash is passed as both the identity
    // hash and the legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns without NOT NULL accept nulls; each table's key is its id or filter_name column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShowcaseFavoriteCars` (`auto_id` INTEGER NOT NULL, `is_like` INTEGER NOT NULL, `comment` TEXT, PRIMARY KEY(`auto_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShowcaseFavoriteTires` (`tire_id` INTEGER NOT NULL, `is_like` INTEGER NOT NULL, `tire_city` TEXT, `category` TEXT, PRIMARY KEY(`tire_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TiresInCart` (`tire_id` INTEGER NOT NULL, `quantity` INTEGER NOT NULL, `category` TEXT, PRIMARY KEY(`tire_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GetShowcaseCarsListRequest` (`filter_name` TEXT NOT NULL, `city_id` INTEGER, `models_id` TEXT, `brand_id` TEXT, `equipment_id` TEXT, `body_id` TEXT, `country` TEXT, `kpp` TEXT, `drive` TEXT, `engine` TEXT, `price_from` INTEGER, `price_to` INTEGER, `year_from` INTEGER, `year_to` INTEGER, `run_from` INTEGER, `run_to` INTEGER, `sort` TEXT, `page` INTEGER, `count_return_result` INTEGER, PRIMARY KEY(`filter_name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GetNewShowcaseCarsListRequest` (`filter_name` TEXT NOT NULL, `city_id` INTEGER, `models_id` TEXT, `brand_id` TEXT, `body_id` TEXT, `country` TEXT, `kpp` TEXT, `drive` TEXT, `engine` TEXT, `price_from` INTEGER, `price_to` INTEGER, `year_from` INTEGER, `year_to` INTEGER, `sort` TEXT, `page` INTEGER, `count_return_result` INTEGER, PRIMARY KEY(`filter_name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceCenter` (`id` INTEGER NOT NULL, `uid` TEXT, `garant` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `more_images` TEXT, `address` TEXT, `phone` TEXT, `recipients` TEXT, `brand_name` TEXT, `brand_image` TEXT, `working_time` TEXT, `city_name` TEXT, `city_id` INTEGER NOT NULL, `is_bind` INTEGER NOT NULL, `binded_cars` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `brands_id` INTEGER NOT NULL, `service_list` TEXT, `service_brands_list` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Stores the schema's identity hash so that later opens can compare it with the hash
        // passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ef46d67f00e4c2b471816d1be5d9f3f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops every entity table, then tells each registered callback that a destructive
        // migration took place.
        _db.execSQL("DROP TABLE IF EXISTS `ShowcaseFavoriteCars`");
        _db.execSQL("DROP TABLE IF EXISTS `ShowcaseFavoriteTires`");
        _db.execSQL("DROP TABLE IF EXISTS `TiresInCart`");
        _db.execSQL("DROP TABLE IF EXISTS `GetShowcaseCarsListRequest`");
        _db.execSQL("DROP TABLE IF EXISTS `GetNewShowcaseCarsListRequest`");
        _db.execSQL("DROP TABLE IF EXISTS `ServiceCenter`");
        // mCallbacks is null when no callback was registered, so every callback loop checks it
        // first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database and invalidation tracking are set up before the callbacks run, so callbacks
        // see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before migrating, removes the sync triggers Room uses for FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }
    }, "1ef46d67f00e4c2b471816d1be5d9f3f", "1ef46d67f00e4c2b471816d1be5d9f3f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory builds the helper, so the SQLite implementation comes from the
    // builder's settings.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The maps are empty because no table is an FTS shadow table or a view.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ShowcaseFavoriteCars", "ShowcaseFavoriteTires", "TiresInCart", "GetShowcaseCarsListRequest", "GetNewShowcaseCarsListRequest", "ServiceCenter");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes run in one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ShowcaseFavoriteCars`");
      _db.execSQL("DELETE FROM `ShowcaseFavoriteTires`");
      _db.execSQL("DELETE FROM `TiresInCart`");
      _db.execSQL("DELETE FROM `GetShowcaseCarsListRequest`");
      _db.execSQL("DELETE FROM `GetNewShowcaseCarsListRequest`");
      _db.execSQL("DELETE FROM `ServiceCenter`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A checkpoint is forced, and VACUUM runs only when no transaction is still open, because
      // SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converters its implementation requires, so Room can check the
    // converters it was given.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FavoriteCarsDao.class, FavoriteCarsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteTiresDao.class, FavoriteTiresDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewShowcaseCarsListRequestDao.class, NewShowcaseCarsListRequestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ServiceCentersDao.class, ServiceCentersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShowcaseCarsListRequestDao.class, ShowcaseCarsListRequestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TiresInCartDao.class, TiresInCartDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FavoriteCarsDao favoriteCarsDao() {
    // Returns the cached DAO without locking once it is built; the locked block creates it at most
    // once.
    if (_favoriteCarsDao != null) {
      return _favoriteCarsDao;
    }
    synchronized (this) {
      if (_favoriteCarsDao == null) {
        _favoriteCarsDao = new FavoriteCarsDao_Impl(this);
      }
      return _favoriteCarsDao;
    }
  }

  @Override
  public FavoriteTiresDao favoriteTiresDao() {
    // Same lazy single-instance pattern as favoriteCarsDao.
    if (_favoriteTiresDao != null) {
      return _favoriteTiresDao;
    }
    synchronized (this) {
      if (_favoriteTiresDao == null) {
        _favoriteTiresDao = new FavoriteTiresDao_Impl(this);
      }
      return _favoriteTiresDao;
    }
  }

  @Override
  public NewShowcaseCarsListRequestDao newShowcaseCarsListRequestDao() {
    // Same lazy single-instance pattern, guarded by this instance's lock.
    if (_newShowcaseCarsListRequestDao != null) {
      return _newShowcaseCarsListRequestDao;
    }
    synchronized (this) {
      if (_newShowcaseCarsListRequestDao == null) {
        _newShowcaseCarsListRequestDao = new NewShowcaseCarsListRequestDao_Impl(this);
      }
      return _newShowcaseCarsListRequestDao;
    }
  }

  @Override
  public ServiceCentersDao serviceCentersDao() {
    // Same lazy single-instance pattern.
    if (_serviceCentersDao != null) {
      return _serviceCentersDao;
    }
    synchronized (this) {
      if (_serviceCentersDao == null) {
        _serviceCentersDao = new ServiceCentersDao_Impl(this);
      }
      return _serviceCentersDao;
    }
  }

  @Override
  public ShowcaseCarsListRequestDao showcaseCarsListRequestDao() {
    // Same lazy single-instance pattern.
    if (_showcaseCarsListRequestDao != null) {
      return _showcaseCarsListRequestDao;
    }
    synchronized (this) {
      if (_showcaseCarsListRequestDao == null) {
        _showcaseCarsListRequestDao = new ShowcaseCarsListRequestDao_Impl(this);
      }
      return _showcaseCarsListRequestDao;
    }
  }

  @Override
  public TiresInCartDao tiresInCartDao() {
    // Same lazy single-instance pattern.
    if (_tiresInCartDao != null) {
      return _tiresInCartDao;
    }
    synchronized (this) {
      if (_tiresInCartDao == null) {
        _tiresInCartDao = new TiresInCartDao_Impl(this);
      }
      return _tiresInCartDao;
    }
  }
}
