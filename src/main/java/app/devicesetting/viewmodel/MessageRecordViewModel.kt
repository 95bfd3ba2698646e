/*
 * Drives a page that lists video messages of one device, deletes them, marks them read and plays
 * them. The device is chosen first through initDevice or initDeviceByMac; its cloud id then goes,
 * with the terminal UUID, to every VideoMessageManager request. Server results come back through
 * ResponseCallback objects whose outcome lands in the messageList LiveData, so the UI follows the
 * list through messageListLiveData. Playback downloads the message link, then builds a
 * TPMediaPlayerV2 that reports back to this class as its OnVideoChangeListener. A request counter,
 * bumped on every release, lets a late download be ignored once the user has moved on.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.res.ServiceLocator
import app.devicehelper.UiHelper
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.TPMediaPlayerV2
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoMessageBean
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.PushMsgBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.VideoMessageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class MessageRecordViewModel : BaseUiViewModel(), TPMediaPlayerV2.OnVideoChangeListener {
    /**
     * Lazy, so VideoMessageManager.getInstance() runs only on the first request, not when the view
     * model is built.
     */
    private val repositoryLazy = lazy { VideoMessageManager.getInstance() }
    private val repository: VideoMessageManager get() = repositoryLazy.value
    private val messageList = MutableLiveData<List<VideoMessageBean>>()
    private val playerVisible = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    private var deviceId = ""
    private var device: DeviceForList? = null
    private var player: TPMediaPlayerV2? = null
    /**
     * Generation counter for playback: releasePlayer increments it and a download starts playing
     * only if the value it captured still matches. Volatile because download callbacks may read it
     * off the main thread.
     */
    @Volatile
    private var playRequestId = 0
    private val application = BaseApplication.BASEINSTANCE

    val messageListLiveData: LiveData<List<VideoMessageBean>> get() = messageList

    val playerVisibleLiveData: LiveData<Boolean> get() = playerVisible

    val loadingLiveData: LiveData<Boolean> get() = loading

    /**
     * If no device has this MAC, device becomes null and deviceId keeps its previous value.
     */
    fun initDeviceByMac(mac: String) {
        MethodTrace.enter(108840)
        device = ServiceLocator.getDeviceListService().getDeviceByMac(mac)
        device?.let {
            deviceId = it.cloudDeviceID
        }
        MethodTrace.exit(108840)
    }

    fun getDeviceId(): String {
        return deviceId
    }

    /**
     * Unlike initDeviceByMac, the id is stored even when the lookup finds no device, so requests
     * still go out while getDeviceAlias returns null.
     */
    fun initDevice(deviceId: String) {
        MethodTrace.enter(108841)
        this.deviceId = deviceId
        device = ServiceLocator.getDeviceListService().getDeviceByIdAndChannel(deviceId, -1, 0)
        MethodTrace.exit(108841)
    }

    fun getDeviceAlias(): String? {
        MethodTrace.enter(108842)
        val alias = device?.alias
        MethodTrace.exit(108842)
        return alias
    }

    fun onPushMessage(pushInfoBean: PushMsgBean) {
        MethodTrace.enter(108835)
        // Pushes for other devices are ignored; a match reloads the whole list rather than
        // inserting the pushed item.
        if (pushInfoBean.mDeviceID == deviceId) {
            loadMessageRecords()  // 收到推送直接拉最新列表
        }
        MethodTrace.exit(108835)
    }

    fun getMessageList(): List<VideoMessageBean> {
        MethodTrace.enter(108832)
        // Gives an empty list until the first value lands, so callers never see null.
        val list = messageList.value ?: arrayListOf()
        MethodTrace.exit(108832)
        return list
    }

    fun setMessageList(value: List<VideoMessageBean>) {
        MethodTrace.enter(108833)
        // postValue applies the list later on the main thread, so a getMessageList call straight
        // after can still return the old list.
        messageList.postValue(value)
        MethodTrace.exit(108833)
    }
    /**
     * 拉取消息列表
     */
    fun loadMessageRecords() {
        // On code 0 the loading flag is cleared and the list is copied from
        // repository.messageList, which the request is expected to have filled. Any other code
        // shows the error message; only code -1 also sets the loading flag to true first.
        MethodTrace.enter(108836)
        repository.reqVideoMessageList(
            viewModelScope,
            deviceId,
            UiHelper.getTerminalUUID(BaseApplication.BASEINSTANCE),
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(108820)
                    super.onRequest()
                    MethodTrace.exit(108820)
                }

                override fun callback(i: Int, t: String, t1: String) {
                    MethodTrace.enter(108821)
                    onResponse(i,t,t1)
                    MethodTrace.exit(108821)
                }

                private fun onResponse(code: Int, res: String, error: String) {
                    MethodTrace.enter(108819)
                    if (code == 0){
                        loading.postValue(false)
                        setMessageList(repository.messageList)
                    }else{
                        viewModelScope.launch {
                            MethodTrace.enter(108815)
                            if (code == -1){
                                loading.postValue(true)
                            }
                            // The error is shown on the main thread because updateBaseUIState is
                            // reached from a coroutine that may not run there.
                            withContext(Dispatchers.Main) {
                                MethodTrace.enter(108811)
                                showLoading(errorMsg = error)
                                MethodTrace.exit(108811)
                            }
                            MethodTrace.exit(108815)
                        }
                    }
                    MethodTrace.exit(108819)
                }
            }
        )
        MethodTrace.exit(108836)
    }

    /**
     * All-delete
     */
    fun deleteAllRecords() {
        // 清空所有记录
        MethodTrace.enter(108837)
        // Timestamps that do not parse as Long are skipped, so they are never sent for deletion.
        val timestamps = mutableListOf<Long>()
        getMessageList().forEach() {
            it.timestamp.toLongOrNull()?.let {
                timestamps.add(it.toLong())
            }
        }
        // An empty loading message raises the loader before the request goes out; it is taken down
        // again in onResponse.
        showLoading("")
        repository.deleteVideoMessage(
            deviceId,
            UiHelper.getTerminalUUID(BaseApplication.BASEINSTANCE),
            timestamps,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(108806)
                    super.onRequest()
                    MethodTrace.exit(108806)
                }

                override fun callback(i: Int, t: String, t1: String) {
                    MethodTrace.enter(108807)
                    onResponse(i,t,t1)
                    MethodTrace.exit(108807)
                }

                private fun onResponse(code: Int, res: String, error: String) {
                    MethodTrace.enter(108805)
                    // The loader comes down before the branch, so both success and failure end it.
                    showLoading(loading = true)
                    if (code == 0){
                        // The player is stopped first, since the message being played may be among
                        // those just deleted.
                        releasePlayer()
                        setMessageList(arrayListOf())
                    }else{
                        showLoading(errorMsg = error)
                    }
                    MethodTrace.exit(108805)
                }
            }
        )
        MethodTrace.exit(108837)
    }

    /**
     * 删除没有optimistic更新
     */
    fun deleteRecord(position: Int) {
        MethodTrace.enter(108838)
        val timestamps = mutableListOf<Long>()
        // position must be a valid index into the current list, otherwise this throws before any
        // request is sent. The timestamp string is kept to find the rows to drop once the reply
        // arrives.
        val ts = getMessageList()[position].timestamp
        ts.toLongOrNull()?.let {
            timestamps.add(it.toLong())
        }
        showLoading("")
        repository.deleteVideoMessage(
            deviceId,
            UiHelper.getTerminalUUID(BaseApplication.BASEINSTANCE),
            timestamps,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(108809)
                    super.onRequest()
                    MethodTrace.exit(108809)
                }

                override fun callback(i: Int, t: String, t1: String) {
                    MethodTrace.enter(108810)
                    onResponse(i,t,t1)
                    MethodTrace.exit(108810)
                }

                private fun onResponse(code: Int, res: String, error: String) {
                    MethodTrace.enter(108808)
                    showLoading(loading = true)
                    if (code == 0){
                        releasePlayer()
                        // Filters the list as it is when the reply arrives, not when the request
                        // was sent, and drops every entry with this timestamp string, not just the
                        // one at position. Deleting the row with timestamp 1700 from [1600, 1700,
                        // 1800] leaves [1600, 1800].
                        val cp = getMessageList().filter { it.timestamp != ts}.toList()
                        setMessageList(cp)
                    }else{
                        showLoading(errorMsg = error)
                    }
                    MethodTrace.exit(108808)
                }
            }
        )
        MethodTrace.exit(108838)
    }

    fun isMessageListEmpty(): Boolean {
        MethodTrace.enter(108839)
        val empty = getMessageList().isEmpty()
        MethodTrace.exit(108839)
        return empty
    }

    /**
     * 更新消息读取状态
     */
    fun updateMessageStatus(index: Int, status: String) {
        MethodTrace.enter(108845)
        getMessageList().let { messages ->
            if (index >= 0 && index < messages.size) {
                val message = messages[index]
                val timestamps = mutableListOf<Long>()
                message.timestamp.toLongOrNull()?.let {
                    timestamps.add(it.toLong())
                }

                repository.modifyVideoMessageStatus(
                    deviceId,
                    UiHelper.getTerminalUUID(BaseApplication.BASEINSTANCE),
                    timestamps,
                    status,
                    object : ResponseCallback<String> {
                        override fun onRequest() {
                            MethodTrace.enter(108823)
                            super.onRequest()
                            MethodTrace.exit(108823)
                        }

                        override fun callback(i: Int, t: String, t1: String) {
                            MethodTrace.enter(108824)
                            onResponse(i,t,t1)
                            MethodTrace.exit(108824)
                        }

                        private fun onResponse(code: Int, res: String, error: String) {
                            MethodTrace.enter(108822)
                            // A failed status change is dropped silently; the list keeps its old
                            // status.
                            if (code == 0){
                                val newList = getMessageList()
                                // Mutates in place the bean in the current list whose timestamp
                                // matches the message the request was sent for.
                                newList.firstOrNull { it.timestamp == message.timestamp }?.status = status
                                setMessageList(newList)
                            }
                            MethodTrace.exit(108822)
                        }
                    }
                )
            }
        }
        MethodTrace.exit(108845)
    }

    /**
     * 播放消息
     */
    fun playVideoMessage(position: Int, isShowing: Boolean) {
        MethodTrace.enter(108843)
        // When the player is already showing, the call only stops playback, so the same tap
        // toggles it off.
        if (isShowing){
            releasePlayer()
            MethodTrace.exit(108843)
            return
        }
        releasePlayer()
        // Captured after releasePlayer has bumped the counter. With the counter at 3, release
        // makes it 4 and 4 is captured; if the user taps another message before the download ends,
        // release makes it 5 and this callback sees 4 != 5 and does not play.
        val requestId = playRequestId
        val message = getMessageList()[position]
        // 如果消息未读，标记为已读
        if (message.status == "unread") {
            updateMessageStatus(position, "read")
        }
        TPDownloadManager.requestAesPhotoByUrl(message.link, object : DownloadCallbackWithID {
            override fun onCallback(state: Int, errorCode: Int, id: Long, currentPath: String, extra: Long) {
                MethodTrace.enter(108829)
                // State 5 starts playback from currentPath and state 6 shows the message for
                // errorCode; every other state is ignored.
                when (state) {
                    5 -> {
                        if (requestId == playRequestId) {
                            startPlayback(currentPath, message)
                        }
                    }

                    6 -> {
                        // Launched in viewModelScope, which runs on the main dispatcher, so the
                        // error reaches the UI state from the main thread whatever thread the
                        // download reports on.
                        viewModelScope.launch {
                            MethodTrace.enter(108825)
                            showLoading(errorMsg = TPNetworkContext.getErrorMessage(errorCode))
                            MethodTrace.exit(108825)
                        }
                    }
                }
                MethodTrace.exit(108829)
            }
        }, null)
        MethodTrace.exit(108843)
    }

    /**
     * 开始播放
     */
    private fun startPlayback(path: String, message: VideoMessageBean) {
        MethodTrace.enter(108844)
        // A new player gets its data source and a fresh render handle; an existing one is only
        // told to play again. playVideoMessage always releases first, so that call path always
        // builds a new player.
        if (null == player){
            player = TPMediaPlayerV2(this, application, true)
            player!!.setDataSourceUri(path, 4, true, -1)
            val renderId = TPRenderManager.createRenderHandle()
            player!!.setRenderHandle(-1, intArrayOf(-1), longArrayOf(renderId))
        }
        // Playback posts false here and releasePlayer posts true, so the flag flips once per start
        // and stop.
        playerVisible.postValue(false)
        player?.play(false)
        MethodTrace.exit(108844)
    }

    /**
     * 释放播放器
     */
    fun releasePlayer() {
        MethodTrace.enter(108846)
        // Stopped before released, then the reference is dropped so the next startPlayback builds
        // a new player.
        player?.let {
            it.stop()
            it.release()
        }
        player = null
        // Invalidates every download still pending, even when no player existed.
        playRequestId++
        playerVisible.postValue(true)
        MethodTrace.exit(108846)
    }

    override fun onVideoViewAdd(player: TPTextureGLRenderView?, mediaPlayer: TPMediaPlayerV2?, video_index: Int) {
        // No-op
    }

    override fun onVideoViewRemove() {
        // No-op
    }

    /**
     * The end of a video goes through the same release as a manual stop, so the visibility flag
     * and the counter are reset here too.
     */
    override fun onVideoFinished(video_index: Int) {
        MethodTrace.enter(108847)
        releasePlayer()
        MethodTrace.exit(108847)
    }

    override fun onVideoProgressUpdate(current_playback_time_mills: Long, video_duration_mills: Long) {
        // No-op
    }

    override fun onVideoUTCTimeUpdate(timestamp_second: Long) {
        // No-op
    }

    /**
     * The page's loading state through the base UI state: [loadingMsg] shows the loader, [loading]
     * set takes it down, [errorMsg] is shown as a toast.
     */
    private fun showLoading(loadingMsg: String? = null, loading: Boolean = false, errorMsg: String? = null) {
        // Every outcome on this page goes through the base class's UI state; this class keeps no
        // separate error state.
        updateBaseUIState(loadingMsg, loading, errorMsg)
    }

    companion object
}
