/*
 * Turns a per-item key function into an index-based one by reading the task at each index; an
 * out-of-range index throws.
 */
package com.evlalia.app.presentation.focus

import com.evlalia.app.domain.model.Task

class IndexedItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Task>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
