/*
 * Stand-in for the JW Player Android SDK, which no package registry here serves: only the members
 * this app calls. It renders nothing; see JWPlayerView for what it reports.
 */
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

/** What the player plays, and whether it starts by itself. */
public class PlayerConfig {

    private final List<PlaylistItem> playlist;
    private final boolean autostart;

    private PlayerConfig(List<PlaylistItem> playlist, boolean autostart) {
        this.playlist = playlist;
        this.autostart = autostart;
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public boolean getAutostart() {
        return autostart;
    }

    public static class Builder {
        private List<PlaylistItem> playlist;
        private boolean autostart;

        public Builder playlist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder autostart(boolean autostart) {
            this.autostart = autostart;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(playlist, autostart);
        }
    }
}
