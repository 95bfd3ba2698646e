/*
 * Identity node: only the exact text this matches, and evaluation hands back the input unchanged.
 */
package app.datapath

import tracelog.MethodTrace

internal class ThisNode : Interpreter() {
    override fun matches(nodeStr: String): Boolean {
        MethodTrace.enter(46514)
        val matched = nodeStr == "this"
        MethodTrace.exit(46514)
        return matched
    }

    override fun evaluate(nodeStr: String, input: Any): Any {
        MethodTrace.enter(46515)
        MethodTrace.exit(46515)
        return input
    }
}
