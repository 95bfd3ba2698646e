/*
 * Keeps one shared greeter setting in memory: the live GreeterBean, a list of newly added greeter
 * files and per-id play switches. copy() builds a detached GreeterBean from the live one, and
 * getStatusString() turns the switches into an opened, closed or empty label.
 */
package devicesetting

import android.util.SparseBooleanArray
import app.res.R
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tpdevicesettingexportmodule.bean.GreeterFile
import com.jaltatia.tpdevicesettingimplmodule.bean.GreeterBean
import com.jaltatia.tpdevicesettingimplmodule.bean.GreeterLine
import com.jaltatia.tplibcomm.app.BaseApplication

class GreeterConfig private constructor() {

    /**
     * Starts from all-false, zero and empty-string defaults until callers overwrite its fields.
     */
    val configBean = GreeterBean(false, false, 0, "", "", false, 0, 0, 0, 0, 0, 0, false, 0, 0, 0, 0, 0)
    val newGreeterFiles = ArrayList<GreeterFile>()
    /**
     * Maps a play id to whether it is switched on; read by getStatusString.
     */
    val configPlayIds = SparseBooleanArray()

    fun copy() = GreeterBean(false, false, 0, "", "", false, 0, 0, 0, 0, 0, 0, false, 0, 0, 0, 0, 0).apply {
        isGreeterEnable = configBean.isGreeterEnable
        isGreeterPeopleEnable = configBean.isGreeterPeopleEnable
        isMuteEnable = configBean.isMuteEnable
        seconds = configBean.seconds
        triggerTime = configBean.triggerTime
        enterID = configBean.enterID
        leaveID = configBean.leaveID
        volume = configBean.volume
        // Line, plan and file list are rebuilt as new objects, so edits to the copy leave
        // configBean's nested objects untouched.
        greeterLine = GreeterLine(
            configBean.greeterLine.startX,
            configBean.greeterLine.startY,
            configBean.greeterLine.endX,
            configBean.greeterLine.endY
        )
        // The boolean plan flag is passed to the PlanBean constructor as 1 or 0.
        greeterPlan = PlanBean(
            configBean.greeterPlan.startHour,
            configBean.greeterPlan.startMin,
            configBean.greeterPlan.endHour,
            configBean.greeterPlan.endMin,
            configBean.greeterPlan.weekdays,
            if (configBean.greeterPlan.isPlanEnable) 1 else 0
        )
        allGreeterFiles = ArrayList<GreeterFile>().apply {
            addAll(configBean.allGreeterFiles.map { f ->
                GreeterFile(
                    f.type,
                    f.dir,
                    f.id,
                    f.name
                )
            })
        }
    }.also {
        // Runs only after every field above has been set on the copy.
        it.initDirectionList()
    }

    fun getStatusString(): String {
        val switchEnable = configPlayIds.indexOfValue(true) != -1
        val switchDisable = configPlayIds.indexOfValue(false) != -1
        // Example: ids {3:true, 5:true} give opened; {3:true, 5:false}, or no ids at all, give an
        // empty string.
        return when {
            switchEnable == switchDisable -> ""
            switchEnable -> BaseApplication.BASEINSTANCE.getString(R.string.setting_opened)
            else -> BaseApplication.BASEINSTANCE.getString(R.string.setting_closed)
        }
    }

    companion object : BaseSingletonCompanion<GreeterConfig>() {
        override fun constructInstance(): GreeterConfig = GreeterConfig()
    }
}
