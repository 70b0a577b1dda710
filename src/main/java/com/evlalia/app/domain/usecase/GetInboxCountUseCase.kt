/*
 * Forwards the repository's inbox-count Flow unchanged. This use case keeps no state and does no
 * arithmetic of its own.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.repository.ITaskRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** 该类用于获取收件箱任务数量的用例 */
class GetInboxCountUseCase @Inject constructor(
    private val repository: ITaskRepository
) {
    /** 获取收件箱任务数量，以 Flow 形式返回 */
    operator fun invoke(): Flow<Int> {
        return repository.getInboxCount()
    }
}
