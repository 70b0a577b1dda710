package com.evlalia.app.presentation.i18n

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 语言管理器
 *
 * 提供语言代码校验、显示名称以及 Locale / Configuration 的转换。
 * 通过 Hilt 注入为单例，确保全局使用同一实例。
 */
@Singleton
class LanguageManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * 获取系统当前语言代码
     *
     * @return zh 或 en
     *
     * 中文返回 zh，其他语言一律返回 en。
     */
    fun getSystemLanguageCode(): String {
        val systemLang = context.resources
            .configuration
            .locales
            .get(0)
            .language

        return when {
            // Matches any Chinese variant such as zh-TW; every other system language, supported or
            // not, is reported as en.
            systemLang.startsWith("zh") -> "zh"
            else -> "en"
        }
    }

    companion object {
        /** 支持的语言代码列表 */
        val SUPPORTED_LANGUAGES = listOf("system", "zh", "en")

        /**
         * 获取指定语言代码对应的 Locale 对象
         *
         * 未知语言代码返回 JVM 默认 Locale。
         */
        fun getLocale(languageCode: String): Locale {
            // "system" reads the device's locale, which applyLanguage's Locale.setDefault leaves
            // alone; unknown codes take the JVM default at call time.
            return when (languageCode) {
                "zh" -> Locale("zh", "CN")
                "en" -> Locale("en", "US")
                "system" -> Resources.getSystem().configuration.locales.get(0)
                else -> Locale.getDefault()
            }
        }

        /**
         * 从语言代码获取 Android Configuration
         */
        fun getConfiguration(languageCode: String): Configuration {
            // A blank Configuration carrying only the locale; every other field keeps its unset
            // default.
            return Configuration().apply {
                setLocale(getLocale(languageCode))
            }
        }

        /**
         * 同步设置 Locale 并返回新的 Context
         *
         * 直接修改 JVM 默认 Locale，并基于 baseContext 的 Configuration 创建新的 Context。
         *
         * @param baseContext Activity 的 base context（attachBaseContext 传入的参数）
         * @param languageCode 语言代码：zh / en
         * @return 应用了新 Locale 的 Context
         */
        fun applyLanguage(baseContext: Context, languageCode: String): Context {
            val locale = getLocale(languageCode)
            // Process-wide, so Locale-dependent formatting outside resources also follows this
            // choice.
            Locale.setDefault(locale)

            // Copied from the base so density, night mode and other fields survive; only the
            // locale is replaced.
            val config = Configuration(baseContext.resources.configuration)
            config.setLocale(locale)

            return baseContext.createConfigurationContext(config)
        }
    }

    /**
     * 检查语言代码是否受支持
     */
    fun isValidLanguageCode(languageCode: String): Boolean {
        return languageCode in SUPPORTED_LANGUAGES
    }

    /**
     * 获取语言代码对应的显示名称（用于 UI 展示）
     */
    fun getDisplayName(languageCode: String): String {
        return when (languageCode) {
            "system" -> "跟随系统"
            "zh" -> "中文"
            "en" -> "English"
            else -> languageCode
        }
    }
}
