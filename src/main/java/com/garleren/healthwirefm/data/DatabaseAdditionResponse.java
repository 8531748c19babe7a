/*
 * Receives the server's parsed reply to saving a subscriber.
 */
package com.garleren.healthwirefm.data;

import org.json.JSONObject;

public interface DatabaseAdditionResponse {
    void processFinished(JSONObject result);
}
