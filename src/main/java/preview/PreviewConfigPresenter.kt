/*
 * Supplies preview settings for a device detail view model: channel options with a leading -1
 * entry, channel display names, and video configuration beans. For an offline device,
 * getVideoConfigure returns a fixed default bean and getWindowNum returns -1; otherwise they read
 * the device's own config and channel id. The NVR variant builds its bean from device detail
 * capabilities. The presenter also keeps an optional DeviceDetailTab given through
 * setPreviewController.
 */
package preview

import app.devicedetail.PlaybackManager2
import app.devicedetail.ResourceIds
import base.BaseDeviceViewModel
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import detailtab.DeviceDetailTab
import tracelog.MethodTrace

class PreviewConfigPresenter : BaseDeviceViewModel() {
    private var previewController: DeviceDetailTab? = null

    fun getChannelOptions(): List<Int> {
        MethodTrace.enter(64794)
        val channelIdList = mutableListOf<Int>()
        channelIdList.add(-1) // -1 配置全通道
        channelIdList.addAll(this.getChannelIdList().toList())

        MethodTrace.exit(64794)
        return channelIdList
    }

    fun getChannelName3(channelId: Int): String {
        MethodTrace.enter(64804)
        val channelName = if (channelId == -1) {
            BaseApplication.context.getString(
                when (this.getChannelOptions().size - 1) {
                    2 -> ResourceIds.twoChannelsLabel
                    3 -> ResourceIds.threeChannelsLabel
                    else -> ResourceIds.allChannelsLabel
                }
            )
        } else {
            // A missing channel name becomes an empty string.
            this.getDeviceDetail().getChannelName(channelId).orEmpty()
        }
        MethodTrace.exit(64804)
        return channelName
    }

    fun getPreviewController(): DeviceDetailTab? = this.previewController


    fun getVersionName(): String {
        MethodTrace.enter(64784)
        val versionName = PlaybackManager2.getPlaybackKey()
        MethodTrace.exit(64784)
        return versionName
    }

    fun getVideoConfigure(): VideoConfigureBean {
        MethodTrace.enter(64813)

        val videoConfigure = if (isDeviceOffline()) {
            VideoConfigureBean().apply {
                isSupportSwitchWindowNum = true
                isLockInSinglePage = false
                isDefaultSingleWindow = true
                isSupportMultiSensor = false
                isSupportSetting = true
            }
        } else {
            this.getVideoConfig()
        }
        MethodTrace.exit(64813)
        return videoConfigure
    }

    fun getNvrVideoConfigure(): VideoConfigureBean {
        MethodTrace.enter(64809)
        val videoConfigure = VideoConfigureBean().apply {
            isSupportSwitchWindowNum = false
            isLockInSinglePage = true
            isDefaultSingleWindow = true
            isSupportMultiSensor = true
            isSupportMultiSensorStitch = getDeviceDetail().isSupportBackendStitchCapability()
            // Settings are allowed only for a multi-sensor device that is not an NVR and whose own
            // video config allows settings.
            isSupportSetting = getDeviceDetail().isSupportMultiSensor() && !getDeviceDetail().isNVR() && getVideoConfig().isSupportSetting()
        }
        MethodTrace.exit(64809)
        return videoConfigure
    }

    fun getWindowNum(): Int {
        MethodTrace.enter(64786)
        // An offline device reports -1; otherwise the current channel id is returned.
        val windowNum = if (isDeviceOffline()) -1 else getChannelId()
        MethodTrace.exit(64786)

        return windowNum
    }

    fun setPreviewController(controller: DeviceDetailTab?) {
        this.previewController = controller
    }

    companion object
}
