package com.evlalia.app.presentation.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Strength of a raised neumorphic shadow, as drawn by Modifier.neuRaised.
 */
enum class NeuLevel(
    val blurRadius: Dp,
    val shadowOffset: Dp,
    val darkColor: Color,
    val lightColor: Color
) {
    /** Small controls: checkboxes, text and tertiary buttons. */
    Light(6.dp, 3.dp, NeuShadowDark.copy(alpha = 0.5f), NeuShadowLight.copy(alpha = 0.8f)),

    /** Cards and buttons. */
    Medium(10.dp, 5.dp, NeuShadowDark.copy(alpha = 0.6f), NeuShadowLight.copy(alpha = 0.9f)),

    /** Floating elements: the add button and dialogs. */
    Strong(16.dp, 8.dp, NeuShadowDark.copy(alpha = 0.7f), NeuShadowLight)
}

/**
 * Inner shadow of a pressed element, as drawn by Modifier.neuInset. Both shapes are drawn over the
 * content, so the colours stay faint enough to keep the content readable.
 */
object NeuInsetShadow {
    val blurRadius: Dp = 6.dp
    val offset: Dp = 3.dp
    val darkColor: Color = NeuShadowDark.copy(alpha = 0.35f)
    val lightColor: Color = NeuShadowLight.copy(alpha = 0.25f)
}

/**
 * Corner radii in dp; callers write Corner.LG.dp.
 */
object Corner {
    const val LG = 16
    const val XL = 24
}

/**
 * Spacing in dp; callers write Space.LG.dp.
 */
object Space {
    const val MD = 12
    const val LG = 16
    const val XL = 24
}
