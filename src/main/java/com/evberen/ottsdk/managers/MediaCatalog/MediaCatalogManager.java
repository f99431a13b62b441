/*
 * Wraps CatalogService calls for pages, streams, the guide, search and bottom sheets. Most methods
 * build a call and pass it to send along with the model type to parse into. send enqueues the call
 * through ResponseHandler and reports either the Gson-parsed result or the handler's Error.
 * Catalogue calls use the API client, EPG calls the guide client and search calls the search
 * client, each created from the RestAdapter on every call. getBottomTemplateInfo and
 * sendKlikkCPStreamEvents handle their answers themselves, and getImageAbsolutePath reads the
 * stored init data instead of making a request.
 */
package com.evberen.ottsdk.managers.MediaCatalog;

import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.BottomForm;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.rest.network.CatalogService;
import com.evberen.ottsdk.rest.network.ResponseHandler;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The catalogue: pages, their sections, streams, next videos, deep links, search suggestions and
 * results, the TV guide, bottom sheet templates, recordings and downloads.
 */
public class MediaCatalogManager {
    /**
     * The media type of every JSON body this manager sends.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final RestAdapter restAdapter;
    private final PreferenceManager preferenceManager;
    private final Gson gson = new Gson();

    public interface MediaCatalogCallback<T> {
        void onSuccess(T response);

        void onFailure(Error error);
    }

    public MediaCatalogManager(RestAdapter restAdapter, PreferenceManager preferenceManager) {
        this.restAdapter = restAdapter;
        this.preferenceManager = preferenceManager;
    }

    private CatalogService api() {
        return restAdapter.getApiClient().create(CatalogService.class);
    }

    /**
     * type must match T. Because the cast is unchecked, a wrong TypeToken shows up as a
     * ClassCastException where the caller uses the result, not here.
     */
    private <T> void send(Call<ResponseBody> call, final Type type, final MediaCatalogCallback<T> callback) {
        ResponseHandler.enqueue(call, new ResponseHandler() {
            @Override
            protected void onResult(JsonElement response) {
                // Gson maps the JSON onto type, skips members the model lacks and leaves absent
                // ones at their defaults.
                T result = gson.fromJson(response, type);
                callback.onSuccess(result);
            }

            @Override
            protected void onError(Error error) {
                callback.onFailure(error);
            }
        });
    }

    public void getPageContent(String path, MediaCatalogCallback<ContentPage> callback) {
        send(api().getPageContent(path), ContentPage.class, callback);
    }

    /**
     * The data of the page's sections named in sectionCodes (comma separated), count cards each
     * after the card at lastIndex (-1 for the first ones).
     */
    public void getPageSectionContent(String path, String sectionCodes, int lastIndex, int count, String filter,
                                      String filters, MediaCatalogCallback<List<Section.SectionData>> callback) {
        // The TypeToken keeps the element type, which a class literal cannot carry, and the answer
        // must be a JSON array.
        send(api().getSectionData(path, sectionCodes, lastIndex, count, filter, filters),
                new TypeToken<List<Section.SectionData>>() { }.getType(), callback);
    }

    public void getStreamContent(String path, String code, String playerType, String audioLanguage, boolean isPreview,
                                 boolean isCasting, String pin, String params, MediaCatalogCallback<StreamResponse> callback) {
        // The body is built by hand. org.json drops a key whose value is null, so a null
        // audioLanguage, pin or params leaves that key out.
        JSONObject body = new JSONObject();
        try {
            body.put("path", path).put("code", code).put("player_type", playerType).put("audio_language", audioLanguage)
                    .put("preview", isPreview).put("casting", isCasting).put("pin", pin).put("params", params);
        } catch (JSONException e) {
            // Rethrown unchecked so the method needs no throws clause; it is thrown before any
            // request is made.
            throw new IllegalArgumentException(e);
        }
        send(api().getStream(RequestBody.create(body.toString(), JSON)), StreamResponse.class, callback);
    }

    public void getStreamContentEnc(String path, String code, String playerType, String audioLanguage, boolean isPreview,
                                    boolean isCasting, String pin, MediaCatalogCallback<StreamResponse> callback) {
        // Same request as getStreamContent with params set to null, so the body has no params key.
        getStreamContent(path, code, playerType, audioLanguage, isPreview, isCasting, pin, null, callback);
    }

    /** The count videos after the one with this id. */
    public void getNextVideo(String id, int count, String type, MediaCatalogCallback<Section.SectionData> callback) {
        send(api().getNextVideo(id, count, type), Section.SectionData.class, callback);
    }

    /** The count programmes after the one with this id on its channel. */
    public void getNextEPGVideo(String id, int count, int offset, MediaCatalogCallback<Section.SectionData> callback) {
        // Same endpoint as getNextVideo, with the type fixed to "epg".
        send(api().getNextVideo(id, count, "epg"), Section.SectionData.class, callback);
    }

    /**
     * Guide calls use the same CatalogService interface but go through the adapter's guide client.
     */
    private CatalogService guide() {
        return restAdapter.getGuideClient().create(CatalogService.class);
    }

    /** The guide's channels (a page of them, narrowed by filters such as "langCode:en;") and day tabs. */
    public void getEPGChannels(int page, String filters, String params, MediaCatalogCallback<EPGUserChannels> callback) {
        send(guide().getEPGChannels(page, filters, params), EPGUserChannels.class, callback);
    }

    /** The programmes of the channels (comma separated ids) between the two times (epoch ms). */
    public void getEPGPrograms(String channelIds, String startTime, String endTime, String params,
                               MediaCatalogCallback<EPGProgramsData> callback) {
        send(guide().getEPGPrograms(channelIds, startTime, endTime, params), EPGProgramsData.class, callback);
    }

    /** The user's programmes (those set to record) of the channels between the two times. */
    public void getUserEPGData(String channelIds, String startTime, String endTime, String params,
                               MediaCatalogCallback<UserPrograms> callback) {
        send(guide().getUserEPGData(channelIds, startTime, endTime, params), UserPrograms.class, callback);
    }

    public void getAllBottomTemplates(MediaCatalogCallback<List<BottomTemplate>> callback) {
        send(api().getAllBottomTemplates(), new TypeToken<List<BottomTemplate>>() { }.getType(), callback);
    }

    /** What the template (by code) shows for the page at path; the response is kept as JSON too. */
    public void getBottomTemplateInfo(String code, String path, final MediaCatalogCallback<BottomTemplateInfo> callback) {
        // Not routed through send because the parsed model also needs the data member as an
        // org.json object.
        ResponseHandler.enqueue(api().getBottomTemplateInfo(code, path), new ResponseHandler() {
            @Override
            protected void onResult(JsonElement response) {
                BottomTemplateInfo info = gson.fromJson(response, BottomTemplateInfo.class);
                try {
                    // When data is absent, the model gets an empty object. When data is JSON null,
                    // its text is null, which org.json rejects, so that case ends in the failure
                    // path below.
                    JsonElement data = response.getAsJsonObject().get("data");
                    info.setTemplateResponseJson(new JSONObject(data == null ? "{}" : data.toString()));
                } catch (JSONException e) {
                    // Calls this handler's own onError so the failure reaches the caller the same
                    // way a network error does, and the return keeps onSuccess from running as
                    // well.
                    onError(new Error(NETWORK_ERROR, e.getMessage()));
                    return;
                }
                callback.onSuccess(info);
            }

            @Override
            protected void onError(Error error) {
                callback.onFailure(error);
            }
        });
    }

    public void getFormData(String code, String path, MediaCatalogCallback<BottomForm> callback) {
        send(api().getFormData(code, path), BottomForm.class, callback);
    }

    public void getDeeplinkInfo(String url, MediaCatalogCallback<DeeplinkInfo> callback) {
        send(api().getDeeplinkInfo(url), DeeplinkInfo.class, callback);
    }

    public void getSearchSuggestions(String query, boolean isVoiceSearch, MediaCatalogCallback<List<String>> callback) {
        // Search goes through the search client, and the answer must be a JSON array of strings.
        send(restAdapter.getSearchClient().create(CatalogService.class).getSearchSuggestions(query, isVoiceSearch),
                new TypeToken<List<String>>() { }.getType(), callback);
    }

    /** The cards found for the query, count of them after the card at lastIndex (-1 for the first ones). */
    public void getSearchResults(String query, int lastIndex, int count, MediaCatalogCallback<Section.SectionData> callback) {
        send(restAdapter.getSearchClient().create(CatalogService.class).getSearchResults(query, lastIndex, count),
                Section.SectionData.class, callback);
    }

    /** The server's time, in milliseconds since the epoch, as text. */
    public void getCurrenEpochTime(MediaCatalogCallback<String> callback) {
        // Parsed as String, so a JSON number or string is handed back as text.
        send(api().getCurrentEpochTime(), String.class, callback);
    }

    public void updateOfflineDownload(String params, MediaCatalogCallback<String> callback) {
        // params must already be JSON text. It is sent unchanged, and the answer is read back as a
        // string.
        send(api().updateOfflineDownload(RequestBody.create(params, JSON)), String.class, callback);
    }

    public void updateRecording(String payload, MediaCatalogCallback<String> callback) {
        // Same pattern as updateOfflineDownload, with the recording payload as the body.
        send(api().updateRecording(RequestBody.create(payload, JSON)), String.class, callback);
    }

    /** Calls a content partner's stream-event URL; its JSON answer is handed back as it is. */
    public void sendKlikkCPStreamEvents(String url, final MediaCatalogCallback<JsonObject> callback) {
        // Uses a raw Retrofit callback instead of ResponseHandler.enqueue, so the status and body
        // are checked here. Every outcome is still handed back through ResponseHandler.post.
        api().get(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any status outside 2xx fails with that status as the error code, and the body is
                // not read.
                if (!response.isSuccessful()) {
                    ResponseHandler.post(() -> callback.onFailure(new Error(response.code(), "Unexpected answer")));
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    // A null body is read as {} and so gives an empty JsonObject. A body that is
                    // not a JSON object makes getAsJsonObject throw, and the catch below reports
                    // it.
                    JsonObject json = JsonParser.parseString(body == null ? "{}" : body.string()).getAsJsonObject();
                    ResponseHandler.post(() -> callback.onSuccess(json));
                } catch (IOException | RuntimeException e) {
                    ResponseHandler.post(() -> callback.onFailure(new Error(response.code(), "Unexpected answer")));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures carry NETWORK_ERROR and the throwable's message.
                ResponseHandler.post(() -> callback.onFailure(new Error(ResponseHandler.NETWORK_ERROR, t.getMessage())));
            }
        });
    }

    /** An image path from the server as a URL: relative paths are taken from the API host. */
    public String getImageAbsolutePath(String path) {
        // Null, and absolute http or https URLs, come back unchanged; anything else is joined to
        // the stored API base.
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        AppInitialData data = preferenceManager.getAppInitialData();
        // With no init data or API base stored, the base is empty and the path comes back with its
        // leading slash removed.
        String base = data == null || data.getApi() == null ? "" : data.getApi();
        // One leading slash is dropped before joining. For a base B ending in "/" and the path
        // "/img/a.png", the result is B followed by "img/a.png".
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Cancels through the RestAdapter, which this manager shares with the other managers OttSDK
     * builds.
     */
    public void cancelAll() {
        restAdapter.cancelAll();
    }
}
