/*
 * Tests the yoga series screen opened without arguments. It checks the header texts, and the
 * episode list that appears only after a second of main-looper time. It also covers the favorite
 * star, the share and info buttons, and the full-screen trailer. Favorites are seeded on the test
 * server for user u2, and navigation results are read from the activity's nav controller and
 * toolbar.
 */
package com.garleren.healthwirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garleren.healthwirefm.model.Show;
import com.longtailvideo.jwplayer.JWPlayerView;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class YogaFragmentTest extends AppTestBase {

    /**
     * Unlike the movie test's helper, this reads the text whether or not the view is visible.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSeriesThenItsEpisodesASecondLater() throws Exception {
        MainActivity activity = start();
        View view = open(activity, R.id.yogaFragment, null).getView();
        assertEquals("The Primary Series of Ashtanga Yoga", text(view, R.id.showTitle));
        assertEquals("A step-by-step guide by Rowan Hale", text(view, R.id.showSubtitle));
        assertEquals("1 Season \u00b7 18 Episodes", text(view, R.id.showSeason));
        assertEquals("HD \u00b7 CC \u00b7 PG", text(view, R.id.showBadges));

        RecyclerView episodes = view.findViewById(R.id.episodesRecyclerView);
        // No adapter is set when the view first appears. Idling the main looper for one second of
        // clock lets the delayed step run, and waitFor covers any loading it then starts.
        assertEquals(null, episodes.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> episodes.getAdapter() != null);
        idle();
        assertEquals(3, episodes.getAdapter().getItemCount());
        // Each row joins episode number, name and duration with single spaces.
        String[] rows = {"1 Introduction 12m", "2 Sun Salutations 24m", "3 Standing Postures 31m"};
        for (int i = 0; i < rows.length; i++) {
            View row = episodes.getChildAt(i);
            assertEquals(rows[i], text(row, R.id.episodeNumber) + " " + text(row, R.id.episodeName) + " " + text(row, R.id.episodeDuration));
        }
    }

    @Test
    public void favoriteInfoAndShare() throws Exception {
        prefs().edit().putString("userId", "u2").commit();
        // Favorite 200 ties u2 to show 9, so the star is toggled off and on, and the re-added
        // entry must still name show 9.
        server.favorites.add(new HashMap<>(Map.of("id", "200", "user_id", "u2", "type", "show", "show_id", "9")));
        MainActivity activity = start();
        View view = open(activity, R.id.yogaFragment, null).getView();
        removeAndAddAgain(view.findViewById(R.id.showFavoritesButton));
        assertEquals("9", server.favorites.get(0).get("show_id"));

        // Share starts a chooser around an ACTION_SEND intent whose stream is the show's
        // title-card image URI.
        view.findViewById(R.id.showShareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("https://core.example/images/core/shows/title-cards/yoga-primary-series.png?v=1"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Info navigates to the show info screen and sets the toolbar title to the series name. It
        // passes the Show with id 9 under the "show" argument.
        view.findViewById(R.id.showInfoButton).performClick();
        idle();
        assertEquals(R.id.showInfoFragment, activity.navController.getCurrentDestination().getId());
        assertEquals("The Primary Series of Ashtanga Yoga", activity.toolbar.getTitle().toString());
        Bundle args = activity.navController.getCurrentBackStackEntry().getArguments();
        assertEquals("9", ((Show) args.getSerializable("show")).getShowId());
    }

    @Test
    public void trailerPlaysFullScreenAndItsButtonComesBack() throws Exception {
        MainActivity activity = start();
        View view = open(activity, R.id.yogaFragment, null).getView();
        Button trailer = view.findViewById(R.id.trailerButton);
        ViewGroup top = view.findViewById(R.id.topView);
        // Child count before any play. After two plays, each ended by leaving fullscreen, the
        // count must be unchanged, so a player is removed when its fullscreen ends.
        int children = top.getChildCount();
        JWPlayerView player = play(trailer, top);
        assertEquals("720p", player.getPlaylist().get(0).getSources().get(0).getLabel());

        player.setFullscreen(false, true);
        assertEquals("WATCH TRAILER", trailer.getText().toString());
        assertTrue(trailer.isEnabled());

        // watched twice, no player is left behind in the top view
        play(trailer, top).setFullscreen(false, true);
        assertEquals(children, top.getChildCount());
    }
}
