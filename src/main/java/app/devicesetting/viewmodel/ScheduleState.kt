/*
 * Defines a closed set of four schedule states, so a when over ScheduleState can cover every case
 * without an else branch.
 */
package app.devicesetting.viewmodel

import tracelog.MethodTrace

/**
 * Each state is a singleton object whose init only records a trace entry and exit.
 */
sealed class ScheduleState {
    object Idle : ScheduleState() {
        init {
            MethodTrace.enter(108502)
            MethodTrace.exit(108502)
        }
    }
    object Loading : ScheduleState() {
        init {
            MethodTrace.enter(108503)
            MethodTrace.exit(108503)
        }
    }
    object Success : ScheduleState() {
        init {
            MethodTrace.enter(108504)
            MethodTrace.exit(108504)
        }
    }
    object Failure : ScheduleState() {
        init {
            MethodTrace.enter(108505)
            MethodTrace.exit(108505)
        }
    }
}
