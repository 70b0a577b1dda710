/*
 * Creates SomedayViewModel objects from five providers: four use cases and one
 * TaskComparisonService from the domain service package. get() reads every provider in constructor
 * order and passes the values to newInstance(), which invokes the constructor. The only state is
 * the five final provider fields, so one factory can produce many independent view models.
 */
package com.evlalia.app.presentation.someday;

import com.evlalia.app.domain.service.TaskComparisonService;
import com.evlalia.app.domain.usecase.DeleteTaskUseCase;
import com.evlalia.app.domain.usecase.GetFocusListUseCase;
import com.evlalia.app.domain.usecase.GetSomedayTasksUseCase;
import com.evlalia.app.domain.usecase.MoveSomedayToFocusUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SomedayViewModel_Factory implements Factory<SomedayViewModel> {
  private final Provider<GetSomedayTasksUseCase> getSomedayTasksUseCaseProvider;

  private final Provider<GetFocusListUseCase> getFocusListUseCaseProvider;

  private final Provider<MoveSomedayToFocusUseCase> moveSomedayToFocusUseCaseProvider;

  private final Provider<DeleteTaskUseCase> deleteTaskUseCaseProvider;

  /**
   * Unlike the other fields, this one provides a domain service rather than a use case, but get()
   * resolves it the same way, fresh on every call.
   */
  private final Provider<TaskComparisonService> taskComparisonServiceProvider;

  public SomedayViewModel_Factory(Provider<GetSomedayTasksUseCase> getSomedayTasksUseCaseProvider,
      Provider<GetFocusListUseCase> getFocusListUseCaseProvider,
      Provider<MoveSomedayToFocusUseCase> moveSomedayToFocusUseCaseProvider,
      Provider<DeleteTaskUseCase> deleteTaskUseCaseProvider,
      Provider<TaskComparisonService> taskComparisonServiceProvider) {
    this.getSomedayTasksUseCaseProvider = getSomedayTasksUseCaseProvider;
    this.getFocusListUseCaseProvider = getFocusListUseCaseProvider;
    this.moveSomedayToFocusUseCaseProvider = moveSomedayToFocusUseCaseProvider;
    this.deleteTaskUseCaseProvider = deleteTaskUseCaseProvider;
    this.taskComparisonServiceProvider = taskComparisonServiceProvider;
  }

  @Override
  public SomedayViewModel get() {
    // Providers run in this order each time, from the someday-task provider through the
    // comparison-service provider; this matters only if a provider has side effects.
    return newInstance(getSomedayTasksUseCaseProvider.get(), getFocusListUseCaseProvider.get(), moveSomedayToFocusUseCaseProvider.get(), deleteTaskUseCaseProvider.get(), taskComparisonServiceProvider.get());
  }

  /**
   * Static alternative to the constructor that takes the same five providers and returns a new,
   * uncached factory.
   */
  public static SomedayViewModel_Factory create(
      Provider<GetSomedayTasksUseCase> getSomedayTasksUseCaseProvider,
      Provider<GetFocusListUseCase> getFocusListUseCaseProvider,
      Provider<MoveSomedayToFocusUseCase> moveSomedayToFocusUseCaseProvider,
      Provider<DeleteTaskUseCase> deleteTaskUseCaseProvider,
      Provider<TaskComparisonService> taskComparisonServiceProvider) {
    return new SomedayViewModel_Factory(getSomedayTasksUseCaseProvider, getFocusListUseCaseProvider, moveSomedayToFocusUseCaseProvider, deleteTaskUseCaseProvider, taskComparisonServiceProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, bypassing the providers;
   * get() delegates here so there is a single construction path.
   */
  public static SomedayViewModel newInstance(GetSomedayTasksUseCase getSomedayTasksUseCase,
      GetFocusListUseCase getFocusListUseCase, MoveSomedayToFocusUseCase moveSomedayToFocusUseCase,
      DeleteTaskUseCase deleteTaskUseCase, TaskComparisonService taskComparisonService) {
    return new SomedayViewModel(getSomedayTasksUseCase, getFocusListUseCase, moveSomedayToFocusUseCase, deleteTaskUseCase, taskComparisonService);
  }
}
