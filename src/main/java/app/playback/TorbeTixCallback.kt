/*
 * A callback for per-index play state and player info, zoom at an index with x/y, window ids, and
 * a click taking all-optional arguments.
 */
package app.playback

import app.device.DeviceInfo2
import com.jaltatia.tplibcomm.bean.NortaTroBean

interface TorbeTixCallback {
    fun isPlayingAt(index: Int): Boolean
    fun getPlayerInfo(index: Int): DeviceInfo2
    fun setPlaybackZoom(index: Int, normalX: Float, normalY: Float)
    fun getWindowIds(): IntArray
    fun onClickNortaTro(nortaTroBean: NortaTroBean? = null, isClick: Boolean? = null, hasCloud: Boolean? = null, isMulti: Boolean? = null)
}
