/*
 * Streams this week's stats. It takes the epoch millis of the latest Sunday at midnight in the
 * system zone and queries the repository from that point. Each emitted value is mapped through
 * WeeklyStats.fromRepository.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.model.WeeklyStats
import com.evlalia.app.domain.repository.ITaskRepository
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** 该类用于获取周统计数据的用例，将本周起点（周日00:00）计算为时间戳，并通过Repository获取数据后转换为WeeklyStats */
class GetWeeklyStatsUseCase @Inject constructor(
    private val repository: ITaskRepository
) {
    /** 以 Flow 形式返回当前周的统计数据 */
    operator fun invoke(): Flow<WeeklyStats> {
        // The start is computed once for each invoke call, not again for each emission.
        val weekStart = getWeekStartTimestamp()
        return repository.getWeeklyStats(weekStart)
            .map { WeeklyStats.fromRepository(it) }
    }

    /**
     * 获取本周周日0点的时间戳
     * @return 本周周日 00:00:00 的毫秒时间戳
     */
    private fun getWeekStartTimestamp(): Long {
        val now = LocalDateTime.now()
        // For example, on a Wednesday at 15:30, previousOrSame moves back to Sunday and
        // LocalTime.MIN sets the time to 00:00. On a Sunday the date stays the same and only the
        // time resets.
        val sunday = now
            .with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
            .with(LocalTime.MIN)
        return sunday.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }
}
