/*
 * A Hilt module in the singleton component that builds one Room database file named
 * "undolist_database" and derives the DAO and the ITaskRepository binding from it. The database
 * and repository are singleton-scoped. provideTaskDao is unscoped, so Hilt calls it on each
 * injection, and each call reads taskDao() from the same shared database.
 */
package com.evlalia.app.di

import android.content.Context
import androidx.room.Room
import com.evlalia.app.data.local.database.TaskDao
import com.evlalia.app.data.local.database.UndolistDatabase
import com.evlalia.app.data.repository.TaskRepositoryImpl
import com.evlalia.app.domain.repository.ITaskRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * 数据库依赖注入模块
 *
 * 提供：
 * - Room 数据库实例（单例）
 * - TaskDao
 * - Repository 接口实现
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): UndolistDatabase {
        return Room.databaseBuilder(
            context,
            UndolistDatabase::class.java,
            "undolist_database"
        ).build()
    }
    
    @Provides
    fun provideTaskDao(database: UndolistDatabase): TaskDao {
        return database.taskDao()
    }
    
    @Provides
    @Singleton
    fun provideTaskRepository(database: UndolistDatabase): ITaskRepository {
        return TaskRepositoryImpl(database)
    }
}
