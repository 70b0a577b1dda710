/*
 * Ranks two to five tasks by pairwise choices. generatePairs yields each unordered pair once, the
 * caller records one winner id per pair, and calculateRankings counts wins into scores and orders
 * the tasks by them. Tasks with equal scores share a rank, while their order in the list follows
 * createdAt. calculatePairCount gives the number of rounds, and canDelete flags ranks in the lower
 * half. No state is kept between calls.
 */
package com.evlalia.app.domain.service

import com.evlalia.app.domain.model.Task
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 任务聚焦对比引擎
 *
 * - 支持 2-5 个任务的循环对比
 * - 生成所有任务对并按得分排序
 *
 * 该类只负责计算逻辑，不做 IO。
 */
@Singleton
class TaskComparisonService @Inject constructor() {

    data class ComparisonPair(
        val taskA: Task,
        val taskB: Task
    )

    /**
     * 生成所有唯一任务对（按顺序，避免重复）
     * e.g. 3 任务 → (A,B), (A,C), (B,C)
     */
    fun generatePairs(tasks: List<Task>): List<ComparisonPair> {
        /**
         * Only generatePairs enforces the 2 to 5 limit; calculateRankings and calculatePairCount
         * accept any size.
         */
        require(tasks.size >= 2) { "至少需要2个任务才能进行对比" }
        require(tasks.size <= 5) { "最多支持5个任务进行对比" }

        val pairs = mutableListOf<ComparisonPair>()
        for (i in tasks.indices) {
            for (j in (i + 1) until tasks.size) {
                pairs.add(ComparisonPair(tasks[i], tasks[j]))
            }
        }
        return pairs
    }

    /**
     * 根据对比结果计算重要性排名
     *
     * @param tasks 参与对比的任务列表
     * @param winnerIds 每次对比的胜者 ID 列表（按对比顺序）
     * @return 排名结果（从高到低）
     */
    fun calculateRankings(
        tasks: List<Task>,
        winnerIds: List<Long>
    ): List<ComparisonResult> {
        // Every task starts at zero, so tasks that never win still appear with score 0.
        val scores = tasks.associate { it.id to 0 }.toMutableMap()

        // An id not among tasks gets its own score entry but never reaches the results, since only
        // tasks are sorted.
        winnerIds.forEach { winnerId ->
            scores[winnerId] = (scores[winnerId] ?: 0) + 1
        }

        return tasks
            .sortedWith(
                compareByDescending<Task> { scores[it.id] ?: 0 }
                    .thenBy { it.createdAt }  // 同分按创建时间
            )
            .mapIndexed { index, task ->
                val score = scores[task.id] ?: 0
                val rank = index + 1
                ComparisonResult(task = task, rank = rank, score = score)
            }
            .let { results ->
                // 处理并列排名：相同得分的排名相同
                var currentRank = 1
                var lastScore: Int? = null
                // Example: scores 2, 1, 1, 0 give ranks 1, 2, 2, 4. After a tie, the rank jumps to
                // the list position, which leaves a gap.
                results.mapIndexed { index, result ->
                    if (lastScore != null && result.score != lastScore) {
                        currentRank = index + 1
                    }
                    lastScore = result.score
                    result.copy(rank = currentRank)
                }
            }
    }

    /**
     * 计算 n 个任务的对比轮次数
     * 公式：n*(n-1)/2
     */
    fun calculatePairCount(taskCount: Int): Int = taskCount * (taskCount - 1) / 2

    /**
     * 是否可以进行对比（任务数量限制）
     */
    fun isValidTaskCount(count: Int): Boolean = count in 2..5

    /**
     * 建议删除排名的任务（后50%）
     * - totalTasks: 对比的任务总数
     * - rank: 该任务的排名（1=最重要）
     * 返回 true 表示建议删除
     */
    fun canDelete(rank: Int, totalTasks: Int): Boolean {
        if (totalTasks <= 1) return false
        // Example: 5 tasks give threshold 3, so ranks 4 and 5 are flagged; 4 tasks give 2, which
        // flags ranks 3 and 4.
        val threshold = (totalTasks + 1) / 2  // 前50%（向上取整）
        return rank > threshold
    }
}
