/*
 * Receives results; favorites arrive as three lists of Favorite, by type.
 */
package com.garleren.healthwirefm.data;

import java.util.ArrayList;

public interface SearchListAsyncResponse {
    void processFinished(ArrayList<Object> results);
}
