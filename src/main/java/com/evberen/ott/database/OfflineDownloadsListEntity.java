package com.evberen.ott.database;

import androidx.room.Entity;
import androidx.room.Index;

/**
 * A finished or running download listed on the downloads page (table OFFLINE_DOWNLOAD_LIST_ENTITY).
 */
@Entity(tableName = "OFFLINE_DOWNLOAD_LIST_ENTITY",
        indices = {@Index(value = "TARGET_PATH", name = "IDX_OFFLINE_DOWNLOAD_LIST_ENTITY_TARGET_PATH", unique = true)})
public class OfflineDownloadsListEntity extends OfflineDownloadColumns {
}
