/*
 * Encodes the allowed task status changes as a fixed table that maps each status to its permitted
 * targets, and answers queries against that table. canTransition checks one move.
 * requireTransition runs the same check but throws IllegalArgumentException, naming the allowed
 * targets in the message. getAllowedTargets returns the whole target set. COMPLETED and DELETED
 * have no targets, so they are terminal, and canBeDeleted returns false for them.
 */
package com.evlalia.app.domain.service

import com.evlalia.app.domain.model.TaskStatus
import javax.inject.Inject
import javax.inject.Singleton

/**
 * UndoList 任务状态机
 *
 * 合法流转：
 *   收集箱(INBOX) → 今日聚焦(FOCUSED) | 择日(SOMEDAY) | 删除(DELETED)
 *   今日聚焦(FOCUSED) → 当日已完成(COMPLETED) | 删除(DELETED)
 *   择日(SOMEDAY) → 收集箱(INBOX) | 今日聚焦(FOCUSED) | 删除(DELETED)
 *   当日已完成(COMPLETED) → 终态
 *   删除(DELETED) → 终态
 */
@Singleton
class TaskStateMachine @Inject constructor() {

    /** 每个状态允许流转到的目标状态集合 */
    private val allowedTransitions: Map<TaskStatus, Set<TaskStatus>> = mapOf(
        TaskStatus.INBOX     to setOf(TaskStatus.FOCUSED, TaskStatus.SOMEDAY, TaskStatus.DELETED),
        TaskStatus.FOCUSED   to setOf(TaskStatus.COMPLETED, TaskStatus.DELETED),
        TaskStatus.SOMEDAY   to setOf(TaskStatus.INBOX, TaskStatus.FOCUSED, TaskStatus.DELETED),
        TaskStatus.COMPLETED to emptySet(),   // 终态
        TaskStatus.DELETED   to emptySet()    // 终态
    )

    /**
     * 检查状态转换是否合法
     * @return true 表示允许流转
     */
    fun canTransition(from: TaskStatus, to: TaskStatus): Boolean {
        // Self-moves are rejected before the lookup. No table entry lists its own status, so this
        // line only makes the rule explicit; a status missing from the table also gives false.
        if (from == to) return false
        return allowedTransitions[from]?.contains(to) ?: false
    }

    /**
     * 如果转换非法则抛出 IllegalArgumentException，否则正常返回
     */
    fun requireTransition(from: TaskStatus, to: TaskStatus) {
        // The message is built only when the check fails, so a rejected move from a terminal
        // status lists no targets.
        require(canTransition(from, to)) {
            "非法状态转换: $from -> $to。" +
            "允许的目标状态: ${allowedTransitions[from]?.joinToString() ?: "无"}"
        }
    }

    /**
     * 获取当前状态允许流转到的所有目标状态
     */
    fun getAllowedTargets(from: TaskStatus): Set<TaskStatus> =
        allowedTransitions[from] ?: emptySet()

    /**
     * 是否为终态（无法再流转）
     */
    fun isTerminal(status: TaskStatus): Boolean =
        status == TaskStatus.COMPLETED || status == TaskStatus.DELETED

    /**
     * 是否可以执行删除操作
     * 只有收集箱、今日聚焦、择日可以删除
     */
    fun canBeDeleted(status: TaskStatus): Boolean =
        !isTerminal(status)
}
