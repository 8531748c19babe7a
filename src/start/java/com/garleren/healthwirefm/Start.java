package com.garleren.healthwirefm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.facebook.internal.FacebookInitProvider;
import com.garleren.healthwirefm.server.ReplacementServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

/**
 * Starts the app on its host here, Robolectric: the replacement server runs and healthwirefm.server
 * points at it, the manifest's content providers are created as a device would, and MainActivity
 * is launched. Prints the destination it shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ReplacementServer server = new ReplacementServer(0, Paths.get("stubs/data"));
        System.setProperty("healthwirefm.server", server.address());
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("MainActivity shows: " + activity.navController.getCurrentDestination().getLabel()
                + " (toolbar " + (activity.toolbar.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", bottom bar " + (activity.bottomNav.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ")");
        server.stop();
    }
}
