/*
 * Three-argument callback returning R; its invoke is not an operator, so callers must write
 * .invoke(a, b, c).
 */
package functions

interface TripleCallback<in P1, in P2, in P3, out R> : Function<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
