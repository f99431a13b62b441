/*
 * Keeps ExoPlayer's DownloadManager and the app's OfflineDownloadData entries in step.
 * toggleDownload registers an entry and a callback under the target path and prepares the stream
 * with a DownloadHelper. It then fetches a Widevine offline licence on a background thread when
 * the item is DRM-protected, and adds the request to the DownloadManager; a cancel, a preparation
 * error or a licence error ends it early. The helpers map marks a download that is still
 * preparing: each later step first removes its helper and stops when it is gone, so a cancel
 * during preparation wins. The manager's listener copies each state change onto the entry and
 * finishes it on completion or failure.
 */
package com.evberen.ott.player.offlinedownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationManagerCompat;

import com.evberen.ott.interfaces.VideoDownloadCallBack;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts, follows and cancels the app's offline downloads on ExoPlayer's DownloadManager. A download
 * is known by its stream URL (the target path), which is also the id of its DownloadRequest.
 */
public class DownloadTracker {

    /** Told whenever a download is added, changes state or is removed. */
    public interface Listener {
        void onDownloadsChanged();
    }

    private static final String TAG = "DownloadTracker";

    /**
     * The downloads started and not yet finished, failed or cancelled, keyed by
     * {@link #keyOf(String)} of their target path (also the id of their notification).
     */
    public static SparseArray<OfflineDownloadData> offlineDownloadDataList = new SparseArray<>();

    private final Context context;
    private final DataSource.Factory dataSourceFactory;
    private final HttpDataSource.Factory httpDataSourceFactory;
    private final DownloadManager downloadManager;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Every download the manager knows, keyed by stream URI; filled from the stored index at
     * construction and kept current by the manager's listener.
     */
    private final HashMap<Uri, Download> downloads = new HashMap<>();
    /**
     * Downloads still being prepared, keyed by target path; a preparation or licence result goes
     * on only while its helper is still here.
     */
    private final HashMap<String, DownloadHelper> helpers = new HashMap<>();
    /**
     * Callbacks keyed by target path, kept until the download finishes, fails or is cancelled.
     */
    private final HashMap<String, VideoDownloadCallBack> callBacks = new HashMap<>();
    /**
     * A single background thread, because downloading a licence blocks on the network.
     */
    private final ExecutorService licenseExecutor = Executors.newSingleThreadExecutor();
    /**
     * Runs work on the DownloadManager's application looper, where its listener calls arrive, so
     * licence results and deferred removals run on that thread too.
     */
    private final Handler handler;

    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory,
                           HttpDataSource.Factory httpDataSourceFactory, DownloadManager downloadManager) {
        this.context = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        this.httpDataSourceFactory = httpDataSourceFactory;
        this.downloadManager = downloadManager;
        this.handler = new Handler(downloadManager.getApplicationLooper());
        downloadManager.addListener(new DownloadManagerListener());
        // Reads the stored index at once, so getDownloadRequest knows downloads from earlier runs.
        loadDownloads();
    }

    static int keyOf(String targetPath) {
        // The same key serves as the offlineDownloadDataList key and the notification id.
        return targetPath.hashCode();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** The stored request of a download of this stream, or null when there is none or it failed. */
    public DownloadRequest getDownloadRequest(Uri uri) {
        Download download = downloads.get(uri);
        // A failed download reads as none, matching toggleDownload, which starts a failed download
        // again instead of cancelling it, unless it is still preparing.
        return download != null && download.state != Download.STATE_FAILED ? download.request : null;
    }

    /**
     * Cancels the download of this stream when there is one, else prepares the stream and hands a
     * download of its default tracks to the DownloadManager. The callback hears when the download
     * starts, completes or fails.
     */
    public void toggleDownload(Context context, OfflineDownloadData data, Uri uri, String extension,
                               MediaItem mediaItem, RenderersFactory renderersFactory,
                               VideoDownloadCallBack callBack) {
        Download download = downloads.get(uri);
        // A stored download that has not failed, or one still preparing, is cancelled instead of
        // started.
        if ((download != null && download.state != Download.STATE_FAILED) || helpers.containsKey(data.getTargetPath())) {
            onCancelDownload(data);
            return;
        }
        if (mediaItem == null) {
            MediaItem.Builder builder = new MediaItem.Builder().setUri(uri);
            if (!TextUtils.isEmpty(extension)) {
                // The extension picks an adaptive MIME type, e.g. "m3u8" gives HLS, so the helper
                // prepares the right kind of stream; with no extension the URI is used as it is.
                builder.setMimeType(Util.getAdaptiveMimeTypeForContentType(Util.inferContentTypeForExtension(extension)));
            }
            mediaItem = builder.build();
        }
        final String id = data.getTargetPath();
        data.setDownloadInProgress(true);
        // The entry is marked in progress and listed at once, before preparation ends.
        offlineDownloadDataList.put(keyOf(id), data);
        if (callBack != null) {
            callBacks.put(id, callBack);
        }
        DownloadHelper helper = DownloadHelper.forMediaItem(this.context, mediaItem, renderersFactory, dataSourceFactory);
        helpers.put(id, helper);
        helper.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepared(DownloadHelper helper) {
                // The helper may also have been replaced by a later toggle of the same path, whose
                // own callback carries on.
                if (helpers.get(id) != helper) {
                    return; // cancelled while preparing
                }
                // The request's id is the target path and its data the UTF-8 bytes of the title; a
                // null title is stored as the text "null".
                DownloadRequest request = helper.getDownloadRequest(id, Util.getUtf8Bytes(String.valueOf(data.getTitle())));
                Format drmFormat = firstFormatWithDrmInitData(helper);
                // A licence is fetched only when the item is marked DRM, a track carries DRM init
                // data and a licence URL is set; otherwise the download starts with no key set id.
                if (Boolean.TRUE.equals(data.getIsDRM()) && drmFormat != null && !TextUtils.isEmpty(data.getLicenseUrl())) {
                    fetchLicenseAndStart(data, request, drmFormat);
                } else {
                    startDownload(data, request, null);
                }
            }

            @Override
            public void onPrepareError(DownloadHelper helper, IOException e) {
                CustomLog.e(TAG, "Failed to prepare " + id + ": " + e);
                // failDownload ends the download only if its helper is still registered.
                failDownload(data);
            }
        });
        // Listeners hear of the new entry at once, before preparation ends.
        notifyListeners();
    }

    /** Cancels the download, or its preparation, and deletes what was downloaded of it. */
    public void onCancelDownload(OfflineDownloadData data) {
        if (data == null || data.getTargetPath() == null) {
            return;
        }
        final String id = data.getTargetPath();
        // Removing the helper stops a pending onPrepared or licence result from starting the
        // download.
        DownloadHelper helper = helpers.remove(id);
        if (helper != null) {
            helper.release();
        }
        // Called even when nothing is stored under the id, which covers a cancel during
        // preparation.
        downloadManager.removeDownload(id);
        data.setDownloadInProgress(false);
        VideoDownloadCallBack callBack = callBacks.remove(id);
        if (callBack != null) {
            // The callback hears (false, false), neither completed nor started, and is removed so
            // it hears nothing more.
            callBack.onDownloadedCompleted(false, false, data.getPath());
        }
        // Left in the list until the current loop of the caller is over, so that callers walking
        // offlineDownloadDataList by index while cancelling see every entry.
        handler.post(() -> {
            offlineDownloadDataList.remove(keyOf(id));
            notifyListeners();
        });
    }

    /** Cancels the download a download notification's cancel action names, and its notification. */
    public void onCancelDownload(Intent intent, Context context) {
        Bundle info = intent == null ? null : intent.getBundleExtra("NOTIFICATION_DATA");
        OfflineDownloadData data = info == null ? null : info.getParcelable(NavigationConstants.SERVICES_TARGET_PATH);
        if (data == null || data.getTargetPath() == null) {
            return;
        }
        // Uses the same key as offlineDownloadDataList, so this removes the download's own
        // notification.
        NotificationManagerCompat.from(context).cancel(keyOf(data.getTargetPath()));
        onCancelDownload(data);
    }

    /** Copies the progress of running downloads onto their entries of offlineDownloadDataList. */
    public void updateProgress(List<Download> currentDownloads) {
        for (Download download : currentDownloads) {
            // Downloads with no entry in the list, such as ones from earlier runs, are skipped.
            OfflineDownloadData data = offlineDownloadDataList.get(keyOf(download.request.id));
            if (data != null) {
                applyState(data, download);
            }
        }
    }

    private void fetchLicenseAndStart(OfflineDownloadData data, DownloadRequest request, Format drmFormat) {
        licenseExecutor.execute(() -> {
            // A new helper is made for each licence and released in finally, whether or not the
            // fetch works.
            OfflineLicenseHelper licenseHelper = OfflineLicenseHelper.newWidevineInstance(
                    data.getLicenseUrl(), httpDataSourceFactory, new DrmSessionEventListener.EventDispatcher());
            try {
                byte[] keySetId = licenseHelper.downloadLicense(drmFormat);
                // The result goes back to the handler's thread, so startDownload and failDownload
                // never run on the licence thread.
                handler.post(() -> startDownload(data, request, keySetId));
            } catch (DrmSession.DrmSessionException e) {
                CustomLog.e(TAG, "Failed to fetch the offline licence of " + request.id + ": " + e);
                handler.post(() -> failDownload(data));
            } finally {
                licenseHelper.release();
            }
        });
    }

    private void startDownload(OfflineDownloadData data, DownloadRequest request, byte[] keySetId) {
        // A missing helper means the download was cancelled or failed meanwhile, and nothing is
        // added.
        DownloadHelper helper = helpers.remove(request.id);
        if (helper == null) {
            return; // cancelled while preparing
        }
        helper.release();
        // When a licence was fetched, its key set id goes into the request stored by the manager.
        downloadManager.addDownload(keySetId == null ? request : request.copyWithKeySetId(keySetId));
        // get, not remove: the callback hears (false, true), started, here, and must still hear
        // the completion or failure later in finish.
        VideoDownloadCallBack callBack = callBacks.get(request.id);
        if (callBack != null) {
            callBack.onDownloadedCompleted(false, true, data.getPath());
        }
    }

    private void failDownload(OfflineDownloadData data) {
        String id = data.getTargetPath();
        DownloadHelper helper = helpers.remove(id);
        if (helper == null) {
            return; // cancelled meanwhile
        }
        helper.release();
        finish(data, false);
    }

    private void finish(OfflineDownloadData data, boolean completed) {
        String id = data.getTargetPath();
        data.setDownloadInProgress(false);
        // Removed at once, unlike a cancel, which defers the removal to the handler.
        offlineDownloadDataList.remove(keyOf(id));
        // Removed so the callback hears only one end, as (completed, false).
        VideoDownloadCallBack callBack = callBacks.remove(id);
        if (callBack != null) {
            callBack.onDownloadedCompleted(completed, false, data.getPath());
        }
        notifyListeners();
    }

    private static void applyState(OfflineDownloadData data, Download download) {
        // A completed download shows "100" whatever percentage it reports; a running one copies
        // its value, e.g. 42.5 gives "42.5".
        if (download.state == Download.STATE_COMPLETED) {
            data.setDownloadedPercentage("100");
        } else if (download.getPercentDownloaded() >= 0) {
            data.setDownloadedPercentage(String.valueOf(download.getPercentDownloaded()));
        }
        // Only queued, downloading and restarting count as in progress; stopped, completed, failed
        // and removing do not.
        data.setDownloadInProgress(download.state == Download.STATE_QUEUED
                || download.state == Download.STATE_DOWNLOADING || download.state == Download.STATE_RESTARTING);
    }

    private static Format firstFormatWithDrmInitData(DownloadHelper helper) {
        // Walks every period, group and track in order and returns the first format carrying DRM
        // init data, or null for a stream without DRM.
        for (int period = 0; period < helper.getPeriodCount(); period++) {
            for (Tracks.Group group : helper.getTracks(period).getGroups()) {
                for (int i = 0; i < group.length; i++) {
                    Format format = group.getTrackFormat(i);
                    if (format.drmInitData != null) {
                        return format;
                    }
                }
            }
        }
        return null;
    }

    private void loadDownloads() {
        try (DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                Download download = cursor.getDownload();
                // Keyed by request URI, the same key getDownloadRequest looks up.
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            // A failed read leaves the map with whatever was read before the error.
            CustomLog.e(TAG, "Failed to read the download index: " + e);
        }
    }

    private void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onDownloadsChanged();
        }
    }

    private class DownloadManagerListener implements DownloadManager.Listener {
        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            // Every change is recorded here, even for downloads with no entry in
            // offlineDownloadDataList.
            downloads.put(download.request.uri, download);
            OfflineDownloadData data = offlineDownloadDataList.get(keyOf(download.request.id));
            if (data != null) {
                applyState(data, download);
                if (download.state == Download.STATE_COMPLETED || download.state == Download.STATE_FAILED) {
                    // finish notifies the listeners itself, so returning avoids a second
                    // notification.
                    finish(data, download.state == Download.STATE_COMPLETED);
                    return;
                }
            }
            notifyListeners();
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            // The entry in offlineDownloadDataList is not touched here; cancels remove it
            // themselves.
            downloads.remove(download.request.uri);
            notifyListeners();
        }
    }
}
