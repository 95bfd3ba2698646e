package app.datapath

import tracelog.MethodTrace

/**
 * Identity node: the exact text "this" passes the current input through unchanged.
 */
internal class ThisNode : Interpreter() {
    override fun matches(nodeStr: String): Boolean {
        MethodTrace.v(46514)
        val matched = nodeStr == "this"
        MethodTrace.y(46514)
        return matched
    }

    override fun evaluate(nodeStr: String, input: Any): Any {
        MethodTrace.v(46515)
        MethodTrace.y(46515)
        return input
    }
}
