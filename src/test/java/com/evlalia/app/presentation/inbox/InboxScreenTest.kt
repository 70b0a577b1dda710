/*
 * Drives the Inbox review screen, reached by tapping Focus's count button, through MainActivity.
 * Tasks get staggered creation times so the newest-first review order is known in advance. Each
 * decision is checked on screen and in the stored Task. keepTextColor reads the Keep label's
 * laid-out text style to detect the disabled state. Timed tips and snackbars are checked by
 * advancing the compose main clock by hand.
 */
package com.evlalia.app.presentation.inbox

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evlalia.app.AppUiTest
import com.evlalia.app.MainActivity
import com.evlalia.app.R
import com.evlalia.app.data.preferences.UserPreferences
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.presentation.theme.Disabled
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class InboxScreenTest : AppUiTest() {
    @Before
    fun setUp() = UserPreferences(context).setOnboardingCompleted()

    /**
     * minutesAgo moves createdAt back, so a larger value means an older task; returns the new id.
     */
    private fun add(content: String, status: TaskStatus, minutesAgo: Long = 0) = runBlocking {
        repo.insertTask(Task(content = content, status = status, createdAt = LocalDateTime.now().minusMinutes(minutesAgo))).getOrThrow()
    }

    private fun task(id: Long) = runBlocking { repo.getTaskById(id)!! }

    /**
     * Polls up to 5 s for a node whose text equals text exactly.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) = compose.onNodeWithText(text).performClick().also { compose.waitForIdle() }

    /**
     * Passes only when Focus's title shows and no Inbox title remains in the tree.
     */
    private fun assertOnFocus() {
        waitFor(text(R.string.focus_title))
        compose.onNodeWithText(text(R.string.focus_title)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.inbox_title)).assertDoesNotExist()
    }

    /** Opens Inbox from Focus's button, which shows the inbox count. */
    private fun openInbox(count: Int) {
        waitFor(text(R.string.focus_inbox_button, count))
        tap(text(R.string.focus_inbox_button, count))
    }

    /**
     * Runs the node's GetTextLayoutResult action, which fills layouts, and takes the color from
     * the first result's input style.
     */
    private fun keepTextColor(): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        compose.onNodeWithText(text(R.string.decision_keep)).fetchSemanticsNode()
            .config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.first().layoutInput.style.color
    }

    @Test
    fun reviewsNewestFirstStoresEachDecisionAndEndsAllReviewed() {
        // Created 3, 2 and 1 minutes ago, so review starts with "Book the dentist" and ends with
        // "Call the bank".
        val oldest = add("Call the bank", TaskStatus.INBOX, 3)
        val middle = add("Sort the photos", TaskStatus.INBOX, 2)
        val newest = add("Book the dentist", TaskStatus.INBOX, 1)
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox(3)
            waitFor("Book the dentist")
            compose.onNodeWithText(text(R.string.inbox_remaining, 3)).assertIsDisplayed()
            compose.onNodeWithText(text(R.string.guide_question_1)).assertIsDisplayed()
            compose.onNodeWithText(text(R.string.guide_question_3)).assertIsDisplayed()

            // Keep moves the newest to FOCUSED and shows the next one with 2 remaining.
            tap(text(R.string.decision_keep))
            waitFor("Sort the photos")
            compose.onNodeWithText(text(R.string.inbox_remaining, 2)).assertIsDisplayed()
            assertEquals(TaskStatus.FOCUSED, task(newest).status)

            // Delete stores DELETED with a deletedAt timestamp on "Sort the photos".
            tap(text(R.string.decision_delete))
            waitFor("Call the bank")
            compose.onNodeWithText(text(R.string.inbox_remaining, 1)).assertIsDisplayed()
            assertEquals(TaskStatus.DELETED, task(middle).status)
            assertNotNull(task(middle).deletedAt)

            // Someday on the last task ends the review.
            tap(text(R.string.decision_someday))
            waitFor(text(R.string.inbox_all_reviewed_title))
            assertEquals(TaskStatus.SOMEDAY, task(oldest).status)
            // The view stays once the emptied inbox list arrives.
            compose.waitForIdle()
            compose.onNodeWithText(text(R.string.inbox_all_reviewed_title)).assertIsDisplayed()
            compose.onNodeWithText(text(R.string.inbox_empty_message)).assertDoesNotExist()

            tap(text(R.string.inbox_return_to_focus))
            assertOnFocus()
            // The kept task now shows on Focus.
            compose.onNodeWithText("Book the dentist").assertIsDisplayed()
        }
    }

    @Test
    fun emptyInboxShowsEmptyStateAndBackReturnsToFocus() {
        // No tasks: Inbox is left three ways in turn: the empty state's action, system back, and
        // the top bar's back button.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openInbox(0)
            waitFor(text(R.string.inbox_empty_message))
            tap(text(R.string.inbox_empty_action))
            assertOnFocus()

            openInbox(0)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            assertOnFocus()

            openInbox(0)
            compose.onNodeWithContentDescription(text(R.string.inbox_back)).performClick()
            assertOnFocus()
        }
    }

    @Test
    fun withFocusFullKeepIsDisabledAndTapShowsTipForThreeSeconds() {
        // Three FOCUSED tasks fill Focus, so Keep should be drawn in the Disabled color.
        repeat(3) { add("Focus $it", TaskStatus.FOCUSED) }
        val inbox = add("Water the plants", TaskStatus.INBOX)
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox(1)
            waitFor("Water the plants")
            // Polls because the focus count reaching the screen is asynchronous.
            compose.waitUntil(5000) { keepTextColor() == Disabled }
            // Entering with Focus full stays on Inbox.
            compose.onNodeWithText(text(R.string.inbox_title)).assertIsDisplayed()

            // Tapping disabled Keep shows the hint and leaves the task in INBOX.
            tap(text(R.string.decision_keep))
            compose.onNodeWithText(text(R.string.decision_focus_full_hint)).assertIsDisplayed()
            assertEquals(TaskStatus.INBOX, task(inbox).status)
            // Still shown at 2500 ms, gone by 3500 ms, so the hint lasts between those two times.
            compose.mainClock.advanceTimeBy(2500)
            compose.onNodeWithText(text(R.string.decision_focus_full_hint)).assertIsDisplayed()
            compose.mainClock.advanceTimeBy(1000)
            compose.waitForIdle()
            compose.onNodeWithText(text(R.string.decision_focus_full_hint)).assertDoesNotExist()
            compose.onNodeWithText("Water the plants").assertIsDisplayed()
        }
    }

    @Test
    fun keepThatFillsFocusReturnsToFocus() {
        // Two FOCUSED tasks leave one slot. Keeping the newest inbox task fills it and returns to
        // Focus, where the inbox button then counts the one left.
        repeat(2) { add("Focus $it", TaskStatus.FOCUSED) }
        add("Older idea", TaskStatus.INBOX, 2)
        val third = add("Renew passport", TaskStatus.INBOX, 1)
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox(2)
            waitFor("Renew passport")
            tap(text(R.string.decision_keep))
            assertOnFocus()
            assertEquals(TaskStatus.FOCUSED, task(third).status)
            waitFor("Renew passport")
            waitFor(text(R.string.focus_inbox_button, 1))
        }
    }

    @Test
    fun failingReviewShowsItsMessageAsSnackbar() {
        val id = add("Fix the bike", TaskStatus.INBOX)
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox(1)
            waitFor("Fix the bike")
            // Deleted meanwhile through another connection: the screen still offers the task.
            runBlocking { repo.updateTask(task(id).copy(status = TaskStatus.DELETED)).getOrThrow() }
            tap(text(R.string.decision_keep))
            // The message the review fails with, naming the stored DELETED status.
            val message = "只能审视审视区的任务，当前状态：DELETED"
            waitFor(message)
            compose.onNodeWithText(message).assertIsDisplayed()
            compose.onNodeWithText("Fix the bike").assertIsDisplayed()
            // After 3.5 s the snackbar is gone, while the task is still offered on screen.
            compose.mainClock.advanceTimeBy(3500)
            compose.waitForIdle()
            compose.onNodeWithText(message).assertDoesNotExist()
        }
    }
}
