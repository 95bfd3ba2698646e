package com.jaltatia.util.flow

import tracelog.MethodTrace

/**
 * Wrapper for data that represents an event.
 */
class SingleConsumeEvent<out T>(
    private val value: T,
    private val consumeCount: Int = 1,
) {
    init {
        MethodTrace.enter(2090)
        MethodTrace.exit(2090)
    }

    private var accessCount = 0
    private var handled = false

    /**
     * Returns the content until it has been requested [consumeCount] times, then null.
     */
    fun getEventIfNotHandled(): T? {
        // Counts every call, so with consumeCount 2 the first two calls return the value and the
        // third returns null.
        accessCount++
        return if (handled) {
            null
        } else {
            if (accessCount == consumeCount) {
                handled = true
            }
            value
        }
    }
}
