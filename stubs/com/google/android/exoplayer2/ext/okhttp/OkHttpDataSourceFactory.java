// Stands in for ExoPlayer's OkHttp extension (not served): an HTTP data source factory whose sources
// fetch through the given OkHttp client (and so its cookie jar), with the user agent and the
// transfer listener (a bandwidth meter) the app gives.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.HttpUtil;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {
    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener listener;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        OkHttpDataSource dataSource = new OkHttpDataSource(defaultRequestProperties);
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }

    private final class OkHttpDataSource extends BaseDataSource implements HttpDataSource {
        private final RequestProperties defaultRequestProperties;
        private final RequestProperties requestProperties = new RequestProperties();
        private DataSpec dataSpec;
        private Response response;
        private InputStream stream;
        private long bytesLeft;

        OkHttpDataSource(RequestProperties defaultRequestProperties) {
            super(/* isNetwork= */ true);
            this.defaultRequestProperties = defaultRequestProperties;
        }

        @Override
        public long open(DataSpec dataSpec) throws HttpDataSourceException {
            this.dataSpec = dataSpec;
            transferInitializing(dataSpec);
            Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
            for (Map<String, String> headers : List.of(defaultRequestProperties.getSnapshot(),
                    requestProperties.getSnapshot(), dataSpec.httpRequestHeaders)) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    request.header(header.getKey(), header.getValue());
                }
            }
            String range = HttpUtil.buildRangeRequestHeader(dataSpec.position, dataSpec.length);
            if (range != null) {
                request.header("Range", range);
            }
            // No Accept-Encoding header is set, so OkHttp may ask for gzip and unzip the body
            // itself; ExoPlayer's OkHttp source sends identity unless the data spec allows gzip.
            if (userAgent != null) {
                request.header("User-Agent", userAgent);
            }
            RequestBody body = dataSpec.httpBody != null ? RequestBody.create(dataSpec.httpBody) : null;
            request.method(dataSpec.getHttpMethodString(), body);
            int code;
            String message;
            Map<String, List<String>> headers;
            byte[] errorBody;
            try {
                response = callFactory.newCall(request.build()).execute();
                code = response.code();
                if (response.isSuccessful()) {
                    stream = response.body().byteStream();
                    // a server that ignores the range answers 200 from the start: skip to the position
                    long skip = code == 200 ? dataSpec.position : 0;
                    while (skip > 0) {
                        long skipped = stream.skip(skip);
                        if (skipped <= 0) {
                            throw new IOException("unexpected end of stream");
                        }
                        skip -= skipped;
                    }
                    long contentLength = response.body().contentLength();
                    bytesLeft = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
                            : contentLength != -1 ? contentLength - (code == 200 ? dataSpec.position : 0)
                            : C.LENGTH_UNSET;
                    transferStarted(dataSpec);
                    return bytesLeft;
                }
                message = response.message();
                headers = response.headers().toMultimap();
                errorBody = response.body() != null ? response.body().bytes() : new byte[0];
            } catch (IOException e) {
                closeResponse();
                throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }
            closeResponse();
            // Every failing code throws here, 416 included; ExoPlayer's OkHttp source treats a 416
            // at a position equal to the document's size as an empty read.
            throw new InvalidResponseCodeException(code, message, null, headers, dataSpec, errorBody);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
            if (length == 0) {
                return 0;
            }
            if (bytesLeft == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            int toRead = bytesLeft == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesLeft);
            try {
                int read = stream.read(buffer, offset, toRead);
                if (read == -1) {
                    return C.RESULT_END_OF_INPUT;
                }
                if (bytesLeft != C.LENGTH_UNSET) {
                    bytesLeft -= read;
                }
                bytesTransferred(read);
                return read;
            } catch (IOException e) {
                throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_READ);
            }
        }

        @Override
        public Uri getUri() {
            return response == null ? null : Uri.parse(response.request().url().toString());
        }

        @Override
        public void close() {
            if (response != null) {
                closeResponse();
                transferEnded();
            }
        }

        private void closeResponse() {
            if (response != null) {
                response.close();
            }
            response = null;
            stream = null;
        }

        @Override
        public void setRequestProperty(String name, String value) {
            requestProperties.set(name, value);
        }

        @Override
        public void clearRequestProperty(String name) {
            requestProperties.remove(name);
        }

        @Override
        public void clearAllRequestProperties() {
            requestProperties.clear();
        }

        @Override
        public int getResponseCode() {
            return response == null ? -1 : response.code();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return response == null ? Map.of() : response.headers().toMultimap();
        }
    }
}
