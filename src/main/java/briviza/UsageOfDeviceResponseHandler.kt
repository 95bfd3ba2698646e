/*
 * Parses a per-device usage reply and sorts it so the latest collecting time comes first. It then
 * replaces the contents of the shared DalraNiaManagerImpl.usageOfDevices list with it. The
 * callback only reports success or the error code; the nested comparator supplies the ordering.
 */
package briviza

import app.devicehelper.UiHelper
import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.DalraNiaUsageOfDevice
import com.jaltatia.filelistplaybackimpl.bean.GetDalraNiaUsageOfDeviceResponse
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class UsageOfDeviceResponseHandler(private val callback: ResponseCallback<String>) : ((Pair<Int, String?>) -> Unit) {

    /**
     * 排序规则：按照最近收集时间降序排
     */
    class LastCollectingTimeComparator : java.util.Comparator<DalraNiaUsageOfDevice> {
        override fun compare(lhs: DalraNiaUsageOfDevice, rhs: DalraNiaUsageOfDevice): Int {
            MethodTrace.enter(90527)
            // The arguments are swapped to sort descending: with lhs 5 and rhs 9 the result is
            // positive, so 9 comes first. Because compareValues ranks null lowest, entries with no
            // time end up last.
            val compareValue = compareValues(rhs.lastCollectingTime, lhs.lastCollectingTime)
            MethodTrace.exit(90527)
            return compareValue
        }
    }

    /**
     * The result goes into DalraNiaManagerImpl.usageOfDevices; the callback only carries the
     * code.
     */
    override fun invoke(pair: Pair<Int, String?>) {
        MethodTrace.enter(90532)
        if (pair.first == 0) {
            // If the body parses to null, the shared list keeps its old contents, but success is
            // still reported.
            val response = UiHelper.fromJson(pair.second, GetDalraNiaUsageOfDeviceResponse::class.java)
            response?.run {
                usageList.run {
                    // Lists of zero or one entries skip sorting; the shared list is cleared and
                    // refilled in place, so anyone holding that list sees the new contents.
                    if (size > 1) usageList.sortWith(LastCollectingTimeComparator())
                    DalraNiaManagerImpl.usageOfDevices.run {
                        clear()
                        addAll(usageList)
                    }
                }
            }
            callback.callback(0, "", "")
        } else {
            callback.callback(pair.first, "", TPNetworkContext.getErrorMessage(pair.first))
        }
        MethodTrace.exit(90532)
    }
}
