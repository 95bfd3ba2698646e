/*
 * Single-method functional interface, so a lambda can be passed.
 */
package app.cloudservice

fun interface ResultCallback<T> {
    fun accept(t: T)
}
