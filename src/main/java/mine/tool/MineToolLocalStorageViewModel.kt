/*
 * Stores one local-storage boolean in SPUtils and publishes a UI model through LiveData.
 * toggleLocalStorage flips the stored value, treating a missing key as true, and then posts a
 * model. postLocalStorageState lets callers post any value directly.
 */
package mine.tool

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

class MineToolLocalStorageViewModel: BaseUiViewModel() {
        private val uiStateData = MutableLiveData<MineToolLocalStorageUIModel>()
        val uiState: LiveData<MineToolLocalStorageUIModel>
                get() = uiStateData

        private val storageKey = "mine_tool_local_storage"

        init {
                MethodTrace.enter(30329)
                MethodTrace.exit(30329)
        }

        fun toggleLocalStorage() {
                MethodTrace.enter(30342)
                SPUtils.putBoolean(
                    BaseApplication.instance, storageKey,
                    !SPUtils.getBoolean(BaseApplication.instance, storageKey, true)
                )
                // This posts true after every toggle; the new stored value is not read back.
                postLocalStorageState(true)
                MethodTrace.exit(30342)
        }

        fun postLocalStorageState(show: Boolean) {
                MethodTrace.enter(30347)
                val uiState = MineToolLocalStorageUIModel(show)
                // Assigning value is LiveData.setValue, which must be called on the main thread.
                this.uiStateData.value = uiState
                MethodTrace.exit(30347)
        }

        data class MineToolLocalStorageUIModel(val switchLocalStorage: Boolean = false)
}
