/*
 * Backs the plugin market screen. It loads device storage and the plugin lists, sends install,
 * update and uninstall requests through PluginNetUtils, tracks their progress and downloads plugin
 * packages, and it reports every result through LiveData for the UI to observe. Loading is a
 * strict callback chain: storage, then plugin counts, then paged can-update and not-installed
 * index ranges, then the local plugin list; a failure at any step stops the chain and posts an
 * error event. Install and update share mutable fields (pluginId, devId, devIndex, action,
 * waitTime and the progress counters), which setActionParams fills before status polling starts,
 * because the Handler tasks that repeat the polling take no arguments. Polling, the wait countdown
 * and the status retries after an action are all timed on a main-looper Handler and are stopped
 * together by cancelScheduledChecks.
 */
package plugin.market.ui

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import com.jaltatia.download.DownloadManager
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.toDoubleSafe
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tppluginmarketexport.bean.OperateResultBean
import com.jaltatia.tppluginmarketexport.bean.PluginInfoBean
import com.jaltatia.tppluginmarketexport.bean.PluginInfoCanUpdate
import com.jaltatia.tppluginmarketexport.bean.PluginInfoStatus
import com.jaltatia.tppluginmarketexport.bean.PluginNumBean
import com.jaltatia.tppluginmarketexport.bean.PluginStatusBean
import com.jaltatia.tppluginmarketexport.bean.PluginStorageBean
import com.jaltatia.tppluginmarketexport.bean.protocolBean.OperateResp
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginInfo
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginListLocalResp
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginLocalReq
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginStatusResp
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginStorageResp
import plugin.market.action.PluginAction
import plugin.market.action.PluginRequestType
import zalsano.PluginNetUtils
import java.io.File

class PluginMarketViewModel : BaseUiViewModel() {

    companion object {
        private val TAG = PluginMarketViewModel::class.java.simpleName
    }

    /**
     * Error events as (error code, the request that failed, extra); the extra is the pluginId for
     * a failed update and an empty string everywhere else.
     */
    private val errorEventData = MutableLiveData<Triple<Int, PluginRequestType, Any>>()
    private val storageLiveData = MutableLiveData<PluginStorageBean>()
    private val installedPluginsData = MutableLiveData<List<PluginInfoBean>>()
    private val notInstalledPluginsData = MutableLiveData<List<PluginInfoBean>>()
    private val tabStateData = MutableLiveData<PluginTabState>()
    /**
     * Action events, whose second element depends on the event: the wait in ms (Long) for
     * HANDLE_INSTALL_WAIT_TIME, the PluginAction for the step-success events, an Int percent for
     * the progress events, and either Triple(pluginId, newVer, oldVer) or false for
     * HANDLE_CHECK_NEW_VER.
     */
    private val actionResultData = MutableLiveData<Pair<PluginActionEvent, Any>>()
    /**
     * Download outcome for the given plugin; only DOWNLOAD_SUC and DOWNLOAD_FAIL are posted.
     */
    private val downloadResultData = MutableLiveData<Pair<PluginDownloadEvent, PluginInfoBean>>()

    fun getStorage(): LiveData<PluginStorageBean> {
        return storageLiveData
    }

    fun getErrorEvent(): LiveData<Triple<Int, PluginRequestType, Any>> {
        return errorEventData
    }

    fun getDownloadResult(): LiveData<Pair<PluginDownloadEvent, PluginInfoBean>> {
        return downloadResultData
    }

    fun getActionResult(): LiveData<Pair<PluginActionEvent, Any>> {
        return actionResultData
    }

    fun getInstalledPlugins(): LiveData<List<PluginInfoBean>> {
        return installedPluginsData
    }

    fun getNotInstalledPlugins(): LiveData<List<PluginInfoBean>> {
        return notInstalledPluginsData
    }

    fun getTabState(): LiveData<PluginTabState> {
        return tabStateData
    }

    /**
     * Last progress value seen while polling; a change to it moves lastChangeTime forward, and the
     * 20-second stall check measures from that time.
     */
    private var lastProgress: Int = 0

    private var lastChangeTime: Long = 0

    /**
     * Wait in milliseconds (the server's seconds × 1000) that follows a finished action; zero
     * means the status check runs as soon as progress reaches 100.
     */
    private var waitTime: Long = 0

    /**
     * Countdown for the wait, lowered by 1000 on each tick until it reaches zero or below.
     */
    private var waitRemaining: Long = 0

    /**
     * Consecutive retries of the status poll after error -20002; reset by every successful poll
     * and by setActionParams.
     */
    private var retryCount: Int = 0

    /**
     * Main-looper handler, so every delayed task below runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * The three tasks are kept as fixed instances so that postDelayed and removeCallbacks in
     * cancelScheduledChecks refer to the same objects.
     */
    private var checkStatusTask = Runnable { checkPluginActionStatus() }

    private var waitCheckTask = Runnable { tickWaitProgress() }

    private var retryStatusTask = Runnable { retryPluginStatus() }

    /**
     * The target of the running action is held in fields because the polling and retry tasks take
     * no parameters; setActionParams writes them before the first poll.
     */
    private var pluginId: String = ""

    private var devId: String = ""

    private var devIndex: Int = -1

    private var action: PluginAction = PluginAction.IDLE

    /**
     * Counts from the plugin profile. loadCanUpdatePage and loadNotInstalledPage page against
     * canUpdateNum and notInstallNum, so loadPluginConfig must set this before they run.
     */
    private var pluginNum: PluginNumBean = PluginNumBean()

    /**
     * 获取设备存储信息
     *
     * @param devId 设备标识符
     * @param devIndex 设备索引
     */
    fun refreshStorageInfo(devId: String, devIndex: Int) {
        // Same as calling loadStorageInfo directly; it restarts the whole load chain.
        loadStorageInfo(devId, devIndex)
    }

    /**
     * 获取设备存储信息
     *
     * @param devId 设备标识符
     * @param devIndex 设备索引
     */
    fun loadStorageInfo(devId: String, devIndex: Int) {
        // First link of the load chain. Only on success does it go on to loadPluginConfig, so a
        // failure here leaves the plugin lists and counts unchanged.
        TPLog.d(TAG, "getStorageInfo")
        PluginNetUtils.clearPlugin(
            devId,
            devIndex,
            { resp ->
                val pluginStorageResp = TPGson.fromJson(resp, PluginStorageResp::class.java)
                // A response that cannot be parsed becomes an empty PluginStorageBean instead of
                // stopping the chain.
                val pluginStorage = pluginStorageResp?.transTo() ?: PluginStorageBean()
                storageLiveData.postValue(pluginStorage)
                loadPluginConfig(devId, devIndex)
            },
            { errorCode ->
                updateBaseUIState(dismissLoading = true)
                errorEventData.postValue(Triple(errorCode, PluginRequestType.REQ_STORAGE_INFO, ""))
            }
        )
    }

    /**
     * 获取插件数量信息
     *
     * @param devId 设备标识符
     * @param devIndex 设备索引
     */
    private fun loadPluginConfig(devId: String, devIndex: Int) {
        PluginNetUtils.getPluginProfile(
            devId,
            devIndex,
            { profile ->
                val pluginListLocalResp = TPGson.fromJson(profile, PluginLocalReq::class.java)
                // A missing profile at any level falls back to a default PluginNumBean, and paging
                // then runs against its default counts.
                val pluginConfigData =
                    pluginListLocalResp?.pluginConfig?.pluginProfile?.transTo() ?: PluginNumBean()
                pluginNum = pluginConfigData
                // Paging starts at index 0; the can-update pages run first and the not-installed
                // pages after them.
                loadCanUpdatePage(devId, devIndex, 0)
            },
            { errorCode ->
                updateBaseUIState(dismissLoading = true)
                // Every failure after the storage step is posted with the type OTHERS.
                errorEventData.postValue(Triple(errorCode, PluginRequestType.OTHERS, ""))
            }
        )
    }

    /**
     * 获取可更新插件的第 lastItem - (lastItem+9) 个
     */
    private fun loadCanUpdatePage(devId: String, devIndex: Int, lastItem: Int) {
        // Requests indices in windows of ten, [lastItem, lastItem + 9], clipped to the last index.
        // With canUpdateNum = 23 the calls cover 0–9, 10–19 and 20–22 (thisItem 29 ≥ 23 gives
        // reqEndItem 22). Because 23 is not below 23, the chain then moves on to the not-installed
        // pages.
        val needToUpdateCount = pluginNum.canUpdateNum
        val thisItem = lastItem + 9
        val reqEndItem = if (thisItem >= needToUpdateCount) needToUpdateCount - 1 else thisItem
        // With a count of zero, the first call already has lastItem == count, so no request is
        // sent and the chain skips ahead; reqEndItem is -1 in that case and is not used.
        if (lastItem == needToUpdateCount) {
            loadNotInstalledPage(devId, devIndex, 0)
            return
        }
        PluginNetUtils.setAudioIndexRange(
            devId,
            devIndex,
            lastItem,
            reqEndItem,
            {
                // The response body is not read; success of the request alone moves on to the next
                // window.
                if (reqEndItem + 1 < needToUpdateCount) {
                    loadCanUpdatePage(devId, devIndex, reqEndItem + 1)
                } else {
                    loadNotInstalledPage(devId, devIndex, 0)
                }
            },
            { errorCode ->
                updateBaseUIState(dismissLoading = true)
                errorEventData.postValue(Triple(errorCode, PluginRequestType.OTHERS, ""))
            }
        )
    }

    /**
     * 获取未安装插件的第 lastItem - (lastItem+9) 个
     */
    private fun loadNotInstalledPage(devId: String, devIndex: Int, lastItem: Int) {
        // Uses the same ten-item windows as loadCanUpdatePage, against notInstallNum. After the
        // last window, or at once when the count is zero, the local plugin list is loaded.
        val uninstalledCount = pluginNum.notInstallNum
        val thisItem = lastItem + 9
        val reqEndItem = if (thisItem >= uninstalledCount) uninstalledCount - 1 else thisItem
        if (lastItem == uninstalledCount) {
            loadLocalPlugins(devId, devIndex)
            return
        }
        PluginNetUtils.setVideoIndexRange(
            devId,
            devIndex,
            lastItem,
            reqEndItem,
            {
                if (reqEndItem + 1 < uninstalledCount) {
                    loadNotInstalledPage(devId, devIndex, reqEndItem + 1)
                } else {
                    loadLocalPlugins(devId, devIndex)
                }
            },
            { errorCode ->
                updateBaseUIState(dismissLoading = true)
                errorEventData.postValue(Triple(errorCode, PluginRequestType.OTHERS, ""))
            }
        )
    }

    /**
     * 获取[devId]的[devIndex]下所有本地插件页面数据
     */
    private fun loadLocalPlugins(devId: String, devIndex: Int) {
        // Last link of the chain: the response is parsed as PluginListLocalResp, and its
        // marketPlugin maps are split into the installed and not-installed lists.
        PluginNetUtils.resetPlugin(
            devId,
            devIndex,
            { resp ->
                val pluginListLocalResp = TPGson.fromJson(resp, PluginListLocalResp::class.java)
                val marketPlugins = pluginListLocalResp?.marketPlugin

                val installedList = mutableListOf<PluginInfoBean>()
                val notInstalledList = mutableListOf<PluginInfoBean>()

                // The filter keeps plugins whose h5Version is at most 1.0. An h5Version of 0.9
                // gives 0.1 ≥ 0 and is kept; 1.1 gives -0.1 and is only logged.
                marketPlugins?.forEach { pluginMap ->
                    pluginMap.forEach { (_, pluginProfile) ->
                        val p = pluginProfile.transTo()
                        // 仅支持H5版本不高于1.0的插件
                        if ("1.0".toDoubleSafe() - p.h5Version >= 0) {
                            // A status other than INSTALLED or NOT_INSTALLED puts the plugin in
                            // neither list.
                            when (p.status) {
                                PluginInfoStatus.INSTALLED -> installedList.add(p)
                                PluginInfoStatus.NOT_INSTALLED -> notInstalledList.add(p)
                            }
                        } else {
                            TPLog.d(
                                TAG,
                                "Plugin ${p.name} is not supported, its h5_version is ${p.h5Version}."
                            )
                        }
                    }
                }

                // Both lists are posted even when empty, and refreshTabState turns an empty list
                // into the matching empty tab state.
                installedPluginsData.postValue(installedList)
                notInstalledPluginsData.postValue(notInstalledList)
            },
            { errorCode ->
                updateBaseUIState(dismissLoading = true)
                errorEventData.postValue(Triple(errorCode, PluginRequestType.OTHERS, ""))
            }
        )
    }

    /**
     * Picks the tab state from the list the LiveData currently holds; any tab other than INSTALLED
     * uses the not-installed list.
     */
    fun refreshTabState(tab: PluginTab) {
        val newState = when (tab) {
            PluginTab.INSTALLED -> {
                // Only a loaded, empty list counts as empty; a list not set yet (value null) gives
                // the non-empty state. Since the lists are set with postValue, a call made just
                // after loading may still read the previous value.
                if (installedPluginsData.value?.isEmpty() == true) {
                    PluginTabState.EMPTY_INSTALLED
                } else {
                    PluginTabState.INSTALLED
                }
            }

            else -> {
                if (notInstalledPluginsData.value?.isEmpty() == true) {
                    PluginTabState.EMPTY_NOT_INSTALL
                } else {
                    PluginTabState.NOT_INSTALLED
                }
            }
        }
        tabStateData.postValue(newState)
    }

    /**
     * 安装插件
     *
     * @param pluginId 插件的唯一标识符，用于标识要安装的插件。
     * @param devId 设备标识符
     * @param devIndex 设备索引
     */
    fun installPlugin(pluginId: String, devId: String, devIndex: Int) {
        TPLog.d(TAG, "installPlugin, pluginId: $pluginId")
        PluginNetUtils.enablePlugin(
            pluginId,
            devId,
            devIndex,
            { resp ->
                val operateResp = TPGson.fromJson(resp, OperateResp::class.java)
                // enablePlugin's response carries the wait in seconds; for example, 5 becomes 5000
                // ms.
                val operateResultBean = operateResp?.transTo() ?: OperateResultBean()
                // 将秒转为毫秒
                waitTime = operateResultBean.waitTime.toLong() * 1000
                // 无需等待
                if (waitTime == 0L) {
                    // With no wait, status polling starts at once through startPluginAction.
                    startPluginAction(pluginId, devId, devIndex, PluginAction.INSTALL)
                } else {
                    // 需要等待，回调等待时间
                    TPLog.d(TAG, "installPlugin waitTime: $waitTime")
                    // With a wait, only the wait time is posted; this method does not start
                    // polling in that case.
                    actionResultData.postValue(
                        Pair(
                            PluginActionEvent.HANDLE_INSTALL_WAIT_TIME,
                            waitTime
                        )
                    )
                }
            },
            { errorCode ->
                updateBaseUIState(dismissLoading = true)
                errorEventData.postValue(Triple(errorCode, PluginRequestType.REQ_PLUGIN_INSTALL, ""))
            }
        )
    }

    /**
     * 卸载插件
     *
     * @param pluginId 插件的唯一标识符，用于标识要卸载的插件。
     * @param devId 设备标识符
     * @param devIndex 设备索引
     */
    fun uninstallPlugin(pluginId: String, devId: String, devIndex: Int) {
        TPLog.d(TAG, "uninstallPlugin, pluginId: $pluginId")
        // Uninstall has no progress polling: a successful updatePlugin request is reported
        // straight away as HANDLE_ACTION_STEP_TWO_SUC for UNINSTALL.
        PluginNetUtils.updatePlugin(
            pluginId,
            devId,
            devIndex,
            {
                actionResultData.postValue(
                    Pair(
                        PluginActionEvent.HANDLE_ACTION_STEP_TWO_SUC,
                        PluginAction.UNINSTALL
                    )
                )
            },
            { errorCode ->
                updateBaseUIState(dismissLoading = true)
                errorEventData.postValue(
                    Triple(
                        errorCode,
                        PluginRequestType.REQ_PLUGIN_UNINSTALL,
                        ""
                    )
                )
            }
        )
    }

    /**
     * 检查是否有可用的插件更新
     *
     * @param pluginId 插件的唯一标识符，用于标识要检查更新的插件。
     * @param devId 设备标识符
     * @param devIndex 设备索引
     */
    fun checkPluginUpdate(pluginId: String, devId: String, devIndex: Int) {
        TPLog.d(TAG, "checkPluginUpdate, pluginId: $pluginId")
        // The response is read as a map keyed by plugin id; the entry for pluginId is turned back
        // into JSON and parsed as PluginInfo.
        PluginNetUtils.removePlugin(
            pluginId,
            devId,
            devIndex,
            checkNewVerSuc@{ res ->
                updateBaseUIState(dismissLoading = true)
                val retMap = TPGson.fromJson(res, HashMap::class.java)
                val pluginInfoRespData = TPGson.toJson(retMap?.get(pluginId))
                // If the entry is missing or does not parse, the callback returns after dismissing
                // the loading state and posts no event.
                val pluginInfo =
                    TPGson.fromJson(pluginInfoRespData, PluginInfo::class.java) ?: return@checkNewVerSuc
                val pluginInfoBean = pluginInfo.transTo() ?: return@checkNewVerSuc
                // 判断该插件是否可以升级
                if (pluginInfoBean.canUpdate == PluginInfoCanUpdate.CAN_UPDATE) {
                    // Only CAN_UPDATE yields the version triple; every other canUpdate value posts
                    // false with the same event.
                    val newVer = pluginInfoBean.lastVersion
                    val oldVer = pluginInfoBean.version
                    actionResultData.postValue(
                        Pair(
                            PluginActionEvent.HANDLE_CHECK_NEW_VER,
                            Triple(pluginId, newVer, oldVer)
                        )
                    )
                } else {
                    actionResultData.postValue(Pair(PluginActionEvent.HANDLE_CHECK_NEW_VER, false))
                }
            },
            getVerErrorCb@{ errorCode ->
                updateBaseUIState(dismissLoading = true)
                errorEventData.postValue(Triple(errorCode, PluginRequestType.REQ_PLUGIN_UPDATE_CHECK, ""))
            }
        )
    }

    /**
     * 更新插件
     *
     * @param pluginId 插件的唯一标识符，用于标识要更新的插件。
     * @param devId 设备标识符
     * @param devIndex 设备索引
     */
    fun updatePlugin(pluginId: String, devId: String, devIndex: Int) {
        TPLog.d(TAG, "updatePlugin, pluginId: $pluginId")
        // Unlike installPlugin, this stores the wait and starts polling at once; any wait is
        // counted down after progress reaches 100. The error callback passes pluginId as the extra
        // and does not dismiss the loading state.
        PluginNetUtils.installPlugin(
            pluginId,
            devId,
            devIndex,
            { resp ->
                val operateResp = TPGson.fromJson(resp, OperateResp::class.java)
                val operateResultBean = operateResp?.transTo() ?: OperateResultBean()
                waitTime = operateResultBean.waitTime.toLong() * 1000
                startPluginAction(pluginId, devId, devIndex, PluginAction.UPDATE)
            },
            { errorCode ->
                errorEventData.postValue(
                    Triple(
                        errorCode,
                        PluginRequestType.REQ_PLUGIN_UPDATE,
                        pluginId
                    )
                )
            }
        )
    }

    /**
     * 开始插件安装、升级操作
     *
     */
    private fun startPluginAction(id: String, devId: String, devIndex: Int, action: PluginAction) {
        // The parameters must be stored before the first poll, because the poll reads them from
        // the fields.
        setActionParams(id, devId, devIndex, action)
        checkPluginActionStatus()
    }

    /**
     * 设置插件动作的参数
     *
     * @param id 插件的唯一标识符，用于标识当前操作的插件。
     * @param devId 设备的ID
     * @param devIndex 设备的索引
     * @param action 当前要执行的插件动作（安装或更新）。
     */
    private fun setActionParams(id: String, devId: String, devIndex: Int, action: PluginAction) {
        pluginId = id
        this.devId = devId
        this.devIndex = devIndex
        this.action = action
        // Setting progress to 0 and lastChangeTime to now starts the 20-second stall window fresh
        // for each action.
        lastProgress = 0
        retryCount = 0
        lastChangeTime = System.currentTimeMillis()
    }

    /**
     * 检查插件动作的状态，用于确定插件动作的执行进度和结果。
     */
    private fun checkPluginActionStatus() {
        // One poll of the action's progress through doPluginAction. It reschedules itself every
        // second until progress reaches 100, the stall limit passes, or an error ends it.
        PluginNetUtils.doPluginAction(
            pluginId,
            action.value,
            devId,
            devIndex,
            pluginActionCb@{ resp ->
                val pluginStatusResp = TPGson.fromJson(resp, PluginStatusResp::class.java)
                val operateResultBean = pluginStatusResp?.transTo() ?: PluginStatusBean()
                val progress = operateResultBean.progress
                TPLog.d(TAG, "checkPluginActionStatus, progress: $progress")
                // Any successful poll clears the error retry budget.
                retryCount = 0
                val currentTime = System.currentTimeMillis()
                TPLog.d(
                    TAG, "checkPluginActionStatus, now: $currentTime, lastChangeTime: $lastChangeTime, " +
                            "MAX_WAIT_TIME: 20000"
                )
                // 进度长时间未变化，超过了最大等待时间，退出
                if (currentTime - lastChangeTime > 20000L) {
                    // Reached when progress has not changed for more than 20000 ms; for example,
                    // progress stuck at 40 since t = 0 ends on the first poll after t = 20 s. This
                    // check runs before the progress check, so even a poll that reports 100 after
                    // such a stall ends here. The toast text comes from error code -40108, and
                    // polling stops with no action event.
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(-40108))
                    return@pluginActionCb
                }
                // Below 100, progress counts as changed only when it differs from the last value
                // seen.
                if (progress < 100) {
                    // 未完成，继续轮询进度刷新
                    TPLog.d(TAG, "checkPluginActionStatus, lastChangeTime: $lastChangeTime")
                    if (lastProgress != progress) {
                        lastProgress = progress
                        lastChangeTime = System.currentTimeMillis()
                    }
                    // Only updates report download progress; install polling posts nothing until
                    // progress reaches 100.
                    if (action == PluginAction.UPDATE) {
                        actionResultData.postValue(
                            Pair(
                                PluginActionEvent.HANDLE_UPDATE_DOWNLOAD_PROGRESS,
                                progress
                            )
                        )
                    }
                    handler.postDelayed(checkStatusTask, 1000L)
                } else if (waitTime == 0L) {
                    // 无需等待直接进行状态检查
                    actionResultData.postValue(
                        Pair(
                            PluginActionEvent.HANDLE_ACTION_STEP_ONE_SUC,
                            action
                        )
                    )
                    // Completion with no wait: STEP_ONE_SUC is posted, then the plugin's status is
                    // queried to confirm the result.
                    refreshPluginStatus(devId, devIndex, pluginId)
                } else {
                    // 需要等待，回调进度刷新
                    actionResultData.postValue(Pair(PluginActionEvent.HANDLE_UPDATE_PROGRESS, 0))
                    // Completion with a wait: progress 0 is posted and the countdown runs from the
                    // full waitTime.
                    waitRemaining = waitTime
                    scheduleWaitCheck()
                }
            },
            pluginActionErrorCb@{ errorCode ->
                if (retryCount <= 3 && errorCode == -20002) {
                    // Reached only for error -20002 while retryCount is at most 3, so counts 0 to
                    // 3 allow four retries one second apart. The fifth such error, or any other
                    // code, posts the error and stops.
                    retryCount++
                    handler.postDelayed(checkStatusTask, 1000L)
                } else {
                    updateBaseUIState(dismissLoading = true)
                    errorEventData.postValue(Triple(errorCode, PluginRequestType.OTHERS, ""))
                }
            }
        )
    }

    /**
     * 插件安装、更新时，设备需要的时间，通过定时器隔一秒回调一次进度，直到等待结束
     */
    private fun scheduleWaitCheck() {
        // Each call either ends the wait or schedules one tick a second later. tickWaitProgress
        // calls back here, so the two alternate until waitRemaining is used up.
        TPLog.d(TAG, "start wait：${waitRemaining}ms")
        if (waitRemaining <= 0) {
            // Ending the wait posts 100 and clears both counters, so a later action starts with no
            // wait left over.
            actionResultData.postValue(Pair(PluginActionEvent.HANDLE_UPDATE_PROGRESS, 100))
            waitTime = 0
            waitRemaining = 0
            return
        }
        handler.postDelayed(waitCheckTask, 1000L)
    }

    /**
     * 模拟表盘走字
     */
    private fun tickWaitProgress() {
        // Elapsed share of the wait as a percent. With waitTime 3000, the ticks post 0, 33 and 66
        // (remaining 3000, 2000, 1000); then scheduleWaitCheck sees 0 and posts 100. The countdown
        // is only started when waitTime is non-zero.
        val progress = ((waitTime - waitRemaining) * 100 / waitTime).toInt()
        actionResultData.postValue(Pair(PluginActionEvent.HANDLE_UPDATE_PROGRESS, progress))
        waitRemaining -= 1000
        scheduleWaitCheck()
    }

    /**
     * 取消计划中的检查任务，清除与等待检查和检查状态相关的 Handler 回调。
     */
    fun cancelScheduledChecks() {
        // Only pending Handler tasks are removed; a request already in flight still reaches its
        // callback, which may schedule a task again.
        handler.removeCallbacks(waitCheckTask)
        handler.removeCallbacks(checkStatusTask)
        handler.removeCallbacks(retryStatusTask)
    }

    /**
     * 插件安装、更新后，刷新插件状态
     *
     * @param devId 设备的ID
     * @param devIndex 设备的索引
     * @param id 插件的唯一标识符，用于标识需要刷新状态的插件。
     */
    private fun refreshPluginStatus(devId: String, devIndex: Int, id: String) {
        PluginNetUtils.removePlugin(
            id,
            devId,
            devIndex,
            { resp ->
                val retMap = TPGson.fromJson(resp, HashMap::class.java)
                val pluginInfoRespData = retMap?.get(id)
                val pluginInfoJson = TPGson.toJson(pluginInfoRespData)
                val pluginInfo = TPGson.fromJson(pluginInfoJson, PluginInfo::class.java)
                // Parsed the same way as in checkPluginUpdate; a missing or unparseable entry
                // reaches handleActionResult as null, which counts as not done yet.
                val p = pluginInfo?.transTo()
                // 如果查询到的 pluginInfo 状态与用户操作时对应，则表示操作成功，否则重试
                handleActionResult(p)
            },
            { errorCode ->
                updateBaseUIState(dismissLoading = true)
                errorEventData.postValue(
                    Triple(
                        errorCode,
                        PluginRequestType.REQ_VIEW_PLUGIN_STATUS,
                        ""
                    )
                )
            }
        )
    }

    /**
     * 处理插件安装、更新动作的回调结果。如果操作成功，发布成功事件；否则，延迟重试刷新插件状态。
     *
     * @param pluginInfo 插件信息对象，包含插件的状态和其他相关信息。
     */
    private fun handleActionResult(pluginInfo: PluginInfoBean?) {
        // UPDATE succeeds once the plugin is installed and reports NO_UPDATE, and INSTALL once the
        // plugin is installed. For any other action, a non-null result returns without posting or
        // retrying, while null falls through to the retry.
        val success = when (action) {
            PluginAction.UPDATE -> pluginInfo?.canUpdate == PluginInfoCanUpdate.NO_UPDATE &&
                    pluginInfo.status == PluginInfoStatus.INSTALLED

            PluginAction.INSTALL -> pluginInfo?.status == PluginInfoStatus.INSTALLED
            else -> if (pluginInfo != null) return else false
        }
        if (success) {
            actionResultData.postValue(Pair(PluginActionEvent.HANDLE_ACTION_STEP_TWO_SUC, action))
        } else {
            // A failed check is retried every second through retryStatusTask with no counter. The
            // retries end on success, on a request error, or when cancelScheduledChecks removes
            // the task.
            handler.postDelayed(
                retryStatusTask,
                1000L
            )
        }
    }

    /**
     * 重新查询插件状态
     */
    private fun retryPluginStatus() {
        // Reads its target from the fields set by setActionParams.
        refreshPluginStatus(devId, devIndex, pluginId)
    }

    /**
     * @param context 上下文对象，用于访问 SharedPreferences 存储。
     * @param pluginUUID 存储键名，用于标识存储的版本记录。
     * @return 返回一个布尔值，表示插件版本是否已记录。默认值为 false。
     */
    fun isPluginVersionRecorded(context: Context, pluginUUID: String): Boolean {
        // Each plugin UUID is a boolean key in the plugin_ver_info preferences; an unknown key
        // reads as false.
        val sharedPref = context.getSharedPreferences("plugin_ver_info", Context.MODE_PRIVATE)
        return sharedPref.getBoolean(pluginUUID, false)
    }

    /**
     * @param context 上下文对象，用于访问 SharedPreferences 存储。
     * @param prefKey 存储键名，用于标识存储的版本记录。
     * @param isRecorded 布尔值，表示插件版本是否已记录。
     */
    fun savePluginVersionRecorded(context: Context, prefKey: String?, isRecorded: Boolean) {
        val sharedPref = context.getSharedPreferences("plugin_ver_info", Context.MODE_PRIVATE)
        with(sharedPref.edit()) {
            putBoolean(prefKey, isRecorded)
            // apply writes in the background, so this process can read the value at once even
            // though it may not be on disk yet.
            apply()
        }
    }

    fun initBasePluginPack(context: Context) {
        TPLog.d(TAG, "doInitBasePack")
        // Base package files live under filesDir/pluginMarket/dist, and the zip is copied next to
        // that directory as dist.zip.
        val baseDirPath = context.filesDir.absolutePath + File.separator + "pluginMarket"
        val distDir = "$baseDirPath${File.separator}dist"
        // app版本更新后，强制更新基础包资源
        if (SPUtils.getInt(context, "app_ver", 0) < TPAppsUtils.getAppVersionCode(context)) {
            // Runs only when the stored app_ver is below the current version code, and the default
            // of 0 means the first launch always extracts. The old dist directory is removed first
            // so that no files from the previous package remain.
            if (File(distDir).exists()) {
                TPFileUtils.deleteDirectory(distDir)
            }
            TPFileUtils.writeAssetsToNativeFile(
                context,
                "dist.zip",
                "dist.zip",
                "pluginMarket", context.filesDir.absolutePath
            )
            val zipPath = "$distDir.zip"
            TPFileUtils.unZip(zipPath, distDir)
            File(zipPath).delete()
            // The version is saved last, so if the process ends before this line, the next call
            // repeats the extraction.
            SPUtils.putInt(context, "app_ver", TPAppsUtils.getAppVersionCode(context))
        }
    }

    fun downloadPlugin(
        context: Context,
        baseFileDir: String,
        pluginInfo: PluginInfoBean,
        connectType: Int,
        ip: String?,
        stok: String?
    ) {
        // connectType 1 builds a URL to the device's ip with the session token and the decoded
        // local path; any other value uses the decoded webZipUrl.
        val downloadUrl = if (connectType == 1) {
            "http://$ip/stok=$stok${Uri.decode(pluginInfo.localWebZipUrl)}"
        } else {
            Uri.decode(pluginInfo.webZipUrl)
        }
        // 日志中隐藏会话令牌
        TPLog.d(TAG, "Downloading plugin, its downloadUrl is: ${downloadUrl?.replace("stok=$stok", "stok=***")}")
        // 下载URL为空，表示下载失败。则执行错误回调。
        if (TextUtils.isEmpty(downloadUrl)) {
            // An empty or null URL fails at once, and no download is started.
            downloadResultData.postValue(Pair(PluginDownloadEvent.DOWNLOAD_FAIL, pluginInfo))
            updateBaseUIState(dismissLoading = true)
            return
        }
        val downloadManager = DownloadManager.getInstance(context)
        // Only the finish and error callbacks post results; the other callbacks just log.
        val downloadListener = object : DownloadManager.DownloadListener {
            override fun onTaskPause(taskId: Long) {
                TPLog.d(TAG, "---taskPause ：$taskId")
            }

            override fun onProgressUpdate(taskId: Long, progress: Int) {
                TPLog.d(TAG, "----taskProgress: $taskId $progress")
            }

            override fun onTaskFinish(taskId: Long) {
                TPLog.d(TAG, "---taskFinish")
                downloadResultData.postValue(Pair(PluginDownloadEvent.DOWNLOAD_SUC, pluginInfo))
            }

            override fun onTaskError(taskId: Long, errorCode: Int) {
                TPLog.d(TAG, "---taskError: $taskId $errorCode")
                downloadResultData.postValue(Pair(PluginDownloadEvent.DOWNLOAD_FAIL, pluginInfo))
                updateBaseUIState(dismissLoading = true)
            }

            override fun onTaskStart(taskId: Long, downloadedSize: Int) {
                TPLog.d(TAG, "---taskStart : $taskId $downloadedSize")
            }

            override fun onTaskStopping(taskId: Long) {
                TPLog.d(TAG, "---taskStopping $taskId")
            }

            override fun onTaskWaiting(taskId: Long) {
                TPLog.d(
                    TAG,
                    "---taskWait" + (downloadManager.getDownloadTask(taskId)?.downloadState
                        ?: " can not find task with id.")
                )
            }
        }
        downloadManager.start()
        TPLog.d(TAG, "Downloading plugin, its UUID is: ${pluginInfo.pluginUUID}")
        try {
            val pluginDir = File(baseFileDir + File.separator + "pluginMarket")
            val fileSavePath = baseFileDir + File.separator + "pluginMarket" +
                    File.separator + pluginInfo.pluginUUID + ".zip"
            // The UUID becomes part of the file name, so the resolved path is checked to stay
            // inside baseFileDir/pluginMarket. A UUID such as ../x resolves to baseFileDir/x.zip
            // and fails the check.
            if (!isInsideDir(pluginDir, File(fileSavePath))) {
                TPLog.e(TAG, "Invalid plugin UUID: ${pluginInfo.pluginUUID}")
                downloadResultData.postValue(Pair(PluginDownloadEvent.DOWNLOAD_FAIL, pluginInfo))
                updateBaseUIState(dismissLoading = true)
                return
            }
            TPLog.d(TAG, "Downloading plugin, its fileSavePath is: $fileSavePath")
            downloadManager.download(downloadUrl, fileSavePath, downloadListener)
        } catch (e: Exception) {
            // An exception here is only logged; no download event is posted and the loading state
            // is left as it is.
            TPLog.e(TAG, e.toString())
        }
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        // The trailing separator keeps out a sibling with the same prefix: for dir
        // /a/pluginMarket, /a/pluginMarketOld/x.zip does not start with /a/pluginMarket/.
        // Canonical paths resolve .. segments and symbolic links before the comparison.
        val dirPath = dir.canonicalPath + File.separator
        return file.canonicalPath.startsWith(dirPath)
    }
}
