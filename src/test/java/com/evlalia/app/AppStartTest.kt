/*
 * Runs MainActivity through AppUiTest's compose rule and string lookup. The first test walks
 * onboarding into Focus, then launches the activity again to show the stored onboarding flag sends
 * it straight to Focus. The second test marks onboarding done before launch, so Back is pressed on
 * the Focus screen.
 */
package com.evlalia.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evlalia.app.data.preferences.UserPreferences
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest : AppUiTest() {
    @Test
    fun firstLaunchWalksOnboardingIntoFocusAndRemembersIt() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText(text(R.string.onboarding_page1_title)).assertIsDisplayed()
            // Three Next clicks move from the first page title to the fourth, where Start ends
            // onboarding.
            repeat(3) { compose.onNodeWithText(text(R.string.onboarding_next)).performClick() }
            compose.onNodeWithText(text(R.string.onboarding_page4_title)).assertIsDisplayed()
            compose.onNodeWithText(text(R.string.onboarding_start)).performClick()
            compose.onNodeWithText(text(R.string.focus_title)).assertIsDisplayed()
            // A new UserPreferences instance reads the flag written during onboarding.
            assertTrue(UserPreferences(context).hasOnboarded)
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText(text(R.string.focus_title)).assertIsDisplayed()
        }
    }

    @Test
    fun backFromFocusLeavesTheApp() {
        // Set before launch so the activity opens on Focus instead of onboarding.
        UserPreferences(context).setOnboardingCompleted()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText(text(R.string.focus_title)).assertIsDisplayed()
            scenario.onActivity {
                it.onBackPressedDispatcher.onBackPressed()
                assertTrue(it.isFinishing)
            }
        }
    }
}
