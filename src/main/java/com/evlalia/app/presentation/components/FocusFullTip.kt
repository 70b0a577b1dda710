/*
 * Shows the focus-full hint string as centered, full-width bodyMedium text in the Error color.
 */
package com.evlalia.app.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.evlalia.app.R
import com.evlalia.app.presentation.theme.Error

/**
 * Tells the user that Focus already holds its three tasks.
 */
@Composable
fun FocusFullTip() {
    // fillMaxWidth lets TextAlign.Center center the text across the whole row, not only within the
    // text's own width.
    Text(
        text = stringResource(R.string.decision_focus_full_hint),
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.bodyMedium,
        color = Error,
        textAlign = TextAlign.Center
    )
}
