package com.evlalia.app.data.language

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import com.evlalia.app.R
import java.util.Locale

/**
 * 语言/区域设置工具类
 */
object LanguageManager {

    /**
     * 支持的语言
     */
    enum class Language(val code: String) {
        SYSTEM("system"),      // 跟随系统
        ENGLISH("en"),         // English
        CHINESE("zh");         // 简体中文

        companion object {
            /**
             * An unknown or empty stored code falls back to SYSTEM instead of failing.
             */
            fun fromCode(code: String): Language {
                return values().find { it.code == code } ?: SYSTEM
            }
        }
    }

    /**
     * 获取当前语言的 Locale
     */
    fun getLocale(context: Context, userLanguage: String): Locale {
        val language = Language.fromCode(userLanguage)
        return when (language) {
            Language.SYSTEM -> {
                // 跟随系统语言，优先使用中文或英文
                val systemLang = context.resources.configuration.locales[0].language
                when {
                    // Any zh variant, regional ones included, maps to plain Chinese. Every other
                    // system language falls back to English.
                    systemLang.startsWith("zh") -> Locale.CHINESE
                    else -> Locale.ENGLISH
                }
            }
            Language.ENGLISH -> Locale.ENGLISH
            Language.CHINESE -> Locale.CHINESE
        }
    }

    /**
     * 为 Context 应用语言设置
     */
    fun applyLanguage(context: Context, userLanguage: String): Context {
        val locale = getLocale(context, userLanguage)
        // A copy: the context's own configuration is shared, and SYSTEM must keep reading the
        // system's locale from it.
        val config = Configuration(context.resources.configuration)

        // 同时设置 locale 和 locales
        config.setLocale(locale)
        // Sets the list explicitly so the new context's locales[0] is the chosen locale.
        config.setLocales(LocaleList(locale))

        // Callers must use the returned Context. Strings resolve in the chosen language only
        // through it.
        return context.createConfigurationContext(config)
    }

    /**
     * 获取语言显示名称
     */
    fun getLanguageDisplayName(context: Context, language: Language): String {
        return when (language) {
            Language.SYSTEM -> context.getString(R.string.language_follow_system)
            Language.ENGLISH -> context.getString(R.string.language_english)
            Language.CHINESE -> context.getString(R.string.language_chinese)
        }
    }
}
