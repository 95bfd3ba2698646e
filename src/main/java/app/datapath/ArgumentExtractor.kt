/*
 * Returns the text inside the first parenthesis pair that holds no parentheses:
 * "GetFragment(home)" gives "home", and "f()" gives null.
 */
package app.datapath

import tracelog.MethodTrace

object ArgumentExtractor {
    fun extractArgument(s: String): String? {
        MethodTrace.enter(46310)
        val regex = Regex("\\(([^()]*)\\)")
        val r = regex.find(s)?.groupValues?.getOrNull(1)?.takeIf { it.isNotEmpty() }
        MethodTrace.exit(46310)
        return r
    }
}
