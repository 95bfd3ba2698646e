/*
 * Sorts MessageBean items newest first: compareValues gets o2's time before o1's, so later times
 * sort earlier.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.ipc.bean.MessageBean
import tracelog.MethodTrace

internal class MessageBeanTimeComparator<T> : Comparator<MessageBean> {
    override fun compare(o1: MessageBean, o2: MessageBean): Int {
        MethodTrace.enter(4705)
        val result = compareValues(o2.time, o1.time)
        MethodTrace.exit(4705)
        return result
    }
}
