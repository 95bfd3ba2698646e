/*
 * Resolves, stores and lists display modes for one device channel, switching between persisted
 * storage and in-memory preview state. Outside preview, the chosen mode lives in shared
 * preferences under a per-account, per-device, per-channel key, and the device mode comes from the
 * device-detail service. After startPreview sets inPreview, the same reads and writes go to the
 * cached fields instead. setDevice must run before refreshModes, because refreshModes reads the
 * stored device fields.
 */
package app.alsalix

import app.base.BaseUiViewModel
import app.devicehelper.DisplayModes
import app.video.event.DisplayMode2
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.player.IPCPlayerManager

class DisplayModeViewModel : BaseUiViewModel() {
    /**
     * Each service is looked up by router path on first use and then reused.
     */
    private val accountService by lazy {
        ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
    }
    private val deviceDetailService by lazy {
        ARouter.getInstance().build("/DeviceDetail/ServicePath")
            .navigation() as DeviceDetailService
    }

    private val albumService by lazy {
        ARouter.getInstance().build("/Album/AlbumService")
            .navigation() as AlbumService
    }

    /**
     * Combines the stored mode (default FISHEYE_WIN_PLANE_WALL) with the device mode, then writes
     * the corrected result back, so the next load starts from it. In preview, the result
     * overwrites cachedFixedDisplayMode.
     */
    open fun loadDisplayMode(deviceId: String? = null, channel: Int? = null): Int {
        val displayMode = if(inPreview){
            cachedFixedDisplayMode
        }else {
            SPUtils.getInt(
                BaseApplication.getContext(),
                buildDisplayModeKey(deviceId, channel),
                DisplayMode2.FISHEYE_WIN_PLANE_WALL.getValue()
            )
        }
        val deviceModeIndex = readDeviceDisplayMode(deviceId, channel)
            val tmpDisplayMode =
                IPCPlayerManager.fixDisplayModeByInstallMode(deviceModeIndex,displayMode)
            saveDisplayMode(tmpDisplayMode,deviceId,channel)

        return tmpDisplayMode
    }

    /**
     * Null arguments fall back to the stored deviceId and channel. Because the current account is
     * part of the key, each account keeps its own modes.
     */
    private fun buildDisplayModeKey(
        deviceId: String?,
        channel: Int?
    ) = IPCPlayerManager.getDisplayModeKey(deviceId ?: this.deviceId,channel ?: this.channel,accountService.getCurrentAccount())


    /**
     * In preview this returns the value last set by startPreview or saveDeviceMode, not a live
     * device query.
     */
    private fun readDeviceDisplayMode(deviceId: String? = null, channel: Int? = null) : Int{
        return if(inPreview){
            cachedDisplayMode
        }else {
            deviceDetailService.getDeviceChannelType(
                deviceId ?: this.deviceId,
                channel ?: this.channel
            )
        }
    }

    /**
     * These defaults, an empty id and channel -1, remain in use until setDevice or startPreview
     * replaces them.
     */
    open var inPreview = false
    open var deviceId = ""
    open var channel = -1
    open var streamType = -1
    open var cachedDisplayMode = -1
    open var cachedFixedDisplayMode = -1
    open var previewWidth = 0
    open var previewHeight = 0

    val defaultDisplayModes by lazy{
        DisplayModes.createTopDisplayModes()
    }
    val alternateDisplayModes by lazy {
        DisplayModes.createWallDisplayModes()
    }

    /**
     * Converts a display-mode value to a device mode index by subtracting 2, so 5 becomes 3.
     */
    open fun toDisplayModeIndex(index: Int) = index - 2

    // While previewing, modes are kept in memory instead of being persisted.
    fun startPreview(displayMode: Int, fixedDisplayMode: Int,width: Int, height: Int){
        inPreview = true
        cachedDisplayMode = displayMode
        cachedFixedDisplayMode = fixedDisplayMode
        previewWidth = width
        previewHeight = height
        updateSupportedModes(width, height)
    }

    /**
     * Sets each mode's isSupport from whether its displayMode appears in the returned collection.
     * Preview sizes decide the default list, and thumb sizes decide the alternate list.
     */
    fun updateSupportedModes(width: Int, height: Int) {
        albumService.getPreviewSizes(width, height).let{ supportedSize->
            defaultDisplayModes.forEach {
                it.isSupport = supportedSize.contains(it.displayMode)
            }
        }
        albumService.getThumbSizes(width, height).let{ supportedSize->
            alternateDisplayModes.forEach {
                it.isSupport = supportedSize.contains(it.displayMode)
            }
        }
    }

    fun setDevice(deviceId: String, channel: Int, streamType: Int){
        this.deviceId = deviceId
        this.channel = channel
        this.streamType = streamType
        refreshModes()
    }

    /**
     * Queries with the current field values and applies the results to the lazily created lists in
     * place.
     */
    fun refreshModes(){
        val defaultChannelTypes = deviceDetailService.queryChannelList(deviceId,channel,streamType)
        DisplayModes.applyTopFishEyeModes(defaultChannelTypes,defaultDisplayModes)

        val alternateChannelTypes = deviceDetailService.queryAlarmChannelList(deviceId,channel,streamType)
        DisplayModes.applyWallFishEyeModes(alternateChannelTypes,alternateDisplayModes)
    }

    fun saveDisplayMode(mode: Int,deviceId: String? = null,channel: Int? = null){
        if(inPreview){
            cachedFixedDisplayMode = mode
        }else{
            SPUtils.putInt(BaseApplication.getContext(), buildDisplayModeKey(deviceId,channel), mode)
        }
    }

    /**
     * The index conversion happens before either branch, so the cache and the device both receive
     * the shifted index, not the display mode itself.
     */
    open fun saveDeviceMode(displayMode: Int,deviceId: String? = null, channel: Int? = null){
        val deviceMode = toDisplayModeIndex(displayMode)
        if(inPreview){
            cachedDisplayMode = deviceMode
        }else {
            deviceDetailService.updateDeviceStatus(
                deviceId ?: this.deviceId,
                channel ?: this.channel,
                deviceMode
            )
        }
    }

}
