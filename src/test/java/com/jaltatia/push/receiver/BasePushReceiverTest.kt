/*
 * Sends a token, a notification click and a command result through the dispatcher, then takes the
 * broadcasts Robolectric recorded on the application. Each broadcast is replayed into a
 * BasePushReceiver whose callbacks log what they get. The log order matches the send order, and
 * each callback sees the values its message was built with.
 */
package com.jaltatia.push.receiver

import android.content.Context
import com.jaltatia.push.bean.TPCommandMsg
import com.jaltatia.push.bean.TPMobilePhoneBrand
import com.jaltatia.push.bean.TPPushMsgInfo
import com.jaltatia.push.core.TPMsgDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BasePushReceiverTest {
    @Test
    fun dispatchedPushEventsReachTheAppReceiverCallbacks() {
        val app = RuntimeEnvironment.getApplication()
        val msg = TPPushMsgInfo.Builder().setBrand(TPMobilePhoneBrand.Vivo).setContent("token-1").build()
        // The dispatcher runs before any receiver exists; its broadcasts stay recorded on the
        // application for replay below.
        TPMsgDispatcher.onReceiveToken(app, msg)
        TPMsgDispatcher.onNotificationMessageClicked(app, msg)
        // resultCode -1L shows in the log as -1.
        TPMsgDispatcher.onCommandResult(app, TPCommandMsg.Builder().setCommand("set-alias").setResultCode(-1L).build())

        val got = mutableListOf<String>()
        val receiver = object : BasePushReceiver() {
            override fun onCommandResult(context: Context, message: TPCommandMsg) { got += "command ${message.command} ${message.resultCode}" }
            override fun onReceiveToken(context: Context, msg: TPPushMsgInfo) { got += "token ${msg.content}" }
            override fun onReceivePassThroughMessage(context: Context, msg: TPPushMsgInfo) { got += "message" }
            override fun onNotificationMessageClicked(context: Context, msg: TPPushMsgInfo) { got += "click ${msg.mobilePhoneBrand}" }
            override fun onNotificationMessageArrived(context: Context, msg: TPPushMsgInfo) { got += "arrived" }
        }
        val sent = shadowOf(app).broadcastIntents
        // the broadcasts go to the app's own push receiver, which hands each to its callback
        assertEquals("com.jaltatia.ipc.push.TPMsgPushReceiver", sent[0].component!!.className)
        sent.forEach { receiver.onReceive(app, it) }
        // The brand reaches the click callback and prints as its enum constant name.
        assertEquals(listOf("token token-1", "click Vivo", "command set-alias -1"), got)
    }
}
