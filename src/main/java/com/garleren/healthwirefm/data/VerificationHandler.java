package com.garleren.healthwirefm.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Has the server check a Play purchase's signed data against its signature.
 */
public class VerificationHandler {

    private static final String TAG = "VerificationHandler";

    /** Hands the server's verdict to the callback; any failure counts as not verified. */
    public void verify(String signedData, String signature, final VerificationAsyncResponse callback) {
        Map<String, String> params = new HashMap<>();
        params.put("signed_data", signedData);
        params.put("signature", signature);
        AppQueue.post("/verify", params, response -> {
            boolean verified = false;
            try {
                // getBoolean throws for a missing key or a non-boolean value, which leaves
                // verified false.
                verified = new JSONObject(response).getBoolean("verified");
            } catch (JSONException e) {
                Log.e(TAG, "verify: " + e);
            }
            // Every path calls the callback exactly once.
            callback.processFinished(verified);
        }, error -> callback.processFinished(false));
    }
}
