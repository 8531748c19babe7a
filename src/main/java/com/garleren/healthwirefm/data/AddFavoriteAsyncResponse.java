/*
 * Receives a new favorite's id, or "" when adding it failed.
 */
package com.garleren.healthwirefm.data;

public interface AddFavoriteAsyncResponse {
    void processFinished(String id);
}
