/*
 * Orders cloud reminder messages newest first by comparing their time values in reverse; any
 * element that is not a CloudReminderMessageInfo fails the cast.
 */
package app.message.adapter

import com.jaltatia.tpmsgimplmodule.bean.CloudReminderMessageInfo

/**
 * 按照时间倒序排序
 */
class CloudMessageTimeComparator : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        val bean1 = o1 as CloudReminderMessageInfo
        val bean2 = o2 as CloudReminderMessageInfo
        return compareValues(bean2.time, bean1.time)
    }
}
