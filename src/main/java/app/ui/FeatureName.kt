/*
 * Holds a single read-only name and can be subclassed.
 */
package app.ui

import tracelog.MethodTrace

open class FeatureName(val name: String){
    init {
        MethodTrace.enter(45222)
        MethodTrace.exit(45222)
    }
}
