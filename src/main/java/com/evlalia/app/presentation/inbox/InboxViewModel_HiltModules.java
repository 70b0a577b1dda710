/*
 * Adds InboxViewModel to Hilt's ViewModel registry. BindsModule maps its class name to the
 * injected model, and KeyModule lists that same name in the key set.
 */
package com.evlalia.app.presentation.inbox;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class InboxViewModel_HiltModules {
  private InboxViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding the concrete InboxViewModel to the ViewModel type lets the map hold it next to the
     * other screens' models.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.evlalia.app.presentation.inbox.InboxViewModel")
    public abstract ViewModel binds(InboxViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must match the StringKey on binds(), or the key set and the map will disagree about
      // which ViewModel this entry refers to.
      return "com.evlalia.app.presentation.inbox.InboxViewModel";
    }
  }
}
