/*
 * Serves both as a runnable walk through the app and as the starter the other tests call. start
 * picks the launch intent; startWith installs the manifest's content providers, clears ApiUtils'
 * static fields, builds the first activity and passes it to follow. follow polls the looper for
 * the next started activity, saves each screen through show, and recurses until the chain ends.
 * idle and settle advance the main looper in simulated time, with short real sleeps in between so
 * that answers from background threads can be posted.
 */
package com.evberen.ott;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberen.analytics.plugin.AnalyticsTestSupport;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ottsdk.SdkTestSupport;
import com.galsavik.taltevan.AdServerSupport;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * The app's start (README "Start", not one of the tests): against the stand-ins, it
 * launches SplashScreenActivity as the launcher does, or, with -Dott.link=ott://share/&lt;path&gt;,
 * DeepLinkActivity with that link, and follows each screen the app opens until MainActivity is up,
 * then shows each of its tabs. Each screen is saved as a PNG under target/start/ and its texts are
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * A relative path, so the shots land under the directory the run starts in.
     */
    private static final File SHOTS = new File("target/start");

    /** Starts the stand-ins a run needs (backend, ad server, video analytics server) and points the app at them. */
    @BeforeClass
    public static void backend() throws Exception {
        // The ad server's address is handed over as a system property, which stays set for the
        // rest of the process.
        SdkTestSupport.backend();
        AnalyticsTestSupport.server();
        System.setProperty("taltevan.ad.url", AdServerSupport.server().baseUrl());
    }

    @Test
    public void start() throws Exception {
        // With ott.link unset this is null, which start treats as a launcher start.
        Activity activity = start(System.getProperty("ott.link"));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Starts at 1 because the first tab is already on screen and was saved by follow; a null
        // tabs view, as when the last screen is not the main one, skips the loop.
        for (int i = 1; tabs != null && i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            idle();
            show(activity, "tab" + i);
        }
    }

    /** Starts the app from the launcher, or from a link when one is given; returns the last screen. */
    public static Activity start(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty link counts as null. A link is parsed into an ACTION_VIEW intent, and setClass
        // pins it to DeepLinkActivity rather than leaving intent resolution to choose.
        return startWith(link == null || link.isEmpty() ? new Intent(app, SplashScreenActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, DeepLinkActivity.class));
    }

    /** Starts the app with the intent the system sends (launcher, link, tapped notification); returns the last screen. */
    public static Activity startWith(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Providers are set up first, so that whatever they prepare exists before any activity's
        // onCreate.
        installProviders(app);
        freshProcess();
        // setup runs create, start and resume and makes the activity visible; step 0 names its
        // capture.
        return follow(Robolectric.buildActivity(activityClass(intent), intent).setup(), app, 0);
    }

    /** As in a new process, the SDK parts the app keeps (ApiUtils) start empty, not those of an earlier test. */
    private static void freshProcess() throws Exception {
        // Only static, non-final fields are reset to null; constants and instance fields are left
        // as they are.
        for (Field field : ApiUtils.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** Sets up the manifest's content providers (Facebook Login's init), as Android does when the app starts. */
    private static void installProviders(Application app) throws Exception {
        // GET_PROVIDERS lists the manifest's providers; each class is loaded by its name and set
        // up under the authority it declares.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Runs the screen until it opens the next one of the app, then goes on with that one. */
    private static Activity follow(ActivityController<? extends Activity> controller, Application app, int step) throws Exception {
        Activity activity = controller.get();
        Intent next = null;
        // Polls for up to 100 rounds of idle, each 500 ms of looper time, so a screen gets at most
        // about 50 s of simulated time to start the next one.
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // seen only once.
            next = shadowOf(app).getNextStartedActivity();
        }
        // The screen is saved whether or not it moved on, so the last screen is saved too.
        show(activity, String.valueOf(step));
        // Stops when nothing was started, when the intent has no explicit component, or after step
        // 5; steps 0 to 6 cap the chain at seven screens.
        if (next == null || next.getComponent() == null || step > 5) {
            return activity;
        }
        // Recursing with step + 1 numbers the next capture.
        return follow(Robolectric.buildActivity(activityClass(next), next).setup(), app, step + 1);
    }

    /** Lets the app's network answers come in and runs what they post. */
    /** Runs the main looper for the given rounds of 300 ms, letting the backend stand-in answer between them. */
    public static void settle(int rounds) throws InterruptedException {
        // Example: settle(4) advances 1.2 s of looper time and sleeps 200 ms of real time.
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    private static void idle() throws InterruptedException {
        // The real sleep gives background threads time to post their work before the looper runs
        // 500 ms of queued and delayed tasks.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component. The cast is unchecked, so a component that names a class
        // other than an activity only fails later, when it is built.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Saves the screen as a PNG and prints the texts it shows. */
    private static void show(Activity activity, String step) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Example: step 0 on SplashScreenActivity gives 0-SplashScreenActivity, used both as the
        // printed heading and as the file name.
        String name = step + "-" + activity.getClass().getSimpleName();
        System.out.println("== " + name);
        System.out.print(texts(root));
        // A screen not yet laid out has zero size, and createBitmap rejects zero dimensions, so
        // such a screen only has its texts printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            SHOTS.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(SHOTS, name + ".png"))) {
                // The quality value is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** The texts the screen shows, one a line. */
    public static String texts(View view) {
        // Any view that is not VISIBLE is left out together with its whole subtree; INVISIBLE and
        // GONE are both skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        // Empty texts are skipped, and each kept text is indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Walks depth-first in child order, so texts come out in the order of the view
                // tree.
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
