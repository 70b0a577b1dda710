/*
 * Registers StatsViewModel with Hilt's view-model lookup in two parts. BindsModule puts the view
 * model into a multibound map keyed by its fully qualified class name, and KeyModule adds that
 * same string to a key set.
 */
package com.evlalia.app.presentation.stats;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StatsViewModel_HiltModules {
  /**
   * Private constructor: the class only groups the two nested modules.
   */
  private StatsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.evlalia.app.presentation.stats.StatsViewModel")
    public abstract ViewModel binds(StatsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.evlalia.app.presentation.stats.StatsViewModel";
    }
  }
}
