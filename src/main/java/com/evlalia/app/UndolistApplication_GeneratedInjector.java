package com.evlalia.app;

// Injected by Hilt to UndolistApplication
public interface UndolistApplication_GeneratedInjector {
  /**
   * SingletonC implements this, so application injection runs in the root component.
   */
  void injectUndolistApplication(UndolistApplication undolistApplication);
}
