/*
 * Draws a round globe button with a language dropdown attached, driven entirely by MutableState
 * holders the caller owns. The button's click and the menu's dismissal go through remembered
 * callback objects built from showLanguageMenu, and the menu's expanded flag reads that same
 * state, so writing it opens or closes the menu on recomposition. The menu content gets
 * pendingLanguage, isTransitioning and showLanguageMenu plus three localized label composables.
 */
package com.evlalia.app.presentation.focus

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evlalia.app.R
import com.evlalia.app.presentation.modifier.neuRaised
import com.evlalia.app.presentation.theme.NeuLevel
import com.evlalia.app.presentation.theme.NeuSurface
import com.evlalia.app.presentation.theme.OnSurface

/**
 * Declared on RowScope, so it can only be called from a Row's content, though the body uses no
 * RowScope member.
 */
@Composable
fun RowScope.FocusScreenTopBarContent(
    globeButtonCenter: MutableState<Offset>,
    showLanguageMenu: MutableState<Boolean>,
    pendingLanguage: MutableState<String>,
    isTransitioning: MutableState<Boolean>
) {
    // The outer Box is the anchor for the DropdownMenu, which is placed relative to its parent
    // layout, so the menu opens at the globe button.
    Box {
        // Globe button that opens the language menu and reports its position
        Box(
            modifier = Modifier
                .size(36.dp)
                .onGloballyPositioned(remember { FocusGlobeCenterCallback(globeButtonCenter) })
                .neuRaised(NeuLevel.Light, 18.dp)
                .clip(CircleShape)
                .background(NeuSurface)
                .clickable(onClick = remember { FocusShowMenuOpenCallback(showLanguageMenu) })
                .padding(9.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The icon fills exactly what the padding leaves: 36.dp minus 2 × 9.dp is 18.dp.
            // Because clip(CircleShape) comes before background and clickable, the fill and the
            // click ripple are drawn inside the circle.
            Icon(
                imageVector = Icons.Default.Public,
                contentDescription = stringResource(R.string.language_settings),
                modifier = Modifier.size(18.dp),
                tint = OnSurface,
            )
        }

        // Language dropdown menu with NeuSurface background
        DropdownMenu(
            expanded = showLanguageMenu.value,
            onDismissRequest = remember { FocusShowMenuCloseCallback(showLanguageMenu) },
            modifier = Modifier
                .widthIn(min = 150.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(NeuSurface),
        ) {
            // The labels are passed as composable lambdas, so stringResource runs only when the
            // menu content invokes them.
            FocusLanguageMenuContent(
                pendingLanguage, isTransitioning, showLanguageMenu,
                systemLabel = { Text(stringResource(R.string.language_follow_system)) },
                chineseLabel = { Text(stringResource(R.string.language_chinese)) },
                englishLabel = { Text(stringResource(R.string.language_english)) }
            )
        }
    }
}
