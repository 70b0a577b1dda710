package com.evlalia.app.presentation.theme

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

/**
 * Motion tokens: springs, easings, tweens and durations.
 */
object UndolistAnimation {

    // ── Spring Specs ──────────────────────────────────────────────────

    /** Subtle bounce for buttons (press/release). */
    val buttonSpring: SpringSpec<Float> = spring(
        dampingRatio = 0.6f,
        stiffness = Spring.StiffnessMedium
    )

    /** Weighty bounce for card reordering / substantial movements. */
    val cardSpring: SpringSpec<Float> = spring(
        dampingRatio = 0.8f,
        stiffness = Spring.StiffnessMediumLow
    )

    /** Progress checkbox with a slightly elastic snap. */
    val checkboxSpring: SpringSpec<Float> = spring(
        dampingRatio = 0.6f,
        stiffness = Spring.StiffnessMedium
    )

    /** Reorder of items in a list. */
    val listReorderSpring: SpringSpec<Float> = spring(
        dampingRatio = 0.8f,
        stiffness = Spring.StiffnessMediumLow
    )

    // ── Easings ───────────────────────────────────────────────────────

    /** Standard easing for interface entrances. */
    val enterEasing: CubicBezierEasing = CubicBezierEasing(0f, 0f, 0.2f, 1f)

    /** Standard easing for interface exits. */
    val exitEasing: CubicBezierEasing = CubicBezierEasing(0.4f, 0f, 1f, 1f)

    /** General-purpose standard-curve easing. */
    val standardEasing: CubicBezierEasing = CubicBezierEasing(0.4f, 0f, 0.2f, 1f)

    // ── Tweens (non-spring) ──────────────────────────────────────────

    /** Rapid feedback for press states (< 200ms). */
    val pressTween: TweenSpec<Float> = tween(
        durationMillis = PRESS_DURATION,
        easing = FastOutSlowInEasing
    )

    /** Smooth entrance for lists and sections. */
    val enterTween: TweenSpec<Float> = tween(
        durationMillis = ENTER_DURATION,
        easing = enterEasing
    )

    /** Short exit. */
    val exitTween: TweenSpec<Float> = tween(
        durationMillis = EXIT_DURATION,
        easing = exitEasing
    )

    /** Counter animation. */
    val counterTween: TweenSpec<Float> = tween(
        durationMillis = COUNTER_DURATION,
        easing = enterEasing
    )

    // ── Duration constants ────────────────────────────────────────────

    /** Press feedback = 120ms. */
    const val PRESS_DURATION = 120      // ms
    /** Item or section entrance = 300ms. */
    const val ENTER_DURATION = 300      // ms
    /** Element exit = 200ms. */
    const val EXIT_DURATION = 200       // ms
    /** Counter animation = 800ms. */
    const val COUNTER_DURATION = 800    // ms
    /** Page transition = 350ms. */
    const val PAGE_TRANSITION_DURATION = 350  // ms
    /** Breathing cycle = 2000ms. */
    const val BREATHING_DURATION = 2000 // ms
    /** Transition = 250ms. */
    const val TRANSITION_DURATION = 250 // ms
}
