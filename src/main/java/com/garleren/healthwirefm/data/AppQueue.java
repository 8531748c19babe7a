package com.garleren.healthwirefm.data;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * The one request queue every handler sends through. When the system property
 * "healthwirefm.server" is set (for example "http://127.0.0.1:8080"), each request goes to that
 * server with its path and query kept; unset, addresses stay as written.
 */
public class AppQueue {

    static final String API = "https://app-site.example/api";

    private static RequestQueue queue;

    public static synchronized RequestQueue get() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(url -> {
                // Read on every request, so setting or clearing the property takes effect without
                // rebuilding the queue.
                String server = System.getProperty("healthwirefm.server");
                // Only scheme and host change: API + "/verify" keeps "/api/verify" after the
                // server's address.
                return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
            })));
            // A queue dispatches nothing until it is started.
            queue.start();
        }
        return queue;
    }

    /** Posts the form fields to the app's API path and hands the reply's text to the listener. */
    static void post(String path, final Map<String, String> params, Response.Listener<String> listener,
                     Response.ErrorListener errorListener) {
        get().add(new StringRequest(Request.Method.POST, API + path, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these form-encoded as the POST body.
                return params;
            }
        });
    }
}
