/*
 * Creates FocusViewModel objects for the dependency graph. The constructor or create() stores six
 * providers, and each get() asks every provider for a value and passes the results to
 * newInstance(), which calls the FocusViewModel constructor. Providers are queried in the same
 * fixed order as the constructor's parameters. The factory holds nothing but its six final
 * provider fields, so one instance can serve any number of get() calls.
 */
package com.evlalia.app.presentation.focus;

import com.evlalia.app.domain.usecase.AddTaskUseCase;
import com.evlalia.app.domain.usecase.CompleteTaskUseCase;
import com.evlalia.app.domain.usecase.DeleteTaskUseCase;
import com.evlalia.app.domain.usecase.GetFocusListUseCase;
import com.evlalia.app.domain.usecase.GetInboxCountUseCase;
import com.evlalia.app.domain.usecase.GetSomedayCountUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FocusViewModel_Factory implements Factory<FocusViewModel> {
  /**
   * Providers are stored rather than resolved use cases, so each get() reads its dependencies at
   * that moment instead of reusing values captured when the factory was built.
   */
  private final Provider<GetFocusListUseCase> getFocusListUseCaseProvider;

  private final Provider<CompleteTaskUseCase> completeTaskUseCaseProvider;

  private final Provider<DeleteTaskUseCase> deleteTaskUseCaseProvider;

  private final Provider<AddTaskUseCase> addTaskUseCaseProvider;

  private final Provider<GetInboxCountUseCase> getInboxCountUseCaseProvider;

  private final Provider<GetSomedayCountUseCase> getSomedayCountUseCaseProvider;

  public FocusViewModel_Factory(Provider<GetFocusListUseCase> getFocusListUseCaseProvider,
      Provider<CompleteTaskUseCase> completeTaskUseCaseProvider,
      Provider<DeleteTaskUseCase> deleteTaskUseCaseProvider,
      Provider<AddTaskUseCase> addTaskUseCaseProvider,
      Provider<GetInboxCountUseCase> getInboxCountUseCaseProvider,
      Provider<GetSomedayCountUseCase> getSomedayCountUseCaseProvider) {
    this.getFocusListUseCaseProvider = getFocusListUseCaseProvider;
    this.completeTaskUseCaseProvider = completeTaskUseCaseProvider;
    this.deleteTaskUseCaseProvider = deleteTaskUseCaseProvider;
    this.addTaskUseCaseProvider = addTaskUseCaseProvider;
    this.getInboxCountUseCaseProvider = getInboxCountUseCaseProvider;
    this.getSomedayCountUseCaseProvider = getSomedayCountUseCaseProvider;
  }

  @Override
  public FocusViewModel get() {
    // The providers are read left to right, from the focus-list provider to the someday-count
    // provider, so any provider with side effects runs in this order on every call.
    return newInstance(getFocusListUseCaseProvider.get(), completeTaskUseCaseProvider.get(), deleteTaskUseCaseProvider.get(), addTaskUseCaseProvider.get(), getInboxCountUseCaseProvider.get(), getSomedayCountUseCaseProvider.get());
  }

  /**
   * Static route to the constructor with the same six providers; it builds a new factory on each
   * call and caches nothing.
   */
  public static FocusViewModel_Factory create(
      Provider<GetFocusListUseCase> getFocusListUseCaseProvider,
      Provider<CompleteTaskUseCase> completeTaskUseCaseProvider,
      Provider<DeleteTaskUseCase> deleteTaskUseCaseProvider,
      Provider<AddTaskUseCase> addTaskUseCaseProvider,
      Provider<GetInboxCountUseCase> getInboxCountUseCaseProvider,
      Provider<GetSomedayCountUseCase> getSomedayCountUseCaseProvider) {
    return new FocusViewModel_Factory(getFocusListUseCaseProvider, completeTaskUseCaseProvider, deleteTaskUseCaseProvider, addTaskUseCaseProvider, getInboxCountUseCaseProvider, getSomedayCountUseCaseProvider);
  }

  /**
   * Builds a FocusViewModel from use cases the caller has already resolved, skipping the
   * providers; get() delegates here so both paths share one constructor call.
   */
  public static FocusViewModel newInstance(GetFocusListUseCase getFocusListUseCase,
      CompleteTaskUseCase completeTaskUseCase, DeleteTaskUseCase deleteTaskUseCase,
      AddTaskUseCase addTaskUseCase, GetInboxCountUseCase getInboxCountUseCase,
      GetSomedayCountUseCase getSomedayCountUseCase) {
    return new FocusViewModel(getFocusListUseCase, completeTaskUseCase, deleteTaskUseCase, addTaskUseCase, getInboxCountUseCase, getSomedayCountUseCase);
  }
}
