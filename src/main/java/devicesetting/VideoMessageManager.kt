/*
 * Keeps a shared in-memory list of video messages for a device and client, and keeps it in step
 * with cloud calls that list, re-status and delete messages. reqVideoMessageList runs the paged
 * fetch in an IO coroutine and swaps in the combined pages only when the result code is 0. The
 * modify and delete methods send JSON requests through RequestExecutor and then patch messageList,
 * matching entries by the timestamps in the server's successList. Every path reports to its
 * callback with the result code and a message from TPNetworkContext.getErrorMessage.
 */
package devicesetting

import app.async.RequestExecutor
import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MessageResultList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoMessageBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoMessageList
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import tracelog.MethodTrace
import java.util.Collections

class VideoMessageManager {

    companion object : BaseSingletonCompanion<VideoMessageManager>() {
        override fun constructInstance(): VideoMessageManager {
            MethodTrace.enter(88750)
            val ret = VideoMessageManager()
            MethodTrace.exit(88750)
            return ret;
        }
    }

    /**
     * The synchronized wrapper only guards single calls, so iteration and multi-step updates lock
     * on the list itself, as modify and delete do.
     */
    val messageList: MutableList<VideoMessageBean>

    init {
        MethodTrace.enter(88832)
        messageList = Collections.synchronizedList(mutableListOf<VideoMessageBean>())
        MethodTrace.exit(88832)
    }

    /**
     * 请求视频留言列表
     */
    fun reqVideoMessageList(
        scope: CoroutineScope,
        deviceId: String,
        clientId: String,
        callback: ResponseCallback<String>?
    ) {
        MethodTrace.enter(88836)
        // onRequest fires on the caller's thread before the background work begins.
        callback?.onRequest()
        scope.launch(Dispatchers.IO) {
            // The first page starts from "-1", and later pages continue from each response's
            // nextTimestamp.
            var result = fetchMessageListByPage(deviceId, clientId, "-1")
            // On a non-zero code the old list stays as it was, and any pages fetched before a
            // later page failed are dropped.
            if (result.first == 0) {
                messageList.clear()
                messageList.addAll(result.second)
            }
            // The callback always runs, with an empty data string. The code alone tells success
            // from failure.
            callback?.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
        }
        MethodTrace.exit(88836)
    }

    /**
     * 分页请求视频留言列表，满页时从 nextTimestamp 继续请求下一页
     */
    private suspend fun fetchMessageListByPage(
        deviceId: String,
        clientId: String,
        startTimeStamp: String
    ): Pair<Int, MutableList<VideoMessageBean>> {
        MethodTrace.enter(88849)
        // Each call collects one page of up to 100 messages and recurses while pages come back
        // full. For 250 messages the pages are 100, 100 and 50, which is three requests, and the
        // result is (0, 250 entries).
        val retMessageList: MutableList<VideoMessageBean> = mutableListOf()
        val params = JSONObject()
        params.put("isUnread", false)
        params.put("msgType", "all")
        params.put("deviceId", deviceId)
        params.put("channelId", 0)
        params.put("clientId", clientId)
        params.put("startTimestamp", startTimeStamp)
        params.put("endTimestamp", -1)
        params.put("limit", 100)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/voicemail/v1/",
            "getMessageListByPageByApp",
            params.toString(),
            "service.bizCloud"
        ) as Pair<Int, String>
        var ret: Int = result.first
        if (ret == 0) {
            val cloudResult = TPGson.fromJson<VideoMessageList>(result.second, VideoMessageList::class.java)
            // If the body parses to nothing or has no messageList, the code stays 0 and the list
            // comes back empty. The caller then clears its cached list.
            if (cloudResult?.messageList != null) {
                // Both branches keep the current page. Only a page of 100 or more asks for the
                // next one, so exactly 100 messages cost one more request that returns fewer.
                if (cloudResult.messageList!!.size < 100) {
                    retMessageList.addAll(cloudResult.messageList!!)
                } else {
                    retMessageList.addAll(cloudResult.messageList!!)
                    val nextResult = fetchMessageListByPage(deviceId, clientId, cloudResult.nextTimestamp!!)
                    // A deeper page's code replaces this one, so a failure anywhere in the chain
                    // reaches the top-level result.
                    ret = nextResult.first
                    if (ret == 0) {
                        retMessageList.addAll(nextResult.second)
                    }
                }
            }
        }

        MethodTrace.exit(88849)
        return Pair(ret, retMessageList)
    }

    /**
     * 修改视频留言状态
     */
    fun modifyVideoMessageStatus(
        deviceId: String,
        clientId: String,
        messageTimeStampList: MutableList<Long>,
        modifyStatus: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(88840)
        val params = JSONObject()
        params.put("deviceId", deviceId)
        params.put("channelId", 0)
        params.put("status", modifyStatus)
        params.put("clientId", clientId)
        // Timestamps go to the server as a JSON array of numbers in the caller's order.
        val jsonTimeStampList = JSONArray()
        messageTimeStampList.forEach {
            jsonTimeStampList.put(it)
        }
        params.put("messageList", jsonTimeStampList)

        // The first block runs the request. Its returned pair goes to the second block, and a
        // failure goes to the third.
        RequestExecutor.executeSingleRequest(
            "VideoMessageManager",
            {
                var result = TPNetworkContext.submitCloudRequestWithSubUrl(
                    "/biz/voicemail/v1/",
                    "batchModifyMessageStatusByApp",
                    params.toString(),
                    "service.bizCloud"
                ) as Pair<Int, String>
                if (result.first == 0) {
                    val cloudResult = TPGson.fromJson<MessageResultList>(result.second, MessageResultList::class.java)
                    // Only timestamps that the server confirmed in successList change locally.
                    // Every cached entry with a matching timestamp gets the new status, duplicates
                    // included.
                    synchronized(messageList) {
                        cloudResult?.successList?.forEach { messageBean ->
                            messageList.forEach {
                                if (it.timestamp == messageBean.timestamp) {
                                    it.status = modifyStatus
                                }
                            }
                        }
                    }
                }
                // The raw body is passed on unchanged, but the callbacks use only the code.
                Pair(result.first, result.second)
            },
            {
                callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
            },
            {
                // Failures are reported with code -1 and the failure's string form as the message.
                callback.callback(-1, "", it.toString())
            }
        )
        MethodTrace.exit(88840)

    }

    /**
     * 删除视频留言
     */
    fun deleteVideoMessage(
        deviceId: String,
        clientId: String,
        messageTimeStampList: MutableList<Long>,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(88841)
        val params = JSONObject()
        params.put("deviceId", deviceId)
        params.put("channelId", 0)
        params.put("clientId", clientId)
        val jsonTimeStampList = JSONArray()
        messageTimeStampList.forEach {
            jsonTimeStampList.put(it)
        }
        params.put("messageList", jsonTimeStampList)

        RequestExecutor.executeSingleRequest(
            "VideoMessageManager",
            {
                var result = TPNetworkContext.submitCloudRequestWithSubUrl(
                    "/biz/voicemail/v1/",
                    "batchDeleteMessageRecordByApp",
                    params.toString(),
                    "service.bizCloud"
                ) as Pair<Int, String>
                if (result.first == 0) {
                    val cloudResult = TPGson.fromJson<MessageResultList>(result.second, MessageResultList::class.java)
                    // tempList starts out as a separate copy of the shared list, taken inside the
                    // lock, so clearing messageList below never empties it.
                    var tempList: List<VideoMessageBean>
                    synchronized(messageList) {
                        // Example: cached timestamps [1, 2, 3] with successList [1, 3] filter down
                        // to [2]. Entries the server did not confirm stay.
                        tempList = messageList.toList()
                        cloudResult?.successList?.forEach { messageBean ->
                            tempList = tempList.filter {
                                it.timestamp != messageBean.timestamp
                            }
                        }
                        // Clearing and refilling happen inside the lock, so other code that locks
                        // the list never sees it half rebuilt.
                        messageList.clear()
                        messageList.addAll(tempList)

                    }
                }
                Pair(result.first, result.second)
            },
            {
                callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
            },
            {
                // As with modify, a failure gives code -1 and leaves messageList untouched.
                callback.callback(-1, "", it.toString())
            }
        )

        MethodTrace.exit(88841)
    }
}
