package com.evlalia.app.presentation.focus

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

// Records the centre of the globe button in root coordinates.
internal class FocusGlobeCenterCallback(private val globeButtonCenter: MutableState<Offset>) : Function1<LayoutCoordinates, Unit> {
    /**
     * Uses the centre of the bounds clipped to the root, so a partly hidden button gives the
     * visible part's centre.
     */
    override fun invoke(coords: LayoutCoordinates) {
        globeButtonCenter.value = coords.boundsInRoot().center
    }
}
