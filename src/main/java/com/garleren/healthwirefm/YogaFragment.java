/*
 * Shows one fixed yoga series: onCreateView builds the Show in code, fills in the title, tagline,
 * counts and a width-scaled title-card image, and wires the favorite, info, share and trailer
 * buttons. Favorite state lives in isFavorite and favoriteId; checkFavoriteStatus sets them from
 * the user's stored favorites, and the star button then toggles them. The episode list is
 * requested after a one-second delay and bound to a RecyclerView in its callback. The trailer
 * button fetches video sources into playlistSources, setUpVideo builds a JW Player view from them,
 * onReady makes it full screen and plays it, and leaving full screen tears it down.
 */
package com.garleren.healthwirefm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garleren.healthwirefm.adapters.EpisodesRecyclerViewAdapter;
import com.garleren.healthwirefm.data.AddFavoriteAsyncResponse;
import com.garleren.healthwirefm.data.EpisodesHandler;
import com.garleren.healthwirefm.data.EpisodesListAsyncResponse;
import com.garleren.healthwirefm.data.FavoritesHandler;
import com.garleren.healthwirefm.data.SearchListAsyncResponse;
import com.garleren.healthwirefm.data.VideoAsyncResponse;
import com.garleren.healthwirefm.data.VideoHandler;
import com.garleren.healthwirefm.model.Episode;
import com.garleren.healthwirefm.model.Favorite;
import com.garleren.healthwirefm.model.Show;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implementing the player listener interfaces lets setUpVideo register this fragment itself for
 * the ready and fullscreen callbacks of each player it creates.
 */
public class YogaFragment extends Fragment implements VideoPlayerEvents.OnReadyListener, VideoPlayerEvents.OnFullscreenListener {

    /**
     * Used only as the tag for the fullscreen debug log.
     */
    private static final String TAG = "ShowFragment";

    private ImageView imageView;
    private ImageButton infoButton, favoriteButton, shareButton;
    private RecyclerView episodesRecyclerView;
    private Button trailerButton;
    private RelativeLayout topView;

    /**
     * Holds the value returned by getEpisodes; the adapter built in the episodes callback reads
     * this field.
     */
    private ArrayList<Episode> episodesList;
    private Show show;
    /**
     * Holds the value returned by getUserFavorites; the favorites callback reads element 2 of it
     * as the list of Favorite entries.
     */
    private ArrayList<Object> userFavorites;
    /**
     * Server id of this show's favorite entry, needed by removeFromFavorite; it is set either by
     * the status check or by a successful add.
     */
    private String favoriteId;
    /**
     * Decides whether a star tap removes or adds. It starts false, so a tap before the status
     * check returns takes the add path.
     */
    private Boolean isFavorite = false;

    private JWPlayerView mPlayerView;
    /**
     * Each map becomes one playlist item in setUpVideo, with one media source per map entry.
     */
    private ArrayList<Map<String, String>> playlistSources;

    /**
     * Everything is wired here, and the inflated root v is captured by the callbacks so they can
     * look up views later, such as the RecyclerView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_show, container, false);

        // Hard-coded!
        show = new Show();
        // The show id is matched against the user's favorites and passed to the episode fetch and
        // the add-favorite call.
        show.setShowId("9");
        show.setShowName("The Primary Series of Ashtanga Yoga");
        show.setShowTagline("A step-by-step guide by Rowan Hale");
        // The show path is the file name of the title-card image used for both display and
        // sharing.
        show.setShowPath("yoga-primary-series");
        show.setShowDescription("Rowan Hale demonstrates practices for engaging your whole being. From dynamic postures, guided meditation and deep breathing, this 18-lesson series is suitable for yogis of any experience level. An introduction by Milo Brandt reveals leading advancements in neuroplasticity and epigenetics, explaining how proper yoga techniques can physically change the structure of the brain. These sessions are not only educational but also provide a spiritual and calming experience. Begin your practice today.");
        show.setCore_category("6");
        show.setHost("Milo Brandt, Rowan Hale");
        show.setAboutHost(null);
        show.setHost2(null);
        show.setAboutHost2(null);
        // The trailer key is inserted into the video feed URL when the trailer button is tapped.
        show.setTrailerKey("iiShs1hz");
        show.setMusic("Tessa Quill");
        show.setStudio("Nora Pell Studio");
        show.setLocation("Milo Homebase");
        show.setType("Yoga Lessons");
        show.setCc("0");
        show.setStatus("1");
        // Both counts are kept as strings and compared with "1" to choose singular or plural
        // labels.
        show.setNumber_of_episodes("18");
        show.setNumber_of_seasons("1");
        show.setFavoriteId(null);

        // Find views
        favoriteButton = v.findViewById(R.id.showFavoritesButton);
        infoButton = v.findViewById(R.id.showInfoButton);
        shareButton = v.findViewById(R.id.showShareButton);

        // Set button click listeners
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal flips the star and state at once without waiting for any result, while
                // adding changes them only inside the callback.
                if (isFavorite) {
                    // Remove from favorites
                    FavoritesHandler favoritesHandler = new FavoritesHandler();
                    favoritesHandler.removeFromFavorite(favoriteId);

                    // Set star Appearance to Off
                    favoriteButton.setBackgroundResource(R.drawable.ic_favorite_off);

                    // Set isFavorite to false
                    isFavorite = false;
                } else {
                    // Get user ID
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CORE", Context.MODE_PRIVATE);
                    // When no user id is stored, an empty string is sent.
                    String userId = sharedPreferences.getString("userId", "");

                    // Add to favorites
                    FavoritesHandler favoritesHandler = new FavoritesHandler();
                    // Arguments are the user id, the item type "show" and the show id; the
                    // callback output is the new favorite id.
                    favoritesHandler.addToFavorites(userId, "show", null, show.getShowId(), null, new AddFavoriteAsyncResponse() {
                        @Override
                        public void processFinished(String output) {
                            // An empty output counts as failure: a toast is shown and isFavorite
                            // and favoriteId stay unchanged.
                            if (!output.equals("")) {
                                // Set star appearance to On
                                favoriteButton.setBackgroundResource(R.drawable.ic_favorite_on);

                                // Set isFavorite to true
                                isFavorite = true;

                                // Set favoriteId
                                favoriteId = output;
                            } else {
                                Toast.makeText(getContext(), "There was a problem adding to favorites.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // The whole Show goes to the info screen as a Serializable together with the
                // title.
                args.putSerializable("show", show);
                args.putString("title", show.getShowName());
                Navigation.findNavController(view).navigate(R.id.action_yogaFragment_to_showInfoFragment, args);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Parse the path string as a uri
                Uri bmpUri = Uri.parse("https://core.example/images/core/shows/title-cards/" + show.getShowPath() + ".png" + "?v=1");
                intent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
                intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                // Set intent type
                intent.setType("*/*");

                // Start activity
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });


        // Call method to check if the show is part of the users favorites
        checkFavoriteStatus(v);
        
        // Set text for description section
        TextView title = v.findViewById(R.id.showTitle);
        TextView subtitle = v.findViewById(R.id.showSubtitle);
        TextView season = v.findViewById(R.id.showSeason);
        TextView badges = v.findViewById(R.id.showBadges);
        imageView = v.findViewById(R.id.showImage);
        topView = v.findViewById(R.id.topView);

        // Set image view sizing to match device width (height is 65% of the width)
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Width comes from the system display metrics, the full screen width, and height is 65% of
        // it; for example 1080 px wide gives (int)(702.0) = 702 px high.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) (width * 0.65));
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Load image
        String url = "https://core.example/images/core/shows/title-cards/" + show.getShowPath() + ".png" + "?v=1";
        // Picasso loads the image asynchronously, so the view may be empty until the download
        // finishes.
        Picasso.get().load(url).into(imageView);

        // Set title
        title.setText(show.getShowName());

        // Check if tagline exists
        if (show.getShowTagline() == null || show.getShowTagline().isEmpty()) {
            // GONE rather than INVISIBLE, so an empty or null tagline leaves no gap.
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setText(show.getShowTagline());
        }

        // Display number of episodes and seasons
        String seasonsNum = show.getNumber_of_seasons();
        String episodesNum = show.getNumber_of_episodes();
        // With seasons "1" and episodes "18" this gives "1 Season · 18 Episodes"; any value other
        // than "1", including "0", takes the plural.
        String formattedText = seasonsNum + " " + (seasonsNum.equals("1") ? "Season" : "Seasons") + " \u00b7 " +
                episodesNum + " " + (episodesNum.equals("1") ? "Episode" : "Episodes");

        season.setText(formattedText);

        // Display ratings
        badges.setText("HD \u00b7 CC \u00b7 PG");


        /* ----------  Retrieve episode list ---------- */

        final String showId = show.getShowId();

        // Add 1 sec delay
        Handler handler = new Handler();
        // The Handler is created on the thread running onCreateView, so after 1000 ms the request
        // starts from there.
        handler.postDelayed(new Runnable() {
            public void run() {
                // The callback builds the adapter from episodesList, the field assigned from this
                // call's return value.
                episodesList = new EpisodesHandler().getEpisodes(showId, new EpisodesListAsyncResponse() {
                    @Override
                    public void processFinished(ArrayList<Episode> episodes) {
                        // Set recycler view adapter
                        EpisodesRecyclerViewAdapter adapter = new EpisodesRecyclerViewAdapter(getContext(), episodesList);

                        episodesRecyclerView = v.findViewById(R.id.episodesRecyclerView);
                        // Fixed size is declared, so item changes are not expected to resize the
                        // list view itself.
                        episodesRecyclerView.setHasFixedSize(true);
                        episodesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        episodesRecyclerView.setAdapter(adapter);
                    }
                });
            }
        }, 1000);

        /* ---------- Watch trailer button ---------- */
        trailerButton = v.findViewById(R.id.trailerButton);
        // Set trailer button click listener
        trailerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The JSON feed URL is formed from the show's trailer key.
                String jwApiUrl = "https://content.jwplatform.com/feeds/" + show.getTrailerKey() + ".json";

                // disable button
                trailerButton.setEnabled(false);
                // The button stays disabled until onFullscreen sees full screen exited, so
                // repeated taps cannot start a second request or player meanwhile.
                trailerButton.setText("Loading...");

                // Run get video data and pass listener
                playlistSources = new VideoHandler().getVideoData(jwApiUrl, new VideoAsyncResponse() {
                    @Override
                    public void processFinished(ArrayList<Map<String, String>> videoSources) {
                        // Once data is retrieved, set up video player, passing in the 'sources' for the video
                        setUpVideo(view);
                    }
                });
            }
        });

        // Episodes, favorite status and trailer data all arrive later through callbacks that still
        // hold v.
        return v;
    }

    /**
     * Reads the stored user id, requests that user's favorites and passes the third list of the
     * result to setFavoriteStatus.
     */
    private void checkFavoriteStatus(View v) {
        // Get user ID
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CORE", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");

        // Check if show is favorite of user
        userFavorites = new FavoritesHandler().getUserFavorites(userId, new SearchListAsyncResponse() {
            @Override
            public void processFinished(ArrayList<Object> results) {
                // Unchecked cast: element 2 of the result is taken to be a list of Favorite
                // entries.
                ArrayList<Favorite> favoriteList = (ArrayList<Favorite>) userFavorites.get(2); // choose list 2

                // Set favorite status
                setFavoriteStatus(favoriteList);
            }
        });
    }

    // Set favorite status and set API favorite ID
    private void setFavoriteStatus(ArrayList<Favorite> favoriteList) {
        // There is no break, so if several favorites share this show id, favoriteId ends up as the
        // last match's id; without a match nothing changes.
        for (Favorite fav : favoriteList) {
            if (fav.getShowId().equals(show.getShowId())) {
                favoriteButton.setBackgroundResource(R.drawable.ic_favorite_on);
                isFavorite = true;
                favoriteId = fav.getId();
            }
        }
    }

    // Set up video (to be triggered once playlist sources have been retrieved)
    private void setUpVideo(View v) {
        // Set up playlist sources with the video url options for player to have available
        List<PlaylistItem> playlistItemList = new ArrayList<>();
        // Reused for each item built in the loop below.
        PlaylistItem playlistItem;

        // One PlaylistItem is built per map, so an empty playlistSources gives an empty playlist.
        for (int i = 0; i < playlistSources.size(); i++) {
            List<MediaSource> sources = new ArrayList<>();
            // Map entries arrive in the map's own order, so the sort below fixes their final
            // order.
            for (Map.Entry<String, String> entry : playlistSources.get(i).entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey();

                // add source item
                MediaSource item = new MediaSource(value, key, false, null, null);
                sources.add(item);
            }
            // sort the sources
            Collections.sort(sources, new Comp());

            // create playlist item and pass the sources
            playlistItem = new PlaylistItem.Builder().sources(sources).build();
            // Items keep the order of playlistSources.
            playlistItemList.add(playlistItem);
        }

        // Configure the player
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .playlist(playlistItemList)
                .autostart(true)
                .build();

        // Setup the player
        mPlayerView = new JWPlayerView(getContext(), playerConfig);

        // Each call adds a new player view to the top view; onFullscreen removes it when done.
        topView.addView(mPlayerView);

        // Implementing the onReady callback
        mPlayerView.addOnReadyListener(this);

        // Implementing the onFullscreen callback
        mPlayerView.addOnFullscreenListener(this);
    }

    /**
     * Runs once the player set up in setUpVideo is ready; the second setFullscreen argument is
     * true, and playback starts right away.
     */
    @Override
    public void onReady(ReadyEvent readyEvent) {
        mPlayerView.setFullscreen(true, true);
        mPlayerView.play();
    }

    /**
     * Leaving full screen turns the trailer button back on, stops playback and releases the
     * player; entering it only logs.
     */
    @Override
    public void onFullscreen(FullscreenEvent fullscreenEvent) {
        // Logs the current fullscreen flag on every change.
        Log.d(TAG, "onFullscreen: " + mPlayerView.getFullscreen());
        // Only leaving full screen does any work: the button is restored, playback stopped, and
        // the view removed from topView and destroyed, ready for a new player on the next tap.
        if (!mPlayerView.getFullscreen()) {
            if (mPlayerView != null) {
                // enable trailer button once exit from full screen
                trailerButton.setEnabled(true);
                trailerButton.setText("WATCH TRAILER");

                // stop player
                mPlayerView.stop();
                topView.removeView(mPlayerView);
                mPlayerView.onDestroy();
            }
        }
    }
}
