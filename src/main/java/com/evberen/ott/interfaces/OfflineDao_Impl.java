/*
 * Stores and reads download records in two SQLite tables with the same fifteen columns, using
 * Room. OFFLINE_DOWNLOAD_LIST_ENTITY maps to OfflineDownloadsListEntity, and
 * OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY maps to WithoutInternetOfflineDownloadsEntity. The
 * constructor builds insert, delete and update adapters for each table, plus two reusable
 * whole-table delete statements, and every DAO method uses these. Each adapter pairs a SQL string
 * with a bind step that fills its numbered placeholders from entity getters. Write methods run
 * inside a database transaction that commits only if the work finishes without throwing. Read
 * methods resolve column positions once, walk the cursor and copy each column into a new entity,
 * turning SQL NULL into Java null and stored 0/1 integers into Boolean values.
 */
package com.evberen.ott.interfaces;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evberen.ott.database.OfflineDownloadsListEntity;
import com.evberen.ott.database.WithoutInternetOfflineDownloadsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every public method runs synchronously on the calling thread and first checks, through
 * assertNotSuspendingTransaction, that it is not being called from inside a suspending
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineDao_Impl implements OfflineDao {
  // Database that the adapters and shared statements are built against; it also opens, marks and
  // ends the transaction around every write method below.
  private final RoomDatabase __db;

  // Inserts one OfflineDownloadsListEntity row with all fifteen columns bound; only
  // insert(OfflineDownloadsListEntity) uses it.
  private final EntityInsertionAdapter<OfflineDownloadsListEntity> __insertionAdapterOfOfflineDownloadsListEntity;

  // Inserts one WithoutInternetOfflineDownloadsEntity row with all fifteen columns bound; only
  // insert(WithoutInternetOfflineDownloadsEntity) uses it.
  private final EntityInsertionAdapter<WithoutInternetOfflineDownloadsEntity> __insertionAdapterOfWithoutInternetOfflineDownloadsEntity;

  // Deletes by TARGET_PATH alone, so the other fields of the passed entity are ignored; an entity
  // carrying only the right target path is enough to remove a row.
  private final EntityDeletionOrUpdateAdapter<OfflineDownloadsListEntity> __deletionAdapterOfOfflineDownloadsListEntity;

  // Deletes from the second table by TARGET_PATH alone; it is shared by
  // delete(WithoutInternetOfflineDownloadsEntity) and nothing else.
  private final EntityDeletionOrUpdateAdapter<WithoutInternetOfflineDownloadsEntity> __deletionAdapterOfWithoutInternetOfflineDownloadsEntity;

  // Rewrites all fifteen columns of the first-table row whose TARGET_PATH equals the entity's
  // target path.
  private final EntityDeletionOrUpdateAdapter<OfflineDownloadsListEntity> __updateAdapterOfOfflineDownloadsListEntity;

  // Rewrites all fifteen columns of the second-table row whose TARGET_PATH equals the entity's
  // target path.
  private final EntityDeletionOrUpdateAdapter<WithoutInternetOfflineDownloadsEntity> __updateAdapterOfWithoutInternetOfflineDownloadsEntity;

  // Reusable statement that empties the first table; each use must pair acquire with release so
  // the compiled statement returns for the next caller.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOfflineDownloadsList;

  // Reusable statement that empties the second table; it is used with the same acquire and release
  // pairing as the first-table one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOfflineDownloadsListWOI;

  // Builds adapter objects only and runs no query. In each adapter, the placeholder numbers in
  // bind must follow the column order in that adapter's createQuery, or values land in the wrong
  // columns.
  public OfflineDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds the fifteen columns in the order the INSERT below lists them. A null getter result is
    // bound as SQL NULL rather than skipped, so every placeholder gets a value on each insert.
    this.__insertionAdapterOfOfflineDownloadsListEntity = new EntityInsertionAdapter<OfflineDownloadsListEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final OfflineDownloadsListEntity value) {
        // Position 1 is TARGET_PATH, the same column the delete and update statements use to
        // locate a row.
        if (value.getTargetPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTargetPath());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubTitle());
        }
        if (value.getPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPath());
        }
        if (value.getCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode());
        }
        if (value.getSiteUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSiteUrl());
        }
        // Expiry time is bound as a 64-bit integer and is the only column stored as a plain
        // number. Content size, duration and downloaded percentage below are stored as text.
        if (value.getExpiryTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getExpiryTime());
        }
        if (value.getContentSize() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContentSize());
        }
        if (value.getContentDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContentDuration());
        }
        if (value.getDownloadedPercentage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDownloadedPercentage());
        }
        // A nullable Boolean becomes 1 for true, 0 for false and NULL when unset, so all three
        // states survive the round trip. The read methods turn any non-zero value back into true.
        final Integer _tmp;
        if (value.getDownloadInProgress() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDownloadInProgress() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        if (value.getLicenseUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLicenseUrl());
        }
        // The DRM flag uses the same encoding: Boolean.TRUE binds 1, Boolean.FALSE binds 0 and
        // null binds NULL at position 15.
        final Integer _tmp_1;
        if (value.getIsdrm() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getIsdrm() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_1);
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // With INSERT OR ABORT, a row that breaks a table constraint makes SQLite abort the
        // statement and throw. insert() then leaves its transaction unmarked, so nothing is
        // committed.
        return "INSERT OR ABORT INTO `OFFLINE_DOWNLOAD_LIST_ENTITY` (`TARGET_PATH`,`USER_ID`,`IMAGE_URL`,`TITLE`,`SUB_TITLE`,`PATH`,`CODE`,`SITE_URL`,`EXPIRY_TIME`,`CONTENT_SIZE`,`CONTENT_DURATION`,`DOWNLOADED_PERCENTAGE`,`DOWNLOAD_IN_PROGRESS`,`LICENSE_URL`,`IS_DRM`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Same fifteen-column binding as the first insertion adapter, aimed at the second table. The
    // getter-to-position order must stay identical to the column list in this adapter's own
    // INSERT.
    this.__insertionAdapterOfWithoutInternetOfflineDownloadsEntity = new EntityInsertionAdapter<WithoutInternetOfflineDownloadsEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final WithoutInternetOfflineDownloadsEntity value) {
        // Position 1 again carries the target path, which the delete and update adapters of this
        // table match on.
        if (value.getTargetPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTargetPath());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubTitle());
        }
        if (value.getPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPath());
        }
        if (value.getCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode());
        }
        if (value.getSiteUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSiteUrl());
        }
        // Expiry time is bound as a long here too; the reader for this table reads it back with
        // getLong after an isNull check.
        if (value.getExpiryTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getExpiryTime());
        }
        if (value.getContentSize() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContentSize());
        }
        if (value.getContentDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContentDuration());
        }
        if (value.getDownloadedPercentage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDownloadedPercentage());
        }
        // The same NULL, 1 or 0 encoding of the in-progress flag is used for this table, so both
        // tables decode these columns in the same way.
        final Integer _tmp;
        if (value.getDownloadInProgress() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDownloadInProgress() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        if (value.getLicenseUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLicenseUrl());
        }
        // The DRM flag for the second table uses the same three-state encoding, ending at position
        // 15, the last placeholder in the INSERT.
        final Integer _tmp_1;
        if (value.getIsdrm() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getIsdrm() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_1);
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // The column list matches the first table's INSERT exactly; only the table name differs,
        // and the same ABORT conflict rule applies.
        return "INSERT OR ABORT INTO `OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY` (`TARGET_PATH`,`USER_ID`,`IMAGE_URL`,`TITLE`,`SUB_TITLE`,`PATH`,`CODE`,`SITE_URL`,`EXPIRY_TIME`,`CONTENT_SIZE`,`CONTENT_DURATION`,`DOWNLOADED_PERCENTAGE`,`DOWNLOAD_IN_PROGRESS`,`LICENSE_URL`,`IS_DRM`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Deletion binds only the target path. The row removed is the one whose TARGET_PATH matches,
    // whatever the entity's other fields hold.
    this.__deletionAdapterOfOfflineDownloadsListEntity = new EntityDeletionOrUpdateAdapter<OfflineDownloadsListEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final OfflineDownloadsListEntity value) {
        // A null target path binds NULL, and TARGET_PATH = NULL is never true in SQL, so an entity
        // without a target path deletes nothing and raises no error.
        if (value.getTargetPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTargetPath());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Single placeholder for the WHERE clause, filled at position 1 by the bind method above.
        return "DELETE FROM `OFFLINE_DOWNLOAD_LIST_ENTITY` WHERE `TARGET_PATH` = ?";
      }
    };
    // Delete adapter for the second table, keyed by TARGET_PATH in the same way as the first
    // table's.
    this.__deletionAdapterOfWithoutInternetOfflineDownloadsEntity = new EntityDeletionOrUpdateAdapter<WithoutInternetOfflineDownloadsEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final WithoutInternetOfflineDownloadsEntity value) {
        // As in the first table, a null target path binds NULL and matches no row, so the delete
        // is a no-op.
        if (value.getTargetPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTargetPath());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY` WHERE `TARGET_PATH` = ?";
      }
    };
    // The update binds sixteen values. Positions 1 to 15 are the new column values in SET order,
    // and position 16 is the target path used by the WHERE clause.
    this.__updateAdapterOfOfflineDownloadsListEntity = new EntityDeletionOrUpdateAdapter<OfflineDownloadsListEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final OfflineDownloadsListEntity value) {
        // Position 1 writes TARGET_PATH back from the same getter that fills position 16, so the
        // key of the matched row is set to the value it already has.
        if (value.getTargetPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTargetPath());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubTitle());
        }
        if (value.getPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPath());
        }
        if (value.getCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode());
        }
        if (value.getSiteUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSiteUrl());
        }
        if (value.getExpiryTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getExpiryTime());
        }
        if (value.getContentSize() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContentSize());
        }
        if (value.getContentDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContentDuration());
        }
        if (value.getDownloadedPercentage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDownloadedPercentage());
        }
        // Booleans are encoded for the SET clause in the same way as on insert, so an update can
        // also clear a flag to NULL by passing null.
        final Integer _tmp;
        if (value.getDownloadInProgress() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDownloadInProgress() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        if (value.getLicenseUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLicenseUrl());
        }
        final Integer _tmp_1;
        if (value.getIsdrm() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getIsdrm() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_1);
        }
        // Position 16 fills WHERE TARGET_PATH = ?. If no row has that target path, the update
        // touches nothing and raises no error; a null target path also matches nothing.
        if (value.getTargetPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTargetPath());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // With UPDATE OR ABORT, a constraint violation throws instead of replacing or skipping
        // rows. update() then leaves its transaction uncommitted.
        return "UPDATE OR ABORT `OFFLINE_DOWNLOAD_LIST_ENTITY` SET `TARGET_PATH` = ?,`USER_ID` = ?,`IMAGE_URL` = ?,`TITLE` = ?,`SUB_TITLE` = ?,`PATH` = ?,`CODE` = ?,`SITE_URL` = ?,`EXPIRY_TIME` = ?,`CONTENT_SIZE` = ?,`CONTENT_DURATION` = ?,`DOWNLOADED_PERCENTAGE` = ?,`DOWNLOAD_IN_PROGRESS` = ?,`LICENSE_URL` = ?,`IS_DRM` = ? WHERE `TARGET_PATH` = ?";
      }
    };
    // Update adapter for the second table, with the same sixteen-position layout: fifteen SET
    // values followed by the target path for WHERE.
    this.__updateAdapterOfWithoutInternetOfflineDownloadsEntity = new EntityDeletionOrUpdateAdapter<WithoutInternetOfflineDownloadsEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final WithoutInternetOfflineDownloadsEntity value) {
        // Position 1 rewrites TARGET_PATH with the value that position 16 matches on, so the row
        // keeps its key.
        if (value.getTargetPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTargetPath());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubTitle());
        }
        if (value.getPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPath());
        }
        if (value.getCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode());
        }
        if (value.getSiteUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSiteUrl());
        }
        if (value.getExpiryTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getExpiryTime());
        }
        if (value.getContentSize() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContentSize());
        }
        if (value.getContentDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContentDuration());
        }
        if (value.getDownloadedPercentage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDownloadedPercentage());
        }
        final Integer _tmp;
        if (value.getDownloadInProgress() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDownloadInProgress() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        if (value.getLicenseUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLicenseUrl());
        }
        final Integer _tmp_1;
        if (value.getIsdrm() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getIsdrm() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_1);
        }
        // The trailing target path at position 16 selects the row to change. Removing or
        // reordering it would shift the WHERE argument onto the wrong placeholder.
        if (value.getTargetPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTargetPath());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Same SET list and ABORT rule as the first table's update, aimed at the second table.
        return "UPDATE OR ABORT `OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY` SET `TARGET_PATH` = ?,`USER_ID` = ?,`IMAGE_URL` = ?,`TITLE` = ?,`SUB_TITLE` = ?,`PATH` = ?,`CODE` = ?,`SITE_URL` = ?,`EXPIRY_TIME` = ?,`CONTENT_SIZE` = ?,`CONTENT_DURATION` = ?,`DOWNLOADED_PERCENTAGE` = ?,`DOWNLOAD_IN_PROGRESS` = ?,`LICENSE_URL` = ?,`IS_DRM` = ? WHERE `TARGET_PATH` = ?";
      }
    };
    // Whole-table delete with no placeholders, so one compiled statement can be reused across
    // calls without binding anything.
    this.__preparedStmtOfDeleteAllOfflineDownloadsList = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM OFFLINE_DOWNLOAD_LIST_ENTITY";
        return _query;
      }
    };
    // Whole-table delete for the second table, used only by deleteAllOfflineDownloadsListWOI.
    this.__preparedStmtOfDeleteAllOfflineDownloadsListWOI = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY";
        return _query;
      }
    };
  }

  // Reports that this DAO needs no type converters, since every column maps directly to String,
  // Long or an integer-encoded Boolean.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Removes the first-table row matching model's target path inside a transaction. A target path
  // with no matching row simply deletes nothing.
  @Override
  public void delete(final OfflineDownloadsListEntity model) {
    // Fails fast when called inside a suspending transaction, because this method blocks the
    // calling thread while it works.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds model's target path and runs the DELETE once.
      __deletionAdapterOfOfflineDownloadsListEntity.handle(model);
      // Marks the transaction for commit. If handle throws, this line is skipped and
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs whether or not the delete succeeded, so a transaction is never left
      // open on this connection.
      __db.endTransaction();
    }
  }

  // Empties OFFLINE_DOWNLOAD_LIST_ENTITY in one statement; the second table is not touched.
  @Override
  public void deleteAllOfflineDownloadsList() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It is acquired outside the transaction and must be
    // handed back by release in the outer finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOfflineDownloadsList.acquire();
    try {
      __db.beginTransaction();
      try {
        // Deletes every row. The affected-row count it returns is not used, and an empty table is
        // not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing in the outer finally returns the statement even when the delete or the
      // transaction throws, so the next caller can reuse it.
      __preparedStmtOfDeleteAllOfflineDownloadsList.release(_stmt);
    }
  }

  // Empties OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY with the same acquire, transaction and release
  // nesting as deleteAllOfflineDownloadsList.
  @Override
  public void deleteAllOfflineDownloadsListWOI() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the try so that release in the finally always has a statement to return.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOfflineDownloadsListWOI.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row of the second table; the first table is not touched.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllOfflineDownloadsListWOI.release(_stmt);
    }
  }

  // Deletes every first-table row whose PATH equals one of the given strings. The SQL is built on
  // each call because the number of placeholders depends on the array length.
  @Override
  public void deleteOfflineDownload(String[] strings) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The lower-case path names the PATH column, since SQLite compares identifiers
    // case-insensitively. This method matches on PATH, whereas the entity-based deletes match on
    // TARGET_PATH.
    _stringBuilder.append("DELETE FROM OFFLINE_DOWNLOAD_LIST_ENTITY WHERE path IN (");
    // A null array still gets one placeholder, which is bound to NULL below. path IN (NULL) is
    // never true, so a null argument deletes nothing.
    final int _inputSize = (strings == null) ? 1 : strings.length;
    // For example, {"a","b"} gives a size of 2 and the SQL DELETE FROM
    // OFFLINE_DOWNLOAD_LIST_ENTITY WHERE path IN (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly on the database rather than through a shared statement, because the SQL
    // text varies with the array length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite bind indexes start at 1, so the first array element fills the first placeholder.
    int _argIndex = 1;
    if (strings == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // Binds in array order, so {"a","b"} puts a at index 1 and b at index 2. A null element
      // binds NULL and matches no row, while the other elements still apply.
      for (String _item : strings) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // The transaction opens only after binding, so a failure while building or binding the
    // statement never leaves a transaction open.
    __db.beginTransaction();
    try {
      // Removes all matching rows in one statement. Duplicate strings in the array simply match
      // the same rows again.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each given entity by its target path within a single transaction. If any delete
  // throws, none of the deletes in this call are committed.
  @Override
  public void deleteSelectedItems(final OfflineDownloadsListEntity... model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the target-path DELETE once per element of the array. An empty array
      // deletes nothing but still commits an empty transaction.
      __deletionAdapterOfOfflineDownloadsListEntity.handleMultiple(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns first-table rows whose PATH equals item. With a single placeholder, IN (?) acts as an
  // equality test, so a null item matches no row and yields an empty list.
  @Override
  public List<OfflineDownloadsListEntity> getOfflineDownload(final String item) {
    final String _sql = "SELECT * FROM OFFLINE_DOWNLOAD_LIST_ENTITY WHERE path IN (?)";
    // Takes a pooled query object sized for one argument. The finally block returns it with
    // release, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (item == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, item);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the SELECT outside any explicit transaction. The false and null arguments ask for the
    // cursor as SQLite returns it, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws at
      // once, and lookup by name means the column order of SELECT * does not matter.
      final int _cursorIndexOfTargetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "TARGET_PATH");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "IMAGE_URL");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "TITLE");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TITLE");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "PATH");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "CODE");
      final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "SITE_URL");
      final int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EXPIRY_TIME");
      final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT_SIZE");
      final int _cursorIndexOfContentDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT_DURATION");
      final int _cursorIndexOfDownloadedPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "DOWNLOADED_PERCENTAGE");
      final int _cursorIndexOfDownloadInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "DOWNLOAD_IN_PROGRESS");
      final int _cursorIndexOfLicenseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "LICENSE_URL");
      final int _cursorIndexOfIsdrm = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DRM");
      // The list is sized from the cursor's row count, so it does not need to grow while it fills.
      final List<OfflineDownloadsListEntity> _result = new ArrayList<OfflineDownloadsListEntity>(_cursor.getCount());
      // The cursor starts before the first row, so an empty result skips the loop and the method
      // returns an empty list, never null.
      while (_cursor.moveToNext()) {
        final OfflineDownloadsListEntity _item_1;
        _item_1 = new OfflineDownloadsListEntity();
        final String _tmpTargetPath;
        if (_cursor.isNull(_cursorIndexOfTargetPath)) {
          _tmpTargetPath = null;
        } else {
          _tmpTargetPath = _cursor.getString(_cursorIndexOfTargetPath);
        }
        _item_1.setTargetPath(_tmpTargetPath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item_1.setUserId(_tmpUserId);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item_1.setImageUrl(_tmpImageUrl);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item_1.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        _item_1.setSubTitle(_tmpSubTitle);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item_1.setPath(_tmpPath);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item_1.setCode(_tmpCode);
        final String _tmpSiteUrl;
        if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
          _tmpSiteUrl = null;
        } else {
          _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
        }
        _item_1.setSiteUrl(_tmpSiteUrl);
        final Long _tmpExpiryTime;
        // Checked with isNull because getLong would return 0 for a NULL value, which would lose
        // the difference between an unset time and zero.
        if (_cursor.isNull(_cursorIndexOfExpiryTime)) {
          _tmpExpiryTime = null;
        } else {
          _tmpExpiryTime = _cursor.getLong(_cursorIndexOfExpiryTime);
        }
        _item_1.setExpiryTime(_tmpExpiryTime);
        final String _tmpContentSize;
        if (_cursor.isNull(_cursorIndexOfContentSize)) {
          _tmpContentSize = null;
        } else {
          _tmpContentSize = _cursor.getString(_cursorIndexOfContentSize);
        }
        _item_1.setContentSize(_tmpContentSize);
        final String _tmpContentDuration;
        if (_cursor.isNull(_cursorIndexOfContentDuration)) {
          _tmpContentDuration = null;
        } else {
          _tmpContentDuration = _cursor.getString(_cursorIndexOfContentDuration);
        }
        _item_1.setContentDuration(_tmpContentDuration);
        final String _tmpDownloadedPercentage;
        if (_cursor.isNull(_cursorIndexOfDownloadedPercentage)) {
          _tmpDownloadedPercentage = null;
        } else {
          _tmpDownloadedPercentage = _cursor.getString(_cursorIndexOfDownloadedPercentage);
        }
        _item_1.setDownloadedPercentage(_tmpDownloadedPercentage);
        final Boolean _tmpDownloadInProgress;
        final Integer _tmp;
        // Read as an int and turned back into a Boolean: NULL stays null, 0 becomes false, and any
        // other stored value, such as 2, becomes true.
        if (_cursor.isNull(_cursorIndexOfDownloadInProgress)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDownloadInProgress);
        }
        if (_tmp == null) {
          _tmpDownloadInProgress = null;
        } else {
          _tmpDownloadInProgress = _tmp != 0;
        }
        _item_1.setDownloadInProgress(_tmpDownloadInProgress);
        final String _tmpLicenseUrl;
        if (_cursor.isNull(_cursorIndexOfLicenseUrl)) {
          _tmpLicenseUrl = null;
        } else {
          _tmpLicenseUrl = _cursor.getString(_cursorIndexOfLicenseUrl);
        }
        _item_1.setLicenseUrl(_tmpLicenseUrl);
        final Boolean _tmpIsdrm;
        final Integer _tmp_1;
        // The DRM flag is decoded in the same three-way manner, so an unset flag reaches the
        // entity as null rather than false.
        if (_cursor.isNull(_cursorIndexOfIsdrm)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsdrm);
        }
        if (_tmp_1 == null) {
          _tmpIsdrm = null;
        } else {
          _tmpIsdrm = _tmp_1 != 0;
        }
        _item_1.setIsdrm(_tmpIsdrm);
        // Rows are added in cursor order. The query has no ORDER BY, so that order is whatever
        // SQLite yields.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when a column lookup
      // or a setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row of the first table, with no filter or ordering.
  @Override
  public List<OfflineDownloadsListEntity> getOfflineDownloadsList() {
    final String _sql = "SELECT * FROM OFFLINE_DOWNLOAD_LIST_ENTITY";
    // Acquired with zero arguments because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "TARGET_PATH");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "IMAGE_URL");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "TITLE");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TITLE");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "PATH");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "CODE");
      final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "SITE_URL");
      final int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EXPIRY_TIME");
      final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT_SIZE");
      final int _cursorIndexOfContentDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT_DURATION");
      final int _cursorIndexOfDownloadedPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "DOWNLOADED_PERCENTAGE");
      final int _cursorIndexOfDownloadInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "DOWNLOAD_IN_PROGRESS");
      final int _cursorIndexOfLicenseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "LICENSE_URL");
      final int _cursorIndexOfIsdrm = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DRM");
      // Same pre-sizing and decoding as the filtered read: NULL columns become null fields, and
      // the two flags go through the 0/1 Boolean mapping.
      final List<OfflineDownloadsListEntity> _result = new ArrayList<OfflineDownloadsListEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfflineDownloadsListEntity _item;
        _item = new OfflineDownloadsListEntity();
        final String _tmpTargetPath;
        if (_cursor.isNull(_cursorIndexOfTargetPath)) {
          _tmpTargetPath = null;
        } else {
          _tmpTargetPath = _cursor.getString(_cursorIndexOfTargetPath);
        }
        _item.setTargetPath(_tmpTargetPath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        _item.setSubTitle(_tmpSubTitle);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpSiteUrl;
        if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
          _tmpSiteUrl = null;
        } else {
          _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
        }
        _item.setSiteUrl(_tmpSiteUrl);
        final Long _tmpExpiryTime;
        // Expiry time again needs the isNull check, so that a NULL value is not read as 0.
        if (_cursor.isNull(_cursorIndexOfExpiryTime)) {
          _tmpExpiryTime = null;
        } else {
          _tmpExpiryTime = _cursor.getLong(_cursorIndexOfExpiryTime);
        }
        _item.setExpiryTime(_tmpExpiryTime);
        final String _tmpContentSize;
        if (_cursor.isNull(_cursorIndexOfContentSize)) {
          _tmpContentSize = null;
        } else {
          _tmpContentSize = _cursor.getString(_cursorIndexOfContentSize);
        }
        _item.setContentSize(_tmpContentSize);
        final String _tmpContentDuration;
        if (_cursor.isNull(_cursorIndexOfContentDuration)) {
          _tmpContentDuration = null;
        } else {
          _tmpContentDuration = _cursor.getString(_cursorIndexOfContentDuration);
        }
        _item.setContentDuration(_tmpContentDuration);
        final String _tmpDownloadedPercentage;
        if (_cursor.isNull(_cursorIndexOfDownloadedPercentage)) {
          _tmpDownloadedPercentage = null;
        } else {
          _tmpDownloadedPercentage = _cursor.getString(_cursorIndexOfDownloadedPercentage);
        }
        _item.setDownloadedPercentage(_tmpDownloadedPercentage);
        final Boolean _tmpDownloadInProgress;
        final Integer _tmp;
        // The in-progress flag decodes non-zero as true, zero as false and NULL as null.
        if (_cursor.isNull(_cursorIndexOfDownloadInProgress)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDownloadInProgress);
        }
        if (_tmp == null) {
          _tmpDownloadInProgress = null;
        } else {
          _tmpDownloadInProgress = _tmp != 0;
        }
        _item.setDownloadInProgress(_tmpDownloadInProgress);
        final String _tmpLicenseUrl;
        if (_cursor.isNull(_cursorIndexOfLicenseUrl)) {
          _tmpLicenseUrl = null;
        } else {
          _tmpLicenseUrl = _cursor.getString(_cursorIndexOfLicenseUrl);
        }
        _item.setLicenseUrl(_tmpLicenseUrl);
        final Boolean _tmpIsdrm;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsdrm)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsdrm);
        }
        if (_tmp_1 == null) {
          _tmpIsdrm = null;
        } else {
          _tmpIsdrm = _tmp_1 != 0;
        }
        _item.setIsdrm(_tmpIsdrm);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed on every exit path, including an exception in the loop.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row of the second table as WithoutInternetOfflineDownloadsEntity objects, with
  // no filter or ordering.
  @Override
  public List<WithoutInternetOfflineDownloadsEntity> getOfflineDownloadsListWithoutInternet() {
    final String _sql = "SELECT * FROM OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes come from this table's cursor. The names match the first table's, because
      // both tables share the same fifteen columns.
      final int _cursorIndexOfTargetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "TARGET_PATH");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "IMAGE_URL");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "TITLE");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TITLE");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "PATH");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "CODE");
      final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "SITE_URL");
      final int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EXPIRY_TIME");
      final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT_SIZE");
      final int _cursorIndexOfContentDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT_DURATION");
      final int _cursorIndexOfDownloadedPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "DOWNLOADED_PERCENTAGE");
      final int _cursorIndexOfDownloadInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "DOWNLOAD_IN_PROGRESS");
      final int _cursorIndexOfLicenseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "LICENSE_URL");
      final int _cursorIndexOfIsdrm = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DRM");
      // An empty table yields an empty list rather than null.
      final List<WithoutInternetOfflineDownloadsEntity> _result = new ArrayList<WithoutInternetOfflineDownloadsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WithoutInternetOfflineDownloadsEntity _item;
        _item = new WithoutInternetOfflineDownloadsEntity();
        final String _tmpTargetPath;
        if (_cursor.isNull(_cursorIndexOfTargetPath)) {
          _tmpTargetPath = null;
        } else {
          _tmpTargetPath = _cursor.getString(_cursorIndexOfTargetPath);
        }
        _item.setTargetPath(_tmpTargetPath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        _item.setSubTitle(_tmpSubTitle);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpSiteUrl;
        if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
          _tmpSiteUrl = null;
        } else {
          _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
        }
        _item.setSiteUrl(_tmpSiteUrl);
        final Long _tmpExpiryTime;
        // A NULL expiry time stays null instead of turning into 0.
        if (_cursor.isNull(_cursorIndexOfExpiryTime)) {
          _tmpExpiryTime = null;
        } else {
          _tmpExpiryTime = _cursor.getLong(_cursorIndexOfExpiryTime);
        }
        _item.setExpiryTime(_tmpExpiryTime);
        final String _tmpContentSize;
        if (_cursor.isNull(_cursorIndexOfContentSize)) {
          _tmpContentSize = null;
        } else {
          _tmpContentSize = _cursor.getString(_cursorIndexOfContentSize);
        }
        _item.setContentSize(_tmpContentSize);
        final String _tmpContentDuration;
        if (_cursor.isNull(_cursorIndexOfContentDuration)) {
          _tmpContentDuration = null;
        } else {
          _tmpContentDuration = _cursor.getString(_cursorIndexOfContentDuration);
        }
        _item.setContentDuration(_tmpContentDuration);
        final String _tmpDownloadedPercentage;
        if (_cursor.isNull(_cursorIndexOfDownloadedPercentage)) {
          _tmpDownloadedPercentage = null;
        } else {
          _tmpDownloadedPercentage = _cursor.getString(_cursorIndexOfDownloadedPercentage);
        }
        _item.setDownloadedPercentage(_tmpDownloadedPercentage);
        final Boolean _tmpDownloadInProgress;
        final Integer _tmp;
        // Same Boolean decoding as the first table: NULL stays null, 0 becomes false, and anything
        // else becomes true.
        if (_cursor.isNull(_cursorIndexOfDownloadInProgress)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDownloadInProgress);
        }
        if (_tmp == null) {
          _tmpDownloadInProgress = null;
        } else {
          _tmpDownloadInProgress = _tmp != 0;
        }
        _item.setDownloadInProgress(_tmpDownloadInProgress);
        final String _tmpLicenseUrl;
        if (_cursor.isNull(_cursorIndexOfLicenseUrl)) {
          _tmpLicenseUrl = null;
        } else {
          _tmpLicenseUrl = _cursor.getString(_cursorIndexOfLicenseUrl);
        }
        _item.setLicenseUrl(_tmpLicenseUrl);
        final Boolean _tmpIsdrm;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsdrm)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsdrm);
        }
        if (_tmp_1 == null) {
          _tmpIsdrm = null;
        } else {
          _tmpIsdrm = _tmp_1 != 0;
        }
        _item.setIsdrm(_tmpIsdrm);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even if reading a row fails.
      _cursor.close();
      _statement.release();
    }
  }

  // Adds model as a new first-table row. If the insert aborts on a constraint, the exception
  // propagates and nothing is committed.
  @Override
  public void insert(final OfflineDownloadsListEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds model's fifteen fields into the INSERT OR ABORT statement and runs it once.
      __insertionAdapterOfOfflineDownloadsListEntity.insert(model);
      // Reached only when the insert did not throw, so only a successful insert is committed.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the first-table row whose TARGET_PATH equals model's with all of model's fields.
  // Null fields write NULL over whatever was stored.
  @Override
  public void update(final OfflineDownloadsListEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds sixteen values and runs the UPDATE once. A model whose target path matches no
      // row leaves the table unchanged without error.
      __updateAdapterOfOfflineDownloadsListEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the second-table row matching model's target path. A null or unmatched target path
  // deletes nothing.
  @Override
  public void delete(final WithoutInternetOfflineDownloadsEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds only the target path of model before running the DELETE.
      __deletionAdapterOfWithoutInternetOfflineDownloadsEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Adds model as a new second-table row. A constraint violation aborts, throws and rolls back the
  // transaction.
  @Override
  public void insert(final WithoutInternetOfflineDownloadsEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the second table's INSERT OR ABORT with model's fields in column order.
      __insertionAdapterOfWithoutInternetOfflineDownloadsEntity.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the second-table row whose TARGET_PATH equals model's; an unmatched target path
  // changes nothing.
  @Override
  public void update(final WithoutInternetOfflineDownloadsEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update runs with fifteen SET values and the target path at position 16 for the WHERE
      // clause.
      __updateAdapterOfWithoutInternetOfflineDownloadsEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns first-table rows whose PATH differs from item. Rows with a NULL PATH are left out,
  // because NULL NOT IN (...) is not true in SQL.
  @Override
  public List<OfflineDownloadsListEntity> getOfflineDownloadsList(final String item) {
    // With item "x", a row with PATH "y" is returned and a row with PATH "x" is not. With a null
    // item, NOT IN (NULL) is unknown for every row, so the result is empty.
    final String _sql = "SELECT * FROM OFFLINE_DOWNLOAD_LIST_ENTITY WHERE path NOT IN (?)";
    // One argument slot for the single placeholder. The query object is returned to the pool in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (item == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, item);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "TARGET_PATH");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "IMAGE_URL");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "TITLE");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TITLE");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "PATH");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "CODE");
      final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "SITE_URL");
      final int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EXPIRY_TIME");
      final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT_SIZE");
      final int _cursorIndexOfContentDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT_DURATION");
      final int _cursorIndexOfDownloadedPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "DOWNLOADED_PERCENTAGE");
      final int _cursorIndexOfDownloadInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "DOWNLOAD_IN_PROGRESS");
      final int _cursorIndexOfLicenseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "LICENSE_URL");
      final int _cursorIndexOfIsdrm = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DRM");
      // Decoding follows the other first-table reads, so every returned entity has all fifteen
      // fields set, each possibly null.
      final List<OfflineDownloadsListEntity> _result = new ArrayList<OfflineDownloadsListEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfflineDownloadsListEntity _item_1;
        _item_1 = new OfflineDownloadsListEntity();
        final String _tmpTargetPath;
        if (_cursor.isNull(_cursorIndexOfTargetPath)) {
          _tmpTargetPath = null;
        } else {
          _tmpTargetPath = _cursor.getString(_cursorIndexOfTargetPath);
        }
        _item_1.setTargetPath(_tmpTargetPath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item_1.setUserId(_tmpUserId);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item_1.setImageUrl(_tmpImageUrl);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item_1.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        _item_1.setSubTitle(_tmpSubTitle);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item_1.setPath(_tmpPath);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item_1.setCode(_tmpCode);
        final String _tmpSiteUrl;
        if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
          _tmpSiteUrl = null;
        } else {
          _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
        }
        _item_1.setSiteUrl(_tmpSiteUrl);
        // A NULL expiry time is kept as null here too, rather than read as 0.
        final Long _tmpExpiryTime;
        if (_cursor.isNull(_cursorIndexOfExpiryTime)) {
          _tmpExpiryTime = null;
        } else {
          _tmpExpiryTime = _cursor.getLong(_cursorIndexOfExpiryTime);
        }
        _item_1.setExpiryTime(_tmpExpiryTime);
        final String _tmpContentSize;
        if (_cursor.isNull(_cursorIndexOfContentSize)) {
          _tmpContentSize = null;
        } else {
          _tmpContentSize = _cursor.getString(_cursorIndexOfContentSize);
        }
        _item_1.setContentSize(_tmpContentSize);
        final String _tmpContentDuration;
        if (_cursor.isNull(_cursorIndexOfContentDuration)) {
          _tmpContentDuration = null;
        } else {
          _tmpContentDuration = _cursor.getString(_cursorIndexOfContentDuration);
        }
        _item_1.setContentDuration(_tmpContentDuration);
        final String _tmpDownloadedPercentage;
        if (_cursor.isNull(_cursorIndexOfDownloadedPercentage)) {
          _tmpDownloadedPercentage = null;
        } else {
          _tmpDownloadedPercentage = _cursor.getString(_cursorIndexOfDownloadedPercentage);
        }
        _item_1.setDownloadedPercentage(_tmpDownloadedPercentage);
        final Boolean _tmpDownloadInProgress;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDownloadInProgress)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDownloadInProgress);
        }
        if (_tmp == null) {
          _tmpDownloadInProgress = null;
        } else {
          _tmpDownloadInProgress = _tmp != 0;
        }
        _item_1.setDownloadInProgress(_tmpDownloadInProgress);
        final String _tmpLicenseUrl;
        if (_cursor.isNull(_cursorIndexOfLicenseUrl)) {
          _tmpLicenseUrl = null;
        } else {
          _tmpLicenseUrl = _cursor.getString(_cursorIndexOfLicenseUrl);
        }
        _item_1.setLicenseUrl(_tmpLicenseUrl);
        final Boolean _tmpIsdrm;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsdrm)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsdrm);
        }
        if (_tmp_1 == null) {
          _tmpIsdrm = null;
        } else {
          _tmpIsdrm = _tmp_1 != 0;
        }
        _item_1.setIsdrm(_tmpIsdrm);
        _result.add(_item_1);
      }
      // Returns an empty list, not null, when every row is filtered out.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns second-table rows whose TARGET_PATH equals item. This read filters on the target path,
  // unlike the first-table reads, which filter on PATH.
  @Override
  public List<WithoutInternetOfflineDownloadsEntity> getOfflineDownloadsListWithoutInternet(
      final String item) {
    // target_path names the TARGET_PATH column because SQLite identifiers are case-insensitive.
    // With one placeholder, IN (?) is an equality test, and a null item matches nothing.
    final String _sql = "SELECT * FROM OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY WHERE target_path IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (item == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, item);
    }
    // The suspending-transaction check runs only after binding, which itself does not touch the
    // database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "TARGET_PATH");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "IMAGE_URL");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "TITLE");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TITLE");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "PATH");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "CODE");
      final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "SITE_URL");
      final int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EXPIRY_TIME");
      final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT_SIZE");
      final int _cursorIndexOfContentDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT_DURATION");
      final int _cursorIndexOfDownloadedPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "DOWNLOADED_PERCENTAGE");
      final int _cursorIndexOfDownloadInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "DOWNLOAD_IN_PROGRESS");
      final int _cursorIndexOfLicenseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "LICENSE_URL");
      final int _cursorIndexOfIsdrm = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DRM");
      // Pre-sized to the number of matching rows. The loop below leaves it empty when no target
      // path matches.
      final List<WithoutInternetOfflineDownloadsEntity> _result = new ArrayList<WithoutInternetOfflineDownloadsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WithoutInternetOfflineDownloadsEntity _item_1;
        _item_1 = new WithoutInternetOfflineDownloadsEntity();
        final String _tmpTargetPath;
        if (_cursor.isNull(_cursorIndexOfTargetPath)) {
          _tmpTargetPath = null;
        } else {
          _tmpTargetPath = _cursor.getString(_cursorIndexOfTargetPath);
        }
        _item_1.setTargetPath(_tmpTargetPath);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item_1.setUserId(_tmpUserId);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item_1.setImageUrl(_tmpImageUrl);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item_1.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        _item_1.setSubTitle(_tmpSubTitle);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item_1.setPath(_tmpPath);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item_1.setCode(_tmpCode);
        final String _tmpSiteUrl;
        if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
          _tmpSiteUrl = null;
        } else {
          _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
        }
        _item_1.setSiteUrl(_tmpSiteUrl);
        final Long _tmpExpiryTime;
        if (_cursor.isNull(_cursorIndexOfExpiryTime)) {
          _tmpExpiryTime = null;
        } else {
          _tmpExpiryTime = _cursor.getLong(_cursorIndexOfExpiryTime);
        }
        _item_1.setExpiryTime(_tmpExpiryTime);
        final String _tmpContentSize;
        if (_cursor.isNull(_cursorIndexOfContentSize)) {
          _tmpContentSize = null;
        } else {
          _tmpContentSize = _cursor.getString(_cursorIndexOfContentSize);
        }
        _item_1.setContentSize(_tmpContentSize);
        final String _tmpContentDuration;
        if (_cursor.isNull(_cursorIndexOfContentDuration)) {
          _tmpContentDuration = null;
        } else {
          _tmpContentDuration = _cursor.getString(_cursorIndexOfContentDuration);
        }
        _item_1.setContentDuration(_tmpContentDuration);
        final String _tmpDownloadedPercentage;
        if (_cursor.isNull(_cursorIndexOfDownloadedPercentage)) {
          _tmpDownloadedPercentage = null;
        } else {
          _tmpDownloadedPercentage = _cursor.getString(_cursorIndexOfDownloadedPercentage);
        }
        _item_1.setDownloadedPercentage(_tmpDownloadedPercentage);
        final Boolean _tmpDownloadInProgress;
        final Integer _tmp;
        // The in-progress flag is decoded to null, false or true in the same way as in the other
        // reads.
        if (_cursor.isNull(_cursorIndexOfDownloadInProgress)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDownloadInProgress);
        }
        if (_tmp == null) {
          _tmpDownloadInProgress = null;
        } else {
          _tmpDownloadInProgress = _tmp != 0;
        }
        _item_1.setDownloadInProgress(_tmpDownloadInProgress);
        final String _tmpLicenseUrl;
        if (_cursor.isNull(_cursorIndexOfLicenseUrl)) {
          _tmpLicenseUrl = null;
        } else {
          _tmpLicenseUrl = _cursor.getString(_cursorIndexOfLicenseUrl);
        }
        _item_1.setLicenseUrl(_tmpLicenseUrl);
        final Boolean _tmpIsdrm;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsdrm)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsdrm);
        }
        if (_tmp_1 == null) {
          _tmpIsdrm = null;
        } else {
          _tmpIsdrm = _tmp_1 != 0;
        }
        _item_1.setIsdrm(_tmpIsdrm);
        _result.add(_item_1);
      }
      // Every matching row is returned, so duplicates of a target path, if stored, would all
      // appear.
      return _result;
    } finally {
      // The cursor and the pooled query are always released, including when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
