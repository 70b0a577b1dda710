/*
 * Passes through the repository's someday-count Flow. Each emitted number is the repository's
 * count, with no adjustment here.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.repository.ITaskRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** 该类用于获取将来也许列表数量的用例，返回 Flow<Int> */
class GetSomedayCountUseCase @Inject constructor(
    private val repository: ITaskRepository
) {
    /**
     * 获取将来也许列表数量
     * @return 将来也许列表中的任务数量
     */
    operator fun invoke(): Flow<Int> {
        return repository.getSomedayCount()
    }
}
