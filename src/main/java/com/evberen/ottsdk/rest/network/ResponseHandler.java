/*
 * Every Retrofit answer goes through one path: the body text is read and parsed on Retrofit's
 * callback thread, then a single hook is posted to the main looper. The Handler and Gson are
 * static and shared by all instances, and subclasses only implement the two hooks.
 */
package com.evberen.ottsdk.rest.network;

import android.os.Handler;
import android.os.Looper;

import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.utils.OttLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the server's answer: {"status": true, "response": ...} on success, or
 * {"status": false, "error": {"code", "message", "details"}} on failure. A network failure becomes
 * an Error with code -1. The result is handed over on the main thread.
 */
public abstract class ResponseHandler implements Callback<ResponseBody> {
    /**
     * HTTP codes are always positive, so -1 marks a transport or body-read failure apart from any
     * server answer.
     */
    public static final int NETWORK_ERROR = -1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    /** Runs on the main thread with the "response" part of a successful answer. */
    protected abstract void onResult(JsonElement response);

    /** Runs on the main thread with the server's or the network's error. */
    protected abstract void onError(Error error);

    /** Runs the task on the main thread. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /**
     * A Retrofit Call can be enqueued only once; clone it to retry.
     */
    public static void enqueue(Call<ResponseBody> call, ResponseHandler handler) {
        call.enqueue(handler);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String text = null;
        try {
            // Non-2xx answers are read from errorBody, so a server's error envelope still reaches
            // onError.
            ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
            text = body == null ? null : body.string();
        } catch (IOException e) {
            deliverError(new Error(NETWORK_ERROR, e.getMessage()));
            return;
        }
        JsonObject json;
        try {
            // An empty or non-JSON body, or a top-level array, throws here and ends in the first
            // branch below; for example an HTML page with code 502 gives Error(502, ...).
            json = text == null ? null : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            json = null;
        }
        if (json == null) {
            deliverError(new Error(response.code(), "Unexpected response from the server"));
        } else if (json.has("status") && json.get("status").getAsBoolean()) {
            // A missing "response" key passes null, and "response": null passes JsonNull.
            final JsonElement result = json.get("response");
            MAIN.post(() -> onResult(result));
        } else if (json.has("error") && json.get("error").isJsonObject()) {
            deliverError(GSON.fromJson(json.get("error"), Error.class));
        } else {
            deliverError(new Error(response.code(), "Request failed"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        OttLog.error("ResponseHandler", "request failed: " + t);
        // A throwable with no message falls back to toString, which shows its class name.
        deliverError(new Error(NETWORK_ERROR, t.getMessage() != null ? t.getMessage() : t.toString()));
    }

    private void deliverError(final Error error) {
        MAIN.post(() -> onError(error));
    }
}
