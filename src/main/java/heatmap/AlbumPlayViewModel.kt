/*
 * Heat map playback view model that holds the device, channel, stream and album identifiers and
 * resolves the play device-info service and the album service through ARouter paths on first use.
 * The device repository comes from the device-info service's playback timeline lookup, so devId,
 * channelId and streamType must be set before it is first read.
 */
package heatmap

import app.base.BaseUiViewModel
import app.device.DeviceInfo2
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay

/**
 * description: 热力图播放viewmodel
 */
open class AlbumPlayViewModel : BaseUiViewModel() {

    /**
     * -1 means no channel has been chosen; isNvrChannel checks this first, so the repository is
     * not created while it is -1.
     */
    var channelId: Int = -1

    private val deviceInfoService: Lazy<DeviceInfoServiceForPlay> =
        lazy(LazyThreadSafetyMode.NONE) {
            ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay")
                .navigation() as DeviceInfoServiceForPlay
        }

    private val albumService: Lazy<AlbumService> = lazy(LazyThreadSafetyMode.NONE) {
        ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService
    }

    /**
     * Built once, on the first getRepository call, from the values at that moment; later changes
     * to devId, channelId or streamType do not rebuild it. NONE mode takes no lock, so first
     * access should stay on one thread.
     */
    private val repository: Lazy<DeviceInfo2> =
        lazy(LazyThreadSafetyMode.NONE) {
            deviceInfoService.value.getPlaybackTimeline(devId, channelId, streamType)
        }

    var streamType: Int = -1

    var devId: String = ""

    var albumId: String? = null

    private val gson: Lazy<Gson> = lazy(LazyThreadSafetyMode.NONE) {
        GsonBuilder().create()
    }

    fun getDeviceInfoService(): DeviceInfoServiceForPlay = deviceInfoService.value

    fun getAlbumService(): AlbumService = albumService.value

    fun getRepository(): DeviceInfo2 = repository.value

    /**
     * 已指定通道且设备为NVR
     */
    fun isNvrChannel(): Boolean = channelId != -1 && getRepository().isNVR

}
