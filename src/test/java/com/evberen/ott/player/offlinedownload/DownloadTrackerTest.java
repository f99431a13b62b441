/*
 * Runs DownloadTracker against a real ExoPlayer DownloadManager whose cache lives in a temporary
 * folder, without the app or the backend. Each test hands OfflineDownloadData to toggleDownload,
 * which records every callback in calls as "status/started/path", then pumps the main looper until
 * the expected number of callbacks has arrived. DownloadTracker.offlineDownloadDataList is static
 * and keyed by keyOf of the target path, so setUp empties it first. The three tests cover a
 * finished download, a failed one and cancelling several in one pass.
 */
package com.evberen.ott.player.offlinedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.util.SparseArray;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTrackerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private SimpleCache cache;
    private DownloadManager downloadManager;
    private DownloadTracker tracker;
    /**
     * Callback records in arrival order, for example "false/true/movie/a" when a download starts.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Counts calls to the tracker's listener; the tests only check that it is positive.
     */
    private int changes;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The list is static and outlives each test, so entries left by an earlier test would skew
        // the size checks.
        DownloadTracker.offlineDownloadDataList.clear();
        StandaloneDatabaseProvider databaseProvider = new StandaloneDatabaseProvider(app);
        cache = new SimpleCache(folder.newFolder("downloads"), new NoOpCacheEvictor(), databaseProvider);
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(app);
        downloadManager = new DownloadManager(app, databaseProvider, cache, dataSourceFactory,
                Executors.newSingleThreadExecutor());
        // Requirements(0) asks for no network, charging or idle condition, so downloads start at
        // once under Robolectric.
        downloadManager.setRequirements(new Requirements(0));
        // With zero retries a missing file fails on its first attempt instead of being retried.
        downloadManager.setMinRetryCount(0);
        downloadManager.resumeDownloads(); // as MediaDownloadService does when it starts
        tracker = new DownloadTracker(app, dataSourceFactory, new DefaultHttpDataSource.Factory(), downloadManager);
        tracker.addListener(() -> changes++);
    }

    @After
    public void tearDown() {
        downloadManager.release();
        cache.release();
    }

    private OfflineDownloadData data(Uri uri, String path) {
        OfflineDownloadData data = new OfflineDownloadData();
        // The target path serves as the download request id and as the key into
        // offlineDownloadDataList.
        data.setTargetPath(uri.toString());
        data.setPath(path);
        data.setTitle("Title " + path);
        return data;
    }

    private void download(OfflineDownloadData data) {
        // The callback's arguments are the finished flag, the started flag and the content path,
        // joined with slashes.
        tracker.toggleDownload(app, data, Uri.parse(data.getTargetPath()), "", null, null,
                (status, started, path) -> calls.add(status + "/" + started + "/" + path));
    }

    /**
     * Alternates main-looper idles with 10 ms real sleeps, at most 500 rounds (about 5 s), because
     * DownloadManager works on its own executor and posts its updates back to the main looper; the
     * last idle drains anything posted after the final callback.
     */
    private void idleUntil(int callCount) throws InterruptedException {
        for (int i = 0; i < 500 && calls.size() < callCount; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDownloadRunsToCompletionAndIsThenPlayableFromItsRequest() throws Exception {
        File media = folder.newFile("clip.mp4");
        // 64 KiB of zeros that the file data source can read in full.
        Files.write(media.toPath(), new byte[64 * 1024]);
        Uri uri = Uri.fromFile(media);
        OfflineDownloadData data = data(uri, "movie/a");

        download(data);
        int key = DownloadTracker.keyOf(data.getTargetPath());
        // The tracker holds the very object it was given while the download runs.
        assertSame(data, DownloadTracker.offlineDownloadDataList.get(key));
        assertTrue(data.getDownloadInProgress());

        idleUntil(2);
        // First the start callback, then completion, reported with started set to false.
        assertEquals(List.of("false/true/movie/a", "true/false/movie/a"), calls);
        assertEquals("100", data.getDownloadedPercentage());
        assertFalse(data.getDownloadInProgress());
        // A finished download leaves the in-progress list.
        assertNull(DownloadTracker.offlineDownloadDataList.get(key));
        assertTrue(changes > 0);
        assertNotNull(tracker.getDownloadRequest(uri));
        assertEquals(data.getTargetPath(), tracker.getDownloadRequest(uri).id);
        // The whole 65,536-byte file ended up in the cache.
        assertEquals(64 * 1024, cache.getCacheSpace());
    }

    @Test
    public void aFailedDownloadLeavesTheListAndHasNoRequestToPlay() throws Exception {
        // No file is ever created at this path, so reading it fails.
        Uri uri = Uri.fromFile(new File(folder.getRoot(), "missing.mp4"));
        OfflineDownloadData data = data(uri, "movie/gone");

        download(data);
        idleUntil(2);
        // The failure gives a second callback with both flags false.
        assertEquals(List.of("false/true/movie/gone", "false/false/movie/gone"), calls);
        assertEquals(0, DownloadTracker.offlineDownloadDataList.size());
        assertNull(tracker.getDownloadRequest(uri));
    }

    @Test
    public void cancellingEveryListedDownloadAsSignOutDoesReachesEachOne() throws Exception {
        download(data(Uri.parse("file:///a.mp4"), "movie/a"));
        download(data(Uri.parse("file:///b.mp4"), "movie/b"));
        download(data(Uri.parse("file:///c.mp4"), "movie/c"));

        // The sign-out loop of MainActivity and ListFragment: the size is read once, then valueAt(i).
        SparseArray<OfflineDownloadData> list = DownloadTracker.offlineDownloadDataList;
        // The loop reaches all three only if each cancel leaves the other entries at their indexes
        // until the main looper runs.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            tracker.onCancelDownload(list.valueAt(i));
        }
        assertEquals(3, calls.size());
        // Each cancel reports at once, with both flags false.
        assertTrue(calls.containsAll(List.of("false/false/movie/a", "false/false/movie/b", "false/false/movie/c")));

        shadowOf(Looper.getMainLooper()).idle();
        // The entries are gone once the main looper has run.
        assertEquals(0, list.size());
        // Cancelled while still preparing: nothing reaches the DownloadManager.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(downloadManager.getCurrentDownloads().isEmpty());
        // Still three calls, so no late callback arrived after the cancels.
        assertEquals(3, calls.size());
    }
}
