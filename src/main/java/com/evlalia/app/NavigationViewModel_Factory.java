/*
 * Creates NavigationViewModel instances for the injector. The factory keeps a UserPreferences
 * provider, and on each get() it pulls a value from that provider and passes it to the view
 * model's constructor.
 */
package com.evlalia.app;

import com.evlalia.app.data.preferences.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationViewModel_Factory implements Factory<NavigationViewModel> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public NavigationViewModel_Factory(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public NavigationViewModel get() {
    // Nothing is cached here, so each call builds a new view model; any scoping comes from the
    // provider.
    return newInstance(userPreferencesProvider.get());
  }

  public static NavigationViewModel_Factory create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new NavigationViewModel_Factory(userPreferencesProvider);
  }

  public static NavigationViewModel newInstance(UserPreferences userPreferences) {
    return new NavigationViewModel(userPreferences);
  }
}
