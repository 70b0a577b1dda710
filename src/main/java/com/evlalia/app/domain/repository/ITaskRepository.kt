/*
 * Declares the task data source as reactive streams for the inbox, focus and someday lists, each
 * with a matching count stream. It also offers suspend calls to insert, update and look up a
 * single task, plus a weekly stats stream keyed by a week start value.
 */
package com.evlalia.app.domain.repository

import com.evlalia.app.domain.model.Task
import kotlinx.coroutines.flow.Flow

interface ITaskRepository {

    // ── 收集箱 ──────────────────────────────────────────
    fun getInboxTasks(): Flow<List<Task>>
    fun getInboxCount(): Flow<Int>

    // ── 今日聚焦 ─────────────────────────────────────────
    fun getFocusTasks(): Flow<List<Task>>
    fun getFocusCount(): Flow<Int>

    // ── 择日 ────────────────────────────────────────────
    fun getSomedayTasks(): Flow<List<Task>>
    fun getSomedayCount(): Flow<Int>

    // ── 通用 ────────────────────────────────────────────
    suspend fun insertTask(task: Task): Result<Long>
    suspend fun updateTask(task: Task): Result<Unit>
    /**
     * The return is nullable, so callers must handle a lookup that finds no task.
     */
    suspend fun getTaskById(taskId: Long): Task?

    // ── 统计 ────────────────────────────────────────────
    fun getWeeklyStats(weekStart: Long): Flow<RawWeeklyStats>
}
