/*
 * Room generates the implementation: @Insert, @Update and @Delete match rows by the entity's
 * primary key, and each @Query runs its SQL with the :names bound to the parameters. Every method
 * blocks, so callers must run them off the main thread unless the database allows main-thread
 * queries.
 */
package com.evberen.ott.interfaces;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.evberen.ott.database.OfflineDownloadsListEntity;
import com.evberen.ott.database.WithoutInternetOfflineDownloadsEntity;

import java.util.List;

/**
 * Reads and writes the two offline download tables of OfflineDataBase.
 */
@Dao
public interface OfflineDao {
    @Delete
    void delete(OfflineDownloadsListEntity model);

    @Query("DELETE FROM OFFLINE_DOWNLOAD_LIST_ENTITY")
    void deleteAllOfflineDownloadsList();

    @Query("DELETE FROM OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY")
    void deleteAllOfflineDownloadsListWOI();

    /**
     * An array expands to one bound value per element: {"a","b"} deletes the rows whose path is a
     * or b.
     */
    @Query("DELETE FROM OFFLINE_DOWNLOAD_LIST_ENTITY WHERE path IN (:strings)")
    void deleteOfflineDownload(String[] strings);

    @Delete
    void deleteSelectedItems(OfflineDownloadsListEntity... model);

    /**
     * A single String binds one value, so this IN matches only paths equal to it.
     */
    @Query("SELECT * FROM OFFLINE_DOWNLOAD_LIST_ENTITY WHERE path IN (:item)")
    List<OfflineDownloadsListEntity> getOfflineDownload(String item);

    @Query("SELECT * FROM OFFLINE_DOWNLOAD_LIST_ENTITY")
    List<OfflineDownloadsListEntity> getOfflineDownloadsList();

    @Query("SELECT * FROM OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY")
    List<WithoutInternetOfflineDownloadsEntity> getOfflineDownloadsListWithoutInternet();

    /**
     * The default conflict strategy aborts, so inserting a row whose primary key already exists
     * throws.
     */
    @Insert
    void insert(OfflineDownloadsListEntity model);

    @Update
    void update(OfflineDownloadsListEntity model);

    @Delete
    void delete(WithoutInternetOfflineDownloadsEntity model);

    @Insert
    void insert(WithoutInternetOfflineDownloadsEntity model);

    @Update
    void update(WithoutInternetOfflineDownloadsEntity model);

    /**
     * Every row except the one with this path.
     */
    @Query("SELECT * FROM OFFLINE_DOWNLOAD_LIST_ENTITY WHERE path NOT IN (:item)")
    List<OfflineDownloadsListEntity> getOfflineDownloadsList(String item);

    @Query("SELECT * FROM OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY WHERE target_path IN (:item)")
    List<WithoutInternetOfflineDownloadsEntity> getOfflineDownloadsListWithoutInternet(String item);
}
