/*
 * Hilt-injected ViewModel that lets navigation code mark onboarding as completed through
 * UserPreferences.
 */
package com.evlalia.app

import androidx.lifecycle.ViewModel
import com.evlalia.app.data.preferences.UserPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * 导航 ViewModel
 * 用于在导航组件中访问 UserPreferences
 */
@HiltViewModel
class NavigationViewModel @Inject constructor(
    private val userPreferences: UserPreferences
) : ViewModel() {
    /**
     * Delegates directly, so any persistence or threading depends on UserPreferences.
     */
    fun markOnboardingCompleted() {
        userPreferences.setOnboardingCompleted()
    }
}
