/*
 * Holds the device detail page's shared state as LiveData and passes one-off events through shared
 * flows, so the page and its tabs can exchange data without references to each other. Each state
 * keeps a private mutable holder and exposes a read-only view; the setters write .value, which
 * LiveData only allows on the main thread. The three event flows have no replay, so only
 * collectors already subscribed get an event, and each send launches its emit in viewModelScope so
 * it never suspends the caller. MethodTrace enter and exit calls bracket construction and each
 * traced method with matching ids.
 */
package app.command

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import com.jaltatia.devicedetailexportmodule.bean.PageOrientationInfo
import com.jaltatia.devicedetailexportmodule.bean.UpdateDeviceInfo
import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType
import detailexport.GuideEvent
import detailtab.DeviceDetailTab
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class DeviceDetailExportViewModel : BaseUiViewModel() {
    /**
     * Opened here and closed in the later init block, so the trace spans every property
     * initializer between them, since init blocks and initializers run in source order.
     */
    init {
        MethodTrace.enter(32297)
    }

    private val _tabIndex: MutableLiveData<DeviceDetailTab> = MutableLiveData()
    val tabIndex: LiveData<DeviceDetailTab> get() = _tabIndex

    private var _exportEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val exportEnabled: LiveData<Boolean> get() = _exportEnabled
    private var _orientationInfo: MutableLiveData<PageOrientationInfo> = MutableLiveData()
    val orientationInfo: LiveData<PageOrientationInfo> get() = _orientationInfo
    private val _updateDeviceInfo: MutableLiveData<UpdateDeviceInfo> = MutableLiveData()
    val updateDeviceInfo: LiveData<UpdateDeviceInfo> get() = _updateDeviceInfo
    private val _selectedIndex: MutableLiveData<Int> = MutableLiveData()
    val selectedIndex: LiveData<Int> get() = _selectedIndex
    private val _playKey: MutableLiveData<String> = MutableLiveData()
    val playKey: LiveData<String> get() = _playKey
    private val _loadingState: MutableLiveData<Boolean> = MutableLiveData()
    val loadingState: LiveData<Boolean> get() = _loadingState
    private val _exportingVideo: MutableLiveData<Boolean> = MutableLiveData()
    val exportingVideo: LiveData<Boolean> get() = _exportingVideo
    private val _resetRequired: MutableLiveData<Boolean> = MutableLiveData()
    val resetRequired: LiveData<Boolean> get() = _resetRequired
    private val _visible: MutableLiveData<Boolean> = MutableLiveData()
    val visible: LiveData<Boolean> get() = _visible
    /**
     * Starts at the preview tab's value, so observers get a tab before any call to setSelectedTab.
     */
    private val _selectedTab: MutableLiveData<Int> = MutableLiveData(DeviceDetailTab.PREVIEW.value)
    val selectedTab: LiveData<Int> get() = _selectedTab
    private val _loadingFinished: MutableLiveData<Boolean> = MutableLiveData(false)
    val loadingFinished: LiveData<Boolean> get() = _loadingFinished
    /**
     * Defaults to NONE, and loadingFinished above starts false, so both have values before any
     * setter runs.
     */
    private val _switchType: MutableLiveData<VideoOptimizeSwitchType> = MutableLiveData(VideoOptimizeSwitchType.NONE)
    val switchType: LiveData<VideoOptimizeSwitchType> get() = _switchType
    /**
     * Given an explicit null, so observers attached right away receive null rather than nothing;
     * clearPageIndicator returns it to this state.
     */
    private val _pageIndicator: MutableLiveData<VideoOptimizePageIndicator> = MutableLiveData(null)
    val pageIndicator: LiveData<VideoOptimizePageIndicator> get() = _pageIndicator

    /**
     * Events coming from the detail page; outgoingEventFlow below carries the other direction,
     * toward it.
     */
    private val _eventFlow = MutableSharedFlow<DragEvent2>()
    val eventFlow: SharedFlow<DragEvent2> get() = _eventFlow

    private val _outgoingEventFlow = MutableSharedFlow<DisplayEvent>()

    val outgoingEventFlow: SharedFlow<DisplayEvent> get() = _outgoingEventFlow

    init {
        MethodTrace.exit(32297)
    }

    // The detail page's drag-delete header, its unread-count refresh and its guides, asked for by its tabs.
    private val dragHeaderVisible = MutableLiveData<Boolean>()
    /**
     * Carries no data: each refreshUnread call sets Unit again, and LiveData still notifies active
     * observers on every set.
     */
    private val refreshUnread = MutableLiveData<Unit>()
    private val guideEventFlow = MutableSharedFlow<GuideEvent>()

    fun getDragHeaderVisibleEvent(): LiveData<Boolean> = dragHeaderVisible

    fun setDragHeaderVisible(visible: Boolean) {
        dragHeaderVisible.value = visible
    }

    fun getRefreshUnreadEvent(): LiveData<Unit> = refreshUnread

    fun refreshUnread() {
        refreshUnread.value = Unit
    }

    fun getGuideEventFlow(): SharedFlow<GuideEvent> = guideEventFlow

    fun sendGuideEvent(event: GuideEvent) {
        // The emit happens in viewModelScope; an event sent while no one collects guideEventFlow
        // is dropped.
        viewModelScope.launch { guideEventFlow.emit(event) }
    }

    fun setTabIndex(tabIndex: DeviceDetailTab) {
        MethodTrace.enter(32335)
        // Replaces the earlier value; if several sets happen before an observer is active, it sees
        // only the latest.
        this._tabIndex.value = tabIndex
        MethodTrace.exit(32335)
    }

    fun setPlayKey(value: String) {
        MethodTrace.enter(32378)
        this._playKey.value = value
        MethodTrace.exit(32378)
    }

    fun setExportEnabled(value: Boolean) {
        MethodTrace.enter(32342)
        this._exportEnabled.value = value
        MethodTrace.exit(32342)
    }

    fun setOrientationInfo(value: PageOrientationInfo) {
        MethodTrace.enter(32346)
        this._orientationInfo.value = value
        MethodTrace.exit(32346)
    }

    fun setVisible(value: Boolean) {
        MethodTrace.enter(32330)
        this._visible.value = value
        MethodTrace.exit(32330)
    }

    fun setSelectedIndex(index: Int) {
        MethodTrace.enter(32371)
        this._selectedIndex.value = index
        MethodTrace.exit(32371)
    }

    fun setSelectedTab(tab: Int) {
        MethodTrace.enter(32411)
        this._selectedTab.value = tab
        MethodTrace.exit(32411)
    }

    fun setLoadingState(value: Boolean) {
        MethodTrace.enter(32391)
        this._loadingState.value = value
        MethodTrace.exit(32391)
    }

    fun setResetRequired() {
        MethodTrace.enter(32400)
        // Only ever set to true here; no method in this class clears it.
        this._resetRequired.value = true
        MethodTrace.exit(32400)
    }

    fun setExportingVideo(value: Boolean) {
        MethodTrace.enter(32396)
        this._exportingVideo.value = value
        MethodTrace.exit(32396)
    }

    fun resendPlayKey() {
        MethodTrace.enter(32387)
        // Writes the current key back to the same holder so observers are notified again with it;
        // when no key has been set yet, nothing happens.
        _playKey.value?.let { setPlayKey(it) }
        MethodTrace.exit(32387)
    }

    fun clearPageIndicator() {
        MethodTrace.enter(32438)
        // Back to null, the initial value of this holder.
        _pageIndicator.value = null
        MethodTrace.exit(32438)
    }

    fun sendEventFromDeviceDetail(event: DragEvent2) {
        MethodTrace.enter(32445)
        viewModelScope.launch {
            _eventFlow.emit(event)
        }
        MethodTrace.exit(32445)
    }

    fun sendEventToDeviceDetail(event: DisplayEvent) {
        MethodTrace.enter(32454)
        viewModelScope.launch {
            _outgoingEventFlow.emit(event)
        }
        MethodTrace.exit(32454)
    }

    /**
     * Publishes the device, channel and play type to show; an empty device id is ignored.
     */
    fun updateDeviceInfo(deviceId: String, channelId: Int, playType: Int, needCloseDevice: Boolean = false) {
        MethodTrace.enter(32363)
        // Returns before publishing, closing the trace first so enter and exit stay paired.
        if (deviceId.isEmpty()) {
            MethodTrace.exit(32363)
            return
        }
        // The Triple order is device id, channel id, play type; needCloseDevice is false when the
        // caller omits it.
        _updateDeviceInfo.value = UpdateDeviceInfo(
            Triple(deviceId, channelId, playType),
            needCloseDevice
        )
        MethodTrace.exit(32363)
    }

    fun setLoadingFinished(finished: Boolean) {

        MethodTrace.enter(32417)
        this._loadingFinished.value = finished
        MethodTrace.exit(32417)
    }
    fun setPageIndicator(value: VideoOptimizePageIndicator) {

        MethodTrace.enter(32434)
        this._pageIndicator.value = value
        MethodTrace.exit(32434)
    }

    fun setSwitchType(value: VideoOptimizeSwitchType) {
        MethodTrace.enter(32427)
        this._switchType.value = value
        MethodTrace.exit(32427)
    }
}
