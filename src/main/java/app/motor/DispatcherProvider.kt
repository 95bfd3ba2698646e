/*
 * Supplies the single MineQuestionFeedbackBinding object as a no-argument function value, with
 * trace calls around each invocation.
 */
package app.motor

import tracelog.MethodTrace

/*
 * R[DispatcherProvider]: Provides the shared MineQuestionFeedbackBinding instance.
 */
object DispatcherProvider : () -> MineQuestionFeedbackBinding {

    init {
        MethodTrace.enter(4290)
        MethodTrace.exit(4290)
    }

    /**
     * Returns the same object on every call without tracing; invoke is the traced path.
     */
    fun getDispatcher(): MineQuestionFeedbackBinding {
        return MineQuestionFeedbackBinding
    }

    override fun invoke(): MineQuestionFeedbackBinding {
        MethodTrace.enter(4289)
        val result = getDispatcher()
        MethodTrace.exit(4289)
        return result
    }
}
