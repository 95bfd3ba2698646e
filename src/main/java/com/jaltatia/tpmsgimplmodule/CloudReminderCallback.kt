/*
 * Forwards a cloud reminder result to a callback, taking the error code from a shared Ref.IntRef.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.tpmsgimplmodule.bean.CloudReminderMessageInfo
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

private fun cloudReminderCallback(callback: (Int, ArrayList<CloudReminderMessageInfo>) -> Unit,
                                  errorCode: Ref.IntRef,
                                  messageList: ArrayList<CloudReminderMessageInfo>) {
    MethodTrace.enter(3791)
    // The element is read at call time, so the callback gets the code's current value.
    callback(errorCode.element, messageList)
    MethodTrace.exit(3791)

}
