/*
 * Keeps a device's AI push plans in step between device requests and the shared state in
 * SettingManagerContext.instance. The two fetch methods run their request on Dispatchers.IO in the
 * caller's scope, then switch to Main to store what was parsed and report the error code. The set,
 * add and delete methods build protocol beans keyed "ai_plan_<index>" and hand them to launchLoad.
 * Their wrapped callbacks change planBeanList only when the response error is 0, and then forward
 * the response to the caller. The plan index is what ties a local PlanBean to its entry on the
 * device.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AIMsgPushPlanAdd
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AIMsgPushPlanAddBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AIMsgPushPlanCapabilityGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AIMsgPushPlanCapabilityResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AIMsgPushPlanDelete
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AIMsgPushPlanListGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AIMsgPushPlanSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AIMsgPushPlanTime
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAIPushPlan
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The object holds no fields of its own, and all plan data it reads or writes lives in
 * SettingManagerContext.instance.
 */
object AiPlanManager : AiPlanService {

    /** Each request runs in the caller's scope and no job is kept under a name, so there is nothing to cancel here. */
    override fun onEventNames(nameList: List<String>?) {
    }

    init {
        tracelog.MethodTrace.enter(92691)
        tracelog.MethodTrace.exit(92691)
    }

    // 获取计划能力集，scope是所使用的协程的范围，
    // callback的err_code参数是请求的错误码
    fun getPlanCapability(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        ipcType: Int,
        callback: (err_code: Int) -> Unit
    ) {
        tracelog.MethodTrace.enter(92672)
        // Shared state is written, and the callback run, on Dispatchers.Main, so the scope passed
        // in must be able to dispatch there.
        scope.launch(Dispatchers.IO) {
            var result: DevResponse = TPDeviceInfoStorageContext.sendRequest(deviceID, channelID, ipcType, AIMsgPushPlanCapabilityGet(), true, false, false, true)
            withContext(Dispatchers.Main) {
                if (result.error == 0) {
                    // If the parse yields null, the pending count is left as it was, yet the
                    // callback below still receives 0.
                    TPGson.fromJson(result.data, AIMsgPushPlanCapabilityResponse::class.java)?.let {
                        // A missing plan or number section stores 0, not the previous value.
                        SettingManagerContext.instance.setPendingDeviceCount(it.msgPlan?.planNumBean?.num ?: 0)
                    }
                }
                // This runs on every outcome; with a non-zero error, no shared state has been
                // touched.
                callback(result.error)
            }
        }
        tracelog.MethodTrace.exit(92672)
    }

    /*
    获取计划列表
    */
    fun getPlanList(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        ipcType: Int,
        callback: (err_code: Int) -> Unit
    ) {
        tracelog.MethodTrace.enter(92673)
        scope.launch(Dispatchers.IO) {
            val result: DevResponse = TPDeviceInfoStorageContext.sendRequest(deviceID, channelID, ipcType, AIMsgPushPlanListGet(), true)
            withContext(Dispatchers.Main) {
                if (result.error == 0) {
                    // If any link in this chain is null, the stored alarm plan beans are not
                    // replaced.
                    TPGson.fromJson(result.data, MsgAIPushPlan::class.java)?.msgAIPushPlan?.transToAIPlanBean()?.let {
                        SettingManagerContext.instance.setAlarmPlanBeans(it)
                    }
                }
                callback(result.error)
            }
        }
        tracelog.MethodTrace.exit(92673)
    }

    /**
     * Overwrites the local entry whose plan index matches, and never adds one. With duplicate
     * indexes the last match wins, and with no match or a null list nothing changes.
     */
    private fun replaceLocalPlan(planBean: PlanBean) {
        tracelog.MethodTrace.enter(92684)
        var targetIndex = -1
        SettingManagerContext.instance.planBeanList?.forEachIndexed { index, it ->
            if (it.getPlanIndex() == planBean.getPlanIndex()) {
                targetIndex = index
            }
        }
        if (targetIndex != -1) {
            SettingManagerContext.instance.planBeanList?.set(targetIndex, planBean)
        }
        tracelog.MethodTrace.exit(92684)
    }

    /**
     * Removes every local entry whose plan index is listed, duplicates included. For example,
     * indexes [3, 5, 3] and input [3] give positions [0, 2], which are removed as 2 and then 0.
     */
    private fun removePlansAt(indexes: IntArray) {
        tracelog.MethodTrace.enter(92681)
        val toRemoved = ArrayList<Int>()
        SettingManagerContext.instance.planBeanList?.forEachIndexed { index, it ->
            if (indexes.contains(it.getPlanIndex())) {
                toRemoved.add(index)
            }
        }
        // 从后往前删除，避免下标错位
        toRemoved.reversed().forEach {
            SettingManagerContext.instance.planBeanList?.removeAt(it)
        }
        tracelog.MethodTrace.exit(92681)
    }

    /**
     * Static-style forwarder that lets the response callback reach the private removal through the
     * object.
     */
    private fun removePlansAtIndexes(manager: AiPlanManager, indexes: IntArray) {
        tracelog.MethodTrace.enter(92688)
        manager.removePlansAt(indexes)
        tracelog.MethodTrace.exit(92688)
    }

    /**
     * Forwarder used by the setPlanTime callback to reach the private replace step.
     */
    private fun replacePlanLocally(manager: AiPlanManager, data: PlanBean) {
        tracelog.MethodTrace.enter(92690)
        manager.replaceLocalPlan(data)
        tracelog.MethodTrace.exit(92690)
    }

    override fun setPlanTime(
        devID: String,
        channelID: Int,
        ipcType: Int,
        planBean: PlanBean,
        callback: DevResponseCallback,
        tag: String
    ) {
        tracelog.MethodTrace.enter(92682)
        // Plan index 2 gives "ai_plan_2". It must match the names deletePlans sends for the same
        // plan.
        val key = "ai_plan_${planBean.getPlanIndex()}"
        val dataBean = AIMsgPushPlanTime(planBean.planBean2URLString())
        // The set message carries exactly one entry, so one plan is updated per call.
        val msgAIPushPlanSet = AIMsgPushPlanSet(hashMapOf(key to dataBean))

        // The anonymous callback passes onLoading straight through and adds the local update only
        // on success.
        SettingManagerContext.instance.launchLoad(
            devID,
            channelID,
            ipcType,
            msgAIPushPlanSet,
            false,
            object: DevResponseCallback {
                override fun onLoading() {
                    tracelog.MethodTrace.enter(92670)
                    callback.onLoading()
                    tracelog.MethodTrace.exit(92670)
                }

                override fun onResponse(response: DevResponse) {
                    tracelog.MethodTrace.enter(92671)
                    if (response.error == 0) {
                        // The local copy changes only after the device accepts the new time. A
                        // plan that is not already in the list is not inserted here.
                        AiPlanManager.replacePlanLocally(AiPlanManager, planBean)
                    }
                    callback.onResponse(response)
                    tracelog.MethodTrace.exit(92671)
                }
            },
            tag
        )
        tracelog.MethodTrace.exit(92682)
    }

    override fun addPlan(
        devID: String,
        channelID: Int,
        ipcType: Int,
        planBean: PlanBean,
        callback: DevResponseCallback,
        tag: String
    ) {
        tracelog.MethodTrace.enter(92675)
        val key = "ai_plan_${planBean.getPlanIndex()}"
        val dataBean = AIMsgPushPlanTime(planBean.planBean2URLString())
        // The "ai_plan" section name is paired with the per-plan key built above.
        val subBean = AIMsgPushPlanAddBean("ai_plan", key, dataBean)
        val msgAIPushPlanAdd = AIMsgPushPlanAdd(subBean)

        SettingManagerContext.instance.launchLoad(
            devID,
            channelID,
            ipcType,
            msgAIPushPlanAdd,
            false,
            object: DevResponseCallback {
                override fun onLoading() {
                    tracelog.MethodTrace.enter(92630)
                    callback.onLoading()
                    tracelog.MethodTrace.exit(92630)
                }

                override fun onResponse(response: DevResponse) {
                    tracelog.MethodTrace.enter(92631)
                    if (response.error == 0) {
                        // The plan is appended as-is, with no check for an existing entry that has
                        // the same plan index.
                        SettingManagerContext.instance.planBeanList?.add(planBean)
                    }
                    callback.onResponse(response)
                    tracelog.MethodTrace.exit(92631)
                }
            },
            tag
        )
        tracelog.MethodTrace.exit(92675)
    }

    override fun deletePlans(
        devID: String,
        channelID: Int,
        ipcType: Int,
        indexList: IntArray,
        callback: DevResponseCallback,
        tag: String
    ) {
        tracelog.MethodTrace.enter(92678)
        val names = ArrayList<String>()
        indexList.forEach {
            // For example, [1, 4] gives ["ai_plan_1", "ai_plan_4"], and an empty array sends an
            // empty name list.
            names.add("ai_plan_${it}")
        }
        val dataBean = AIMsgPushPlanDelete(hashMapOf("name" to names))

        SettingManagerContext.instance.launchLoad(
            devID,
            channelID,
            ipcType,
            dataBean,
            false,
            object: DevResponseCallback {
                override fun onLoading() {
                    tracelog.MethodTrace.enter(92632)
                    callback.onLoading()
                    tracelog.MethodTrace.exit(92632)
                }

                override fun onResponse(response: DevResponse) {
                    tracelog.MethodTrace.enter(92634)
                    if (response.error == 0) {
                        // Local removal uses the same indexList that was sent, so it only matches
                        // if the device's names follow the "ai_plan_<index>" pattern.
                        removePlansAtIndexes(AiPlanManager, indexList)
                    }
                    callback.onResponse(response)
                    tracelog.MethodTrace.exit(92634)
                }
            },
            tag
        )
        tracelog.MethodTrace.exit(92678)
    }

    override fun getLocalPlans(): ArrayList<PlanBean> {
        tracelog.MethodTrace.enter(92674)
        // When planBeanList is null, a fresh empty list is returned, and additions to it are not
        // kept anywhere.
        val ret = SettingManagerContext.instance.planBeanList ?: arrayListOf()
        tracelog.MethodTrace.exit(92674)
        return ret
    }
}
