package com.evberen.ottsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.model.Error;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import ottbackend.OttBackend;

/**
 * Starts the backend stand-in once and points the SDK's platform host at it; waits for SDK
 * callbacks by running the main looper, where the SDK answers.
 */
final class SdkTestSupport {
    private static OttBackend backend;

    private SdkTestSupport() {
    }

    static synchronized OttBackend backend() throws IOException {
        if (backend == null) {
            backend = OttBackend.start(0);
            System.setProperty("ott.base.url", backend.baseUrl());
        }
        return backend;
    }

    /** Inits the SDK against the stand-in and returns it. */
    static OttSDK initSdk() throws Exception {
        backend();
        Result<String> result = new Result<>();
        OttSDK.sInstance = null;
        OttSDK.init(RuntimeEnvironment.getApplication(), Device.MOBILE, "25", "release",
                new OttSDK.OttSDKCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        result.success(response);
                    }

                    @Override
                    public void onProgressChanged(double progress) {
                    }

                    @Override
                    public void onFailure(Error error) {
                        result.failure(error);
                    }
                });
        result.await();
        if (result.error != null || !result.onMainThread) {
            fail("init failed: " + result.error);
        }
        return OttSDK.getInstance();
    }

    /** What a callback received: a value, or an error. */
    static final class Result<T> {
        volatile boolean done;
        volatile T value;
        volatile Error error;
        volatile boolean onMainThread;

        void success(T v) {
            value = v;
            finish();
        }

        void failure(Error e) {
            error = e;
            finish();
        }

        private void finish() {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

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
