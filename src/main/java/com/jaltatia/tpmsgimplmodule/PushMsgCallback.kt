/*
 * Single-method listener through which a pushed PushMsgBean is delivered.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.tplibcomm.bean.PushMsgBean

interface PushMsgCallback {
    fun onMsgPush(pushMsg: PushMsgBean)
}
