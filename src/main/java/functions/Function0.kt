/*
 * Declares a callable with no parameters whose operator invoke returns R.
 */
package functions

interface Function0<out R> : Function<R> {
    operator fun invoke(): R
}
