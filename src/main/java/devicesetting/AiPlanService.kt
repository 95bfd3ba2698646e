/*
 * Contract for changing a device's AI push plans and reading the locally held list. The changes
 * report through DevResponseCallback with a tag, and the contract also receives task names via
 * TaskNameListener.
 */
package devicesetting

import com.jaltatia.ipc.bean.PlanBean
import devicesetting.contract.TaskNameListener

interface AiPlanService: TaskNameListener {

    fun setPlanTime(devID: String, channelID: Int, ipcType: Int, planBean: PlanBean, callback: DevResponseCallback, tag: String)

    fun addPlan(devID: String, channelID: Int, ipcType: Int, planBean: PlanBean, callback: DevResponseCallback, tag: String)

    fun deletePlans(devID: String, channelID: Int, ipcType: Int, indexList: IntArray, callback: DevResponseCallback, tag: String)

    fun getLocalPlans(): ArrayList<PlanBean>
}
