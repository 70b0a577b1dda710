/*
 * Runs a four-page onboarding flow whose page index lives in local composition state, and calls
 * back to the host when the user taps the start button on the last page. OnboardingScreen holds
 * the index, picks one of four page composables from it, draws the dot row from the same index,
 * and swaps the bottom button once the last page is reached. Each page passes its string resources
 * to OnboardingPageContent, which animates its icon, title and subtitle toward shown or hidden
 * with staggered delays whenever isVisible changes. BreathingButton wraps the shared button in an
 * endless scale pulse. The index is kept only through remember, so it starts again at 0 whenever
 * this screen enters composition anew.
 */
package com.evlalia.app.presentation.onboarding

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.unit.sp

import com.evlalia.app.R
import com.evlalia.app.presentation.components.NeuButton
import com.evlalia.app.presentation.components.NeuButtonStyle
import com.evlalia.app.presentation.theme.NeuBackground
import com.evlalia.app.presentation.theme.OnBackground
import com.evlalia.app.presentation.theme.OnSurface
import com.evlalia.app.presentation.theme.Primary
import com.evlalia.app.presentation.theme.UndolistAnimation

@Composable
fun OnboardingScreen(onComplete: () -> Unit) {
    // Ranges 0..3: only the Next button increments it, and that button is shown only while the
    // value is below 3; nothing decrements it, so there is no way back to an earlier page.
    var currentPage by remember { mutableStateOf(0) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(NeuBackground)
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // This spacer and the one after the page take equal shares of the leftover height, which
        // centres the page content between the top padding and the indicator row.
        Spacer(modifier = Modifier.weight(1f))

        // There is no else branch, so an index outside 0..3 would show no page content.
        when (currentPage) {
            0 -> OnboardingPage1()
            1 -> OnboardingPage2()
            2 -> OnboardingPage3()
            3 -> OnboardingPage4()
        }

        Spacer(modifier = Modifier.weight(1f))

        // Page indicators — the active dot is larger, opaque and scaled up
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The count 4 must match the when branches above and the < 3 check below, so adding a
            // page means changing all three.
            repeat(4) { index ->
                val isActive = index == currentPage
                // graphicsLayer scaling does not affect layout, so the active dot takes 10dp of
                // layout space but is drawn at 12dp (10 × 1.2); the extra 1dp on each side eats
                // into the 8dp gap.
                Box(
                    modifier = Modifier
                        .size(if (isActive) 10.dp else 8.dp)
                        .graphicsLayer {
                            // Layer alpha multiplies the colour's own alpha: an inactive dot ends
                            // up at 0.4 × 0.3 = 0.12 of OnSurface's opacity.
                            alpha = if (isActive) 1f else 0.4f
                            scaleX = if (isActive) 1.2f else 1f
                            scaleY = if (isActive) 1.2f else 1f
                        }
                        .background(
                            color = if (isActive) Primary else OnSurface.copy(alpha = 0.3f),
                            shape = MaterialTheme.shapes.small
                        )
                )
            }
        }

        Spacer(modifier = Modifier.height(32.dp))

        // Indices 0–2 show Next, and index 3 shows the start button, which calls onComplete
        // without changing currentPage.
        if (currentPage < 3) {
            NeuButton(
                text = stringResource(R.string.onboarding_next),
                onClick = { currentPage++ },
                modifier = Modifier.fillMaxWidth(),
                style = NeuButtonStyle.Primary
            )
        } else {
            // Last page — breathing animation on the start button
            BreathingButton(
                text = stringResource(R.string.onboarding_start),
                onClick = onComplete
            )
        }
    }
}

@Composable
fun BreathingButton(text: String, onClick: () -> Unit) {
    val infiniteTransition = rememberInfiniteTransition(label = "btnBreathing")
    // Runs from 1 to 1.03 over BREATHING_DURATION ms and back again because of Reverse, so one
    // full pulse lasts twice that duration.
    val breathScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.03f,
        animationSpec = infiniteRepeatable(
            animation = tween(UndolistAnimation.BREATHING_DURATION, easing = EaseInOut),
            repeatMode = RepeatMode.Reverse
        ),
        label = "breathScale"
    )
    // Uses the same Primary style as the Next button, so the pulse is the only visual difference.
    NeuButton(
        text = text,
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                // The state is read inside the layer block, so each animation frame only redraws
                // the layer and does not re-measure. The button keeps its full-width layout and
                // overflows by 1.5% on each side at the peak.
                scaleX = breathScale
                scaleY = breathScale
            },
        style = NeuButtonStyle.Primary
    )
}

/**
 * Staggered content reveal: icon fades + slides down first (100ms delay),
 * title follows (250ms delay), subtitle fades in last (400ms delay).
 * Icon and title use [UndolistAnimation.enterEasing]; the subtitle uses [FastOutSlowInEasing].
 */
@Composable
fun OnboardingPageContent(
    icon: String,
    title: String,
    subtitle: String,
    isVisible: Boolean = true
) {
    // Adding each element's delay to its duration gives finish times of 400 ms for the icon, 500
    // ms for the title and 600 ms for the subtitle after isVisible changes.
    val iconDelay = 100
    val titleDelay = 250
    val subtitleDelay = 400

    // animateFloatAsState starts at its first target. Content first composed with isVisible true
    // therefore appears at once with no motion, and the staggered reveal runs only when isVisible
    // later changes.
    val iconAlpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(300, iconDelay, UndolistAnimation.enterEasing),
        label = "iconAlpha"
    )
    val iconOffsetY by animateFloatAsState(
        targetValue = if (isVisible) 0f else -20f,
        animationSpec = tween(300, iconDelay, UndolistAnimation.enterEasing),
        label = "iconOffsetY"
    )
    val titleAlpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(250, titleDelay, UndolistAnimation.enterEasing),
        label = "titleAlpha"
    )
    val titleOffsetY by animateFloatAsState(
        targetValue = if (isVisible) 0f else -10f,
        animationSpec = tween(250, titleDelay, UndolistAnimation.enterEasing),
        label = "titleOffsetY"
    )
    val subtitleAlpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(200, subtitleDelay, FastOutSlowInEasing),
        label = "subtitleAlpha"
    )

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = icon,
            fontSize = 64.sp,
            modifier = Modifier.graphicsLayer {
                alpha = iconAlpha
                // Offsets are kept as plain numbers and converted to pixels here, so −20 means
                // 20dp upward whatever the density; at density 2.5 that is −50px.
                translationY = iconOffsetY.dp.toPx()
            }
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = title,
            color = OnBackground,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.graphicsLayer {
                alpha = titleAlpha
                translationY = titleOffsetY.dp.toPx()
            }
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = subtitle,
            color = OnSurface,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.graphicsLayer {
                // The subtitle only fades and has no vertical offset, unlike the icon and title.
                alpha = subtitleAlpha
            }
        )
    }
}

@Composable
fun OnboardingPage1() {
    // The page composables differ only in which resources they pass. The icon is a string drawn as
    // 64sp text, not an image.
    OnboardingPageContent(
        icon = stringResource(R.string.onboarding_page1_icon),
        title = stringResource(R.string.onboarding_page1_title),
        subtitle = stringResource(R.string.onboarding_page1_subtitle)
    )
}

@Composable
fun OnboardingPage2() {
    OnboardingPageContent(
        icon = stringResource(R.string.onboarding_page2_icon),
        title = stringResource(R.string.onboarding_page2_title),
        subtitle = stringResource(R.string.onboarding_page2_subtitle)
    )
}

@Composable
fun OnboardingPage3() {
    OnboardingPageContent(
        icon = stringResource(R.string.onboarding_page3_icon),
        title = stringResource(R.string.onboarding_page3_title),
        subtitle = stringResource(R.string.onboarding_page3_subtitle)
    )
}

@Composable
fun OnboardingPage4() {
    // This is the last page; while it shows, OnboardingScreen replaces Next with the breathing
    // start button.
    OnboardingPageContent(
        icon = stringResource(R.string.onboarding_page4_icon),
        title = stringResource(R.string.onboarding_page4_title),
        subtitle = stringResource(R.string.onboarding_page4_subtitle)
    )
}
