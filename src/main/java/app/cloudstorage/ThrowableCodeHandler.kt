package app.cloudstorage

import tracelog.MethodTrace

/** Failure handler for cloud storage call: reports -1. */
class ThrowableCodeHandler(
    private val onResult: (Int) -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        MethodTrace.enter(71014)
        // Every throwable maps to -1, so callers cannot tell it apart from other -1 failures.
        onResult(-1)
        MethodTrace.exit(71014)
    }
}
