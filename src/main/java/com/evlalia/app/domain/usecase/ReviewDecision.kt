package com.evlalia.app.domain.usecase

/**
 * Outcome for reviewing an INBOX task. KEEP fails when the focus list is full.
 */
enum class ReviewDecision {
    KEEP,    // 保留 → FOCUSED（专注列表未满时）
    DELETE,  // 删除 → DELETED
    SOMEDAY  // 也许以后 → SOMEDAY
}
