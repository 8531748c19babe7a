/*
 * Sends sign-up data to the server as form fields through AppQueue.post. saveSubscriber posts the
 * subscriber with the purchase token and signed data, and sendWelcome posts the name and address.
 * Each reports success only through its callback; on a request error the callback is not called
 * and the error is only logged.
 */
package com.garleren.healthwirefm.data;

import android.util.Log;

import com.garleren.healthwirefm.model.Subscriber;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves new subscribers on the server and has it send them the welcome mail.
 */
public class AuthHandler {

    private static final String TAG = "AuthHandler";

    /** Hands the server's reply, {"id": "..."}, to the callback; a failed save is only logged. */
    public void saveSubscriber(Subscriber subscriber, String token, String signedData, final DatabaseAdditionResponse callback) {
        Map<String, String> params = new HashMap<>();
        params.put("first_name", subscriber.firstName);
        params.put("last_name", subscriber.lastName);
        params.put("email", subscriber.email);
        params.put("plan", subscriber.plan);
        params.put("password", subscriber.password);
        params.put("token", token);
        params.put("signed_data", signedData);
        AppQueue.post("/subscribers", params, response -> {
            try {
                callback.processFinished(new JSONObject(response));
            } catch (JSONException e) {
                // A reply that is not a JSON object is logged and the callback never runs, so a
                // caller waiting on it keeps waiting.
                Log.e(TAG, "saveSubscriber: " + e);
            }
        }, error -> Log.e(TAG, "saveSubscriber: " + error));
    }

    public void sendWelcome(String firstName, String email, final WelcomeEmailResponse callback) {
        Map<String, String> params = new HashMap<>();
        params.put("first_name", firstName);
        params.put("email", email);
        // The reply body is ignored; any successful answer counts as sent.
        AppQueue.post("/welcome", params, response -> callback.processFinished(),
                error -> Log.e(TAG, "sendWelcome: " + error));
    }
}
