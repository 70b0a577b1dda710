/*
 * Runs the Focus screen end to end through MainActivity. Each test seeds tasks through repo before
 * launch, then acts on Compose semantics nodes and checks both the visible text and the stored
 * Task rows. Screen updates from database writes arrive asynchronously, so until polls with idling
 * and click idles after every tap before the next lookup. Task ids are read back as 1, 2, … in
 * insertion order within each test, so seeding order and id checks must stay in step.
 */
package com.evlalia.app.presentation.focus

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evlalia.app.AppUiTest
import com.evlalia.app.MainActivity
import com.evlalia.app.R
import com.evlalia.app.data.preferences.UserPreferences
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.domain.model.TaskStatus.COMPLETED
import com.evlalia.app.domain.model.TaskStatus.DELETED
import com.evlalia.app.domain.model.TaskStatus.FOCUSED
import com.evlalia.app.domain.model.TaskStatus.INBOX
import com.evlalia.app.domain.model.TaskStatus.SOMEDAY
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Jobs 3-7 through MainActivity with the real Hilt graph, Room database and preferences. */
@RunWith(AndroidJUnit4::class)
class FocusScreenTest : AppUiTest() {
    /**
     * Runs before every test, so each launch is expected to open on Focus.
     */
    @Before
    fun onboarded() = UserPreferences(context).setOnboardingCompleted()

    /**
     * Inserts in argument order and throws on a failed Result, so the first pair gets id 1, the
     * second id 2, and so on.
     */
    private fun seed(vararg tasks: Pair<String, TaskStatus>) = runBlocking {
        tasks.forEach { repo.insertTask(Task(content = it.first, status = it.second, createdAt = LocalDateTime.now())).getOrThrow() }
    }
    /**
     * The !! fails the test at once if the row is missing.
     */
    private fun task(id: Long) = runBlocking { repo.getTaskById(id)!! }
    private fun launch() = ActivityScenario.launch(MainActivity::class.java)
    /**
     * Without substring, a node's text must equal text exactly, so formatted labels such as the
     * inbox button must be built with the same count.
     */
    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    // Idles the main looper on each try, so Room's flow emissions reach the screen.
    private fun until(condition: () -> Boolean) = compose.waitUntil(5_000) { compose.waitForIdle(); condition() }
    /**
     * Idling after the tap lets the following lookup see the recomposed tree.
     */
    private fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }
    /**
     * The delete button carries no text, so it is found by its content description.
     */
    private fun clickDelete() = compose.onNodeWithContentDescription(text(R.string.common_delete)).performClick()

    // Taps the unlabeled circle left of a label: the task's NeuCheckbox (32 dp) or the dialog's NeuToggle (26 dp).
    private fun tapLeftOf(label: String, distance: Int) =
        compose.onNodeWithText(label).performTouchInput { click(Offset(-distance.dp.toPx(), centerY)) }

    @Test
    fun addPutsTrimmedTextIntoInboxOrWithTheToggleStraightIntoFocus() {
        // The first pass leaves the toggle off so the task lands in INBOX. The second turns the
        // toggle on, which changes the confirm label to the focus-directly one.
        launch().use {
            click("+")
            compose.onNode(hasSetTextAction()).performTextInput("  Buy milk  ")
            click(text(R.string.add_task_to_inbox))
            until { shown(text(R.string.focus_inbox_button, 1)) }
            // The surrounding spaces of "  Buy milk  " are gone in the stored content.
            assertEquals("Buy milk" to INBOX, task(1).let { it.content to it.status })

            click("+")
            // The 26 dp offset reaches the dialog's toggle rather than the 32 dp task checkbox.
            tapLeftOf(text(R.string.add_task_focus_toggle), 26)
            compose.onNode(hasSetTextAction()).performTextInput("Call mom")
            click(text(R.string.add_task_focus_directly))
            until { shown("Call mom") }
            assertEquals(FOCUSED, task(2).status)
        }
    }

    @Test
    fun dialogHoldsToggleOffWhenFocusIsFullRefusesBlankTextAndStopsAt100Characters() {
        // Three FOCUSED tasks fill Focus, so tapping the toggle must leave the confirm button on
        // its to-inbox label.
        seed("A" to FOCUSED, "B" to FOCUSED, "C" to FOCUSED)
        launch().use {
            until { shown("C") }
            click("+")
            tapLeftOf(text(R.string.add_task_focus_toggle), 26)
            compose.onNodeWithText(text(R.string.add_task_to_inbox)).assertExists()

            val field = compose.onNode(hasSetTextAction())
            // Whitespace-only input: confirming leaves the dialog open, checked by its title still
            // existing.
            field.performTextInput("   ")
            click(text(R.string.add_task_to_inbox))
            compose.onNodeWithText(text(R.string.add_task_title)).assertExists()

            // Replacing with 100 characters and then typing one more shows the 101st is dropped.
            field.performTextReplacement("a".repeat(100))
            field.performTextInput("b")
            field.assertTextEquals("a".repeat(100))
            // Neither attempt stored an inbox task.
            assertEquals(0, runBlocking { repo.getInboxCount().first() })
        }
    }

    @Test
    fun focusShowsOnlyFocusedTasksWithCountsAndOpensInboxSomedayAndStats() {
        seed("Buy milk" to INBOX, "Learn piano" to SOMEDAY, "Write report" to FOCUSED, "Old" to COMPLETED)
        launch().use { scenario ->
            until { shown("Write report") }
            // The INBOX, SOMEDAY and COMPLETED seeds must not appear on Focus.
            assertFalse(shown("Buy milk") || shown("Learn piano") || shown("Old"))
            // System back through the dispatcher, used to return to Focus between the three
            // destinations.
            val back = { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
            // One INBOX and one SOMEDAY seed make both button counts 1.
            click(text(R.string.focus_inbox_button, 1))
            until { shown(text(R.string.inbox_title)) }
            back()
            click(text(R.string.focus_someday_button, 1))
            until { shown(text(R.string.someday_title)) }
            back()
            click(text(R.string.focus_stats_button))
            until { shown(text(R.string.stats_subtitle)) }
        }
    }

    @Test
    fun aPressDraggedOffTheAddStatsOrInboxButtonBeforeReleaseIsNoClick() {
        launch().use {
            // Nothing is seeded, so the inbox button reads 0. Each gesture presses at the centre,
            // moves 300 px up out of the button and releases there.
            listOf("+", text(R.string.focus_stats_button), text(R.string.focus_inbox_button, 0)).forEach {
                compose.onNodeWithText(it).performTouchInput { down(center); moveBy(Offset(0f, -300f)); up() }
                compose.waitForIdle()
            }
            // Still on Focus, with no dialog, stats or inbox screen opened.
            assertTrue(shown("+"))
            assertFalse(shown(text(R.string.add_task_to_inbox)) || shown(text(R.string.stats_subtitle)) || shown(text(R.string.inbox_title)))
        }
    }

    @Test
    fun tappingTheCircleCompletesTheTaskAndShowsTheRemainingCount() {
        seed("Write report" to FOCUSED, "Call mom" to FOCUSED)
        launch().use {
            until { shown("Call mom") }
            // 32 dp left of the text hits the task's checkbox; "Call mom" is id 2.
            tapLeftOf("Call mom", 32)
            // Substring match, so the node may hold more text around the expected phrase.
            until { shown("还剩 1 个专注任务", substring = true) }
            until { !shown("Call mom") }
            // Completion sets both the status and a completedAt timestamp; the other task stays
            // FOCUSED.
            task(2).run { assertEquals(COMPLETED, status); assertNotNull(completedAt) }
            assertEquals(FOCUSED, task(1).status)
        }
    }

    @Test
    fun deleteAsksFirstCancelKeepsTheTaskConfirmMarksItDeleted() {
        seed("Write report" to FOCUSED)
        launch().use {
            until { shown("Write report") }
            // The first delete is cancelled: the dialog closes and the row and its status are
            // unchanged.
            clickDelete()
            compose.onNodeWithText(text(R.string.focus_delete_dialog_message)).assertExists()
            click(text(R.string.focus_delete_dialog_cancel))
            assertFalse(shown(text(R.string.focus_delete_dialog_title)))
            compose.onNodeWithText("Write report").assertExists()
            assertEquals(FOCUSED, task(1).status)

            clickDelete()
            click(text(R.string.focus_delete_dialog_confirm))
            until { !shown("Write report") }
            // Confirming stores DELETED together with a deletedAt timestamp.
            task(1).run { assertEquals(DELETED, status); assertNotNull(deletedAt) }
        }
    }

    @Test
    fun aFailedUseCaseShowsItsMessage() {
        // The task completes while its delete dialog is open, so confirming fails in DeleteTaskUseCase.
        seed("Write report" to FOCUSED)
        launch().use {
            until { shown("Write report") }
            // With auto-advance off, the delete button can be pressed right after the checkbox tap
            // before compose time moves; time then advances only by hand.
            compose.mainClock.autoAdvance = false
            tapLeftOf("Write report", 32)
            clickDelete()
            compose.mainClock.advanceTimeBy(1_000)
            // Waits for the stored completion, so confirming acts on a task that is no longer
            // FOCUSED.
            until { task(1).status == COMPLETED }
            click(text(R.string.focus_delete_dialog_confirm))
            // The clock is still manual, so each poll advances 500 ms until the error text holding
            // "[COMPLETED]" shows.
            until { compose.mainClock.advanceTimeBy(500); shown("[COMPLETED]", substring = true) }
        }
    }

    @Test
    fun choosingChineseSwitchesAtOnceSurvivesARelaunchAndFollowingTheSystemUndoesIt() {
        val chineseTitle = "专注" // focus_title in values-zh
        launch().use {
            compose.onNodeWithContentDescription(text(R.string.language_settings)).performClick()
            compose.onNodeWithText(text(R.string.language_follow_system)).assertExists()
            compose.onNodeWithText(text(R.string.language_english)).assertExists()
            click(text(R.string.language_chinese))
            until { shown(chineseTitle) }
            // Choosing Chinese stores "zh" and the title switches without a relaunch.
            assertEquals("zh", UserPreferences(context).userLanguage)
        }
        // A fresh launch reads the stored choice and opens in Chinese.
        launch().use {
            until { shown(chineseTitle) }
            // Following the system again gives Robolectric's English locale back.
            compose.onNodeWithContentDescription("语言").performClick()
            click("跟随系统")
            until { shown(text(R.string.focus_title)) }
            // Following the system stores "system" and brings back the English title.
            assertEquals("system", UserPreferences(context).userLanguage)
        }
    }
}
