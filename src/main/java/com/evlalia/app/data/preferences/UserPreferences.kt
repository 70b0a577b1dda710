/*
 * Wraps a private SharedPreferences file holding an onboarding flag and a language choice. Writes
 * use apply(), so they are saved asynchronously. getEffectiveLanguage turns the stored "system"
 * value into a concrete code from the device locale.
 */
package com.evlalia.app.data.preferences

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 用户偏好设置（SharedPreferences）
 *
 * 存储：onboarding 完成状态、用户语言选择
 */
@Singleton
class UserPreferences @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val prefs: SharedPreferences = context.getSharedPreferences(
        PREFS_NAME, Context.MODE_PRIVATE
    )

    val hasOnboarded: Boolean
        get() = prefs.getBoolean(KEY_ONBOARDING_COMPLETED, false)

    fun setOnboardingCompleted() {
        prefs.edit().putBoolean(KEY_ONBOARDING_COMPLETED, true).apply()
    }

    /**
     * Reads "system" when the key is unset or stored as null.
     */
    var userLanguage: String
        get() = prefs.getString(KEY_USER_LANGUAGE, "system") ?: "system"
        set(value) { prefs.edit().putString(KEY_USER_LANGUAGE, value).apply() }

    fun getEffectiveLanguage(): String {
        val saved = userLanguage
        return if (saved != "system") saved
        else {
            // Only the first configured locale is checked: any language code starting with "zh"
            // gives "zh", and any other code, such as "fr", gives "en".
            val systemLang = context.resources.configuration.locales[0].language
            if (systemLang.startsWith("zh")) "zh" else "en"
        }
    }

    /** 清除所有偏好设置 */
    fun clearAll() {
        // Removes both keys, so hasOnboarded then reads false and userLanguage reads "system".
        prefs.edit().clear().apply()
    }

    companion object {
        const val PREFS_NAME = "undolist_prefs"
        const val KEY_ONBOARDING_COMPLETED = "onboarding_completed"
        const val KEY_USER_LANGUAGE = "user_language"
    }
}
