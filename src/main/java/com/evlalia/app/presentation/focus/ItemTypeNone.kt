/*
 * Reports no content type for any item, returning null whatever it receives.
 */
package com.evlalia.app.presentation.focus

object ItemTypeNone : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
