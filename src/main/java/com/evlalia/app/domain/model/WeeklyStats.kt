/*
 * Summarizes a week's completed and deleted tasks as a delete rate and an encouragement tier. The
 * derived fields default from the two counts, and fromRepository recomputes them explicitly from
 * RawWeeklyStats.
 */
package com.evlalia.app.domain.model

import com.evlalia.app.domain.repository.RawWeeklyStats

/**
 * 每周回顾统计数据
 */
data class WeeklyStats(
    val completedCount: Int,
    val deletedCount: Int,
    val totalDecisions: Int = completedCount + deletedCount,
    val deleteRate: Float = if (totalDecisions > 0) deletedCount.toFloat() / totalDecisions else 0f,
    val encouragementLevel: Companion.EncouragementLevel = calculateEncouragementLevel(deleteRate)
) {
    companion object {
        fun calculateEncouragementLevel(deleteRate: Float): EncouragementLevel {
            // Thresholds are checked from the highest down, and each bound is inclusive: a rate of
            // 0.4 gives GOOD, 0.39 gives DECENT and 0.1 gives KEEP_TRYING.
            return when {
                deleteRate >= 0.6f -> EncouragementLevel.EXCELLENT
                deleteRate >= 0.4f -> EncouragementLevel.GOOD
                deleteRate >= 0.2f -> EncouragementLevel.DECENT
                else -> EncouragementLevel.KEEP_TRYING
            }
        }

        fun fromRepository(stats: RawWeeklyStats): WeeklyStats {
            val total = stats.completedCount + stats.deletedCount
            // With zero decisions the rate is 0 rather than a division by zero; 3 completed and 2
            // deleted gives 0.4.
            val rate = if (total > 0) stats.deletedCount.toFloat() / total else 0f
            return WeeklyStats(
                completedCount = stats.completedCount,
                deletedCount = stats.deletedCount,
                totalDecisions = total,
                deleteRate = rate,
                encouragementLevel = calculateEncouragementLevel(rate)
            )
        }

        /**
         * Zero counts give a rate of 0 and the KEEP_TRYING tier.
         */
        val EMPTY = WeeklyStats(completedCount = 0, deletedCount = 0)

        enum class EncouragementLevel {
            EXCELLENT, GOOD, DECENT, KEEP_TRYING
        }
    }
}
