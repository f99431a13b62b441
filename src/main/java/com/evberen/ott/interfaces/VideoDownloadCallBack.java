/*
 * One method reports every stage; the two booleans together tell which stage it is.
 */
package com.evberen.ott.interfaces;

/**
 * A download asked for on the details page has started, ended or failed. status is true once the
 * download is complete; downloadStarted is true while it runs; tempPath is the content's path.
 */
public interface VideoDownloadCallBack {
    void onDownloadedCompleted(boolean status, boolean downloadStarted, String tempPath);
}
