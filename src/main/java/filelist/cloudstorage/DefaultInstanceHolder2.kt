/*
 * Holds no state; its initializer only records a trace entry and exit.
 */
package filelist.cloudstorage

import tracelog.MethodTrace

object DefaultInstanceHolder2 {

    init {
        MethodTrace.enter(87386)
        MethodTrace.exit(87386)
    }
}
