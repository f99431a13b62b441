/*
 * Provides the setup shared by the SDK tests: one OttBackend per JVM, an SDK init against it, and
 * a Result type that acts as the callback for every manager. A request receives a Result as its
 * callback; await then idles Robolectric's main looper until onSuccess or onFailure has filled the
 * Result. initSdk relies on backend() having set ott.base.url before OttSDK.init runs.
 */
package com.evberen.ottsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.stream.StreamResponse;

import org.robolectric.RuntimeEnvironment;
import ottbackend.OttBackend;

import java.io.IOException;

/**
 * Starts the backend stand-in once and points the SDK's platform host at it; waits for SDK
 * callbacks by running the main looper, where the SDK answers.
 */
public final class SdkTestSupport {
    /**
     * Shared by every test class in the JVM; it stays null until the first backend() call.
     */
    private static OttBackend backend;

    private SdkTestSupport() {
    }

    /**
     * Synchronized so that concurrent first calls start only one server. Port 0 lets the system
     * choose a free port.
     */
    public static synchronized OttBackend backend() throws IOException {
        if (backend == null) {
            backend = OttBackend.start(0);
            System.setProperty("ott.base.url", backend.baseUrl());
        }
        return backend;
    }

    /** Inits the SDK against the stand-in and returns it. */
    static OttSDK initSdk() throws Exception {
        // Called first so that the base-URL property is set before init reads any configuration.
        backend();
        Result<String> result = new Result<>();
        // Clears the static instance before every init, so each test inits from no instance.
        OttSDK.sInstance = null;
        // "25" is the version string that InitAndConfigurationTest later finds in the client info.
        OttSDK.init(RuntimeEnvironment.getApplication(), Device.MOBILE, "25", "release",
                new OttSDK.OttSDKCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        result.onSuccess(response);
                    }

                    @Override
                    public void onProgressChanged(double progress) {
                    }

                    @Override
                    public void onFailure(Error error) {
                        result.onFailure(error);
                    }
                });
        result.await();
        // Init counts as failed even on success if the callback did not run on the main looper.
        if (result.error != null || !result.onMainThread) {
            fail("init failed: " + result.error);
        }
        return OttSDK.getInstance();
    }

    /** Sends a request with a Result as its callback and waits for the answer. */
    static <T> Result<T> call(java.util.function.Consumer<Result<T>> request) throws InterruptedException {
        Result<T> result = new Result<>();
        // The lambda must hand result to the SDK as its callback; if it is never called, await
        // fails after 15 seconds.
        request.accept(result);
        return result.await();
    }

    /** Asks for the stream of the page at path. */
    static Result<StreamResponse> stream(MediaCatalogManager media, String path) throws InterruptedException {
        return call(cb -> media.getStreamContent(path, path, "exo", "", false, false, null, null, cb));
    }

    /** What a callback received: a value, or an error. It serves as any of the SDK's callbacks. */
    static final class Result<T> implements AppManager.AppManagerCallback<T>, UserManager.UserCallback<T>,
            MediaCatalogManager.MediaCatalogCallback<T>, PaymentManager.PaymentCallback<T> {
        /**
         * These fields are volatile because the callback writes them and the await loop reads
         * them, possibly on different threads.
         */
        volatile boolean done;
        volatile T value;
        volatile Error error;
        volatile boolean onMainThread;

        @Override
        public void onSuccess(T v) {
            value = v;
            finish();
        }

        @Override
        public void onFailure(Error e) {
            error = e;
            finish();
        }

        private void finish() {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            // done is written last, so a reader that sees done also sees value, error and
            // onMainThread.
            done = true;
        }

        /**
         * The deadline is 15,000 ms. Each pass runs whatever is posted to the main looper, where
         * the SDK answers, then sleeps 5 ms. fail throws, which ends the loop.
         */
        Result<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (!done) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("no callback");
                }
                Thread.sleep(5);
            }
            return this;
        }
    }
}
