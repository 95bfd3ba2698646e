/*
 * Offers six fixed cellular limits whose labels, values and selection flags share indices across
 * three arrays. loadSelection reads the stored limit, sets a 1 flag at the matching index and
 * rebuilds the labels; selectLimit saves the value at a chosen index and turns the reminder on.
 */
package mine.tool

import app.base.BaseUiViewModel
import app.res2.StringIds
import com.jaltatia.tplibcomm.app.BaseApplication
import settings.getCellularRemind
import settings.setCellularRemind
import tracelog.MethodTrace

class MineToolLimitViewModel : BaseUiViewModel() {
    init {
        MethodTrace.enter(29577)
    }

    private val limitResIds = intArrayOf(
        StringIds.limited_size_50,
        StringIds.limited_size_100,
        StringIds.limited_size_150,
        StringIds.limited_size_200,
        StringIds.limited_size_300,
        StringIds.limited_size_500
    )
    val selectedFlags = intArrayOf(0, 0, 0, 0, 0, 0)

    private val limitValues = intArrayOf(50, 100, 150, 200, 300, 500)
    val limitLabels = mutableListOf<String>()

    private var selectedLimit: Int =0

    init {
        MethodTrace.exit(29577)
    }

    fun loadSelection() {
        MethodTrace.enter(29595)
        // A stored 150 gives flags 0,0,1,0,0,0; a value not in the list, such as 120, leaves every
        // flag 0.
        selectedLimit = getCellularRemind().iParam1
        limitLabels.clear()
        limitValues.indices.forEach {
            if (limitValues[it] == selectedLimit) {
                selectedFlags[it] = 1
            } else {
                selectedFlags[it] = 0
            }
            // Labels are rebuilt on every call, so the list always matches the flags and values.
            limitLabels.add(BaseApplication.getInstance().getString(limitResIds[it]))
        }
        MethodTrace.exit(29595)
    }

    fun selectLimit(index: Int) {
        MethodTrace.enter(29599)
        // index must be 0 to 5 or the array access throws; selectedFlags stay as they were until
        // the next loadSelection.
        selectedLimit = limitValues[index]
        setCellularRemind(true, selectedLimit)
        MethodTrace.exit(29599)
    }

    companion object
}
