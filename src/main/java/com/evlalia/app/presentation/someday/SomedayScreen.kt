/*
 * Runs the someday list and its compare-and-rank flow from SomedayViewModel. Five StateFlows are
 * collected at the top, and a when over the comparison state picks one of four private layouts.
 * The layouts share PhaseHeader for titles and PhaseButtons for the main action and the way out,
 * and they use NeuCard for rows. One SnackbarHostState shows both error and success messages.
 * moveToFocus's onSuccess sets a moved flag, and an effect keyed on that flag and the live Focus
 * count decides when to call onMaxFocusReached.
 */
package com.evlalia.app.presentation.someday

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlalia.app.R
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.usecase.AddToFocusUseCase.Companion.MAX_FOCUS_TASKS
import com.evlalia.app.domain.usecase.ReviewDecision
import com.evlalia.app.presentation.components.NeuButton
import com.evlalia.app.presentation.components.NeuButtonStyle
import com.evlalia.app.presentation.components.NeuCard
import com.evlalia.app.presentation.components.NeuCheckbox
import com.evlalia.app.presentation.theme.Corner
import com.evlalia.app.presentation.theme.Error
import com.evlalia.app.presentation.theme.NeuBackground
import com.evlalia.app.presentation.theme.NeuLevel
import com.evlalia.app.presentation.theme.OnBackground
import com.evlalia.app.presentation.theme.OnSurface
import com.evlalia.app.presentation.theme.Primary
import com.evlalia.app.presentation.theme.Space
import java.time.format.DateTimeFormatter

/** Date shown under each put-aside task. */
private val StoredOnFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

/**
 * The someday list and its compare-and-rank flow. What is drawn follows the view model's
 * comparison state: the list (Idle), choosing tasks (Selecting), one pair at a time (Comparing)
 * and the ranking (Result).
 */
@Composable
fun SomedayScreen(
    onNavigateBack: () -> Unit,
    onMaxFocusReached: () -> Unit,
    viewModel: SomedayViewModel = hiltViewModel()
) {
    // Both flows are WhileSubscribed and the view model reads them with first(), so collecting
    // them here is what keeps their values current.
    val tasks by viewModel.tasks.collectAsState()
    // Besides keeping the flow current, this value feeds only the moved effect; the Result branch
    // uses the focusCount held in its own state.
    val focusCount by viewModel.focusCount.collectAsState()
    // Every change of comparison state recomposes the when below, so the layout switches along
    // with it.
    val comparisonState by viewModel.comparisonState.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()

    // Shared by both message effects; showSnackbar waits its turn on the host, so an error and a
    // success set together are shown one after the other.
    val snackbarHostState = remember { SnackbarHostState() }
    // Set after a move that fills Focus; the effect below opens Focus once the count catches up.
    var moved by remember { mutableStateOf(false) }

    // Example: with a limit of 3, Focus holding 1 and two tasks moved, onSuccess sets moved while
    // focusCount may still read 1; the next emission of 3 restarts this effect, which then
    // navigates.
    LaunchedEffect(moved, focusCount) {
        if (moved && focusCount >= MAX_FOCUS_TASKS) {
            // Cleared before navigating, so a later run with the same count cannot fire
            // onMaxFocusReached a second time.
            moved = false
            onMaxFocusReached()
        }
    }

    // Each message is cleared after its snackbar closes, so the same text can show again later.
    LaunchedEffect(errorMessage) {
        // When the view model goes back to null after clearing, the effect runs again but shows
        // nothing.
        errorMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearErrorMessage()
        }
    }
    // Runs separately from the error effect, so a change to one message does not cancel the
    // other's snackbar.
    LaunchedEffect(successMessage) {
        successMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearSuccessMessage()
        }
    }

    // System back leaves a comparison phase first; on the list it navigates back as usual.
    BackHandler(enabled = comparisonState !is ComparisonState.Idle) { viewModel.exitComparison() }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(text = stringResource(R.string.someday_title))
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // The top-bar arrow calls onNavigateBack directly, even during a
                        // comparison phase, unlike system back.
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = stringResource(R.string.someday_back)
                        )
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = NeuBackground
                )
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = NeuBackground
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(NeuBackground)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The delegated state cannot be smart-cast, so it is copied into a local.
            when (val currentState = comparisonState) {
                // Most callbacks are view-model method references; onMove wraps moveToFocus so
                // that it can set moved on success.
                ComparisonState.Idle -> SomedayList(
                    tasks = tasks,
                    onReview = viewModel::reviewTask,
                    onStartComparison = viewModel::startComparison
                )
                is ComparisonState.Selecting -> SelectingView(
                    state = currentState,
                    onToggle = viewModel::toggleTaskSelection,
                    onStart = viewModel::startComparingSelected,
                    onCancel = viewModel::exitComparison
                )
                is ComparisonState.Comparing -> ComparingView(
                    state = currentState,
                    onSelectWinner = viewModel::selectWinner,
                    onStepBack = viewModel::stepBack,
                    onAbort = viewModel::exitComparison
                )
                is ComparisonState.Result -> ResultView(
                    state = currentState,
                    onToggleFocus = viewModel::toggleFocusSelection,
                    onDeleteTask = viewModel::deleteTask,
                    onMove = {
                        viewModel.moveToFocus(onSuccess = {
                            // Only a move that fills Focus opens it; otherwise the list stays.
                            moved = currentState.focusCount + currentState.selectedFocusCount >=
                                MAX_FOCUS_TASKS
                        })
                    },
                    onSkip = viewModel::skipResult
                )
            }
        }
    }
}

/**
 * The put-aside tasks, newest first as the flow delivers them. Tapping one opens the revisit
 * dialog.
 */
@Composable
private fun ColumnScope.SomedayList(
    tasks: List<Task>,
    onReview: (Long, ReviewDecision) -> Unit,
    onStartComparison: () -> Unit
) {
    // Held inside SomedayList, so leaving Idle removes it along with the list, and a revisit
    // dialog left open does not come back.
    var revisitTask by remember { mutableStateOf<Task?>(null) }

    // An empty list returns early, so neither the LazyColumn nor the start-compare button is
    // shown; on this screen a comparison can only start from a list that has tasks.
    if (tasks.isEmpty()) {
        // weight(1f) takes the height the list would have used and centers the message within it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(R.string.someday_empty_icon),
                style = MaterialTheme.typography.displayLarge
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.someday_empty_message),
                style = MaterialTheme.typography.bodyLarge,
                color = OnSurface,
                textAlign = TextAlign.Center
            )
        }
        return
    }

    // weight(1f) keeps the start-compare button below the list in view while the list scrolls.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Keyed by task id, so each row keeps its identity when a review removes or reorders
        // tasks.
        items(tasks, key = { it.id }) { task ->
            NeuCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { revisitTask = task },
                level = NeuLevel.Light
            ) {
                Column {
                    Text(
                        text = task.content,
                        style = MaterialTheme.typography.bodyLarge,
                        color = OnBackground
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // Only the calendar date of createdAt is shown; the yyyy-MM-dd pattern drops
                    // the time of day.
                    Text(
                        text = stringResource(
                            R.string.someday_stored_on,
                            task.createdAt.format(StoredOnFormatter)
                        ),
                        style = MaterialTheme.typography.bodySmall,
                        color = OnSurface
                    )
                }
            }
        }
    }

    Spacer(modifier = Modifier.height(16.dp))

    // Always enabled on a non-empty list; which state follows is left to startComparison.
    NeuButton(
        text = stringResource(R.string.someday_start_compare),
        onClick = onStartComparison,
        modifier = Modifier.fillMaxWidth(),
        style = NeuButtonStyle.Primary
    )

    // Each choice clears revisitTask before calling onReview, so the dialog closes as soon as a
    // choice is made.
    revisitTask?.let { task ->
        AlertDialog(
            onDismissRequest = { revisitTask = null },
            title = { Text(text = stringResource(R.string.revisit_title)) },
            text = { Text(text = task.content) },
            confirmButton = {
                TextButton(onClick = {
                    revisitTask = null
                    onReview(task.id, ReviewDecision.KEEP)
                }) {
                    // KEEP sits on the confirm side, while DELETE and cancel share the dismiss
                    // side in a Row.
                    Text(text = stringResource(R.string.decision_keep), color = Primary)
                }
            },
            dismissButton = {
                Row {
                    TextButton(onClick = {
                        revisitTask = null
                        onReview(task.id, ReviewDecision.DELETE)
                    }) {
                        Text(text = stringResource(R.string.common_delete), color = Error)
                    }
                    // Cancel, like tapping outside, only clears the local state and sends no
                    // review.
                    TextButton(onClick = { revisitTask = null }) {
                        Text(text = stringResource(R.string.revisit_cancel), color = OnSurface)
                    }
                }
            },
            containerColor = NeuBackground
        )
    }
}

/**
 * Choosing 2 to 5 tasks when there are 4 or more. The view model ignores a sixth selection.
 */
@Composable
private fun ColumnScope.SelectingView(
    state: ComparisonState.Selecting,
    onToggle: (Long) -> Unit,
    onStart: () -> Unit,
    onCancel: () -> Unit
) {
    // The second line shows selectedCount, so it updates with every toggle.
    PhaseHeader(
        stringResource(R.string.someday_selecting_title),
        stringResource(R.string.someday_selected, state.selectedCount)
    )
    Spacer(modifier = Modifier.height(16.dp))

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Selection is looked up by id in selectedIds, so a toggled row redraws from the next
        // state the view model emits.
        items(state.allTasks, key = { it.id }) { task ->
            val selected = task.id in state.selectedIds
            // The card and its checkbox both call the same onToggle with the same id.
            NeuCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onToggle(task.id) },
                level = NeuLevel.Light,
                contentPadding = Space.MD
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    NeuCheckbox(
                        checked = selected,
                        onCheckedChange = { onToggle(task.id) }
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // Selected rows turn Primary to match the checked box.
                    Text(
                        text = task.content,
                        style = MaterialTheme.typography.bodyLarge,
                        color = if (selected) Primary else OnBackground
                    )
                }
            }
        }
    }

    Spacer(modifier = Modifier.height(16.dp))

    // Start is enabled only while canStart holds; cancel leaves through exitComparison, the same
    // as system back.
    PhaseButtons(
        primaryText = stringResource(R.string.selection_start),
        onPrimary = onStart,
        primaryEnabled = state.canStart,
        secondaryText = stringResource(R.string.someday_select_cancel),
        onSecondary = onCancel
    )
}

/**
 * One pair at a time: tapping a card picks it. Aborting asks for confirmation first.
 */
@Composable
private fun ComparingView(
    state: ComparisonState.Comparing,
    onSelectWinner: (Long) -> Unit,
    onStepBack: () -> Unit,
    onAbort: () -> Unit
) {
    // Local to ComparingView, so the abort dialog disappears if the state leaves Comparing.
    var showAbortDialog by remember { mutableStateOf(false) }

    // progressText is formatted into the comparison_progress string exactly as the state supplies
    // it.
    PhaseHeader(
        stringResource(R.string.comparison_title),
        stringResource(R.string.comparison_progress, state.progressText)
    )
    Spacer(modifier = Modifier.height(24.dp))

    // Null only once every pair is answered, when the state has already become Result.
    state.currentPair?.let { pair ->
        ComparisonCard(task = pair.displayFirst, onClick = { onSelectWinner(pair.displayFirst.id) })
        Spacer(modifier = Modifier.height(16.dp))
        // The vs label in Primary sits between the two cards, with 16dp on each side.
        Text(
            text = stringResource(R.string.comparison_vs),
            style = MaterialTheme.typography.titleLarge,
            color = Primary
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Each card reports the id of its own task as the winner; the cards show displayFirst and
        // then displaySecond.
        ComparisonCard(task = pair.displaySecond, onClick = { onSelectWinner(pair.displaySecond.id) })
    }

    Spacer(modifier = Modifier.height(32.dp))

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Disabled while the state reports no earlier step to go back to.
        NeuButton(
            text = stringResource(R.string.comparison_step_back),
            onClick = onStepBack,
            modifier = Modifier.weight(1f),
            style = NeuButtonStyle.Tertiary,
            enabled = state.hasPrevious
        )
        // Only opens the dialog; exitComparison runs after the user confirms.
        NeuButton(
            text = stringResource(R.string.comparison_abort),
            onClick = { showAbortDialog = true },
            modifier = Modifier.weight(1f),
            style = NeuButtonStyle.Secondary
        )
    }

    // Confirm closes the dialog before aborting; continue or tapping outside only closes it, and
    // the comparison goes on.
    if (showAbortDialog) {
        AlertDialog(
            onDismissRequest = { showAbortDialog = false },
            title = { Text(text = stringResource(R.string.abort_comparison_title)) },
            text = { Text(text = stringResource(R.string.abort_comparison_message)) },
            confirmButton = {
                TextButton(onClick = {
                    showAbortDialog = false
                    onAbort()
                }) {
                    Text(text = stringResource(R.string.abort_comparison_confirm), color = Error)
                }
            },
            dismissButton = {
                TextButton(onClick = { showAbortDialog = false }) {
                    Text(text = stringResource(R.string.abort_comparison_continue), color = OnSurface)
                }
            },
            containerColor = NeuBackground
        )
    }
}

/**
 * The heading of a comparison phase: its title and the lines under it.
 */
@Composable
private fun PhaseHeader(title: String, vararg lines: String) {
    // The title uses headlineSmall in OnBackground; the lines below use the smaller bodyMedium in
    // OnSurface.
    Text(
        text = title,
        style = MaterialTheme.typography.headlineSmall,
        color = OnBackground
    )
    // Each extra line gets an 8dp gap above it, and with no lines only the title is drawn;
    // ResultView passes two lines, SelectingView and ComparingView one each.
    lines.forEach { line ->
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = line,
            style = MaterialTheme.typography.bodyMedium,
            color = OnSurface,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The full-width buttons under a phase's list: its main action and the way out.
 */
@Composable
private fun PhaseButtons(
    primaryText: String,
    onPrimary: () -> Unit,
    primaryEnabled: Boolean,
    secondaryText: String,
    onSecondary: () -> Unit
) {
    // primaryEnabled applies only to the main button; the way out is always enabled.
    NeuButton(
        text = primaryText,
        onClick = onPrimary,
        modifier = Modifier.fillMaxWidth(),
        style = NeuButtonStyle.Primary,
        enabled = primaryEnabled
    )
    Spacer(modifier = Modifier.height(12.dp))
    // Tertiary styling keeps the way out plainer than the Primary main action.
    NeuButton(
        text = secondaryText,
        onClick = onSecondary,
        modifier = Modifier.fillMaxWidth(),
        style = NeuButtonStyle.Tertiary
    )
}

/**
 * One side of the current pair.
 */
@Composable
private fun ComparisonCard(task: Task, onClick: () -> Unit) {
    // A larger corner, more padding and a Medium level than the Light list rows make the pair
    // stand out.
    NeuCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        level = NeuLevel.Medium,
        corner = Corner.XL,
        contentPadding = Space.XL
    ) {
        // fillMaxWidth with TextAlign.Center centers text of any length within the card.
        Text(
            text = task.content,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.headlineSmall,
            color = OnBackground,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The ranking. The top tasks, as many as Focus has free slots, can be picked for Focus; the view
 * model lets only the lower half be given up.
 */
@Composable
private fun ColumnScope.ResultView(
    state: ComparisonState.Result,
    onToggleFocus: (Long) -> Unit,
    onDeleteTask: (Long, Int) -> Unit,
    onMove: () -> Unit,
    onSkip: () -> Unit
) {
    // The last line states availableFocusSlots, the number of places Focus still has free.
    PhaseHeader(
        stringResource(R.string.comparison_result_title),
        stringResource(R.string.comparison_result_hint),
        stringResource(R.string.comparison_result_focus_count, state.availableFocusSlots)
    )
    Spacer(modifier = Modifier.height(16.dp))

    // weight(1f) keeps the move and skip buttons in view below the scrolling ranking.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The index is the row's position in rankedTasks; the rank passed to onDeleteTask comes
        // from rankedTask.rank instead.
        itemsIndexed(state.rankedTasks, key = { _, item -> item.task.id }) { index, rankedTask ->
            val isFocusEligible = rankedTask in state.eligibleForFocus
            // Selection is matched by task id, while eligibility is matched on the whole ranked
            // item.
            val isSelected = rankedTask.task.id in state.selectedForFocus
            // Example for canSelect: with 2 free slots and 2 already picked, an unpicked row gets
            // false, while a picked row keeps true so it can be unticked.
            val rowContent = ComparisonResultRowContent(
                isFocusEligible = isFocusEligible,
                isSelected = isSelected,
                index = index,
                canSelect = isSelected || state.selectedFocusCount < state.availableFocusSlots,
                rankedTask = rankedTask,
                rankColor = if (isFocusEligible) Primary else OnSurface,
                onToggleFocus = onToggleFocus,
                onDeleteTask = { onDeleteTask(it.id, rankedTask.rank) }
            )
            // Content() is a BoxScope member, so the row is drawn inside a Box.
            Box(modifier = Modifier.fillMaxWidth()) {
                // with supplies rowContent as a second receiver alongside the Box's scope, so
                // Content() can be called.
                with(rowContent) { Content() }
            }
        }
    }

    Spacer(modifier = Modifier.height(16.dp))

    // The label shows selectedFocusCount and is enabled by bottomButtonHasSelection; skip goes to
    // skipResult.
    PhaseButtons(
        primaryText = stringResource(R.string.comparison_result_move_selected, state.selectedFocusCount),
        onPrimary = onMove,
        primaryEnabled = state.bottomButtonHasSelection,
        secondaryText = stringResource(R.string.comparison_result_skip),
        onSecondary = onSkip
    )
}
