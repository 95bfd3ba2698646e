/*
 * Edits the push plan inside an account's dimension push settings. savePlan sends a copy of
 * pushBean carrying the new plan. It replaces pushBean only when errorCode is 0, and posts true or
 * false to saveResult either way. resetDraftPlan reloads pushPlan from pushBean and copies its
 * times, weekdays and enable flag into draftPlan. draftPlan is a val, so it is reinitialised in
 * place rather than replaced.
 */
package cloud.melvirex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.cloudstorage.CloudAIServiceManagerImpl
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudAccountDimensionPushBean

class PushPlanViewModel : BaseUiViewModel() {
    var pushBean: CloudAccountDimensionPushBean = CloudAccountDimensionPushBean()
    var pushPlan: PlanBean = PlanBean()
    val draftPlan: PlanBean = PlanBean()

    private val _saveResult = MutableLiveData<Boolean>()
    val saveResult: LiveData<Boolean>
        get() = _saveResult

    fun savePlan(planBean: PlanBean) {
        // The new plan is set on the copy. pushBean changes only after a successful save.
        val info: CloudAccountDimensionPushBean = pushBean.copy()
        info.pushPlan = planBean
        updateBaseUIState("")
        CloudAIServiceManagerImpl.updateAccountDimensionPush(viewModelScope, info) { errorCode ->
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                pushBean = info
                _saveResult.postValue(true)
            } else {
                _saveResult.postValue(false)
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    fun resetDraftPlan() {
        pushPlan = pushBean.pushPlan
        draftPlan.init(
            pushPlan.startHour,
            pushPlan.startMin,
            pushPlan.endHour,
            pushPlan.endMin,
            pushPlan.weekdays,
            if (pushPlan.isPlanEnable) 1 else 0
        )
    }

}
