/*
 * Navigation actions from the yoga screen: two actions of its own that carry no arguments, and
 * four global actions handed on to NavGraphDirections.
 */
package com.garleren.healthwirefm;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class YogaFragmentDirections {
  /**
   * The private constructor keeps this a holder of static factory methods.
   */
  private YogaFragmentDirections() {
  }

  /**
   * Carries only the action id; YogaFragment uses the same id but passes its own Bundle with the
   * show and title.
   */
  public static NavDirections actionYogaFragmentToShowInfoFragment() {
    return new ActionOnlyNavDirections(R.id.action_yogaFragment_to_showInfoFragment);
  }

  public static NavDirections actionYogaFragmentToEpisodeFragment() {
    return new ActionOnlyNavDirections(R.id.action_yogaFragment_to_episodeFragment);
  }

  /**
   * Global actions delegate to NavGraphDirections, so they resolve to the same destinations from
   * any screen.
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
