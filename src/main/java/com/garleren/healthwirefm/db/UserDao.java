/*
 * Room access for downloads: inserts a row and deletes every row with a movie key.
 */
package com.garleren.healthwirefm.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface UserDao {

    @Insert
    void insert(Download download);

    @Query("DELETE FROM Download WHERE movieKey = :movieKey")
    void deleteByKey(String movieKey);
}
