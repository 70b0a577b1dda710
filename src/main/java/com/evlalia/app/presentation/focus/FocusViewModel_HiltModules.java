/*
 * Registers FocusViewModel with Hilt's ViewModel lookup. BindsModule puts it into the ViewModel
 * map under its class name, and KeyModule adds the same name to the key set.
 */
package com.evlalia.app.presentation.focus;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FocusViewModel_HiltModules {
  private FocusViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.evlalia.app.presentation.focus.FocusViewModel")
    public abstract ViewModel binds(FocusViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must stay equal to the StringKey above, or the key-set entry and the map entry will
      // name different ViewModels.
      return "com.evlalia.app.presentation.focus.FocusViewModel";
    }
  }
}
