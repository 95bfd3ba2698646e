/*
 * Relays each message-update notification as a MessageUpdate event of type MESSASGE_UPDATE on the
 * application bus. The channel, cloud device id, message type and new flag are passed through
 * unchanged.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.ipc.bean.MessageUpdate
import com.jaltatia.ipc.bean.MessageUpdateType
import com.jaltatia.tplibcomm.app.BaseApplication

internal class MsgUpdateEventPoster : UpdateMsgCallback {
    override fun onMsgUpdated(channelId: Int, cloudDevId: String, msgType: Int, isNew: Boolean) {
        BaseApplication.getInstance().busManager.postEvent(
            MessageUpdate(
                MessageUpdateType.MESSASGE_UPDATE,
                channelId,
                cloudDevId,
                msgType,
                isNew
            )
        )
    }
}
