package com.evlalia.app.domain.model

/**
 * 对比对封装
 *
 * swapped 字段表示 UI 层是否交换左右显示位置
 */
data class ComparisonPair(
    val first: Task,           // 第一个任务
    val second: Task,         // 第二个任务
    val swapped: Boolean = false  // 是否已交换位置
) {
    /**
     * 获取显示用的左侧任务（考虑交换）
     */
    val displayFirst: Task
        get() = if (swapped) second else first

    /**
     * 获取显示用的右侧任务（考虑交换）
     */
    val displaySecond: Task
        get() = if (swapped) first else second

    /**
     * 原始第一个任务（不受交换影响）
     */
    val task1: Task get() = first

    /**
     * 原始第二个任务（不受交换影响）
     */
    val task2: Task get() = second

    companion object {
        /**
         * 创建随机化对比对
         *
         * 以 50% 概率设置 swapped 状态
         */
        fun randomize(pair: ComparisonPair): ComparisonPair {
            // Math.random() returns values in [0, 1), so each outcome has probability 0.5.
            val swapped = Math.random() < 0.5
            // Only swapped changes, so task1 and task2 still give the original order.
            return pair.copy(swapped = swapped)
        }
    }
}
