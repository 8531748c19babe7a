/*
 * Receives one label-to-file map per playlist item; empty if the feed failed.
 */
package com.garleren.healthwirefm.data;

import java.util.ArrayList;
import java.util.Map;

public interface VideoAsyncResponse {
    void processFinished(ArrayList<Map<String, String>> playlistSources);
}
