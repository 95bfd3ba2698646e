/*
 * Turns a (code, JSON) push-plan reply into DoorbellPeopleVisitPushPlanBean objects, stores them
 * in SettingManagerContext under the list chosen by type, and reports the outcome through the
 * ResponseCallback. It implements a function type so it can be passed wherever a (Pair<Int,
 * String>) -> Unit handler is expected.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellPeopleVisitPushPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingPeopleVisitPushPlanResp
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/*
 * 处理推送计划列表回复数据，按 type 保存到对应的计划列表
 */
class PushPlanResponseHandler(private var callback: ResponseCallback<Unit>, private var type: Int) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(93974)
        if (it.first == 0) {
            // If parsing fails or msgPushPlanList is null, nothing is stored but success is still
            // reported.
            TPGson.fromJson(it.second, RingPeopleVisitPushPlanResp::class.java)?.msgPushPlanList?.let {
                val planList = ArrayList<DoorbellPeopleVisitPushPlanBean>()
                for (planListBean in it) {
                    // A null id or plan text becomes an empty string, and isEnable maps to 1 or 0.
                    val doorbellPeopleVisitPushPlanBean = DoorbellPeopleVisitPushPlanBean(planListBean.msgPushPlanId
                        ?: "", PlanBean(
                        planListBean.msgPushPlan?.decodeToUTF8() ?: "",
                        if (planListBean.isEnable) 1 else 0).apply { planIndex = planListBean.msgPushPlanIndex })
                    planList.add(doorbellPeopleVisitPushPlanBean)
                }
                // Any type other than 0 or 1 stores nothing.
                when (type) {
                    0 -> SettingManagerContext.setDoorbellPushPlans(ArrayList(planList))
                    1 -> SettingManagerContext.setDoorbellPeopleVisitPlans(ArrayList(planList))
                }
            }
            callback.callback(0, Unit, "")
        } else {
            callback.callback(it.first, Unit, TPNetworkContext.getErrorMessage(it.first))
        }
        MethodTrace.exit(93974)
    }

}
