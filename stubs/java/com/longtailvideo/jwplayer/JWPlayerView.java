/*
 * Stand-in for the JW Player Android SDK's player view, which no package registry here serves: a
 * plain View that renders nothing. Once attached it reports ready (posted), plays when the config
 * says autostart, and, having nothing to render, reports the playlist complete as soon as it plays.
 * Full-screen changes are reported to the full-screen listeners; a destroyed player reports nothing
 * more.
 */
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.view.View;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.PlaylistCompleteEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class JWPlayerView extends View {

    private final PlayerConfig config;
    private final List<VideoPlayerEvents.OnReadyListener> readyListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnPlaylistCompleteListener> completeListeners = new ArrayList<>();
    private boolean fullscreen;

    public JWPlayerView(Context context, PlayerConfig config) {
        super(context);
        this.config = config;
    }

    public List<PlaylistItem> getPlaylist() {
        return config.getPlaylist();
    }

    public void addOnReadyListener(VideoPlayerEvents.OnReadyListener listener) {
        readyListeners.add(listener);
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    public void addOnPlaylistCompleteListener(VideoPlayerEvents.OnPlaylistCompleteListener listener) {
        completeListeners.add(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            for (VideoPlayerEvents.OnReadyListener listener : new ArrayList<>(readyListeners)) {
                listener.onReady(new ReadyEvent());
            }
            if (config.getAutostart()) {
                play();
            }
        });
    }

    /**
     * The SDK reports playlist complete after the last item plays; this stub reports it at once on
     * every call.
     */
    public void play() {
        for (VideoPlayerEvents.OnPlaylistCompleteListener listener : new ArrayList<>(completeListeners)) {
            listener.onPlaylistComplete(new PlaylistCompleteEvent());
        }
    }

    /** Nothing plays on after the playlist completes, so there is nothing to stop. */
    public void stop() {
    }

    /** Releases the player: its listeners are dropped. */
    public void onDestroy() {
        readyListeners.clear();
        fullscreenListeners.clear();
        completeListeners.clear();
    }

    public void setFullscreen(boolean state, boolean allowRotation) {
        if (state != fullscreen) {
            fullscreen = state;
            for (VideoPlayerEvents.OnFullscreenListener listener : new ArrayList<>(fullscreenListeners)) {
                // Unlike the SDK's, this event holds no state; read getFullscreen() instead.
                listener.onFullscreen(new FullscreenEvent());
            }
        }
    }

    public boolean getFullscreen() {
        return fullscreen;
    }
}
