/*
 * Signals completion by passing 0 to operator, if one was given.
 */
package app.cloudstorage

class FlowCardRestrictCompletionCoroutine(
    private val operator: ((Int) -> Unit)?
) {
    operator fun invoke() {
        operator?.invoke(0)
    }
}
