/*
 * Gives callers the repository's someday task Flow directly. Nothing here filters, sorts or maps
 * the emitted task lists.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.repository.ITaskRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** 该类用于获取将来也许列表的任务列表 */
class GetSomedayTasksUseCase @Inject constructor(
    private val repository: ITaskRepository
) {
    /**
     * 获取将来也许列表中的任务列表
     * @return 包含将来也许任务的Flow
     */
    operator fun invoke(): Flow<List<Task>> {
        return repository.getSomedayTasks()
    }
}
