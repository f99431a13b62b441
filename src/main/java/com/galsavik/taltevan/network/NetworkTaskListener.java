/*
 * The result interface shared by the SDK's network code. The error Object carries either the
 * response's raw bytes or a message text, as RequestManager.deliverError passes them.
 */
package com.galsavik.taltevan.network;

import java.util.Map;

/**
 * Result of one ad SDK request: the response text and headers, or the HTTP status (0 without a
 * response) with the body or error message.
 */
public interface NetworkTaskListener {
    void onSuccess(String responseText, Map headerFields);

    void onError(int error, Object exception, Map headerFields);
}
