/*
 * Draws three neumorphic push buttons in Compose. Each one keeps its own remembered pressed flag,
 * and that flag drives three things: a scale animation, a swap between raised and inset shadow,
 * and, in NeuButton, the animated colors. Tap detection is installed only while enabled. On touch
 * it sets the flag and plays a haptic tick, and it calls onClick only if the pointer is released
 * rather than cancelled. Shapes, shadows and colors come from shared theme values and the
 * neuRaised and neuInset modifier extensions.
 */
package com.evlalia.app.presentation.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evlalia.app.presentation.modifier.neuInset
import com.evlalia.app.presentation.modifier.neuRaised
import com.evlalia.app.presentation.theme.Disabled
import com.evlalia.app.presentation.theme.Error
import com.evlalia.app.presentation.theme.NeuLevel
import com.evlalia.app.presentation.theme.NeuSurface
import com.evlalia.app.presentation.theme.OnPrimary
import com.evlalia.app.presentation.theme.OnSurface
import com.evlalia.app.presentation.theme.Primary
import com.evlalia.app.presentation.theme.PrimaryDark
import com.evlalia.app.presentation.theme.UndolistAnimation

/**
 * The style sets the fill, text color, shadow depth, minimum width and horizontal padding; the
 * pressed flag picks between each style's two looks.
 */
@Composable
fun NeuButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: NeuButtonStyle = NeuButtonStyle.Primary,
    enabled: Boolean = true
) {
    // Only the tap handler below changes this, so it stays false for the whole time the button is
    // disabled.
    var isPressed by remember { mutableStateOf(false) }
    val haptic = LocalHapticFeedback.current

    // Shrinking is gated on enabled as well as pressed. For example, an enabled Primary press
    // animates toward 0.96, and release springs back to 1; Tertiary only shrinks to 0.97.
    val scale by animateFloatAsState(
        targetValue = if (enabled && isPressed) {
            if (style == NeuButtonStyle.Tertiary) 0.97f else 0.96f
        } else 1f,
        animationSpec = UndolistAnimation.buttonSpring, label = "neuBtnScale"
    )

    // When pressed, Secondary fills with Error and its text flips to OnPrimary, so the outlined
    // button reads as solid red; at rest it is NeuSurface with Error text and an Error border.
    val bgTarget = when (style) {
        NeuButtonStyle.Primary -> if (isPressed) PrimaryDark else Primary
        NeuButtonStyle.Secondary -> if (isPressed) Error else NeuSurface
        NeuButtonStyle.Tertiary -> if (isPressed) Color(0xFFE5E5E5) else NeuSurface
    }
    // The colors use a fixed-length tween, while the scale uses the shared spring.
    val bgColor by animateColorAsState(targetValue = bgTarget, animationSpec = tween(UndolistAnimation.PRESS_DURATION), label = "neuBtnBg")

    val textTarget = when (style) {
        NeuButtonStyle.Primary -> OnPrimary
        NeuButtonStyle.Secondary -> if (isPressed) OnPrimary else Error
        NeuButtonStyle.Tertiary -> OnSurface
    }
    val txtColor by animateColorAsState(targetValue = textTarget, animationSpec = tween(UndolistAnimation.PRESS_DURATION), label = "neuBtnText")

    // Tertiary gets a lighter raised shadow than the other two styles.
    val neuLevel = if (style == NeuButtonStyle.Tertiary) NeuLevel.Light else NeuLevel.Medium

    // The order of modifiers matters. Scale comes first, so shadow, fill and touch area all shrink
    // together. Clip affects only the modifiers after it, so the shadow is not cut by it, while
    // the background and border follow the rounded corners. Padding comes after pointerInput, so
    // it lies inside the touchable area.
    Box(
        modifier = modifier
            .scale(scale)
            .then(
                if (!isPressed) {
                    Modifier.neuRaised(neuLevel, 12.dp)
                } else {
                    Modifier.neuInset(12.dp)
                }
            )
            .clip(RoundedCornerShape(12.dp))
            .background(bgColor)
            .then(
                if (style == NeuButtonStyle.Secondary && !isPressed) {
                    // The border appears only at rest, because the pressed fill is already Error.
                    Modifier.border(1.5.dp, Error, RoundedCornerShape(12.dp))
                } else Modifier
            )
            .heightIn(min = 48.dp)
            .widthIn(min = if (style == NeuButtonStyle.Tertiary) 80.dp else 96.dp)
            .pointerInput(enabled) {
                // When disabled the block returns at once, so no touch reaches onClick.
                if (enabled) {
                    detectTapGestures(
                        onPress = {
                            isPressed = true
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            // Cleared even when cancelled; a press dragged off is no click.
                            val released = try { tryAwaitRelease() } finally { isPressed = false }
                            if (released) onClick()
                        }
                    )
                }
            }
            .padding(
                horizontal = when (style) {
                    NeuButtonStyle.Primary -> 24.dp
                    NeuButtonStyle.Secondary -> 20.dp
                    NeuButtonStyle.Tertiary -> 16.dp
                },
                vertical = 12.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        // The text stays on one line with an ellipsis, and when disabled the fixed Disabled color
        // replaces the animated one.
        Text(
            text = text,
            color = if (enabled) txtColor else Disabled,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false
        )
    }
}

/**
 * A smaller button with 8dp corners, a constant NeuSurface fill and a light raised shadow. It has
 * no minimum size and no color changes.
 */
@Composable
fun NeuTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textColor: Color? = null
) {
    var isPressed by remember { mutableStateOf(false) }
    val haptic = LocalHapticFeedback.current

    // Scale is not gated on enabled, but isPressed can only become true through the handler, which
    // exists only while enabled.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.97f else 1f,
        animationSpec = UndolistAnimation.buttonSpring, label = "neuTextBtnScale"
    )

    Box(
        modifier = modifier
            .scale(scale)
            .then(
                if (isPressed) {
                    Modifier.neuInset(8.dp)
                } else {
                    Modifier.neuRaised(NeuLevel.Light, 8.dp)
                }
            )
            .clip(RoundedCornerShape(8.dp))
            .background(NeuSurface)
            .pointerInput(enabled) {
                if (enabled) {
                    detectTapGestures(
                        onPress = {
                            isPressed = true
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            // Cleared even when cancelled; a press dragged off is no click.
                            val released = try { tryAwaitRelease() } finally { isPressed = false }
                            if (released) onClick()
                        }
                    )
                }
            }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // The elvis binds as textColor ?: (if enabled ...), so a supplied textColor is used even
        // when the button is disabled.
        Text(
            text = text,
            color = textColor ?: if (enabled) OnSurface else Disabled,
            fontSize = 14.sp
        )
    }
}

/**
 * A neutral outlined button. Its border is OnSurface at 30% alpha and is shown only at rest; it
 * has a 48dp minimum height but no minimum width.
 */
@Composable
fun NeuOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    var isPressed by remember { mutableStateOf(false) }
    val haptic = LocalHapticFeedback.current

    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.97f else 1f,
        animationSpec = UndolistAnimation.buttonSpring, label = "neuOutlinedBtnScale"
    )

    Box(
        modifier = modifier
            .scale(scale)
            .then(
                if (isPressed) {
                    Modifier.neuInset(12.dp)
                } else {
                    Modifier.neuRaised(NeuLevel.Light, 12.dp)
                }
            )
            .clip(RoundedCornerShape(12.dp))
            .background(NeuSurface)
            .then(
                if (!isPressed) {
                    // The border is dropped while pressed, so the inset shadow alone marks the
                    // press.
                    Modifier.border(1.dp, OnSurface.copy(alpha = 0.3f), RoundedCornerShape(12.dp))
                } else Modifier
            )
            .heightIn(min = 48.dp)
            .pointerInput(enabled) {
                if (enabled) {
                    detectTapGestures(
                        onPress = {
                            isPressed = true
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            // Cleared even when cancelled; a press dragged off is no click.
                            val released = try { tryAwaitRelease() } finally { isPressed = false }
                            if (released) onClick()
                        }
                    )
                }
            }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // Disabled changes only the text color. The fill and border stay the same, and the missing
        // tap handler is what stops clicks.
        Text(
            text = text,
            color = if (enabled) OnSurface else Disabled,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false
        )
    }
}
