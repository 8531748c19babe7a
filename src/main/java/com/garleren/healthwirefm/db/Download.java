package com.garleren.healthwirefm.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A movie saved for offline viewing: its key (which also names the file), name and title card
 * as PNG bytes.
 */
@Entity
public class Download {

    /**
     * Left at 0 on construction, so Room assigns a new id on every insert; movieKey is not unique.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String movieKey;
    public String name;
    public byte[] image;

    public Download(String movieKey, String name, byte[] image) {
        this.movieKey = movieKey;
        this.name = name;
        this.image = image;
    }
}
