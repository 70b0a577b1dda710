package com.evlalia.app.presentation.components

/**
 * Emphasis of a NeuButton: Primary is filled, Secondary is outlined in Error, Tertiary is plain.
 */
enum class NeuButtonStyle {
    Primary,
    Secondary,
    Tertiary
}
