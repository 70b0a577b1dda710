/*
 * Hands out the repository's focus-list Flow directly, without suspending, filtering, sorting or
 * mapping the emitted task lists.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.repository.ITaskRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** 该类用于获取专注列表任务的用例，负责从仓储层获取专注列表中的任务 */
class GetFocusListUseCase @Inject constructor(
    private val repository: ITaskRepository
) {
    /** 获取专注列表中的任务 */
    operator fun invoke(): Flow<List<Task>> {
        return repository.getFocusTasks()
    }
}
