/*
 * Two Modifier extensions that paint soft neumorphic shadows using Android blur mask filters.
 * neuRaised draws two blurred rounded rectangles behind the element, shifted in opposite
 * directions by the level's offset. neuInset draws the content first, then draws the same pair of
 * shapes clipped to the element's rounded outline. Paints are kept with remember, so blur radii
 * are turned into pixels only when their inputs change. Offsets and corner sizes are turned into
 * pixels on every draw.
 */
package com.evlalia.app.presentation.modifier

import android.graphics.BlurMaskFilter
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evlalia.app.presentation.theme.NeuInsetShadow
import com.evlalia.app.presentation.theme.NeuLevel

/**
 * Neumorphic raised (protruding) shadow — applied OUTSIDE the element.
 * Dark shadow at bottom-right + light highlight at top-left.
 */
fun Modifier.neuRaised(
    level: NeuLevel = NeuLevel.Medium,
    cornerRadius: Dp = 16.dp
): Modifier = composed {
    val density = LocalDensity.current

    // The blur is set on the underlying framework paint because Compose Paint has no mask filter
    // of its own. The paint is keyed on density as well as level, since the blur radius in pixels
    // depends on density.
    val darkPaint = remember(level, density) {
        val blurPx = with(density) { level.blurRadius.toPx() }
        Paint().apply {
            color = level.darkColor
            isAntiAlias = true
            asFrameworkPaint().maskFilter =
                BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL)
        }
    }

    // Built the same way as the dark paint, with the same blur, but with the level's light color.
    val lightPaint = remember(level, density) {
        val blurPx = with(density) { level.blurRadius.toPx() }
        Paint().apply {
            color = level.lightColor
            isAntiAlias = true
            asFrameworkPaint().maskFilter =
                BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL)
        }
    }

    drawBehind {
        // With an offset of 4px, the dark rectangle spans (4,4) to (w+4,h+4) and the light one
        // spans (-4,-4) to (w-4,h-4). Both are drawn behind the content, so content covers them
        // wherever it paints.
        val offsetPx = level.shadowOffset.toPx()
        val cornerPx = cornerRadius.toPx()

        // Dark shadow: shift down-right
        drawContext.canvas.drawRoundRect(
            left = offsetPx,
            top = offsetPx,
            right = size.width + offsetPx,
            bottom = size.height + offsetPx,
            radiusX = cornerPx,
            radiusY = cornerPx,
            paint = darkPaint
        )

        // Light highlight: shift up-left
        drawContext.canvas.drawRoundRect(
            left = -offsetPx,
            top = -offsetPx,
            right = size.width - offsetPx,
            bottom = size.height - offsetPx,
            radiusX = cornerPx,
            radiusY = cornerPx,
            paint = lightPaint
        )
    }
}

/**
 * Neumorphic inset (pressed) shadow — drawn INSIDE the element.
 * Simulates a recessed surface.
 */
fun Modifier.neuInset(
    cornerRadius: Dp = 16.dp
): Modifier = composed {
    val density = LocalDensity.current

    // Keyed only on density, because the inset colors, blur and offset come from the fixed
    // NeuInsetShadow rather than from a parameter.
    val darkPaint = remember(density) {
        val blurPx = with(density) { NeuInsetShadow.blurRadius.toPx() }
        Paint().apply {
            color = NeuInsetShadow.darkColor
            isAntiAlias = true
            asFrameworkPaint().maskFilter =
                BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL)
        }
    }

    val lightPaint = remember(density) {
        val blurPx = with(density) { NeuInsetShadow.blurRadius.toPx() }
        Paint().apply {
            color = NeuInsetShadow.lightColor
            isAntiAlias = true
            asFrameworkPaint().maskFilter =
                BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL)
        }
    }

    // Clip reused across frames to avoid Path allocation per draw.
    val clipPath = remember { Path() }

    // drawWithContent is used instead of drawBehind, so the shadows land on top of the content.
    drawWithContent {
        // Draw the content first
        drawContent()

        val offsetPx = NeuInsetShadow.offset.toPx()
        val cornerPx = cornerRadius.toPx()

        // Inner shadow: clip to element bounds, offset shapes inward
        val canvas = drawContext.canvas
        val outerRect = RoundRect(
            rect = Rect(0f, 0f, size.width, size.height),
            cornerRadius = CornerRadius(cornerPx)
        )

        // The reused path is cleared first; otherwise a rounded rectangle would pile up in it on
        // every draw.
        clipPath.reset()
        clipPath.addRoundRect(outerRect)

        // Dark inner shadow (bottom-right edge)
        canvas.save()
        // The clip keeps the blurred rectangle inside the element's rounded bounds, so nothing
        // spills outside it.
        canvas.clipPath(clipPath)
        canvas.drawRoundRect(
            left = offsetPx,
            top = offsetPx,
            right = size.width + offsetPx,
            bottom = size.height + offsetPx,
            radiusX = cornerPx,
            radiusY = cornerPx,
            paint = darkPaint
        )
        // Restoring removes the clip, which keeps each save matched with a restore.
        canvas.restore()

        // Light inner highlight (top-left edge)
        canvas.save()
        // The clip is set again because the previous restore removed it.
        canvas.clipPath(clipPath)
        canvas.drawRoundRect(
            left = -offsetPx,
            top = -offsetPx,
            right = size.width - offsetPx,
            bottom = size.height - offsetPx,
            radiusX = cornerPx,
            radiusY = cornerPx,
            paint = lightPaint
        )
        canvas.restore()
    }
}
