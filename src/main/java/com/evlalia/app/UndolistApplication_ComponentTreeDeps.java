/*
 * An empty marker class with no members, fields or behaviour.
 */
package com.evlalia.app;

public final class UndolistApplication_ComponentTreeDeps {
}
