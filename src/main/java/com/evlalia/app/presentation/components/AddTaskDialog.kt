/*
 * Shows a modal dialog where the user types a new task title and chooses whether it goes to the
 * inbox or straight into focus. The title and toggle live only in this composable's remembered
 * state and are reported once, through onAdd, when the primary button is pressed. The cancel
 * button and an outside or back dismissal both go to onDismiss. While focusFull is true the toggle
 * is disabled and forced off.
 */
package com.evlalia.app.presentation.components

import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.evlalia.app.R
import com.evlalia.app.domain.model.Task
import com.evlalia.app.presentation.modifier.neuRaised
import com.evlalia.app.presentation.theme.Corner
import com.evlalia.app.presentation.theme.Error
import com.evlalia.app.presentation.theme.Hint
import com.evlalia.app.presentation.theme.NeuBackground
import com.evlalia.app.presentation.theme.NeuLevel
import com.evlalia.app.presentation.theme.NeuShadowLight
import com.evlalia.app.presentation.theme.NeuSurface
import com.evlalia.app.presentation.theme.OnBackground
import com.evlalia.app.presentation.theme.Primary
import com.evlalia.app.presentation.theme.Space

/**
 * The dialog never hides itself after onAdd, so the caller must stop composing it, usually in both
 * callbacks.
 */
@Composable
fun AddTaskDialog(
    onDismiss: () -> Unit,
    onAdd: (title: String, focusDirectly: Boolean) -> Unit,
    focusFull: Boolean = false,
) {
    // Both values are remembered, so they start empty and false again each time the dialog
    // re-enters composition.
    var text by remember { mutableStateOf("") }
    var focusDirectly by remember { mutableStateOf(false) }

    val maxChars = Task.MAX_CONTENT_LENGTH

    // Keyed on focusFull, so this runs on first composition and on every change. If focusFull
    // turns true while the toggle is on, it is cleared, because the disabled toggle could no
    // longer be switched off by the user.
    LaunchedEffect(focusFull) {
        if (focusFull) focusDirectly = false
    }

    // Turning off the platform default width lets the card below fill the screen width minus its
    // own 24dp side padding.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The safe cast yields null when the parent is not a dialog window provider, and the side
        // effect then does nothing.
        val dialogWindow = (LocalView.current.parent as? DialogWindowProvider)?.window
        // Let the dialog window resize above the soft keyboard
        SideEffect {
            // SideEffect runs after every successful recomposition, so this call is repeated each
            // time with the same mode.
            dialogWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // The raised effect and border are placed before the clip, so anything they draw outside
        // the rounded shape is not cut off. The last padding insets only the content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .neuRaised(NeuLevel.Strong, Corner.LG.dp)
                .border(1.dp, NeuShadowLight.copy(alpha = 0.5f), RoundedCornerShape(Corner.LG.dp))
                .clip(RoundedCornerShape(Corner.LG.dp))
                .background(NeuBackground)
                .padding(Space.XL.dp),
        ) {
            Column {
                Text(
                    text = stringResource(R.string.add_task_title),
                    color = OnBackground,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )

                Spacer(Modifier.height(Space.LG.dp))

                Column {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .neuRaised(NeuLevel.Light, Corner.LG.dp)
                            .clip(RoundedCornerShape(Corner.LG.dp))
                            .background(NeuSurface),
                    ) {
                        // The field grows to three lines and then scrolls. The hint is drawn over
                        // the inner field only while the text is empty.
                        BasicTextField(
                            value = text,
                            onValueChange = { if (it.length <= maxChars) text = it },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = Space.LG.dp, vertical = 14.dp),
                            textStyle = TextStyle(color = OnBackground, fontSize = 16.sp),
                            maxLines = 3,
                            cursorBrush = SolidColor(Primary),
                            decorationBox = { inner -> Box { inner(); if (text.isEmpty()) Text(stringResource(R.string.add_task_hint), color = Hint, fontSize = 16.sp) } },
                        )
                    }

                    // The filter above never lets the length pass the limit, so the error colour
                    // appears only at an exact match, such as 100/100.
                    Text(
                        text = stringResource(R.string.char_count, text.length, maxChars),
                        color = if (text.length >= maxChars) Error else Hint,
                        fontSize = 12.sp,
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(top = 4.dp, end = 4.dp),
                    )
                }

                Spacer(Modifier.height(Space.LG.dp))

                NeuToggle(
                    checked = focusDirectly,
                    onCheckedChange = { focusDirectly = it },
                    label = stringResource(R.string.add_task_focus_toggle),
                    enabled = !focusFull,
                )

                Spacer(Modifier.height(Space.LG.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    NeuButton(
                        text = stringResource(R.string.cancel),
                        onClick = onDismiss,
                        style = NeuButtonStyle.Tertiary,
                    )
                    Spacer(Modifier.width(Space.MD.dp))
                    // The label follows the toggle. The button is enabled only when the title has
                    // a non-whitespace character, and the title is passed untrimmed, so
                    // surrounding spaces reach onAdd.
                    NeuButton(
                        text = if (focusDirectly) stringResource(R.string.add_task_focus_directly)
                               else           stringResource(R.string.add_task_to_inbox),
                        onClick = { onAdd(text, focusDirectly) },
                        style = NeuButtonStyle.Primary,
                        enabled = text.isNotBlank(),
                    )
                }
            }
        }
    }
}
