/*
 * Singleton whose only initialization records a trace entry and exit.
 */
package app.perfstats

import tracelog.MethodTrace

object Singleton {

    init {
        MethodTrace.enter(44332)

        MethodTrace.exit(44332)
    }
}
