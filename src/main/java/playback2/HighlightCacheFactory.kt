/*
 * Supplies a fresh, empty LocalHighlightEventListInfo on each call, so it can be passed wherever a
 * no-argument factory for a channel's highlight cache is expected.
 */
package playback2

import tracelog.MethodTrace

object HighlightCacheFactory : () -> LocalHighlightEventListInfo {
    override fun invoke(): LocalHighlightEventListInfo {
        MethodTrace.enter(59081)
        val result = createCache()
        MethodTrace.exit(59081)
        return result
    }

    private fun createCache(): LocalHighlightEventListInfo {
        MethodTrace.enter(59078)
        val created = LocalHighlightEventListInfo()
        MethodTrace.exit(59078)
        return created
    }
}
