/*
 * Hosts the navigation graph and ties the toolbar and bottom navigation bar to one NavController,
 * then shows or hides those bars for each destination and for the user type stored in the "CORE"
 * shared preferences. The options menu opens fixed web pages in an external viewer, navigates to
 * destinations that share a menu item's id, or opens a sign-out dialog. Confirming that dialog
 * calls back into onConfirm, which removes the stored login keys and navigates to the welcome
 * screen. updateBottomNavigation is public so other code can prune bottom-bar items once the user
 * type is known; nothing here adds removed items back.
 */
package com.garleren.healthwirefm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Implements SignOutDialog.SignOutDialogListener so the dialog shown by openSignOutDialog can
 * report confirmation back through onConfirm.
 */
public class MainActivity extends AppCompatActivity implements SignOutDialog.SignOutDialogListener {
    private static final String TAG = "MainActivity";
    /**
     * Assigned in onCreate and used later by the destination listener and by onConfirm, so
     * onConfirm assumes onCreate has already run.
     */
    NavController navController;
    Toolbar toolbar;
    BottomNavigationView bottomNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final SharedPreferences prefs = getSharedPreferences("CORE", Context.MODE_PRIVATE);
        // Read once per activity creation and captured by the listener below, so a later change to
        // "userType" (onConfirm removes it, for example) is not seen by the listener until the
        // activity is created again. An absent key gives "", which matches neither "yoga" nor
        // "subscriber".
        final String uType = prefs.getString("userType", "");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // The cast assumes activity_main holds a NavHostFragment under nav_host_fragment; without
        // it getNavController is called on null.
        navController = navHostFragment.getNavController();

        // ! HIDE TOP BAR BACK BUTTON ON TOP LEVEL DESTINATIONS !
        final AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.homeFragment,
                R.id.libraryFragment,
                R.id.searchFragment,
                R.id.yogaFragment,
                R.id.myStuffFragment
        ).build();

        // On the five top-level destinations listed above the toolbar shows no Up arrow; on every
        // other destination it shows one that pops the back stack.
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);

        bottomNav = findViewById(R.id.bottom_nav);
        // Bottom-bar item ids must equal destination ids in the graph, because selecting an item
        // navigates to the destination with the same id.
        NavigationUI.setupWithNavController(bottomNav, navController);

        // ! HIDE BOTTOM NAVIGATION BAR ON SPLASH SCREEN, REGISTRATION, LOGIN !
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                // For "yoga" users the bottom bar is hidden on every destination and this listener
                // never touches the toolbar, so the toolbar keeps whatever visibility it last had.
                if (uType.equals("yoga")) {
                    bottomNav.setVisibility(View.GONE);
                } else {
                    // ! HIDE TOP AND BOTTOM BAR ON SPECIFIC DESTINATIONS !
                    if (destination.getId() == R.id.splashScreenFragment ||
                            destination.getId() == R.id.welcomeFragment ||
                            destination.getId() == R.id.signInFragment ||
                            destination.getId() == R.id.subscriptionV3Fragment ||
                            destination.getId() == R.id.successFragment ||
                            destination.getId() == R.id.signUpFragment ||
                            destination.getId() == R.id.signInYogaFragment) {
                        // Example: arriving at signInFragment hides both bars, audioPlayerFragment
                        // hides only the bottom bar, and any other destination shows both again,
                        // which also undoes the toolbar hiding done in onConfirm.
                        toolbar.setVisibility(View.GONE);
                        bottomNav.setVisibility(View.GONE);
                    } else if (destination.getId() == R.id.audioPlayerFragment) {
                        bottomNav.setVisibility(View.GONE);
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                        bottomNav.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Takes a SHA digest of each signing certificate of this package and logs it Base64-encoded
     * under the tag "KeyHash"; it returns nothing.
     */
    private void printKeyHash() {
        Log.d(TAG, "printKeyHash: ");
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.garleren.healthwirefm",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Either failure only prints a stack trace, so the method ends quietly with nothing
            // logged under "KeyHash".
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    /**
     * "subscriber" loses the yoga item, and "yoga" loses the home, library and search items; any
     * other value, including "", leaves the menu unchanged. uType must not be null because equals
     * is called on it.
     */
    public void updateBottomNavigation(String uType){
        if (uType.equals("subscriber")) {
            // hide yogaFragment on bottom nav if user is subscriber
            if (bottomNav.getMenu().findItem(R.id.yogaFragment) != null) {
                bottomNav.getMenu().removeItem(R.id.yogaFragment);
            }
        } else if (uType.equals("yoga")) {
            // hide home, library and search on bottom nav if user is yoga
            if (bottomNav.getMenu().findItem(R.id.homeFragment) != null) {
                bottomNav.getMenu().removeItem(R.id.homeFragment);
            }
            if (bottomNav.getMenu().findItem(R.id.libraryFragment) != null) {
                bottomNav.getMenu().removeItem(R.id.libraryFragment);
            }
            if (bottomNav.getMenu().findItem(R.id.searchFragment) != null) {
                bottomNav.getMenu().removeItem(R.id.searchFragment);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_menu, menu);
        final SharedPreferences prefs = getSharedPreferences("CORE", Context.MODE_PRIVATE);
        // Unlike onCreate, this reads "userType" each time the menu is built, so subscribers never
        // see the downloads item.
        final String userType = prefs.getString("userType", "");

        if (userType.equals("subscriber")) {
            menu.findItem(R.id.downloadsFragment).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each link case builds an ACTION_VIEW intent for a fixed web address and then breaks out
        // to the final return true.
        switch (item.getItemId()) {
            case R.id.terms:
                Intent terms = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/terms-and-conditions"));
                startActivity(terms);
                break;
            case R.id.privacy:
                Intent privacy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/privacy-policy"));
                startActivity(privacy);
                break;
            case R.id.signout:
                openSignOutDialog();
                break;
            case R.id.advisory:
                Intent advisory = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/advisory"));
                startActivity(advisory);
                break;
            case R.id.blog:
                Intent blog = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/blog"));
                startActivity(blog);
                break;
            case R.id.company:
                Intent company = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/company"));
                startActivity(company);
                break;
            case R.id.team:
                Intent team = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/team"));
                startActivity(team);
                break;
            case R.id.worldwide:
                Intent worldwide = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/worldwide"));
                startActivity(worldwide);
                break;
            case R.id.backstage:
                Intent backstage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/backstage"));
                startActivity(backstage);
                break;
            case R.id.press:
                Intent press = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/press"));
                startActivity(press);
                break;
            case R.id.font:
                Intent typeTogether = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.type-together.com/resources/pdfs/TT-EULA_Embedding.pdf"));
                startActivity(typeTogether);
                break;
            case R.id.myAccountFragment:
            case R.id.downloadsFragment: {
                // Both items have the ids of nav-graph destinations; onNavDestinationSelected
                // navigates to the destination with the item's id and returns false if it cannot,
                // in which case the superclass handles the item.
                NavController controller = Navigation.findNavController(this, R.id.nav_host_fragment);
                return NavigationUI.onNavDestinationSelected(item, controller)
                    || super.onOptionsItemSelected(item);
            }
            case R.id.helpFragment: {
                NavController controller = Navigation.findNavController(this, R.id.nav_host_fragment);
                // The previous back stack entry is fetched only to be logged; navigation below
                // does not use it.
                NavBackStackEntry previousEntry = controller.getPreviousBackStackEntry();
                Log.d(TAG, "onOptionsItemSelected: " + previousEntry);
                return NavigationUI.onNavDestinationSelected(item, controller)
                        || super.onOptionsItemSelected(item);
            }

        }
        // Every other id, including one no case matches, is reported as handled.
        return true;
    }

    private void openSignOutDialog() {
        SignOutDialog signOutDialog = new SignOutDialog();
        // The tag "sign out dialog" names the dialog inside the fragment manager.
        signOutDialog.show(getSupportFragmentManager(), "sign out dialog");
    }

    /**
     * Called by SignOutDialog when the user confirms; removes the four login keys and returns to
     * the welcome screen.
     */
    @Override
    public void onConfirm() {
        final SharedPreferences prefs = getSharedPreferences("CORE", Context.MODE_PRIVATE);
        // clear the stored login state
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("isUserLoggedIn");
        editor.remove("userId");
        editor.remove("subscribed");
        editor.remove("userType");
        // apply makes the removals visible to later reads of these preferences at once and writes
        // them to disk in the background.
        editor.apply();

        // push to welcome screen
        navController.navigate(R.id.action_global_welcomeFragment);
        // The welcome screen alone would hide the toolbar through the destination listener, except
        // for users whose captured type was "yoga", where that listener leaves the toolbar alone;
        // this call hides it in every case.
        toolbar.setVisibility(View.GONE);
    }
}
