/*
 * Shows the details page for one Movie passed in the fragment arguments under "movie" and lets the
 * user play its trailer or full movie, mark it as a favorite, share a link, and download or delete
 * an offline copy. Playback turns the movie or trailer key into a feed address, gets a list of
 * quality-to-path maps from VideoHandler, builds a JW Player playlist from it, and adds a new
 * player view to topView; onReady forces fullscreen and onFullscreen takes the player down once
 * fullscreen ends. Download state comes from whether the movie's file exists in the app's files
 * directory, and isDownloaded picks local or streamed playback. Favorite state comes from an
 * asynchronous fetch of the user's favorites, with favoriteId kept for removal. The
 * storage-permission methods lead to share, which saves the title image to the media store and
 * opens a share chooser.
 */
package com.garleren.healthwirefm;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garleren.healthwirefm.data.AddFavoriteAsyncResponse;
import com.garleren.healthwirefm.data.DownloadAsyncResponse;
import com.garleren.healthwirefm.data.DownloadMovieHandler;
import com.garleren.healthwirefm.data.FavoritesHandler;
import com.garleren.healthwirefm.data.SearchListAsyncResponse;
import com.garleren.healthwirefm.data.VideoAsyncResponse;
import com.garleren.healthwirefm.data.VideoHandler;
import com.garleren.healthwirefm.db.AppDatabase;
import com.garleren.healthwirefm.model.Favorite;
import com.garleren.healthwirefm.model.Movie;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.abdularis.buttonprogress.DownloadButtonProgress;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The two listener interfaces are registered on each player view created in setUpVideo and
 * playLocalVideo, so onReady and onFullscreen always refer to the current mPlayerView.
 */
public class MovieFragment extends Fragment implements VideoPlayerEvents.OnReadyListener, VideoPlayerEvents.OnFullscreenListener {
    private static final String TAG = "MovieFragment";

    private RelativeLayout topView;

    private Movie movie;
    private ImageView movieImage;

    // JWPlayer variables to set playlist and source
    private JWPlayerView mPlayerView;
    /**
     * One map per playlist entry, each mapping a quality label to a media path; filled from the
     * return value of VideoHandler.getVideoData and read by setUpVideo.
     */
    private ArrayList<Map<String, String>> playlistSources;

    // Buttons
    private Button trailerButton;
    private Button watchButton;
    private ImageView favoriteButton;
    private ImageView shareButton;
    /**
     * Moves between idle, indeterminate, determinate and finish states; finish marks a movie
     * already on the device, and clicking it in that state deletes the copy.
     */
    private DownloadButtonProgress downloadButton;

    // Download Properties
    private String downloadSource;
    /**
     * Set by checkIfFileIsDownloaded and cleared when the download is deleted; when true, the
     * watch button plays the local file instead of fetching the feed.
     */
    private Boolean isDownloaded = false;

    // Favorites Properties
    private Boolean isFavorite = false;
    /**
     * Id of this movie's favorite record, set either by a successful add or by setFavoriteStatus,
     * and passed to removeFromFavorite.
     */
    private String favoriteId;
    /**
     * Holds the value returned by getUserFavorites; its callback reads element 1 of this list as
     * the list of Favorite records.
     */
    private ArrayList<Object> userFavorites;

    // Permission variables
    private static final int STORAGE_PERMISSION = 101;

    // Facebook Properties
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Initialize Facebook Properties
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // The share dialog is tied to the host activity and used by the share button's listener
        // below.
        shareDialog = new ShareDialog(getActivity());

        View v = inflater.inflate(R.layout.fragment_movie, container, false);

        topView = v.findViewById(R.id.topView);
        trailerButton = v.findViewById(R.id.trailerButton);
        watchButton = v.findViewById(R.id.watchButton);
        favoriteButton = v.findViewById(R.id.movieFavoritesButton);
        shareButton = v.findViewById(R.id.movieShareButton);
        downloadButton = v.findViewById(R.id.movieDownloadButton);

        // The arguments must hold a Serializable Movie under "movie"; without it later calls on
        // movie throw.
        movie = (Movie) getArguments().getSerializable("movie");


        // A null movie key means there is no full movie to download, so the button is hidden;
        // otherwise the file check may set the button to finish. The check must follow the
        // downloadButton lookup above because it calls setFinish.
        if (movie.getMovieKey() == null) {
            downloadButton.setVisibility(View.GONE);
        } else {
            checkIfFileIsDownloaded();
        }

        // toggle the movie in the user's favorites
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal is not confirmed: the icon and flag switch off at once. Adding waits for
                // the callback, and an empty id there counts as failure, leaving isFavorite false
                // and showing a toast.
                if (isFavorite) {
                    new FavoritesHandler().removeFromFavorite(favoriteId);
                    favoriteButton.setBackgroundResource(R.drawable.ic_favorite_off);
                    isFavorite = false;
                } else {
                    final SharedPreferences prefs = getActivity().getSharedPreferences("CORE", Context.MODE_PRIVATE);
                    String userId = prefs.getString("userId", "");
                    // Only the movie id slot is filled for a "movie" favorite; userId is "" if
                    // none is stored.
                    new FavoritesHandler().addToFavorites(userId, "movie", null, null, movie.getId(), new AddFavoriteAsyncResponse() {
                        @Override
                        public void processFinished(String id) {
                            if (!id.equals("")) {
                                favoriteButton.setBackgroundResource(R.drawable.ic_favorite_on);
                                isFavorite = true;
                                favoriteId = id;
                            } else {
                                Toast.makeText(getContext(), "There was a problem adding to favorites.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared link is built from the movie's file name; if the dialog cannot show
                // link content, the click does nothing.
                Uri contentUri = Uri.parse("https://app-site.example/movies/" + movie.getFile());

                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setQuote("I'm watching an inspirational movie on CORE. Join now!")
                        .setContentUrl(contentUri)
                        .build();

                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    shareDialog.show(shareLinkContent);
                }
            }
        });

        downloadButton.addOnClickListener(new DownloadButtonProgress.OnClickListener() {
            @Override
            public void onIdleButtonClick(View view) {
                // The bitmap comes from the image's drawing cache, which fillData enables, and is
                // captured before the download starts so DownloadMovieHandler can use it.
                Bitmap bitmap = movieImage.getDrawingCache();
                downloadButton.setIndeterminate();
                // The spinner shows while getDownloadSource resolves the feed; once the callback
                // delivers a source, the button switches to progress mode and DownloadMovieHandler
                // downloads that source.
                String selectedSource = "https://content.jwplatform.com/feeds/" + movie.getMovieKey() + ".json";
                downloadSource = new VideoHandler().getDownloadSource(selectedSource, new DownloadAsyncResponse() {
                    @Override
                    public void processFinished(String source) {
                        downloadButton.setDeterminate();

                        // download the source movie
                        new DownloadMovieHandler(getActivity(), downloadButton, bitmap).execute(movie, getActivity(), source);
                    }
                });
            }

            @Override
            public void onFinishButtonClick(View view) {
                // The path is built exactly as in checkIfFileIsDownloaded and playLocalVideo, and
                // the three must stay the same. Deleting the file and the database row for this
                // key, then resetting the button and flag, makes the watch button stream again.
                String fileName = movie.getMovieKey() + ".mp4";
                String fullPath = getActivity().getFilesDir() + fileName;
                File file = new File(fullPath);
                file.delete();

                AppDatabase.getDbInstance(getActivity().getApplicationContext()).userDao().deleteByKey(movie.getMovieKey());
                downloadButton.setIdle();
                isDownloaded = false;
            }

            // Cancelling is not handled; the button keeps its current state.
            @Override
            public void onCancelButtonClick(View view) {

            }
        });

        // Runs after the click listeners are set; the favorite icon updates later, when the
        // favorites arrive.
        checkFavoriteStatus(v);

        // Example: status "2" with a null trailer key hides both buttons. With any other status,
        // each button is hidden only when its own key is null.
        if (movie.getStatus().equals("2")) {
            // show trailer button only
            watchButton.setVisibility(View.GONE);
            if (movie.getTrailerKey() == null) {
                trailerButton.setVisibility(View.GONE);
            }
        } else {
            // check if there's a movie_key and trailer_key; otherwise make GONE
            if (movie.getTrailerKey() == null) {
                trailerButton.setVisibility(View.GONE);
            }
            if (movie.getMovieKey() == null) {
                watchButton.setVisibility(View.GONE);
            }
        }

        trailerButton = v.findViewById(R.id.trailerButton);
        trailerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedSource = "https://content.jwplatform.com/feeds/" + movie.getTrailerKey() + ".json";
                Log.d(TAG, "onClick: " + selectedSource);
                // Disabling the button stops repeated loads while the feed is fetched;
                // onFullscreen restores its text and enabled state when playback ends.
                trailerButton.setEnabled(false);
                trailerButton.setText("Loading...");

                // pass the JSON url and get back a list of source URLs to pass to JWPlayer
                playlistSources = new VideoHandler().getVideoData(selectedSource, new VideoAsyncResponse() {
                    @Override
                    public void processFinished(ArrayList<Map<String, String>> source) {
                        // v here is the clicked button; setUpVideo does not read its argument and
                        // builds the playlist from the playlistSources field.
                        setUpVideo(v);
                    }
                });
            }
        });

        watchButton = v.findViewById(R.id.watchButton);
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String selectedSource = "https://content.jwplatform.com/feeds/" + movie.getMovieKey() + ".json";
                watchButton.setEnabled(false);
                watchButton.setText("Loading...");

                // A local copy found by checkIfFileIsDownloaded is played straight from disk, with
                // no feed request.
                if (!isDownloaded) {

                    // pass the JSON url and get back a list of source URLs to pass to JWPlayer
                    playlistSources = new VideoHandler().getVideoData(selectedSource, new VideoAsyncResponse() {
                        @Override
                        public void processFinished(ArrayList<Map<String, String>> source) {
                            setUpVideo(v);
                        }
                    });

                } else {
                    playLocalVideo();
                }

            }
        });

        fillData(v, movie);
        return v;
    }

    // check to prevent re-downloading of file that already exists
    private void checkIfFileIsDownloaded() {
        // The path joins getFilesDir() directly with "<movieKey>.mp4". If no file is there, the
        // button stays idle and isDownloaded stays false.
        String fileName = movie.getMovieKey() + ".mp4";
        String fullPath = getActivity().getFilesDir() + fileName;
        File download = new File(fullPath);

        if (download.exists()) {
            Log.d(TAG, "File exists!");
            downloadButton.setFinish();
            isDownloaded = true;
        }
    }

    // load the user's favorites and mark this movie if it is one of them
    private void checkFavoriteStatus(View v) {
        final SharedPreferences prefs = getActivity().getSharedPreferences("CORE", Context.MODE_PRIVATE);
        // An absent user id gives "", which is still sent to getUserFavorites.
        String userId = prefs.getString("userId", "");

        userFavorites = new FavoritesHandler().getUserFavorites(userId, new SearchListAsyncResponse() {
            @Override
            public void processFinished(ArrayList<Object> source) {
                // Uses element 1 of the userFavorites field rather than the callback's argument,
                // so it depends on getUserFavorites having returned the same list it fills before
                // calling back.
                ArrayList<Favorite> favorites = (ArrayList) userFavorites.get(1);
                setFavoriteStatus(favorites);
            }
        });
    }

    private void setFavoriteStatus(ArrayList<Favorite> favorites) {
        // The loop does not stop at the first match; if several favorites have this movie id,
        // favoriteId ends up as the last one's id.
        for (Favorite favorite : favorites) {
            if (favorite.getMovieId().equals(movie.getId())) {
                favoriteButton.setBackgroundResource(R.drawable.ic_favorite_on);
                isFavorite = true;
                favoriteId = favorite.getId();
            }
        }
    }

    private void fillData(View view,
                          Movie movie) {
        // Stored in a field because the download button and share use this view's drawing cache
        // later.
        movieImage = view.findViewById(R.id.movieImage);
        TextView movieTitle = view.findViewById(R.id.movieTitle);
        TextView movieDetails = view.findViewById(R.id.movieDetails);
        TextView movieDescription = view.findViewById(R.id.movieDescription);

        TextView featuring = view.findViewById(R.id.featuring);
        TextView music = view.findViewById(R.id.music);
        TextView location = view.findViewById(R.id.location);
        TextView studio = view.findViewById(R.id.studio);

        // Enabling the drawing cache is what lets getDrawingCache in the download listener and in
        // share return a bitmap of the loaded image.
        movieImage.setDrawingCacheEnabled(true);

        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Height is 70% of the screen width, truncated to an int: a 1080-pixel-wide screen gives a
        // 756-pixel-tall image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) (width * .7));

        movieImage.setLayoutParams(layoutParams);
        movieImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String imageLink = "https://app-site.example/images/core/movies/title-cards-500/" + movie.getFile() + ".png";

        // Picasso loads the image asynchronously, so the drawing cache holds the picture only
        // after the load completes.
        Picasso.get().load(imageLink).into(movieImage);
        movieTitle.setText(movie.getName());

        // A null or empty duration shows "Coming  Soon", spelled with two spaces, so details read
        // as that text, a middle dot, then the year.
        String duration = (movie.getDuration() != null && !movie.getDuration().isEmpty()) ? movie.getDuration() : "Coming  Soon";
        String details = duration + " \u00B7 " + movie.getYear();
        movieDetails.setText(details);
        movieDescription.setText(movie.getDescription());

        // Each optional field is hidden only when null; an empty string is still shown after its
        // label.
        if (movie.getFeaturing() != null) {
            featuring.setText("Featuring: " + movie.getFeaturing());
        } else {
            featuring.setVisibility(View.GONE);
        }
        if (movie.getMusic() != null) {
            music.setText("Music by " + movie.getMusic());
        } else {
            music.setVisibility(View.GONE);
        }
        if (movie.getLocation() != null) {
            location.setText("Location: " + movie.getLocation());
        } else {
            location.setVisibility(View.GONE);
        }
        if (movie.getStudio() != null) {
            studio.setText("Studio: " + movie.getStudio());
        } else {
            studio.setVisibility(View.GONE);
        }

    }

    private void setUpVideo(View view) {
        // retrieve files from playlist and sort
        List<PlaylistItem> jwPlaylist = new ArrayList<>();

        // Each map becomes one playlist item: every entry becomes a MediaSource with the key as
        // label and the value as path, and the sources are ordered by Comp before the item is
        // built.
        for (int i = 0; i < playlistSources.size(); i++) {
            List<MediaSource> mediaSources = new ArrayList<>();
            for (Map.Entry<String, String> kv : playlistSources.get(i).entrySet()) {
                String quality = kv.getKey();
                String path = kv.getValue();

                MediaSource mediaSource = new MediaSource(path, quality, false, null, null);
                mediaSources.add(mediaSource);
            }
            // sort the array
            Collections.sort(mediaSources, new Comp());
            PlaylistItem playlistItem = new PlaylistItem.Builder()
                    .sources(mediaSources)
                    .build();
            jwPlaylist.add(playlistItem);
        }


        // autostart begins playback once the playlist loads; onReady also calls play after going
        // fullscreen.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .playlist(jwPlaylist)
                .autostart(true)
                .build();

        // Each call creates and adds a new player view; the previous one is removed only when
        // fullscreen ends in onFullscreen.
        mPlayerView = new JWPlayerView(getContext(), playerConfig);
        topView.addView(mPlayerView);
        mPlayerView.addOnReadyListener(this);
        mPlayerView.addOnFullscreenListener(this);

    }

    private void playLocalVideo() {
        // play the downloaded file
        List<PlaylistItem> jwPlaylist = new ArrayList<>();

        String fileName = movie.getMovieKey() + ".mp4";
        // Same path as the download and delete code, so this plays the file
        // checkIfFileIsDownloaded found.
        String fullPath = getActivity().getFilesDir() + fileName;

        PlaylistItem item = new PlaylistItem.Builder()
                .file(fullPath)
                .build();

        jwPlaylist.add(item);

        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .playlist(jwPlaylist)
                .autostart(true)
                .build();

        mPlayerView = new JWPlayerView(getContext(), playerConfig);
        topView.addView(mPlayerView);
        mPlayerView.addOnReadyListener(this);
        mPlayerView.addOnFullscreenListener(this);
    }

    @Override
    public void onReady(ReadyEvent readyEvent) {
        // Forcing fullscreen as soon as the player is ready means that leaving fullscreen, handled
        // in onFullscreen, ends the viewing session.
        mPlayerView.setFullscreen(true, true);
        mPlayerView.play();
    }

    @Override
    public void onFullscreen(FullscreenEvent fullscreenEvent) {
        // Leaving fullscreen ends playback and restores the buttons disabled while loading. The
        // player view is taken out of topView and released.
        if (!(mPlayerView.getFullscreen()) && mPlayerView != null) {

            // re-enable the buttons that were disabled while the player was loading
            trailerButton.setEnabled(true);
            trailerButton.setText("WATCH TRAILER");
            watchButton.setEnabled(true);
            watchButton.setText("WATCH");
            // The player is stopped, detached from topView and destroyed in that order;
            // mPlayerView keeps pointing at the destroyed view until the next player replaces it.
            mPlayerView.stop();
            topView.removeView(mPlayerView);
            mPlayerView.onDestroy();

        }
    }

    private void requestStoragePermissions() {
        // With both permissions granted, sharing happens at once; otherwise the result arrives in
        // onRequestPermissionsResult under the STORAGE_PERMISSION request code.
        if (!hasStoragePermission(getActivity().getApplicationContext())) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
        } else {
            share();
            Log.d(TAG, "requestStoragePermissions: GRANTED");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Other request codes are ignored, and share runs only when every requested permission was
        // granted.
        if (requestCode == STORAGE_PERMISSION) {
            if (validateGrantedPermissions(grantResults)) {
                share();
            }
        }
    }

    public static boolean hasStoragePermission(Context context) {
        // Checking if storage permissions are allowed.
        int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Below API 23 permissions are granted at install time, so true is returned whatever the
        // checks say; from API 23 on, both read and write must not be denied.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (readPermission != PackageManager.PERMISSION_DENIED &&
                        writePermission != PackageManager.PERMISSION_DENIED);
    }

    public static boolean validateGrantedPermissions(int[] grantResults) {
        // A null or empty result array, as delivered when the permission request is interrupted,
        // counts as not granted.
        if (grantResults != null && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED)
                    return false;
            }
            return true;
        }
        return false;
    }

    private void share() {
        Bitmap icon = movieImage.getDrawingCache();
        // The drawing-cache bitmap is saved to the media store under the movie's name, and the
        // content address returned by insertImage becomes the shared image stream.
        Uri uri = Uri.parse(MediaStore.Images.Media.
                insertImage(getActivity().getContentResolver(), icon, movie.getName(), null));
        Intent share = new Intent();
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "I'm watching an inspirational movie on CORE. Join now!");
        share.putExtra(Intent.EXTRA_TEXT, movie.getName());
        share.putExtra(Intent.EXTRA_STREAM, uri);

        // The chooser lets the user pick the receiving app each time, and the intent carries the
        // title image, a fixed subject and the movie name as text.
        startActivity(Intent.createChooser(share, "Share via..."));
    }

}
