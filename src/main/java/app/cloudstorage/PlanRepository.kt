/*
 * Declares plan operations: updates and saves report through DevResponseCallback with an error
 * prefix, and plan info is requested with a supplied coroutine scope and returned as a String
 * through ResponseCallback.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.ipc.bean.PlanBean
import kotlinx.coroutines.CoroutineScope

interface PlanRepository {

    fun reqPlanUpdate(devId: String, channelId: Int, state: Int, callback: DevResponseCallback, errorPrefix: String)

    fun getPlanList(): ArrayList<PlanBean>

    fun savePlan(devId: String, channelId: Int, daysOfWeek: IntArray, startTime: Int, endTime: Int,
                 planList: ArrayList<PlanBean>, callback: DevResponseCallback, errorPrefix: String)

    fun reqPlanInfo(co: CoroutineScope, devId: String, callback: ResponseCallback<String>)

    fun getPlanCount(): Int
}
