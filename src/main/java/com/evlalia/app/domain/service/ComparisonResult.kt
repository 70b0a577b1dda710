/*
 * Carries one task's comparison score and its rank, where tied scores share a rank.
 */
package com.evlalia.app.domain.service

import com.evlalia.app.domain.model.Task

data class ComparisonResult(
    val task: Task,
    val rank: Int,        // 1=最重要，n=最不重要
    val score: Int        // 对比后的得分
)
