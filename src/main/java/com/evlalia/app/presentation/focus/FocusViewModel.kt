/*
 * Exposes the focus task list and the inbox and someday counts as StateFlows built from use-case
 * flows, and keeps transient messages in a separate mutable UI state. The three flows run while
 * the UI collects them and stay active for 5 seconds after the last collector leaves. Complete,
 * delete and add each launch a coroutine that calls a use case returning a Result, and any failure
 * copies its message into errorMessage. A successful completion sets a message whose count comes
 * from the cached task list. The UI must call the two clear methods once it has shown a message,
 * since nothing else resets them.
 */
package com.evlalia.app.presentation.focus

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.usecase.AddTaskUseCase
import com.evlalia.app.domain.usecase.CompleteTaskUseCase
import com.evlalia.app.domain.usecase.DeleteTaskUseCase
import com.evlalia.app.domain.usecase.GetFocusListUseCase
import com.evlalia.app.domain.usecase.GetInboxCountUseCase
import com.evlalia.app.domain.usecase.GetSomedayCountUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * 专注清单页 ViewModel
 * 功能：
 * 1. 加载专注清单数据
 * 2. 完成任务（带仪式感反馈）
 * 3. 删除任务
 * 4. 添加任务
 * 5. 监听收集箱和海里任务数量
 */
class FocusViewModel @Inject constructor(
    getFocusListUseCase: GetFocusListUseCase,
    private val completeTaskUseCase: CompleteTaskUseCase,
    private val deleteTaskUseCase: DeleteTaskUseCase,
    private val addTaskUseCase: AddTaskUseCase,
    getInboxCountUseCase: GetInboxCountUseCase,
    getSomedayCountUseCase: GetSomedayCountUseCase
) : ViewModel() {

    /**
     * Only this class writes the state, and every update copies the current value, so fields left
     * unnamed keep their values; for example, a pending error survives a later completion message.
     */
    private val _uiState = MutableStateFlow(FocusUiState())
    val uiState: StateFlow<FocusUiState> = _uiState.asStateFlow()

    /**
     * 专注任务列表 StateFlow
     */
    val tasks: StateFlow<List<Task>> = getFocusListUseCase()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    /**
     * 收集箱任务数量
     */
    val inboxCount: StateFlow<Int> = getInboxCountUseCase()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = 0
        )

    /**
     * 海里任务数量
     */
    val somedayCount: StateFlow<Int> = getSomedayCountUseCase()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = 0
        )

    /**
     * 完成任务
     * 完成后显示鼓励语
     */
    fun completeTask(taskId: Long) {
        // The work runs in viewModelScope, so if the ViewModel is cleared before the use case
        // returns, neither the message nor the error is set.
        viewModelScope.launch {
            // errorMessage holds one message, so a new failure overwrites an unshown one. A
            // failure whose message is null leaves errorMessage null, which looks the same as no
            // error.
            completeTaskUseCase(taskId)
                .onSuccess {
                    // 完成后显示鼓励语
                    val afterCount = tasks.value.count { it.id != taskId }
                    // The count is read from the cached list, which may or may not still hold the
                    // task just completed, hence it is left out by id. With 3 tasks it says 2 remain.
                    _uiState.value = _uiState.value.copy(
                        showCompletionMessage = true,
                        completionMessage = "很棒！又完成了一件重要的事。还剩 $afterCount 个专注任务"
                    )
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        errorMessage = error.message
                    )
                }
        }
    }

    /**
     * 删除任务
     */
    fun deleteTask(taskId: Long) {
        // Success leaves the UI state unchanged. The removed task leaves tasks only when the
        // use-case flow behind it emits again.
        viewModelScope.launch {
            deleteTaskUseCase(taskId)
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        errorMessage = error.message
                    )
                }
        }
    }

    /**
     * 添加任务
     * @param content 任务内容
     * @param focusDirectly 是否直接加入专注清单
     */
    fun addTask(content: String, focusDirectly: Boolean = false) {
        // The content is passed through as given; this method neither trims it nor checks whether
        // it is blank.
        viewModelScope.launch {
            addTaskUseCase(content, focusDirectly)
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        errorMessage = error.message
                    )
                }
        }
    }

    /**
     * 清除完成消息
     */
    fun clearCompletionMessage() {
        // Both fields are reset together so that the old text is not shown again the next time the
        // flag is set.
        _uiState.value = _uiState.value.copy(
            showCompletionMessage = false,
            completionMessage = ""
        )
    }

    /**
     * 清除错误消息
     */
    fun clearErrorMessage() {
        // Only the error is cleared, so a completion message that is showing stays as it is.
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }
}
