/*
 * Declares a Room database over two offline download entities at schema version 3, without
 * exporting the schema, and exposes OfflineDao.
 */
package com.evberen.ott.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.evberen.ott.interfaces.OfflineDao;

@Database(entities = { OfflineDownloadsListEntity.class, WithoutInternetOfflineDownloadsEntity.class}, version = 3, exportSchema = false)
public abstract class OfflineDataBase extends RoomDatabase {
    public abstract OfflineDao offlineDao();

}
