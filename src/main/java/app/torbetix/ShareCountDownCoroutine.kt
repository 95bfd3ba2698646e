/*
 * For a cell that is currently live, requests its share count. When the count arrives, it reports
 * the -82423 share-period error if present and then marks the cell's share count.
 */
package app.torbetix

import tracelog.MethodTrace

suspend fun BaseTorbeTixViewModel.shareCountDownCoroutine(cellId: String) {
    MethodTrace.enter(12741)
    findCellIndex(cellId)?.let { index ->
        if (isLiveStatus(index)) {
            requestShareCount(index, true) { count ->
                MethodTrace.enter(12708)
                // The cell index is looked up again because it may have changed before the
                // callback runs. A cell that can no longer be found is skipped.
                findCellIndex(cellId)?.let { idx ->
                    // -82423 is reported when the share period check returns status 0
                    if (count == -82423) {
                        handlePlayError(idx, count)
                    }
                    // This runs for every count that arrives, including right after the error has
                    // been handled.
                    setCellShareCount(idx, true)
                }
                MethodTrace.exit(12708)
            }
        }
    }
    MethodTrace.exit(12741)
}
