/*
 * Starts the app's single activity. The saved language is applied to the base context before
 * injection runs. After super.onCreate has injected userPreferences, the onboarding flag picks
 * Focus or Onboarding as the start route, which is handed to AppNavigation inside MaterialTheme.
 */
package com.evlalia.app

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.evlalia.app.data.language.LanguageManager
import com.evlalia.app.data.preferences.UserPreferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * 主 Activity：应用保存的语言，并按 onboarding 状态选择起始页
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var userPreferences: UserPreferences

    // Injection has not run yet here, so the saved language is read from a UserPreferences of its own.
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.applyLanguage(newBase, UserPreferences(newBase).userLanguage))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per activity instance, so finishing onboarding changes the start route only
        // when the activity is created again.
        val startDestination = if (userPreferences.hasOnboarded) Screen.Focus.route else Screen.Onboarding.route
        setContent {
            MaterialTheme {
                AppNavigation(startDestination = startDestination)
            }
        }
    }
}
