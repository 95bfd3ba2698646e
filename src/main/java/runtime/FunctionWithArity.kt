/*
 * A function type that reports its parameter count.
 */
package runtime

interface FunctionWithArity<R> : Function<R> {
    val arity: Int
}
