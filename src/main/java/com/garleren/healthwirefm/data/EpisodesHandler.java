/*
 * Turns the server's JSON array for one show into Episode objects. getEpisodes returns its list at
 * once, still empty, then fills that same list when Volley delivers the response on the main
 * thread and passes it to the callback. Callers should read the callback's list rather than expect
 * the returned one to be filled.
 */
package com.garleren.healthwirefm.data;

import android.net.Uri;

import com.android.volley.toolbox.JsonArrayRequest;
import com.garleren.healthwirefm.model.Episode;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a show's episodes from the server; each episode's fields are named as Episode's
 * constructor names them.
 */
public class EpisodesHandler {

    /**
     * Fills the returned list in the server's order and hands it to the callback; a failed request
     * leaves it empty.
     */
    public ArrayList<Episode> getEpisodes(String showId, final EpisodesListAsyncResponse callback) {
        final ArrayList<Episode> episodes = new ArrayList<>();
        // Uri.encode escapes the id, so a value like "a&b" stays one query parameter.
        String url = AppQueue.API + "/episodes?show_id=" + Uri.encode(showId);
        AppQueue.get().add(new JsonArrayRequest(url, response -> {
            for (int i = 0; i < response.length(); i++) {
                JSONObject e = response.optJSONObject(i);
                // optString yields "" for any missing key, so absent fields become empty strings,
                // not nulls.
                episodes.add(new Episode(e.optString("id"), e.optString("name"), e.optString("showId"), e.optString("showName"),
                                e.optString("showPath"), e.optString("showDescription"), e.optString("music"), e.optString("studio"),
                                e.optString("showLocation"), e.optString("showHost"), e.optString("description"), e.optString("longdescription"),
                                e.optString("duration"), e.optString("year"), e.optString("image"), e.optString("talk_title"),
                                e.optString("cc"), e.optString("location"), e.optString("featured"), e.optString("status"),
                                e.optString("url"), e.optString("guest"), e.optString("aboutGuest"), e.optString("guest2"),
                                e.optString("aboutGuest2"), e.optString("videoKey"), e.optString("trailerKey"), e.optString("audioKey"),
                                e.optString("downloadKey"), e.optString("company"), e.optString("position"), e.optString("episode_number"),
                                e.optString("season_number"), e.optString("free"), e.optString("favoriteId"), e.optString("d_dip_pref")));
            }
            // Called once, after every item has been added.
            callback.processFinished(episodes);
        }, error -> callback.processFinished(episodes)));
        // Returned before the request completes.
        return episodes;
    }
}
