package com.garleren.healthwirefm;

import com.longtailvideo.jwplayer.media.playlists.MediaSource;

import java.util.Comparator;

/**
 * Orders media sources by the number in their label ("720p", "1080p"), highest first; a label
 * without a number counts as 0.
 */
public class Comp implements Comparator<MediaSource> {

    @Override
    public int compare(MediaSource a, MediaSource b) {
        // Swapped arguments put the highest label first.
        return Integer.compare(quality(b), quality(a));
    }

    private static int quality(MediaSource source) {
        // "1080p" gives 1080; "Auto" has no digits and gives 0, sorting last.
        String digits = source.getLabel().replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
