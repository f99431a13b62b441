package com.evberen.ott.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.database.OfflineDownloadColumns;
import com.evberen.ott.database.OfflineDownloadsListEntity;
import com.evberen.ott.database.WithoutInternetOfflineDownloadsEntity;
import com.evberen.ott.interfaces.OfflineDao;
import com.evberen.ott.models.UserWatchData;
import com.evberen.ott.player.detail.MetaInfoFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.User;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * A piece of UiUtils (see the pieces of MainActivity and ExoPlayerFragment): the player's offline
 * download members. They join the end of UiUtils.java once OTTApplication, MetaInfoFragment and
 * UpNextFragment, OfflineDownloadListFragment compile; until then this file is on out-of-build.txt.
 */
public class UiUtils {
    // player
    /** The offline database is read and written off the main thread, one task at a time. */
    private static final ExecutorService OFFLINE_DB_EXECUTOR = Executors.newSingleThreadExecutor();
    /** The download manager is used on the main thread only, where the app made it. */
    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    /**
     * Loads the signed-in user's downloads for the details page (every download, with the progress
     * of running ones) or, for the up-next panel, the finished downloads other than the one at
     * path; then hands them to the fragment (the downloads page takes the same as up-next when it
     * is shown in the up-next panel).
     */
    public static class GetOfflineDataAsyncTask extends AsyncTask<Void, Void, List<OfflineDownloadData>> {
        private final WeakReference<Fragment> fragment;
        private final String path;
        private final boolean upNext;
        private final DownloadManager downloadManager = OTTApplication.getInstance().getDownloadManager();
        private final String userId = loggedUserId();
        private final Map<String, String> runningProgress = runningProgress();

        public GetOfflineDataAsyncTask(Fragment fragment, String path, boolean upNext, Activity activity) {
            this.fragment = new WeakReference<>(fragment);
            this.path = path;
            this.upNext = upNext;
        }

        @Override
        protected List<OfflineDownloadData> doInBackground(Void... voids) {
            List<OfflineDownloadData> list = new ArrayList<>();
            for (OfflineDownloadData data : syncOfflineDownloads(OTTApplication.getInstance().getOfflineDao(), downloadManager, userId, runningProgress)) {
                boolean finished = !Boolean.TRUE.equals(data.getDownloadInProgress());
                if (!upNext || (finished && !data.getPath().equalsIgnoreCase(path))) {
                    list.add(data);
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<OfflineDownloadData> list) {
            Fragment target = fragment.get();
            if (target == null || !target.isAdded()) {
                return;
            }
            if (target instanceof UpNextFragment) {
                ((UpNextFragment) target).updateOfflineDownloadsList(list);
            } else if (target instanceof MetaInfoFragment) {
                ((MetaInfoFragment) target).updateOfflineList(list);
            } else if (target instanceof OfflineDownloadListFragment) {
                ((OfflineDownloadListFragment) target).updateOfflineList(list);
            }
        }
    }

    /** Keeps a started download's metadata so that downloads can be listed without a connection. */
    public static void insertIntoWithOutInternetOfflineDB(FragmentActivity activity, WithoutInternetOfflineDownloadsEntity entity) {
        OfflineDao dao = OTTApplication.getInstance().getOfflineDao();
        OFFLINE_DB_EXECUTOR.execute(() -> {
            if (dao.getOfflineDownloadsListWithoutInternet(entity.getTargetPath()).isEmpty()) {
                dao.insert(entity);
            } else {
                dao.update(entity);
            }
        });
    }

    /** True when the user has a finished download of the content at path. */
    public static boolean checkPathExitInOfflineDownload(FragmentActivity activity, String path, String userId) {
        OfflineDao dao = OTTApplication.getInstance().getOfflineDao();
        try {
            return OFFLINE_DB_EXECUTOR.submit(() -> {
                for (OfflineDownloadsListEntity entity : dao.getOfflineDownload(path)) {
                    if (userId.equals(entity.getUserId())) {
                        return true;
                    }
                }
                return false;
            }).get();
        } catch (ExecutionException | InterruptedException e) {
            CustomLog.e("UiUtils", "checkPathExitInOfflineDownload: " + e);
            return false;
        }
    }

    /** Signing out removes the user's downloads: the files, and their rows of both tables. */
    public static void deleteContentOnSignout(OTTApplication app, String userId) {
        OfflineDao dao = app.getOfflineDao();
        DownloadManager downloadManager = app.getDownloadManager();
        OFFLINE_DB_EXECUTOR.execute(() -> {
            for (WithoutInternetOfflineDownloadsEntity entity : dao.getOfflineDownloadsListWithoutInternet()) {
                if (userId.equals(entity.getUserId())) {
                    removeDownload(downloadManager, entity.getTargetPath());
                    dao.delete(entity);
                }
            }
            for (OfflineDownloadsListEntity entity : dao.getOfflineDownloadsList()) {
                if (userId.equals(entity.getUserId())) {
                    removeDownload(downloadManager, entity.getTargetPath());
                    dao.delete(entity);
                }
            }
        });
    }

    /**
     * Rebuilds the list of finished downloads from the downloads started and the download index,
     * once (the "greendaoDB_Version" preference marks it done).
     */
    public static void getOfflineItemPathList(Activity activity) {
        String userId = loggedUserId();
        OfflineDao dao = OTTApplication.getInstance().getOfflineDao();
        DownloadManager downloadManager = OTTApplication.getInstance().getDownloadManager();
        Map<String, String> running = runningProgress();
        OFFLINE_DB_EXECUTOR.execute(() -> {
            syncOfflineDownloads(dao, downloadManager, userId, running);
            Preferences.instance(activity).setBooleanPreference("greendaoDB_Version", true);
        });
    }

    /**
     * Kept for the app's local continue-watching and recently-watched lists. The app holds no such
     * list any more (the server keeps them; removeFromContinueWatchList and HomeFragment's local
     * cards are what is left of it, and OfflineDataBase has no table for it), so nothing is stored.
     */
    public static void insertIntoDB(Activity activity, UserWatchData data, long time, String userId, String section, String path) {
        CustomLog.d("UiUtils", section + " not kept locally: " + path);
    }

    public static void insertIntoRecentWatchDB(Activity activity, UserWatchData data, long time, String userId, String section, String path) {
        insertIntoDB(activity, data, time, userId, section, path);
    }

    private static String loggedUserId() {
        User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        return user == null || user.getUserId() == null ? "" : "" + user.getUserId();
    }

    /**
     * The user's downloads, brought in line with the download index: a running download carries
     * its progress (from runningProgress, by target path, else from the index), a finished one is listed on the downloads page, and one that failed, was
     * removed or has expired is deleted with its rows.
     */
    private static List<OfflineDownloadData> syncOfflineDownloads(OfflineDao dao, DownloadManager downloadManager, String userId,
                                                                  Map<String, String> runningProgress) {
        List<OfflineDownloadData> list = new ArrayList<>();
        for (WithoutInternetOfflineDownloadsEntity entity : dao.getOfflineDownloadsListWithoutInternet()) {
            if (!userId.equals(entity.getUserId())) {
                continue;
            }
            Download download;
            try {
                download = downloadManager.getDownloadIndex().getDownload(entity.getTargetPath());
            } catch (IOException e) {
                CustomLog.e("UiUtils", "download index: " + e);
                continue;
            }
            boolean expired = entity.getExpiryTime() != null && entity.getExpiryTime() < System.currentTimeMillis();
            boolean preparing = download == null && runningProgress.containsKey(entity.getTargetPath());
            if ((download == null && !preparing) || (download != null && download.state == Download.STATE_FAILED) || expired) {
                removeDownload(downloadManager, entity.getTargetPath());
                dao.delete(entity);
                dao.deleteOfflineDownload(new String[]{entity.getPath()});
                continue;
            }
            OfflineDownloadData data = toOfflineDownloadData(entity);
            if (!preparing && download.state == Download.STATE_COMPLETED) {
                data.setDownloadInProgress(false);
                data.setDownloadedPercentage("100");
                if (Boolean.TRUE.equals(entity.getDownloadInProgress())) {
                    entity.setDownloadInProgress(false);
                    entity.setDownloadedPercentage("100");
                    dao.update(entity);
                }
                if (dao.getOfflineDownload(entity.getPath()).isEmpty()) {
                    OfflineDownloadsListEntity listed = new OfflineDownloadsListEntity();
                    copyColumns(entity, listed);
                    dao.insert(listed);
                }
            } else {
                String percentage = runningProgress.get(entity.getTargetPath());
                data.setDownloadInProgress(true);
                // A download still being prepared is not in the index yet; it has its tracked "0".
                data.setDownloadedPercentage(percentage != null
                        ? percentage : String.valueOf(Math.max(download.getPercentDownloaded(), 0)));
            }
            list.add(data);
        }
        return list;
    }

    private static void removeDownload(DownloadManager downloadManager, String id) {
        MAIN_THREAD.post(() -> downloadManager.removeDownload(id));
    }

    /**
     * The progress of the downloads started and not yet over, by target path ("0" while one is
     * still being prepared); read on the main thread.
     */
    private static Map<String, String> runningProgress() {
        Map<String, String> progress = new HashMap<>();
        for (int i = 0; i < DownloadTracker.offlineDownloadDataList.size(); i++) {
            OfflineDownloadData data = DownloadTracker.offlineDownloadDataList.valueAt(i);
            progress.put(data.getTargetPath(), data.getDownloadedPercentage() == null ? "0" : data.getDownloadedPercentage());
        }
        return progress;
    }

    private static OfflineDownloadData toOfflineDownloadData(OfflineDownloadColumns entity) {
        OfflineDownloadData data = new OfflineDownloadData();
        data.setTargetPath(entity.getTargetPath());
        data.setPath(entity.getPath());
        data.setTitle(entity.getTitle());
        data.setSubTitle(entity.getSubTitle());
        data.setImageUrl(entity.getImageUrl());
        data.setCode(entity.getCode());
        data.setSiteUrl(entity.getSiteUrl());
        data.setLicenseUrl(entity.getLicenseUrl());
        data.setUserId(entity.getUserId());
        data.setContentDuration(entity.getContentDuration());
        data.setIsDRM(entity.getIsdrm());
        return data;
    }

    private static void copyColumns(OfflineDownloadColumns from, OfflineDownloadColumns to) {
        to.setTargetPath(from.getTargetPath());
        to.setUserId(from.getUserId());
        to.setImageUrl(from.getImageUrl());
        to.setTitle(from.getTitle());
        to.setSubTitle(from.getSubTitle());
        to.setPath(from.getPath());
        to.setCode(from.getCode());
        to.setSiteUrl(from.getSiteUrl());
        to.setExpiryTime(from.getExpiryTime());
        to.setContentSize(from.getContentSize());
        to.setContentDuration(from.getContentDuration());
        to.setDownloadedPercentage(from.getDownloadedPercentage());
        to.setDownloadInProgress(from.getDownloadInProgress());
        to.setLicenseUrl(from.getLicenseUrl());
        to.setIsdrm(from.getIsdrm());
    }
}
