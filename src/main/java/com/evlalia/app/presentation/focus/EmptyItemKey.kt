/*
 * Builds a string key from an index; for example, index 3 gives "empty_3".
 */
package com.evlalia.app.presentation.focus

object EmptyItemKey : (Int) -> String {
    override fun invoke(it: Int): String = "empty_$it"
}
