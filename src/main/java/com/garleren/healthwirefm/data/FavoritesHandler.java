package com.garleren.healthwirefm.data;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.garleren.healthwirefm.model.Favorite;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads, adds and removes the user's favorites on the server.
 */
public class FavoritesHandler {

    private static final String TAG = "FavoritesHandler";

    /** Index of each favorite type in the list getUserFavorites fills. */
    private static final List<String> TYPES = Arrays.asList("episode", "movie", "show");

    /**
     * Fills the returned list with three lists of Favorite, the episode, movie and show favorites
     * in that order, then hands it to the callback; a failed request gives three empty lists.
     */
    public ArrayList<Object> getUserFavorites(String userId, final SearchListAsyncResponse callback) {
        // Returned before filling; the callback later gets this same list.
        final ArrayList<Object> favorites = new ArrayList<>();
        String url = AppQueue.API + "/favorites?user_id=" + Uri.encode(userId);
        AppQueue.get().add(new JsonArrayRequest(url,
                response -> fill(favorites, response, callback),
                error -> fill(favorites, new JSONArray(), callback)));
        return favorites;
    }

    @SuppressWarnings("unchecked")
    private void fill(ArrayList<Object> favorites, JSONArray response, SearchListAsyncResponse callback) {
        // All three lists exist before any entry is read, so every index in TYPES is valid even
        // with no favorites.
        for (String type : TYPES) {
            favorites.add(new ArrayList<Favorite>());
        }
        for (int i = 0; i < response.length(); i++) {
            JSONObject favorite = response.optJSONObject(i);
            // A type outside TYPES gives -1, and that entry is dropped.
            int index = TYPES.indexOf(favorite.optString("type"));
            if (index >= 0) {
                ((ArrayList<Favorite>) favorites.get(index)).add(new Favorite(favorite.optString("id"),
                        favorite.optString("movie_id"), favorite.optString("show_id")));
            }
        }
        callback.processFinished(favorites);
    }

    /**
     * Hands the new favorite's id to the callback, or "" when the server could not add it.
     */
    public void addToFavorites(String userId, String type, String episodeId, String showId, String movieId,
                               final AddFavoriteAsyncResponse callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("type", type);
        // Null ids are left out of the form instead of being sent.
        if (episodeId != null) params.put("episode_id", episodeId);
        if (showId != null) params.put("show_id", showId);
        if (movieId != null) params.put("movie_id", movieId);
        // trim drops whitespace around the returned id, such as a trailing newline.
        AppQueue.post("/favorites", params, response -> callback.processFinished(response.trim()),
                error -> callback.processFinished(""));
    }

    public void removeFromFavorite(String favoriteId) {
        // There is no callback; the outcome is only logged.
        AppQueue.get().add(new StringRequest(Request.Method.DELETE, AppQueue.API + "/favorites/" + Uri.encode(favoriteId),
                response -> Log.d(TAG, "removed favorite " + favoriteId),
                error -> Log.e(TAG, "removeFromFavorite: " + error)));
    }
}
