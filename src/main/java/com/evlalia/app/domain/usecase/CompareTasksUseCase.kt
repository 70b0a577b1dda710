/*
 * Validates a set of tasks and the user's sequence of pairwise winners, has TaskComparisonService
 * turn them into rankings, and bundles those with the current focus count. generatePairs is the
 * starting step that builds the pairs to show. invoke then requires as many winner IDs as
 * calculatePairCount gives for the task count. Both methods report problems as a failed Result
 * instead of throwing them.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.repository.ITaskRepository
import com.evlalia.app.domain.service.TaskComparisonService

import javax.inject.Inject

import kotlinx.coroutines.flow.first

/**
 * 两两对比排序用例
 *
 * 将点击选择序列转换为排名
 */
class CompareTasksUseCase @Inject constructor(
    private val repository: ITaskRepository,
    private val comparisonService: TaskComparisonService
) {
    /**
     * 根据点击选择序列计算排名
     *
     * @param tasks 所有待对比的任务（按原始顺序）
     * @param winnerIds 每个比较轮次的胜出者 ID 序列
     * @return 对比结果数据（含排名列表与当前专注数量）
     */
    suspend operator fun invoke(
        tasks: List<Task>,
        winnerIds: List<Long>
    ): Result<ComparisonData> {
        // 参数验证 1：任务数量
        if (!comparisonService.isValidTaskCount(tasks.size)) {
            return Result.failure(IllegalArgumentException("参与对比的任务数量必须在2-5个之间"))
        }

        // 参数验证 2：选择序列长度
        val expectedPairCount = comparisonService.calculatePairCount(tasks.size)
        // One winner ID is needed per pair, so a short or overlong list fails before any ranking
        // runs.
        if (winnerIds.size != expectedPairCount) {
            return Result.failure(
                IllegalArgumentException(
                    "选择序列长度不正确：期望 $expectedPairCount，实际 ${winnerIds.size}"
                )
            )
        }

        // 计算排名
        val rankedTasks = comparisonService.calculateRankings(tasks, winnerIds)

        // 获取当前专注列表容量
        val focusCount = repository.getFocusCount().first()

        // The focus count is taken from the flow's first emission only, so the free slots in
        // ComparisonData reflect that moment.
        return Result.success(
            ComparisonData(
                rankedTasks = rankedTasks,
                focusCount = focusCount
            )
        )
    }

    /**
     * 生成对比对列表（用于开始对比）
     *
     * @param tasks 待对比的任务列表
     * @return Result<List<Pair<Task, Task>>> 成功返回对比对列表，失败返回异常
     */
    fun generatePairs(tasks: List<Task>): Result<List<Pair<Task, Task>>> {
        return try {
            val pairs = comparisonService.generatePairs(tasks)
            Result.success(pairs.map { Pair(it.taskA, it.taskB) })
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException is turned into a failure; other exceptions from the
            // service still propagate.
            Result.failure(e)
        }
    }
}
