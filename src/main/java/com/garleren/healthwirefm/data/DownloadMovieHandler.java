package com.garleren.healthwirefm.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.garleren.healthwirefm.db.AppDatabase;
import com.garleren.healthwirefm.db.DataConverter;
import com.garleren.healthwirefm.db.Download;
import com.garleren.healthwirefm.model.Movie;
import com.github.abdularis.buttonprogress.DownloadButtonProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Saves a movie for offline viewing, run as execute(movie, context, source): streams the source
 * to the files dir joined directly to "<movieKey>.mp4" (the movie screen's path rule), shows the
 * progress on the button, stores the movie's row with its title card, and finishes the button. A
 * failed download leaves no file and returns the button to idle.
 */
public class DownloadMovieHandler extends AsyncTask<Object, Integer, Boolean> {

    private static final String TAG = "DownloadMovieHandler";

    private final Context context;
    private final DownloadButtonProgress button;
    private final Bitmap titleCard;

    public DownloadMovieHandler(Context context, DownloadButtonProgress button, Bitmap titleCard) {
        // Keeps the application context, which outlives the screen, for the database write at the
        // end.
        this.context = context.getApplicationContext();
        this.button = button;
        this.titleCard = titleCard;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        Movie movie = (Movie) params[0];
        String source = (String) params[2];
        // The files dir of params[1] plus the key, with no separator: key "k1" under "/data/files"
        // gives "/data/filesk1.mp4". The movie screen builds the same path.
        File file = new File(((Context) params[1]).getFilesDir() + movie.getMovieKey() + ".mp4");
        try {
            URLConnection connection = new URL(source).openConnection();
            // This is -1 when the server sends no length, and then no progress is reported.
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0) {
                        // Long math keeps done * 100 from overflowing int past about 21 MB; 4096
                        // of 8192 bytes gives 50.
                        publishProgress((int) (done * 100 / length));
                    }
                }
            }
            // Reached only after the copy finished and both streams closed, so a stored row means
            // the whole file was written.
            AppDatabase.getDbInstance(context).userDao().insert(new Download(movie.getMovieKey(), movie.getName(),
                    DataConverter.convertImageToByteArray(titleCard)));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + e);
            file.delete();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Runs on the main thread, where the button may be touched.
        button.setCurrentProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved) {
            button.setFinish();
        } else {
            button.setIdle();
        }
    }
}
