/*
 * Drives the screen that reviews "someday" tasks and ranks them by pairwise comparison. Task lists
 * and the focus count come from use-case flows held as StateFlows, while one comparisonState
 * StateFlow walks a mode machine: Idle, then Selecting or straight to Comparing, then Result, then
 * back to Idle. Each winner pick is appended to a history list, and once every pair is answered,
 * the service turns that history into rankings. From Result the user moves chosen tasks into focus
 * or deletes low-ranked ones, with outcomes reported through the nullable error and success
 * message flows.
 */
package com.evlalia.app.presentation.someday

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlalia.app.domain.model.ComparisonPair
import com.evlalia.app.domain.model.RankedTask
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.service.TaskComparisonService
import com.evlalia.app.domain.usecase.DeleteTaskUseCase
import com.evlalia.app.domain.usecase.GetFocusListUseCase
import com.evlalia.app.domain.usecase.GetSomedayTasksUseCase
import com.evlalia.app.domain.usecase.MoveSomedayToFocusUseCase
import com.evlalia.app.domain.usecase.ReviewDecision
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SomedayViewModel @Inject constructor(
    getSomedayTasksUseCase: GetSomedayTasksUseCase,
    getFocusListUseCase: GetFocusListUseCase,
    private val moveSomedayToFocusUseCase: MoveSomedayToFocusUseCase,
    private val deleteTaskUseCase: DeleteTaskUseCase,
    private val taskComparisonService: TaskComparisonService
) : ViewModel() {

    /**
     * The flow stays collected for five seconds after the last subscriber leaves and starts as
     * emptyList, so first() here returns whatever value the StateFlow currently holds.
     */
    val tasks: StateFlow<List<Task>> = getSomedayTasksUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    // 专注列表中的任务数量
    val focusCount: StateFlow<Int> = getFocusListUseCase()
        .map { it.size }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /**
     * Null means there is nothing to show; the UI clears the message through clearErrorMessage
     * once it has been displayed.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    // 对比模式状态
    private val _comparisonState = MutableStateFlow<ComparisonState>(ComparisonState.Idle)
    /**
     * Only the methods below change this value, and each of them checks which mode is current
     * before acting.
     */
    val comparisonState: StateFlow<ComparisonState> = _comparisonState.asStateFlow()

    // 成功消息
    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()

    /**
     * 审核任务（保留/删除/稍后再说）
     */
    fun reviewTask(taskId: Long, decision: ReviewDecision) {
        viewModelScope.launch {
            // KEEP and DELETE go to the repository use cases, while SOMEDAY succeeds at once and
            // changes nothing.
            val result = when (decision) {
                ReviewDecision.KEEP -> moveSomedayToFocusUseCase(taskId)
                ReviewDecision.DELETE -> deleteTaskUseCase(taskId)
                ReviewDecision.SOMEDAY -> Result.success(Unit)
            }
            // Only failures are reported here, and a failure whose message is null sets the error
            // flow back to null.
            result.onFailure { _errorMessage.value = it.message }
        }
    }

    /**
     * 清除错误消息
     */
    fun clearErrorMessage() {
        _errorMessage.value = null
    }

    /**
     * 清除成功消息
     */
    fun clearSuccessMessage() {
        _successMessage.value = null
    }

    /**
     * 开始对比模式
     * 根据任务数量决定是直接对比还是先选择
     * - 2-3 个任务：直接进入对比模式
     * - 4+ 个任务：进入选择模式
     */
    fun startComparison() {
        viewModelScope.launch {
            // The task list is read once, so tasks added later do not join this comparison.
            val allTasks = tasks.first()
            if (allTasks.size < 2) {
                _errorMessage.value = "至少需要2个任务才能进行对比"
                return@launch
            }

            // 2-3个任务直接进入对比，4+需要选择
            if (allTasks.size <= 3) {
                // With three tasks the pairs cover every task, and each task id starts at zero,
                // for example ids 4, 7 and 9 give {4=0, 7=0, 9=0}.
                val pairs = taskComparisonService.generatePairs(allTasks)
                val comparisonPairs = pairs.map { pair ->
                    ComparisonPair(pair.taskA, pair.taskB)
                }
                val initialScores = allTasks.associate { it.id to 0 }

                _comparisonState.value = ComparisonState.Comparing(
                    selectedTasks = allTasks,
                    pairs = comparisonPairs,
                    currentIndex = 0,
                    scores = initialScores,
                    history = emptyList()
                )
            } else {
                // 进入选择模式，初始不选中任何任务
                _comparisonState.value = ComparisonState.Selecting(
                    allTasks = allTasks,
                    selectedIds = emptySet()
                )
            }
        }
    }

    /**
     * 退出对比模式
     */
    fun exitComparison() {
        _comparisonState.value = ComparisonState.Idle
    }

    // ==================== 选择模式方法 ====================

    /**
     * 切换任务选择状态
     */
    fun toggleTaskSelection(taskId: Long) {
        val currentState = _comparisonState.value
        if (currentState !is ComparisonState.Selecting) return

        // 如果已达上限且非当前选中的任务，不允许选择
        if (currentState.isMaxSelected && taskId !in currentState.selectedIds) return

        // The selection toggles, so with {3, 5} a tap on 5 gives {3} and a tap on 8 gives {3, 8}.
        val newSelectedIds = if (taskId in currentState.selectedIds) {
            currentState.selectedIds - taskId
        } else {
            currentState.selectedIds + taskId
        }

        _comparisonState.value = currentState.copy(selectedIds = newSelectedIds)
    }

    /**
     * 开始对比已选择的任务
     */
    fun startComparingSelected() {
        val currentState = _comparisonState.value
        if (currentState !is ComparisonState.Selecting) return
        // Both checks run on the current value before the launch, and the selected ids are taken
        // from that same snapshot.
        if (!currentState.canStart) return

        viewModelScope.launch {
            val allTasks = tasks.first()
            // Ids whose tasks have left the someday list since selection are dropped here, which
            // is why the count is checked again.
            val selectedTasks = allTasks.filter { it.id in currentState.selectedIds }

            if (!taskComparisonService.isValidTaskCount(selectedTasks.size)) {
                _errorMessage.value = "选中的有效任务不足2个"
                return@launch
            }

            val pairs = taskComparisonService.generatePairs(selectedTasks)
            val comparisonPairs = pairs.map { pair ->
                ComparisonPair(pair.taskA, pair.taskB)
            }
            val initialScores = selectedTasks.associate { it.id to 0 }

            _comparisonState.value = ComparisonState.Comparing(
                selectedTasks = selectedTasks,
                pairs = comparisonPairs,
                currentIndex = 0,
                scores = initialScores,
                history = emptyList()
            )
        }
    }

    /**
     * 选择获胜的任务
     */
    fun selectWinner(winnerId: Long) {
        val currentState = _comparisonState.value
        if (currentState !is ComparisonState.Comparing) return
        // Taps during the 700 ms animation are ignored, so one pair cannot be scored twice.
        if (currentState.isAnimating) return

        viewModelScope.launch {
            // 更新分数
            val newScores = currentState.scores.toMutableMap()
            // Picking 7 from {4=0, 7=0} at index 0 gives {4=0, 7=1}, history [7] and next index 1.
            newScores[winnerId] = (newScores[winnerId] ?: 0) + 1

            // 更新历史
            val newHistory = currentState.history + winnerId

            // 移动到下一个配对
            val nextIndex = currentState.currentIndex + 1

            // 检查是否完成所有配对
            if (nextIndex >= currentState.pairs.size) {
                // 计算排名
                val rankings = taskComparisonService.calculateRankings(
                    currentState.selectedTasks,
                    newHistory
                )
                // Rankings are computed from the history of winner ids, so newScores is not
                // carried into Result.
                val rankedTasks = rankings.map { result ->
                    RankedTask(
                        task = result.task,
                        rank = result.rank,
                        score = result.score
                    )
                }
                // The focus list size is captured now and stored in Result to limit how many tasks
                // can be chosen for focus.
                val currentFocusCount = focusCount.first()

                _comparisonState.value = ComparisonState.Result(
                    rankedTasks = rankedTasks,
                    focusCount = currentFocusCount,
                    tasksToDelete = emptySet(),
                    selectedForFocus = emptySet()
                )
            } else {
                // 更新状态并触发动画
                _comparisonState.value = currentState.copy(
                    currentIndex = nextIndex,
                    scores = newScores,
                    history = newHistory,
                    isAnimating = true
                )

                // 延迟后结束动画
                delay(700)
                // The state is read again after the delay because exit or stepBack may have
                // replaced it; the flag is cleared only while still comparing.
                val updatedState = _comparisonState.value
                if (updatedState is ComparisonState.Comparing) {
                    _comparisonState.value = updatedState.copy(isAnimating = false)
                }
            }
        }
    }

    /**
     * 后退一步
     */
    fun stepBack() {
        val currentState = _comparisonState.value
        if (currentState !is ComparisonState.Comparing) return
        // hasPrevious gates the step back, and an empty history also stops it through the
        // lastOrNull return.
        if (!currentState.hasPrevious) return

        val lastWinnerId = currentState.history.lastOrNull() ?: return

        // 回退分数
        val newScores = currentState.scores.toMutableMap()
        // The fallback of 1 makes a missing score become 0; with {7=1} and history [7], stepping
        // back gives {7=0}, history [] and the index lowered by one.
        newScores[lastWinnerId] = (newScores[lastWinnerId] ?: 1) - 1

        // 移除最后一条历史
        val newHistory = currentState.history.dropLast(1)

        _comparisonState.value = currentState.copy(
            currentIndex = currentState.currentIndex - 1,
            scores = newScores,
            history = newHistory
        )
    }

    /**
     * 切换专注选择
     */
    fun toggleFocusSelection(taskId: Long) {
        val currentState = _comparisonState.value
        if (currentState !is ComparisonState.Result) return

        // Deselecting is always allowed, but adding returns early once the selected count reaches
        // the free focus slots.
        val maxSlots = currentState.availableFocusSlots
        val newSelected = if (taskId in currentState.selectedForFocus) {
            currentState.selectedForFocus - taskId
        } else {
            if (currentState.selectedFocusCount >= maxSlots) return
            currentState.selectedForFocus + taskId
        }

        _comparisonState.value = currentState.copy(selectedForFocus = newSelected)
    }

    /**
     * 将选中的任务移入专注列表
     */
    fun moveToFocus(onSuccess: () -> Unit) {
        val currentState = _comparisonState.value
        if (currentState !is ComparisonState.Result) return
        // With nothing chosen, the screen just leaves comparison mode and no use case is called.
        if (currentState.selectedForFocus.isEmpty()) {
            exitComparison()
            return
        }

        viewModelScope.launch {
            // The ids are copied from the snapshot taken before launch, so later toggles do not
            // change this request.
            val taskIds = currentState.selectedForFocus.toList()

            // The success value is the count used in the message; the state returns to Idle before
            // the caller's callback runs.
            moveSomedayToFocusUseCase(taskIds)
                .onSuccess { count ->
                    _successMessage.value = "已将 ${count} 个任务移入专注列表"
                    exitComparison()
                    onSuccess()
                }
                .onFailure { _errorMessage.value = it.message }
        }
    }

    /**
     * 删除末位任务
     */
    fun deleteTask(taskId: Long, rank: Int) {
        val currentState = _comparisonState.value
        if (currentState !is ComparisonState.Result) return

        val totalTasks = currentState.rankedTasks.size
        // The service decides from rank and total whether a task may be deleted; refused ranks get
        // an error and no delete.
        if (!taskComparisonService.canDelete(rank, totalTasks)) {
            _errorMessage.value = "前50%的任务不能放弃"
            return
        }

        viewModelScope.launch {
            deleteTaskUseCase(taskId)
                .onSuccess {
                    _successMessage.value = "已放弃任务"
                    // 更新状态，移除已删除的任务
                    // Read anew, so focus selections made during the delete stay.
                    val latestState = _comparisonState.value as? ComparisonState.Result ?: return@onSuccess
                    // Only the deleted id is filtered out, and the remaining entries keep their
                    // earlier rank values.
                    val updatedRankedTasks = latestState.rankedTasks.filter { it.task.id != taskId }
                    val updatedTasksToDelete = latestState.tasksToDelete - taskId
                    _comparisonState.value = latestState.copy(
                        rankedTasks = updatedRankedTasks,
                        tasksToDelete = updatedTasksToDelete
                    )
                }
                .onFailure { _errorMessage.value = it.message }
        }
    }

    /**
     * 跳过结果页（不进行任何操作）
     */
    fun skipResult() {
        // Skipping discards the ranking and any focus choices by returning straight to Idle.
        exitComparison()
    }
}
