/*
 * Stand-in for the JW Player Android SDK, which no package registry here serves: only the members
 * this app calls. It renders nothing; see JWPlayerView for what it reports.
 */
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.PlaylistCompleteEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;

public interface VideoPlayerEvents {

    interface OnReadyListener {
        void onReady(ReadyEvent readyEvent);
    }

    interface OnFullscreenListener {
        void onFullscreen(FullscreenEvent fullscreenEvent);
    }

    interface OnPlaylistCompleteListener {
        void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent);
    }
}
