/*
 * Static factories for the navigation actions usable from the success screen; each delegates to
 * NavGraphDirections, so these four match the same-named methods on the other screens' Directions
 * classes.
 */
package com.garleren.healthwirefm;

import androidx.navigation.NavDirections;

/**
 * No instances are made; the private constructor leaves only the static methods.
 */
public class SuccessFragmentDirections {
  private SuccessFragmentDirections() {
  }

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
