/*
 * Tests the domain layer: the TaskStateMachine transition table, TaskComparisonService pairing and
 * ranking, each task use case over a real repository, and the WeeklyStats rate and encouragement
 * bounds. Each test gets a database and repository from DatabaseModule, opened in open() and
 * closed in close(). The machine and the service are plain instances handed to the use cases that
 * take them. Failures are checked by the exception class inside the returned Result: arg for
 * invalid input or an unknown id, and state for a status the rule refuses or a full Focus list.
 */
package com.evlalia.app.domain

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evlalia.app.data.local.database.UndolistDatabase
import com.evlalia.app.di.DatabaseModule
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.domain.model.TaskStatus.COMPLETED
import com.evlalia.app.domain.model.TaskStatus.DELETED
import com.evlalia.app.domain.model.TaskStatus.FOCUSED
import com.evlalia.app.domain.model.TaskStatus.INBOX
import com.evlalia.app.domain.model.TaskStatus.SOMEDAY
import com.evlalia.app.domain.model.WeeklyStats
import com.evlalia.app.domain.model.WeeklyStats.Companion.EncouragementLevel.DECENT
import com.evlalia.app.domain.model.WeeklyStats.Companion.EncouragementLevel.EXCELLENT
import com.evlalia.app.domain.model.WeeklyStats.Companion.EncouragementLevel.GOOD
import com.evlalia.app.domain.model.WeeklyStats.Companion.EncouragementLevel.KEEP_TRYING
import com.evlalia.app.domain.repository.ITaskRepository
import com.evlalia.app.domain.repository.RawWeeklyStats
import com.evlalia.app.domain.service.TaskComparisonService
import com.evlalia.app.domain.service.TaskStateMachine
import com.evlalia.app.domain.usecase.AddTaskUseCase
import com.evlalia.app.domain.usecase.AddToFocusUseCase
import com.evlalia.app.domain.usecase.CaptureTaskUseCase
import com.evlalia.app.domain.usecase.CompareTasksUseCase
import com.evlalia.app.domain.usecase.CompleteTaskUseCase
import com.evlalia.app.domain.usecase.DeleteTaskUseCase
import com.evlalia.app.domain.usecase.GetWeeklyStatsUseCase
import com.evlalia.app.domain.usecase.MoveSomedayToFocusUseCase
import com.evlalia.app.domain.usecase.MoveToSomedayUseCase
import com.evlalia.app.domain.usecase.ReviewDecision
import com.evlalia.app.domain.usecase.ReviewTaskUseCase
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The rules the jobs rest on; use cases run over the real repository and Room database. */
@RunWith(AndroidJUnit4::class)
class DomainRulesTest {
    private lateinit var db: UndolistDatabase
    private lateinit var repo: ITaskRepository
    private val machine = TaskStateMachine()
    private val service = TaskComparisonService()

    @Before
    fun open() {
        db = DatabaseModule.provideDatabase(ApplicationProvider.getApplicationContext())
        repo = DatabaseModule.provideTaskRepository(db)
    }

    @After
    fun close() = db.close()

    /**
     * Builds an in-memory SOMEDAY task whose minute sets createdAt, so ranking tie-breaks can be
     * steered.
     */
    private fun task(id: Long, minute: Int = 0) =
        Task(id = id, content = "t$id", status = SOMEDAY, createdAt = LocalDateTime.of(2025, 1, 1, 0, minute))

    /**
     * Inserts a task with the given status and returns only its new id. Tests read the task back
     * through get, whose !! fails on an unknown id.
     */
    private suspend fun add(status: TaskStatus) =
        repo.insertTask(Task(content = status.name, status = status, createdAt = LocalDateTime.now())).getOrThrow()

    private suspend fun get(id: Long) = repo.getTaskById(id)!!

    /**
     * Returns the failure's exception class, or null on success, so assertEquals can compare it
     * against arg or state.
     */
    private fun <T> Result<T>.error() = exceptionOrNull()?.javaClass

    private val arg = IllegalArgumentException::class.java
    private val state = IllegalStateException::class.java

    @Test
    fun stateMachineAllowsOnlyTheListedTransitions() {
        val allowed = mapOf(
            INBOX to setOf(FOCUSED, SOMEDAY, DELETED),
            FOCUSED to setOf(COMPLETED, DELETED),
            SOMEDAY to setOf(INBOX, FOCUSED, DELETED),
            COMPLETED to emptySet(),
            DELETED to emptySet()
        )
        // Same-state moves and anything out of the terminal states are refused.
        for (from in TaskStatus.entries) for (to in TaskStatus.entries) {
            // The message names the pair, so a failure shows which of the 25 status combinations
            // broke.
            assertEquals("$from -> $to", to in allowed.getValue(from), machine.canTransition(from, to))
        }
        // Deletion is allowed from the three non-terminal states only, matching the DELETED
        // targets in the table.
        assertEquals(setOf(INBOX, FOCUSED, SOMEDAY), TaskStatus.entries.filter { machine.canBeDeleted(it) }.toSet())
        // Returns normally for an allowed move; refused moves throw IllegalArgumentException.
        machine.requireTransition(INBOX, FOCUSED)
        assertThrows(arg) { machine.requireTransition(COMPLETED, INBOX) }
        assertThrows(arg) { machine.requireTransition(FOCUSED, FOCUSED) }
    }

    @Test
    fun comparisonServicePairsRanksAndSuggestsDeletion() {
        val five = (1L..5L).map { task(it) }
        // Two tasks give a single pair, in input order.
        assertEquals(listOf(five[0] to five[1]), service.generatePairs(five.take(2)).map { it.taskA to it.taskB })
        val pairs = service.generatePairs(five).map { setOf(it.taskA.id, it.taskB.id) }
        // Five tasks give 5·4/2 = 10 pairs, and all 10 are distinct as unordered id sets, so no
        // pair repeats in either order.
        assertEquals(10 to 10, pairs.size to pairs.toSet().size)
        // Fewer than two or more than five tasks are rejected.
        assertThrows(arg) { service.generatePairs(five.take(1)) }
        assertThrows(arg) { service.generatePairs(five + task(6)) }

        // Scores 2, 2, 0: ties share rank 1, the next rank is 3; equal scores keep the earlier task first.
        val ranked = service.calculateRankings(listOf(task(1, 2), task(2, 1), task(3, 0)), listOf(1, 2, 1, 2))
        assertEquals(listOf(2L, 1L, 3L), ranked.map { it.task.id })
        assertEquals(listOf(1, 1, 3), ranked.map { it.rank })
        assertEquals(listOf(2, 2, 0), ranked.map { it.score })

        // With 4 tasks, positions 3 and 4 may be deleted; with 5 tasks, positions 4 and 5. The
        // last two are always offered, and a lone task never is.
        assertEquals(listOf(false, false, true, true), (1..4).map { service.canDelete(it, 4) })
        assertEquals(listOf(false, false, false, true, true), (1..5).map { service.canDelete(it, 5) })
        assertFalse(service.canDelete(1, 1))
    }

    @Test
    fun addingTrimsValidatesRoutesAndCapsFocusAtThree() = runBlocking {
        val capture = CaptureTaskUseCase(repo)
        val toFocus = AddToFocusUseCase(repo)
        val addTask = AddTaskUseCase(capture, toFocus)
        for (direct in listOf(false, true)) {
            // Whitespace-only content and 101 characters fail on both routes and store nothing, as
            // the inbox count below confirms.
            assertEquals(arg, addTask(" \t ", direct).error())
            assertEquals(arg, addTask("x".repeat(101), direct).error())
        }

        // Content is trimmed before storing, and without focusDirectly the task goes to INBOX.
        val inbox = get(addTask("  buy milk  ").getOrThrow())
        assertEquals("buy milk" to INBOX, inbox.content to inbox.status)
        val focused = get(addTask(" call ", focusDirectly = true).getOrThrow())
        assertEquals("call" to FOCUSED, focused.content to focused.status)
        // The 100-character limit applies after trimming, so 102 characters that include the two
        // spaces still pass and store 100.
        assertEquals(100, get(capture(" " + "c".repeat(100) + " ").getOrThrow()).content.length)
        assertEquals(FOCUSED, get(toFocus("f".repeat(100)).getOrThrow()).status)
        // Focus now holds call, the 100-f task and third, the cap of three.
        toFocus("third").getOrThrow()

        // A fourth Focus task fails from either entry point and leaves the count at three.
        assertEquals(state, toFocus("fourth").error())
        assertEquals(state, addTask("fourth", focusDirectly = true).error())
        assertEquals(3, repo.getFocusCount().first())
        assertTrue(addTask("inbox has no cap").isSuccess)
        // Inbox holds buy milk, the 100-c task and this one, since Inbox has no cap.
        assertEquals(3, repo.getInboxCount().first())
    }

    @Test
    fun reviewMovesInboxTasksByDecision() = runBlocking {
        val review = ReviewTaskUseCase(repo, machine)
        // last is kept in INBOX to test KEEP against a full Focus list later.
        val (keep, later, drop, last) = List(4) { add(INBOX) }
        assertTrue(review(keep, ReviewDecision.KEEP).isSuccess)
        assertTrue(review(later, ReviewDecision.SOMEDAY).isSuccess)
        assertTrue(review(drop, ReviewDecision.DELETE).isSuccess)
        // KEEP moves the task to FOCUSED, SOMEDAY to SOMEDAY and DELETE to DELETED, and DELETE
        // also stamps deletedAt.
        assertEquals(listOf(FOCUSED, SOMEDAY, DELETED), listOf(keep, later, drop).map { get(it).status })
        assertNotNull(get(drop).deletedAt)

        // Review refuses tasks already moved out of INBOX, even SOMEDAY to DELETED, which the
        // state machine allows.
        assertEquals(state, review(later, ReviewDecision.DELETE).error())
        assertEquals(state, review(keep, ReviewDecision.SOMEDAY).error())
        assertEquals(arg, review(9_999, ReviewDecision.KEEP).error())
        // keep plus two more fills Focus to three, so KEEP on last is refused and the task stays
        // in INBOX.
        repeat(2) { add(FOCUSED) }
        assertEquals(state, review(last, ReviewDecision.KEEP).error())
        assertEquals(INBOX, get(last).status)
    }

    @Test
    fun somedayTasksMoveToFocusUntilFullAndAnyTaskMovesToSomeday() = runBlocking {
        val move = MoveSomedayToFocusUseCase(repo, machine)
        // Four SOMEDAY tasks are one more than the three Focus slots; the INBOX task is one the
        // move must refuse.
        val (s1, s2, s3, s4) = List(4) { add(SOMEDAY) }
        val inbox = add(INBOX)
        assertTrue(move(s1).isSuccess)
        assertEquals(FOCUSED, get(s1).status)
        // Only SOMEDAY tasks move: the inbox task gets state and an unknown id gets arg.
        assertEquals(state, move(inbox).error())
        assertEquals(arg, move(9_999).error())

        // Batch: s2 and s3 fill Focus, the inbox task and s4 fail, the batch still succeeds with 2.
        assertEquals(2, move(listOf(s2, inbox, s3, s4)).getOrThrow())
        assertEquals(listOf(FOCUSED, FOCUSED, SOMEDAY), listOf(s2, s3, s4).map { get(it).status })
        assertEquals(state, move(s4).error())
        // An empty batch fails rather than reporting 0 moved.
        assertEquals(state, move(emptyList<Long>()).error())

        val toSomeday = MoveToSomedayUseCase(repo)
        // Moving to Someday works from INBOX and from FOCUSED, since s1 was focused above. This
        // use case takes no state machine.
        assertTrue(toSomeday(inbox).isSuccess)
        assertTrue(toSomeday(s1).isSuccess)
        assertEquals(listOf(SOMEDAY, SOMEDAY), listOf(inbox, s1).map { get(it).status })
        assertEquals(arg, toSomeday(9_999).error())
    }

    @Test
    fun completeAndDeleteFollowStatusRulesAndStampTimes() = runBlocking {
        val complete = CompleteTaskUseCase(repo, machine)
        val delete = DeleteTaskUseCase(repo, machine)
        val (focus, focus2) = List(2) { add(FOCUSED) }
        val inbox = add(INBOX)
        val someday = add(SOMEDAY)
        // Stored times keep milliseconds, so compare against a truncated start.
        val before = LocalDateTime.now().truncatedTo(ChronoUnit.MILLIS)

        // Only FOCUSED tasks complete: INBOX gets state and an unknown id gets arg.
        assertEquals(state, complete(inbox).error())
        assertEquals(arg, complete(9_999).error())
        assertTrue(complete(focus).isSuccess)
        assertEquals(COMPLETED, get(focus).status)
        // completedAt is stamped at completion time, so it is not before the truncated start.
        assertFalse(get(focus).completedAt!!.isBefore(before))
        // COMPLETED is terminal, so a second completion fails.
        assertEquals(state, complete(focus).error())

        // Delete works from INBOX, SOMEDAY and FOCUSED, and each stamps deletedAt.
        for (id in listOf(inbox, someday, focus2)) {
            assertTrue(delete(id).isSuccess)
            assertEquals(DELETED, get(id).status)
            assertFalse(get(id).deletedAt!!.isBefore(before))
        }
        // Tasks already COMPLETED or DELETED cannot be deleted.
        assertEquals(state, delete(focus).error())
        assertEquals(state, delete(inbox).error())
        assertEquals(arg, delete(9_999).error())
        // This week's decisions reach the stats: 1 completed, 3 deleted.
        assertEquals(WeeklyStats(1, 3), GetWeeklyStatsUseCase(repo)().first())
    }

    @Test
    fun weeklyStatsRateAndEncouragementBounds() {
        // Builds stats from raw counts the way repository results are converted.
        fun of(completed: Int, deleted: Int) = WeeklyStats.fromRepository(RawWeeklyStats(completed, deleted))
        // 3 completed and 2 deleted give a total of 5 and a delete rate of 2 / 5 = 0.4, exactly
        // GOOD's lower bound.
        assertEquals(WeeklyStats(3, 2, 5, 0.4f, GOOD), of(3, 2))
        // Delete rates 0.6, 0.4, 0.2 are the inclusive lower bounds; just below each drops a level.
        val levels = listOf(of(2, 3), of(3, 2), of(4, 1), of(5, 1)).map { it.encouragementLevel }
        // The rates are 3/5 = 0.6, 2/5 = 0.4, 1/5 = 0.2 and 1/6 ≈ 0.167; the last is below every
        // bound.
        assertEquals(listOf(EXCELLENT, GOOD, DECENT, KEEP_TRYING), levels)
        val justBelow = listOf(0.59f, 0.39f, 0.19f).map { WeeklyStats.calculateEncouragementLevel(it) }
        assertEquals(listOf(GOOD, DECENT, KEEP_TRYING), justBelow)
        // With no tasks the rate is 0, not a division by zero, and the level is KEEP_TRYING.
        assertEquals(WeeklyStats(0, 0, 0, 0f, KEEP_TRYING), of(0, 0))
    }

    @Test
    fun compareTasksChecksInputsAndRanksWithFreeFocusSlots() = runBlocking {
        val compare = CompareTasksUseCase(repo, service)
        val three = listOf(task(1), task(2), task(3))
        // One task, and a choice list shorter than the three pairs, fail with arg.
        assertEquals(arg, compare(three.take(1), emptyList()).error())
        // Six tasks fail even with the 15 = 6·5/2 choices their pairs would need, so the task
        // limit is checked on its own.
        assertEquals(arg, compare((1L..6L).map { task(it) }, List(15) { 1L }).error())
        assertEquals(arg, compare(three, listOf(1, 1)).error())

        // One focused task leaves 2 of the 3 slots free in the result.
        add(FOCUSED)
        // Choices 3, 3, 2 give scores 2, 1 and 0 to tasks 3, 2 and 1, so ranks run 1 to 3 without
        // ties.
        val data = compare(three, listOf(3, 3, 2)).getOrThrow()
        assertEquals(listOf(3L, 2L, 1L), data.rankedTasks.map { it.task.id })
        assertEquals(listOf(1, 2, 3), data.rankedTasks.map { it.rank })
        assertEquals(1 to 2, data.focusCount to data.availableFocusSlots)
        repeat(2) { add(FOCUSED) }
        // With three focused tasks, no slot is free.
        assertEquals(0, compare(three, listOf(1, 2, 3)).getOrThrow().availableFocusSlots)

        // The use case's generatePairs wraps the service in a Result and pairs the first task with
        // each later one, then the second with the third.
        assertEquals(
            listOf(three[0] to three[1], three[0] to three[2], three[1] to three[2]),
            compare.generatePairs(three).getOrThrow()
        )
        // A single task comes back as a failed Result instead of a thrown exception.
        assertEquals(arg, compare.generatePairs(three.take(1)).error())
    }
}
