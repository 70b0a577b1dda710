package com.evlalia.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * 主 Application 类，负责依赖注入初始化
 */
@HiltAndroidApp(Application::class)
class UndolistApplication : Hilt_UndolistApplication()
