/*
 * Stand-in for the JW Player Android SDK, which no package registry here serves: only the members
 * this app calls. It renders nothing; see JWPlayerView for what it reports.
 */
package com.longtailvideo.jwplayer.media.playlists;

import java.util.List;

/** One video of a playlist: either several sources or a single file. */
public class PlaylistItem {

    private final List<MediaSource> sources;
    private final String file;

    private PlaylistItem(List<MediaSource> sources, String file) {
        this.sources = sources;
        this.file = file;
    }

    public List<MediaSource> getSources() {
        return sources;
    }

    public String getFile() {
        return file;
    }

    public static class Builder {
        private List<MediaSource> sources;
        private String file;

        public Builder sources(List<MediaSource> sources) {
            this.sources = sources;
            return this;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(sources, file);
        }
    }
}
