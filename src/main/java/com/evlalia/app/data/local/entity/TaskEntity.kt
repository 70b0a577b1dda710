/*
 * Room row for one task, whose lifecycle is tracked by a status string and nullable timestamps.
 */
package com.evlalia.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The default id of 0 lets Room generate the key on insert.
 */
@Entity(tableName = "tasks")
data class TaskEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val content: String,
    val status: String, // "INBOX", "FOCUS", "SOMEDAY", "COMPLETED", "DELETED"
    val createdAt: Long,
    val completedAt: Long? = null,
    val deletedAt: Long? = null
)
