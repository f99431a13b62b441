/*
 * Keeps the app's ExoPlayer downloads running in a foreground service and turns their state into
 * notifications. setTargetPath records the content a stream belongs to, keyed by the download
 * request id, and dataOf reads that map or falls back to the request's own id and data. The
 * ongoing notification shows the mean progress of all downloads. A listener on the application's
 * DownloadManager posts one notification per download that completes or fails, then drops that
 * download's entry. The map is static, so it is shared by every instance and outlives the service.
 */
package com.evberen.ott.player.offlinedownload;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.utils.NavigationConstants;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;

import java.util.HashMap;
import java.util.List;

/**
 * Runs the app's offline downloads in the background, showing their progress, and a notification
 * when one completes (opening its content) or fails (opening it with the cancel flag, which clears
 * the failed download). The notifications are built with NotificationCompat itself: ExoPlayer's
 * DownloadNotificationHelper needs a newer androidx.core than the app's on Android 12 and later.
 */
public class MediaDownloadService extends DownloadService {

    private static final String CHANNEL_ID = "download_channel";
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    /** The content each stream being downloaded belongs to, by target path. */
    private static final HashMap<String, OfflineDownloadData> targetPaths = new HashMap<>();

    public MediaDownloadService() {
        // Passes the foreground notification id, ExoPlayer's default refresh interval, the channel
        // that the other notifications also use, its name, and 0 for no channel description.
        super(FOREGROUND_NOTIFICATION_ID, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, CHANNEL_ID,
                com.evberen.ott.R.string.exo_download_notification_channel_name, 0);
    }

    /**
     * Entries are looked up by the download request id, so targetPath must equal that id for the
     * stored data to be found; a second call with the same path replaces the entry.
     */
    public static void setTargetPath(String targetPath, OfflineDownloadData data) {
        targetPaths.put(targetPath, data);
    }

    private static NotificationCompat.Builder notification(Context context, int icon, String title) {
        return new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(icon).setContentTitle(title);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        DownloadManager downloadManager = ((OTTApplication) getApplication()).getDownloadManager();
        downloadManager.addListener(new TerminalStateNotifier(this));
        return downloadManager;
    }

    @Override
    protected Scheduler getScheduler() {
        // No Scheduler is used, so nothing restarts the service in the background once it has
        // stopped.
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        ((OTTApplication) getApplication()).getDownloadTracker().updateProgress(downloads);
        String message = downloads.isEmpty() ? null : titleOf(downloads.get(0));
        float percent = 0;
        for (Download download : downloads) {
            // Each download adds its share of the mean, and a negative (unknown) percentage counts
            // as 0. Two downloads at 40 and 80 give 20 + 40 = 60.
            percent += Math.max(download.getPercentDownloaded(), 0) / downloads.size();
        }
        // With no downloads the bar is indeterminate; setOnlyAlertOnce keeps the frequent updates
        // from alerting again.
        return notification(this, android.R.drawable.stat_sys_download, message)
                .setProgress(100, (int) percent, downloads.isEmpty()).setOngoing(true).setOnlyAlertOnce(true).build();
    }

    private static OfflineDownloadData dataOf(Download download) {
        // When no data was recorded, the request id becomes the target path and the request data,
        // read as UTF-8, becomes the title.
        OfflineDownloadData data = targetPaths.get(download.request.id);
        if (data == null) {
            data = new OfflineDownloadData();
            data.setTargetPath(download.request.id);
            data.setTitle(Util.fromUtf8Bytes(download.request.data));
        }
        return data;
    }

    private static String titleOf(Download download) {
        return dataOf(download).getTitle();
    }

    /** Posts a notification for each download that completes or fails, opening the main screen. */
    private static final class TerminalStateNotifier implements DownloadManager.Listener {
        private final Context context;

        TerminalStateNotifier(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            if (download.state != Download.STATE_COMPLETED && download.state != Download.STATE_FAILED) {
                return;
            }
            boolean completed = download.state == Download.STATE_COMPLETED;
            OfflineDownloadData data = dataOf(download);
            // This id is both the notification id and the PendingIntent request code, so each
            // download gets its own intent, and a second event for the same download replaces its
            // notification.
            int notificationId = DownloadTracker.keyOf(download.request.id);
            Bundle info = new Bundle();
            info.putParcelable(NavigationConstants.SERVICES_TARGET_PATH, data);
            // Only one of the two keys is set, so whoever receives the bundle tells a completion
            // from a failure by which key is present.
            info.putBoolean(completed ? "SERVICES_COMING_NOTIFICATION" : "SERVICES_COMING_CANCEL_NOTIFICATION", true);
            info.putString("USER_ID", data.getUserId());
            Intent intent = new Intent(context, MainActivity.class)
                    .putExtra("NOTIFICATION_DATA", info)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_IMMUTABLE is required on Android 12 and later; FLAG_UPDATE_CURRENT makes a
            // reused request code carry these new extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = notification(context, completed ? android.R.drawable.stat_sys_download_done
                    : android.R.drawable.stat_notify_error, data.getTitle()).setContentIntent(contentIntent).build();
            NotificationUtil.setNotification(context, notificationId, notification);
            // Removed only after dataOf has read the entry; later lookups for this id fall back to
            // the request data.
            targetPaths.remove(download.request.id);
        }
    }
}
