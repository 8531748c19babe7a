/*
 * Checks the welcome screen shown when MainActivity starts. Its Sign In, Sign Up and Yoga buttons
 * navigate with toolbar and bottom navigation hidden, and the reset button opens a browser page.
 * The remaining tests follow the welcome trailer player and the window's keep-screen-on flag. The
 * flag is cleared when playback completes, when a replay completes, and when the user leaves. When
 * the user leaves before the trailer feed answers, no player is added at all.
 */
package com.garleren.healthwirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.android.volley.RequestQueue;
import com.garleren.healthwirefm.data.AppQueue;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class WelcomeFragmentTest extends AppTestBase {

    @Test
    public void buttonsOpenSignInSignUpYogaAndTheResetPage() {
        // Label and expected destination entry name for each button, in the same order as ids.
        // Every pass starts a fresh activity so earlier navigation does not carry over.
        String[][] buttons = {{"Sign In", "signInFragment"}, {"Sign Up", "signUpFragment"}, {"Yoga", "signInYogaFragment"}};
        int[] ids = {R.id.signInButton, R.id.signUpButton, R.id.yogaButton};
        for (int i = 0; i < ids.length; i++) {
            MainActivity activity = start();
            Button button = activity.findViewById(ids[i]);
            assertEquals(buttons[i][0], button.getText().toString());
            button.performClick();
            idle();
            assertEquals(buttons[i][1], activity.getResources().getResourceEntryName(activity.navController.getCurrentDestination().getId()));
            assertEquals(View.GONE, activity.toolbar.getVisibility());
            assertEquals(View.GONE, activity.bottomNav.getVisibility());
        }

        MainActivity activity = start();
        Button reset = activity.findViewById(R.id.resetButton);
        assertEquals("Reset Password", reset.getText().toString());
        reset.performClick();
        // Reset leaves the app: it starts an ACTION_VIEW intent for the forgot-password page
        // instead of navigating.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://fitness-app.example/auth/password/forgot", browser.getDataString());
    }

    @Test
    public void trailerFeedPlaysInWelcomeVideoKeepingTheScreenOnUntilComplete() throws Exception {
        MainActivity activity = start();
        ViewGroup welcomeVideo = activity.findViewById(R.id.welcomeVideo);
        waitFor(() -> welcomeVideo.getChildCount() == 1);

        JWPlayerView player = (JWPlayerView) welcomeVideo.getChildAt(0);
        // The height is 231 dp converted to pixels and truncated by the int cast, for example 231
        // at density 1.0 or 693 at density 3.0.
        assertEquals((int) (231 * activity.getResources().getDisplayMetrics().density), player.getLayoutParams().height);
        assertEquals(2, player.getPlaylist().size());
        for (PlaylistItem item : player.getPlaylist()) {
            Set<String> files = new HashSet<>();
            for (MediaSource source : item.getSources()) {
                files.add(source.getFile());
                // Each label matches its file: "720p" without "p" is "720", and the regex strips
                // everything through "sample-" and the ".mp4" suffix, which also leaves "720".
                assertEquals(source.getLabel().replace("p", ""), source.getFile().replaceAll(".*sample-|\\.mp4", ""));
            }
            assertEquals(Set.of(server.address() + "/media/sample-180.mp4", server.address() + "/media/sample-720.mp4"), files);
        }

        // the autostarted playlist has completed: the screen may turn off again, and does on a replay
        idle();
        assertEquals(0, keepScreenOn(activity));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        player.play();
        assertEquals(0, keepScreenOn(activity));
    }

    /**
     * Non-zero exactly when FLAG_KEEP_SCREEN_ON is set on the window's attributes.
     */
    private static int keepScreenOn(MainActivity activity) {
        return activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    @Test
    public void leavingBeforeTheTrailerCompletesLetsTheScreenTurnOff() throws Exception {
        MainActivity activity = start();
        ViewGroup first = activity.findViewById(R.id.welcomeVideo);
        waitFor(() -> first.getChildCount() == 1);
        // executePendingTransactions on this manager applies each navigation before the next step.
        // Returning creates a new welcome view, so the container is looked up again.
        FragmentManager screens = shown(activity).getParentFragmentManager();
        activity.findViewById(R.id.signInButton).performClick();
        screens.executePendingTransactions();

        // back on the welcome screen, the user leaves again while its trailer starts
        activity.navController.popBackStack();
        screens.executePendingTransactions();
        ViewGroup welcomeVideo = activity.findViewById(R.id.welcomeVideo);
        waitFor(() -> welcomeVideo.getChildCount() == 1);
        // While the new trailer plays the flag is set; leaving for sign-in must clear it.
        assertNotEquals(0, keepScreenOn(activity));
        activity.findViewById(R.id.signInButton).performClick();
        screens.executePendingTransactions();
        idle();
        assertEquals(0, keepScreenOn(activity));

        // and once more before its feed arrives
        boolean[] answered = {false};
        // Records the first finished request on the app queue, by which time the user has already
        // left the welcome screen again.
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) answered[0] = true;
        };
        AppQueue.get().addRequestEventListener(listener);
        activity.navController.popBackStack();
        screens.executePendingTransactions();
        ViewGroup early = activity.findViewById(R.id.welcomeVideo);
        activity.findViewById(R.id.signInButton).performClick();
        screens.executePendingTransactions();
        waitFor(() -> answered[0]);
        AppQueue.get().removeRequestEventListener(listener);
        idle();
        // The answer that arrives late adds no player to the departed view and leaves the flag
        // clear.
        assertEquals(0, early.getChildCount());
        assertEquals(0, keepScreenOn(activity));
    }
}
