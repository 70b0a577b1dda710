/*
 * Shows inbox tasks one at a time so each can be kept, deleted or moved to someday, driven by the
 * state, errorMessage and focusCount flows of InboxViewModel. InboxScreen collects these flows and
 * picks a view for each InboxState. It passes the view model's actions down through TaskReviewCard
 * to DecisionButtonGroup. The focus count decides whether Keep is disabled, and together with a
 * Keep tap it decides when onMaxFocusReached runs. Errors appear in a snackbar until the screen
 * asks the view model to clear them.
 */
package com.evlalia.app.presentation.inbox

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.delay
import com.evlalia.app.R
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.usecase.AddToFocusUseCase.Companion.MAX_FOCUS_TASKS
import com.evlalia.app.presentation.components.EmptyStateView
import com.evlalia.app.presentation.components.FocusFullTip
import com.evlalia.app.presentation.components.NeuButton
import com.evlalia.app.presentation.components.NeuButtonStyle
import com.evlalia.app.presentation.components.NeuCard
import com.evlalia.app.presentation.theme.Corner
import com.evlalia.app.presentation.theme.NeuBackground
import com.evlalia.app.presentation.theme.NeuLevel
import com.evlalia.app.presentation.theme.NeuShadowDark
import com.evlalia.app.presentation.theme.NeuSurface
import com.evlalia.app.presentation.theme.OnBackground
import com.evlalia.app.presentation.theme.OnSurface
import com.evlalia.app.presentation.theme.Primary
import com.evlalia.app.presentation.theme.Space

/**
 * Each of the three flows is collected as Compose state, so any new emission recomposes the
 * screen.
 */
@Composable
fun InboxScreen(
    viewModel: InboxViewModel = hiltViewModel(),
    onNavigateBack: () -> Unit,
    onMaxFocusReached: () -> Unit = {}
) {
    val state by viewModel.state.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val focusCount by viewModel.focusCount.collectAsState()
    // Set by a Keep tap, so only a Keep that brings Focus to 3 leaves the screen; entering with
    // Focus already full stays.
    var keepTapped by remember { mutableStateOf(false) }
    // The effect is keyed on focusCount, so it runs once on entry and again on every count change.
    // On entry keepTapped is still false, so a full Focus does nothing. After a Keep tap, the next
    // count that reaches MAX_FOCUS_TASKS calls onMaxFocusReached.
    LaunchedEffect(focusCount) {
        if (keepTapped && focusCount >= MAX_FOCUS_TASKS) onMaxFocusReached()
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(text = stringResource(R.string.inbox_title))
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = stringResource(R.string.inbox_back)
                        )
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = NeuBackground
                )
            )
        },
        containerColor = NeuBackground
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(NeuBackground)
                .padding(24.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // State is copied into a local val because a delegated property cannot be smart-cast,
            // and HasTask needs its fields read. Loading draws nothing at all. Empty and
            // AllReviewed both lead back through onNavigateBack.
            when (val currentState = state) {
                InboxState.Loading -> {
                    // Loading
                }
                InboxState.Empty -> EmptyStateView(
                    icon = stringResource(R.string.inbox_empty_icon),
                    message = stringResource(R.string.inbox_empty_message),
                    actionText = stringResource(R.string.inbox_empty_action),
                    onActionClick = onNavigateBack
                )
                is InboxState.AllReviewed -> AllReviewedView(onNavigateBack)
                is InboxState.HasTask -> TaskReviewCard(
                    task = currentState.currentTask,
                    remainingCount = currentState.remainingCount,
                    onKeep = { keepTapped = true; viewModel.keepTask() },
                    onDelete = viewModel::deleteTask,
                    onSomeday = viewModel::moveToSomeday,
                    focusFull = focusCount >= MAX_FOCUS_TASKS
                )
            }
        }

        // The snackbar is composed only while errorMessage is non-null. Keying the effect on the
        // message restarts the 3 s timer when a different message arrives. The same message
        // emitted again does not restart it.
        errorMessage?.let { message ->
            LaunchedEffect(message) {
                // Clearing at once would hide the snackbar on the next frame, so it stays for 3 s.
                delay(3000)
                // Once the view model sets the message to null, the next recomposition drops both
                // the snackbar and this effect.
                viewModel.clearErrorMessage()
            }
            Snackbar(
                modifier = Modifier.padding(16.dp),
                containerColor = NeuSurface
            ) {
                Text(text = message, color = OnSurface)
            }
        }
    }
}

/**
 * Stacks the task text, the guiding questions, the decision buttons and the remaining count inside
 * one card. The three callbacks and focusFull are passed to DecisionButtonGroup unchanged, so this
 * card holds no decision logic of its own.
 */
@Composable
fun TaskReviewCard(
    task: Task,
    remainingCount: Int,
    onKeep: () -> Unit,
    onDelete: () -> Unit,
    onSomeday: () -> Unit,
    focusFull: Boolean = false
) {
    NeuCard(
        modifier = Modifier.fillMaxWidth(),
        level = NeuLevel.Medium,
        corner = Corner.XL,
        contentPadding = Space.XL
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = task.content,
                style = MaterialTheme.typography.headlineSmall,
                color = OnBackground,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(32.dp))
            // The dividers reuse the dark shadow colour at 30 % alpha, so they blend with the
            // neumorphic surface.
            Divider(color = NeuShadowDark.copy(alpha = 0.3f))
            Spacer(modifier = Modifier.height(24.dp))

            GuidingQuestions()

            Spacer(modifier = Modifier.height(32.dp))
            Divider(color = NeuShadowDark.copy(alpha = 0.3f))
            Spacer(modifier = Modifier.height(24.dp))

            DecisionButtonGroup(
                onKeep = onKeep,
                onDelete = onDelete,
                onSomeday = onSomeday,
                focusFull = focusFull
            )

            Spacer(modifier = Modifier.height(16.dp))

            // remainingCount is passed as the format argument of the inbox_remaining string
            // resource. Any number, including zero, is shown as the view model supplies it.
            Text(
                text = stringResource(R.string.inbox_remaining, remainingCount),
                style = MaterialTheme.typography.bodyMedium,
                color = OnSurface
            )
        }
    }
}

/**
 * Draws a fixed list of three prompt strings, each with a help icon beside it.
 */
@Composable
fun GuidingQuestions() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        val questions = listOf(
            stringResource(R.string.guide_question_1),
            stringResource(R.string.guide_question_2),
            stringResource(R.string.guide_question_3)
        )

        // Each row aligns to the top, so when a question wraps over several lines the icon stays
        // beside its first line.
        questions.forEach { question ->
            Row(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // The icon has a null contentDescription because it only decorates the question
                // text that follows.
                Icon(
                    imageVector = Icons.Default.HelpOutline,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Primary
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = question,
                    style = MaterialTheme.typography.bodyLarge,
                    color = OnBackground
                )
            }
        }
    }
}

/**
 * Lays out Keep and Delete side by side, each with weight 1f, and Someday at full width below
 * them. When focusFull is true, Keep cannot fire onKeep and a tap on it shows FocusFullTip
 * instead.
 */
@Composable
fun DecisionButtonGroup(
    onKeep: () -> Unit,
    onDelete: () -> Unit,
    onSomeday: () -> Unit,
    focusFull: Boolean = false
) {
    // This flag is local to the group. Only a tap on the overlay sets it, and only the timer below
    // clears it.
    var showFocusFullTip by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The disabled button takes no clicks, so a transparent Box is stacked over it to
            // receive the tap. matchParentSize makes that Box exactly as large as the button area
            // without changing its size.
            if (focusFull) {
                // Disabled keep button; the overlay catches taps to show the tip
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    NeuButton(
                        text = stringResource(R.string.decision_keep),
                        onClick = {},
                        modifier = Modifier.fillMaxWidth(),
                        style = NeuButtonStyle.Primary,
                        enabled = false
                    )
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .pointerInput(Unit) {
                                detectTapGestures {
                                    // Tapping again while the tip is already visible writes the
                                    // same value. That does not restart the timer, so the tip
                                    // still hides 3 s after the first tap.
                                    showFocusFullTip = true
                                }
                            }
                    )
                }
            } else {
                NeuButton(
                    text = stringResource(R.string.decision_keep),
                    onClick = onKeep,
                    modifier = Modifier.weight(1f),
                    style = NeuButtonStyle.Primary
                )
            }
            // Delete and Someday are never disabled, so a full Focus still lets a task leave the
            // inbox.
            NeuButton(
                text = stringResource(R.string.decision_delete),
                onClick = onDelete,
                modifier = Modifier.weight(1f),
                style = NeuButtonStyle.Secondary
            )
        }
        NeuButton(
            text = stringResource(R.string.decision_someday),
            onClick = onSomeday,
            modifier = Modifier.fillMaxWidth(),
            style = NeuButtonStyle.Tertiary
        )

        // The tip fades in and out over 200 ms each, so it does not pop in and out abruptly.
        AnimatedVisibility(
            visible = showFocusFullTip,
            enter = fadeIn(animationSpec = tween(200)),
            exit = fadeOut(animationSpec = tween(200))
        ) {
            FocusFullTip()
        }
    }

    // The effect exists only while the tip is shown. Example: a tap at t=0 sets the flag and
    // starts the effect, and at t=3 s the flag is cleared, which removes the effect. If the group
    // leaves composition first, the effect is cancelled.
    if (showFocusFullTip) {
        LaunchedEffect(Unit) {
            delay(3000)
            showFocusFullTip = false
        }
    }
}

/**
 * Shown once every inbox task has been decided. Its only action is the button, which calls
 * onNavigateBack.
 */
@Composable
fun AllReviewedView(onNavigateBack: () -> Unit) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "🎉",
            style = MaterialTheme.typography.displayLarge
        )

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = stringResource(R.string.inbox_all_reviewed_title),
            style = MaterialTheme.typography.headlineMedium,
            color = OnBackground
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.inbox_all_reviewed_message),
            style = MaterialTheme.typography.bodyLarge,
            color = OnSurface,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(32.dp))

        NeuButton(
            text = stringResource(R.string.inbox_return_to_focus),
            onClick = onNavigateBack,
            style = NeuButtonStyle.Primary
        )
    }
}
