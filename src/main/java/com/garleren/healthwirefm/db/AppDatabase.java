package com.garleren.healthwirefm.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's local database of downloaded movies; one instance per process. Main-thread queries
 * are allowed because the movie screen deletes a download from its click listener.
 */
@Database(entities = {Download.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public abstract UserDao userDao();

    public static synchronized AppDatabase getDbInstance(Context context) {
        if (instance == null) {
            // The application context means the single instance holds no screen. At version 1 with
            // no migrations, changing Download needs a version bump, or Room fails on open.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "healthwirefm.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
