package com.evlalia.app.presentation.theme

import androidx.compose.ui.graphics.Color

/**
 * Colour tokens of the light neumorphic palette. Background, surface and shadows stay close in
 * tone so the raised shapes read as one material; text and Primary stand clearly apart from them.
 */

// ── Brand ─────────────────────────────────────────────────────────
val Primary = Color(0xFF5B6CF0)
/** Pressed state of a Primary fill. */
val PrimaryDark = Color(0xFF4352D1)
val OnPrimary = Color(0xFFFFFFFF)
val Error = Color(0xFFE0524F)

// ── Neutral text ──────────────────────────────────────────────────
/** Text and fills of disabled controls; lighter than any active colour. */
val Disabled = Color(0xFFB4BAC6)
/** Placeholder text in input fields. */
val Hint = Color(0xFF98A0AE)

// ── Neumorphic surfaces and shadows ───────────────────────────────
val NeuBackground = Color(0xFFE6EAF0)
val NeuSurface = Color(0xFFE9EDF3)
/** Dark shadow, cast down-right. */
val NeuShadowDark = Color(0xFFB8C1CF)
/** Light highlight, cast up-left. */
val NeuShadowLight = Color(0xFFFFFFFF)

// ── Content on surfaces ───────────────────────────────────────────
val OnBackground = Color(0xFF2E3440)
val OnSurface = Color(0xFF5A6272)
