/*
 * Shows the welcome screen: buttons that go to sign-in, sign-up and a yoga sign-in screen or open
 * a password reset page in a browser, above a trailer video. onCreateView wires the buttons and
 * starts the feed fetch, keeping the list that VideoHandler returns as playlistSources; the fetch
 * callback builds the player only while the fragment is at least STARTED. setUpVideo turns each
 * map of that list into a playlist item, attaches an autostarting player to the top layout and
 * keeps the screen on. onStop tears the player down and onStart rebuilds it from the stored list.
 */
package com.garleren.healthwirefm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.Navigation;

import com.garleren.healthwirefm.data.VideoAsyncResponse;
import com.garleren.healthwirefm.data.VideoHandler;
import com.facebook.appevents.AppEventsLogger;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.PlaylistCompleteEvent;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WelcomeFragment extends Fragment {

    private static final String TAG = "WelcomeFragment";

    private Button signInButton;
    private Button signUpButton;
    private Button resetButton;
    private Button yogaButton;

    /**
     * Null whenever no player is attached; onStart uses this to decide whether to build one, and
     * onStop sets it back to null.
     */
    private JWPlayerView mPlayerView;

    /**
     * Returned by VideoHandler and read later by setUpVideo; each map becomes one playlist item
     * and each of its entries one media source.
     */
    private ArrayList<Map<String, String>> playlistSources;

    /**
     * The layout the player view is added to in setUpVideo and removed from in onStop.
     */
    private RelativeLayout topView;

    AppEventsLogger logger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        logger = AppEventsLogger.newLogger(getActivity());

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);

        signInButton = view.findViewById(R.id.signInButton);
        signUpButton = view.findViewById(R.id.signUpButton);
        resetButton = view.findViewById(R.id.resetButton);
        yogaButton = view.findViewById(R.id.yogaButton);

        topView = view.findViewById(R.id.welcomeVideo);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_welcomeFragment_to_signInFragment);
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checkout-started event is logged before going to the sign-up screen.
                logger.logEvent("fb_mobile_initiated_checkout");
                Navigation.findNavController(v).navigate(R.id.action_welcomeFragment_to_signUpFragment);
            }
        });

        yogaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_welcomeFragment_to_signInYogaFragment);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset page opens in an external browser rather than inside the app.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fitness-app.example/auth/password/forgot"));
                startActivity(browserIntent);
            }
        });

        getWelcomeTrailer();

        return view;
    }

    private void getWelcomeTrailer() {

        VideoHandler videoData = new VideoHandler();

        // The returned list is stored at once while its items arrive later, so setUpVideo and
        // onStart read this same list once the feed has loaded.
        playlistSources = videoData.getVideoData("https://content.jwplatform.com/feeds/ivHJdCT9.json", new VideoAsyncResponse() {

            @Override
            public void processFinished(ArrayList<Map<String, String>> videoSources) {
                // The list passed to the callback is ignored; the playlist comes from the
                // playlistSources field. A screen that is not started builds no player; onStart
                // builds it on return.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    setUpVideo();
                }
            }
        });
    }

    private void setUpVideo() {

        List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();


        // An empty feed gives an empty playlist; onStart skips that case by checking for an empty
        // list first.
        for (int i = 0; i < playlistSources.size(); i++) {

            List<MediaSource> sources = new ArrayList<MediaSource>();

            for (Map.Entry<String, String> entry : this.playlistSources.get(i).entrySet()) {

                String key = entry.getKey();
                String value = entry.getValue();

                // Each map entry becomes one source, with the entry's value passed as the first
                // argument and its key as the second.
                sources.add(new MediaSource(value, key, false, null, null));
            }

            playlist.add(new PlaylistItem.Builder().sources(sources).build());
        }

        // autostart makes playback begin as soon as the player is attached, with no tap.
        PlayerConfig config = new PlayerConfig.Builder()
                .playlist(playlist)
                .autostart(true)
                .build();

        mPlayerView = new JWPlayerView(getActivity(), config);
        // Playlist completion drops the keep-screen-on flag set at the end of this method.
        mPlayerView.addOnPlaylistCompleteListener(this::onPlaylistComplete);

        // Converts 231 dp to pixels; at a density of 2.0 the player is 462 px tall and as wide as
        // the layout.
        int playerHeight = (int) (231 * getContext().getResources().getDisplayMetrics().density);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight);
        topView.addView(mPlayerView, params);
        // Keeps the screen on while the trailer plays; cleared when the playlist completes or the
        // screen stops.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void onPlaylistComplete(final PlaylistCompleteEvent playlistCompleteEvent) {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A player released in onStop, or not built while away, is built again from the feed.
        if (mPlayerView == null && !playlistSources.isEmpty()) {
            setUpVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is stopped, taken out of its layout and released on stop, and the screen may
        // turn off again.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mPlayerView != null) {
            mPlayerView.stop();
            topView.removeView(mPlayerView);
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
    }
}
