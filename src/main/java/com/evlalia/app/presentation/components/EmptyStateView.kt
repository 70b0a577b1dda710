/*
 * Fills the width with a centered column for an empty list. It shows the icon string in display
 * type, then the message in body type and OnSurface color, then one Primary NeuButton that calls
 * onActionClick. Space.XL dp of padding sits above and below.
 */
package com.evlalia.app.presentation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.evlalia.app.presentation.theme.OnSurface
import com.evlalia.app.presentation.theme.Space

/**
 * Shown when a list has nothing in it: the icon text, the message and one action button.
 */
@Composable
fun EmptyStateView(
    icon: String,
    message: String,
    actionText: String,
    onActionClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Space.XL.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is plain text, so it is drawn as a glyph at displayLarge size rather than as an
        // image.
        Text(
            text = icon,
            style = MaterialTheme.typography.displayLarge
        )

        Spacer(modifier = Modifier.height(Space.LG.dp))

        Text(
            text = message,
            style = MaterialTheme.typography.bodyLarge,
            color = OnSurface,
            textAlign = TextAlign.Center
        )

        // This gap is larger than the LG gap above, which keeps the button further from the
        // message than the message is from the icon.
        Spacer(modifier = Modifier.height(Space.XL.dp))

        NeuButton(
            text = actionText,
            onClick = onActionClick,
            style = NeuButtonStyle.Primary
        )
    }
}
