/*
 * Draws a 56dp rounded-square add button with a neumorphic look that sinks while held. A single
 * pressed flag, set and cleared by the tap detector, drives both the shrink animation and the
 * switch from raised to inset shadow. The enabled flag drives the colours and whether any touch
 * handling is attached at all. onClick runs only when a press ends in a release, not when it is
 * cancelled.
 */
package com.evlalia.app.presentation.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evlalia.app.presentation.modifier.neuInset
import com.evlalia.app.presentation.modifier.neuRaised
import com.evlalia.app.presentation.theme.Disabled
import com.evlalia.app.presentation.theme.NeuBackground
import com.evlalia.app.presentation.theme.OnPrimary
import com.evlalia.app.presentation.theme.Primary
import com.evlalia.app.presentation.theme.NeuLevel
import com.evlalia.app.presentation.theme.UndolistAnimation

@Composable
fun NeuFAB(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // True from press-down until release or cancel; both the scale target and the shadow choice
    // below read it.
    var isPressed by remember { mutableStateOf(false) }
    val hapticFeedback = LocalHapticFeedback.current
    // Shrinks to 92% only while enabled and held, so 56dp draws at about 51.5dp; scaling is
    // applied at draw time, so the layout size stays 56dp.
    val scale by animateFloatAsState(
        targetValue = if (enabled && isPressed) 0.92f else 1f,
        animationSpec = UndolistAnimation.buttonSpring,
        label = "fabScale"
    )
    // Both colours fade over 200 ms when enabled changes, so toggling it never snaps.
    val bgColor by animateColorAsState(
        targetValue = if (enabled) Primary else Disabled,
        animationSpec = tween(200),
        label = "fabBg"
    )
    val contentColor by animateColorAsState(
        targetValue = if (enabled) OnPrimary else NeuBackground,
        animationSpec = tween(200),
        label = "fabIcon"
    )

    // When disabled, no shadow is drawn; when pressed, the raised shadow is swapped for an inset
    // one with the same 16dp corners as the clip.
    val neuModifier = when {
        !enabled -> Modifier
        isPressed -> Modifier.neuInset(cornerRadius = 16.dp)
        else -> Modifier.neuRaised(level = NeuLevel.Strong, cornerRadius = 16.dp)
    }

    // Order matters: the shadow comes before clip so the rounded shape does not cut it off, and
    // background comes after clip so the fill gets the rounded corners.
    Box(
        modifier = modifier
            .size(56.dp)
            .scale(scale)
            .then(neuModifier)
            .clip(RoundedCornerShape(16.dp))
            .background(bgColor)
            .then(
                if (enabled) Modifier.pointerInput(Unit) {
                    // Haptic feedback fires on press-down, before the outcome is known, so a press
                    // that is later cancelled still gives feedback.
                    detectTapGestures(
                        onPress = {
                            isPressed = true
                            hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            // Cleared even when cancelled; a press dragged off is no click.
                            val released = try { tryAwaitRelease() } finally { isPressed = false }
                            if (released) onClick()
                        }
                    )
                } else Modifier
            ),
        contentAlignment = Alignment.Center
    ) {
        // The plus sign is plain text coloured by contentColor, so when disabled it is drawn in
        // the background colour over the Disabled fill.
        Text(
            text = "+",
            fontSize = 28.sp,
            fontWeight = FontWeight.Light,
            color = contentColor
        )
    }
}
