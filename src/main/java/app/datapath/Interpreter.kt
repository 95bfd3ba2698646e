/*
 * Base of a chain of node interpreters: resolve returns the first link whose matches accepts the
 * node, or null once it passes the end of the chain.
 */
package app.datapath

abstract class Interpreter {
    private var next: Interpreter? = null

    /**
     * Returns its argument so links can be chained: a.setNext(b).setNext(c).
     */
    fun setNext(interpreter: Interpreter): Interpreter {
        this.next = interpreter
        return interpreter
    }

    fun resolve(nodeStr: String): Interpreter? {
        return when {
            matches(nodeStr) -> this
            else -> next?.resolve(nodeStr)
        }
    }

    /**
     * 评估当前节点
     */
    abstract fun evaluate(nodeStr: String, input: Any): Any?

    /**
     * 判断自己是否可以解释当前节点
     */
    abstract fun matches(nodeStr: String): Boolean
}
