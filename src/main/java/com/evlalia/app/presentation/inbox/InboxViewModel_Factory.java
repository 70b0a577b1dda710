/*
 * Creates InboxViewModel objects from three providers: the inbox-task use case, the review use
 * case and the focus-list use case. get() resolves each provider in constructor order and passes
 * the values to newInstance(), which performs the actual construction. Apart from these final
 * fields there is no state, so repeated get() calls stay independent.
 */
package com.evlalia.app.presentation.inbox;

import com.evlalia.app.domain.usecase.GetFocusListUseCase;
import com.evlalia.app.domain.usecase.GetInboxTasksUseCase;
import com.evlalia.app.domain.usecase.ReviewTaskUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxViewModel_Factory implements Factory<InboxViewModel> {
  /**
   * Each field keeps its provider unresolved until get(), so a new InboxViewModel receives
   * whatever each provider returns at that moment.
   */
  private final Provider<GetInboxTasksUseCase> getInboxTasksUseCaseProvider;

  private final Provider<ReviewTaskUseCase> reviewTaskUseCaseProvider;

  private final Provider<GetFocusListUseCase> getFocusListUseCaseProvider;

  public InboxViewModel_Factory(Provider<GetInboxTasksUseCase> getInboxTasksUseCaseProvider,
      Provider<ReviewTaskUseCase> reviewTaskUseCaseProvider,
      Provider<GetFocusListUseCase> getFocusListUseCaseProvider) {
    this.getInboxTasksUseCaseProvider = getInboxTasksUseCaseProvider;
    this.reviewTaskUseCaseProvider = reviewTaskUseCaseProvider;
    this.getFocusListUseCaseProvider = getFocusListUseCaseProvider;
  }

  @Override
  public InboxViewModel get() {
    // The argument order must match newInstance's parameters; since the three types differ, a swap
    // will not compile, but this order still decides which provider runs first.
    return newInstance(getInboxTasksUseCaseProvider.get(), reviewTaskUseCaseProvider.get(), getFocusListUseCaseProvider.get());
  }

  public static InboxViewModel_Factory create(
      Provider<GetInboxTasksUseCase> getInboxTasksUseCaseProvider,
      Provider<ReviewTaskUseCase> reviewTaskUseCaseProvider,
      Provider<GetFocusListUseCase> getFocusListUseCaseProvider) {
    return new InboxViewModel_Factory(getInboxTasksUseCaseProvider, reviewTaskUseCaseProvider, getFocusListUseCaseProvider);
  }

  /**
   * Construction path for callers that already hold the three use cases; it touches no provider.
   */
  public static InboxViewModel newInstance(GetInboxTasksUseCase getInboxTasksUseCase,
      ReviewTaskUseCase reviewTaskUseCase, GetFocusListUseCase getFocusListUseCase) {
    return new InboxViewModel(getInboxTasksUseCase, reviewTaskUseCase, getFocusListUseCase);
  }
}
