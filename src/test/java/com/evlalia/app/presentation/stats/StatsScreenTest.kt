/*
 * Compose UI tests for the Stats screen, reached through the Focus screen's stats button in a
 * launched MainActivity. Each test sets onboarding as done and inserts any tasks through repo
 * before launching, then waits for text to appear before asserting. One test checks the
 * week-bounded counts and the rejection percentage and leaves through the continue button; the
 * other checks the empty state and leaves through system back.
 */
package com.evlalia.app.presentation.stats

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evlalia.app.AppUiTest
import com.evlalia.app.MainActivity
import com.evlalia.app.R
import com.evlalia.app.data.preferences.UserPreferences
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.model.TaskStatus
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StatsScreenTest : AppUiTest() {
    /**
     * Polls for up to 5000 ms until at least one node shows the text; it fails the test by timing
     * out rather than through an assertion.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Runs before each launch so the app is expected to open on Focus, which openStats and
     * assertOnFocus wait for.
     */
    @Before
    fun setUp() = UserPreferences(context).setOnboardingCompleted()

    /** Opens Stats from Focus's button. */
    private fun openStats() {
        waitFor(text(R.string.focus_title))
        compose.onNodeWithText(text(R.string.focus_stats_button)).performClick()
        waitFor(text(R.string.stats_subtitle))
    }

    /**
     * Proves Stats was left: Focus is shown and no Stats subtitle node remains.
     */
    private fun assertOnFocus() {
        waitFor(text(R.string.focus_title))
        compose.onNodeWithText(text(R.string.focus_title)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.stats_subtitle)).assertDoesNotExist()
    }

    @Test
    fun countsThisWeeksCompletedAndDeletedSinceSunday() {
        // The most recent Sunday at 00:00, or today at 00:00 on a Sunday.
        val weekStart = LocalDateTime.now()
            .with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).with(LocalTime.MIN)
        // Each task is created a day before its timestamp, and only the matching completedAt or
        // deletedAt field is set; getOrThrow fails the test if an insert fails.
        fun add(status: TaskStatus, at: LocalDateTime) = runBlocking {
            repo.insertTask(
                Task(
                    content = "Task at $at", status = status, createdAt = at.minusDays(1),
                    completedAt = at.takeIf { status == TaskStatus.COMPLETED },
                    deletedAt = at.takeIf { status == TaskStatus.DELETED }
                )
            ).getOrThrow()
        }
        // Sunday 00:00 itself counts; a minute before it does not.
        listOf(weekStart, LocalDateTime.now(), LocalDateTime.now().minusSeconds(1))
            .forEach { add(TaskStatus.COMPLETED, it) }
        // This completion and the deletion below fall before weekStart and must be left out of the
        // counts.
        add(TaskStatus.COMPLETED, weekStart.minusMinutes(1))
        add(TaskStatus.DELETED, weekStart.minusMinutes(1))
        // Offsets of 2 and 3 seconds give the two deletions distinct timestamps inside the week.
        repeat(2) { add(TaskStatus.DELETED, LocalDateTime.now().minusSeconds(it + 2L)) }
        ActivityScenario.launch(MainActivity::class.java).use {
            openStats()
            // Three completions and two deletions fall on or after weekStart.
            waitFor("3")
            waitFor("2")
            compose.onNodeWithText("3").assertIsDisplayed()
            compose.onNodeWithText("2").assertIsDisplayed()
            // Rate is deleted over all decisions: 2 / (3 + 2) = 40.
            compose.onNodeWithText(text(R.string.stats_rejection_rate, 40)).assertIsDisplayed()
            compose.onNodeWithText(text(R.string.stats_encouragement_40)).assertIsDisplayed()

            compose.onNodeWithText(text(R.string.stats_continue_reviewing)).performClick()
            assertOnFocus()
        }
    }

    @Test
    fun noDecisionsShowZerosAndBackReturnsToFocus() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openStats()
            compose.waitForIdle()
            // Both the completed and deleted counts show zero.
            compose.onAllNodesWithText("0").assertCountEquals(2)
            compose.onNodeWithText(text(R.string.stats_rejection_rate, 0)).assertIsDisplayed()
            compose.onNodeWithText(text(R.string.stats_encouragement_0)).assertIsDisplayed()

            // Sends a system back press through the activity's dispatcher instead of a button.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            assertOnFocus()
        }
    }
}
