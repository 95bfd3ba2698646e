package com.jaltatia.tpplayimplement.ui.armode

import android.content.Context
import app.tag.NortaTroManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tpplayexport.router.ARModeService
import kotlinx.coroutines.CoroutineScope

/**
 * The AR mode service ("/ARMode/ARModeService"): the AR tag state is NortaTroManager's (its
 * enabled panoramas and their tags); this keeps the device whose tags are shown.
 */
@Route(path = "/ARMode/ARModeService")
class ARModeServiceImpl : ARModeService {
    private var selectedDevice: Pair<String, Int>? = null

    private val manager: NortaTroManager
        get() = NortaTroManager.getInstance()

    override fun init(context: Context?) {
    }

    override fun getSelectedDevice(): Pair<String, Int>? = selectedDevice

    override fun setSelectedDevice(device: Pair<String, Int>?) {
        selectedDevice = device
    }

    /** Null when the channel has no enabled panorama; else whether its tags are loaded. */
    override fun getTagState(channelId: Int): Boolean? =
        if (manager.hasPanoramaForChannel(channelId)) manager.getTagsForChannel(channelId).isNotEmpty() else null

    override fun isTagSupported(channelId: Int): Boolean = manager.hasPanoramaForChannel(channelId)

    override fun enableARMode(
        scope: CoroutineScope,
        deviceId: String,
        channelIds: IntArray,
        streamType: Int,
        maxChannelNumber: Int,
        callback: (Int) -> Unit
    ) {
        manager.loadTagInfo(scope, deviceId, channelIds, streamType, maxChannelNumber, callback)
    }

    override fun loadARModeStatus(scope: CoroutineScope, deviceId: String, channelId: Int, streamType: Int, callback: (Int) -> Unit) {
        manager.loadPanoramaInfo(scope, deviceId, channelId, streamType, callback)
    }

    /** The list (PreviewNortaTroListFragment) shows NortaTroManager's filtered tags; a new channel drops the old selection. */
    override fun openNortaTroList(channelId: Int, tagIds: IntArray?) {
        manager.onChannelChanged(channelId)
        manager.applyTagFilter(channelId, tagIds)
    }
}
