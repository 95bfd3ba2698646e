/*
 * Holds the music-player screen state for one device channel and slot, turning user actions into
 * device requests and device replies into LiveData. Each public action launches a coroutine on
 * Dispatchers.IO that calls MusicPlayerRequests, then switches to Dispatchers.Main to publish the
 * outcome. Cached libraries, sheets, sheet contents and player status live in the MusicStore
 * singleton keyed by devID, and many success branches publish what that shared store holds rather
 * than the reply itself. deviceNo, channelId and slotId must be set before any call, because every
 * request resolves the device through deviceSetting with those three values. A code of 0 means
 * success; other codes become text through TPNetworkContext.getErrorMessage.
 */
package musicplay.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.callback3.SimpleCallback
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicBean
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.SheetMusicBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SheetMusicData
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseListener
import devicesetting.DeviceSettingApi2
import devicesetting.DeviceSettingManagerImpl
import devicesetting.MusicPlayerRequests
import devicesetting.MusicStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class MusicPlayDataViewModel : BaseUiViewModel() {

    /**
     * Opens the construction trace; the matching exit is in the second init block, so the trace
     * spans the property initializers that run between them in declaration order.
     */
    init {
        MethodTrace.enter(106398)
    }

    /**
     * deviceNo, channelId and slotId start at -1 and are read on every deviceSetting access, so a
     * caller sets them before the first request; channelId and slotId are also sent with each
     * request.
     */
    var deviceNo: Long = -1
    var channelId: Int = -1
    var slotId: Int = -1
    val pageSize = 5
    /**
     * Computed on each access, so every reference repeats the lookup with the current deviceNo,
     * slotId and channelId; changing those fields redirects later reads, including reads inside a
     * coroutine that is already running.
     */
    private val deviceSetting: DeviceForSetting
        get() {
            MethodTrace.enter(106399)
            val setting = DeviceSettingManagerImpl.findDeviceForSetting(deviceNo, slotId, channelId)
            MethodTrace.exit(106399)
            return setting
        }

    /**
     * The same DeviceSettingManagerImpl object typed as DeviceSettingApi2; it serves the storage
     * refresh and disk-name calls, while music operations go through MusicPlayerRequests.
     */
    private val repository: DeviceSettingApi2 = DeviceSettingManagerImpl

    /**
     * First value is the request code, second tells which sheet action produced it: 0 rename, 1
     * add sheet, 2 add music to a just-created sheet, 3 add music to an existing sheet, 4 delete
     * sheets, 5 delete music from a sheet.
     */
    private val sheetState = MutableLiveData<Pair<Int, Int>>()

    /**
     * Every post in this class sets the Boolean to false; the String is the message for the
     * failing code, or for 0 after a successful library delete.
     */
    val errorMessage = MutableLiveData<Pair<Boolean, String>>()

    val musicList = MutableLiveData<ArrayList<MusicBean>>()

    val musicSheetList = MutableLiveData<ArrayList<MusicSheetBean>>()

    val sheetMusic = MutableLiveData<ArrayList<SheetMusicBean>>()

    val playerStatus = MutableLiveData<SingleMusicInfo>()

    /**
     * Filled only by requestSheetRefresh.
     */
    val storageInfo = MutableLiveData<DeviceStorageInfo>()

    /**
     * responseData and errorCodeData are filled only by setDiskName, one per outcome.
     */
    val responseData = MutableLiveData<DevResponse>()

    val errorCodeData = MutableLiveData<Int>()

    /**
     * Only ever posted as false in this class.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Posted true after add operations and false after renames and deletes.
     */
    val sheetSaved = MutableLiveData<Boolean>()

    /**
     * Set only by reqMusicPlayerStartPlay: true on success, false on most failures.
     */
    val playFlag = MutableLiveData<Boolean>()

    init {
        MethodTrace.exit(106398)
    }

    /**
     * 添加歌单
     */
    fun addMusicSheet(sheetName: String) {
        MethodTrace.enter(106418)
        // Called before the request starts, as in most actions here; addMusicToNewSheet and
        // getMusicLibraryList do not call it.
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106291)
            // mPair.first is the result code and mPair.second the id the device assigned to the
            // new sheet.
            val mPair = MusicPlayerRequests.addMusicSheet(
                deviceSetting.devID,
                channelId,
                slotId,
                sheetName
            )
            // postValue is used even on the Main dispatcher, so observers get these values on a
            // later main-thread pass, not inside this block.
            withContext(Dispatchers.Main) {

                val code = mPair.first

                if (code == 0) {
                    // The new sheet, still empty, joins the cached sheets under the id the device gave it.
                    MusicStore.getInstance().musicSheets.get(deviceSetting.devID)?.add(MusicSheetBean(mPair.second, 0, sheetName))
                    // The !! throws if no sheet list has been cached for this device, for example
                    // when getMusicSheetList has not succeeded yet. The same applies to every
                    // other success branch that reads musicSheets or musicBeans with !!.
                    musicSheetList.postValue(
                        MusicStore.getInstance().musicSheets.get(deviceSetting.devID)!!
                    )
                }
                // Posted whatever the code, so observers read the first value to tell success from
                // failure; 1 marks an add-sheet result.
                sheetState.postValue(Pair(code, 1))
                sheetSaved.postValue(true)
            }
            MethodTrace.exit(106291)
        }
        MethodTrace.exit(106418)
    }

    /**
     * 添加音乐至新歌单
     */
    fun addMusicToNewSheet(sheetId: Int, musicIds: ArrayList<Int>) {
        MethodTrace.enter(106420)
        // No updateBaseUIState call here; addNewMusicSheet, which launches this, already made one
        // before its own request.
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106299)
            val code = MusicPlayerRequests.addMusicToSheet(
                deviceSetting.devID,
                channelId,
                slotId,
                sheetId,
                musicIds
            )

            withContext(Dispatchers.Main) {
                // Nothing in this method edits the cached sheets; on success the list is re-posted
                // as the store holds it.
                if (code == 0) {
                    musicSheetList.postValue(
                        MusicStore.getInstance().musicSheets.get(deviceSetting.devID)!!
                    )
                }
                loading.postValue(false)
                sheetSaved.postValue(true)
                // 2 marks music added to a just-created sheet.
                sheetState.postValue(Pair(code, 2))
            }
            MethodTrace.exit(106299)
        }
        MethodTrace.exit(106420)
    }

    /**
     * 添加音乐至歌单
     */
    fun addMusicToSheet(sheetId: Int, musicIds: ArrayList<Int>) {
        MethodTrace.enter(106421)
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106307)
            // Same request as addMusicToNewSheet; only the sheetState marker and the
            // updateBaseUIState call differ.
            val code = MusicPlayerRequests.addMusicToSheet(
                deviceSetting.devID,
                channelId,
                slotId,
                sheetId,
                musicIds
            )

            withContext(Dispatchers.Main) {
                if (code == 0) {
                    musicSheetList.postValue(
                        MusicStore.getInstance().musicSheets.get(deviceSetting.devID)!!
                    )
                }
                loading.postValue(false)
                sheetSaved.postValue(true)
                // 3 marks music added to an existing sheet.
                sheetState.postValue(Pair(code, 3))
            }
            MethodTrace.exit(106307)
        }
        MethodTrace.exit(106421)
    }

    /**
     * 添加新歌单
     */
    fun addNewMusicSheet(sheetName: String, musicId: Int) {
        MethodTrace.enter(106419)
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106315)
            // Same sheet-creation request as addMusicSheet; on success a second coroutine then
            // adds musicId to the new sheet.
            val mPair = MusicPlayerRequests.addMusicSheet(
                deviceSetting.devID,
                channelId,
                slotId,
                sheetName
            )
            withContext(Dispatchers.Main) {

                val code = mPair.first

                if (code == 0) {
                    MusicStore.getInstance().musicSheets.get(deviceSetting.devID)?.add(MusicSheetBean(mPair.second, 0, sheetName))
                    musicSheetList.postValue(
                        MusicStore.getInstance().musicSheets.get(deviceSetting.devID)!!
                    )
                    // The song the sheet was made for goes into it.
                    addMusicToNewSheet(mPair.second, arrayListOf(musicId))
                }
                // Posted right after addMusicToNewSheet is launched, without waiting for it; that
                // coroutine later posts its own loading, sheetSaved and a sheetState with 2.
                loading.postValue(false)
                sheetState.postValue(Pair(code, 1))
                sheetSaved.postValue(true)
            }
            MethodTrace.exit(106315)
        }
        MethodTrace.exit(106419)
    }

    /**
     * 删除音乐
     */
    fun delLibraryMusic(musicIds: ArrayList<Int>) {
        MethodTrace.enter(106425)
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106323)
            // Removes the given ids from the device library, not from a sheet.
            val code = MusicPlayerRequests.deleteLibraryMusic(
                deviceSetting.devID,
                channelId,
                slotId,
                musicIds
            )

            withContext(Dispatchers.Main) {

                // On success the list is re-read from the store; nothing in this method removes
                // the ids from it.
                if (code == 0) {
                    musicList.postValue(
                        MusicStore.getInstance().musicBeans.get(deviceSetting.devID)!!
                    )
                }
                loading.postValue(false)
                // Posted on success too, with the message for code 0, so observers receive a
                // message either way.
                errorMessage.postValue(Pair(false, TPNetworkContext.getErrorMessage(code)))
            }
            MethodTrace.exit(106323)
        }
        MethodTrace.exit(106425)
    }

    /**
     * 加载音乐库
     */
    fun getMusicLibraryList() {
        MethodTrace.enter(106413)
        //加载音乐之间先清空信息
        MusicStore.getInstance().musicBeans.put(deviceSetting.devID, ArrayList<MusicBean>())
        // The store entry was reset to an empty list synchronously, before this coroutine starts,
        // so readers see an empty library until the load finishes or fails.
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106327)
            val capabilityPair = MusicPlayerRequests.getMusicCapability(
                deviceSetting.devID,
                channelId,
                slotId
            )
            // Three requests run in sequence, each only when the one before returned 0:
            // capability, library page, then player status; the first failure posts its message
            // and ends the chain.
            if (capabilityPair.first == 0) {

                // Capability data is cached only when present; a 0 code with no payload still goes
                // on to the library load.
                capabilityPair.second?.let {
                    // The six limits are copied in order from the capability reply, with 0 as the
                    // seventh argument.
                    MusicStore.getInstance().capabilities.put(
                        deviceSetting.devID,
                        MusicCapabilityBean(
                            it.musicPlayer.capability.musicLibraryNumberMax,
                            it.musicPlayer.capability.sheetMusicNumberMax,
                            it.musicPlayer.capability.sheetNumberMax,
                            it.musicPlayer.capability.sheetNameMax,
                            it.musicPlayer.capability.musicNameMax,
                            it.musicPlayer.capability.pageNumber,
                            0
                        )
                    )
                }

                // Returns a plain code; on 0 the list posted next is read from the store, not from
                // a return value.
                val pagesPair = MusicPlayerRequests.loadMusicLibrary(
                    deviceSetting.devID,
                    channelId,
                    slotId,
                    1   //pageNumber固定传1
                )
                if (pagesPair == 0) {
                    // Read without !!, so a missing store entry is posted as null.
                    musicList.postValue(MusicStore.getInstance().musicBeans.get(deviceSetting.devID))
                    val getPlayStatusPair = MusicPlayerRequests.getPlayerStatus(
                        deviceSetting.devID, channelId, slotId
                    )
                    if (getPlayStatusPair.first == 0) {

                        getPlayStatusPair.second?.let {
                            // Integer.parseInt throws NumberFormatException on a null or
                            // non-numeric field, which would end this coroutine before
                            // playerStatus is posted.
                            val status = SingleMusicInfo(
                                Integer.parseInt(
                                    it.musicPlayer.playerStatus.sheetId
                                ),
                                Integer.parseInt(
                                    it.musicPlayer.playerStatus.musicId
                                ),
                                Integer.parseInt(
                                    it.musicPlayer.playerStatus.time
                                ),
                                Integer.parseInt(
                                    it.musicPlayer.playerStatus.progress
                                ),
                                it.musicPlayer.playerStatus.cycleMode,
                                it.musicPlayer.playerStatus.state,
                                ""
                            )
                            // Fills the status name by scanning the cached library for the playing
                            // musicId; with library ids [4, 8] and musicId 8 the name becomes
                            // entry 8's, and with no match it stays the empty string it was built
                            // with.
                            MusicStore.getInstance().musicBeans
                                .get(deviceSetting.devID)?.let { deviceMusics ->
                                    for (music in deviceMusics) {
                                        if (music.musicId == Integer.parseInt(
                                                it.musicPlayer.playerStatus.musicId
                                            )
                                        ) {
                                            status.name = music.name
                                        }
                                    }
                                }
                            // Cached per device so later steps, such as
                            // deleteMusicFromSheetResult, can compare its musicId.
                            MusicStore.getInstance().singleMusicInfos[deviceSetting.devID] = status

                            playerStatus.postValue(status)
                        }

                    } else {
                        errorMessage.postValue(
                            Pair(false, TPNetworkContext.getErrorMessage(getPlayStatusPair.first))
                        )
                    }
                } else {
                    errorMessage.postValue(Pair(false, TPNetworkContext.getErrorMessage(pagesPair)))
                }
            } else {
                errorMessage.postValue(Pair(false, TPNetworkContext.getErrorMessage(capabilityPair.first)))
            }
            MethodTrace.exit(106327)
        }
        MethodTrace.exit(106413)
    }


    /**
     * 获取歌单
     */
    fun getMusicSheetList() {
        MethodTrace.enter(106415)
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106335)
            val pair = MusicPlayerRequests.getMusicSheets(
                deviceSetting.devID,
                channelId,
                slotId
            )
            withContext(Dispatchers.Main) {
                val code = pair.first
                // A failed code keeps the old cached sheets, and no error message is posted.
                if (code == 0) {
                    pair.second?.let {
                        MusicStore.getInstance().musicSheets.put(deviceSetting.devID, it)
                    }
                }
                // Assigned with .value because this block runs on Main; the cached list, possibly
                // null, is published whether or not the request succeeded.
                musicSheetList.value =
                    MusicStore.getInstance().musicSheets.get(deviceSetting.devID)
            }
            MethodTrace.exit(106335)
        }
        MethodTrace.exit(106415)
    }

    /**
     * 获取存储卡信息
     */
    fun requestSheetRefresh() {
        MethodTrace.enter(106411)
        // Uses repository.setChannelTimeZone with a SimpleCallback instead of a coroutine; storage
        // info is read from SettingManagerContext once the callback reports its finish.
        repository.setChannelTimeZone(viewModelScope,
            deviceSetting.devID, channelId, slotId, object : SimpleCallback {
                override fun onLoading() {}

                override fun onFinish(code: Int) {
                    MethodTrace.enter(106339)
                    // Only negative codes count as failure here; 0 and any positive code fetch
                    // storage info.
                    if (code < 0) {
                        errorMessage.postValue(Pair(false, TPNetworkContext.getErrorMessage(code)))
                    } else {
                        // Publishes the first storage entry, looked up with
                        // deviceSetting.channelID rather than the channelId field.
                        storageInfo.postValue(
                            SettingManagerContext.fetchStorageInfos(
                                deviceSetting.devID,
                                slotId,
                                deviceSetting.channelID
                            )[0]
                        )
                    }
                    MethodTrace.exit(106339)
                }
            })
        MethodTrace.exit(106411)
    }

    /**
     * 获取歌单详情
     */
    fun getSheetMusicList(sheetId: Int) {
        MethodTrace.enter(106416)
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106344)
            val pair = MusicPlayerRequests.getSheetMusic(
                deviceSetting.devID,
                channelId,
                slotId,
                sheetId
            )
            withContext(Dispatchers.Main) {
                val code = pair.first
                // On success the device's whole sheetMusics map is replaced by an empty one before
                // filling, so only this sheet stays cached and other sheets need fetching again.
                if (code == 0) {
                    MusicStore.getInstance().sheetMusics.put(
                        deviceSetting.devID,
                        LinkedHashMap()
                    )
                    pair.second?.let {
                        // Members come from the cached library in library order, keeping only ids
                        // the device listed; with library [3, 7, 9] and musicIdList [9, 3] the
                        // sheet becomes [3, 9], and ids absent from the library are dropped.
                        MusicStore.getInstance().sheetMusics
                            .get(deviceSetting.devID)?.put(
                                sheetId, ArrayList(MusicStore.getInstance().musicBeans[deviceSetting.devID].orEmpty()
                                    .filter { m -> it.musicIdList.contains(m.musicId) }.map { m -> SheetMusicBean(sheetId, m.musicId, m.name) })
                            )
                    }
                }
                // Runs on failure too, so the view shows whatever the cache holds for sheetId, or
                // null.
                selectSheetMusic(sheetId)
            }
            MethodTrace.exit(106344)
        }
        MethodTrace.exit(106416)
    }

    /**
     * 更新播首页播放列表
     */
    fun refreshMusicList() {
        MethodTrace.enter(106414)
        // Republishes the cached library with no request; it shows whatever the last load or store
        // change left.
        musicList.value = MusicStore.getInstance().musicBeans.get(deviceSetting.devID)
        MethodTrace.exit(106414)
    }

    /**
     * 选择歌单
     */
    fun selectSheetMusic(sheetId: Int) {
        MethodTrace.enter(106417)
        // Null when the device has no sheetMusics map or the map lacks this sheetId.
        sheetMusic.value =
            MusicStore.getInstance().sheetMusics.get(deviceSetting.devID)?.get(sheetId)
        MethodTrace.exit(106417)
    }

    /**
     * 从歌单中删除音乐
     */
    fun reqDelMusicFromSheet(sheetId: Int, musicIds: ArrayList<Int>) {
        MethodTrace.enter(106426)
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106352)
            // Removes the ids from one sheet only; the library keeps them.
            val code = MusicPlayerRequests.deleteMusicFromSheet(
                deviceSetting.devID,
                channelId,
                slotId,
                sheetId,
                musicIds
            )

            withContext(Dispatchers.Main) {

                if (code == 0) {
                    musicSheetList.postValue(
                        MusicStore.getInstance().musicSheets.get(deviceSetting.devID)!!
                    )
                }
                // 5 marks removal of music from a sheet.
                sheetState.postValue(Pair(code, 5))
                sheetSaved.postValue(false)
                loading.postValue(false)
            }
            MethodTrace.exit(106352)
        }
        MethodTrace.exit(106426)
    }

    /**
     * 删除歌单
     */
    fun reqDelMusicSheet(sheetIds: ArrayList<Int>) {
        MethodTrace.enter(106428)
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106360)
            // Deletes whole sheets by id.
            val code = MusicPlayerRequests.deleteMusicSheets(
                deviceSetting.devID,
                channelId,
                slotId,
                sheetIds
            )
            withContext(Dispatchers.Main) {

                if (code == 0) {
                    musicSheetList.postValue(
                        MusicStore.getInstance().musicSheets.get(deviceSetting.devID)!!
                    )
                }
                // 4 marks sheet deletion.
                sheetState.postValue(Pair(code, 4))
                sheetSaved.postValue(false)
                loading.postValue(false)
            }
            MethodTrace.exit(106360)
        }
        MethodTrace.exit(106428)
    }

    /**
     * 设置TF卡的备注
     */
    fun setDiskName(diskName: String) {
        MethodTrace.enter(106412)
        // The disk name goes through repository.setDeviceCountry; success and failure arrive on
        // responseData and errorCodeData, not errorMessage.
        repository.setDeviceCountry(viewModelScope, deviceSetting.devID, channelId,
            diskName, slotId, object : DevResponseListener {
                override fun onRequest() {}

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(106365)
                    responseData.postValue(response)
                    MethodTrace.exit(106365)
                }

                override fun onErrorCode(errorCode: Int) {
                    MethodTrace.enter(106364)
                    errorCodeData.postValue(errorCode)
                    MethodTrace.exit(106364)
                }
            })
        MethodTrace.exit(106412)
    }

    /**
     * 向设备推送播放状态
     */
    fun startPlayback(progress: Int) {
        MethodTrace.enter(106423)
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            // Sends a seek to progress; on success the player status is re-read without calling
            // updateBaseUIState, so playerStatus follows the device.
            val code = MusicPlayerRequests.setPlayerSeek(
                deviceSetting.devID, channelId, slotId, progress
            )
            withContext(Dispatchers.Main) {
                if (code == 0) {
                    reqMusicPlayerStatus(false)  // 设备响应成功， 同步播放状态
                } else {
                    errorMessage.postValue(Pair(false, TPNetworkContext.getErrorMessage(code)))
                }
            }
        }
        MethodTrace.exit(106423)
    }

    fun reqMusicPlayerStartPlay(musicId: Int, sheetId: Int) {
        MethodTrace.enter(106422)
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106378)
            val code = MusicPlayerRequests.playMusic(
                deviceSetting.devID,
                channelId,
                slotId,
                musicId,
                sheetId
            )

            withContext(Dispatchers.Main) {

                when (code) {
                    0 -> {
                        // Refreshes the status, then reports that playback started.
                        reqMusicPlayerStatus(false)
                        playFlag.postValue(true)
                    }
                    -35506 -> {
                        // This code posts its error but leaves playFlag unchanged, unlike the else
                        // branch.
                        errorMessage.value =
                            Pair(false, TPNetworkContext.getErrorMessage(code))
                    }
                    else -> {
                        errorMessage.value =
                            Pair(false, TPNetworkContext.getErrorMessage(code))
                        playFlag.postValue(false)
                    }
                }
            }
            MethodTrace.exit(106378)
        }
        MethodTrace.exit(106422)
    }

    fun reqMusicPlayerStatus(isLoading: Boolean) {
        MethodTrace.enter(106424)
        // isLoading true also calls updateBaseUIState; the refreshes made after commands here pass
        // false.
        if (isLoading) {
            updateBaseUIState("")
        }
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106386)
            val pair = MusicPlayerRequests.getPlayerStatus(
                deviceSetting.devID,
                channelId,
                slotId
            )
            withContext(Dispatchers.Main) {
                if (pair.first == 0) {

                    pair.second?.let {
                        // Fields are converted with !!.toInt(), so a null field throws
                        // NullPointerException and a non-numeric one NumberFormatException; the
                        // name stays empty instead of being looked up as getMusicLibraryList does.
                        MusicStore.getInstance().singleMusicInfos[deviceSetting.devID] =
                            SingleMusicInfo(
                                it.musicPlayer.playerStatus.sheetId!!.toInt(),
                                it.musicPlayer.playerStatus.musicId!!.toInt(),
                                it.musicPlayer.playerStatus.time!!.toInt(),
                                it.musicPlayer.playerStatus.progress!!.toInt(),
                                it.musicPlayer.playerStatus.cycleMode,
                                it.musicPlayer.playerStatus.state,
                                ""
                            )
                    }
                    // Posts the cache even when pair.second is null, which repeats the last stored
                    // status for this device, or null.
                    playerStatus.postValue(
                        MusicStore.getInstance().singleMusicInfos[deviceSetting.devID]
                    )
                } else {
                    errorMessage.postValue(Pair(false, TPNetworkContext.getErrorMessage(pair.first)))
                }
            }
            MethodTrace.exit(106386)
        }
        MethodTrace.exit(106424)
    }

    fun reqSetMusicSheet(sheetId: Int, sheetName: String) {
        MethodTrace.enter(106427)
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(106394)
            // Renames one sheet.
            val code = MusicPlayerRequests.renameMusicSheet(
                deviceSetting.devID,
                channelId,
                slotId,
                sheetId,
                sheetName
            )

            withContext(Dispatchers.Main) {

                if (code == 0) {
                    musicSheetList.postValue(
                        MusicStore.getInstance().musicSheets.get(deviceSetting.devID)!!
                    )
                }
                // 0 marks a rename.
                sheetState.postValue(Pair(code, 0))
                sheetSaved.postValue(false)
                loading.postValue(false)
            }
            MethodTrace.exit(106394)
        }
        MethodTrace.exit(106427)
    }
    /**
     * 请求获取歌单音乐列表结果
     * @param result 结果码及歌单音乐数据
     * @param sheetId 歌单id
     */
    private fun sheetMusicListResult(result: Pair<Int,SheetMusicData?>, sheetId: Int) {
        MethodTrace.enter(106340)
        // On 0, keeps library entries whose id is in the reply's list; a null reply or null list
        // gives an empty sheet.
        if (result.first == 0) {
            // 筛选属于当前歌单的音乐
            val musicIdList = result.second?.musicIdList
            // When the library is not cached, nothing is stored or shown and no error is posted.
            MusicStore.getInstance().musicBeans[deviceSetting.devID]?.let { allMusics ->
                val sheetMusics = allMusics.filter { musicIdList?.contains(it.musicId)?:false }
                val musicList = sheetMusics.map { SheetMusicBean(sheetId, it.musicId, it.name) }
                // Replaces the device's whole map with one holding only this sheet.
                MusicStore.getInstance().sheetMusics[deviceSetting.devID] = mutableMapOf(sheetId to ArrayList(musicList))
                sheetMusic.value = ArrayList(musicList)
            }
        } else {
            errorMessage.value = false to TPNetworkContext.getErrorMessage(result.first)
        }
        MethodTrace.exit(106340)
    }

    /**
     * 从歌单中删除音乐结果
     * @param result 删除结果码
     * @param sheetId 歌单id
     * @param musicIds 音乐id列表
     */
    private fun deleteMusicFromSheetResult(result: Int, sheetId: Int, musicIds: ArrayList<Int>) {
        MethodTrace.enter(106348)
        if (result == 0) {
            // 从当前歌单中移除已删除的音乐
            MusicStore.getInstance().sheetMusics[deviceSetting.devID]?.get(sheetId)?.let { sheetMusics ->
                val musicList = sheetMusics.filter { !musicIds.contains(it.musicId) }
                // Writes back a new filtered list; with sheet [2, 5, 6] and musicIds [5] the entry
                // becomes [2, 6], and selectSheetMusic then republishes it.
                MusicStore.getInstance().sheetMusics[deviceSetting.devID]?.set(sheetId,ArrayList(musicList))
                selectSheetMusic(sheetId)
            }
            // 判断是否有正在播放的音乐被删除了，如果有更新播放音源
            MusicStore.getInstance().singleMusicInfos[deviceSetting.devID]?.let {
                // Only musicId is compared, not sheetId, so removing a song from any sheet
                // triggers a status refresh when that song is the one playing.
                if (musicIds.contains(it.musicId)) {
                    // 正在播放的音乐被删除了，需要更新播放音源
                    reqMusicPlayerStatus(false)
                }
            }
            // Success and failure are both reported through updateBaseUIState with a string
            // resource, not through errorMessage.
            updateBaseUIState(null, true, BaseApplication.app().getString(StringRes.delete_success))
        } else {
            updateBaseUIState(null, true, BaseApplication.app().getString(StringRes.delete_fail))
        }
        MethodTrace.exit(106348)
    }

    /**
     * 删除歌单结果
     * @param result 删除结果码
     * @param sheetIds 歌单id列表
     */
    private fun deleteMusicSheetsResult(result: Int, sheetIds: ArrayList<Int>) {
        MethodTrace.enter(106356)
        if (result == 0) {
            // 移除已删除的歌单
            MusicStore.getInstance().musicSheets[deviceSetting.devID]?.let { sheets ->
                val leftSheetList = sheets.filter { !sheetIds.contains(it.sheetId) }
                // Replaces the list with a new ArrayList of the survivors; with sheets [1, 2, 3]
                // and sheetIds [2] it becomes [1, 3].
                MusicStore.getInstance().musicSheets[deviceSetting.devID] = ArrayList(leftSheetList)
            }
            updateBaseUIState(null, true, BaseApplication.app().getString(StringRes.delete_success))
            // 更新歌单列表
            musicSheetList.value = MusicStore.getInstance().musicSheets[deviceSetting.devID]
        } else {
            updateBaseUIState(null, true, BaseApplication.app().getString(StringRes.delete_fail))
        }
        MethodTrace.exit(106356)
    }

    /**
     * 发送音乐播放器操作请求
     * @param cmd 播放操作类型
     */
    suspend fun reqMusicPlayerOperation(cmd: Int) {
        // Suspending and not launched here, so the request runs on the caller's dispatcher; only
        // the result handling moves to Main.
        MethodTrace.enter(106370)
        // cmd 1 pauses, 2 resumes, 3 stops; any other value sends nothing and yields -1, which is
        // then reported as an error.
        val code = when(cmd) {
            1 -> MusicPlayerRequests.pauseMusicPlayer(deviceSetting.devID, channelId, slotId)
            2 -> MusicPlayerRequests.resumeMusicPlayer(deviceSetting.devID, channelId, slotId)
            3 -> MusicPlayerRequests.stopMusicPlayer(deviceSetting.devID, channelId, slotId)
            else -> -1
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(106366)
            if (code == 0) {
                reqMusicPlayerStatus(false)
            } else {
                // Failures go through updateBaseUIState rather than errorMessage.
                updateBaseUIState(null, true, TPNetworkContext.getErrorMessage(code))
            }
            MethodTrace.exit(106366)
        }
        MethodTrace.exit(106370)
    }

    /**
     * Handles a start-play code the same way reqMusicPlayerOperation handles its result: refresh
     * status on 0, otherwise show the code's message.
     */
    private fun playerStartPlayResult(code: Int) {
        MethodTrace.enter(106374)
        if (code == 0) {
            reqMusicPlayerStatus(false)
        } else {
            updateBaseUIState(null, true, TPNetworkContext.getErrorMessage(code))
        }
        MethodTrace.exit(106374)
    }
}
