/*
 * Returns the repository's inbox task Flow as it is. Any order or content of the emitted lists
 * comes from the repository alone.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.repository.ITaskRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** 该类用于获取收件箱中的任务列表 */
class GetInboxTasksUseCase @Inject constructor(
    private val repository: ITaskRepository
) {
    /**
     * 获取收件箱中的任务列表
     * @return 包含收件箱任务的Flow
     */
    operator fun invoke(): Flow<List<Task>> {
        return repository.getInboxTasks()
    }
}
