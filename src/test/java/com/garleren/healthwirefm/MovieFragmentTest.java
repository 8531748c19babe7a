/*
 * Drives the movie detail screen inside a started MainActivity, opening it through its navigation
 * destination with a serialized Movie argument. The tests click its views and check text,
 * visibility, player playlists, favorites held by the test server, started intents, the downloaded
 * file and the Download table row. Helpers build Movie instances that differ in credits, keys,
 * duration and status, and read a view's text or visibility by id. Background work is awaited
 * through waitFor and idle from the shared base before the assertions that depend on it. The
 * download test runs in a fixed order: it downloads, reopens, plays the local file, deletes, then
 * streams again.
 */
package com.garleren.healthwirefm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleren.healthwirefm.db.AppDatabase;
import com.garleren.healthwirefm.db.DataConverter;
import com.garleren.healthwirefm.model.Movie;
import com.facebook.FacebookActivity;
import com.github.abdularis.buttonprogress.DownloadButtonProgress;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieFragmentTest extends AppTestBase {

    /**
     * Builds a Movie through its positional constructor, varying the id, the two keys, duration
     * and status. With credits false, the four credit fields behind the Featuring, Music, Studio
     * and Location rows become null. Title, share-link name, description and year stay fixed.
     */
    private static Movie movie(String id, String trailerKey, String movieKey, String duration, String status, boolean credits) {
        return new Movie(id, "Sample movie", trailerKey, movieKey, null, "sample-movie", "A journey inward.",
                credits ? "Ada Vale" : null, credits ? "Ivo Strand" : null, credits ? "North Studio" : null,
                credits ? "Lisbon" : null, "2019", duration, null, null, null, null, null, null, "0", status, "movie", "0", null);
    }

    /**
     * Fully populated movie used by most tests: both keys, a duration, status "1" and all credits,
     * so every detail row and all three buttons are expected to show.
     */
    private static final Movie FULL = movie("11", "ivHJdCT9", "mv7Lk2Qa", "1h 40m", "1", true);

    private static View openMovie(MainActivity activity, Movie movie) {
        return open(activity, R.id.movieFragment, bundle(movie)).getView();
    }

    /**
     * Returns null for a TextView that is not VISIBLE, so a single assertEquals on the text also
     * proves that the row is shown.
     */
    private static String text(View view, int id) {
        TextView textView = view.findViewById(id);
        return textView.getVisibility() == View.VISIBLE ? textView.getText().toString() : null;
    }

    private static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The detail line joins duration, a middle dot and the year, as in "1h 40m · 2019". With a
     * null duration and status "2", or with an empty duration, it reads "Coming  Soon" (two
     * spaces) before the year. Null credits hide their rows and a null trailer key hides the
     * trailer button. The status-"2" movie hides watch even though it has a movie key, and a null
     * movie key hides both watch and download.
     */
    @Test
    public void detailsAndButtonsFollowTheMovie() {
        MainActivity activity = start();
        View full = openMovie(activity, FULL);
        assertEquals("Sample movie", text(full, R.id.movieTitle));
        assertEquals("1h 40m \u00B7 2019", text(full, R.id.movieDetails));
        assertEquals("A journey inward.", text(full, R.id.movieDescription));
        assertEquals("Featuring: Ada Vale", text(full, R.id.featuring));
        assertEquals("Music by Ivo Strand", text(full, R.id.music));
        assertEquals("Location: Lisbon", text(full, R.id.location));
        assertEquals("Studio: North Studio", text(full, R.id.studio));
        assertTrue(shown(full, R.id.trailerButton) && shown(full, R.id.watchButton) && shown(full, R.id.movieDownloadButton));

        View trailerOnly = openMovie(activity, movie("12", null, "mv7Lk2Qa", null, "2", false));
        assertEquals("Coming  Soon \u00B7 2019", text(trailerOnly, R.id.movieDetails));
        for (int id : new int[]{R.id.featuring, R.id.music, R.id.location, R.id.studio, R.id.trailerButton, R.id.watchButton}) {
            assertFalse(shown(trailerOnly, id));
        }

        View noMovieKey = openMovie(activity, movie("13", "ivHJdCT9", null, "", "1", true));
        assertEquals("Coming  Soon \u00B7 2019", text(noMovieKey, R.id.movieDetails));
        assertTrue(shown(noMovieKey, R.id.trailerButton));
        assertFalse(shown(noMovieKey, R.id.watchButton) || shown(noMovieKey, R.id.movieDownloadButton));
    }

    /**
     * Collects one playlist item's source labels in playlist order, so a list comparison also
     * checks the quality ordering.
     */
    private static List<String> labels(JWPlayerView player, int item) {
        List<String> labels = new ArrayList<>();
        for (MediaSource source : player.getPlaylist().get(item).getSources()) {
            labels.add(source.getLabel());
        }
        return labels;
    }

    /**
     * The trailer playlist has two items, and the first lists 720p before 180p; the movie's first
     * item lists 1080p, 720p, 180p. Leaving fullscreen through setFullscreen(false, true) must
     * restore each button's label and re-enable it.
     */
    @Test
    public void trailerAndWatchPlayFullScreenWithBestSourcesFirst() throws Exception {
        MainActivity activity = start();
        View view = openMovie(activity, FULL);
        Button trailer = view.findViewById(R.id.trailerButton);
        Button watch = view.findViewById(R.id.watchButton);
        ViewGroup top = view.findViewById(R.id.topView);

        JWPlayerView player = play(trailer, top);
        assertEquals(2, player.getPlaylist().size());
        assertEquals(List.of("720p", "180p"), labels(player, 0));

        player.setFullscreen(false, true);
        assertEquals("WATCH TRAILER", trailer.getText().toString());
        assertTrue(trailer.isEnabled());

        JWPlayerView moviePlayer = play(watch, top);
        assertEquals(List.of("1080p", "720p", "180p"), labels(moviePlayer, 0));
        moviePlayer.setFullscreen(false, true);
        assertEquals("WATCH", watch.getText().toString());
        assertTrue(watch.isEnabled() && trailer.isEnabled());
    }

    /**
     * The server starts with favorite id 100 linking user u1 to movie 11, so removeAndAddAgain
     * toggles an existing favorite, and the re-added row must still name movie 11. A second movie
     * then adds a favorite under a different id. Removing it leaves only the movie-11 row, so
     * removal matches the right entry.
     */
    @Test
    public void favoriteStarShowsAddsAndRemovesOnTheServer() throws Exception {
        prefs().edit().putString("userId", "u1").commit();
        server.favorites.add(new HashMap<>(Map.of("id", "100", "user_id", "u1", "type", "movie", "movie_id", "11")));
        MainActivity activity = start();
        removeAndAddAgain(openMovie(activity, FULL).findViewById(R.id.movieFavoritesButton));
        assertEquals("11", server.favorites.get(0).get("movie_id"));

        ImageView other = openMovie(activity, movie("12", null, "mv7Lk2Qa", null, "2", false)).findViewById(R.id.movieFavoritesButton);
        idle();
        other.performClick();
        waitFor(() -> starOn(other));
        assertNotEquals(server.favorites.get(0).get("id"), server.favorites.get(1).get("id"));
        other.performClick();
        waitFor(() -> server.favorites.size() == 1);
        assertEquals("11", server.favorites.get(0).get("movie_id"));
    }

    /**
     * With the server stopped before the activity starts, the add request fails: the fragment must
     * show the error toast and leave the star off.
     */
    @Test
    public void failedFavoriteAddShowsTheToast() throws Exception {
        server.stop();
        MainActivity activity = start();
        ImageView star = openMovie(activity, FULL).findViewById(R.id.movieFavoritesButton);
        star.performClick();
        waitFor(() -> "There was a problem adding to favorites.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(starOn(star));
    }

    @Test
    public void shareShowsTheFacebookDialogAndGrantedStorageLeadsToImageShare() {
        MainActivity activity = start();
        MovieFragment fragment = (MovieFragment) open(activity, R.id.movieFragment, bundle(FULL));
        // Share starts FacebookActivity with a share-dialog link that ends in the movie's link
        // name, "sample-movie".
        fragment.getView().findViewById(R.id.movieShareButton).performClick();
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
        Bundle params = dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("https://app-site.example/movies/sample-movie", params.getString("link"));

        // Both storage permissions are required: hasStoragePermission stays false until the test
        // grants the pair.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertFalse(MovieFragment.hasStoragePermission(activity));
        shadowOf(activity.getApplication()).grantPermissions(storage);
        assertTrue(MovieFragment.hasStoragePermission(activity));

        // validateGrantedPermissions rejects null, an empty array and a mix with one denial, so a
        // result for request code 101 containing a denial starts no activity.
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        assertFalse(MovieFragment.validateGrantedPermissions(null));
        assertFalse(MovieFragment.validateGrantedPermissions(new int[0]));
        assertFalse(MovieFragment.validateGrantedPermissions(new int[]{granted, denied}));
        fragment.onRequestPermissionsResult(101, storage, new int[]{granted, denied});
        assertNull(shadowOf(activity).getNextStartedActivity());

        fragment.onRequestPermissionsResult(101, storage, new int[]{granted, granted});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals("Sample movie", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    /**
     * Packs the movie under the "movie" key, the argument name the screen reads its Movie from.
     */
    private static Bundle bundle(Movie movie) {
        Bundle args = new Bundle();
        args.putSerializable("movie", movie);
        return args;
    }

    /**
     * One ordered run through the download lifecycle; each later step depends on the file and the
     * Download row created by the first.
     */
    @Test
    public void downloadSavesFileAndRowThenFinishedTapDeletesThem() throws Exception {
        MainActivity activity = start();
        // Joins the files directory and "mv7Lk2Qa.mp4" with no separator between them; the byte
        // comparison and the exists check below use this exact path.
        File file = new File(activity.getFilesDir() + "mv7Lk2Qa.mp4");
        DownloadButtonProgress button = openMovie(activity, FULL).findViewById(R.id.movieDownloadButton);
        // The click moves the button straight to indeterminate. It reaches finished at progress
        // 100 once the file is written, with the same bytes as sample-720.mp4.
        button.performClick();
        assertEquals(DownloadButtonProgress.STATE_INDETERMINATE, button.getCurrState());
        waitFor(() -> button.getCurrState() == DownloadButtonProgress.STATE_FINISHED);
        assertEquals(100, button.getCurrentProgress());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/media/sample-720.mp4")), Files.readAllBytes(file.toPath()));
        // Exactly one Download row holds the movie key, the title and an image blob that
        // DataConverter can decode back into a Bitmap.
        try (Cursor row = AppDatabase.getDbInstance(activity).query("SELECT movieKey, name, image FROM Download", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("mv7Lk2Qa", row.getString(0));
            assertEquals("Sample movie", row.getString(1));
            assertNotNull(DataConverter.convertByteArrayToImage(row.getBlob(2)));
        }

        // A fresh screen for the same movie finds the saved download and starts in the finished
        // state. Watch then plays the local path, and that player is the top view's second child.
        View reopened = openMovie(activity, FULL);
        DownloadButtonProgress finished = reopened.findViewById(R.id.movieDownloadButton);
        assertEquals(DownloadButtonProgress.STATE_FINISHED, finished.getCurrState());
        reopened.findViewById(R.id.watchButton).performClick();
        JWPlayerView player = (JWPlayerView) ((ViewGroup) reopened.findViewById(R.id.topView)).getChildAt(1);
        assertEquals(file.getPath(), player.getPlaylist().get(0).getFile());

        // Tapping a finished button deletes both the file and the row and returns the button to
        // idle.
        finished.performClick();
        assertFalse(file.exists());
        assertEquals(DownloadButtonProgress.STATE_IDLE, finished.getCurrState());
        try (Cursor rows = AppDatabase.getDbInstance(activity).query("SELECT * FROM Download", null)) {
            assertEquals(0, rows.getCount());
        }

        // deleted, the movie streams again
        idle();
        // The old player leaves fullscreen before the replay, and the replay streams the
        // three-source list again instead of the deleted file.
        player.setFullscreen(false, true);
        JWPlayerView streamed = play(reopened.findViewById(R.id.watchButton), reopened.findViewById(R.id.topView));
        assertEquals(List.of("1080p", "720p", "180p"), labels(streamed, 0));
    }

    /**
     * An unknown key makes the button pass through determinate and drop back to idle, leaving no
     * file at the joined path.
     */
    @Test
    public void failedDownloadReturnsToIdleAndLeavesNoFile() throws Exception {
        MainActivity activity = start();
        DownloadButtonProgress button = openMovie(activity, movie("14", null, "noSuchKey", "1h", "1", false))
                .findViewById(R.id.movieDownloadButton);
        button.performClick();
        waitFor(() -> button.getCurrState() == DownloadButtonProgress.STATE_DETERMINATE);
        waitFor(() -> button.getCurrState() == DownloadButtonProgress.STATE_IDLE);
        assertFalse(new File(activity.getFilesDir() + "noSuchKey.mp4").exists());
    }

    /**
     * A 30 by 20 bitmap keeps its size through the byte-array round trip.
     * convertImageFromURLToByteArray returns the raw bytes served at an address, here a media file
     * rather than an image.
     */
    @Test
    public void dataConverterKeepsImageSizeAndReadsAddresses() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        Bitmap back = DataConverter.convertByteArrayToImage(DataConverter.convertImageToByteArray(bitmap));
        assertEquals(30, back.getWidth());
        assertEquals(20, back.getHeight());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/media/sample-180.mp4")),
                DataConverter.convertImageFromURLToByteArray(server.address() + "/media/sample-180.mp4"));
    }
}
