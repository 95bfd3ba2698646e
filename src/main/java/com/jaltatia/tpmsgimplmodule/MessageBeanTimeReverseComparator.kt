package com.jaltatia.tpmsgimplmodule

import com.jaltatia.ipc.bean.MessageBean
import tracelog.MethodTrace

internal class MessageBeanTimeReverseComparator<T> : Comparator<MessageBean> {
    override fun compare(o1: MessageBean, o2: MessageBean): Int {
        MethodTrace.v(4711)
        // Arguments are swapped (o2 before o1), giving the same newest-first order as
        // MessageBeanTimeComparator.
        val result = compareValues(o2.time, o1.time)
        MethodTrace.y(4711)
        return result
    }
}
