/*
 * Builds StatsViewModel instances for Dagger. get() pulls a GetWeeklyStatsUseCase from the held
 * provider and passes it to newInstance, which calls the view model's constructor directly.
 */
package com.evlalia.app.presentation.stats;

import com.evlalia.app.domain.usecase.GetWeeklyStatsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatsViewModel_Factory implements Factory<StatsViewModel> {
  private final Provider<GetWeeklyStatsUseCase> getWeeklyStatsUseCaseProvider;

  public StatsViewModel_Factory(Provider<GetWeeklyStatsUseCase> getWeeklyStatsUseCaseProvider) {
    this.getWeeklyStatsUseCaseProvider = getWeeklyStatsUseCaseProvider;
  }

  @Override
  public StatsViewModel get() {
    // Each get() call asks the provider again, so whether view models share one use case depends
    // on how that provider is scoped.
    return newInstance(getWeeklyStatsUseCaseProvider.get());
  }

  /**
   * Only wraps the provider; no lookup happens until get() runs.
   */
  public static StatsViewModel_Factory create(
      Provider<GetWeeklyStatsUseCase> getWeeklyStatsUseCaseProvider) {
    return new StatsViewModel_Factory(getWeeklyStatsUseCaseProvider);
  }

  public static StatsViewModel newInstance(GetWeeklyStatsUseCase getWeeklyStatsUseCase) {
    return new StatsViewModel(getWeeklyStatsUseCase);
  }
}
