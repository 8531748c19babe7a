/*
 * Holds one episode's data as thirty-six strings, including details of its show, media keys, guest
 * details, and the episode and season numbers. Values are given once through the constructor and
 * are only read back through getters. No method in the class changes a field, so an Episode is
 * read-only after construction. It implements Serializable, and every field is a String, so the
 * whole object can be written with Java serialization.
 */
package com.garleren.healthwirefm.model;

import java.io.Serializable;

public class Episode implements Serializable {

    /**
     * showId through showHost copy show-level details into each episode. Nothing here links them
     * to a Show object, so keeping them in step with a Show is up to the caller.
     */
    private String id;
    private String name;
    private String showId;
    private String showName;
    private String showPath;
    private String showDescription;
    private String music;
    private String studio;
    private String showLocation;
    private String showHost;
    private String description;
    private String longdescription;
    /**
     * duration, year, episode_number and season_number are stored as text. Nothing here checks or
     * parses them, so a caller that needs numbers must parse them and handle null or non-numeric
     * values.
     */
    private String duration;
    private String year;
    private String image;
    private String talk_title;
    private String cc;
    private String location;
    private String featured;
    private String status;
    private String url;
    private String guest;
    private String aboutGuest;
    private String guest2;
    private String aboutGuest2;
    /**
     * The four key fields are separate references for video, trailer, audio and download. None of
     * them is required, and a null is stored as given.
     */
    private String videoKey;
    private String trailerKey;
    private String audioKey;
    private String downloadKey;
    private String company;
    private String position;
    private String episode_number;
    private String season_number;
    /**
     * free and favoriteId are plain strings whose values are never interpreted in this class.
     */
    private String free;
    private String favoriteId;
    private String d_dip_pref;


    /**
     * Arguments must come in the same order as the fields. All thirty-six are String, so swapping
     * two of them, for example guest and aboutGuest, still compiles and silently stores each value
     * in the wrong field. No argument is checked, so null or empty strings are kept as they are.
     */
    public Episode(String id, String name, String showId, String showName, String showPath, String showDescription, String music, String studio, String showLocation, String showHost, String description, String longdescription, String duration, String year, String image, String talk_title, String cc, String location, String featured, String status, String url, String guest, String aboutGuest, String guest2, String aboutGuest2, String videoKey, String trailerKey, String audioKey, String downloadKey, String company, String position, String episode_number, String season_number, String free, String favoriteId, String d_dip_pref) {
        this.id = id;
        this.name = name;
        this.showId = showId;
        this.showName = showName;
        this.showPath = showPath;
        this.showDescription = showDescription;
        this.music = music;
        this.studio = studio;
        this.showLocation = showLocation;
        this.showHost = showHost;
        this.description = description;
        this.longdescription = longdescription;
        this.duration = duration;
        this.year = year;
        this.image = image;
        this.talk_title = talk_title;
        this.cc = cc;
        this.location = location;
        this.featured = featured;
        this.status = status;
        this.url = url;
        this.guest = guest;
        this.aboutGuest = aboutGuest;
        this.guest2 = guest2;
        this.aboutGuest2 = aboutGuest2;
        this.videoKey = videoKey;
        this.trailerKey = trailerKey;
        this.audioKey = audioKey;
        this.downloadKey = downloadKey;
        this.company = company;
        this.position = position;
        this.episode_number = episode_number;
        this.season_number = season_number;
        this.free = free;
        this.favoriteId = favoriteId;
        this.d_dip_pref = d_dip_pref;
    }


    /**
     * Getters return the stored references directly. String is immutable, so callers cannot change
     * an episode through them.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShowId() {
        return showId;
    }

    public String getShowName() {
        return showName;
    }

    public String getShowPath() {
        return showPath;
    }

    public String getShowDescription() {
        return showDescription;
    }

    public String getMusic() {
        return music;
    }

    public String getStudio() {
        return studio;
    }

    public String getShowLocation() {
        return showLocation;
    }

    public String getShowHost() {
        return showHost;
    }

    public String getDescription() {
        return description;
    }

    public String getLongdescription() {
        return longdescription;
    }

    public String getDuration() {
        return duration;
    }

    public String getYear() {
        return year;
    }

    public String getImage() {
        return image;
    }

    public String getTalk_title() {
        return talk_title;
    }

    public String getCc() {
        return cc;
    }

    public String getLocation() {
        return location;
    }

    public String getFeatured() {
        return featured;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getGuest() {
        return guest;
    }

    public String getAboutGuest() {
        return aboutGuest;
    }

    public String getGuest2() {
        return guest2;
    }

    public String getAboutGuest2() {
        return aboutGuest2;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public String getTrailerKey() {
        return trailerKey;
    }

    public String getAudioKey() {
        return audioKey;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Returns the episode number as the text it was given, for example "3", not as an int.
     */
    public String getEpisode_number() {
        return episode_number;
    }

    public String getSeason_number() {
        return season_number;
    }

    public String getFree() {
        return free;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public String getD_dip_pref() {
        return d_dip_pref;
    }

}
