/*
 * Runs a download from the player's meta info panel to its end, then opens the My Downloads page
 * to check that the finished title is listed. The test first marks the network as validated, signs
 * up a new viewer and runs MediaDownloadService by hand, since Robolectric only records the
 * service start. It then taps the download button, waits until
 * DownloadTracker.offlineDownloadDataList is empty, and navigates to ScreenType.OFFLINE_VIDEO,
 * whose fragment fills contentframe.
 */
package com.evberen.ott.player.offlinedownload;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ott.player.PlaybackTest;
import com.evberen.ott.player.detail.MetaInfoFragment;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Downloading from the meta info panel, and the My Downloads page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineDownloadListFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        PlaybackTest.backend();
    }

    @After
    public void stop() throws Exception {
        new PlaybackTest().stop();
    }

    @Test
    public void aDownloadStartedFromThePlayerIsListedInMyDownloadsOnceDone() throws Exception {
        // the device's network is validated (Robolectric's is not), which downloads require
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are set on the active network before MainActivity starts.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        MainActivity activity = PlaybackTest.start();
        AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().registerUserV2(
                "downloads" + System.nanoTime() + "@mail.example", "", "secret1", "secret1", "", false, cb));
        // the download service MainActivity started runs, as Android would run it
        for (Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); service != null;
             service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            // Drains every recorded service intent; only MediaDownloadService is created and given
            // a start command, with flags 0 and start id 1.
            if (MediaDownloadService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(MediaDownloadService.class, service).create().startCommand(0, 1);
            }
        }
        PlaybackTest.play(activity, "movie/the-river");
        MetaInfoFragment meta = (MetaInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.meta_info_fragment);
        // 1.5 s for the panel to load before the download button is tapped.
        PlaybackTest.idle(1500);
        meta.getView().findViewById(R.id.offline_download_layout).performClick();
        // Polls up to 40 times at 200 ms, 8 s of looper time, stopping once the tracker's list of
        // running downloads is empty.
        for (int i = 0; i < 40 && DownloadTracker.offlineDownloadDataList.size() > 0; i++) {
            PlaybackTest.idle(200);
        }
        // The panel's download label reads "Downloaded" once the download has finished.
        assertTrue(StartApp.texts(meta.getView()).contains("Downloaded"));

        Bundle bundle = new Bundle();
        bundle.putString(NavigationConstants.TITLE, "My Downloads");
        NavigationUtils.onBoardNavigation(activity, ScreenType.OFFLINE_VIDEO, bundle);
        // One second of looper time for the page to be shown.
        for (int i = 0; i < 5; i++) {
            PlaybackTest.idle(200);
        }
        OfflineDownloadListFragment list = (OfflineDownloadListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
        String listed = StartApp.texts(list.getView());
        // The title is listed and no entry still reads "Downloading"; the page's text is the
        // assertion's message.
        assertTrue(listed, listed.contains("The River") && !listed.contains("Downloading"));
    }
}
