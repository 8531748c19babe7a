/*
 * Stand-in for the JW Player Android SDK, which no package registry here serves: only the members
 * this app calls. It renders nothing; see JWPlayerView for what it reports.
 */
package com.longtailvideo.jwplayer.media.playlists;

/** One rendition of a video: its file and its quality label. */
public class MediaSource {

    private final String file;
    private final String label;

    /**
     * This stub drops isDefault, type and drm.
     */
    public MediaSource(String file, String label, boolean isDefault, String type, String drm) {
        this.file = file;
        this.label = label;
    }

    public String getFile() {
        return file;
    }

    public String getLabel() {
        return label;
    }
}
