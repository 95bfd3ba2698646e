/*
 * Tracer with four empty methods; initialising it records one trace enter and exit.
 */
package app.trace

import tracelog.MethodTrace

object NoOpTracer {
    init {
        MethodTrace.enter(46578)
        MethodTrace.exit(46578)
    }

    fun start() {
    }

    fun stop() {
    }

    fun flush() {
    }

    fun close() {
    }
}
