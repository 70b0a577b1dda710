/*
 * An immutable task model whose constructor rejects invalid content.
 */
package com.evlalia.app.domain.model

import java.time.LocalDateTime

data class Task(
    val id: Long = 0,
    val content: String,
    val status: TaskStatus,
    val createdAt: LocalDateTime,
    val completedAt: LocalDateTime? = null,
    val deletedAt: LocalDateTime? = null
) {
    /**
     * Construction, including copy(), throws IllegalArgumentException for blank content or content
     * over 100 characters: 100 passes and 101 fails.
     */
    init {
        require(content.isNotBlank()) { "任务内容不能为空" }
        require(content.length <= MAX_CONTENT_LENGTH) { "任务内容不能超过 $MAX_CONTENT_LENGTH 字" }
    }
    
    companion object {
        const val MAX_CONTENT_LENGTH = 100
    }
}
