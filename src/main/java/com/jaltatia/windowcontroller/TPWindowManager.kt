/*
 * Process-wide singleton that creates and tracks WindowController instances, answers
 * TPRenderManager program-change callbacks and builds native config handles. Its constructor loads
 * three native libraries and registers itself with the render manager, so the first access to
 * instance does that work. Render callbacks find the controller that owns a windowId through
 * getControllerByWindow, and view attachment is posted to the main scope. Config handles for
 * offline play in a per-user or local directory are cached by tag, and setUserName releases the
 * per-user ones.
 */
package com.jaltatia.windowcontroller

import android.content.Context
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.VideoDisplayController
import com.jaltatia.media.jni.TPAVFrame
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.tplibcomm.app.BaseApplication
import app.constants.PlayEntranceType
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class TPWindowManager : TPRenderManager.OnProgramChangeListener {

    companion object {
        val instance: TPWindowManager
            get() {
                MethodTrace.enter(20152)
                val tPWindowManager = INSTANCE
                MethodTrace.exit(20152)
                return tPWindowManager
            }

        @JvmName("instanceOf")
        fun getInstance(): TPWindowManager = instance

        /**
         * Synchronized lazy init means concurrent first accesses create one instance, so libraries
         * are loaded and the listener registered once.
         */
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TPWindowManager() }
    }


    private val scope = MainScope()

    private val controllers = arrayListOf<WindowController>()

    private var currentUser: String? = null

    /**
     * Only handles built from a config file are stored here, keyed by tag; handles built with an
     * empty path go to the caller and are not tracked.
     */
    private val configHandles = hashMapOf<String, Long>()

    /**
     * streamMode is read when a handle is built, so changing it does not affect handles already
     * cached under a tag.
     */
    var streamMode = 2

    init {
        MethodTrace.enter(20298)
        // The libraries are loaded in this fixed order, the shared C++ runtime first.
        WindowControllerNative.loadLibrary("c++_shared")
        WindowControllerNative.loadLibrary("IPCMediaPlayer")
        WindowControllerNative.loadLibrary("WindowController")
        TPRenderManager.getInstance().registerProgramChangeListener(this)
        MethodTrace.exit(20298)
    }

    fun createController(
        playMethod: Int,
        entranceType: PlayEntranceType,
        isOfflinePlay: Boolean,
        decodeMode: Int
    ): WindowController {
        MethodTrace.enter(20357)
        // The controller is tracked from here on and stays in the list until removeController is
        // called with it.
        val controller = WindowController(getConfigHandle(playMethod, entranceType, isOfflinePlay))
        controllers += controller
        controller.setDecodeMode(decodeMode)
        MethodTrace.exit(20357)
        return controller
    }

    override fun onGetContext(windowId: Long): Context? {
        MethodTrace.enter(20364)
        val context = getControllerByWindow(windowId)?.context
        MethodTrace.exit(20364)
        return context
    }

    override fun isNeedToSetVertexCoordinatesUpdateListener(windowId: Long): Boolean {
        MethodTrace.enter(20369)
        val result = getControllerByWindow(windowId)?.isNeedToSetVertexCoordinatesUpdateListener(windowId) ?: false
        MethodTrace.exit(20369)
        return result
    }

    override fun isNeedToSetSubViewVertexCoordinatesUpdateListener(windowId: Long): Boolean {
        MethodTrace.enter(20376)
        val result = getControllerByWindow(windowId)?.isNeedToSetSubViewVertexCoordinatesUpdateListener(windowId)
            ?: false
        MethodTrace.exit(20376)
        return result
    }

    override fun onSubViewAdd(windowId: Long, renderManager: TPRenderManager?) {
        MethodTrace.enter(20395)
        // The lookup runs later on the main thread, so a controller removed in between is simply
        // skipped by let.
        scope.launch {
            getControllerByWindow(windowId)?.let { controller ->
                controller.onProgramAdd(
                    windowId,
                    null,
                    renderManager?.getVideoView(windowId, true) as? TPTextureGLRenderView
                )
            }
        }
        MethodTrace.exit(20395)
    }

    override fun onProgramAdd(displayController: VideoDisplayController?, windowId: Long, renderManager: TPRenderManager?) {
        MethodTrace.enter(20387)
        scope.launch {
            // The view fetched with false is passed as the main view and the one fetched with true
            // as the sub view; either becomes null if the render manager returns no
            // TPTextureGLRenderView.
            getControllerByWindow(windowId)?.let { controller ->
                controller.onProgramAdd(
                    windowId,
                    renderManager?.getVideoView(windowId, false) as? TPTextureGLRenderView?,
                    renderManager?.getVideoView(windowId, true) as? TPTextureGLRenderView ?: null
                )
            }
        }
        MethodTrace.exit(20387)
    }

    override fun onFrameCached(windowId: Long, frame: TPAVFrame?) {}

    override fun getVideoFrameType(windowId: Long): Int {
        return 0
    }

    /**
     * Returns false when no tracked controller owns the window.
     */
    override fun createSubVideoView(windowId: Long): Boolean {
        MethodTrace.enter(20403)
        val result = getControllerByWindow(windowId)?.createSubView(windowId) ?: false
        MethodTrace.exit(20403)
        return result
    }

    fun getDeviceQuality(deviceID: String, channelId: Int, playMethod: Int, entranceType: PlayEntranceType): Int {
        MethodTrace.enter(20411)
        // isOfflinePlay is always true here, so for play method 0 or 1 this reuses or creates the
        // cached file-backed handle (and its directory), while other methods build a new,
        // untracked handle on each call.
        val result = getDeviceQualityInWindowConfig(
            getConfigHandle(playMethod, entranceType, true),
            deviceID,
            channelId
        )
        MethodTrace.exit(20411)
        return result
    }

    fun getControllerByWindow(windowId: Long): WindowController? {
        MethodTrace.enter(20420)
        // A controller matches when getWindowIndex returns a non-null index below 64; the first
        // match in creation order wins.
        val result = controllers.firstOrNull { it.getWindowIndex(windowId).isValidWindowIndex() }
        MethodTrace.exit(20420)
        return result
    }

    private fun Int?.isValidWindowIndex(): Boolean {
        MethodTrace.enter(20424)
        val result = this != null && this < 64
        MethodTrace.exit(20424)
        return result
    }

    fun removeController(windowController: WindowController) {
        MethodTrace.enter(20361)
        // deInit runs before the controller leaves the list, so window callbacks can still find it
        // until then.
        windowController.deInit()
        controllers.remove(windowController)
        MethodTrace.exit(20361)
    }

    fun getConfigHandle(playMethod: Int, entranceType: PlayEntranceType, isOfflinePlay: Boolean): Long {
        MethodTrace.enter(20454)
        // Any playMethod not listed keeps the "remote" tag and an empty dir, so it always gets an
        // untracked handle.
        var tag = "remote"
        var dir = ""
        when (playMethod) {
            2 -> {
                tag = "direct"
            }
            0 -> {
                tag = "remote"
                when (entranceType) {
                    PlayEntranceType.SmartLockHome -> tag = "remoteInSmartLockHome"
                    PlayEntranceType.BatteryDoorbellHome -> tag = "remoteInBatteryDoorbellHome"
                    PlayEntranceType.RobotHome -> tag = "remoteInRobotHome"
                    else -> {}
                }
                // With no user set the path ends in a bare separator. Example: method 0,
                // RobotHome, offline gives tag remoteInRobotHome and file
                // filesDir/<user>/mediaConfig.db.
                dir = BaseApplication.getInstance().filesDir.absolutePath + File.separator + (currentUser ?: "")
            }
            5 -> {
                tag = "tester"
            }
            1 -> {
                tag = "localInHome"
                when (entranceType) {
                    PlayEntranceType.RobotHome -> tag = "localInRobotHome"
                    PlayEntranceType.Mine -> tag = "localInMine"
                    else -> {}
                }
                dir = BaseApplication.getInstance().filesDir.absolutePath + File.separator + "Local"
            }
        }
        return if (dir.isNotEmpty() && isOfflinePlay) {
            val file = File(dir)
            // mkdir creates only the last path segment; its result is not checked.
            if (!file.exists() && !file.isDirectory) {
                file.mkdir()
            }
            val configFilePath = dir + File.separator + "mediaConfig.db"
            // The cache is keyed by tag alone, so a second call with the same tag returns the
            // first handle even if the path would now differ.
            val handle = configHandles.getOrPut(tag) {
                constructConfig(configFilePath, tag, streamMode)
            }
            MethodTrace.exit(20454)
            handle
        } else {
            // A handle is built without a config file when dir is empty or the play is not
            // offline; nothing here releases it.
            val result = constructConfig("", tag, streamMode)
            MethodTrace.exit(20454)
            result
        }
    }
    private fun constructConfig(configFileName: String, configTag: String, streamMode: Int): Long = WindowControllerNative.constructConfig(configFileName, configTag, streamMode)

    private fun getDeviceQualityInWindowConfig(configHandle: Long, deviceId: String, channelId: Int): Int = WindowControllerNative.getDeviceQualityInWindowConfig(configHandle, deviceId, channelId)

    private fun releaseConfig(configHandle: Long) = WindowControllerNative.releaseConfig(configHandle)

    fun setUserName(userName: String) {
        MethodTrace.enter(20346)
        if (userName != currentUser) {
            // Only the four remote tags are released, because only their paths include the user
            // name; local tags and their handles survive a user change.
            configHandles.remove("remote")?.also { releaseConfig(it) }
            configHandles.remove("remoteInBatteryDoorbellHome")?.also { releaseConfig(it) }
            configHandles.remove("remoteInSmartLockHome")?.also { releaseConfig(it) }
            configHandles.remove("remoteInRobotHome")?.also { releaseConfig(it) }
            currentUser = userName
        }
        MethodTrace.exit(20346)
    }
}
