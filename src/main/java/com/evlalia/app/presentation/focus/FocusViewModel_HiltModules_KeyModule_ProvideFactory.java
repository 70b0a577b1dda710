/*
 * Supplies KeyModule's class-name string through Dagger's Factory interface, using one shared
 * instance because the factory has no state.
 */
package com.evlalia.app.presentation.focus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FocusViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FocusViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if KeyModule.provide() ever returns null, so an empty key fails
    // at injection rather than later.
    return Preconditions.checkNotNullFromProvides(FocusViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder delays creating INSTANCE until create() first touches it, and JVM class
   * initialization ensures it is created only once, even across threads.
   */
  private static final class InstanceHolder {
    private static final FocusViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FocusViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
