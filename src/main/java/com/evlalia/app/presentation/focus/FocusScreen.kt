/*
 * Builds the Focus screen from FocusViewModel's StateFlows: the task list, the inbox and someday
 * counts, and uiState. The LazyColumn shows one FocusTaskItem per task, then blank bordered slots
 * up to MAX_FOCUS_TASKS. The add button and the navigation buttons sit below the list. Remembered
 * local state drives the add dialog, the delete confirmation and the language switch; the switch's
 * state is handed to FocusScreenTopBarContent and read back by a LaunchedEffect. Completion and
 * error messages share one SnackbarHostState and are cleared in the view model once their snackbar
 * ends.
 */
package com.evlalia.app.presentation.focus

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlalia.app.R
import com.evlalia.app.data.preferences.UserPreferences
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.usecase.AddToFocusUseCase.Companion.MAX_FOCUS_TASKS
import com.evlalia.app.presentation.components.AddTaskDialog
import com.evlalia.app.presentation.components.FocusTaskItem
import com.evlalia.app.presentation.components.NeuButton
import com.evlalia.app.presentation.components.NeuButtonStyle
import com.evlalia.app.presentation.components.NeuFAB
import com.evlalia.app.presentation.components.NeuTextButton
import com.evlalia.app.presentation.theme.Corner
import com.evlalia.app.presentation.theme.Error
import com.evlalia.app.presentation.theme.NeuBackground
import com.evlalia.app.presentation.theme.NeuShadowDark
import com.evlalia.app.presentation.theme.NeuSurface
import com.evlalia.app.presentation.theme.OnBackground
import com.evlalia.app.presentation.theme.OnSurface

/**
 * The opening screen: up to three focus tasks, the + button to capture a task, the ways to Inbox,
 * Someday and Stats, and the language switch in the top bar.
 */
@Composable
fun FocusScreen(
    onNavigateToInbox: () -> Unit,
    onNavigateToSomeday: () -> Unit,
    onNavigateToStats: () -> Unit,
    viewModel: FocusViewModel = hiltViewModel()
) {
    // collectAsState without an initial value starts from each StateFlow's current value, so the
    // first frame already shows whatever the view model holds.
    val tasks by viewModel.tasks.collectAsState()
    val inboxCount by viewModel.inboxCount.collectAsState()
    val somedayCount by viewModel.somedayCount.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // Plain remember, not rememberSaveable: an open add dialog is not restored when the activity
    // is recreated, as it is after a language switch.
    val showAddDialog = remember { mutableStateOf(false) }
    // The task waiting for delete confirmation; null while no dialog is shown.
    val showDeleteDialog = remember { mutableStateOf<Task?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }

    // Language switch: the top bar's menu sets pendingLanguage and raises isTransitioning.
    val globeButtonCenter = remember { mutableStateOf(Offset.Zero) }
    val showLanguageMenu = remember { mutableStateOf(false) }
    // Starts as "system" and reaches preferences only once isTransitioning turns true, so changing
    // it alone saves nothing.
    val pendingLanguage = remember { mutableStateOf("system") }
    val isTransitioning = remember { mutableStateOf(false) }
    // When this context is not itself an Activity, the as? cast below gives null; the language is
    // still saved, but no recreate happens.
    val context = LocalContext.current

    // Saves the choice and recreates the activity, which applies the saved language when it
    // attaches its base context.
    LaunchedEffect(isTransitioning.value) {
        // The effect also runs on the first composition, when the flag is false; this check makes
        // that run do nothing.
        if (isTransitioning.value) {
            // Written before recreate so that the new instance reads the new language when it
            // attaches its base context.
            UserPreferences(context.applicationContext).userLanguage = pendingLanguage.value
            (context as? Activity)?.run {
                recreate()
                // Called right after recreate: the first value is the enter animation, and 0 means
                // no exit animation.
                overridePendingTransition(R.anim.language_switch_enter, 0)
            }
        }
    }

    // Keyed on the text too, so a newer message replaces one still showing. Cleared once dismissed.
    val completionMessage = uiState.completionMessage
    LaunchedEffect(uiState.showCompletionMessage, completionMessage) {
        if (uiState.showCompletionMessage) {
            snackbarHostState.showSnackbar(completionMessage)
            // If a newer message restarts the effect while this snackbar is showing, showSnackbar
            // is cancelled and this clear is skipped for the old text.
            viewModel.clearCompletionMessage()
        }
    }

    val errorMessage = uiState.errorMessage
    // Keyed only on the text, so the same error set again while still held does not restart the
    // effect; clearing it after the snackbar lets the same text show again later.
    LaunchedEffect(errorMessage) {
        if (errorMessage != null) {
            snackbarHostState.showSnackbar(errorMessage)
            viewModel.clearErrorMessage()
        }
    }

    // TaskIdKey only ever receives the Tasks of this list, so widening its parameter is safe.
    @Suppress("UNCHECKED_CAST")
    val taskKey = TaskIdKey as (Any?) -> Any

    // The list keeps its first visible row by key, so tasks arriving above it (the first load, a
    // new newest task) would sit out of sight when the rows overflow; show the top instead.
    val listState = rememberLazyListState()
    // Keys are compared with equals, so any change to the list jumps to the top, including a
    // completed task's removal; an emission equal to the last one does not.
    LaunchedEffect(tasks) { listState.scrollToItem(0) }

    // The Scaffold's padding is applied before the background and the 24dp inset, so no content
    // sits under the top bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(text = stringResource(R.string.focus_title))
                },
                actions = {
                    FocusScreenTopBarContent(globeButtonCenter, showLanguageMenu, pendingLanguage, isTransitioning)
                    Spacer(modifier = Modifier.width(16.dp))
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = NeuBackground
                )
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState) { data ->
                Snackbar(data, containerColor = NeuSurface, contentColor = OnSurface)
            }
        },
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
            // weight(1f) gives the list only the height left after the buttons below it, so the
            // list scrolls instead of pushing them off screen.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                items(count = tasks.size, key = IndexedItemKey(taskKey, tasks), contentType = ItemTypeNone) { index ->
                    val task = tasks[index]
                    // remember(task) keeps the same callback objects across recompositions and
                    // builds new ones only when the Task value changes, so each callback acts on
                    // the current task.
                    FocusTaskItem(
                        task = task,
                        onComplete = remember(task) { CompleteTaskAction(viewModel, task) },
                        onDelete = remember(task) { DeleteTaskAction(task, showDeleteDialog) }
                    )
                }
                // Empty slots fill the list up to the three focus places.
                items(count = (MAX_FOCUS_TASKS - tasks.size).coerceAtLeast(0), key = EmptyItemKey) {
                    // Example: if MAX_FOCUS_TASKS is 3, one task leaves 2 slots; a list longer
                    // than the limit would give a negative count, which coerceAtLeast turns into
                    // 0.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(72.dp)
                            .border(1.dp, NeuShadowDark, RoundedCornerShape(Corner.LG.dp))
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Remembered without a key, so one ShowAddDialogAction built over the remembered
            // showAddDialog state lasts for the whole composition.
            NeuFAB(onClick = remember { ShowAddDialogAction(showAddDialog) })

            Spacer(modifier = Modifier.height(24.dp))

            // Both buttons take weight(1f), so they split the row's width evenly.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The count is formatted into the label and updates whenever the flow emits.
                NeuButton(
                    text = stringResource(R.string.focus_inbox_button, inboxCount),
                    onClick = onNavigateToInbox,
                    modifier = Modifier.weight(1f),
                    style = NeuButtonStyle.Tertiary
                )
                NeuButton(
                    text = stringResource(R.string.focus_someday_button, somedayCount),
                    onClick = onNavigateToSomeday,
                    modifier = Modifier.weight(1f),
                    style = NeuButtonStyle.Tertiary
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            NeuTextButton(
                text = stringResource(R.string.focus_stats_button),
                onClick = onNavigateToStats
            )
        }
    }

    // focusFull is worked out from the current list each time the dialog is composed, so it
    // follows tasks that are completed or added while the dialog is open.
    if (showAddDialog.value) {
        // onAdd closes the dialog straight after calling addTask, without waiting for the add to
        // finish.
        AddTaskDialog(
            onDismiss = { showAddDialog.value = false },
            onAdd = { content, focusDirectly ->
                viewModel.addTask(content, focusDirectly)
                showAddDialog.value = false
            },
            focusFull = tasks.size >= MAX_FOCUS_TASKS
        )
    }

    // Delete asks first: confirm deletes the task, cancel or dismiss keeps it.
    showDeleteDialog.value?.let { task ->
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = null },
            title = { Text(text = stringResource(R.string.focus_delete_dialog_title), color = OnBackground) },
            text = { Text(text = stringResource(R.string.focus_delete_dialog_message), color = OnSurface) },
            confirmButton = {
                NeuTextButton(
                    text = stringResource(R.string.focus_delete_dialog_confirm),
                    onClick = {
                        viewModel.deleteTask(task.id)
                        showDeleteDialog.value = null
                    },
                    textColor = Error
                )
            },
            dismissButton = {
                NeuTextButton(
                    text = stringResource(R.string.focus_delete_dialog_cancel),
                    onClick = { showDeleteDialog.value = null }
                )
            },
            containerColor = NeuBackground
        )
    }
}
