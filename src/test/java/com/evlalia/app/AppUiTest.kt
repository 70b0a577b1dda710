package com.evlalia.app

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.evlalia.app.di.DatabaseModule
import org.junit.After
import org.junit.Rule

/**
 * Base of the tests that drive MainActivity: the compose rule, the app's strings, and the app's
 * database built as DatabaseModule builds it (same file, so rows seeded here are the app's rows).
 */
abstract class AppUiTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected val context: Context get() = ApplicationProvider.getApplicationContext()

    private val database = lazy { DatabaseModule.provideDatabase(context) }
    protected val db by database
    protected val repo by lazy { DatabaseModule.provideTaskRepository(db) }

    protected fun text(id: Int, vararg args: Any): String = context.getString(id, *args)

    @After
    fun closeDb() {
        if (database.isInitialized()) db.close()
    }
}
