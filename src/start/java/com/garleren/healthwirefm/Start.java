package com.garleren.healthwirefm;

import android.view.View;

import org.junit.Test;

/**
 * Starts the app on its host here, Robolectric, with the tests' setup: the replacement server runs
 * and healthwirefm.server points at it, the manifest's content providers are created as a device
 * would, and MainActivity is launched. Prints the destination it shows. Run: mvn -q test -Dtest=Start
 */
public class Start extends AppTestBase {

    @Test
    public void launch() {
        // Prints instead of asserting, so the run reports the first screen and both bars without
        // failing on either.
        MainActivity activity = start();
        System.out.println("MainActivity shows: " + activity.navController.getCurrentDestination().getLabel()
                + " (toolbar " + (activity.toolbar.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", bottom bar " + (activity.bottomNav.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ")");
    }
}
