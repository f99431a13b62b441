// Stands in for ExoPlayer's Cronet extension (not served): its data source factory hands the requests
// on to ExoPlayer's own HTTP data source, with the user agent the app sets.
package com.google.android.exoplayer2.ext.cronet;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import org.chromium.net.CronetEngine;

import java.util.Map;
import java.util.concurrent.Executor;

public final class CronetDataSource {

    private CronetDataSource() {
    }

    public static final class Factory implements HttpDataSource.Factory {
        private final DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();

        /**
         * The engine and executor are ignored here, while the extension's factory sends every
         * request through the given Cronet engine.
         */
        public Factory(CronetEngine cronetEngine, Executor executor) {
        }

        public Factory setUserAgent(String userAgent) {
            httpFactory.setUserAgent(userAgent);
            return this;
        }

        @Override
        public HttpDataSource createDataSource() {
            return httpFactory.createDataSource();
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            httpFactory.setDefaultRequestProperties(defaultRequestProperties);
            return this;
        }
    }
}
