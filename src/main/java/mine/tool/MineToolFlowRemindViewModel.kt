/*
 * Binds the cellular reminder switch and limit as observable fields: loadParams fills them from
 * stored settings, and saveSettings flips the switch, posts a UI model and writes both back.
 * loadParams must run first, since otherwise saveSettings overwrites the stored limit with the
 * default 0.
 */
package mine.tool

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import settings.getCellularRemind
import settings.setCellularRemind
import tracelog.MethodTrace

class MineToolFlowRemindViewModel : BaseUiViewModel() {

    init {
        MethodTrace.enter(29664)
    }

    var switchField = ObservableField<Boolean>(false)

    var limitField = ObservableField<Int>(0)

    private val _uiModel = MutableLiveData<MineToolFlowRemindUiModel>()

    val uiModel: LiveData<MineToolFlowRemindUiModel>
        get() = _uiModel

    init {
        MethodTrace.exit(29664)
    }

    fun saveSettings(){
        MethodTrace.enter(29692)
        // Comparing with false also turns a null value into false: true becomes false, false
        // becomes true.
        switchField.set(switchField.get() == false)
        postUiModel(true)
        setCellularRemind(switchField.get() == true, limitField.get() ?: 0)
        MethodTrace.exit(29692)
    }

    fun loadParams(){
        MethodTrace.enter(29684)
        val cellularRemind = getCellularRemind()
        switchField.set(cellularRemind.iParam0 == 1)
        limitField.set(cellularRemind.iParam1)
        MethodTrace.exit(29684)
    }

    fun postUiModel(updateSwitch :Boolean){
        MethodTrace.enter(29698)
        val model = MineToolFlowRemindUiModel(updateSwitch)
        // postValue delivers on the main thread later, so several posts before delivery keep only
        // the last.
        _uiModel.postValue(model)
        MethodTrace.exit(29698)
    }

}
