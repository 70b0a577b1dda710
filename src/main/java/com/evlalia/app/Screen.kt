/*
 * Fixed set of navigation destinations, each bound to a distinct route string.
 */
package com.evlalia.app

sealed class Screen(val route: String) {
    object Onboarding : Screen("onboarding")
    object Inbox : Screen("inbox")
    object Focus : Screen("focus")
    object Someday : Screen("someday")
    object Stats : Screen("stats")
}
