package com.garleren.healthwirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.internal.FacebookInitProvider;
import com.garleren.healthwirefm.server.ReplacementServer;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh replacement server that the app reaches through
 * healthwirefm.server, with the host's part that Robolectric skips (the manifest's providers).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer(0, Paths.get("stubs/data"));
        // Set before any request is made; AppQueue reads it per request, so every test reaches its
        // own fresh server.
        System.setProperty("healthwirefm.server", server.address());
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // a device grants the manifest's normal permissions at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so later requests go to their written addresses instead of a
        // stopped server.
        System.clearProperty("healthwirefm.server");
        server.stop();
    }

    /** The app's preferences, where it keeps the signed-in user. */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CORE", Context.MODE_PRIVATE);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, where the server's answers are delivered, one task at a time until the
     * condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second limit over all the tasks, checked before each step.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // An idle looper means the answer is still on the network thread, so a short sleep
            // avoids spinning.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                // Runs one task at a time so the condition is checked between tasks, not only
                // after the whole queue.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Taps a play button and answers the player it adds to the top view, once ready and full screen. */
    protected static JWPlayerView play(Button button, ViewGroup top) throws InterruptedException {
        // Counted before the tap so that the new player is the child at this index.
        int players = top.getChildCount();
        button.performClick();
        // The button shows loading and disables at once, before the player exists.
        assertEquals("Loading...", button.getText().toString());
        assertFalse(button.isEnabled());
        waitFor(() -> top.getChildCount() == players + 1);
        idle();
        JWPlayerView player = (JWPlayerView) top.getChildAt(players);
        assertTrue(player.getFullscreen());
        return player;
    }

    protected static boolean starOn(View star) {
        // Compares the resource the star's background was created from.
        return shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.ic_favorite_on;
    }

    /** With the user's stored favorite shown, a tap removes it on the server and another adds it back. */
    protected void removeAndAddAgain(View star) throws InterruptedException {
        waitFor(() -> starOn(star));
        star.performClick();
        // The star turns off at once, before the server answers; the server's list must then
        // empty.
        assertFalse(starOn(star));
        waitFor(server.favorites::isEmpty);
        star.performClick();
        waitFor(() -> starOn(star));
    }

    protected static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted during setup.
        idle();
        return activity;
    }

    /** Opens the destination in a started app and answers the screen it shows. */
    protected static Fragment open(MainActivity activity, int destination, Bundle args) {
        activity.navController.navigate(destination, args);
        idle();
        return shown(activity);
    }

    protected static Fragment shown(MainActivity activity) {
        // The nav host's primary navigation fragment is the screen on show.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
