/*
 * Tests the Someday list, its revisit dialog, and the compare-and-rank flow with its result
 * screen, all reached from Focus. Tasks get fixed creation days so order and shown dates are
 * predictable. answer clicks the winner of whichever rule's pair is on screen, then idles the
 * Robolectric main looper 700 ms so the view model's delayed step lands. inRow finds controls in a
 * result row by comparing vertical centres with the task text's bounds, and statuses are read back
 * from repo after each action.
 */
package com.evlalia.app.presentation.someday

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evlalia.app.AppUiTest
import com.evlalia.app.MainActivity
import com.evlalia.app.R
import com.evlalia.app.data.preferences.UserPreferences
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.domain.model.TaskStatus.DELETED
import com.evlalia.app.domain.model.TaskStatus.FOCUSED
import com.evlalia.app.domain.model.TaskStatus.SOMEDAY
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SomedayScreenTest : AppUiTest() {
    @Before
    fun onboarded() = UserPreferences(context).setOnboardingCompleted()

    /**
     * day sets the day of month at a fixed time, so a higher day means a newer task; returns the
     * new id.
     */
    private fun store(content: String, status: TaskStatus, day: Int = 1): Long = runBlocking {
        repo.insertTask(Task(content = content, status = status, createdAt = LocalDateTime.of(2024, 3, day, 9, 0)))
            .getOrThrow()
    }

    /**
     * Full-text match on any node, counting even nodes off screen.
     */
    private fun shown(t: String) = compose.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty()
    private fun await(t: String) = compose.waitUntil(5_000) { shown(t) }
    private fun status(id: Long) = runBlocking { repo.getTaskById(id)!!.status }

    /** Idles the main looper too, where the view model's write resumes. */
    private fun awaitStatus(id: Long, status: TaskStatus) =
        compose.waitUntil(5_000) { compose.waitForIdle(); status(id) == status }

    private fun click(t: String) {
        compose.onNodeWithText(t).performClick()
        compose.waitForIdle()
    }

    /** Taps a task of the selection list, scrolling to it first as the user would. */
    private fun select(t: String) {
        // Assumes the selection list is the only node with a scroll action.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(t))
        click(t)
    }

    /** Opens Someday from Focus's button, as a user does, once it shows [count]. */
    private fun openSomeday(count: Int) {
        await(text(R.string.focus_someday_button, count))
        click(text(R.string.focus_someday_button, count))
        await(text(R.string.someday_start_compare))
    }

    /** Answers the current pair with the winner of the rule in [wins] whose two tasks are shown. */
    private fun answer(vararg wins: Pair<String, String>) {
        // Takes the first rule whose two tasks both show, and throws if none does. With "Task 6"
        // and "Task 3" shown, the rule "Task 6" to "Task 3" clicks "Task 6".
        click(wins.first { (w, l) -> shown(w) && shown(l) }.first)
        // The view model's 700 ms delay runs on the main looper, not on the compose clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        compose.waitForIdle()
    }

    /**
     * Asserts at once, so the preceding step must already have idled.
     */
    private fun progress(p: String) = compose.onNodeWithText(text(R.string.comparison_progress, p)).assertIsDisplayed()

    /** The node matching [what] in the result row of [task] (same height on screen). */
    private fun inRow(task: String, what: SemanticsMatcher): SemanticsNodeInteraction {
        // A text node spanning 100 to 148 px accepts any node whose centre y lies in that range,
        // say 124.
        val row = compose.onNodeWithText(task).fetchSemanticsNode().boundsInRoot
        return compose.onNode(what and SemanticsMatcher("in row of $task") { it.boundsInRoot.center.y in row.top..row.bottom })
    }

    private val giveUp get() = hasContentDescription(text(R.string.result_give_up))
    /**
     * Any clickable node in the row other than the give-up button counts as the circle.
     */
    private fun focusCircle(task: String) = inRow(task, hasClickAction() and !giveUp)

    @Test
    fun listShowsNewestFirstWithDateAndRevisitMovesDeletesOrKeeps() {
        // Days 1, 2 and 3 make "Write a novel" the newest.
        val old = store("Learn the cello", SOMEDAY, day = 1)
        val mid = store("Paint the fence", SOMEDAY, day = 2)
        val new = store("Write a novel", SOMEDAY, day = 3)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSomeday(3)
            compose.onNodeWithText(text(R.string.someday_title)).assertIsDisplayed()
            // Newest first, each with the date it was put aside.
            val tops = listOf("Write a novel" to 3, "Paint the fence" to 2, "Learn the cello" to 1).map { (t, day) ->
                compose.onNode(hasText(t) and hasText(text(R.string.someday_stored_on, "2024-03-0$day")))
                    .fetchSemanticsNode().boundsInRoot.top
            }
            // Top coordinates already in ascending order mean the rows show newest first.
            assertEquals(tops.sorted(), tops)

            // Keep in the revisit dialog moves the task to FOCUSED.
            click("Write a novel")
            compose.onNodeWithText(text(R.string.revisit_title)).assertIsDisplayed()
            click(text(R.string.decision_keep))
            awaitStatus(new, FOCUSED)
            click("Paint the fence")
            click(text(R.string.common_delete))
            awaitStatus(mid, DELETED)
            // Both moved tasks have left the list before the last one is opened.
            compose.waitUntil(5_000) { !shown("Paint the fence") && !shown("Write a novel") }
            click("Learn the cello")
            // Cancel leaves the task in SOMEDAY.
            click(text(R.string.revisit_cancel))
            assertEquals(SOMEDAY, status(old))

            // One task left: compare-and-rank is refused with its message.
            click(text(R.string.someday_start_compare))
            // With only one Someday task, starting a comparison shows the refusal message instead.
            await("至少需要2个任务才能进行对比")

            // Back returns to Focus, whose someday count is now 1 and which lists the kept task.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            await(text(R.string.focus_someday_button, 1))
            compose.onNodeWithText("Write a novel").assertIsDisplayed()
        }
    }

    @Test
    fun revisitWithFocusFullIsRefusedWithMessage() {
        (1..3).forEach { store("Focus $it", FOCUSED) }
        val id = store("Learn the cello", SOMEDAY)
        ActivityScenario.launch(MainActivity::class.java).use {
            openSomeday(1)
            click("Learn the cello")
            click(text(R.string.decision_keep))
            await("专注列表已满（最多3 个任务）")
            assertEquals(SOMEDAY, status(id))
        }
    }

    @Test
    fun threeTasksAreComparedAtOnceWithStepBackTiesAbortAndMoveThatStays() {
        val a = "Learn the cello"
        val b = "Paint the fence"
        val c = "Write a novel"
        // ids follow a, b, c with days 1 to 3.
        val ids = listOf(a, b, c).mapIndexed { i, t -> store(t, SOMEDAY, day = i + 1) }
        ActivityScenario.launch(MainActivity::class.java).use {
            openSomeday(3)
            click(text(R.string.someday_start_compare))
            // Three tasks give three pairs, hence "1 / 3".
            progress("1 / 3")
            // A wrong pick is taken back; a cycle a>b, b>c, c>a then ties all three at rank 1.
            answer(b to a, c to b, a to c)
            progress("2 / 3")
            // Step back returns to the first pair, which is answered again below.
            click(text(R.string.comparison_step_back))
            progress("1 / 3")
            // Each call answers whichever pair is on screen, so three calls cover all pairs in any
            // order.
            repeat(3) { answer(a to b, b to c, c to a) }
            await(text(R.string.comparison_result_title))
            // A row with the text "1" for every task shows the three-way tie.
            listOf(a, b, c).forEach { inRow(it, hasText("1")).assertExists() }

            // Every task is in the top half: giving one up is refused.
            inRow(c, giveUp).performClick()
            await("前50%的任务不能放弃")
            compose.mainClock.advanceTimeBy(5_000) // the snackbar closes
            // Selecting only a's circle makes the move button count 1.
            focusCircle(a).performClick()
            click(text(R.string.comparison_result_move_selected, 1))
            awaitStatus(ids[0], FOCUSED)
            await("已将 1 个任务移入专注列表")
            compose.mainClock.advanceTimeBy(5_000)
            // Focus is not full, so the list stays.
            await(text(R.string.someday_start_compare))
            compose.onNodeWithText(text(R.string.someday_title)).assertIsDisplayed()
            assertTrue(shown(b) && shown(c) && !shown(a))

            // Abort asks first: keep comparing, then abort for real.
            click(text(R.string.someday_start_compare))
            // Two tasks left give a single pair.
            progress("1 / 1")
            click(text(R.string.comparison_abort))
            compose.onNodeWithText(text(R.string.abort_comparison_title)).assertIsDisplayed()
            click(text(R.string.abort_comparison_continue))
            progress("1 / 1")
            click(text(R.string.comparison_abort))
            // Limited to the dialog, since matching the confirm label by text alone could hit more
            // than one node.
            compose.onNode(hasText(text(R.string.abort_comparison_confirm)) and hasAnyAncestor(isDialog())).performClick()
            await(text(R.string.someday_start_compare))
            // Aborting changes neither remaining task's status.
            assertEquals(listOf(SOMEDAY, SOMEDAY), ids.drop(1).map { status(it) })

            // The top bar's back returns to Focus, where the someday count is 2 and a is listed.
            compose.onNodeWithContentDescription(text(R.string.someday_back)).performClick()
            await(text(R.string.focus_someday_button, 2))
            compose.onNodeWithText(a).assertIsDisplayed()
        }
    }

    @Test
    fun selectionCapsAtFiveNeedsTwoAndResultGivesUpLowerHalfAndFillsFocus() {
        // One focused task leaves two free slots.
        store("Already focused", FOCUSED)
        val names = (1..6).map { "Task $it" }
        val ids = names.mapIndexed { i, t -> store(t, SOMEDAY, day = i + 1) }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSomeday(6)
            click(text(R.string.someday_start_compare))
            await(text(R.string.someday_selecting_title))
            // Tapping all six stops at five selected; the four later taps deselect down to one.
            names.forEach { select(it) }
            compose.onNodeWithText(text(R.string.someday_selected, 5)).assertIsDisplayed()
            listOf("Task 3", "Task 4", "Task 5", "Task 2").forEach { select(it) }
            compose.onNodeWithText(text(R.string.someday_selected, 1)).assertIsDisplayed()
            // Starting with one selected stays on the selection screen.
            click(text(R.string.selection_start))
            compose.onNodeWithText(text(R.string.someday_selecting_title)).assertIsDisplayed()
            // Adding "Task 6" and "Task 3" to "Task 1" gives three tasks and three pairs.
            select("Task 6")
            select("Task 3")
            click(text(R.string.selection_start))
            progress("1 / 3")
            // Against the creation order, so the ranking can only come from the picks.
            repeat(3) { answer("Task 6" to "Task 3", "Task 6" to "Task 1", "Task 3" to "Task 1") }
            await(text(R.string.comparison_result_title))
            // Ranks 1, 2 and 3 appear in the rows of "Task 6", "Task 3" and "Task 1".
            listOf("Task 6", "Task 3", "Task 1").forEachIndexed { i, t -> inRow(t, hasText("${i + 1}")).assertExists() }

            // Rank 2 of 3 is in the top half and refused; rank 3 is given up.
            inRow("Task 3", giveUp).performClick()
            await("前50%的任务不能放弃")
            // Rank 3 of 3 is in the lower half, so giving it up stores DELETED.
            inRow("Task 1", giveUp).performClick()
            awaitStatus(ids[0], DELETED)
            compose.waitUntil(5_000) { !shown("Task 1") }

            // Two free slots: moving the top two fills Focus, which opens.
            focusCircle("Task 6").performClick()
            focusCircle("Task 3").performClick()
            click(text(R.string.comparison_result_move_selected, 2))
            // Six Someday tasks less the one given up and the two moved leave 3.
            await(text(R.string.focus_someday_button, 3))
            listOf("Already focused", "Task 6", "Task 3").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
            assertEquals(listOf(FOCUSED, FOCUSED), listOf(ids[5], ids[2]).map { status(it) })

            // Focus opened this way is the app's first screen again: Back leaves the app.
            scenario.onActivity {
                it.onBackPressedDispatcher.onBackPressed()
                assertTrue(it.isFinishing)
            }
        }
    }
}
