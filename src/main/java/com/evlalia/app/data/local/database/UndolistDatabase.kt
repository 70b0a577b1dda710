/*
 * Room database over the single tasks table, reached through TaskDao.
 */
package com.evlalia.app.data.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.evlalia.app.data.local.entity.TaskEntity

@Database(
    entities = [TaskEntity::class],
    version = 1,
    exportSchema = false
)
abstract class UndolistDatabase : RoomDatabase() {
    /**
     * Room generates the implementation of this accessor.
     */
    abstract fun taskDao(): TaskDao
}
