/*
 * Plays content through the real app UI against the SDK's test backend. Starting from the
 * launcher, it opens home-page cards or navigates to the player, then checks the ExoPlayer state,
 * the next-video flow, live playback, the refusal of paid content and the stream poll that stops a
 * session. The shared helpers advance Robolectric's paused main looper in small steps, because
 * network replies arrive on other threads while UI work runs only when the looper is idled. start,
 * play, playerOf and idle are also reused by MidrollAdsTest. The last started activity is kept in
 * a static field so the @After hook can stop its player whatever the test did.
 */
package com.evberen.ott.player;

import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evberen.analytics.plugin.AnalyticsTestSupport;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Playing from the home page's cards and the player panel, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackTest {
    /**
     * Set by start and cleared by stop, so only the latest app instance is tracked.
     */
    private static MainActivity current;

    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
        // the player's video analytics go to this sandbox's own analytics server
        AnalyticsTestSupport.server();
    }

    /** Starts the app from the launcher. */
    public static MainActivity start() throws Exception {
        current = (MainActivity) StartApp.start(null);
        return current;
    }

    /** Stops what the last started app plays, so that no stream or heartbeat outlives its test. */
    @After
    public void stop() throws Exception {
        if (current != null && playerOf(current) != null) {
            // The 200 ms idle runs the work stopPlayer queued before the reference to the activity
            // is dropped.
            playerOf(current).stopPlayer();
            idle(200);
        }
        current = null;
    }

    @Test
    public void aCardsWatchNowPlaysTheVodInThePlayerPanel() throws Exception {
        MainActivity activity = start();
        View sheet = openCard(activity, "The River");
        assertTrue(StartApp.texts(sheet).contains("Watch Now"));
        withText(sheet, "Watch Now").performClick();
        ExoPlayerFragment player = playerOf(activity);
        // Polls up to 40 times at 200 ms, so at most eight seconds of looper time, until a player
        // exists and is READY. The player field stays null until the stream request returns.
        for (int i = 0; i < 40 && (player.player == null || player.player.getPlaybackState() != Player.STATE_READY); i++) {
            idle(200);
        }
        assertNotNull("the stand-in gave a stream", player.lastStreamResponse);
        assertEquals(Player.STATE_READY, player.player.getPlaybackState());
        // The URI must end with the VOD's HLS playlist path, which shows that the stream response
        // reached the player.
        assertTrue(player.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("media/the-river/index.m3u8"));
        assertFalse(player.player.isCurrentMediaItemLive());
        assertEquals("movie/the-river", activity.isNowPlayingPath);
    }

    @Test
    public void theNextButtonOffersAndOpensTheCardAfterThePlayedOne() throws Exception {
        MainActivity activity = start();
        ExoPlayerFragment player = play(activity, "movie/the-river");
        // The half-second idle lets the player panel fill in its next-video controls before they
        // are checked.
        idle(500);
        View next = player.getView().findViewById(R.id.btnNextEpisode);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("Night Train", ((TextView) player.getView().findViewById(R.id.next_video_title)).getText().toString());
        next.performClick();
        // Ten idles of 200 ms, two seconds in all, let the navigation to the details page
        // complete.
        for (int i = 0; i < 10; i++) {
            idle(200);
        }
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
        assertTrue(page instanceof DetailsFragment);
        // The details page's TARGET_PAGE argument must name the card that follows the one played.
        assertEquals("night-train", page.getArguments().getString(NavigationConstants.TARGET_PAGE));
    }

    @Test
    public void aLiveChannelPlaysLive() throws Exception {
        MainActivity activity = start();
        ExoPlayerFragment player = play(activity, "channel/news-24");
        assertEquals(Player.STATE_READY, player.player.getPlaybackState());
        assertTrue(player.player.isCurrentMediaItemLive());
    }

    @Test
    public void paidContentDoesNotPlayWithoutAPackage() throws Exception {
        MainActivity activity = start();
        View sheet = openCard(activity, "Night Train");
        assertTrue(StartApp.texts(sheet).contains("Subscribe"));
        // withText returns null when no view has the text, so the sheet for paid content must
        // offer Subscribe and must not offer Watch Now.
        assertNull(withText(sheet, "Watch Now"));
        // Navigates straight to the player, bypassing the sheet. This shows the player itself
        // refuses without a package: no stream response is kept and no ExoPlayer is created.
        NavigationUtils.navigateToPlayer(activity, ButtonType.WATCH_NOW, "movie/night-train", "test");
        for (int i = 0; i < 10; i++) {
            idle(200);
        }
        assertNull(playerOf(activity).lastStreamResponse);
        assertNull(playerOf(activity).player);
    }

    @Test
    public void theStreamPollStopsPlaybackWhenTheSessionWasClosedElsewhere() throws Exception {
        MainActivity activity = start();
        ExoPlayerFragment player = play(activity, "channel/news-24");
        // another screen closes this one's session, as the active screens list does
        OttSDK.getInstance().getUserManager().removedStreamActiveSession(
                player.lastStreamResponse.getSessionInfo().getStreamPollKey(), new UserManager.UserCallback<String>() {
                    // The callback's results are ignored; the effect of closing the session is
                    // checked only through what the poll does to the player.
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                    }
                });
        // Right after the close, no dialog may be shown yet; the closed session should be noticed
        // only on the next poll.
        idle(200);
        assertFalse(activeScreensDialogShown(activity));
        // Advances the looper clock by 61 seconds in one step so the delayed poll runs. The loop
        // after it gives the poll's reply up to two more seconds to bring up the dialog.
        idle(61000);
        for (int i = 0; i < 10 && !activeScreensDialogShown(activity); i++) {
            idle(200);
        }
        assertTrue(activeScreensDialogShown(activity));
        // The player must not be both set to play and READY; a released or null player also
        // passes.
        assertFalse(player.player != null && player.player.getPlayWhenReady() && player.player.getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void aVodThatEndsGoesOnToTheNextVideo() throws Exception {
        MainActivity activity = start();
        ExoPlayerFragment player = play(activity, "movie/the-river");
        // Waits up to 40 idles of half a second, twenty seconds of looper time, for the VOD to
        // reach STATE_ENDED. The loop also stops early if the player field becomes null.
        for (int i = 0; i < 40 && player.player != null && player.player.getPlaybackState() != Player.STATE_ENDED; i++) {
            idle(500);
        }
        // Then gives the details page of the next video up to four more seconds to replace the
        // content frame.
        for (int i = 0; i < 20 && !(activity.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment); i++) {
            idle(200);
        }
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
        // On failure, the message shows the fragment that was found, or "null".
        assertTrue(String.valueOf(page), page instanceof DetailsFragment);
        assertEquals("night-train", page.getArguments().getString(NavigationConstants.TARGET_PAGE));
    }

    @Test
    public void aThirdStreamOfAnAccountIsStoppedByItsPollWithTheActiveScreens() throws Exception {
        MainActivity activity = start();
        // The email is unique per run, so the streams counted for this account are only the ones
        // this test opens.
        AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().registerUserV2(
                "screens" + System.nanoTime() + "@mail.example", "", "secret1", "secret1", "", false, cb));
        // Two streams are opened through the SDK with no player, which makes the one played next
        // the account's third.
        for (String path : new String[]{"channel/news-24", "movie/blue-hills"}) {
            AccountTestSupport.<StreamResponse>call(cb -> OttSDK.getInstance().getMediaManager().getStreamContent(
                    path, path, "exo", "", false, false, null, null, cb));
        }
        ExoPlayerFragment player = play(activity, "movie/the-river");
        assertEquals(Player.STATE_READY, player.player.getPlaybackState());
        idle(61000);
        for (int i = 0; i < 10 && !activeScreensDialogShown(activity); i++) {
            idle(200);
        }
        assertTrue(activeScreensDialogShown(activity));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("playerActiveScreenDialog");
        // Taps the dialog's view-active-screens button, which starts LoadScreenActivity; openNext
        // picks up that started activity.
        withText(dialog.getDialog().getWindow().getDecorView(), activity.getString(R.string.view_active_screens)).performClick();
        LoadScreenActivity screens = AccountTestSupport.openNext(LoadScreenActivity.class);
        AccountTestSupport.idle();
        String texts = StartApp.texts(screens.getWindow().getDecorView());
        // Splitting with limit -1 keeps trailing empty strings, so length minus one counts every
        // "Device " occurrence. For example, "A Device 1 Device " splits into three parts, giving
        // 2. On failure, the message prints the whole screen text.
        assertEquals(texts, 2, texts.split("Device ", -1).length - 1);
    }

    /**
     * Reports whether any dialog fragment with a live dialog contains the view-active-screens
     * label, whatever its tag. getDialog is checked first because a dialog fragment may exist
     * without a dialog.
     */
    private static boolean activeScreensDialogShown(MainActivity activity) {
        String label = activity.getString(R.string.view_active_screens);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && StartApp.texts(((DialogFragment) fragment).getDialog().getWindow().getDecorView()).contains(label)) {
                return true;
            }
        }
        return false;
    }

    /** Taps a card of the home page's Featured row and returns the bottom sheet it opens. */
    private static View openCard(MainActivity activity, String title) throws Exception {
        // Walks up from the "Featured" label to the first ancestor that holds a row recycler view.
        // If the label or the row is missing, the walk ends in an exception rather than returning.
        View featured = withText(activity.findViewById(R.id.contentframe), "Featured");
        while (featured.findViewById(R.id.row_recycler_view) == null) {
            featured = (View) featured.getParent();
        }
        View card = withText(featured.findViewById(R.id.row_recycler_view), title);
        // The view holding the title need not be clickable itself. Climbing to the first clickable
        // ancestor reaches the view that handles the card's tap.
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        card.performClick();
        DialogFragment sheet = null;
        // Waits up to 20 times 200 ms until the sheet tagged dialog_bottom_player_rendering exists
        // and shows "Share", then idles one more second so its remaining buttons can fill in. If
        // the sheet never appears, it stays null and the return throws.
        for (int i = 0; i < 20 && (sheet == null || withText(sheet.getDialog().getWindow().getDecorView(), "Share") == null); i++) {
            idle(200);
            sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_bottom_player_rendering");
        }
        for (int i = 0; i < 5; i++) {
            idle(200);
        }
        return sheet.getDialog().getWindow().getDecorView();
    }

    /** Plays a path as the TV guide does and waits until the player is ready. */
    public static ExoPlayerFragment play(MainActivity activity, String path) throws Exception {
        NavigationUtils.navigateToPlayer(activity, ButtonType.WATCH_NOW, path, "test");
        ExoPlayerFragment player = playerOf(activity);
        // Uses the same bounded wait as the first test. The fragment is returned even if it is not
        // READY after eight seconds, so callers assert the state themselves.
        for (int i = 0; i < 40 && (player.player == null || player.player.getPlaybackState() != Player.STATE_READY); i++) {
            idle(200);
        }
        return player;
    }

    static ExoPlayerFragment playerOf(MainActivity activity) {
        // Returns null while no fragment occupies the player container; stop checks for that
        // before using it.
        return (ExoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player_fragment_container);
    }

    public static void idle(long millis) throws InterruptedException {
        // The real 50 ms sleep gives background threads, such as network replies, time to post
        // their results. idleFor then advances the main looper's clock by millis and runs every
        // task due in that span.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
