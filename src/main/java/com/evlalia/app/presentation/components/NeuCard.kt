package com.evlalia.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.evlalia.app.presentation.modifier.neuRaised
import com.evlalia.app.presentation.theme.Corner
import com.evlalia.app.presentation.theme.NeuLevel
import com.evlalia.app.presentation.theme.NeuSurface
import com.evlalia.app.presentation.theme.Space

/**
 * Raised rounded surface that lays its content out with [contentPadding] dp on every side.
 * [corner] and [contentPadding] are dp numbers such as Corner.LG and Space.LG.
 */
@Composable
fun NeuCard(
    modifier: Modifier = Modifier,
    level: NeuLevel = NeuLevel.Medium,
    corner: Int = Corner.LG,
    contentPadding: Int = Space.LG,
    content: @Composable () -> Unit
) {
    // The shadow comes before the clip so the rounded clip does not cut it off.
    Box(
        modifier = modifier
            .neuRaised(level, corner.dp)
            .clip(RoundedCornerShape(corner.dp))
            .background(NeuSurface)
            .padding(contentPadding.dp)
    ) {
        content()
    }
}
