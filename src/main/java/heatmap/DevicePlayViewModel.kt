/*
 * Playback view model that keeps the device, channel, stream and title settings and lazily
 * resolves the device-info service through an ARouter path. Its repository is the playback
 * timeline built from those settings.
 */
package heatmap

import app.base.BaseUiViewModel
import app.device.DeviceInfo2
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay

/**
 * description: 回放viewModel
 */
class DevicePlayViewModel : BaseUiViewModel() {

    private val deviceInfoService: Lazy<DeviceInfoServiceForPlay> =
        lazy(LazyThreadSafetyMode.NONE) {
            ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay")
                .navigation() as DeviceInfoServiceForPlay
        }

    /**
     * Created on the first getRepository call from devId, channelId and streamType as they are at
     * that moment and never rebuilt afterwards, so set them first. Here streamType defaults to 0.
     */
    private val repository: Lazy<DeviceInfo2> =
        lazy(LazyThreadSafetyMode.NONE) {
            deviceInfoService.value.getPlaybackTimeline(devId, channelId, streamType)
        }

    fun getRepository(): DeviceInfo2 = repository.value

    var title: String? = null

    var streamType: Int = 0

    var devId: String = ""

    var channelId: Int = -1

    /**
     * The passenger data screen's selected page; starts as INVALID until the screen sets one.
     */
    var state: PassengerDataType = PassengerDataType.INVALID

}
