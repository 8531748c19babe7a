/*
 * Wraps each global or cross-screen action id of the navigation graph in an
 * ActionOnlyNavDirections, so navigating with one of these needs no argument bundle.
 */
package com.garleren.healthwirefm;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * The graph's global actions; every fragment's directions class hands off to these.
 */
public class NavGraphDirections {
  /**
   * Private because the class only offers static factories.
   */
  private NavGraphDirections() {
  }

  public static NavDirections actionGlobalWelcomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_welcomeFragment);
  }

  public static NavDirections actionGlobalDownloadsFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_downloadsFragment);
  }

  public static NavDirections actionSubscriptionV3FragmentToSuccessFragment() {
    return new ActionOnlyNavDirections(R.id.action_subscriptionV3Fragment_to_successFragment);
  }

  public static NavDirections actionSuccessFragmentToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_successFragment_to_homeFragment);
  }
}
