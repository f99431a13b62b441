/*
 * Receives each step and outcome of an in-app update. Progress arrives as two calls per download
 * update, the bytes so far and then the total.
 */
package com.evberen.ott.appupdate;

/**
 * Told how an in-app update goes: its download, its end, or why there is none.
 */
public interface InAppUpdateListener {
    void bytesDownloaded(Long bytesDownloaded);

    void totalBytesToDownload(Long totalBytes);

    void pending();

    void canceled();

    void failed();

    void downloaded();

    void message(String message);

    void notAvailable();
}
