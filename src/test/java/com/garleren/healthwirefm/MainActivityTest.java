/*
 * Robolectric tests of MainActivity's shell: which bars show on each destination, the overflow
 * menu's links and screens, sign-out, bottom menu pruning by account type, and that each
 * directions method matches an action its screen knows. Account state is seeded in the "CORE"
 * preferences before start() so the launched activity sees it. Every navigation step is followed
 * by idle(), so the main looper has run the fragment transaction before a destination is checked.
 */
package com.garleren.healthwirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class MainActivityTest extends AppTestBase {

    /**
     * The current destination's id, compared against R.id values.
     */
    private static int destination(MainActivity activity) {
        return activity.navController.getCurrentDestination().getId();
    }

    @Test
    public void startShowsWelcomeWithoutBarsThenBarsAndBottomItemsElsewhere() {
        MainActivity activity = start();
        // The app opens on welcome with both bars hidden.
        assertEquals(R.id.welcomeFragment, destination(activity));
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        assertEquals(View.GONE, activity.bottomNav.getVisibility());

        // With no user type stored, the yoga screen shows both bars.
        open(activity, R.id.yogaFragment, null);
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomNav.getVisibility());
        // Each bottom item's id is also its destination's id, so selecting it must land there.
        for (int item : new int[]{R.id.homeFragment, R.id.libraryFragment, R.id.searchFragment, R.id.myStuffFragment}) {
            activity.bottomNav.setSelectedItemId(item);
            idle();
            assertEquals(item, destination(activity));
        }

        // The audio player keeps the toolbar but hides the bottom bar, and sign-in hides the
        // toolbar as well.
        open(activity, R.id.audioPlayerFragment, null);
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals(View.GONE, activity.bottomNav.getVisibility());
        open(activity, R.id.signInFragment, null);
        assertEquals(View.GONE, activity.toolbar.getVisibility());
    }

    @Test
    public void yogaUserNeverSeesTheBottomBar() {
        // The same yoga screen as in the first test, but for a yoga account the bottom bar stays
        // hidden.
        prefs().edit().putString("userType", "yoga").commit();
        MainActivity activity = start();
        open(activity, R.id.yogaFragment, null);
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals(View.GONE, activity.bottomNav.getVisibility());
    }

    @Test
    public void overflowMenuOpensAddressesAndDestinations() {
        MainActivity activity = start();
        // With no user type stored the downloads entry is visible, unlike for a subscriber below.
        assertTrue(activity.toolbar.getMenu().findItem(R.id.downloadsFragment).isVisible());

        shadowOf(activity).clickMenuItem(R.id.privacy);
        // getNextStartedActivity hands back the intent the menu click started, so it can be
        // checked without a browser.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app-site.example/privacy-policy", browser.getDataString());
        shadowOf(activity).clickMenuItem(R.id.font);
        assertEquals("https://www.type-together.com/resources/pdfs/TT-EULA_Embedding.pdf",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // These items' ids double as destination ids, so each click must navigate to its own id.
        for (int item : new int[]{R.id.myAccountFragment, R.id.downloadsFragment, R.id.helpFragment}) {
            shadowOf(activity).clickMenuItem(item);
            idle();
            assertEquals(item, destination(activity));
        }
    }

    @Test
    public void subscriberHasNoDownloadsEntry() {
        prefs().edit().putString("userType", "subscriber").commit();
        MainActivity activity = start();
        assertFalse(activity.toolbar.getMenu().findItem(R.id.downloadsFragment).isVisible());
    }

    /**
     * Goes to home first so a confirmed sign-out visibly moves away from it; idle() lets the
     * dialog fragment commit before it is looked up by its tag.
     */
    private static AlertDialog openSignOut(MainActivity activity) {
        open(activity, R.id.homeFragment, null);
        shadowOf(activity).clickMenuItem(R.id.signout);
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sign out dialog");
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void signOutConfirmClearsLoginAndCancelKeepsIt() {
        // A signed-in member, plus coreUser, which sign-out must leave in place.
        prefs().edit().putBoolean("isUserLoggedIn", true).putString("userId", "7")
                .putBoolean("subscribed", true).putString("userType", "member").putBoolean("coreUser", true).commit();
        MainActivity activity = start();

        // Cancelling leaves both the destination and the stored user unchanged.
        openSignOut(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(R.id.homeFragment, destination(activity));
        assertEquals("7", prefs().getString("userId", null));

        // Confirming returns to welcome, hides the toolbar and removes the four login keys.
        openSignOut(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(R.id.welcomeFragment, destination(activity));
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        for (String key : new String[]{"isUserLoggedIn", "userId", "subscribed", "userType"}) {
            assertFalse(key, prefs().contains(key));
        }
        assertTrue(prefs().getBoolean("coreUser", false));
    }

    /**
     * The menu's item entry names joined by spaces, to compare the whole menu against one string.
     */
    private static String items(Menu menu) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            ids.append(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(menu.getItem(i).getItemId())).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void updateBottomNavigationRemovesItemsByAccountType() {
        MainActivity activity = start();
        activity.updateBottomNavigation("member");
        // A member keeps all five bottom items.
        assertEquals("homeFragment libraryFragment searchFragment yogaFragment myStuffFragment", items(activity.bottomNav.getMenu()));
        activity.updateBottomNavigation("yoga");
        // A second yoga call must remove nothing more than the first.
        activity.updateBottomNavigation("yoga");
        assertEquals("yogaFragment myStuffFragment", items(activity.bottomNav.getMenu()));

        // A fresh activity, because the first one's menu has already lost items.
        MainActivity subscriber = start();
        subscriber.updateBottomNavigation("subscriber");
        assertEquals("homeFragment libraryFragment searchFragment myStuffFragment", items(subscriber.bottomNav.getMenu()));
    }

    /** Each directions method names its action, and the graph knows that action from the class's screen. */
    @Test
    public void directionsReturnTheirActions() throws Exception {
        MainActivity activity = start();
        Class<?>[] classes = {NavGraphDirections.class, WelcomeFragmentDirections.class, YogaFragmentDirections.class,
                TopicFragmentDirections.class, SubscriptionV3FragmentDirections.class, SuccessFragmentDirections.class};
        int count = 0;
        for (Class<?> directions : classes) {
            // Derives the screen id from the class name, e.g. "YogaFragmentDirections" gives
            // "yogaFragment"; NavGraphDirections gives "navGraph", which stands for the graph
            // itself, where global actions live.
            String screen = directions.getSimpleName().replace("Directions", "");
            screen = Character.toLowerCase(screen.charAt(0)) + screen.substring(1);
            NavDestination source = screen.equals("navGraph") ? activity.navController.getGraph()
                    : activity.navController.getGraph().findNode(activity.getResources().getIdentifier(screen, "id", activity.getPackageName()));
            for (Method method : directions.getDeclaredMethods()) {
                // Only public methods are actions; they are static, so invoke takes no instance.
                if (!Modifier.isPublic(method.getModifiers())) continue;
                NavDirections action = (NavDirections) method.invoke(null);
                String name = activity.getResources().getResourceEntryName(action.getActionId());
                // Compared without underscores or case: actionGlobalWelcomeFragment and
                // action_global_welcomeFragment both become "actionglobalwelcomefragment".
                assertEquals(method.getName().toLowerCase(), name.replace("_", "").toLowerCase());
                // getAction also searches the graphs above the node, so global actions resolve
                // from any screen.
                assertNotNull(name, source.getAction(action.getActionId()));
                count++;
            }
        }
        // The public methods of all six classes together; adding or removing an action changes
        // this count.
        assertEquals(31, count);
        // One real navigation confirms that an action reaches its target.
        activity.navController.navigate(WelcomeFragmentDirections.actionWelcomeFragmentToSignUpFragment());
        assertEquals(R.id.signUpFragment, destination(activity));
    }
}
