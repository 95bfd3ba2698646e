/*
 * Keeps whether software decoding is on, reading and writing it through settings, where 1 means on
 * and any other stored value means off. Call loadDecodeMode before reading isDecodeEnabled or
 * toggling, because decodeEnabled starts false and toggleDecodeMode flips the cached value. Each
 * toggle posts a switchDecodeMode state.
 */
package mine.tool

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import settings.getDecodeMode
import settings.setDecodeMode
import tracelog.MethodTrace

/**
 * 软件解码 Activity ViewModel
 * */
class SoftDecodeViewModel : BaseUiViewModel() {
    private var decodeEnabled = false
    
    /**
     * 是否开启了软件解码
     * */
    val isDecodeEnabled: Boolean
        get() = decodeEnabled
    
    /**
     * 加载软件解码配置
     * */
    fun loadDecodeMode() {
        MethodTrace.enter(31013)
        // Example: a stored 0 or 2 both read as disabled.
        decodeEnabled = getDecodeMode() == 1
        MethodTrace.exit(31013)
    }
    
    /**
     * 切换软件解码状态
     * */
    fun toggleDecodeMode() {
        MethodTrace.enter(31021)
        // The inverse is written to settings first, then the cache flips, so both agree
        // afterwards. Example: cached false writes 1, and the cache becomes true.
        setDecodeMode((if (!decodeEnabled) 1 else 0))
        decodeEnabled = !decodeEnabled
        // Always true; observers read isDecodeEnabled for the new setting.
        postUiState(true)
        MethodTrace.exit(31021)
    }
    
    private val _uiState = MutableLiveData<MineToolSoftDecodeVUIModel>()
    
    /**
     * 观察的ui状态-切换解码状态
     */
    val uiState: LiveData<MineToolSoftDecodeVUIModel>
        get() = _uiState
    
    private fun postUiState(switchDecodeMode: Boolean) {
        MethodTrace.enter(31029)
        val state = MineToolSoftDecodeVUIModel(switchDecodeMode = switchDecodeMode)
        _uiState.postValue(state)
        MethodTrace.exit(31029)
    }
}
