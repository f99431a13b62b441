/*
 * Provides helpers and one walkthrough test for the ad SDK, run on a simulated Android screen.
 * place builds a JioAdView, its data adapter and two AdRequestControllers, and records every
 * listener callback into a Slot. requestAndShow asks for the ad, runs the looper until the slot
 * has heard prepared or a failure, and only then shows it. publisher steps through the ad types
 * one after another on the same screen, and other test classes call the same static helpers.
 */
package com.galsavik.taltevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galsavik.taltevan.adinterfaces.AdViewAdapter;
import com.galsavik.taltevan.adinterfaces.JioAdError;
import com.galsavik.taltevan.adinterfaces.JioAdListener;
import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.adinterfaces.JioAdViewDataAdapter;
import com.galsavik.taltevan.cdnlogging.CdnLogger;
import com.galsavik.taltevan.controller.AdCallbackHandler;
import com.galsavik.taltevan.controller.AdRequestController;
import com.galsavik.taltevan.interstitial.InterstitialActivity;
import com.galsavik.taltevan.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * The ad SDK as a library (README "Example", run with {@code mvn -B test -Dtest=AdLibraryExample};
 * not one of the tests, whose ad types use its helpers): a publisher's screen holds an
 * ad view of each ad type, hands each to an AdRequestController, requests its ad from the ad
 * server stand-in and shows it once it is prepared: a banner, a mediated banner, an in-stream
 * video and an audio ad (played to their end), an interstitial (shown, then closed), and a banner
 * of an ad spot the server does not know. It prints what each ad view ends with and the trackers
 * the stand-in received, and saves the screens under target/ads/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdLibraryExample {
    /**
     * A relative path, so the images land under the directory the tests run from.
     */
    private static final File SHOTS = new File("target/ads");

    /** One ad view of the publisher's screen: its controller, and what its listener heard. */
    public static final class Slot {
        public final JioAdView view;
        public final AdRequestController controller;
        /**
         * Callback names in arrival order; a failure is stored as "failed: " followed by the
         * error's text.
         */
        public final List<String> heard = new ArrayList<>();

        Slot(JioAdView view, AdRequestController controller) {
            this.view = view;
            this.controller = controller;
        }

        /**
         * Matches by prefix, so heard("failed") also finds the "failed: ..." entries.
         */
        public boolean heard(String event) {
            return heard.stream().anyMatch(e -> e.startsWith(event));
        }

        @Override
        public String toString() {
            return view.getAdspotId() + " (" + view.getMAdType() + "): heard " + heard + ", state " + view.getMAdState()
                    + (view.getAdShowing() ? ", showing" : "") + (view.isCompleted() ? ", completed" : "");
        }
    }

    /** The ad server stand-in, set as the SDK's ad server. */
    public static AdServer adServer() {
        AdServer server = AdServerSupport.server();
        // Every call sets the property to the base URL of the one shared server, so repeated calls
        // from several tests write the same value.
        System.setProperty("taltevan.ad.url", server.baseUrl());
        return server;
    }

    /** The publisher's screen: an activity whose views stand one under the other. */
    public static LinearLayout screen() {
        // setup() drives the activity through to resumed, so views added to it are attached to a
        // window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);
        return screen;
    }

    /**
     * Places an ad view of the ad spot on the publisher's screen, as its own ad container, with a
     * controller whose callback handler is the SDK's (AdViewAdapter, over a controller of the same
     * view, as the controller's paths expect it).
     */
    public static Slot place(ViewGroup screen, String adspot, JioAdView.AD_TYPE type, int height) {
        JioAdView view = new JioAdView(screen.getContext(), adspot, type);
        view.setParentContainer(view);
        screen.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        JioAdViewDataAdapter data = new JioAdViewDataAdapter(view);
        // The handler is an AdViewAdapter around an inner controller over the same data adapter,
        // and that inner controller's own handler ignores both failure callbacks. The slot's
        // controller is a second controller over the same data, with the AdViewAdapter as its
        // handler.
        AdCallbackHandler handler = new AdViewAdapter(new AdRequestController(data, new AdCallbackHandler() {
            @Override public void onAdFailed(JioAdError error, boolean allowFallback, CdnLogger severity, String method,
                                             String className, String reason, Object extra) { }
            @Override public void onVideoAdFailedToLoad(JioAdError error, boolean allowFallback, CdnLogger severity,
                                                        String method, String className, String reason, Object extra) { }
        }, "1", "0"), false, screen.getContext());
        Slot slot = new Slot(view, new AdRequestController(data, handler, "1", "0"));
        // The view is given the slot's controller, not the inner one built for the adapter.
        view.setAdRequestController(slot.controller);
        view.setMAdListener(new JioAdListener() {
            @Override public void onAdReceived(JioAdView adView) { slot.heard.add("received"); }
            @Override public void onAdPrepared(JioAdView adView) { slot.heard.add("prepared"); }
            @Override public void onAdRender(JioAdView adView) { slot.heard.add("rendered"); }
            @Override public void onAdFailedToLoad(JioAdView adView, JioAdError error) { slot.heard.add("failed: " + error); }
        });
        return slot;
    }

    /** Requests the view's ad and shows it once it is prepared; true when it was. */
    public static boolean requestAndShow(Slot slot) throws Exception {
        slot.controller.requestAd();
        // The looper runs until one of the two outcomes is recorded; if neither comes, idleUntil
        // throws.
        idleUntil(() -> slot.heard("prepared") || slot.heard("failed"));
        if (slot.heard("failed")) {
            return false;
        }
        // The ad is shown only after prepared, and the looper is then run so work posted by the
        // show has finished before this returns true.
        slot.controller.onShowAdView();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Opens the screen the SDK asked for, as Android would. */
    public static <A extends Activity> ActivityController<A> openNext(Class<A> type) {
        // Takes the next intent the shadow application recorded from startActivity and builds that
        // activity through to resumed.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Runs the main looper, letting the servers answer and the players play, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 600 rounds. Each round sleeps 10 ms of real time so other threads can
        // answer, then advances the main looper by 100 ms, which bounds the wait near 6 s of sleep
        // and 60 s of looper time.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The condition is checked once more after the loop, so one that turns true in the last
        // round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    @Test
    public void publisher() throws Exception {
        AdServer server = adServer();
        LinearLayout screen = screen();
        Activity activity = (Activity) screen.getContext();
        List<Slot> slots = new ArrayList<>();

        Slot banner = place(screen, "banner-home", JioAdView.AD_TYPE.BANNER, 100);
        slots.add(banner);
        requestAndShow(banner);

        Slot partner = place(screen, "banner-partner", JioAdView.AD_TYPE.BANNER, 100);
        slots.add(partner);
        if (requestAndShow(partner)) {
            // A prepared partner banner gets more time to render, or to fail afterwards.
            idleUntil(() -> partner.heard("rendered") || partner.heard("failed"));
        }

        Slot video = place(screen, "midroll-video", JioAdView.AD_TYPE.INSTREAM_VIDEO, 200);
        slots.add(video);
        if (requestAndShow(video)) {
            // The screen is saved while the ad plays, then the looper runs until the view reports
            // completed.
            save(activity, "video-playing");
            idleUntil(() -> video.view.isCompleted());
        }

        Slot audio = place(screen, "audio-break", JioAdView.AD_TYPE.INSTREAM_AUDIO, 10);
        // A frame 260 high below the audio view becomes the controller's companion container, with
        // a 300x250 size and two drawables.
        FrameLayout companion = new FrameLayout(activity);
        screen.addView(companion, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 260));
        audio.controller.setInstreamAudioAdContainer(companion, Constants.CompanionAdSize.SIZE_300x250,
                new ColorDrawable(Color.LTGRAY), new ColorDrawable(Color.RED));
        slots.add(audio);
        if (requestAndShow(audio)) {
            save(activity, "audio-playing");
            idleUntil(() -> audio.view.isCompleted());
        }

        // Height 0, because the interstitial is shown in its own activity.
        Slot interstitial = place(screen, "interstitial-home", JioAdView.AD_TYPE.INTERSTITIAL, 0);
        slots.add(interstitial);
        if (requestAndShow(interstitial)) {
            ActivityController<InterstitialActivity> shown = openNext(InterstitialActivity.class);
            save(shown.get(), "interstitial");
            clickClose(shown.get().getWindow().getDecorView());
            // The activity is driven through pause, stop and destroy only when the close click
            // finished it.
            if (shown.get().isFinishing()) {
                shown.pause().stop().destroy();
            }
        }

        Slot unknown = place(screen, "no-such-spot", JioAdView.AD_TYPE.BANNER, 60);
        slots.add(unknown);
        requestAndShow(unknown);

        save(activity, "publisher");
        for (Slot slot : slots) {
            System.out.println(slot);
        }
        System.out.println("trackers the ad server received: " + server.trackedEvents());
    }

    /**
     * Searches the view tree depth first for a Button whose text is exactly Close and clicks the
     * first one found. It returns performClick's result, and a false result lets the search go on
     * to the next sibling.
     */
    private static boolean clickClose(View view) {
        if (view instanceof android.widget.Button && "Close".contentEquals(((android.widget.Button) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickClose(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1, since Bitmap.createBitmap throws for a zero width or height, as
        // an unlaid-out view has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The result of mkdirs is ignored; if the folder is missing, the FileOutputStream below
        // throws.
        SHOTS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SHOTS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(SHOTS, name + ".png"));
    }
}
