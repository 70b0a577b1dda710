/*
 * Registers SomedayViewModel with Hilt's ViewModel lookup. BindsModule enters the injected model
 * into the ViewModel map under its class name, and KeyModule adds that name to the key set.
 */
package com.evlalia.app.presentation.someday;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SomedayViewModel_HiltModules {
  private SomedayViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.evlalia.app.presentation.someday.SomedayViewModel")
    public abstract ViewModel binds(SomedayViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must stay identical to the StringKey on binds(); otherwise the key set and the map
      // will point at different ViewModels.
      return "com.evlalia.app.presentation.someday.SomedayViewModel";
    }
  }
}
