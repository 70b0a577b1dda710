package com.evlalia.app.domain.model

/**
 * 任务状态
 */
enum class TaskStatus {
    INBOX,      // 收件箱
    FOCUSED,    // 重点
    SOMEDAY,    // 以后再说
    COMPLETED,  // 已完成
    DELETED     // 已删除
}
