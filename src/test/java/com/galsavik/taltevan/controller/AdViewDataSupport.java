/*
 * Implements AdViewData for controller tests through a dynamic proxy over one shared map. Setters
 * called by the code under test become visible in values, and keys the test puts into values are
 * returned by the matching getters. Failures the controller reports reach errors through the
 * listener stored under "AdListener". controller() clears errors and removes "AdState" after
 * building its controllers, so a test must put AdState and similar values after calling it.
 */
package com.galsavik.taltevan.controller;

import android.content.Context;

import com.galsavik.taltevan.adinterfaces.JioAdError;
import com.galsavik.taltevan.adinterfaces.JioAdListener;
import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.adinterfaces.TalteVanMetadata;
import com.galsavik.taltevan.cdnlogging.CdnLogger;
import com.galsavik.taltevan.common.AdViewData;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad view's data for tests, as a publisher's view would hold it: its getters read the values
 * given (or set through its setters), others answer null, false or 0; its listener keeps the
 * errors it hears.
 */
public final class AdViewDataSupport {
    /**
     * Keys are accessor names without their prefix: getAdState, setAdState and isAdState all share
     * "AdState".
     */
    public final Map<String, Object> values = new HashMap<>();
    public final List<JioAdError> errors = new ArrayList<>();
    public final AdViewData view;

    public AdViewDataSupport(Context context, String adSpot, JioAdView.AD_TYPE type, Map<String, String> metadata) {
        values.put("Context", context);
        values.put("LogTag", adSpot);
        // The proxy matches names exactly, so both getter spellings, AdSpotId and AdspotId, get
        // their own key.
        values.put("AdSpotId", adSpot);
        values.put("AdspotId", adSpot);
        values.put("AdType", type);
        values.put("AdsMetadata", new TalteVanMetadata(metadata));
        // Both timeouts are 5 and are returned as Integer to an int getter.
        values.put("RequestTimeout", 5);
        values.put("MediaTimeout", 5);
        values.put("AdListener", new JioAdListener() {
            @Override public void onAdReceived(JioAdView adView) { }
            @Override public void onAdPrepared(JioAdView adView) { }
            @Override public void onAdRender(JioAdView adView) { }
            @Override public void onAdFailedToLoad(JioAdView adView, JioAdError error) { errors.add(error); }
        });
        // Only the AdViewData interface is proxied; every call on it runs the handler below.
        view = (AdViewData) Proxy.newProxyInstance(AdViewData.class.getClassLoader(), new Class<?>[]{AdViewData.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Only a one-argument set method stores its value. A set call with any other
                    // argument count falls through to the lookup below.
                    if (name.startsWith("set") && args != null && args.length == 1) {
                        values.put(name.substring(3), args[0]);
                        return null;
                    }
                    // For example, isPaused reads "Paused", getAdState reads "AdState", and
                    // toString reads "toString".
                    String key = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : name;
                    Object value = values.get(key);
                    // A value stored as null counts as absent and falls through to the defaults.
                    if (value != null) return value;
                    Class<?> returnType = method.getReturnType();
                    // boolean, int and long get a false or zero value, because a null returned for
                    // a primitive return type makes the proxy throw.
                    if (returnType == boolean.class) return false;
                    if (returnType == int.class) return 0;
                    if (returnType == long.class) return 0L;
                    // toString is checked only after the map, so a value stored under "toString"
                    // would take precedence.
                    if (name.equals("toString")) return "AdViewData(" + adSpot + ")";
                    return null;
                });
    }

    /**
     * A controller of the view whose callback handler is an AdViewAdapter, as the controller's
     * error paths expect.
     */
    public AdRequestController controller() {
        // Ignores every failure; it only lets the first controller be built.
        AdCallbackHandler none = new AdCallbackHandler() {
            @Override public void onAdFailed(JioAdError error, boolean allowFallback, CdnLogger severity, String method,
                                             String className, String reason, Object extra) { }
            @Override public void onVideoAdFailedToLoad(JioAdError error, boolean allowFallback, CdnLogger severity,
                                                        String method, String className, String reason, Object extra) { }
        };
        // The first controller only feeds the AdViewAdapter; the returned controller is the second
        // one.
        AdRequestController first = new AdRequestController(view, none, "1", "0");
        AdRequestController controller = new AdRequestController(view,
                new com.galsavik.taltevan.adinterfaces.AdViewAdapter(first, false, (Context) values.get("Context")), "1", "0");
        // Whatever the two constructors left in errors or in AdState is dropped, so each test
        // starts with no errors and a null AdState.
        errors.clear();
        values.remove("AdState");
        return controller;
    }
}
