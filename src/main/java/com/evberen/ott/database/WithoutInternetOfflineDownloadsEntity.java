package com.evberen.ott.database;

import androidx.room.Entity;
import androidx.room.Index;

/**
 * The copy of a download's metadata kept so that downloads can be listed without a connection
 * (table OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY, the same columns as OfflineDownloadsListEntity).
 */
@Entity(tableName = "OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY",
        indices = {@Index(value = "TARGET_PATH", name = "IDX_OFFLINE_WITH_OUT_INTERNET_LIST_ENTITY_TARGET_PATH", unique = true)})
public class WithoutInternetOfflineDownloadsEntity extends OfflineDownloadColumns {
}
