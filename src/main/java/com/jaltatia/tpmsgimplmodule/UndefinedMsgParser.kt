/*
 * Handles a cloud response for undefined messages: parses the body into an info list, adds each
 * entry to the manager's shared list as an UndefinedMsgBean tagged with msgType, then forwards the
 * response code.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.CloudGetMsgInfoListBean
import com.jaltatia.ipc.bean.UndefinedMsgBean
import tracelog.MethodTrace

private class UndefinedMsgParser(private val callback: (Int) -> Unit ,
                                 private val msgType: Int ,
                                 private val manager: MessageManagerProxyImp
                  ) : (Pair<Int, String?>) -> Unit{

    override fun invoke(result: Pair<Int, String?>) {
        MethodTrace.enter(3871)
        // If parsing yields null, a freshly built CloudGetMsgInfoListBean stands in rather than
        // failing.
        val msgList = (TPGson.fromJson<CloudGetMsgInfoListBean>(result.second,
            CloudGetMsgInfoListBean::class.java
        ) ?: CloudGetMsgInfoListBean()).infoList
        msgList.forEach {
            // Entries go in through addIfAbsent, so a bean already present is not added again.
            manager.undefinedMessages.addIfAbsent(
                UndefinedMsgBean(
                    msgType ,
                    it.msgSubType ,
                    it.chineseName ,
                    it.detailContent ,
                    it.detailImageUrl
                )
            )
        }
        // The code is passed on only after the list is filled, so the callback sees the new
        // entries.
        callback(result.first)
        MethodTrace.exit(3871)

    }
}
