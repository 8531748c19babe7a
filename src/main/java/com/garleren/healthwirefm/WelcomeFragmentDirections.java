package com.garleren.healthwirefm;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Static factories for the welcome screen's navigation actions: four local actions built from
 * their action ids alone, going to sign-in, yoga sign-in, sign-up and downloads, plus four
 * graph-wide actions taken from NavGraphDirections.
 */
public class WelcomeFragmentDirections {
  private WelcomeFragmentDirections() {
  }

  public static NavDirections actionWelcomeFragmentToSignInFragment() {
    // The same action id the sign-in button navigates with in WelcomeFragment;
    // ActionOnlyNavDirections passes no arguments.
    return new ActionOnlyNavDirections(R.id.action_welcomeFragment_to_signInFragment);
  }

  public static NavDirections actionWelcomeFragmentToSignInYogaFragment() {
    return new ActionOnlyNavDirections(R.id.action_welcomeFragment_to_signInYogaFragment);
  }

  public static NavDirections actionWelcomeFragmentToSignUpFragment() {
    return new ActionOnlyNavDirections(R.id.action_welcomeFragment_to_signUpFragment);
  }

  /**
   * Goes to the downloads screen from here; actionGlobalDownloadsFragment below reaches it through
   * the graph-wide action instead.
   */
  public static NavDirections actionWelcomeFragmentToDownloadsFragment() {
    return new ActionOnlyNavDirections(R.id.action_welcomeFragment_to_downloadsFragment);
  }

  /**
   * This method and the three after it delegate to NavGraphDirections, matching the same-named
   * methods on the other screens' Directions classes.
   */
  public static NavDirections actionGlobalWelcomeFragment() {
    return NavGraphDirections.actionGlobalWelcomeFragment();
  }

  public static NavDirections actionGlobalDownloadsFragment() {
    return NavGraphDirections.actionGlobalDownloadsFragment();
  }

  public static NavDirections actionSubscriptionV3FragmentToSuccessFragment() {
    return NavGraphDirections.actionSubscriptionV3FragmentToSuccessFragment();
  }

  public static NavDirections actionSuccessFragmentToHomeFragment() {
    return NavGraphDirections.actionSuccessFragmentToHomeFragment();
  }
}
