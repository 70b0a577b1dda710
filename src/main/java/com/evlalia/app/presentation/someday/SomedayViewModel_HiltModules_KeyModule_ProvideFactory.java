/*
 * Supplies KeyModule's class-name string through Dagger's Factory interface, using one shared
 * instance because the factory holds no fields.
 */
package com.evlalia.app.presentation.someday;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SomedayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SomedayViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if KeyModule.provide() yields null, so a missing key stops
    // injection immediately.
    return Preconditions.checkNotNullFromProvides(SomedayViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder idiom defers creating INSTANCE until the first create() call, and JVM class
   * initialization guarantees that happens only once, even under concurrent access.
   */
  private static final class InstanceHolder {
    private static final SomedayViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SomedayViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
