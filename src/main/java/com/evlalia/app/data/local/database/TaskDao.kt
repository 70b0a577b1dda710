package com.evlalia.app.data.local.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evlalia.app.data.local.entity.TaskEntity
import kotlinx.coroutines.flow.Flow

/**
 * Status values are raw strings that must match TaskEntity.status exactly; a typo silently matches
 * no rows. Completed and deleted rows stay in the table until clearCompletedAndDeleted, and the
 * weekly counts read their timestamps.
 */
@Dao
interface TaskDao {
    // 查询 - Inbox 任务
    @Query("""
        SELECT * FROM tasks
        WHERE status = 'INBOX'
        ORDER BY createdAt DESC
    """)
    /**
     * Only INBOX tasks; getInboxCount uses the same status, so keep the two in step.
     */
    fun getInboxTasks(): Flow<List<TaskEntity>>

    // 查询 - Someday 任务
    @Query("""
        SELECT * FROM tasks
        WHERE status = 'SOMEDAY'
        ORDER BY createdAt DESC
    """)
    /**
     * Newest first; rows with equal createdAt have no fixed order.
     */
    fun getSomedayTasks(): Flow<List<TaskEntity>>

    // 查询 - Focus 任务
    @Query("""
        SELECT * FROM tasks
        WHERE status = 'FOCUS'
        ORDER BY createdAt DESC
    """)
    /**
     * Room flows re-emit whenever the tasks table changes.
     */
    fun getFocusTasks(): Flow<List<TaskEntity>>

    // 插入任务
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTask(task: TaskEntity): Long

    // 更新任务
    @Update
    suspend fun updateTask(task: TaskEntity)

    // 根据 ID 获取任务
    @Query("SELECT * FROM tasks WHERE id = :taskId")
    suspend fun getTaskById(taskId: Long): TaskEntity?

    // 标记任务为完成
    @Query("UPDATE tasks SET status = 'COMPLETED', completedAt = :timestamp WHERE id = :taskId")
    suspend fun markAsCompleted(taskId: Long, timestamp: Long)

    // 标记任务为删除
    @Query("UPDATE tasks SET status = 'DELETED', deletedAt = :timestamp WHERE id = :taskId")
    suspend fun markAsDeleted(taskId: Long, timestamp: Long)

    // 更新任务状态
    @Query("UPDATE tasks SET status = :status WHERE id = :taskId")
    suspend fun updateTaskStatus(taskId: Long, status: String)

    // 清理已删除和已完成任务
    @Query("DELETE FROM tasks WHERE status IN ('COMPLETED', 'DELETED')")
    suspend fun clearCompletedAndDeleted()

    // 获取 Inbox 数量
    @Query("SELECT COUNT(*) FROM tasks WHERE status = 'INBOX'")
    fun getInboxCount(): Flow<Int>

    // 获取 Focus 数量
    @Query("SELECT COUNT(*) FROM tasks WHERE status = 'FOCUS'")
    fun getFocusCount(): Flow<Int>

    // 获取 Someday 数量
    @Query("SELECT COUNT(*) FROM tasks WHERE status = 'SOMEDAY'")
    fun getSomedayCount(): Flow<Int>

    // 获取本周完成的任务数量
    @Query("SELECT COUNT(*) FROM tasks WHERE status = 'COMPLETED' AND completedAt >= :weekStart")
    fun getWeeklyCompletedCount(weekStart: Long): Flow<Int>

    // 获取本周删除的任务数量
    @Query("SELECT COUNT(*) FROM tasks WHERE status = 'DELETED' AND deletedAt >= :weekStart")
    fun getWeeklyDeletedCount(weekStart: Long): Flow<Int>
}
