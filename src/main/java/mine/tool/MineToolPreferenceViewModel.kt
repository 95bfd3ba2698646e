/*
 * Tracks which MineToolPreferenceOption entry is being edited and the index of its chosen option.
 * selectOptionByKey must run first; until then, or when no key matches, the other two methods do
 * nothing. Choices are saved as ints in SPUtils under the entry's key.
 */
package mine.tool

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

class MineToolPreferenceViewModel: BaseUiViewModel() {
    private val appContext = BaseApplication.instance
    private val selectedIndexData = MutableLiveData<Int?>()
    val selectedIndex: LiveData<Int?>
        get() = selectedIndexData
    var selectedOption: MineToolPreferenceOption? = null // 当前选中的选项

    init {
        MethodTrace.enter(30131)
        MethodTrace.exit(30131)
    }

    fun selectOption(index: Int) {
        MethodTrace.enter(30247)
        selectedOption?.let { option ->
            SPUtils.putInt(
                appContext,
                option.key,
                option.options[index]?.value ?: option.defaultValue
            )
            selectedIndexData.value = index
        }
        MethodTrace.exit(30247)
    }

    fun restoreSelectedIndex() {
        MethodTrace.enter(30226)
        selectedOption?.let { option ->
            val savedValue = SPUtils.getInt(
                appContext,
                option.key,
                option.defaultValue
            )
            // This is a reverse lookup: it finds the map key whose option value equals the saved
            // int. If nothing matches, null is published.
            val index = option.options.entries.find {
                it.value.value == savedValue
            }?.key
            selectedIndexData.value = index
        }
        MethodTrace.exit(30226)
    }

    fun selectOptionByKey(key: String) {
        MethodTrace.enter(30168)
       selectedOption = MineToolPreferenceOption.values().find {
           it.key == key } //找到选中的 key

        MethodTrace.exit(30168)
    }
}
