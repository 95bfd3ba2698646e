package robotviewmodel

import androidx.lifecycle.ViewModel
import robothelper.RobotViewModelStore

/** The map state shared by the robot screens: held in RobotViewModelStore while it lives. */
class RobotSharedMapViewModel : ViewModel() {

    init {
        RobotViewModelStore.put(this)
    }

    override fun onCleared() {
        super.onCleared()
        RobotViewModelStore.remove(this)
    }
}
