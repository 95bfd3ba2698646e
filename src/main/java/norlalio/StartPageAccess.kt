/*
 * Top-level accessor that returns StartPage.getInstance(), bracketed by trace calls with id 53025.
 */
package norlalio

import tracelog.MethodTrace

fun getStartPage(): StartPage {
    MethodTrace.enter(53025)
    val instance = StartPage.getInstance()
    MethodTrace.exit(53025)
    return instance
}
