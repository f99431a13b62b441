/*
 * Helpers for the account screens' tests. initSdk sets up a fresh SDK against the backend. call
 * passes a Result as the callback of any SDK request and spins the main looper until the request
 * answers. Further helpers idle for network replies, open the activity the app last started, find
 * views by exact text, and show a fragment in a themed activity. All waiting is bounded or fixed,
 * so a missing answer fails with "timed out" instead of hanging.
 */
package com.evberen.ott.fragments.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * For the account screens' tests: the SDK inited against the backend stand-in, SDK calls waited
 * for on the main looper, and a screen shown in an activity.
 */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** What an SDK callback received. */
    public static final class Result<T> implements UserManager.UserCallback<T>, PaymentManager.PaymentCallback<T>,
            AppManager.AppManagerCallback<T>, OttSDK.OttSDKCallback<T>, MediaCatalogManager.MediaCatalogCallback<T> {
        public T value;
        public Error error;
        /**
         * Package-private and read only by call's wait loop.
         */
        boolean done;

        @Override
        public void onSuccess(T response) {
            value = response;
            done = true;
        }

        /**
         * Progress is ignored, because only the final outcome ends a wait.
         */
        @Override
        public void onProgressChanged(double progress) {
        }

        @Override
        public void onFailure(Error e) {
            error = e;
            done = true;
        }
    }

    public static OttSDK initSdk() throws Exception {
        SdkTestSupport.backend();
        // Clearing the singleton makes init run afresh instead of handing back an instance set up
        // by an earlier test.
        OttSDK.sInstance = null;
        Result<String> init = call(cb -> OttSDK.init(RuntimeEnvironment.getApplication(), Device.MOBILE, "25", "release", cb));
        // A non-null error means init failed, and every later SDK call would run against a broken
        // instance.
        assertNull(init.error);
        return OttSDK.getInstance();
    }

    /**
     * Runs the request with a new Result, then waits until either callback has fired. The returned
     * Result holds the value or the error, never both from one answer.
     */
    public static <T> Result<T> call(Consumer<Result<T>> request) throws InterruptedException {
        Result<T> result = new Result<>();
        request.accept(result);
        idleUntil(() -> result.done);
        return result;
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock, 15 s from now, so a callback that never comes ends in fail
        // rather than a hang.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // idle() runs only tasks already due, without moving the simulated clock. Delayed
            // posts therefore wait for a later idleFor.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The short real sleep gives background threads time to deliver their answers.
            Thread.sleep(5);
        }
    }

    /** Starts the screen the app last asked for, as Android would. */
    public static <A extends Activity> A openNext(Class<A> type) {
        // Takes and removes the next started intent and checks its target class. If nothing was
        // started, next is null and the test fails there.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Lets the app's network answers come in and runs what they post. */
    public static void idle() throws InterruptedException {
        // Six rounds give about 180 ms of real time for network threads and 3 s of simulated time
        // for the looper's delayed tasks.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** The shown view with this text, where a user would tap it. */
    public static View withText(View view, String text) {
        // Unlike clickable in the home tests, this matches the exact string and returns the
        // TextView itself, without climbing to a clickable ancestor.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Shows the fragment in a new activity with the app's material theme. */
    public static AppCompatActivity show(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme has to be set before setup runs onCreate, because Material views cannot
        // inflate under a non-Material theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
