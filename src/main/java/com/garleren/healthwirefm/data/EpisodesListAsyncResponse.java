/*
 * Receives a show's episodes; empty when the request failed.
 */
package com.garleren.healthwirefm.data;

import com.garleren.healthwirefm.model.Episode;

import java.util.ArrayList;

/**
 * Receives the episode list, filled in server order, once the request ends.
 */
public interface EpisodesListAsyncResponse {
    void processFinished(ArrayList<Episode> episodes);
}
