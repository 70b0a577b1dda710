package com.evlalia.app.presentation.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlalia.app.domain.model.WeeklyStats
import com.evlalia.app.domain.usecase.GetWeeklyStatsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * 周回顾页面 ViewModel
 */
@HiltViewModel
class StatsViewModel @Inject constructor(
    getWeeklyStatsUseCase: GetWeeklyStatsUseCase
) : ViewModel() {

    // 本周统计，首个结果到达前为 EMPTY
    val stats: StateFlow<WeeklyStats> = getWeeklyStatsUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), WeeklyStats.EMPTY)
}
