/*
 * Holds one show's data as twenty strings: names, tagline, path, description, host details,
 * trailer key, production details, status, and episode and season counts. A Show can be built all
 * at once through the twenty-argument constructor, or built empty through the no-argument
 * constructor and then filled by setters. Every field has a getter and a setter, so the object
 * stays mutable. It implements Serializable and has only String fields.
 */
package com.garleren.healthwirefm.model;

import java.io.Serializable;

public class Show implements Serializable {

    private String showId;
    private String showName;
    private String showTagline;
    private String showPath;
    private String showDescription;
    private String core_category;
    private String host;
    private String aboutHost;
    private String host2;
    private String aboutHost2;
    private String trailerKey;
    private String music;
    private String studio;
    private String location;
    private String type;
    private String cc;
    private String status;
    /**
     * The counts are kept as text, for example "12". They are not checked against any episodes and
     * must be parsed before doing arithmetic with them.
     */
    private String number_of_episodes;
    private String number_of_seasons;
    private String favoriteId;

    /**
     * Parameters follow the field order, and all are String. A swap such as host and aboutHost
     * therefore compiles and stores the values in the wrong fields.
     */
    public Show(String showId, String showName, String showTagline, String showPath, String showDescription, String core_category, String host, String aboutHost, String host2, String aboutHost2, String trailerKey, String music, String studio, String location, String type, String cc, String status, String number_of_episodes, String number_of_seasons, String favoriteId) {
        this.showId = showId;
        this.showName = showName;
        this.showTagline = showTagline;
        this.showPath = showPath;
        this.showDescription = showDescription;
        this.core_category = core_category;
        this.host = host;
        this.aboutHost = aboutHost;
        this.host2 = host2;
        this.aboutHost2 = aboutHost2;
        this.trailerKey = trailerKey;
        this.music = music;
        this.studio = studio;
        this.location = location;
        this.type = type;
        this.cc = cc;
        this.status = status;
        this.number_of_episodes = number_of_episodes;
        this.number_of_seasons = number_of_seasons;
        this.favoriteId = favoriteId;
    }

    /**
     * Leaves every field null. Each getter returns null until the matching setter has been called,
     * so code that reads a partly filled Show must allow for null.
     */
    public Show() {
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowTagline() {
        return showTagline;
    }

    public void setShowTagline(String showTagline) {
        this.showTagline = showTagline;
    }

    public String getShowPath() {
        return showPath;
    }

    public void setShowPath(String showPath) {
        this.showPath = showPath;
    }

    public String getShowDescription() {
        return showDescription;
    }

    public void setShowDescription(String showDescription) {
        this.showDescription = showDescription;
    }

    /**
     * core_category holds a single string; nothing here links it to a Category object.
     */
    public String getCore_category() {
        return core_category;
    }

    public void setCore_category(String core_category) {
        this.core_category = core_category;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAboutHost() {
        return aboutHost;
    }

    public void setAboutHost(String aboutHost) {
        this.aboutHost = aboutHost;
    }

    public String getHost2() {
        return host2;
    }

    public void setHost2(String host2) {
        this.host2 = host2;
    }

    public String getAboutHost2() {
        return aboutHost2;
    }

    public void setAboutHost2(String aboutHost2) {
        this.aboutHost2 = aboutHost2;
    }

    /**
     * trailerKey is the only media key a Show carries, unlike Episode and Movie, which hold
     * several.
     */
    public String getTrailerKey() {
        return trailerKey;
    }

    public void setTrailerKey(String trailerKey) {
        this.trailerKey = trailerKey;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getStudio() {
        return studio;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumber_of_episodes() {
        return number_of_episodes;
    }

    public void setNumber_of_episodes(String number_of_episodes) {
        this.number_of_episodes = number_of_episodes;
    }

    public String getNumber_of_seasons() {
        return number_of_seasons;
    }

    public void setNumber_of_seasons(String number_of_seasons) {
        this.number_of_seasons = number_of_seasons;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    /**
     * Used to set the favorite id after construction, for example on a Show built with the
     * no-argument constructor. Like the other setters, it accepts any value, including null.
     */
    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }
}
