package com.evlalia.app.presentation.inbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.usecase.GetFocusListUseCase
import com.evlalia.app.domain.usecase.GetInboxTasksUseCase
import com.evlalia.app.domain.usecase.ReviewDecision
import com.evlalia.app.domain.usecase.ReviewTaskUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Inbox 页面 ViewModel
 */
@HiltViewModel
class InboxViewModel @Inject constructor(
    getInboxTasksUseCase: GetInboxTasksUseCase,
    private val reviewTaskUseCase: ReviewTaskUseCase,
    getFocusListUseCase: GetFocusListUseCase
) : ViewModel() {

    // 当前 Inbox 页面状态
    private val _state = MutableStateFlow<InboxState>(InboxState.Loading)
    val state: StateFlow<InboxState> = _state.asStateFlow()

    // 错误消息
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    // 重点待办数量（用于抽屉项显示）
    val focusCount: StateFlow<Int> = getFocusListUseCase()
        .map { it.size }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // 所有收件箱任务（用于计算剩余数量）
    private var allTasks: List<Task> = emptyList()

    init {
        // 监听 Inbox 任务变化
        viewModelScope.launch {
            // Every emission replaces the snapshot and rebuilds state; only AllReviewed, set by
            // reviewTask, outlasts an empty list.
            getInboxTasksUseCase().collect { tasks ->
                allTasks = tasks
                updateState()
            }
        }
    }

    private fun updateState() {
        _state.value = when {
            // An empty list maps to Empty unless the last task was just reviewed. remainingCount
            // includes the current task: with three tasks, the first is shown with a count of 3.
            allTasks.isEmpty() ->
                if (_state.value == InboxState.AllReviewed) InboxState.AllReviewed else InboxState.Empty
            else -> InboxState.HasTask(
                currentTask = allTasks.first(),
                remainingCount = allTasks.size
            )
        }
    }

    /**
     * 保留当前项
     */
    fun keepTask() {
        val currentState = _state.value
        // Does nothing unless a task is shown.
        if (currentState is InboxState.HasTask) {
            reviewTask(currentState.currentTask.id, ReviewDecision.KEEP)
        }
    }

    /**
     * 删除当前项
     */
    fun deleteTask() {
        val currentState = _state.value
        if (currentState is InboxState.HasTask) {
            reviewTask(currentState.currentTask.id, ReviewDecision.DELETE)
        }
    }

    /**
     * 移至 Someday
     */
    fun moveToSomeday() {
        val currentState = _state.value
        if (currentState is InboxState.HasTask) {
            reviewTask(currentState.currentTask.id, ReviewDecision.SOMEDAY)
        }
    }

    /**
     * currentTask changes only when the flow emits, so calls made before that act on the same task
     * id.
     */
    private fun reviewTask(taskId: Long, decision: ReviewDecision) {
        viewModelScope.launch {
            val result = reviewTaskUseCase(taskId, decision)
            result.fold(
                onSuccess = {
                    // 检查是否还有剩余的待回顾项
                    if (allTasks.none { it.id != taskId }) {
                        // allTasks may or may not still hold the reviewed task, depending on
                        // whether the flow has emitted yet; an empty list then keeps AllReviewed.
                        _state.value = InboxState.AllReviewed
                    }
                },
                onFailure = { error ->
                    _errorMessage.value = error.message
                }
            )
        }
    }

    fun clearErrorMessage() {
        _errorMessage.value = null
    }
}
