/*
 * Drives a synchronized preview in which one device's sensor channels play together, so that play,
 * snapshot, recording, quality and status calls act on the whole group of playing cells rather
 * than on one window. A private MultiSensorGridSelector holds the selected window index and the
 * grid cells. getPlayChannelIds returns those cells, and most group methods loop over them through
 * the window controller. initWindowController and initPreview build the window config, pick a
 * window, set flags and apply the stored mute before starting play. Panorama moves and calibration
 * go through device services on viewModelScope and report back through LiveData and loading or
 * toast messages.
 */
package com.jaltatia.tpplayimplement.ui.preview

import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.callback3.RequestStateListener
import app.callback3.SimpleCallback
import com.jaltatia.applibs.util.TPByteArrayJNI
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.media.jni.TPPlayerDisplayUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.NortaTroBean
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.protocolbean.RespPanoramaCloseupStitchMoveBean
import com.jaltatia.ipc.R
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpplayexport.bean.DevicePtzConfig
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.motor.ServiceRegistry
import app.device.DeviceInfo2
import app.playback.multisensor.MultiSensorGridSelector
import app.preview.PreviewBaseViewModel
import tracelog.MethodTrace

/**
 * Preview view model for sync mode; isSyncMode and isMultiSensorPreview both report true, and
 * calls the base class makes per window are routed to the group of playing cells.
 */
class PreviewSyncViewModel : PreviewBaseViewModel() {
    override fun onSwitchModeChanged(
        changed: Boolean,
        skipUpdate: Boolean,
        callback: RequestStateListener?
    ) {
        // Each method brackets its body with MethodTrace.enter and exit using the same id, and
        // each early return calls exit first so the pair stays matched.
        MethodTrace.enter(87400)
        // skipUpdate is checked first, so it wins even when changed is true; when neither flag is
        // set, the base class handles the call with both flags false.
        when {
            skipUpdate -> notifyRequestFinish(callback)
            // Switch mode 3 sends a stitch close-up move and then finishes. Other modes post the
            // new value and then finish.
            changed -> {
                if (getSwitchMode() == 3) {
                    requestPanoramaStitchCloseUpMove()
                } else {
                    // postValue delivers the mode to observers of getSwitchModeLiveData on the
                    // main thread, whichever thread this runs on.
                    switchModeData.postValue(getSwitchMode())
                }
                notifyRequestFinish(callback)
            }

            else -> super.onSwitchModeChanged(false, false, callback)
        }
        MethodTrace.exit(87400)
    }

    override fun initWindowController() {
        MethodTrace.enter(87333)
        // The first device and first channel decide for every window, so deviceIDs and channelIDs
        // must not be empty here.
        val updateDatabase = isSupportDatabaseConfig(getDeviceBean(deviceIDs[0], channelIDs[0], getListType3()))
        // Stored on the video config before the base setup runs; the check below reads it back to
        // decide whether the saved window layout is loaded.
        videoConfigureBean.setUpdateDatabase(updateDatabase)
        super.initWindowController()
        getWindowController().setPreviewBufferDuration(IPCPlayerManager.previewBufferDuration)
        getWindowController().setPreviewType(2, updateDatabase)
        if (videoConfigureBean.isUpdateDatabase()) {
            getWindowController().loadPreviewWindowConfigFromDatabase()
        }
        MethodTrace.exit(87333)
    }

    fun initPreview() {
        MethodTrace.enter(87338)
        // Returns early without configuring windows when there are no device ids.
        updateMultiWindowConfig2(getPlayTimestamp())
        setDisplayMode(getDisplayMode(BaseApplication.getInstance()))
        // selectWindow must run first: computeSelectedIndex reads the selected window's channel
        // from the helper index set here.
        selectWindow(getDefaultWindowIndex())
        getWindowController().setSelectedWindow(computeSelectedIndex())
        syncReady = true
        previewReady = true
        optionMode = videoConfigureBean.getSwitchOptionMode()
        // calibGroupKey is the key that fetchCalibGroup and startCalibration send with their
        // calibration map requests.
        calibGroupKey = getDeviceID2(computeSelectedIndex())
        selectedChannel = getChannelId4(computeSelectedIndex())
        if (getCurrentDevice().isGunBallDevice && !getCurrentDevice().isNVR) {
            requestDeviceConfig()
            // The x centre is half of one panorama step; with two window ids it is 0.25, and with
            // one it is 0.5. getPanoramaStepCount is at least 1, so this never divides by zero.
            panoramaCenter = floatArrayOf(
                0.5f / getPanoramaStepCount(),
                0.5f
            )
            if (getCurrentDevice().isShareFromOthers) {
                devReqGetImageSwitch()
            }
        }
        // Play starts last, inside onPreviewInitialized, after refreshSettings has applied any
        // stored mute to the channels.
        detectDoorbellDevice()
        setAvSyncMode(getCurrentDevice().aVSyncMode)
        refreshSettings()
        onPreviewInitialized()
        MethodTrace.exit(87338)
    }

    override fun isPreviewReady(): Boolean {
        MethodTrace.enter(87339)
        val device = getCurrentDevice()
        // Reports readiness only for a gun-ball device that also supports AR mode; other devices
        // always get false.
        val supported = device.isSupportARMode && device.isGunBallDevice
        MethodTrace.exit(87339)
        return supported
    }

    override fun selectWindow(windowIndex: Int) {
        MethodTrace.enter(87344)
        // The helper index is set before the refresh, and setCloudSpeed reads the device only
        // after refreshCurrentDevice has run.
        multiWindowHelper.currentIndex = windowIndex
        refreshCurrentDevice()
        setCloudSpeed(getCurrentDevice().cloudSpeed)
        MethodTrace.exit(87344)
    }

    override fun getCurrentWindowIndex(): Int {
        MethodTrace.enter(87355)
        // While a voice call pins a window, that window counts as current whatever window is
        // selected.
        val windowIndex = voiceCallModeOverride ?: getSelectedWindowIndex()
        MethodTrace.exit(87355)
        return windowIndex
    }

    fun getDefaultWindowIndex(): Int {
        MethodTrace.enter(87372)
        // A gun-ball device with exactly two channels always starts on window 0; otherwise the
        // window whose channel is the stored main channel is used.
        val windowIndex = if (getDeviceBean(deviceIDs[0], channelIDs[0], getListType3()).isGunBallDevice &&
            channelIDs.size == 2
        ) 0 else computeSelectedIndex()
        MethodTrace.exit(87372)
        return windowIndex
    }

    override fun getForegroundWindows(): IntArray {
        MethodTrace.enter(87342)
        val ids = getChannelIds()
        MethodTrace.exit(87342)
        return ids
    }

    override fun getSelectedWindowIndex(): Int {
        MethodTrace.enter(87346)
        val windowIndex = multiWindowHelper.currentIndex
        MethodTrace.exit(87346)
        return windowIndex
    }

    override fun isSyncMode(): Boolean {
        return true
    }

    override fun isMultiSensorPreview(): Boolean {
        return true
    }

    override fun getVoiceCallMode(): Int {
        MethodTrace.enter(87357)
        // Reads the mode of the current window, which is the pinned window during a voice call.
        val voiceCallMode = getDeviceBeanByIndex(getCurrentWindowIndex()).deviceVoiceCallMode
        MethodTrace.exit(87357)
        return voiceCallMode
    }

    override fun getRecordUploadUrl(
        device: DeviceInfo2,
        ip: String
    ): String {
        MethodTrace.enter(87352)
        val url = String.format(
            "/dev%1\$s/channel%2\$d/ip%3\$s/accountId%4\$s/ClientRecordUpload",
            device.cloudDeviceID,
            -1,
            ip,
            ServiceRegistry.accountService.getCloudUserId()
        )
        MethodTrace.exit(87352)
        return url
    }

    override fun isLensMaskOn(windowIndex: Int): Boolean {
        MethodTrace.enter(87351)
        val ids = getPlayChannelIds()
        // Only a window that is one of the playing cells is checked; then one masked lens in the
        // group makes the whole group report as masked.
        if (ids.contains(windowIndex)) {
            for (id in ids) {
                // super is called here, because calling this override would loop back into the
                // group check.
                if (super.isLensMaskOn(
                        id
                    )
                ) {
                    MethodTrace.exit(87351)
                    return true
                }
            }
        }
        MethodTrace.exit(87351)
        return false
    }

    override fun setVolume2(
        windowIndex: Int,
        volume: Float
    ) {
        MethodTrace.enter(87422)
        // Every volume change is passed on first; the mute flag is then stored only for non-NVR
        // multi-sensor devices.
        super.setVolume2(windowIndex, volume)
        if (!getCurrentDevice().isNVR && getCurrentDevice().isSupportMultiSensor) {
            // Stores true only when the volume is exactly 0.0f; refreshSettings reads this key to
            // mute the group on the next preview.
            SPUtils.putBoolean(
                BaseApplication.getInstance(),
                getVolumeStatusKey(),
                volume == 0.0f
            )
        }
        MethodTrace.exit(87422)
    }

    override fun getPreferenceKey(): String {
        MethodTrace.enter(87365)
        // The suffix keeps sync-preview preferences apart from the base preview's; getDisplayMode
        // appends "_display_mode" to this key.
        val key = super.getPreferenceKey() + "_preview_sync"
        MethodTrace.exit(87365)
        return key
    }

    fun isAudioSupported(): Boolean {
        MethodTrace.enter(87364)
        // In multi-sensor mode, channel 0 of the selected window's device decides; otherwise the
        // lazily resolved deviceBean does.
        val supported = if (isMultiSensorMode()) getDeviceBean(
            getDeviceID2(computeSelectedIndex()),
            0,
            getListType3()
        ).isSupportAudio else deviceBean.isSupportAudio
        MethodTrace.exit(87364)
        return supported
    }

    override fun playWindow(
        windowIndex: Int,
        mediaType: Long
    ) {
        MethodTrace.enter(87353)
        // windowIndex is not used: every playing cell is started with the requested media type.
        getWindowController().play(
            getPlayChannelIds(),
            mediaType
        )
        MethodTrace.exit(87353)
    }

    fun getChannelIds(): IntArray {
        MethodTrace.enter(87412)
        val ids = getPlayChannelIds()
        MethodTrace.exit(87412)
        return ids
    }

    fun getMultiSensorChannelIds(): IntArray? {
        MethodTrace.enter(87413)
        val ids = getCurrentDevice().multiSensorChannelID
        MethodTrace.exit(87413)
        return ids
    }

    override fun playSelected() {
        MethodTrace.enter(87419)
        getWindowController().play(getChannelIds())
        MethodTrace.exit(87419)
    }

    fun isPlayable(deviceBean: DeviceInfo2): Boolean {
        MethodTrace.enter(87459)
        // For a dual doorbell, the paired device's online state decides, through getPlayDevice.
        val playable = getPlayDevice(deviceBean).isOnline
        MethodTrace.exit(87459)
        return playable
    }

    fun takeSnapshot() {
        MethodTrace.enter(87425)
        getWindowController().snapshotNormal(getChannelIds())
        MethodTrace.exit(87425)
    }

    fun startRecording() {
        MethodTrace.enter(87426)
        getWindowController().startRecord(getChannelIds())
        MethodTrace.exit(87426)
    }

    fun stopRecording() {
        MethodTrace.enter(87428)
        getWindowController().stopRecord(getChannelIds())
        MethodTrace.exit(87428)
    }

    fun getVolumeStatusKey(): String {
        MethodTrace.enter(87424)
        // The key is scoped to device id, list type and cloud account, so each account keeps its
        // own mute state for the same device.
        val key = String.format(
            "deviceId%s_listType%d_account%s_multi_sensor_sync_preview_volume_status",
            getCurrentDevice().devID,
            getListType3(),
            ServiceRegistry.accountService.getCloudUserId()
        )
        MethodTrace.exit(87424)
        return key
    }

    fun updateVoiceCallMode(enable: Boolean) {
        MethodTrace.enter(87362)
        // The old override is read before it is replaced. When disabling, windowIndex is the
        // previously pinned window. When enabling from no pin, getCurrentWindowIndex already
        // returns the new pin, which is the selected window.
        val oldOverride = voiceCallModeOverride
        voiceCallModeOverride = if (enable) getSelectedWindowIndex() else null
        val windowIndex = oldOverride ?: getCurrentWindowIndex()
        // The mode is saved or restored only when the pinned window actually changes.
        if (voiceCallModeOverride != oldOverride) {
            var mode: Int? = null
            if (enable) {
                // The pinned window's current mode is kept, so it can be restored when the pin is
                // lifted.
                mode = getDeviceBeanByIndex(windowIndex).deviceVoiceCallMode
                // getVoiceCallMode reads the now-pinned window, so that window is set to the mode
                // it reports.
                setVoiceCallMode(windowIndex, getVoiceCallMode())
            } else {
                val previousMode = previousVoiceCallMode
                if (previousMode != null) {
                    setVoiceCallMode(
                        windowIndex,
                        previousMode
                    )
                }
            }
            // Cleared to null after a restore, so a second disable does nothing until a new enable
            // saves a mode again.
            previousVoiceCallMode = mode
        }
        MethodTrace.exit(87362)
    }

    override fun onVoiceCallModeChanged(windowIndex: Int, mode: Int) {
        MethodTrace.enter(87359)
        super.onVoiceCallModeChanged(windowIndex, mode)
        val overrideWindow = voiceCallModeOverride
        // A mode change from any other window is copied onto the pinned window, so the call keeps
        // the mode that was set last.
        if (overrideWindow != null && overrideWindow != windowIndex) {
            setVoiceCallMode(overrideWindow, mode)
        }
        MethodTrace.exit(87359)
    }

    fun computeSelectedIndex(): Int {
        MethodTrace.enter(87369)
        // Asks storage for the main channel of the sync group that the selected window's channel
        // belongs to.
        val mainChannelId = TPDeviceInfoStorageContext.getSyncPlayMainChannelId(
            deviceIDs[0],
            getChannelId4(getSelectedWindowIndex())
        )
        // The result is always 0 or 1: window 1 when its channel is the main one, else window 0.
        val windowIndex = if (getChannelId4(1) == mainChannelId) 1 else 0
        MethodTrace.exit(87369)
        return windowIndex
    }

    fun getFirstChannelStatus(): Int {
        MethodTrace.enter(87431)
        var channelStatus: Int
        // Finds the first playing cell whose status is not 2 and returns that status; when every
        // cell is 2, or no cell plays, the result is 2.
        val firstAvailable = getPlayChannelIds().firstOrNull {
            getWindowController().getPlayerStatus(
                it,
                false,
                false
            ).channelStatus != 2
        }
        if (firstAvailable != null) {
            channelStatus = getWindowController().getPlayerStatus(
                firstAvailable,
                false,
                false
            ).channelStatus
        } else {
            channelStatus = 2
        }
        MethodTrace.exit(87431)
        return channelStatus
    }

    fun isAnyRecording(): Int {
        MethodTrace.enter(87435)
        // Returns an Int flag: 1 if any playing cell has recordStatus 1, else 0.
        val recording = if (getPlayChannelIds().any {
                getWindowController().getPlayerStatus(
                    it,
                    false,
                    false
                ).recordStatus == 1
            }) 1 else 0
        MethodTrace.exit(87435)
        return recording
    }

    fun isGunBallIdle(): Boolean {
        MethodTrace.enter(87430)
        // Idle once more than 3000 ms have passed since the last successful stitch move;
        // lastMoveTime starts at 0, so a device counts as idle before any move.
        val idle = getCurrentDevice().isGunBallDevice && System.currentTimeMillis() - lastMoveTime > 3000L
        MethodTrace.exit(87430)
        return idle
    }

    fun computeChannelStatusType(): Int {
        MethodTrace.enter(87417)
        val statuses = ArrayList<Int>()
        for (channel in getPlayChannelIds()) {
            statuses.add(getWindowController().getPlayerStatus(channel, false, false).channelStatus)
        }
        // The order of the checks matters. [2,2] gives 2, [2,6] gives 6 and [2,3] gives 3, and an
        // empty list gives 2 because all() is true on empty. applyPlayerAction acts on this value.
        val statusType = when {
            statuses.all { it == 2 } -> 2
            statuses.any { it == 6 } -> 6
            else -> 3
        }
        MethodTrace.exit(87417)
        return statusType
    }

    fun hasDefaultQuality(): Int {
        MethodTrace.enter(87439)
        // Returns 0 if any playing cell is at quality 0, else 1.
        val result = if (getPlayChannelIds().any {
                getWindowController().getPlayerStatus(
                    it,
                    false,
                    false
                ).quality == 0
            }) 0 else 1
        MethodTrace.exit(87439)
        return result
    }

    fun updateChannelQuality() {
        MethodTrace.enter(87441)
        // Only cells at quality 0 are moved to quality 1, in one call; no call is made when none
        // are at 0.
        val channels = getPlayChannelIds().filter {
            getWindowController().getPlayerStatus(it, false, false).quality == 0
        }
        if (channels.isNotEmpty()) {
            getWindowController().changeQuality(channels.toIntArray(), 1)
        }
        MethodTrace.exit(87441)
    }

    fun isPlaybackAvailable(): Boolean {
        MethodTrace.enter(87469)
        var device = getCurrentDevice()
        if (device.isDoorbellDualDevice) {
            // A dual doorbell with no other playing window falls back to its own flags.
            device = getDoorbellDualDevice() ?: device
        }
        val available = device.isSupportPlayback && !device.isSharedDevice && !device.isUnsupportLinkagePlayback
        MethodTrace.exit(87469)
        return available
    }

    fun isShareable(deviceBean: DeviceInfo2): Boolean {
        MethodTrace.enter(87462)
        val playDevice = getPlayDevice(deviceBean)
        val shareable = playDevice.isSupportShare && !playDevice.isOtherDevice
        MethodTrace.exit(87462)
        return shareable
    }

    fun requestPanoramaCloseUpMove(
        windowIndex: Int,
        x: Int,
        y: Int
    ) {
        MethodTrace.enter(87391)
        val deviceId = getDeviceID2(windowIndex)
        val channelId = getChannelId4(windowIndex)
        val listType = getListType3()
        // isLoading is cleared on both success and exception; x and y are sent as PTZ speeds for
        // the window's device and channel.
        RequestExecutor.executeSingleRequestWithScope(
            scope = viewModelScope,
            request = { deviceService.setPtzSpeed(deviceId, channelId, listType, x, y) },
            onSuccess = { isLoading = false },
            onException = {
                isLoading = false
            }
        )
        MethodTrace.exit(87391)
    }

    fun requestPanoramaStitchCloseUpMove() {
        MethodTrace.enter(87398)
        val deviceId = getDeviceID2(currentWindow)
        var calibChannel: Int? = null
        var pairedChannel: Int? = null
        val device = getCurrentDevice()
        // With independent calibration, the pair is the current window's channel and the channel
        // of the window named by getWindowMode. Otherwise the device's calibration map gives the
        // paired channel, which is null when the channel has no entry there. With neither, both
        // values stay null.
        if (device.isSupportIndependentCalibChannel) {
            calibChannel = getChannelId4(currentWindow)
            pairedChannel = getChannelId4(getWindowMode())
        } else if (device.calibGroupMap.isNotEmpty()) {
            calibChannel = getChannelId4(currentWindow)
            pairedChannel = getCurrentDevice().calibGroupMap.get(calibChannel)
        }
        val listType = getListType3()
        // The last known position for the current window, or 0 on each axis when none is stored
        // yet.
        val posX = calibrationMap[currentWindow]?.getOrNull(0) ?: 0
        val posY = calibrationMap[currentWindow]?.getOrNull(1) ?: 0
        // Each coordinate is capped at 10000, the top of the device range, and the same x and y
        // are sent for both coordinate pairs.
        RequestExecutor.executeSingleRequestWithScope(
            scope = viewModelScope,
            request = {
                deviceService.panoramaCloseupStitchMove(
                    deviceId,
                    listType,
                    posX.coerceAtMost(10000),
                    posY.coerceAtMost(10000),
                    posX.coerceAtMost(10000),
                    posY.coerceAtMost(10000),
                    calibChannel,
                    pairedChannel
                )
            },
            onSuccess = { bean: RespPanoramaCloseupStitchMoveBean? ->
                if (bean == null || bean.errorCode != 0) {
                    // A null response shows the message for error code 0; any nonzero code shows
                    // its own network error message.
                    updateLoadingStatus(
                        toastText = TPNetworkContext.getErrorMessage(bean?.errorCode ?: 0)
                    )
                    // On error -67217 the PTZ config is fetched again through requestDeviceConfig.
                    if (bean?.errorCode == -67217) {
                        requestDeviceConfig()
                    }
                } else {
                    // Recorded for isGunBallIdle, which treats the device as busy for 3000 ms
                    // after this time.
                    lastMoveTime = System.currentTimeMillis()
                    // When the device reports the move out of limits, its returned position
                    // replaces the stored one and is posted to observers; missing coordinates
                    // become 0.
                    if (bean.isOutOfLimit()) {
                        val position = intArrayOf(bean.posX ?: 0, bean.posY ?: 0)
                        calibrationMap[currentWindow] = position
                        panoramaPositionData.postValue(position)
                    }
                }
            },
            onException = {
                isLoading = false
            }
        )
        MethodTrace.exit(87398)
    }

    fun isMultiSensorSynced(): Boolean {
        MethodTrace.enter(87466)
        val synced = isMultiSensorMode() || getCurrentDevice().isMultiSensorStrictIPC
        MethodTrace.exit(87466)
        return synced
    }

    fun isDualChannel(): Boolean {
        MethodTrace.enter(87452)
        // True only when exactly two cells play and the device is not in multi-sensor mode.
        val dual = getPlayChannelIds().size == 2 && !isMultiSensorMode()
        MethodTrace.exit(87452)
        return dual
    }

    fun isChannelExcluded(windowIndex: Int): Boolean {
        MethodTrace.enter(87451)
        // Returns the helper's isValidCell result for the window; getARTags and isGunballTracking
        // use this value.
        val excluded = multiWindowHelper.isValidCell(windowIndex)
        MethodTrace.exit(87451)
        return excluded
    }

    fun isChannelSelected(windowIndex: Int): Boolean {
        MethodTrace.enter(87450)
        // The position is first mapped to a cell id by resolveChannel, then checked with the
        // helper's isLastCell.
        val selected = multiWindowHelper.isLastCell(resolveChannel(windowIndex))
        MethodTrace.exit(87450)
        return selected
    }

    fun findChannelId(channelId: Int): Int {
        MethodTrace.enter(87449)
        val ids = getPlayChannelIds()
        var found: Int? = null
        // Returns the first playing cell whose channel id matches; with no match the result is 0,
        // the same as a match on cell 0.
        for (id in ids) {
            if (getChannelId4(id) == channelId) {
                found = id
                break
            }
        }
        val result = found ?: 0
        MethodTrace.exit(87449)
        return result
    }

    fun indexOfChannel(channel: Int): Int {
        MethodTrace.enter(87445)
        // Position of the cell in the playing list, or -1 when it is not playing.
        val index = getPlayChannelIds().indexOf(channel)
        MethodTrace.exit(87445)
        return index
    }

    fun resolveChannel(index: Int): Int {
        MethodTrace.enter(87446)
        // A valid position maps to the cell at that position, and anything else passes through
        // unchanged; with cells [3,5], index 1 gives 5 and index 4 gives 4.
        val channel = if (index >= 0 && index < getPlayChannelIds().size) getPlayChannelIds()[index]
        else index
        MethodTrace.exit(87446)
        return channel
    }

    fun getChannelNames(): ArrayList<String>? {
        MethodTrace.enter(87453)
        // Names are built only when more than two cells play; with two or fewer the result is
        // null.
        val names = if (getPlayChannelIds().size > 2) {
            val channelNames = ArrayList<String>()
            for (channel in getPlayChannelIds()) {
                channelNames.add(
                    getCurrentDevice().getChannelName(
                        getChannelId4(
                            channel
                        )
                    )
                )
            }
            channelNames
        } else null
        MethodTrace.exit(87453)
        return names
    }

    fun getLayoutMode(): Int {
        MethodTrace.enter(87456)
        // Reads the helper's safeIndex; setLayoutMode writes pendingIndex instead, so a set value
        // is not read back here directly.
        val mode = multiWindowHelper.safeIndex
        MethodTrace.exit(87456)
        return mode
    }

    fun setLayoutMode(mode: Int) {
        MethodTrace.enter(87455)
        multiWindowHelper.pendingIndex = mode
        MethodTrace.exit(87455)
    }

    fun isLayoutValid(): Boolean {
        MethodTrace.enter(87334)
        val valid = multiWindowHelper.inFirstGrid
        MethodTrace.exit(87334)
        return valid
    }

    fun isPanoramaCloseupDevice(
        windowIndex: Int,
        mode: Int
    ): Boolean {
        MethodTrace.enter(87474)
        val device = getCurrentDevice()
        // All conditions must hold: a panorama close-up device, the panorama window, mode 8 or 7,
        // sharing ready, no lens mask on the current window, and not an NVR.
        val closeup = device.isPanoramaCloseupDevice && windowIndex == getPanoramaMode() && (mode == 8 || mode == 7) &&
            isSharedDeviceReady(
                device
            ) && !isLensMaskOn(currentWindow) && !device.isNVR
        MethodTrace.exit(87474)
        return closeup
    }

    fun isGunballTracking(): Boolean {
        MethodTrace.enter(87473)
        val device = getCurrentDevice()
        // Tracking needs a non-NVR gun-ball device that is ready to share, has image switch off,
        // is in hybrid zoom, and whose current window is neither excluded nor masked.
        val tracking = device.isGunBallDevice && !device.isNVR && isSharedDeviceReady(
            device
        ) && !device.isImageSwitchOn && isHybridZoomMode() && !isChannelExcluded(
            currentWindow
        ) && !isLensMaskOn(currentWindow)
        MethodTrace.exit(87473)
        return tracking
    }

    fun isSharedDeviceReady(deviceForPlay: DeviceInfo2): Boolean {
        MethodTrace.enter(87472)
        // A device shared by others is ready only if at least one of its multi-sensor channels is
        // shared; a null channel list gives false, and devices not shared from others are always
        // ready.
        if (deviceForPlay.isShareFromOthers) {
            val channelIds = getMultiSensorChannelIds()
            val ready = channelIds != null && channelIds.any { ServiceRegistry.shareService.isChannelShared(deviceForPlay.devID, it) }
            MethodTrace.exit(87472)
            return ready
        }
        MethodTrace.exit(87472)
        return true
    }

    fun getLampCapability(deviceBean: DeviceInfo2): LampCapabilityBean {
        MethodTrace.enter(87464)
        val playDevice = getPlayDevice(deviceBean)
        // A default LampCapabilityBean is returned when the setting service has none, so the
        // result is never null.
        val value = getSettingManager().devGetLampCapability(
            playDevice.devID,
            playDevice.channelID,
            playDevice.listType
        ) ?: LampCapabilityBean()
        MethodTrace.exit(87464)
        return value
    }

    fun applyPlayerAction() {
        MethodTrace.enter(87418)
        // Status 2 stops every cell and then each cell's microphone; 3 and 6 both start play on
        // all cells. computeChannelStatusType returns only these three values.
        when (computeChannelStatusType()) {
            2 -> {
                getWindowController().stop(getPlayChannelIds())
                for (channel in getPlayChannelIds()) {
                    getWindowController().stopMicrophone(channel)
                }
            }

            3 -> startPlay(getPlayChannelIds())
            6 -> startPlay(getPlayChannelIds())
        }
        MethodTrace.exit(87418)
    }

    fun updateMultiWindowConfig2(timestamp: Long) {
        MethodTrace.enter(87380)
        if (deviceIDs.isEmpty()) {
            MethodTrace.exit(87380)
            return
        }
        val count = channelIDs.size
        // Every slot is filled with its channel's defaultQuality in the loop below, so the initial
        // 1 is always overwritten.
        val qualities = IntArray(count) { 1 }
        var index = 0
        for (channel in channelIDs) {
            qualities[index] = getDeviceBean(deviceIDs[0], channel, getListType3()).defaultQuality
            index++
        }
        val windowController = getWindowController()
        // Every window gets the same list type, the first device id and the first cloud device id,
        // and all flags are false.
        val listTypes = IntArray(count) { getListType3() }
        val deviceIds = Array(count) { deviceIDs[0] }
        val channelIds = channelIDs
        val cloudDeviceIds = Array(count) { getCloudDeviceIds()[0] }
        val flags = Array(count) { false }
        windowController.updateMultiWindowConfig(
            count,
            listTypes,
            deviceIds,
            channelIds,
            cloudDeviceIds,
            qualities,
            flags.toBooleanArray(),
            timestamp,
            0
        )
        // Runs after the controller is updated, so the helper's cells follow the device's play
        // config.
        multiWindowHelper.setDevicePlayConfig(getCurrentDevice())
        MethodTrace.exit(87380)
    }

    override fun getPlayerStatus(
        windowIndex: Int,
        onlyCurrentWindow: Boolean
    ): IPCAppBaseConstants.PlayerAllStatus {
        MethodTrace.enter(87382)
        // When only the current window is asked for and another window is named, an empty default
        // status is returned.
        val value = if (!onlyCurrentWindow || windowIndex == getCurrentWindowIndex()) super.getPlayerStatus(
            windowIndex,
            onlyCurrentWindow
        )
        else IPCAppBaseConstants.PlayerAllStatus()
        MethodTrace.exit(87382)
        return value
    }

    override fun getARTags(windowIndex: Int): ArrayList<NortaTroBean> {
        MethodTrace.enter(87341)
        // Windows for which isChannelExcluded is true get an empty tag list.
        val tags = if (isChannelExcluded(windowIndex)) ArrayList() else super.getARTags(windowIndex)
        MethodTrace.exit(87341)
        return tags
    }

    override fun isGunBallWindow(windowIndex: Int): Boolean {
        MethodTrace.enter(87384)
        // windowIndex is not used: the first channel's device decides for every window.
        val gunBall = getDeviceBean(deviceIDs[0], channelIDs[0], getListType3()).isGunBallDevice
        MethodTrace.exit(87384)
        return gunBall
    }

    override fun onWindowSelected(windowIndex: Int) {
        MethodTrace.enter(87405)
        super.onWindowSelected(windowIndex)
        updateWindowState(windowIndex)
        MethodTrace.exit(87405)
    }

    fun transformTouchToDevice(
        displayParam: TPByteArrayJNI,
        isMirror: Boolean,
        x: Float,
        y: Float,
        heightOverWidth: Float
    ): FloatArray {
        MethodTrace.enter(87389)
        // The first int is read only to move the reader forward; the four doubles after it must be
        // read in this order.
        displayParam.getInt()
        val deviceCoords: FloatArray = TPPlayerDisplayUtils.TPDisplayTransferScreenCoordinatesToDevice(
            x,
            y,
            0,
            displayParam.getDouble()
                .toFloat(),
            displayParam.getDouble()
                .toFloat(),
            isMirror,
            displayParam.getDouble()
                .toFloat(),
            displayParam.getDouble()
                .toFloat(),
            1.0f,
            0,
            heightOverWidth
        )
        // Maps the normalized [-1, 1] coordinates onto the device range [0, 10000]
        deviceCoords[0] = 10000.0f * (deviceCoords[0] + 1.0f) / 2.0f
        // Example: -1 maps to 0, 0 maps to 5000 and 1 maps to 10000.
        deviceCoords[1] = 10000.0f * (deviceCoords[1] + 1.0f) / 2.0f
        MethodTrace.exit(87389)
        return deviceCoords
    }

    fun getPanoramaMode(): Int {
        MethodTrace.enter(87322)
        val mode = multiWindowHelper.getSecondGridLastIndex()
        MethodTrace.exit(87322)
        return mode
    }

    fun getWindowMode(): Int {
        MethodTrace.enter(87321)
        val mode = multiWindowHelper.getFirstGridLastIndex()
        MethodTrace.exit(87321)
        return mode
    }

    fun getChannelModes(): IntArray {
        MethodTrace.enter(87319)
        val cells = multiWindowHelper.firstGridCells
        MethodTrace.exit(87319)
        return cells
    }

    fun getWindowIds(): IntArray {
        MethodTrace.enter(87320)
        val cells = multiWindowHelper.secondGridCells
        MethodTrace.exit(87320)
        return cells
    }

    fun getPlayChannelIds(): IntArray {
        MethodTrace.enter(87318)
        val ids = multiWindowHelper.allCells
        MethodTrace.exit(87318)
        return ids
    }

    fun getPanoramaStepCount(): Int {
        MethodTrace.enter(87454)
        // Never below 1, so the panoramaCenter division in initPreview always has a nonzero
        // divisor.
        val count = getWindowIds().size.coerceAtLeast(1)
        MethodTrace.exit(87454)
        return count
    }

    fun getPanoramaPositionLiveData(): LiveData<IntArray> {
        return panoramaPositionData
    }

    fun getSwitchModeLiveData(): LiveData<Int> {
        return switchModeData
    }

    fun fetchCalibGroup(callback: RequestStateListener) {
        MethodTrace.enter(87401)
        // Sends the device's calibration map under calibGroupKey, starting from its first
        // calibration channel, and reports through the caller's listener.
        getSettingManager().devReqSetIntMapSettings(
            viewModelScope,
            calibGroupKey,
            getCurrentDevice().calibGroupFirstChannel,
            getListType3(),
            getCurrentDevice().calibGroupMap,
            callback
        )
        MethodTrace.exit(87401)
    }

    fun startCalibration(channelId: Int) {
        MethodTrace.enter(87403)
        getSettingManager().devReqSetIntMapSettingsWithCallback(
            viewModelScope,
            calibGroupKey,
            channelId,
            getListType3(),
            getCurrentDevice()
                .calibGroupMap,
            object : SimpleCallback {
                // A negative result hides the loading view and shows the failure toast; any other
                // result posts calibration step 0.
                override fun onFinish(result: Int) {
                    MethodTrace.enter(87288)
                    if (result < 0) {
                        updateLoadingStatus(
                            hideLoading = true,
                            toastText = BaseApplication.getInstance().getString(R.string.setting_calibration_failed)
                        )
                    } else {
                        updateCalibStep(0)
                    }
                    MethodTrace.exit(87288)
                }

                override fun onLoading() {
                    MethodTrace.enter(87286)
                    updateLoadingStatus(
                        BaseApplication.getInstance().getString(R.string.device_setting_ptz_calibrating)
                    )
                    MethodTrace.exit(87286)
                }
            })
        MethodTrace.exit(87403)
    }

    override fun syncSettingToChannels() {
        MethodTrace.enter(87411)
        // Gathers every calibration pair containing the current channel, then requests the stored
        // sync setting for each channel in them. For map {1→2, 3→1} and channel 1, the channels
        // are 1, 2, 3, 1, so a channel in two pairs is requested twice.
        val sensorPairs = getCurrentDevice().getSensorChannelPair()?.toList()
        if (sensorPairs != null) {
            val matchingPairs = ArrayList<IntArray>()
            for (pair in sensorPairs) {
                if (pair.contains(getCurrentDevice().channelID)) {
                    matchingPairs.add(pair)
                }
            }
            val pairChannels = ArrayList<Int>()
            for (pair in matchingPairs) {
                pairChannels.addAll(pair.toList())
            }
            for (channel in pairChannels) {
                // The completion callback is empty, so results and failures of these requests are
                // ignored.
                getSettingManager().devReqSetIntSetting(
                    viewModelScope,
                    getCurrentDevice().devID,
                    getSyncSettingMode(),
                    channel,
                    getSyncSettingValue()
                ) {}
            }
        } else {
            super.syncSettingToChannels()
        }
        MethodTrace.exit(87411)
    }

    fun sortSnapshotFiles(fileUrls: Array<String>, handleArray: LongArray): ArrayList<Pair<String, DeviceInfo2>>? {
        MethodTrace.enter(87444)
        // Returns null when the two arrays differ in length, because each URL is paired with the
        // handle at the same position.
        if (fileUrls.size != handleArray.size) {
            MethodTrace.exit(87444)
            return null
        }
        val windowIndexes = ArrayList<Int>()
        val urlArray = SparseArray<String>(fileUrls.size)
        for (i in handleArray.indices) {
            // Each handle is mapped to its window, and the URL is stored under that window index.
            // If two handles map to the same window, the later URL replaces the earlier one while
            // the index is listed twice.
            val windowIndex = getWindowIndexByHandle(handleArray[i])
            windowIndexes.add(windowIndex)
            urlArray.put(windowIndex, fileUrls[i])
        }
        val result = ArrayList<Pair<String, DeviceInfo2>>()
        // Sorting gives window order whatever the handle order was; handles for windows 1 and 0
        // yield the window 0 entry first.
        for (windowIndex in windowIndexes.sorted()) {
            result.add(Pair(urlArray.get(windowIndex), getDeviceBeanByIndex(windowIndex)))
        }
        MethodTrace.exit(87444)
        return result
    }

    // ---- Written from this view model's calls ----

    /** Multi-sensor devices keep their sync windows' config in the database. */
    private fun isSupportDatabaseConfig(device: DeviceInfo2): Boolean = device.isSupportMultiSensor

    /**
     * This timestamp is passed to updateMultiWindowConfig2 when the preview initializes.
     */
    fun getPlayTimestamp(): Long = playbackTime2

    /**
     * Fallback that getDisplayMode returns when no display mode is stored under the preference
     * key.
     */
    private var displayMode = 0
    private var avSyncMode = 0

    /** The display mode the screen stored for the sync preview, else the one set last. */
    fun getDisplayMode(context: Context): Int = SPUtils.getInt(context, getPreferenceKey() + "_display_mode", displayMode)

    /**
     * Updates only the in-memory fallback; nothing is written to preferences here.
     */
    fun setDisplayMode(mode: Int) {
        displayMode = mode
    }

    /** The device's audio-video sync mode, kept for the sync group's players. */
    fun setAvSyncMode(mode: Int) {
        // Only stored on this view model; no player is updated here.
        avSyncMode = mode
    }

    private var syncSettingMode = 0
    private var syncSettingValue = 0

    /** The setting (its request type and value) set last on the sync group, which syncSettingToChannels copies to the sensor channels. */
    fun setSyncSetting(mode: Int, value: Int) {
        syncSettingMode = mode
        syncSettingValue = value
    }

    fun getSyncSettingMode(): Int = syncSettingMode

    fun getSyncSettingValue(): Int = syncSettingValue

    /** The stored mute of the sync group is applied to its channels. */
    fun refreshSettings() {
        // super.setVolume2 is used so that applying the stored mute does not write the mute key
        // again.
        if (SPUtils.getBoolean(BaseApplication.getInstance(), getVolumeStatusKey(), false)) {
            getPlayChannelIds().forEach { super.setVolume2(it, 0.0f) }
        }
    }

    /** Once the windows are set up, the sync group plays. */
    private fun onPreviewInitialized() = playSelected()

    /** The PTZ configuration (the gun-ball's move limits), asked again after a move out of them. */
    var ptzConfig: DevicePtzConfig? = null

    fun requestDeviceConfig() {
        val device = getCurrentDevice()
        // The config is fetched on the IO dispatcher and assigned on Main, so ptzConfig is only
        // written on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val config = deviceService.getPtzConfig(device.devID, device.channelID, device.listType)
            withContext(Dispatchers.Main) { ptzConfig = config }
        }
    }

    fun isMultiSensorMode(): Boolean = getCurrentDevice().isSupportMultiSensor

    /** A dual doorbell's paired device: the one in the group's other playing window. */
    fun getDoorbellDualDevice(): DeviceInfo2? =
        getPlayChannelIds().firstOrNull { it != getCurrentWindowIndex() }?.let { getDeviceBeanByIndex(it) }

    /** The device whose capabilities a window plays by: a dual doorbell's pair, else the device. */
    fun getPlayDevice(device: DeviceInfo2): DeviceInfo2 =
        if (device.isDoorbellDualDevice) getDoorbellDualDevice() ?: device else device

    /**
     * True only when zoomBean exists and isNotHybridZoomRange returns false; a null zoomBean gives
     * false.
     */
    fun isHybridZoomMode(): Boolean = zoomBean?.isNotHybridZoomRange() == false

    fun getSettingManager(): DeviceSettingService = ServiceRegistry.deviceSettingService

    /**
     * Each device's cloud id is looked up with channel -1.
     */
    fun getCloudDeviceIds(): Array<String> = Array(deviceIDs.size) { getDevice(deviceIDs[it], -1).cloudDeviceID }

    /**
     * Wraps showDialogMessage. With only toastText set, the toast shows without loading text and
     * without hiding the loading view.
     */
    private fun updateLoadingStatus(loadingText: String? = null, hideLoading: Boolean = false, toastText: String? = null) =
        showDialogMessage(loadingText, hideLoading, toastText, null)

    private val calibStepData = MutableLiveData<Int>()

    fun getCalibStepLiveData(): LiveData<Int> = calibStepData

    fun updateCalibStep(step: Int) {
        // postValue lets the setting callback update the step from any thread.
        calibStepData.postValue(step)
    }

    /** The sensor channels calibrated together, as pairs (the device's calibration groups). */
    private fun DeviceInfo2.getSensorChannelPair(): List<IntArray>? =
        calibGroupMap.map { intArrayOf(it.key, it.value) }.ifEmpty { null }

    companion object

    /**
     * Declared before currentWindow, because property initializers run in order and
     * currentWindow's initializer reads this helper.
     */
    private val multiWindowHelper: MultiSensorGridSelector = MultiSensorGridSelector()
    var syncReady: Boolean = false
    /**
     * Set on each successful stitch move and read by isGunBallIdle.
     */
    var lastMoveTime: Long = 0
    private var selectedChannel: Int = 0
    /**
     * Window pinned by updateVoiceCallMode, or null when none is pinned.
     */
    private var voiceCallModeOverride: Int? = null
    /**
     * Mode saved when the pin is set, restored when it is lifted, then cleared.
     */
    private var previousVoiceCallMode: Int? = null
    var isLoading: Boolean = false
    var previewReady: Boolean = true
    /**
     * Resolved on first access from the selected window and then kept, even if the selection
     * changes later.
     */
    val deviceBean: DeviceInfo2 by lazy {
        getDeviceBean(
            getDeviceID2(computeSelectedIndex()),
            getChannelId4(computeSelectedIndex()),
            getListType3()
        )
    }
    /**
     * Empty until initPreview sets it to the selected window's device id.
     */
    private var calibGroupKey: String = ""
    /**
     * Empty until initPreview sets it for a non-NVR gun-ball device.
     */
    var panoramaCenter: FloatArray = FloatArray(0)
    /**
     * Maps a window index to its last [x, y] position; only this class replaces the map.
     */
    var calibrationMap: MutableMap<Int, IntArray> = LinkedHashMap()
        private set
    private val panoramaPositionData: MutableLiveData<IntArray> = MutableLiveData()
    private val switchModeData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Starts on the panorama window index the helper reports when the view model is built.
     */
    var currentWindow: Int = getPanoramaMode()

    /**
     * Always builds a new PreviewSyncViewModel and casts it to the requested type without checking
     * modelClass.
     */
    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            MethodTrace.enter(87226)
            val viewModel = PreviewSyncViewModel()
            MethodTrace.exit(87226)
            return viewModel as T
        }
    }

}
