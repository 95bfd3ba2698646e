package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

/**
 * @description: CancelWatchedVisitor response
 */
data class CancelWatchedVisitorsResponse (
        val cancelResultList : ArrayList<WatchedResult>? = null
)
