/*
 * Fade-only navigation transitions that share one duration. Going forward, the new page fades
 * fully in while the old one fades only to 0.7 alpha. Going back, the revealed page rises from 0.7
 * while the leaving page fades fully out. Only the two full fades set an easing.
 */
package com.evlalia.app

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import com.evlalia.app.presentation.theme.UndolistAnimation

/**
 * 自定义导航转场动画配置
 * 使用淡入淡出的过渡效果
 */
object AppTransitions {
    /**
     * As a const val, this compiles only if PAGE_TRANSITION_DURATION is itself a compile-time
     * constant.
     */
    private const val ANIMATION_DURATION = UndolistAnimation.PAGE_TRANSITION_DURATION

    // 进入新页面的动画 - 减速淡入
    val enterTransition: EnterTransition = fadeIn(
        animationSpec = tween(
            durationMillis = ANIMATION_DURATION,
            easing = UndolistAnimation.enterEasing
        )
    )

    // 退出当前页面的动画 - 淡出至半透明
    val exitTransition: ExitTransition = fadeOut(
        animationSpec = tween(
            durationMillis = ANIMATION_DURATION
        ),
        targetAlpha = 0.7f
    )

    // 返回时进入上一页面的动画 - 从半透明淡入
    val popEnterTransition: EnterTransition = fadeIn(
        animationSpec = tween(
            durationMillis = ANIMATION_DURATION
        ),
        initialAlpha = 0.7f
    )

    // 返回时退出当前页面的动画 - 加速淡出
    val popExitTransition: ExitTransition = fadeOut(
        animationSpec = tween(
            durationMillis = ANIMATION_DURATION,
            easing = UndolistAnimation.exitEasing
        )
    )
}
