/*
 * Builds the app's navigation graph: a NavHost that starts on the onboarding route unless the
 * caller passes another start destination, and maps each Screen route to its composable.
 * Onboarding leads one way to Focus, the hub that pushes Inbox, Someday and Stats; those three
 * return by popping the back stack. Every forward and back move uses the shared AppTransitions
 * animations.
 */
package com.evlalia.app

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.evlalia.app.presentation.focus.FocusScreen
import com.evlalia.app.presentation.inbox.InboxScreen
import com.evlalia.app.presentation.onboarding.OnboardingScreen
import com.evlalia.app.presentation.someday.SomedayScreen
import com.evlalia.app.presentation.stats.StatsScreen

@Composable
fun AppNavigation(
    navController: NavHostController = rememberNavController(),
    startDestination: String = Screen.Onboarding.route
) {
    // Obtained outside the NavHost, so it belongs to the host's ViewModel owner rather than to any
    // one destination's back stack entry.
    val navigationViewModel: NavigationViewModel = hiltViewModel()

    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = { AppTransitions.enterTransition },
        exitTransition = { AppTransitions.exitTransition },
        popEnterTransition = { AppTransitions.popEnterTransition },
        popExitTransition = { AppTransitions.popExitTransition }
    ) {
        composable(Screen.Onboarding.route) {
            OnboardingScreen(
                onComplete = {
                    navigationViewModel.markOnboardingCompleted()
                    navController.navigate(Screen.Focus.route) {
                        // Popping Onboarding inclusively leaves Focus at the bottom of the stack,
                        // so Back from Focus leaves the graph instead of reopening onboarding.
                        popUpTo(Screen.Onboarding.route) { inclusive = true }
                    }
                }
            )
        }

        composable(Screen.Focus.route) {
            FocusScreen(
                onNavigateToInbox = { navController.navigate(Screen.Inbox.route) },
                onNavigateToSomeday = { navController.navigate(Screen.Someday.route) },
                onNavigateToStats = { navController.navigate(Screen.Stats.route) }
            )
        }

        composable(Screen.Inbox.route) {
            // Reaching the focus limit pops just like Back, so both callbacks return to the Focus
            // screen that pushed Inbox.
            InboxScreen(
                onNavigateBack = { navController.popBackStack() },
                onMaxFocusReached = { navController.popBackStack() }
            )
        }

        composable(Screen.Someday.route) {
            // Both callbacks pop, returning to the Focus screen that opened Someday.
            SomedayScreen(
                onNavigateBack = { navController.popBackStack() },
                onMaxFocusReached = { navController.popBackStack() }
            )
        }

        composable(Screen.Stats.route) {
            StatsScreen(
                onNavigateBack = { navController.popBackStack() }
            )
        }
    }
}
