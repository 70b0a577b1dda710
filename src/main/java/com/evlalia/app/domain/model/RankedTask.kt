/*
 * Pairs a task with its rank position and an integer score.
 */
package com.evlalia.app.domain.model

data class RankedTask(
    val task: Task,
    val rank: Int,
    val score: Int
)
