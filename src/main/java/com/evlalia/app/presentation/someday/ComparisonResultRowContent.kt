/*
 * Draws one row of a ranked result list as a Compose Row: an optional animated selection circle,
 * the rank number, the task text and a delete icon button. All inputs are constructor values, and
 * the class keeps no state of its own. Taps go out through onToggleFocus with the task id and
 * onDeleteTask with the whole task. isSelected drives three visuals together: the circle's border
 * color, the inner dot's scale and the task text color.
 */
package com.evlalia.app.presentation.someday

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.evlalia.app.R
import com.evlalia.app.domain.model.RankedTask
import com.evlalia.app.domain.model.Task
import com.evlalia.app.presentation.theme.Disabled
import com.evlalia.app.presentation.theme.Error
import com.evlalia.app.presentation.theme.OnBackground
import com.evlalia.app.presentation.theme.Primary

/**
 * The Composable block that renders one row of the post-ranking list — focus
 * circle (for focus-eligible rows), rank number, the task text, and the "give
 * up" action.
 */
internal class ComparisonResultRowContent(
    private val isFocusEligible: Boolean,
    private val isSelected: Boolean,
    private val index: Int,
    private val canSelect: Boolean,
    private val rankedTask: RankedTask,
    private val rankColor: Color,
    private val onToggleFocus: (Long) -> Unit,
    private val onDeleteTask: (Task) -> Unit,
) {
        /**
         * Declared as a BoxScope extension, so it can only be called inside a Box content block,
         * though the body uses none of the scope's members.
         */
        @Composable
        fun BoxScope.Content() {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Rows that are not focus-eligible skip both the circle and its spacer, so their
                // rank number starts at the row's left edge.
                if (isFocusEligible) {
                    // The index is part of each animation label to keep labels distinct per row,
                    // for example focusBorder0 and focusBorder1.
                    val focusBorderColor by animateColorAsState(
                        targetValue = if (isSelected) Primary else Disabled,
                        animationSpec = tween(200),
                        label = "focusBorder$index"
                    )
                    // A damping ratio of 0.55 is below 1, so the spring overshoots: on selection
                    // the dot grows from 0 past full size and settles back at 1, giving a small
                    // bounce.
                    val innerScale by animateFloatAsState(
                        targetValue = if (isSelected) 1f else 0f,
                        animationSpec = spring(
                            dampingRatio = 0.55f,
                            stiffness = Spring.StiffnessMedium
                        ),
                        label = "innerFocus$index"
                    )
                    // When canSelect is false the circle ignores taps but still shows the current
                    // selection; a tap passes the task id, not the row index.
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(enabled = canSelect) { onToggleFocus(rankedTask.task.id) },
                        contentAlignment = Alignment.Center,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .border(2.dp, focusBorderColor, CircleShape)
                        )
                        // The dot is drawn only while the scale is above 0; if the shrinking
                        // spring overshoots below 0, the dot is simply not drawn.
                        if (innerScale > 0f) {
                            Box(
                                modifier = Modifier
                                    .size(12.dp)
                                    .graphicsLayer { scaleX = innerScale; scaleY = innerScale }
                                    .background(Primary, CircleShape)
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                }

                // Shows rankedTask.rank rather than index, so the number comes from the ranking,
                // not from list position.
                Text(
                    text = rankedTask.rank.toString(),
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                    color = rankColor,
                )

                Spacer(modifier = Modifier.width(12.dp))

                // weight(1f) gives the text all remaining width, keeping the delete button at the
                // right edge; the text is highlighted only when the row is both eligible and
                // selected.
                Text(
                    text = rankedTask.task.content,
                    style = MaterialTheme.typography.bodyLarge,
                    color = if (isFocusEligible && isSelected) Primary else OnBackground,
                    modifier = Modifier.weight(1f),
                )

                Spacer(modifier = Modifier.width(8.dp))

                // The 48dp box gives the 20dp icon a larger tap area, and unlike the focus circle
                // it is always clickable.
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clickable { onDeleteTask(rankedTask.task) },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Default.DeleteOutline,
                        contentDescription = stringResource(R.string.result_give_up),
                        modifier = Modifier.size(20.dp),
                        tint = Error,
                    )
                }
            }
        }
}
