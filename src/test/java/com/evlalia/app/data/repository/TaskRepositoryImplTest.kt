/*
 * Checks the Room-backed task repository that DatabaseModule builds. Tasks of every status are
 * inserted, then read back through the per-status lists and counts, single-task lookups and the
 * weekly completed and deleted counts. Each test opens the database and repository in open() and
 * closes them in close(). The second test closes and reopens them partway through to show that
 * tasks and UserPreferences values persist.
 */
package com.evlalia.app.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evlalia.app.data.local.database.UndolistDatabase
import com.evlalia.app.data.preferences.UserPreferences
import com.evlalia.app.di.DatabaseModule
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.domain.repository.ITaskRepository
import com.evlalia.app.domain.repository.RawWeeklyStats
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Job 13 and the storage behind 3-11: the repository over the app's real Room database. */
@RunWith(AndroidJUnit4::class)
class TaskRepositoryImplTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Reassigned by open(), which taskAndPrefsSurviveReopening also calls partway through the
     * test.
     */
    private lateinit var db: UndolistDatabase
    private lateinit var repo: ITaskRepository

    // A Sunday 00:00; every time below carries milliseconds so truncation would show.
    private val weekStart = LocalDateTime.of(2025, 3, 2, 0, 0)
    /**
     * Two days and some hours after weekStart, so it lies inside the counted week; its 123 ms
     * would break the whole-task equality checks if storage dropped milliseconds.
     */
    private val created = LocalDateTime.of(2025, 3, 4, 10, 15, 30, 123_000_000)

    @Before
    fun open() {
        db = DatabaseModule.provideDatabase(context)
        repo = DatabaseModule.provideTaskRepository(db)
    }

    @After
    fun close() = db.close()

    /**
     * insertTask yields a Result holding the new row id. getOrThrow fails the test on an insert
     * error, and copying the id in lets the returned Task equal what getTaskById loads.
     */
    private suspend fun put(task: Task): Task = task.copy(id = repo.insertTask(task).getOrThrow())

    private fun done(content: String, at: LocalDateTime) =
        Task(content = content, status = TaskStatus.COMPLETED, createdAt = created, completedAt = at)

    private fun gone(content: String, at: LocalDateTime) =
        Task(content = content, status = TaskStatus.DELETED, createdAt = created, deletedAt = at)

    @Test
    fun tasksRoundTripThroughTheirListsCountsAndWeeklyStats() = runBlocking {
        val inbox = put(Task(content = "inbox", status = TaskStatus.INBOX, createdAt = created))
        val focus1 = put(Task(content = "focus1", status = TaskStatus.FOCUSED, createdAt = created))
        put(Task(content = "focus2", status = TaskStatus.FOCUSED, createdAt = created.plusSeconds(1)))
        put(Task(content = "older someday", status = TaskStatus.SOMEDAY, createdAt = created))
        put(Task(content = "newer someday", status = TaskStatus.SOMEDAY, createdAt = created.plusNanos(1_000_000)))
        // Only "done" at weekStart and "gone" a day after created fall in the week. "old done" is
        // 1 ms early and "old gone" is two days early, so the weekly counts must be 1 and 1.
        val completed = put(done("done", weekStart))
        put(gone("gone", created.plusDays(1)))
        put(done("old done", weekStart.minusNanos(1_000_000)))
        put(gone("old gone", weekStart.minusDays(2)))

        assertEquals(listOf("inbox"), repo.getInboxTasks().first().map { it.content })
        // Focus and Someday lists come newest createdAt first. "newer someday" is only 1 ms newer,
        // so its order also proves millisecond precision. Completed and deleted tasks appear in
        // none of the three lists.
        assertEquals(listOf("focus2", "focus1"), repo.getFocusTasks().first().map { it.content })
        assertEquals(listOf("newer someday", "older someday"), repo.getSomedayTasks().first().map { it.content })
        val counts = listOf(repo.getInboxCount(), repo.getFocusCount(), repo.getSomedayCount())
        // Each count's first emission matches its list size: 1 inbox, 2 focused and 2 someday.
        assertEquals(listOf(1, 2, 2), counts.map { it.first() })
        // Whole tasks come back equal: FOCUSED status and millisecond timestamps survive the trip.
        assertEquals(focus1, repo.getTaskById(focus1.id))
        assertEquals(completed, repo.getTaskById(completed.id))
        // An id that was never inserted gives null, not a failure.
        assertNull(repo.getTaskById(9_999))

        // Counted from weekStart inclusive: "done" at exactly weekStart counts, the "old" ones do not.
        val millis = weekStart.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // The week start is passed as epoch milliseconds taken in the system default zone, and the
        // flow's first emission carries both counts.
        assertEquals(RawWeeklyStats(completedCount = 1, deletedCount = 1), repo.getWeeklyStats(millis).first())

        // Turning the inbox task into a completed one two days after created empties the inbox
        // count and raises this week's completed count from 1 to 2.
        val edited = inbox.copy(content = "edited", status = TaskStatus.COMPLETED, completedAt = created.plusDays(2))
        assertTrue(repo.updateTask(edited).isSuccess)
        assertEquals(edited, repo.getTaskById(inbox.id))
        assertEquals(0, repo.getInboxCount().first())
        assertEquals(RawWeeklyStats(completedCount = 2, deletedCount = 1), repo.getWeeklyStats(millis).first())
    }

    @Test
    fun taskAndPrefsSurviveReopening() = runBlocking {
        val task = put(Task(content = "keep me", status = TaskStatus.FOCUSED, createdAt = created))
        UserPreferences(context).apply {
            setOnboardingCompleted()
            userLanguage = "zh"
        }
        // open() builds a new database and repository, so the reads below must come from what was
        // persisted, not from the closed instance.
        db.close()
        open()
        assertEquals(task, repo.getTaskById(task.id))
        assertEquals(listOf(task), repo.getFocusTasks().first())
        // A new UserPreferences instance reads the values written through the earlier one.
        val prefs = UserPreferences(context)
        assertTrue(prefs.hasOnboarded)
        assertEquals("zh", prefs.userLanguage)
    }
}
