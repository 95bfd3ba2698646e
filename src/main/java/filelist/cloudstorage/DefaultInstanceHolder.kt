/*
 * Singleton with no members; its initializer only records trace enter and exit.
 */
package filelist.cloudstorage

import tracelog.MethodTrace

object DefaultInstanceHolder {
    init {
        MethodTrace.enter(84137)
        MethodTrace.exit(84137)
    }
}
