/*
 * Receives a download file address, or "" when none was found.
 */
package com.garleren.healthwirefm.data;

public interface DownloadAsyncResponse {
    void processFinished(String source);
}
