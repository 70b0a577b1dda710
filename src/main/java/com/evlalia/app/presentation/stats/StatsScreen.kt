/*
 * Shows a statistics screen that reads completed and deleted counts and a delete rate from a view
 * model, then plays an entrance animation over them. One flag drives every animation. It is false
 * on the first composition and a launched effect sets it true right after. The two count cards
 * then roll their numbers up from zero and fade in their subtitles. After a longer delay, the
 * encouragement message, the rate line and the back button fade in. The top bar arrow and the
 * bottom button both call the same navigation callback.
 */
package com.evlalia.app.presentation.stats

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlalia.app.R
import com.evlalia.app.presentation.components.NeuButton
import com.evlalia.app.presentation.components.NeuButtonStyle
import com.evlalia.app.presentation.components.NeuCard
import com.evlalia.app.presentation.theme.Corner
import com.evlalia.app.presentation.theme.NeuLevel
import com.evlalia.app.presentation.theme.Space
import com.evlalia.app.presentation.theme.UndolistAnimation
import com.evlalia.app.presentation.theme.NeuBackground
import com.evlalia.app.presentation.theme.NeuShadowDark
import com.evlalia.app.presentation.theme.OnBackground
import com.evlalia.app.presentation.theme.OnSurface
import com.evlalia.app.presentation.theme.Primary

/**
 * Recomposes whenever the view model's stats flow emits.
 */
@Composable
fun StatsScreen(
    viewModel: StatsViewModel = hiltViewModel(),
    onNavigateBack: () -> Unit,
) {
    val stats by viewModel.stats.collectAsState()
    // Starts false so that each animate*AsState call below first composes at its zero value. It is
    // held by plain remember, so a recreated composition starts from false again and replays the
    // entrance.
    var animationPlayed by remember { mutableStateOf(false) }

    // Keyed on Unit, this runs once after the first composition. Flipping the flag then changes
    // all animation targets, which is what makes the counters and fades animate instead of
    // appearing at their final values.
    LaunchedEffect(Unit) { animationPlayed = true }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(text = stringResource(R.string.stats_title)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = NeuBackground,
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
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(R.string.stats_subtitle),
                color = OnSurface,
                style = MaterialTheme.typography.titleMedium,
            )

            Spacer(modifier = Modifier.height(32.dp))

            // Both cards get the same flag, so their counters start together. A later stats
            // emission animates from the number currently shown to the new count.
            AnimatedStatsCard(
                title = stringResource(R.string.stats_completed),
                targetValue = stats.completedCount,
                subtitle = stringResource(R.string.stats_important_tasks),
                played = animationPlayed,
            )

            Spacer(modifier = Modifier.height(16.dp))

            AnimatedStatsCard(
                title = stringResource(R.string.stats_deleted),
                targetValue = stats.deletedCount,
                subtitle = stringResource(R.string.stats_tasks),
                played = animationPlayed,
            )

            Spacer(modifier = Modifier.height(32.dp))

            Divider(
                color = NeuShadowDark.copy(alpha = 0.3f)
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Encouragement fades in
            val encouragementText = getLocalizedEncouragement(stats.deleteRate)
            // tween(200, 400, ...) is a 200 ms fade that waits 400 ms, so this group appears after
            // the card subtitles, which wait only 200 ms. This one state object is read by the two
            // texts and the button below.
            val alpha = animateFloatAsState(
                targetValue = if (animationPlayed) 1f else 0f,
                animationSpec = tween(200, 400, FastOutSlowInEasing),
                label = "encouragementAlpha",
            )

            // The alpha is read inside the graphicsLayer block, so the fade updates only the drawn
            // layer rather than recomposing the Text.
            Text(
                text = encouragementText,
                modifier = Modifier.graphicsLayer { this.alpha = alpha.value },
                color = OnBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The rate becomes a whole percent by truncation, so 0.456 shows as 45, not 46.
            Text(
                text = stringResource(R.string.stats_rejection_rate, (stats.deleteRate * 100).toInt()),
                modifier = Modifier.graphicsLayer { this.alpha = alpha.value },
                color = Primary,
                style = MaterialTheme.typography.titleMedium,
            )

            // Taking all leftover height in the column pushes the button to the bottom of the
            // screen.
            Spacer(modifier = Modifier.weight(1f))

            NeuButton(
                onClick = onNavigateBack,
                modifier = Modifier.graphicsLayer { this.alpha = alpha.value },
                style = NeuButtonStyle.Primary,
                text = stringResource(R.string.stats_continue_reviewing),
            )
        }
    }
}

/**
 * Thresholds are tested from the highest down and the first match wins. For example, 0.45 fails
 * 0.6, passes 0.4 and returns the _40 string, while exactly 0.6 returns _60. Anything below 0.2,
 * including negative values and NaN (every comparison with NaN is false), falls to the _0 string.
 */
@Composable
fun getLocalizedEncouragement(deleteRate: Float): String {
    return when {
        deleteRate >= 0.6f -> stringResource(R.string.stats_encouragement_60)
        deleteRate >= 0.4f -> stringResource(R.string.stats_encouragement_40)
        deleteRate >= 0.2f -> stringResource(R.string.stats_encouragement_20)
        else -> stringResource(R.string.stats_encouragement_0)
    }
}

/**
 * Shows one labelled count that rolls from zero to targetValue once played is true, with its
 * subtitle fading in.
 */
@Composable
fun AnimatedStatsCard(
    title: String,
    targetValue: Int,
    subtitle: String,
    played: Boolean,
) {
    // While played is false the target is 0, so the first frame shows 0. After the flag flips, the
    // integer steps up to targetValue over COUNTER_DURATION using the enter easing.
    val animatedValue by animateIntAsState(
        targetValue = if (played) targetValue else 0,
        animationSpec = tween(
            UndolistAnimation.COUNTER_DURATION,
            easing = UndolistAnimation.enterEasing
        ),
        label = "counter",
    )

    // Waits 200 ms and then fades over 200 ms, ahead of the screen's encouragement group, which
    // waits 400 ms.
    val subtitleAlpha = animateFloatAsState(
        targetValue = if (played) 1f else 0f,
        animationSpec = tween(200, 200, FastOutSlowInEasing),
        label = "subtitleAlpha",
    )

    NeuCard(
        modifier = Modifier.fillMaxWidth(),
        level = NeuLevel.Medium,
        corner = Corner.XL,
        contentPadding = Space.XL,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                color = OnSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Reads animatedValue directly, so this Text recomposes on each frame while the
            // counter runs.
            Text(
                text = animatedValue.toString(),
                color = OnBackground,
                style = MaterialTheme.typography.displayLarge,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = subtitle,
                modifier = Modifier.graphicsLayer { alpha = subtitleAlpha.value },
                color = OnSurface,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
