/*
 * Keeps the auto-play mode in LiveData and persists it as its enum ordinal under the
 * "sp_auto_play_mode" preference key; the setter updates both, and loading restores the stored
 * ordinal, defaulting to 0.
 */
package mine.tool

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.video.AutoPlayMode
import app.video.fromOrdinal
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

class AutoPlayViewModel : BaseUiViewModel() {
    val mApplication = BaseApplication.getInstance()
    private val _autoPlayMode = MutableLiveData<AutoPlayMode>()
    val autoPlayMode: LiveData<AutoPlayMode>
        get() = _autoPlayMode

    fun setAutoPlayMode(model: AutoPlayMode) {
        MethodTrace.enter(31606)
        _autoPlayMode.value = model
        // Storing the ordinal ties saved values to constant order, so reordering AutoPlayMode
        // remaps them.
        SPUtils.putInt(mApplication, "sp_auto_play_mode", model.ordinal)
        MethodTrace.exit(31606)
    }

    fun loadAutoPlayMode() {
        MethodTrace.enter(31614)
        _autoPlayMode.value = fromOrdinal(SPUtils.getInt(mApplication, "sp_auto_play_mode", 0))
        MethodTrace.exit(31614)
    }
}
