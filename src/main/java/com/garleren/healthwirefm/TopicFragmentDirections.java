/*
 * Static factories for the topic screen's navigation actions: one local action to the episode
 * screen, built from its action id alone, and four graph-wide actions taken from
 * NavGraphDirections.
 */
package com.garleren.healthwirefm;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class TopicFragmentDirections {
  private TopicFragmentDirections() {
  }

  public static NavDirections actionTopicFragmentToEpisodeFragment() {
    // ActionOnlyNavDirections carries only the action id and an empty argument bundle, so the
    // episode screen gets no arguments from this route.
    return new ActionOnlyNavDirections(R.id.action_topicFragment_to_episodeFragment);
  }

  /**
   * The remaining methods delegate to NavGraphDirections and match the same-named methods on the
   * other screens' Directions classes.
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
