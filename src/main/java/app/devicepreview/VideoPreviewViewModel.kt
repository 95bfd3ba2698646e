/*
 * Supplies the preview player's setup and decides which tips and quality changes the preview page
 * should show. The player position is the current wall-clock time, and the play configuration is a
 * default TorbeTixConfig created on each call. Tip checks combine one-time preference flags with
 * device capabilities from getDeviceDetail, and the setters clear those flags once a tip has been
 * shown. updateVideoQuality moves currentQuality to the next level and posts the result to
 * qualityUiModelLiveData. From there the page gets either a toast with the new quality or a
 * flow-card speed-limit tip.
 */
package app.devicepreview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.devicedetail.PlaybackManager2
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import app.devicehelper.UiHelper
import base.BaseDevicePlayViewModel
import app.video.event.TorbeTixConfig
import app.video.event.VideoQuality
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import tracelog.MethodTrace

/**
 * Video preview view model
 */
class VideoPreviewViewModel : BaseDevicePlayViewModel() {

    /**
     * Milliseconds since the epoch, so the preview player starts at the present moment.
     */
    override fun getInitialPosition(): Long {
        MethodTrace.enter(50438)
        val currentTimeMillis = System.currentTimeMillis()
        MethodTrace.exit(50438)
        return currentTimeMillis
    }

    override fun getPlayerTitle(): String {
        return "preview"
    }

    /**
     * The speed-limit variant leaves toastResId at -1 and targetQuality at INVALID, so observers
     * must check showFlowCardSpeedLimitTip before using the other fields.
     */
    data class VideoQualityUIModel(
        val showFlowCardSpeedLimitTip: Boolean = false,
        val toastResId: Int = -1,
        val targetQuality: VideoQuality = VideoQuality.INVALID
    )

    val qualityUiModelLiveData: LiveData<VideoQualityUIModel>
        get() = qualityUiModelData
    /**
     * Written only with postValue, so observers get values on the main thread, and several posts
     * before it runs deliver only the last one.
     */
    private val qualityUiModelData = MutableLiveData<VideoQualityUIModel>()

    /**
     * A new instance on each call, so shouldShowPageChangeTip always reads the default object's
     * isLockInSinglePage.
     */
    fun cloudStorageStatus(): TorbeTixConfig {
        MethodTrace.enter(50358)
        // The preview page's play configuration: the default one (locked in the single-window page).
        val status = TorbeTixConfig()
        MethodTrace.exit(50358)
        return status
    }

    fun getCurrentDeviceId(): String? {
        MethodTrace.enter(50356)
        val playbackKey = PlaybackManager2.getPlaybackKey()
        MethodTrace.exit(50356)
        return playbackKey
    }

    /**
     * Starts as INVALID; updateVideoQuality posts nothing until a caller sets one of CLEAR,
     * MIDDLE_CLEAR or FLUENCY.
     */
    var currentQuality = VideoQuality.INVALID

    /**
     * Cloud storage support here reduces to whether PlaybackManager2 holds a device id.
     */
    fun isCloudStorageSupported(): Boolean {
        MethodTrace.enter(50378)
        val hasDeviceId = PlaybackManager2.hasDeviceId()
        MethodTrace.exit(50378)
        return hasDeviceId
    }

    fun shouldShowPageChangeTip(): Boolean {
        MethodTrace.enter(50376)
        // Needs at least two channels, no single-page lock and a device that supports page change.
        val suc =
            getChannelIdList().size > 1 && !cloudStorageStatus().isLockInSinglePage && getDeviceDetail().isSupportPageChange()
        MethodTrace.exit(50376)
        return suc
    }

    fun shouldShowNewFunctionTip(): Boolean {
        MethodTrace.enter(50431)
        // The preference defaults to true, so this tip stays eligible until
        // setNewFunctionTipShown(false) stores false; each device condition must also hold.
        val showTip = SPUtils.getBoolean(BaseApplication.getInstance(), "cloud_space_new_function_tip", true)
                && !getDeviceDetail().isOthers()
                && getDeviceDetail().isSupportCloudStorage()
                && getDeviceDetail().getListType().toInt() == 0
                && !isPtzSupported()
                && !isDeviceOffline()
        MethodTrace.exit(50431)
        return showTip
    }

    fun shouldUseBackendStitch(): Boolean {
        MethodTrace.enter(50388)
        // Backend stitching applies only to a capable device that is currently offline.
        val ret = getDeviceDetail().isSupportBackendStitchCapability() && isDeviceOffline()
        MethodTrace.exit(50388)
        return ret
    }

    fun needsSeparateStreams(): Boolean {
        MethodTrace.enter(50383)
        // Separate streams are needed only when the device supports neither a single stream nor
        // remote-play display.
        val dualStream = !getDeviceDetail().isSupportSingleStream() && !getDeviceDetail().isDisplayRemotePlay()
        MethodTrace.exit(50383)
        return dualStream
    }

    fun setNewFunctionTipShown(hasShown: Boolean) {
        MethodTrace.enter(50436)
        // Only a false argument writes the preference; passing true changes nothing.
        if (!hasShown) {
            SPUtils.putBoolean(BaseApplication.getInstance(), "cloud_space_new_function_tip", false)
        }
        MethodTrace.exit(50436)
    }

    fun setTimeMiniatureTipShown(hasShown: Boolean) {
        MethodTrace.enter(50424)
        if (!hasShown) {
            SPUtils.putBoolean(
                BaseApplication.getInstance(),
                String.format(
                    "account%s_cloud_storage_time_miniature_tip",
                    RouterServices.getAccountService().getAccountName()
                ),
                false
            )
            // Recording the miniature tip as shown also suppresses the new-function tip.
            setNewFunctionTipShown(false)
        }
        MethodTrace.exit(50424)
    }

    fun consumePendingTip(): Boolean {
        MethodTrace.enter(50491)
        // Returns true at most once per device id and list type: a set guide flag is cleared in
        // the same call.
        val tipShown =
            UiHelper.isChannelSortGuideShown(getDeviceDetail().getDevID(), getDeviceDetail().getListType())
        if (tipShown) {
            UiHelper.setChannelSortGuideShown(
                getDeviceDetail().getDevID(),
                getDeviceDetail().getListType(),
                false
            )
        }
        MethodTrace.exit(50491)
        return tipShown
    }

    fun shouldShowCloudStorageMiniatureTip(): Boolean {
        MethodTrace.enter(50410)
        // The key is per account, e.g. account a gives accounta_cloud_storage_time_miniature_tip;
        // it defaults to true until setTimeMiniatureTipShown(false) runs.
        val isTimeMiniatureTipShown = SPUtils.getBoolean(
            BaseApplication.getInstance(),
            String.format(
                "account%s_cloud_storage_time_miniature_tip",
                RouterServices.getAccountService().getAccountName()
            ),
            true
        ) && !getDeviceDetail().isOthers() && getDeviceDetail().isDeviceSupportTimeMiniature() && getDeviceDetail().getListType().toInt() == 0 && !isPtzSupported() && !isDeviceOffline()
        MethodTrace.exit(50410)
        return isTimeMiniatureTipShown
    }

    fun updateVideoQuality() {
        MethodTrace.enter(50479)
        var targetQuality = VideoQuality.INVALID
        val toastResId: Int
        // Cycle: CLEAR goes to MIDDLE_CLEAR when a third stream exists and to FLUENCY otherwise;
        // MIDDLE_CLEAR goes to FLUENCY; FLUENCY goes to CLEAR. Any other value returns without
        // posting.
        when (currentQuality) {
            VideoQuality.CLEAR -> {
                val supportThirdStream = getDeviceDetail().isSupportThirdStream()
                targetQuality =
                    if (supportThirdStream) VideoQuality.MIDDLE_CLEAR else VideoQuality.FLUENCY
                toastResId =
                    if (supportThirdStream) ResourceIds.toastSwitchToMiddleClear else ResourceIds.toastSwitchToFluency
            }

            VideoQuality.MIDDLE_CLEAR -> {
                targetQuality = VideoQuality.FLUENCY
                toastResId = ResourceIds.toastSwitchToFluency
            }

            VideoQuality.FLUENCY -> {
                targetQuality = VideoQuality.CLEAR
                toastResId = ResourceIds.toastSwitchToClear
            }

            else -> {
                MethodTrace.exit(50479)
                return
            }
        }
        // Looked up by device alias; a null bean counts as no speed limit.
        val bean: FlowCardInfoBean? = RouterServices.getServiceService().getFlowCardInfo(getDeviceAlias())
        // Example: from FLUENCY on an LTE device whose flow card is speed-limited, the target is
        // CLEAR, so only the tip model is posted and no target quality is sent.
        qualityUiModelData.postValue(
            if (targetQuality == VideoQuality.CLEAR &&
                getDeviceDetail().isSupportLTE() &&
                bean?.speedLimit == true
            ) VideoQualityUIModel(showFlowCardSpeedLimitTip = true)
            else VideoQualityUIModel(toastResId = toastResId, targetQuality = targetQuality)
        )
        MethodTrace.exit(50479)
    }

}
