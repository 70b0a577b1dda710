/*
 * Shows one task as a card in focus mode. Tapping its checkbox makes the card fade out and slide
 * off to the left, and completion is reported only after that. A single isCompleting flag drives
 * two float animations, and when the alpha animation ends its finish listener calls onComplete, so
 * the caller hears about it only once the card is invisible. Both animations wait 400 ms and then
 * run for 400 ms, so the whole exit takes about 800 ms.
 */
package com.evlalia.app.presentation.components

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evlalia.app.R
import com.evlalia.app.domain.model.Task
import com.evlalia.app.presentation.theme.NeuLevel

/**
 * 专注模式下的任务项。
 * 
 * 逻辑：
 * 1. 点击圆圈：触发完成动画，无删除线，向左飞出后调用 onComplete。
 * 2. 点击删除按钮：调用 onDelete。
 */
@Composable
fun FocusTaskItem(
    task: Task,
    onComplete: () -> Unit,
    onDelete: () -> Unit
) {
    // This flag survives recomposition, and nothing here sets it back to false, so the card stays
    // in its leaving state until the caller removes it.
    var isCompleting by remember { mutableStateOf(false) }

    // 动画：向左平移飞出 (延迟 400ms 后 tween 400ms)
    val offsetX by animateFloatAsState(
        targetValue = if (isCompleting) -1.2f else 0f, // 向左飞出
        animationSpec = tween(
            durationMillis = 400,
            delayMillis = 400,
            easing = CubicBezierEasing(0.4f, 0f, 0.8f, 1f) // ease-in
        ),
        label = "completeOffsetX"
    )

    // 动画：透明度消失，结束后触发 onComplete
    val alpha by animateFloatAsState(
        targetValue = if (isCompleting) 0f else 1f,
        animationSpec = tween(
            durationMillis = 400,
            delayMillis = 400,
            easing = CubicBezierEasing(0.4f, 0f, 1f, 1f) // ease-in
        ),
        label = "completeAlpha",
        finishedListener = {
            if (isCompleting) onComplete()
        }
    )

    // Offset and alpha are applied in graphicsLayer, so each animation frame redraws the card
    // without a new layout pass.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                // offsetX is a fraction of the card's own width. For example, -1.2 on a 300 px
                // wide card gives a translationX of -360 px, which puts the card fully past its
                // left edge.
                translationX = offsetX * size.width
                // The this. prefix is needed because the local alpha value hides the layer's alpha
                // property.
                this.alpha = alpha
            }
    ) {
        NeuCard(
            modifier = Modifier.fillMaxWidth(),
            level = NeuLevel.Medium
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 复选框
                NeuCheckbox(
                    checked = false,
                    onCheckedChange = {
                        // 点击圆圈立即标记为完成并触发飞出
                        isCompleting = true
                    }
                )

                Spacer(modifier = Modifier.width(8.dp))

                // weight(1f) gives the text the width left over, which keeps the delete button at
                // the end of the row.
                Text(
                    text = task.content,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.weight(1f)
                )

                // Delete calls onDelete straight away, with no exit animation.
                IconButton(onClick = onDelete) {
                    Icon(Icons.Default.DeleteOutline, contentDescription = stringResource(R.string.common_delete))
                }
            }
        }
    }
}
