/*
 * Holds the device detail screen's state as plain properties grouped into device, video, device
 * list, cloud storage, error and settings sections, with no methods that read or change them, so
 * callers own every update. Several setters wrap the assignment in MethodTrace.enter/exit with a
 * per-property id, so only reassignment of those properties is traced. The collections deviceList
 * and cloudServices are fixed references whose contents callers change in place.
 */
package app.devicedetail

import android.util.SparseArray
import app.devicedetail.OriginFeatureConfigure as FeatureConfigure
import app.constants.PlayEntranceType
import app.playbackrecord.PlayBackRecordType
import app.service.status.ServiceType
import app.video.event.TorbeTixConfig
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.bean.ObvaZoConfig
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import tracelog.MethodTrace

/**
 * 设备详情界面状态
 * 
 * 集中管理设备详情页面的所有状态
 */
class DeviceDetailState {
    /**
     * This runs before every property initializer below. MethodTrace.exit(11197) in the last init
     * block runs after all of them, so the pair brackets the whole construction. Keep both blocks
     * at the ends of the class.
     */
    init {
        MethodTrace.enter(11197)
    }

    // === 设备状态 ===
    var deviceDetail: DeviceForDetail? = null
    var channelIndex: Int = 0
    var recording: Boolean = false
    var expanded: Boolean = false
    var cloudEnabled: Boolean = false
    var flowCardEnabled: Boolean = false
    var sdCardEnabled: Boolean = false
    var motionDetect: Boolean = false
    var audioEnabled: Boolean = false
    var nightMode: Boolean = false
    var superConfig: ObvaZoConfig? = null
    /**
     * Only reassigning title passes through MethodTrace id 11205; the other traced setters repeat
     * this pattern, each with its own id.
     */
    var title: String = ""
        set(value) {
            MethodTrace.enter(11205)
            field = value
            MethodTrace.exit(11205)
        }
    var updateTime: Long = -1L
    
    // === 视频状态 ===
    var streamUrl: String = ""
        set(value) {
            MethodTrace.enter(11211)
            field = value
            MethodTrace.exit(11211)
        }
    var selectedChannel: Int = -1
    var mode: Int = -1
    
    // === 设备列表管理 ===
    val deviceList: SparseArray<DeviceForDetail> = SparseArray<DeviceForDetail>()
    
    /**
     * mode is declared above and is already -1 when this initializer runs, so lastEvent always
     * starts as an empty string, and later changes to mode do not update it.
     */
    var lastEvent: String = if (mode == 0) "0" else ""
        set(value) {
            MethodTrace.enter(11231)
            field = value
            MethodTrace.exit(11231)
        }
    var homeType: PlayEntranceType = PlayEntranceType.Home
        set(value) {
            MethodTrace.enter(11235)
            field = value
            MethodTrace.exit(11235)
        }
    var playerConfig: TorbeTixConfig = TorbeTixConfig()
        set(value) {
            MethodTrace.enter(11240)
            field = value
            MethodTrace.exit(11240)
        }
    var videoConfig: VideoConfigureBean = VideoConfigureBean()
        set(value) {
            MethodTrace.enter(11245)
            field = value
            MethodTrace.exit(11245)
        }
    /**
     * The setter traces only replacement of the whole list; add or remove calls on the current
     * list bypass it.
     */
    var flowCards: ArrayList<FlowCardInfoBean> = arrayListOf()
        set(value) {
            MethodTrace.enter(11251)
            field = value
            MethodTrace.exit(11251)
        }
    
    // === 云存储状态 ===
    val cloudServices: MutableMap<ServiceType, CloudStorageServiceInfo> = mutableMapOf()
    
    var region: String = ""
        set(value) {
            MethodTrace.enter(11259)
            field = value
            MethodTrace.exit(11259)
        }
    var recordType: PlayBackRecordType = PlayBackRecordType.TYPE_AUTO
        set(value) {
            MethodTrace.enter(11265)
            field = value
            MethodTrace.exit(11265)
        }
    
    // === 错误处理 ===
    var retryLimit: Int = 3
    var timeoutSeconds: Int = 3
    var errorMessage: String = ""
        set(value) {
            MethodTrace.enter(11300)
            field = value
            MethodTrace.exit(11300)
        }
    // === 设备设置状态 ===
    val alarmConfig: FeatureConfigure = FeatureConfigure()
    var lastSyncTime: Long = -1L

    init {
        MethodTrace.exit(11197)
    }
}
