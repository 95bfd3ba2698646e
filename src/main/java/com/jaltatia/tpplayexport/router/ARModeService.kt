package com.jaltatia.tpplayexport.router

import com.alibaba.android.arouter.facade.template.IProvider
import kotlinx.coroutines.CoroutineScope

/**
 * The play module's AR mode service (route /ARMode/ARModeService): the device whose AR tags are
 * shown, each channel's tag state and support, and the requests that load and switch AR mode,
 * answering an error code (0 = success).
 */
interface ARModeService : IProvider {
    fun getSelectedDevice(): Pair<String, Int>?

    fun setSelectedDevice(device: Pair<String, Int>?)

    fun getTagState(channelId: Int): Boolean?

    fun isTagSupported(channelId: Int): Boolean

    fun enableARMode(
        scope: CoroutineScope,
        deviceId: String,
        channelIds: IntArray,
        streamType: Int,
        maxChannelNumber: Int,
        callback: (Int) -> Unit
    )

    fun loadARModeStatus(scope: CoroutineScope, deviceId: String, channelId: Int, streamType: Int, callback: (Int) -> Unit)

    /** Readies the AR tag list for the channel: its tags, only the given ids when there are any. */
    fun openNortaTroList(channelId: Int, tagIds: IntArray?)
}
