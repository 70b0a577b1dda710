package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.service.ComparisonResult
import com.evlalia.app.domain.usecase.AddToFocusUseCase.Companion.MAX_FOCUS_TASKS

/**
 * 对比结果数据
 * @param rankedTasks 按排名排序的任务列表
 * @param focusCount 当前专注列表中的任务数量
 */
data class ComparisonData(
    val rankedTasks: List<ComparisonResult>,
    val focusCount: Int,
    val availableFocusSlots: Int = (MAX_FOCUS_TASKS - focusCount).coerceAtLeast(0)
) {
    /**
     * 计算可加入专注列表的任务（前 N 名）
     * N = min(剩余空位，对比的任务总数)
     */
    fun getEligibleForFocus(): List<ComparisonResult> {
        // take() returns min(slots, size) items: focusCount 1 gives 2 slots, so 5 ranked tasks
        // yield the top 2; slots never go below 0.
        return rankedTasks.take(availableFocusSlots)
    }

    /**
     * 是否还有专注列表空间
     */
    val hasFocusCapacity: Boolean
        get() = focusCount < MAX_FOCUS_TASKS

    /**
     * 判断任务在当前排名中是否可删除（后半部分）
     *
     * 对于总数为 total 的排序列表：
     * - 偶数：排名 > total / 2 可删除（如 4 任务时，3、4 名可删除）
     * - 奇数：排名 > (total + 1) / 2 可删除（如 5 任务时，4、5 名可删除）
     *
     * @param rank 任务排名（从 1 开始）
     * @return 是否可删除
     */
    fun canDelete(rank: Int): Boolean {
        val total = rankedTasks.size
        // Integer division makes this total / 2 for even totals, so one formula covers both cases:
        // 4 gives 2, 5 gives 3.
        val threshold = (total + 1) / 2
        return rank > threshold
    }
}
