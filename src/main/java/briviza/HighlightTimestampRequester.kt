/*
 * Declares a scoped request for one channel's event timestamps at a given second, answered with a
 * code, an optional response and an optional string.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.GetHighlightImgTimestampsResponse
import kotlinx.coroutines.CoroutineScope

interface HighlightTimestampRequester {

    fun reqGetCurrentSecurityBulletinEventTimeStampList(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        second: Long,
        eventType: String? = null,
        resultCallback: (Int, GetHighlightImgTimestampsResponse?, String?) -> Unit
    )

}
