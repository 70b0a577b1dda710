/*
 * Holds the raw weekly completed and deleted counts emitted by the repository.
 */
package com.evlalia.app.domain.repository

data class RawWeeklyStats(
    val completedCount: Int,
    val deletedCount: Int
)
