/*
 * Orders channel messages so that later times come first.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.ipc.bean.NVRChannelMessageBean
import tracelog.MethodTrace
import java.util.Comparator

class MessageTimeComparator : Comparator<NVRChannelMessageBean> {
    override fun compare(lhs: NVRChannelMessageBean, rhs: NVRChannelMessageBean): Int {
        MethodTrace.enter(4622)
        // The arguments are swapped, so a message with time 200 compares below one with time 100
        // and sorts ahead of it.
        val result = compareValues(rhs.time, lhs.time)
        MethodTrace.exit(4622)
        return result
    }
}
