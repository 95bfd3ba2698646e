/*
 * Declares a callable taking one P1 argument and returning R through operator invoke.
 */
package functions

interface Function1<in P1, out R> : Function<R> {
    operator fun invoke(p1: P1): R
}
