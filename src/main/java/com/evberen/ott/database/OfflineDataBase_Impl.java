/*
 * Carries out OfflineDataBase for Room. createOpenHelper wraps a delegate that creates two tables
 * of identical layout, each with a unique TARGET_PATH index, plus Room's master table. On open the
 * delegate checks the live schema against expected column sets and forwards lifecycle events to
 * registered callbacks. The invalidation tracker watches both tables. clearAllTables empties them
 * in one transaction and then compacts the file. offlineDao creates one DAO lazily under a lock
 * and returns it from then on.
 */
package com.evberen.ott.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evberen.ott.interfaces.OfflineDao;
import com.evberen.ott.interfaces.OfflineDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineDataBase_Impl extends OfflineDataBase {
  // Volatile so that a DAO assigned inside the synchronized block is seen by threads that read the
  // field without taking the lock.
  private volatile OfflineDao _offlineDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The version 3 given to the delegate matches the @Database version, and RoomOpenHelper
    // compares it with the stored version to decide between create, migrate or open as is.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // TARGET_PATH is the one NOT NULL column and the primary key, and every column and type
        // here must match the map built in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OFFLINE_DOWNLOAD_LIST_ENTITY` (`TARGET_PATH` TEXT NOT NULL, `USER_ID` TEXT, `IMAGE_URL` TEXT, `TITLE` TEXT, `SUB_TITLE` TEXT, `PATH` TEXT, `CODE` TEXT, `SITE_URL` TEXT, `EXPIRY_TIME` INTEGER, `CONTENT_SIZE` TEXT, `CONTENT_DURATION` TEXT, `DOWNLOADED_PERCENTAGE` TEXT, `DOWNLOAD_IN_PROGRESS` INTEGER, `LICENSE_URL` TEXT, `IS_DRM` INTEGER, PRIMARY KEY(`TARGET_PATH`))");
        // This unique index is part of the expected schema checked in onValidateSchema, so
        // changing it in one place but not the other makes validation fail.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `IDX_OFFLINE_DOWNLOAD_LIST_ENTITY_TARGET_PATH` ON `OFFLINE_DOWNLOAD_LIST_ENTITY` (`TARGET_PATH`)");
        // Same columns and key as the first table under another name, validated with its own map
        // below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY` (`TARGET_PATH` TEXT NOT NULL, `USER_ID` TEXT, `IMAGE_URL` TEXT, `TITLE` TEXT, `SUB_TITLE` TEXT, `PATH` TEXT, `CODE` TEXT, `SITE_URL` TEXT, `EXPIRY_TIME` INTEGER, `CONTENT_SIZE` TEXT, `CONTENT_DURATION` TEXT, `DOWNLOADED_PERCENTAGE` TEXT, `DOWNLOAD_IN_PROGRESS` INTEGER, `LICENSE_URL` TEXT, `IS_DRM` INTEGER, PRIMARY KEY(`TARGET_PATH`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `IDX_OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY_TARGET_PATH` ON `OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY` (`TARGET_PATH`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row holding the identity hash, which RoomOpenHelper
        // compares with the hash passed at the end of this constructor.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8880f2a5844822109e47e3032ff4af62')");
      }

      // Drops both tables and then tells each registered callback about the destructive migration,
      // in list order.
      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `OFFLINE_DOWNLOAD_LIST_ENTITY`");
        _db.execSQL("DROP TABLE IF EXISTS `OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Tables already exist from createAllTables when this runs, so it only notifies callbacks.
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before callbacks run, so
        // callbacks see a database that is tracked and ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        // Room's FTS sync triggers are removed before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // Each table's expected info is compared with what TableInfo.read finds on disk, and a
        // mismatch returns a failure naming expected and found. Example: if EXPIRY_TIME were
        // stored as TEXT, the first comparison fails and the second table is never read.
        final HashMap<String, TableInfo.Column> _columnsOFFLINE_DOWNLOAD_LIST_ENTITY = new HashMap<String, TableInfo.Column>(15);
        // Arguments are name, type, not-null flag, position in the primary key (1 means first key
        // column, 0 means not a key) and no default value.
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("TARGET_PATH", new TableInfo.Column("TARGET_PATH", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("USER_ID", new TableInfo.Column("USER_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("IMAGE_URL", new TableInfo.Column("IMAGE_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("TITLE", new TableInfo.Column("TITLE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("SUB_TITLE", new TableInfo.Column("SUB_TITLE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("PATH", new TableInfo.Column("PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("CODE", new TableInfo.Column("CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("SITE_URL", new TableInfo.Column("SITE_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("EXPIRY_TIME", new TableInfo.Column("EXPIRY_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("CONTENT_SIZE", new TableInfo.Column("CONTENT_SIZE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("CONTENT_DURATION", new TableInfo.Column("CONTENT_DURATION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("DOWNLOADED_PERCENTAGE", new TableInfo.Column("DOWNLOADED_PERCENTAGE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("DOWNLOAD_IN_PROGRESS", new TableInfo.Column("DOWNLOAD_IN_PROGRESS", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("LICENSE_URL", new TableInfo.Column("LICENSE_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE_DOWNLOAD_LIST_ENTITY.put("IS_DRM", new TableInfo.Column("IS_DRM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Neither table declares foreign keys, so an empty set is expected.
        final HashSet<TableInfo.ForeignKey> _foreignKeysOFFLINE_DOWNLOAD_LIST_ENTITY = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOFFLINE_DOWNLOAD_LIST_ENTITY = new HashSet<TableInfo.Index>(1);
        // Expected to be unique, on TARGET_PATH ascending, matching the index created in
        // createAllTables.
        _indicesOFFLINE_DOWNLOAD_LIST_ENTITY.add(new TableInfo.Index("IDX_OFFLINE_DOWNLOAD_LIST_ENTITY_TARGET_PATH", true, Arrays.asList("TARGET_PATH"), Arrays.asList("ASC")));
        final TableInfo _infoOFFLINE_DOWNLOAD_LIST_ENTITY = new TableInfo("OFFLINE_DOWNLOAD_LIST_ENTITY", _columnsOFFLINE_DOWNLOAD_LIST_ENTITY, _foreignKeysOFFLINE_DOWNLOAD_LIST_ENTITY, _indicesOFFLINE_DOWNLOAD_LIST_ENTITY);
        final TableInfo _existingOFFLINE_DOWNLOAD_LIST_ENTITY = TableInfo.read(_db, "OFFLINE_DOWNLOAD_LIST_ENTITY");
        if (!_infoOFFLINE_DOWNLOAD_LIST_ENTITY.equals(_existingOFFLINE_DOWNLOAD_LIST_ENTITY)) {
          // The message pairs the table with its entity class so a failure names both the expected
          // layout and the one found.
          return new RoomOpenHelper.ValidationResult(false, "OFFLINE_DOWNLOAD_LIST_ENTITY(com.evberen.ott.database.OfflineDownloadsListEntity).\n"
                  + " Expected:\n" + _infoOFFLINE_DOWNLOAD_LIST_ENTITY + "\n"
                  + " Found:\n" + _existingOFFLINE_DOWNLOAD_LIST_ENTITY);
        }
        // Reached only once the first table has matched.
        final HashMap<String, TableInfo.Column> _columnsOFFLINEWITHOUTINTERNETLISTENTITY = new HashMap<String, TableInfo.Column>(15);
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("TARGET_PATH", new TableInfo.Column("TARGET_PATH", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("USER_ID", new TableInfo.Column("USER_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("IMAGE_URL", new TableInfo.Column("IMAGE_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("TITLE", new TableInfo.Column("TITLE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("SUB_TITLE", new TableInfo.Column("SUB_TITLE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("PATH", new TableInfo.Column("PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("CODE", new TableInfo.Column("CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("SITE_URL", new TableInfo.Column("SITE_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("EXPIRY_TIME", new TableInfo.Column("EXPIRY_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("CONTENT_SIZE", new TableInfo.Column("CONTENT_SIZE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("CONTENT_DURATION", new TableInfo.Column("CONTENT_DURATION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("DOWNLOADED_PERCENTAGE", new TableInfo.Column("DOWNLOADED_PERCENTAGE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("DOWNLOAD_IN_PROGRESS", new TableInfo.Column("DOWNLOAD_IN_PROGRESS", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("LICENSE_URL", new TableInfo.Column("LICENSE_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEWITHOUTINTERNETLISTENTITY.put("IS_DRM", new TableInfo.Column("IS_DRM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOFFLINEWITHOUTINTERNETLISTENTITY = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOFFLINEWITHOUTINTERNETLISTENTITY = new HashSet<TableInfo.Index>(1);
        _indicesOFFLINEWITHOUTINTERNETLISTENTITY.add(new TableInfo.Index("IDX_OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY_TARGET_PATH", true, Arrays.asList("TARGET_PATH"), Arrays.asList("ASC")));
        final TableInfo _infoOFFLINEWITHOUTINTERNETLISTENTITY = new TableInfo("OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY", _columnsOFFLINEWITHOUTINTERNETLISTENTITY, _foreignKeysOFFLINEWITHOUTINTERNETLISTENTITY, _indicesOFFLINEWITHOUTINTERNETLISTENTITY);
        final TableInfo _existingOFFLINEWITHOUTINTERNETLISTENTITY = TableInfo.read(_db, "OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY");
        if (!_infoOFFLINEWITHOUTINTERNETLISTENTITY.equals(_existingOFFLINEWITHOUTINTERNETLISTENTITY)) {
          return new RoomOpenHelper.ValidationResult(false, "OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY(com.evberen.ott.database.WithoutInternetOfflineDownloadsEntity).\n"
                  + " Expected:\n" + _infoOFFLINEWITHOUTINTERNETLISTENTITY + "\n"
                  + " Found:\n" + _existingOFFLINEWITHOUTINTERNETLISTENTITY);
        }
        // Both tables matched, so the open goes ahead with no error message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8880f2a5844822109e47e3032ff4af62", "66092747d2399d745ad3f2d8dc6e8966");
    // Uses the database name and context from the configuration together with the callback built
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory set in the configuration, so the SQLite layer can be
    // swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are declared, so only the two named tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to either table notify observers registered for that table name.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "OFFLINE_DOWNLOAD_LIST_ENTITY","OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY");
  }

  @Override
  public void clearAllTables() {
    // Room's check throws if this is called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or, when one fails,
      // endTransaction rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `OFFLINE_DOWNLOAD_LIST_ENTITY`");
      _db.execSQL("DELETE FROM `OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing first moves write-ahead log pages into the main file so VACUUM can shrink
      // it, and the result cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO to the type converters its implementation reports it needs.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(OfflineDao.class, OfflineDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so the list is empty.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public OfflineDao offlineDao() {
    // Once the DAO is set, callers return here without locking.
    if (_offlineDao != null) {
      return _offlineDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null still create only one
        // DAO.
        if(_offlineDao == null) {
          _offlineDao = new OfflineDao_Impl(this);
        }
        return _offlineDao;
      }
    }
  }
}
