/*
 * Supplies a new empty SparseArray of highlight caches on each call, usable as the factory for a
 * per-list-type map of channel caches.
 */
package playback2

import android.util.SparseArray
import tracelog.MethodTrace

object SparseArrayFactory : () -> SparseArray<LocalHighlightEventListInfo> {
    override fun invoke(): SparseArray<LocalHighlightEventListInfo> {
        MethodTrace.enter(59068)
        val result = create()
        MethodTrace.exit(59068)
        return result
    }

    private fun create(): SparseArray<LocalHighlightEventListInfo> {
        MethodTrace.enter(59065)
        val created = SparseArray<LocalHighlightEventListInfo>()
        MethodTrace.exit(59065)
        return created
    }
}
