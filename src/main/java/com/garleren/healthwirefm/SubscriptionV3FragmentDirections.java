/*
 * Static factories for the navigation actions usable from the subscription screen, each one
 * returning what the graph-wide NavGraphDirections gives for the same action, so none of them
 * takes arguments.
 */
package com.garleren.healthwirefm;

import androidx.navigation.NavDirections;

public class SubscriptionV3FragmentDirections {
  /**
   * Private so the class is used only through its static methods.
   */
  private SubscriptionV3FragmentDirections() {
  }

  public static NavDirections actionGlobalWelcomeFragment() {
    return NavGraphDirections.actionGlobalWelcomeFragment();
  }

  public static NavDirections actionGlobalDownloadsFragment() {
    return NavGraphDirections.actionGlobalDownloadsFragment();
  }

  public static NavDirections actionSubscriptionV3FragmentToSuccessFragment() {
    // The action to the success screen that the subscription fragment takes after a saved
    // subscriber.
    return NavGraphDirections.actionSubscriptionV3FragmentToSuccessFragment();
  }

  public static NavDirections actionSuccessFragmentToHomeFragment() {
    return NavGraphDirections.actionSuccessFragmentToHomeFragment();
  }
}
