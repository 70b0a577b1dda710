/*
 * Provides two tappable round selection controls drawn on a Canvas: a checkbox whose disc fills
 * with Primary before a checkmark fades in, and a radio-style toggle with an animated ring and a
 * popping dot beside a label. Both are stateless: the caller owns checked, receives the inverted
 * value through onCheckedChange after a haptic tick, and recomposes with it, which retargets the
 * animations. The drawing code reads the animated values on every frame, so the visuals trail the
 * state change rather than jumping. Only the toggle takes an enabled flag.
 */
package com.evlalia.app.presentation.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evlalia.app.presentation.modifier.neuInset
import com.evlalia.app.presentation.modifier.neuRaised
import com.evlalia.app.presentation.theme.Disabled
import com.evlalia.app.presentation.theme.NeuLevel
import com.evlalia.app.presentation.theme.NeuSurface
import com.evlalia.app.presentation.theme.OnBackground
import com.evlalia.app.presentation.theme.OnPrimary
import com.evlalia.app.presentation.theme.Primary

/**
 * A 48dp tap area centers a 28dp disc; the raised-to-inset shadow swap happens at once when
 * checked flips, while the color and the checkmark animate.
 */
@Composable
fun NeuCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val haptic = LocalHapticFeedback.current
    // Runs from 0 to 1 over 150 ms and drives both the surface-to-Primary color blend and whether
    // the grey outline is still drawn.
    val fillProgress by animateFloatAsState(
        targetValue = if (checked) 1f else 0f,
        animationSpec = tween(durationMillis = 150, easing = FastOutSlowInEasing),
        label = "cbFill",
    )
    // The 150 ms delay equals the fill duration, so on checking the mark starts fading in only
    // after the disc is full, finishing at 250 ms; on unchecking the same delay keeps the mark
    // visible while the fill is already fading.
    val checkmarkProgress by animateFloatAsState(
        targetValue = if (checked) 1f else 0f,
        animationSpec = tween(durationMillis = 100, delayMillis = 150, easing = LinearEasing),
        label = "cbCheck",
    )

    Box(
        modifier = modifier
            .size(48.dp)
            .pointerInput(checked) {
                // Keying pointerInput on checked restarts the detector on every change, so onTap
                // inverts the current value rather than one captured at the first composition.
                detectTapGestures(
                    onTap = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onCheckedChange(!checked)
                    }
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // A 14dp corner is half of 28dp, so the shadow shape matches the drawn circle.
        Canvas(
            modifier = Modifier
                .size(28.dp)
                .then(
                    if (!checked) Modifier.neuRaised(NeuLevel.Light, 14.dp)
                    else Modifier.neuInset(14.dp)
                ),
            onDraw = {
                drawCircle(
                    color = lerp(NeuSurface, Primary, fillProgress),
                    radius = size.minDimension / 2,
                )
                if (fillProgress < 1f) {
                    // Drawn whenever fillProgress is below 1, so the outline sits over a
                    // half-filled disc in both directions and disappears only at full fill.
                    drawCircle(
                        color = Disabled,
                        radius = size.minDimension / 2,
                        style = Stroke(width = 2.dp.toPx()),
                    )
                }
                if (checkmarkProgress > 0f) {
                    // Points are fractions of the canvas size; for example, a 56px canvas puts the
                    // start at (15.68, 29.12) and the tip at (40.32, 19.6).
                    val path = Path().apply {
                        moveTo(size.width * 0.28f, size.height * 0.52f)
                        lineTo(size.width * 0.42f, size.height * 0.68f)
                        lineTo(size.width * 0.72f, size.height * 0.35f)
                    }
                    // The path is always drawn complete; the animation only changes its alpha.
                    drawPath(
                        path = path,
                        color = OnPrimary,
                        alpha = checkmarkProgress,
                        style = Stroke(
                            width = 2.5.dp.toPx(),
                            cap = StrokeCap.Round,
                            join = StrokeJoin.Round,
                        ),
                    )
                }
            }
        )
    }
}

/**
 * Radio-style toggle: a ring in the animated border color with an inner
 * Primary dot that pops in when checked, followed by the label.
 */
@Composable
fun NeuToggle(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val haptic = LocalHapticFeedback.current
    // The disabled branch comes first, so a checked but disabled toggle shows the half-alpha grey
    // ring, not Primary.
    val borderColor by animateColorAsState(
        targetValue = when {
            !enabled -> Disabled.copy(alpha = 0.5f)
            checked -> Primary
            else -> Disabled
        },
        animationSpec = tween(durationMillis = 200),
        label = "selBorder",
    )
    // The target needs both checked and enabled, but the spec depends on checked alone. A checked
    // toggle that becomes disabled therefore springs toward 0, and with a 0.55 damping ratio the
    // growing dot overshoots past full size before it settles.
    val innerScale by animateFloatAsState(
        targetValue = if (checked && enabled) 1f else 0f,
        animationSpec = if (checked) spring(dampingRatio = 0.55f, stiffness = Spring.StiffnessMedium)
        else tween(durationMillis = 150),
        label = "innerPop",
    )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When disabled, no pointer handler is attached, so taps are ignored and onCheckedChange
        // is never called.
        Box(
            modifier = Modifier
                .size(44.dp)
                .then(
                    if (enabled) Modifier.pointerInput(checked) {
                        detectTapGestures(
                            onTap = {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                onCheckedChange(!checked)
                            }
                        )
                    } else Modifier
                ),
            contentAlignment = Alignment.Center,
        ) {
            Canvas(
                modifier = Modifier
                    .size(28.dp)
                    .neuRaised(NeuLevel.Light, 14.dp),
                onDraw = {
                    val outerRadius = size.minDimension / 2
                    drawCircle(
                        color = NeuSurface,
                        radius = outerRadius,
                    )
                    drawCircle(
                        color = borderColor,
                        radius = outerRadius,
                        style = Stroke(width = 2.dp.toPx()),
                    )
                    if (innerScale > 0f) {
                        // On a 28dp canvas the outer radius is 14dp, so the full dot radius is
                        // about 7.28dp.
                        drawCircle(
                            color = Primary,
                            radius = outerRadius * 0.52f * innerScale,
                        )
                    }
                }
            )
        }
        Spacer(modifier = Modifier.width(4.dp))
        // The color uses the same priority order as the ring, but the weight follows checked
        // alone, so a disabled checked label is grey yet still Medium.
        Text(
            text = label,
            color = when {
                !enabled -> Disabled
                checked -> Primary
                else -> OnBackground
            },
            fontSize = 14.sp,
            fontWeight = if (checked) FontWeight.Medium else FontWeight.Normal,
        )
    }
}
