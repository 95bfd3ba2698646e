/*
 * Loads a home's scenes and automation rules from the cloud and keeps them in memory. Each list is
 * fetched in pages of 50 through TPNetworkContext. The scene list is also regrouped into a
 * per-room map, with each room's list sorted by descending order. Single-item changes such as
 * enable, show, reorder, play and room assignment are sent through RequestExecutor, and each
 * result goes back to a ResponseCallback. Bulk loads run on Dispatchers.IO inside a lazily created
 * MainScope, deliver their callbacks on Main and then post a LinkageRefreshEvent. An account
 * listener empties all three caches on logout.
 */
package app.linkage

import android.annotation.SuppressLint
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneList
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneListBean
import com.jaltatia.tplinkageexportmodule.bean.OperationSceneActionBean
import com.jaltatia.tplinkageexportmodule.bean.SceneDataBean
import com.jaltatia.tplinkageimplmodule.bean.LinkageRuleList
import com.jaltatia.tplinkageimplmodule.bean.LinkageRuleListBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudTpdsResponseBean
import app.res.ids.ServiceLocator
import events.LinkageRefreshEvent
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import app.looper.callback.EventCallback
import app.async.RequestExecutor
import app.async.ResponseCallback

/**
 * Singleton. The constructor is private, so the companion's constructInstance is the only place an
 * instance is created.
 */
class LinkageManagerImplement private constructor() : LinkageDataSource {

    // 异步下载规则相关
    @Volatile
    private var scope: CoroutineScope? = null
    /**
     * Replaced as a whole only after a successful rule load and emptied on logout. getRuleList
     * returns this live list, so a caller that iterates it must synchronize on it.
     */
    private val ruleList = Collections.synchronizedList(mutableListOf<LinkageRuleListBean>())
    /**
     * Holds the last successful scene load, unfiltered. getSceneList hands out this same object,
     * while getSceneById locks it during its search.
     */
    private val sceneList = Collections.synchronizedList(mutableListOf<LinkageSceneListBean>())
    /**
     * Maps a room id to that room's scenes. Compound updates and reads lock on this map object;
     * each value is itself a synchronized list.
     */
    private val roomSceneMap = ConcurrentHashMap<String, MutableList<LinkageSceneInHomeBean>>()
    private val resultsByGroup = mutableMapOf<String, MutableList<Job>>()
    /**
     * Monitor used only by getCoroutineScope, so that at most one MainScope is ever stored in
     * scope.
     */
    private val lock = Any()

    companion object : BaseSingletonCompanion<LinkageManagerImplement>() {

        override fun constructInstance(): LinkageManagerImplement {
            MethodTrace.enter(6918)
            val manager = LinkageManagerImplement()
            MethodTrace.exit(6918)
            return manager
        }
    }

    /**
     * Fetches all rules of pGroupId by recursion, one page of at most 50 per call, in descending
     * "order". A page of 50 or more triggers a call for the next page using its nextPrimKey.
     * Example: 120 rules take three calls (50, 50, 20) and return (0, 120 items). If the third
     * page fails with code e, the result is (e, first 100 items). A reply that cannot be parsed
     * gives -1 and an empty list.
     */
    private suspend fun cloudGetLinkageRuleByPage(
        pGroupId: String, curPrimKey: Int
    ): Pair<Int, List<LinkageRuleListBean>> {
        MethodTrace.enter(7748)
        val resultList = mutableListOf<LinkageRuleListBean>()
        // A curPrimKey of 0 or less leaves the key out of the request, so the first call (made
        // with 0) starts at the first page.
        val data =
            if (curPrimKey > 0)
                """
                    {"method": "get", "curPrimKey": "$curPrimKey", "limit": "50",
                     "uri":"/tpds/data/automation/p_group_list/$pGroupId/rules",
                     "order": {"field": "order", "ascend": false}}
                """.trimIndent()
            else
                """
                    {"method": "get", "limit": "50",
                     "uri":"/tpds/data/automation/p_group_list/$pGroupId/rules",
                     "order": {"field": "order", "ascend": false}}
                """.trimIndent()

        val resBaseBean = TPNetworkContext.submitCloudDeviceRequestWithTpds(
            data, "030000000000000000000000", "automation"
        )
        val ruleListBean = TPGson.fromJson(resBaseBean.second, LinkageRuleList::class.java)
        // -1 stands for a missing or unparsable reply; otherwise this is the server's errcode.
        var result = ruleListBean?.errcode ?: -1

        if (ruleListBean != null) {
            if (ruleListBean.errcode == 0) {
                resultList.addAll(ruleListBean.data)
                //    1.需要分页请求（每次最大请求量为50）
                if (ruleListBean.data.size >= 50) {
                    // This local shadows the parameter and carries the cursor from this page into
                    // the recursive call.
                    val curPrimKey = ruleListBean.nextPrimKey
                    val resultPair = cloudGetLinkageRuleByPage(pGroupId, curPrimKey)
                    // The deeper page's code replaces this page's code, so any failure on a later
                    // page reaches the caller even though earlier pages are kept.
                    result = resultPair.first
                    if (resultPair.first == 0) {
                        resultList.addAll(resultPair.second)
                    }
                }
            }
        }
        MethodTrace.exit(7748)
        return Pair(result, resultList)
    }

    /**
     * Same paging and error rules as cloudGetLinkageRuleByPage, applied to the scene path and the
     * "normal_scene" module.
     */
    private suspend fun cloudGetSceneByPage(
        pGroupId: String, curPrimKey: Int
    ): Pair<Int, List<LinkageSceneListBean>> {
        MethodTrace.enter(7695)
        val resultList = mutableListOf<LinkageSceneListBean>()
        val data =
            if (curPrimKey > 0)
                """
                    {"method": "get", "curPrimKey": "$curPrimKey", "limit": "50",
                     "uri":"/tpds/data/normal_scene/p_group_list/$pGroupId/scenes",
                     "order": {"field": "order", "ascend": false}}
                """.trimIndent()
            else
                """
                    {"method": "get", "limit": "50",
                     "uri":"/tpds/data/normal_scene/p_group_list/$pGroupId/scenes",
                     "order": {"field": "order", "ascend": false}}
                """.trimIndent()

        val resBaseBean = TPNetworkContext.submitCloudDeviceRequestWithTpds(
            data, "030000000000000000000000", "normal_scene"
        )
        val linkageSceneListBean = TPGson.fromJson(resBaseBean.second, LinkageSceneList::class.java)
        var result = linkageSceneListBean?.errcode ?: -1
        if (linkageSceneListBean != null) {
            if (linkageSceneListBean.errcode == 0) {
                resultList.addAll(linkageSceneListBean.data)
                //    1.需要分页请求（每次最大请求量为50）
                if (linkageSceneListBean.data.size >= 50) {
                    val curPrimKey = linkageSceneListBean.nextPrimKey
                    val resultPair = cloudGetSceneByPage(pGroupId, curPrimKey)
                    result = resultPair.first
                    if (resultPair.first == 0) {
                        resultList.addAll(resultPair.second)
                    }
                }
            }
        }
        MethodTrace.exit(7695)
        return Pair(result, resultList)
    }

    /**
     * Comparator for descending order: it is positive when o2.order is larger. For o1.order 2 and
     * o2.order 5 it returns 3, so o2 sorts before o1.
     */
    private fun compareByOrder(o1: LinkageSceneInHomeBean, o2: LinkageSceneInHomeBean): Int {
        MethodTrace.enter(7904)
        val result = o2.order - o1.order
        MethodTrace.exit(7904)
        return result
    }

    @SuppressLint("NewApi")
    private fun cacheSceneList(sceneList: List<LinkageSceneListBean>) {
        MethodTrace.enter(7644)
        synchronized(this.roomSceneMap) {
            roomSceneMap.clear()
            sceneList.forEach {
                // Set when any of the scene's room entries equals the current home id. It is
                // computed before the second loop so that every bean made for this scene gets the
                // same value.
                var isRoomContainFamilyRoom = false
                it.sceneRoomOrder.forEach { roomOrder ->
                    if (roomOrder.roomId == ServiceLocator.getDeviceListService().getCurrentHomeId()) {
                        isRoomContainFamilyRoom = true
                    }
                }
                it.sceneRoomOrder.forEach { roomOrder ->
                    if (!roomSceneMap.containsKey(roomOrder.roomId)) {
                        // A room's list is created only the first time that room id appears; later
                        // scenes append to it.
                        roomSceneMap[roomOrder.roomId] = Collections.synchronizedList(mutableListOf())
                    }
                    val bean = LinkageSceneInHomeBean(
                        it.id, it.name, it.icon, it.valid,
                        roomOrder.orderInRoom, isRoomContainFamilyRoom, it.identity, it.isSet
                    )
                    roomSceneMap[roomOrder.roomId]?.add(bean)
                }
            }
            // 按 order 降序排列
            for ((_, value) in roomSceneMap.entries) {
                // Sorting happens after all scenes are inserted, so each room's final list is in
                // descending orderInRoom.
                value.sortWith { o1: LinkageSceneInHomeBean, o2: LinkageSceneInHomeBean ->
                    compareByOrder(o1, o2)
                }
            }
            MethodTrace.exit(7644)
        }
    }

    /**
     * Acts only on reports with isLoggedIn false; login reports change nothing.
     * getCommonRepository returns this same object on every call.
     */
    private val accountListener = object : EventCallback {
        override fun onReport(isLoggedIn: Boolean, account: String, token: String) {
            MethodTrace.enter(6937)
            if (!isLoggedIn) {
                // On logout the cached lists are cleared and listeners are told to refresh.
                // roomSceneMap is cleared too and is rebuilt on the next successful scene load.
                this@LinkageManagerImplement.sceneList.clear()
                this@LinkageManagerImplement.ruleList.clear()
                synchronized(this@LinkageManagerImplement.roomSceneMap) {
                    this@LinkageManagerImplement.roomSceneMap.clear()
                }
                // The event is posted after the clears, so listeners that refresh then read empty
                // caches.
                BaseApplication.getApplication().busManager.postEvent(
                    LinkageRefreshEvent()
                )
            }
            MethodTrace.exit(6937)
        }

    }

    /**
     * Reads a single scene and reports whether its is_show_pad equals "1", the value
     * reqSetSceneEnable writes. The Boolean stays false when errcode is nonzero or the reply
     * cannot be parsed; the first value is that errcode, or -1.
     */
    override suspend fun reqQueryLinkageStatus(
        pGroupId: String?,
        sceneId: String?
    ): Pair<Int, Boolean> {
        MethodTrace.enter(7903)
        var result: Boolean = false
        val data =
            """
                {"method": "get", "uri": "/tpds/data/normal_scene/p_group_list/$pGroupId/scenes/$sceneId"}
            """.trimIndent()
        val resBaseBean = TPNetworkContext.submitCloudDeviceRequestWithTpds(
            data, "030000000000000000000000", "normal_scene"
        )
        val sceneDataBean = TPGson.fromJson(resBaseBean.second, SceneDataBean::class.java)
        val errcode = sceneDataBean?.errcode ?: -1
        if (sceneDataBean != null) {
            if (sceneDataBean.errcode == 0) {
                result = sceneDataBean.data.isShowPad == "1"
            }
        }
        MethodTrace.exit(7903)
        return Pair(errcode, result)
    }

    /**
     * Sets the scene's scene_room_list to operation.groupIdList, serialized as JSON. A parsed
     * reply reaches the callback with its errcode, raw body and message, and a thrown exception
     * reaches it as -1 with empty data. onRequest is called on the calling thread once execute has
     * returned.
     */
    override fun reqExecuteOperationScene(
        pGroupId: String,
        operation: OperationSceneActionBean,
        resultCallback: ResponseCallback<String>?
    ) {
        MethodTrace.enter(7851)
        val data = """
                {"method": "set", "uri": "/tpds/data/normal_scene/p_group_list/$pGroupId/scenes/${operation.id}",
                "data": {"scene_room_list": ${TPGson.toJson(operation.groupIdList)}}}
            """.trimIndent()
        RequestExecutor.execute(
            querySupplier = {
                TPNetworkContext.submitCloudDeviceRequestWithTpds(
                    data, "030000000000000000000000", "normal_scene"
                )
            },
            dataConsumer = { resBaseBean ->
                val baseBean =
                    TPGson.fromJson(resBaseBean.second, CloudTpdsResponseBean::class.java)
                resultCallback?.callback(
                    baseBean?.errcode ?: -1,
                    resBaseBean.second,
                    TPNetworkContext.getErrorMessage(baseBean?.errcode ?: -1)
                )
            },
            exceptionConsumer = {
                resultCallback?.callback(-1, "", it.toString())
            }
        )
        resultCallback?.onRequest()
        MethodTrace.exit(7851)
    }

    /**
     * Linear search for the first scene whose id matches, done while holding the list's lock.
     * Returns null when nothing matches, including before any load or after logout.
     */
    @SuppressLint("NewApi")
    override fun getSceneById(linkageId: String): LinkageSceneListBean? {
        MethodTrace.enter(7841)
        synchronized(this.sceneList) {
            sceneList.forEach {
                if (it.id == linkageId) {
                    MethodTrace.exit(7841)
                    return it
                }
            }
        }
        MethodTrace.exit(7841)
        return null
    }

    /**
     * Returns a fresh copy of the room's list, so changes made by the caller do not touch the
     * cache. An unknown groupId gives an empty list.
     */
    override fun getHomeScenes(groupId: String): MutableList<LinkageSceneInHomeBean> {
        MethodTrace.enter(7611)
        synchronized(this.roomSceneMap) {
            val sceneListInRoom = roomSceneMap[groupId]
            val result = mutableListOf<LinkageSceneInHomeBean>()
            sceneListInRoom?.let { result.addAll(it) }
            MethodTrace.exit(7611)
            return result
        }
    }

    /**
     * Sends a set to the current home's "/play" path with sceneId as the data. The home id is read
     * when the request is built, not the id of any group that was loaded. Replies are handled the
     * same way as in the other set requests.
     */
    override fun reqDeleteScene(sceneId: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(7772)
        val data = """
                {"method": "set", "uri": "/tpds/data/normal_scene/p_group_list/${ServiceLocator.getDeviceListService().getCurrentHomeId()}/play","data": "$sceneId"}
            """.trimIndent()
        RequestExecutor.execute(
            querySupplier = {
                TPNetworkContext.submitCloudDeviceRequestWithTpds(
                    data, "030000000000000000000000", "normal_scene"
                )
            },
            dataConsumer = { resBaseBean ->
                val baseBean =
                    TPGson.fromJson(resBaseBean.second, CloudTpdsResponseBean::class.java)
                callback.callback(
                    baseBean?.errcode ?: -1,
                    resBaseBean.second,
                    TPNetworkContext.getErrorMessage(baseBean?.errcode ?: -1)
                )
            },
            exceptionConsumer = {
                callback.callback(-1, "", it.toString())
            }
        )
        callback.onRequest()
        MethodTrace.exit(7772)
    }

    /**
     * Sends only operationList[0]'s position, so the list must not be empty. roomType 0 with a
     * non-empty groupId sets after_scene_id in that room's scene order. roomType 0 with an empty
     * groupId sets the scene's after_id. Any other roomType sets the rule's after_id. A null
     * afterId is sent as an empty string.
     */
    override fun reqUpdateGroupLinkageListOrder(
        pGroupId: String,
        operationList: List<OperationSceneActionBean>,
        resultCallback: ResponseCallback<String>?,
        roomType: Int,
        groupId: String
    ) {
        MethodTrace.enter(7814)
        val data = if (roomType == 0) {
            if (groupId.isNotEmpty()) {
                val url = "/tpds/data/scene_room/p_group_list/$pGroupId/scene_list/${operationList[0].id}/scene_room_order/${groupId}/after_scene_id"
                """
                {"method": "set", "uri": "$url",
                "data": "${operationList[0].afterId ?: ""}"}
            """.trimIndent()
            } else {
                val url = "/tpds/data/normal_scene/p_group_list/$pGroupId/scenes/${operationList[0].id}"
                """
                {"method": "set", "uri": "$url",
                "data": {"after_id": "${operationList[0].afterId ?: ""}"}}
            """.trimIndent()
            }
        } else {
            val url = "/tpds/data/automation/p_group_list/$pGroupId/rules/${operationList[0].id}"
            """
                {"method": "set", "uri": "$url",
                "data": {"after_id": "${operationList[0].afterId ?: ""}"}}
            """.trimIndent()
        }

        RequestExecutor.execute(
            querySupplier = {
                TPNetworkContext.submitCloudDeviceRequestWithTpds(
                    data, "030000000000000000000000", "automation"
                )
            },
            dataConsumer = { resBaseBean ->
                val baseBean =
                    TPGson.fromJson(resBaseBean.second, CloudTpdsResponseBean::class.java)
                resultCallback?.callback(
                    baseBean?.errcode ?: -1,
                    resBaseBean.second,
                    TPNetworkContext.getErrorMessage(baseBean?.errcode ?: -1)
                )
            },
            exceptionConsumer = {
                resultCallback?.callback(-1, "", it.toString())
            }
        )
        resultCallback?.onRequest()
        MethodTrace.exit(7814)
    }

    override fun getCommonRepository(): EventCallback {
        return accountListener
    }

    /**
     * Reloads the current home's scenes when type is 0 and its rules when type is 1; any other
     * value loads nothing. A LinkageRefreshEvent is posted in every case once the load has
     * finished, after its callbacks have run on Main.
     */
    override fun reqSetRuleEnable(
        type: Int,
        resultCallback: ResponseCallback<Int>?
    ) {
        MethodTrace.enter(7521)
        getCoroutineScope().launch(Dispatchers.IO) {
            MethodTrace.enter(7210)
            // 0：场景列表，1：自动化规则列表
            when (type) {
                0 -> {
                    loadLinkageSceneList(ServiceLocator.getDeviceListService().getCurrentHomeId().orEmpty(), resultCallback)
                }
                1 -> {
                    loadLinkageRuleList(ServiceLocator.getDeviceListService().getCurrentHomeId().orEmpty(), resultCallback)
                }
            }
            BaseApplication.getApplication().busManager.postEvent(
                LinkageRefreshEvent()
            )
            MethodTrace.exit(7210)
        }
        MethodTrace.exit(7521)
    }

    /**
     * Returns the live synchronized list, not a copy.
     */
    override fun getSceneList(): MutableList<LinkageSceneListBean> {
        return sceneList
    }

    override fun reqUpdateRuleEnable(
        pGroupId: String,
        ruleId: String,
        isEnable: Boolean,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(7764)
        // Sent as a bare number, not a quoted string, in the "enable" field.
        val enableString = if (isEnable) "1" else "0"
        val querySring = """
                {"method": "set", "uri": "/tpds/data/automation/p_group_list/$pGroupId/rules/$ruleId","data": {"enable": $enableString}}
            """.trimIndent()

        RequestExecutor.execute(
            querySupplier = {
                TPNetworkContext.submitCloudDeviceRequestWithTpds(querySring, "030000000000000000000000", "automation")
            },
            dataConsumer = { resBaseBean ->
                val baseBean = TPGson.fromJson(resBaseBean.second, CloudTpdsResponseBean::class.java)
                callback.callback(
                    baseBean?.errcode ?: -1,
                    resBaseBean.second,
                    TPNetworkContext.getErrorMessage(baseBean?.errcode ?: -1)
                )
            },
            exceptionConsumer = {
                callback.callback(-1, "", it.toString())
            }
        )
        callback.onRequest()
        MethodTrace.exit(7764)
    }

    /**
     * Unlike the other set requests, this calls onRequest before the request is built and
     * executed. is_show_pad is sent as a bare 1 or 0.
     */
    override fun reqSetSceneEnable(
        pGroupId: String,
        sceneId: String,
        isShow: Boolean,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(7867)
        callback.onRequest()
        val showRes = if (isShow) "1" else "0"
        val querySring = """
                {"method": "set", "uri": "/tpds/data/normal_scene/p_group_list/$pGroupId/scenes/$sceneId",
                "data": {"is_show_pad": $showRes}}
            """.trimIndent()

        RequestExecutor.execute(
            querySupplier = {
                TPNetworkContext.submitCloudDeviceRequestWithTpds(querySring, "030000000000000000000000", "normal_scene")
            },
            dataConsumer = { resBaseBean ->
                val baseBean = TPGson.fromJson(resBaseBean.second, CloudTpdsResponseBean::class.java)
                callback.callback(
                    baseBean?.errcode ?: -1,
                    resBaseBean.second,
                    TPNetworkContext.getErrorMessage(baseBean?.errcode ?: -1)
                )
            },
            exceptionConsumer = {
                callback.callback(-1, "", it.toString())
            }
        )
        MethodTrace.exit(7867)
    }

    /**
     * On IO, loads scenes and then rules, and only then posts the refresh event, so listeners see
     * both lists updated.
     */
    override fun reqRuleCount(
        pGroupId: String,
        resultCallback: ResponseCallback<Int>?
    ) {
        MethodTrace.enter(7513)
        getCoroutineScope().launch(Dispatchers.IO) {
            MethodTrace.enter(7148)
            loadLinkageListInternal(pGroupId, resultCallback)
            TPLog.d("linkage_manager", "linkageRefreshEventSend")
            BaseApplication.getApplication().busManager.postEvent(
                LinkageRefreshEvent()
            )
            MethodTrace.exit(7148)
        }
        MethodTrace.exit(7513)
    }

    /**
     * Runs the scene load and the rule load one after the other, then always ends with data 5 and
     * code 0, whatever the earlier results. On full success the callback gets data 4, then 3, then
     * 5. If the scene load fails with code e, it gets (e, 2), then the rule result, then 5.
     */
    private suspend fun loadLinkageListInternal(
        pGroupId: String,
        resultCallback: ResponseCallback<Int>?
    ) {
        loadLinkageSceneList(pGroupId, resultCallback)
        loadLinkageRuleList(pGroupId, resultCallback)
        resultCallback?.let { callbackInMain(it, 0, 5, "") }
    }

    override fun cacheHomeScenes(
        groupID: String,
        linkageList: List<LinkageSceneInHomeBean>
    ) {
        MethodTrace.enter(7782)
        synchronized(this.roomSceneMap) {
            // This wraps a copy of the caller's list. The list is not re-sorted here.
            roomSceneMap[groupID] = Collections.synchronizedList(linkageList.toMutableList())
            MethodTrace.exit(7782)
        }
    }

    override fun getRuleList(): MutableList<LinkageRuleListBean> {
        return ruleList
    }

    /** Cancels the requests kept under these tags (RequestExecutor's). */
    override fun onEventNames(nameList: List<String>?) {
        nameList?.let { RequestExecutor.cancelRequestsByTag(it) }
    }

    /**
     * The check and the creation run under lock, so two concurrent first calls cannot create two
     * scopes.
     */
    private fun getCoroutineScope(): CoroutineScope {
        MethodTrace.enter(7477)
        synchronized(lock) {
            val result = scope ?: MainScope().also { scope = it }
            MethodTrace.exit(7477)
            return result
        }
    }

    /**
     * Suspends until the callback has run on the main dispatcher, so consecutive calls reach the
     * caller in the order they were made.
     */
    private suspend fun <T> callbackInMain(
        resultCallback: ResponseCallback<T>,
        errorCode: Int,
        data: T,
        errorMsg: String
    ) {
        MethodTrace.enter(7507)
        withContext(Dispatchers.Main) {
            resultCallback.callback(errorCode, data, errorMsg)
        }
        MethodTrace.exit(7507)
    }

    /**
     * On success the rule cache is replaced and the callback gets data 3. On failure the cache is
     * kept as it was and the callback gets data 1 with the error code and the message from
     * getErrorMessage.
     */
    private suspend fun loadLinkageRuleList(pGroupId: String, resultCallback: ResponseCallback<Int>?) {
        MethodTrace.enter(7595)
        val pairResult = cloudGetLinkageRuleByPage(pGroupId, 0)
        if (pairResult.first == 0) {
            ruleList.clear()
            ruleList.addAll(pairResult.second)
            resultCallback?.let { callbackInMain(it, pairResult.first, 3, "") }
        } else {
            resultCallback?.let {
                val err = TPNetworkContext.getErrorMessage(pairResult.first)
                callbackInMain(it, pairResult.first, 1, err)
            }
        }
        MethodTrace.exit(7595)
    }

    /**
     * On success the scene cache is replaced, roomSceneMap is rebuilt, and the callback gets data
     * 4. On failure both caches are kept and the callback gets data 2 with the error code and
     * message.
     */
    private suspend fun loadLinkageSceneList(pGroupId: String, resultCallback: ResponseCallback<Int>?) {
        MethodTrace.enter(7556)
        val pairResult = cloudGetSceneByPage(pGroupId, 0)
        if (pairResult.first == 0) {
            sceneList.clear()
            sceneList.addAll(pairResult.second)
            // Built from the fetched pages rather than from sceneList, so the per-room map matches
            // this load exactly.
            cacheSceneList(pairResult.second)
            resultCallback?.let { callbackInMain(it, pairResult.first, 4, "") }
        } else {
            resultCallback?.let {
                val error = TPNetworkContext.getErrorMessage(pairResult.first)
                callbackInMain(it, pairResult.first, 2, error)
            }
        }
        MethodTrace.exit(7556)
    }
}
