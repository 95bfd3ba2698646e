/*
 * Reads and saves flip and rotate settings for the image switch screen. The values are stored in
 * PlaybackManager2 and republished as a pair on flipRotateData. startImageSwitch queries the
 * current setting and maps the returned strings to indexes in two resource arrays, falling back to
 * device-detail values if the query fails. saveImageSwitch sends new values, and on success stores
 * them and posts saveResultData. Both paths store through applyFlipRotate, then call
 * syncChannelIds, then publish the pair read back from PlaybackManager2.
 */
package devicedetail.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicehelper.UiHelper
import app.devicedetail.ResourceIds as DiscoverRes
import app.devicedetail.PlaybackManager2
import app.devicedetail.ThemeIds
import base.BaseDeviceViewModel
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.Job

class ImageSwitchViewModel : BaseDeviceViewModel() {

    /**
     * Holds the running query, so a new startImageSwitch cancels the previous one before starting
     * its own.
     */
    private var imageSwitchJob: Job? = null
    private val _flipRotateData = MutableLiveData<Pair<Int, Int>>()
    val flipRotateData: LiveData<Pair<Int, Int>>
        get() = _flipRotateData
    private val _saveResultData = MutableLiveData<Boolean>()
    val saveResultData: LiveData<Boolean>
        get() = _saveResultData

    // ===== 翻转/旋转类型 =====
    val flipType: Int get() = PlaybackManager2.getPlaybackChannelStatus()
    /**
     * Both getters read PlaybackManager2 on every access, so they reflect whatever applyFlipRotate
     * last stored there.
     */
    val rotateType: Int get() = PlaybackManager2.getPlaybackWindowSize()

    // ===== 判定 =====
    fun isSwitchAllowed(flipType: Int): Boolean =
        getDeviceDetail().isGunBallDevice() &&
                !getDeviceDetail().isNVR() &&
                this.flipType == 3 &&
                flipType != 3

    // ===== 查询流程 =====
    fun startImageSwitch() {
        updateUiState()
        imageSwitchJob?.cancel()
        // flip and rotate start from the device detail, so a failed query or a null bean still
        // applies and publishes those fallback values.
        imageSwitchJob = PlaybackManager2.queryImageSwitch(viewModelScope) { error, bean ->
            var flip = getDeviceDetail().getImageSwitchFlipType()
            var rotate = getDeviceDetail().getImageSwitchRotateType()
            if (error == 0 && bean != null) {
                val app = BaseApplication.getInstance()
                val res = app.resources
                val flipTypes = res.getStringArray(ThemeIds.themeIdSecondary)
                val rotateTypes = res.getStringArray(ThemeIds.themeIdAccent)
                // indexOf gives -1 when the returned string is not in the resource array, and that
                // -1 is stored unchanged.
                flip = flipTypes.indexOf(bean.flipType)
                rotate = rotateTypes.indexOf(bean.rotateType)
            }
            applyFlipRotate(flip, rotate)
            cancelImageSwitch()
            publishFlipRotate()
        }
    }

    fun saveImageSwitch(flipType: Int, rotateType: Int, mode: Int) {
        updateUiState()
        updateLoadingStatus("")
        PlaybackManager2.querySytaToSetting(viewModelScope, mode, flipType, rotateType) { setResult ->
            updateLoadingStatus(isFinished = true)
            if (setResult == 0) {
                // Only with cloud storage active: mapStatusCode results 0 and 1 count as vertical,
                // and a mismatch with isCorridorVertical shows a warning, but the new values are
                // still applied and success is posted.
                if (isCloudStorageActive()) {
                    val resolution = UiHelper.mapStatusCode(flipType, rotateType)
                    val isVertical = resolution == 0 || resolution == 1
                    if (getDeviceDetail().isCorridorVertical() && !isVertical) {
                        val app = BaseApplication.getInstance()
                        updateLoadingStatus(errorMessage = app.getString(DiscoverRes.idLowW1))
                    } else if (!getDeviceDetail().isCorridorVertical() && isVertical) {
                        val app = BaseApplication.getInstance()
                        updateLoadingStatus(errorMessage = app.getString(DiscoverRes.idLowV1))
                    }
                }

                applyFlipRotate(flipType, rotateType)
                cancelImageSwitch()
                publishFlipRotate()
                _saveResultData.postValue(true)
            } else {
                val app = BaseApplication.getInstance()
                updateLoadingStatus(errorMessage = app.getString(DiscoverRes.idLowX1))
            }
        }
    }

    /**
     * 取消翻转设置
     */
    private fun cancelImageSwitch() {
        PlaybackManager2.syncChannelIds()
    }

    private fun applyFlipRotate(flip: Int, rotate: Int) {
        setFlipType(flip)
        setRotateType(rotate)
    }

    private fun setFlipType(flipType: Int) {
        PlaybackManager2.setPlaybackMode(flipType)
    }

    private fun setRotateType(rotateType: Int) {
        PlaybackManager2.setPlaybackQuality(rotateType)
    }

    /**
     * Posts the pair read from PlaybackManager2 at call time, not the arguments of the last call.
     */
    fun publishFlipRotate() {
        _flipRotateData.postValue(flipType to rotateType)
    }
}
