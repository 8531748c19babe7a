package com.garleren.healthwirefm.data;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads video feeds: {"playlist":[{"sources":[{"file","label","type","height"}]}]}.
 */
public class VideoHandler {

    private static final String TAG = "VideoHandler";

    /**
     * One map per playlist item, pairing each source's label with its file; the returned list is
     * the one handed to the callback once it is filled (left empty when the feed fails).
     */
    public ArrayList<Map<String, String>> getVideoData(String url, final VideoAsyncResponse callback) {
        final ArrayList<Map<String, String>> playlistSources = new ArrayList<>();
        AppQueue.get().add(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                JSONArray playlist = response.getJSONArray("playlist");
                for (int i = 0; i < playlist.length(); i++) {
                    JSONArray sources = playlist.getJSONObject(i).getJSONArray("sources");
                    // HashMap keeps no source order, and a repeated label keeps only the last
                    // file.
                    Map<String, String> item = new HashMap<>();
                    for (int j = 0; j < sources.length(); j++) {
                        item.put(sources.getJSONObject(j).getString("label"), sources.getJSONObject(j).getString("file"));
                    }
                    playlistSources.add(item);
                }
            } catch (JSONException e) {
                // Items read before the error stay in the list handed over.
                Log.e(TAG, "getVideoData: " + e);
            }
            callback.processFinished(playlistSources);
        }, error -> callback.processFinished(playlistSources)));
        return playlistSources;
    }

    /**
     * Finds the mp4 source of the first playlist item with the greatest height and hands its file
     * to the callback, or "" when there is none; the source arrives only through the callback.
     */
    public String getDownloadSource(String url, final DownloadAsyncResponse callback) {
        AppQueue.get().add(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            String source = "";
            int height = -1;
            try {
                // Only the first playlist item is searched.
                JSONArray sources = response.getJSONArray("playlist").getJSONObject(0).getJSONArray("sources");
                for (int i = 0; i < sources.length(); i++) {
                    JSONObject candidate = sources.getJSONObject(i);
                    // Strict > keeps the first of equal heights: 720, 1080, 1080 picks the first
                    // 1080. A missing height reads as 0, which still beats the starting -1, so any
                    // mp4 qualifies.
                    if (candidate.optString("type").equals("video/mp4") && candidate.optInt("height") > height) {
                        height = candidate.optInt("height");
                        source = candidate.getString("file");
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "getDownloadSource: " + e);
            }
            // "" remains when no mp4 source exists or the feed is malformed.
            callback.processFinished(source);
        }, error -> callback.processFinished("")));
        return null;
    }
}
