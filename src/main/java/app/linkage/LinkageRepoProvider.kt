/*
 * Hands out the LinkageManagerImplement singleton as a LinkageDataSource, so callers see only the
 * interface.
 */
package app.linkage

import tracelog.MethodTrace

/**
 * description: 联动对外仓库
 */
object LinkageRepoProvider {

    fun getLinkageRepository(): LinkageDataSource {
        MethodTrace.enter(7948)
        val manager = LinkageManagerImplement.getInstance() as LinkageDataSource
        MethodTrace.exit(7948)
        return manager
    }
}
