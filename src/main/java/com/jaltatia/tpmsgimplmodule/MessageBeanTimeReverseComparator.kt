package com.jaltatia.tpmsgimplmodule

import com.jaltatia.ipc.bean.MessageBean
import tracelog.MethodTrace

internal class MessageBeanTimeReverseComparator<T> : Comparator<MessageBean> {
    override fun compare(o1: MessageBean, o2: MessageBean): Int {
        MethodTrace.enter(4711)
        // Arguments are in natural order (o1 before o2), giving oldest-first order, the
        // reverse of MessageBeanTimeComparator.
        val result = compareValues(o1.time, o2.time)
        MethodTrace.exit(4711)
        return result
    }
}
