package com.evlalia.app.presentation.someday

import com.evlalia.app.domain.model.ComparisonPair
import com.evlalia.app.domain.model.RankedTask
import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.usecase.AddToFocusUseCase.Companion.MAX_FOCUS_TASKS

/**
 * Each subclass carries only the data of its own phase. Because the class is sealed, a `when` over
 * it is exhaustive without an else branch.
 */
sealed class ComparisonState {
    /**
     * Ausgangszustand (Idle)
     */
    data object Idle : ComparisonState()

    /**
     * Task-Auswahl Phase
     * User wählt 2-5 Tasks für das Ranking
     */
    data class Selecting(
        val allTasks: List<Task>,
        val selectedIds: Set<Long> = emptySet()
    ) : ComparisonState() {
        val selectedCount: Int get() = selectedIds.size
        /**
         * Allows 2 to 5 selected tasks. The upper bound matches isMaxSelected, so a full selection
         * of 5 can still start.
         */
        val canStart: Boolean get() = selectedCount >= 2 && selectedCount < 6  // 2-5 Tasks
        /**
         * True at exactly 5, the largest count canStart accepts.
         */
        val isMaxSelected: Boolean get() = selectedCount >= 5
    }

    /**
     * Vergleichs-Phase
     * Die ausgewählten Tasks werden paarweise verglichen
     */
    data class Comparing(
        val selectedTasks: List<Task>,
        val pairs: List<ComparisonPair>,
        val currentIndex: Int = 0,
        val scores: Map<Long, Int> = emptyMap(), // Task-ID -> Score
        val history: List<Long> = emptyList(),   // Historie der Task-IDs
        val isAnimating: Boolean = false  // Flag für laufende Animation
    ) : ComparisonState() {
        
        /**
         * Null once currentIndex reaches pairs.size, the same point at which isComplete() turns
         * true.
         */
        val currentPair: ComparisonPair?
            get() = pairs.getOrNull(currentIndex)
        
        /**
         * Prüft ob alle Vergleiche abgeschlossen sind
         */
        fun isComplete(): Boolean = currentIndex >= pairs.size
        
        val totalComparisons: Int
            get() = pairs.size

        /**
         * Counts from 1 for display. With currentIndex 0 and 3 pairs it reads "1 / 3".
         */
        val progressText: String
            get() = "${currentIndex + 1} / $totalComparisons"
            
        /**
         * Ob ein nächster Vergleich möglich ist.
         */
        val hasNext: Boolean
            get() = currentIndex < pairs.lastIndex
            
        /**
         * False on the first pair, where there is no earlier comparison to return to.
         */
        val hasPrevious: Boolean
            get() = currentIndex > 0
    }

    /**
     * Ergebnis-Phase
     * Zeigt die Rangliste
     */
    data class Result(
        val rankedTasks: List<RankedTask>,
        val focusCount: Int,  // Aktuelle Anzahl der Fokus-Aufgaben
        val selectedForFocus: Set<Long> = emptySet(),  // Ausgewählte Tasks für Fokus
        val tasksToDelete: Set<Long> = emptySet()  // Tasks die gelöscht werden sollen
    ) : ComparisonState() {

        /**
         * Anzahl verfügbarer Fokus-Plätze (max 3)
         */
        val availableFocusSlots: Int
            get() = MAX_FOCUS_TASKS - focusCount

        /**
         * Ob noch Fokus-Plätze verfügbar sind
         */
        val hasFocusCapacity: Boolean
            get() = focusCount < MAX_FOCUS_TASKS

        /**
         * Anzahl der ausgewählten Tasks für Fokus
         */
        val selectedFocusCount: Int
            get() = selectedForFocus.size

        /**
         * Ob der User Fokus-Auswahl-Phase gerade sehen soll
         */
        val showFocusArea: Boolean
            get() = hasFocusCapacity

        // --- Logik für UI-Vereinfachung ---

        /**
         * Die bestplatzierten Tasks, so viele wie freie Fokus-Plätze vorhanden sind
         */
        val eligibleForFocus: List<RankedTask>
            get() = rankedTasks.take(availableFocusSlots)

        /**
         * Der dynamische Button ist aktiv, wenn mindestens ein Task markiert ist
         */
        val bottomButtonHasSelection: Boolean
            get() = selectedFocusCount > 0

        /**
         * Anzahl für den dynamischen Button
         */
        val bottomButtonSelectionCount: Int
            get() = selectedFocusCount

        /**
         * Zeigt, ob die Bestätigung angezeigt werden soll
         */
        val shouldShowConfirmEnter: Boolean
            get() = selectedFocusCount > 0 && hasFocusCapacity
    }
}
