package com.garleren.healthwirefm.model;

/**
 * One of the user's favorites as the server lists it; only the id of the favorited item's own
 * kind is set.
 */
public class Favorite {

    private final String id;
    private final String movieId;
    private final String showId;

    /**
     * As FavoritesHandler builds it, a field missing from the server's reply is "" rather than
     * null.
     */
    public Favorite(String id, String movieId, String showId) {
        this.id = id;
        this.movieId = movieId;
        this.showId = showId;
    }

    public String getId() {
        return id;
    }

    public String getMovieId() {
        return movieId;
    }

    public String getShowId() {
        return showId;
    }
}
