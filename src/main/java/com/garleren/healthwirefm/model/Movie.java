/*
 * Holds one movie's data as twenty-four strings: media keys, a file reference, credits, category
 * data and flags. Every field has a public getter and setter, so a Movie can be changed after
 * construction, and every holder of the same instance sees the change. It implements Serializable
 * and has only String fields.
 */
package com.garleren.healthwirefm.model;

import java.io.Serializable;

public class Movie implements Serializable{

	private String id;
	private String name;
	private String trailerKey;
	private String movieKey;
	private String audioKey;

	/**
	 * file is kept apart from the three key fields and is a separate constructor argument, sixth
	 * in order.
	 */
	private String file;

	private String description;
	private String featuring;
	private String music;
	private String studio;
	private String location;
	private String year;
	private String duration;
	/**
	 * category and core_category are two independent strings. Nothing here keeps them consistent
	 * with each other.
	 */
	private String category;
	private String core_category;
	/**
	 * host and host2 each pair with their own about field. A second host is stored even when the
	 * first is null, since neither is checked.
	 */
	private String host;
	private String aboutHost;
	private String host2;
	private String aboutHost2;
	private String cc;
	private String status;

	/**
	 * type, free and favoriteId are text like the rest; no value is checked or converted here.
	 */
	private String type;
	private String free;
	private String favoriteId;

	/**
	 * Takes twenty-four String parameters in field order, so a misplaced argument still compiles
	 * and lands in the wrong field. No value is checked, so null is stored as given.
	 */
	public Movie(String id, String name, String trailerKey, String movieKey, String audioKey, String file, String description, String featuring, String music, String studio, String location, String year, String duration, String category, String core_category, String host, String aboutHost, String host2, String aboutHost2, String cc, String status, String type, String free, String favoriteId) {
		this.id = id;
		this.name = name;
		this.trailerKey = trailerKey;
		this.movieKey = movieKey;
		this.audioKey = audioKey;
		this.file = file;
		this.description = description;
		this.featuring = featuring;
		this.music = music;
		this.studio = studio;
		this.location = location;
		this.year = year;
		this.duration = duration;
		this.category = category;
		this.core_category = core_category;
		this.host = host;
		this.aboutHost = aboutHost;
		this.host2 = host2;
		this.aboutHost2 = aboutHost2;
		this.cc = cc;
		this.status = status;
		this.type = type;
		this.free = free;
		this.favoriteId = favoriteId;
	}

	public String getId() {
		return id;
	}

	/**
	 * Setters replace the field with no check, so null or an empty string is accepted.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTrailerKey() {
		return trailerKey;
	}

	public void setTrailerKey(String trailerKey) {
		this.trailerKey = trailerKey;
	}

	public String getMovieKey() {
		return movieKey;
	}

	public void setMovieKey(String movieKey) {
		this.movieKey = movieKey;
	}

	public String getAudioKey() {
		return audioKey;
	}

	public void setAudioKey(String audioKey) {
		this.audioKey = audioKey;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFeaturing() {
		return featuring;
	}

	public void setFeaturing(String featuring) {
		this.featuring = featuring;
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

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	/**
	 * Changing favoriteId changes only this object; nothing here stores the value anywhere else.
	 */
	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

}
