/*
 * Sets up the message manager singleton at startup and routes its push messages onto the
 * application event bus. During the ahead-of-time init phase, the manager first gets the app's
 * files directory, then the network client info, and then reconnects. After that, five push
 * delegates are registered, one per push category. Each delegate takes a PushMsgBean, may
 * overwrite some of its fields, and posts it through BaseApplication's busManager. The
 * low-priority phase does no work beyond tracing and returns true.
 */
package com.jaltatia.tpmsgimplmodule

import android.app.Application
import app.startup2.AppInitListener
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.PushMsgBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class IPCMessageModuleInit : AppInitListener {

    override fun onInitLow(application: Application): Boolean {
        MethodTrace.methodIn(3623)
        MethodTrace.methodOut(3623)
        return true
    }

    override fun onInitAhead(application: Application): Boolean {
        MethodTrace.methodIn(3621)
        MessageManagerProxyImp.getInstance().initialize(application.filesDir.absolutePath)
        MessageManagerProxyImp.getInstance().updateClientInfo(TPNetworkContext.clientInfo)
        MessageManagerProxyImp.getInstance().reconnect()

        // Banner pushes go through unchanged; each other category is stamped with its own
        // mPushType (5, 6, 7 or 8) before posting.
        MessageManagerProxyImp.getInstance().registerPushBannerMsgDelegate(delegate = MsgPushForwarder())
        MessageManagerProxyImp.getInstance().registerPushEventMsgDelegate(delegate = PopupPushCallback())
        MessageManagerProxyImp.getInstance().registerPushRingMsgDelegate(delegate = PushType6Callback())
        MessageManagerProxyImp.getInstance().registerPushTpdsMsgDelegate(delegate = PushType7Callback())
        MessageManagerProxyImp.getInstance().registerPushVoiceMailMsgDelegate(delegate = PushType8Callback())

        MethodTrace.methodOut(3621)
        return true
    }

    inner class PopupPushCallback : PushMsgCallback {

        override fun onMsgPush(msg: PushMsgBean) {
            MethodTrace.methodIn(3594)
            // The type and both flags are overwritten, so subscribers see type 5 with animation
            // and popup on, whatever the sender set.
            msg.mPushType = 5
            msg.mIsShowAnimation = true
            msg.mIsNeedPopup = true

            BaseApplication.getInstance().busManager.postEvent(msg)
            MethodTrace.methodOut(3594)
        }
    }

    inner class MsgPushForwarder : PushMsgCallback {

        override fun onMsgPush(msg: PushMsgBean) {
            MethodTrace.methodIn(3583)
            // Forwards the bean exactly as received, without changing any field.
            BaseApplication.getInstance().busManager.postEvent(msg)
            MethodTrace.methodOut(3583)
        }
    }

    inner class PushType6Callback : PushMsgCallback {

        override fun onMsgPush(msg: PushMsgBean) {
            MethodTrace.methodIn(3599)
            msg.mPushType = 6
            // Replaces any incoming subtypes with an empty array, so subscribers never see
            // subtypes for type 6; types 7 and 8 below do the same.
            msg.messageSubType = intArrayOf()
            BaseApplication.getInstance().busManager.postEvent(msg)
            MethodTrace.methodOut(3599)
        }
    }

    inner class PushType7Callback : PushMsgCallback {

        override fun onMsgPush(msg: PushMsgBean) {
            MethodTrace.methodIn(3605)
            msg.mPushType = 7
            msg.messageSubType = intArrayOf()
            BaseApplication.getInstance().busManager.postEvent(msg)
            MethodTrace.methodOut(3605)
        }
    }

    inner class PushType8Callback : PushMsgCallback {

        override fun onMsgPush(msg: PushMsgBean) {
            MethodTrace.methodIn(3611)
            msg.mPushType = 8
            msg.messageSubType = intArrayOf()
            BaseApplication.getInstance().busManager.postEvent(msg)
            MethodTrace.methodOut(3611)
        }
    }
}
