/*
 * Bridges the Room DAO and the domain repository. Each list flow maps every emitted entity list to
 * Task values, and count flows pass through unchanged. Writes convert Task to TaskEntity inside
 * runCatching, so a DAO exception comes back as a failed Result instead of being thrown. The
 * weekly stats flow combines the completed and deleted counts and emits again whenever either
 * changes. Private extension functions convert status strings and epoch-millisecond timestamps in
 * both directions.
 */
package com.evlalia.app.data.repository

import com.evlalia.app.data.local.database.UndolistDatabase
import com.evlalia.app.data.local.entity.TaskEntity
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.domain.repository.ITaskRepository
import com.evlalia.app.domain.repository.RawWeeklyStats
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * 任务仓库实现（Room）
 *
 * Status strings match TaskDao's queries; TaskStatus.FOCUSED is stored as "FOCUS". Timestamps are
 * epoch milliseconds, converted in the system time zone.
 */
class TaskRepositoryImpl(private val database: UndolistDatabase) : ITaskRepository {

    /**
     * Fetched once when the repository is built and then used by every method.
     */
    private val taskDao = database.taskDao()

    // ── 收集箱 ──────────────────────────────────────────
    override fun getInboxTasks(): Flow<List<Task>> =
        taskDao.getInboxTasks().map { list -> list.map { it.toDomain() } }

    override fun getInboxCount(): Flow<Int> = taskDao.getInboxCount()

    // ── 今日聚焦 ─────────────────────────────────────────
    override fun getFocusTasks(): Flow<List<Task>> =
        taskDao.getFocusTasks().map { list -> list.map { it.toDomain() } }

    override fun getFocusCount(): Flow<Int> = taskDao.getFocusCount()

    // ── 择日 ────────────────────────────────────────────
    override fun getSomedayTasks(): Flow<List<Task>> =
        taskDao.getSomedayTasks().map { list -> list.map { it.toDomain() } }

    override fun getSomedayCount(): Flow<Int> = taskDao.getSomedayCount()

    // ── 通用 ────────────────────────────────────────────
    override suspend fun insertTask(task: Task): Result<Long> =
        runCatching { taskDao.insertTask(task.toEntity()) }

    override suspend fun updateTask(task: Task): Result<Unit> =
        runCatching { taskDao.updateTask(task.toEntity()) }

    /**
     * Not wrapped in runCatching, so a DAO exception reaches the caller; a null from the DAO stays
     * null.
     */
    override suspend fun getTaskById(taskId: Long): Task? =
        taskDao.getTaskById(taskId)?.toDomain()

    // ── 统计 ────────────────────────────────────────────
    override fun getWeeklyStats(weekStart: Long): Flow<RawWeeklyStats> =
        combine(
            taskDao.getWeeklyCompletedCount(weekStart),
            taskDao.getWeeklyDeletedCount(weekStart)
        ) { completed, deleted -> RawWeeklyStats(completed, deleted) }

    // ── 映射 ────────────────────────────────────────────
    private fun TaskEntity.toDomain(): Task = Task(
        id = id,
        content = content,
        status = status.toTaskStatus(),
        createdAt = createdAt.toLocalDateTime(),
        completedAt = completedAt?.toLocalDateTime(),
        deletedAt = deletedAt?.toLocalDateTime()
    )

    private fun Task.toEntity(): TaskEntity = TaskEntity(
        id = id,
        content = content,
        status = status.toDbString(),
        createdAt = createdAt.toEpochMillis(),
        completedAt = completedAt?.toEpochMillis(),
        deletedAt = deletedAt?.toEpochMillis()
    )

    private fun TaskStatus.toDbString(): String = if (this == TaskStatus.FOCUSED) "FOCUS" else name

    /**
     * Any string other than "FOCUS" goes to valueOf, which throws IllegalArgumentException when it
     * names no TaskStatus constant.
     */
    private fun String.toTaskStatus(): TaskStatus = when (this) {
        "FOCUS" -> TaskStatus.FOCUSED
        else -> TaskStatus.valueOf(this)
    }

    /**
     * Example: 3,600,000 ms reads as 01:00 on the epoch day in a UTC zone and as 09:00 in a UTC+8
     * zone.
     */
    private fun Long.toLocalDateTime(): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.systemDefault())

    /**
     * atZone moves a local time that falls in a daylight-saving gap forward by the length of the
     * gap, so such a value does not read back as the same clock time.
     */
    private fun LocalDateTime.toEpochMillis(): Long =
        atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
}
