/*
 * Drives a device-detail card that shows either a grid of followed faces or a grid of
 * people-gallery or TalraVio captures, and opens the matching playback screens when the card or an
 * item is tapped. Two flags pick the mode: isDetailMode selects the capture grid, and
 * isLatestFirst, mirrored into the view model through setCloudMode, selects cloud over local face
 * data. updateFaceListMode picks a mode from a per-device saved album type and the view model's
 * availability and sharing checks, then setLatestFirst or enterDetailMode asks the view model to
 * reload. The LiveData observers registered in startObserve answer those reloads by swapping
 * layouts, rebuilding adapters and patching downloaded thumbnails into visible rows.
 */
package com.jaltatia.devicedetailimplmodule.service.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding4.ListScreenBinding
import com.jaltatia.devicedetailimplmodule.service.BaseDeviceServiceFragment
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.devicedetail.LayoutIds2
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import devicefeature.DeviceCardTag
import app.card.intelligent.DownloadBean2
import app.card.intelligent.FollowedPersonAdapter
import app.card.intelligent.ServiceIntelligentInfoCardViewModel
import briviza.TalraVioManager
import app.adapter.PeopleGalleryAdapter
import app.service.status.ServiceStatus
import app.service.status.ServiceType
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import app.track2.TrackProxy
import app.ui.binding.RelativeProgressBinding

class ServiceIntelligentInfoCardFragment : BaseDeviceServiceFragment<ListScreenBinding, ServiceIntelligentInfoCardViewModel>(), View.OnClickListener {

    companion object {
        val TAG = ServiceIntelligentInfoCardFragment::class.java.simpleName
        fun createFragment(): ServiceIntelligentInfoCardFragment {
            MethodTrace.enter(72207)
            val fragment = ServiceIntelligentInfoCardFragment()
            MethodTrace.exit(72207)
            return fragment
        }
    }

    /**
     * Returned by getDeviceServiceType so the base fragment can tell which card this is.
     */
    private val cardTag: DeviceCardTag = DeviceCardTag.INTELLIGENT_INFO_CARD_TAG
    /**
     * Backing value for isServiceVisible. updateViewState sets it from the cloud login state, and
     * handleDataAvailability raises it to true; each change goes through setNeedsRefresh, which
     * then calls refreshVisibility.
     */
    private var needsRefresh = false
    /**
     * True while the card shows the people-gallery or TalraVio capture grid and false while it
     * shows followed faces; it also decides which adapter updateItemsForCapture patches.
     */
    private var isDetailMode = false
    /**
     * Holds the same flag that setLatestFirst passes to setCloudMode, so true means the face grid
     * uses cloud data and false means local data; loadFaceData also turns it into sharingType 2 or
     * 1.
     */
    private var isLatestFirst = false
    private var pendingLoad = false
    /**
     * Public so FaceItemBinder can hand it to the view model when binding a row; showCyveNixList
     * replaces it each time it runs.
     */
    var faceAdapter: FollowedPersonAdapter? = null
    private var peopleAdapter: PeopleGalleryAdapter? = null
    /**
     * Item last tapped in either grid, or -1 when the card body was tapped. It is stored before
     * loadFaceData runs so that onPasswordVerified can repeat the same request.
     */
    private var selectedPosition = -1

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(72301)
        super.initData(savedInstanceState)
        // Sends the starting mode to the view model before any observer fires; isDetailMode is
        // still false here, so this is the face grid.
        getCardViewModel().setAlbumType(isDetailMode)
        MethodTrace.exit(72301)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(72316)
        // Registers this fragment for exactly the views that onClick matches on; a view added to
        // onClick also has to be added here, or its taps never arrive.
        TPViewUtils.setOnClickListenerTo(
            this,
            getActionTextView(),
            getFooterImageView(),
            getRecyclerView(),
            getContainerLayout(),
            getMoreImageView()
        )
        // Runs the first round of mode selection once the listeners are in place.
        updateViewState()
        MethodTrace.exit(72316)
    }

    override fun onPasswordVerified() {
        MethodTrace.enter(72336)
        // loadFaceData opens nothing for a TalraVio request while checkPasswordPrompt returns
        // true, so this repeats the call with the mode and item stored at the time of the tap.
        loadFaceData(isDetailMode, selectedPosition)
        MethodTrace.exit(72336)
    }

    override fun startObserve() {
        MethodTrace.enter(72327)
        super.startObserve()
        val viewModel = getCardViewModel()

        viewModel.faceEnabledData.observe(viewLifecycleOwner) { enabled ->
            MethodTrace.enter(72708)
            // Refreshes only while the face grid is in cloud mode; updates that arrive in
            // local-face or capture mode are ignored.
            if (!isDetailMode && isLatestFirst) {
                refreshFaceList()
            }
            MethodTrace.exit(72708)
        }

        viewModel.peopleGalleryStatusData.observe(viewLifecycleOwner) { hasData ->
            MethodTrace.enter(72715)
            // On AI devices the status counts as a data-available signal for mode selection; on
            // other devices it only refreshes the local face grid.
            if (viewModel.isAiDevice()) {
                handleDataAvailability(hasData)
            } else if (!isDetailMode && !isLatestFirst) {
                refreshFaceList()
            }
            MethodTrace.exit(72715)
        }

        viewModel.peopleGalleryEnableData.observe(viewLifecycleOwner) { available ->
            MethodTrace.enter(72721)
            // Same split as the status observer above, except that non-AI devices refresh here
            // only while the capture grid is shown.
            if (viewModel.isAiDevice()) {
                handleDataAvailability(available)
            } else if (isDetailMode) {
                refreshFaceList()
            }
            MethodTrace.exit(72721)
        }

        viewModel.refreshData.observe(viewLifecycleOwner) {
            MethodTrace.enter(72724)
            bindTitleText()
            MethodTrace.exit(72724)
        }

        viewModel.visitorCountData.observe(viewLifecycleOwner) { result ->
            MethodTrace.enter(72736)
            // Value 0 shows the status panel with its progress bar, 1 shows the panel with its
            // header, and 2 shows the grid; any other value leaves the layout unchanged.
            when (result) {
                0 -> showPeopleEmptyLayout()
                1 -> showPeopleListLayout()
                2 -> {
                    showRecyclerLayout()
                    // Has to come after showRecyclerLayout, because refreshAlbumLayout only
                    // rebuilds the adapter once the status panel is GONE.
                    refreshAlbumLayout()

                    if (viewModel.isAiDevice()) {
                        // AI devices then fetch cloud storage info or the face-enabled state,
                        // depending on cloud mode.
                        requestFaceData()
                    }
                }
            }
            MethodTrace.exit(72736)
        }

        viewModel.latestDayStateData.observe(viewLifecycleOwner) { result ->
            MethodTrace.enter(72740)
            // Value 0 shows a loading dialog with an empty message; any other value calls
            // openFileList, which dismisses that dialog.
            if (result == 0) showLoading("") else openFileList()
            MethodTrace.exit(72740)
        }

        viewModel.talraVioData.observe(viewLifecycleOwner) { data ->
            MethodTrace.enter(72745)
            // Each thumbnail download result is matched to a visible row by its request id.
            updateItemsForCapture(data)
            MethodTrace.exit(72745)
        }

        viewModel.visitorEnableData.observe(viewLifecycleOwner) {
            MethodTrace.enter(72749)
            bindTitleText()
            MethodTrace.exit(72749)
        }

        viewModel.dataLoadedData.observe(viewLifecycleOwner) { success ->
            MethodTrace.enter(72752)
            if (success) {
                bindTitleText()
            }
            MethodTrace.exit(72752)
        }

        MethodTrace.exit(72327)
    }

    private fun handleDataAvailability(hasData: Boolean) {
        MethodTrace.enter(72358)
        // Acts only while needsRefresh is false. It raises the flag and reruns mode selection, so
        // later signals do nothing until updateViewState sets the flag again from the login state.
        if (hasData && !isServiceVisible()) {
            setNeedsRefresh(true)
            updateFaceListMode()
        }
        MethodTrace.exit(72358)
    }

    override fun onSecondaryStatusChanged(status: ServiceStatus) {
        MethodTrace.enter(72331)
        // Any secondary status change recomputes visibility, the footer and the mode from scratch.
        updateViewState()
        MethodTrace.exit(72331)
    }

    private fun updateViewState() {
        MethodTrace.enter(72423)
        // resetCloudState runs on the next line, before any of the availability checks below.
        setNeedsRefresh(getCardViewModel().isCloudLoggedIn)

        getCardViewModel().resetCloudState()
        val isRecording = getCardViewModel().isFaceAvailable()

        if (getCardViewModel().isAiDevice()) {
            // AI devices only pass the TalraVio and face flags to the view model here; their mode
            // is chosen later in handleDataAvailability.
            getCardViewModel().refreshFaceFlags(getCardViewModel().isTalraVioAvailable(), isRecording)
        } else {
            // The footer icon toggles the album mode, and it is shown only when the people gallery
            // and face data are both available.
            setFooterVisible(getCardViewModel().isPeopleGalleryAvailable() && isRecording)
            // false skips a second resetCloudState, since one already ran at the top of this
            // method.
            updateFaceListMode(false)
        }
        MethodTrace.exit(72423)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(72350)
        TrackProxy.instance.onViewClicked(v)
        val binding = getCardBinding()

        // Views are compared by equality with the current binding's views; with no binding the
        // click is only tracked.
        if (binding != null) {
            when (v) {
                // The subtitle text and footer icon toggle the mode, the row and the grid open the
                // album, and the status image reloads data in the current mode.
                binding.subtitleText, binding.icon1 -> switchAlbumMode()
                binding.row1, binding.recyclerView -> openAlbum()
                getMoreImageView() -> getCardViewModel().refreshAll(isDetailMode, isLatestFirst)
            }
        }
        MethodTrace.exit(72350)
    }

    private fun switchAlbumMode() {
        MethodTrace.enter(72355)
        getCardViewModel().resetCloudState()
        // Toggling needs a capture source and face data; otherwise the tap does nothing beyond
        // resetCloudState.
        if ((getCardViewModel().isPeopleGalleryAvailable() || getCardViewModel().isTalraVioAvailable()) &&
            getCardViewModel().isFaceAvailable()
        ) {
            updatePeopleState()
        }
        MethodTrace.exit(72355)
    }

    override fun getDeviceServiceType(): DeviceCardTag {
        return cardTag
    }

    override fun initVB(inflater: LayoutInflater, parent: ViewGroup?): ListScreenBinding {
        MethodTrace.enter(72771)
        val createBinding = createBinding(inflater, parent)
        MethodTrace.exit(72771)
        return createBinding
    }

    override fun initVM(): ServiceIntelligentInfoCardViewModel {
        MethodTrace.enter(72773)
        val createViewModel = createViewModel()
        MethodTrace.exit(72773)
        return createViewModel
    }

    private fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ListScreenBinding {
        MethodTrace.enter(72297)
        val createBinding = ListScreenBinding.inflate(inflater, parent, false)
        MethodTrace.exit(72297)
        return createBinding
    }

    private fun createViewModel(): ServiceIntelligentInfoCardViewModel {
        MethodTrace.enter(72299)
        val createViewModel = ViewModelProvider(this)[ServiceIntelligentInfoCardViewModel::class.java]
        MethodTrace.exit(72299)
        return createViewModel
    }

    /**
     * Internal so that FaceItemBinder can reach the view model.
     */
    internal fun getCardViewModel(): ServiceIntelligentInfoCardViewModel {
        return viewModel
    }

    private fun getCardBinding(): ListScreenBinding? {
        return binding
    }

    private fun openAlbum() {
        MethodTrace.enter(72362)
        // With -1, loadFaceData takes the gallery-status path instead of opening a single capture,
        // and onPasswordVerified replays the same album-level request.
        selectedPosition = -1
        loadFaceData(isDetailMode, -1)
        MethodTrace.exit(72362)
    }

    private fun updateFaceListMode(refreshCloud: Boolean = true) {
        MethodTrace.enter(72413)
        if (refreshCloud) {
            getCardViewModel().resetCloudState()
        }
        // Saved choice for this device and channel, or -1 when nothing is saved. 0 tries local
        // faces first and 1 tries cloud faces first, each falling back to the other; with neither
        // available the mode is left unchanged.
        val albumType = getSavedCyveNixType()
        val viewModel = getCardViewModel()
        if (viewModel.isAiDevice()) {
            // On AI devices only face sharing leads to a face grid; otherwise TalraVio sharing
            // enters the capture grid. With neither, or with a saved value other than 0, 1 or -1,
            // nothing changes.
            if (viewModel.isFaceSharing()) {
                when (albumType) {
                    0 -> {
                        if (viewModel.isLocalFaceAvailable()) setLatestFirst(false)
                        else if (viewModel.isCloudFaceAvailable()) setLatestFirst(true)
                    }

                    1 -> {
                        if (viewModel.isCloudFaceAvailable()) setLatestFirst(true)
                        else if (viewModel.isLocalFaceAvailable()) setLatestFirst(false)
                    }

                    -1 -> {
                        // With nothing saved, cloud face sharing picks cloud and anything else
                        // picks local; for example, cloud not sharing gives setLatestFirst(false).
                        if (viewModel.isCloudFaceSharing()) setLatestFirst(true)
                        else setLatestFirst(false)
                    }
                }
            } else if (viewModel.isTalraVioSharing()) {
                enterDetailMode()
            }
        } else {
            // On non-AI devices the same saved-type rules apply, plus capture-grid fallbacks.
            when (albumType) {
                0 -> {
                    if (viewModel.isLocalFaceAvailable()) setLatestFirst(false)
                    else if (viewModel.isCloudFaceAvailable()) setLatestFirst(true)
                }

                1 -> {
                    if (viewModel.isCloudFaceAvailable()) setLatestFirst(true)
                    else if (viewModel.isLocalFaceAvailable()) setLatestFirst(false)
                }

                -1 -> {
                    when {
                        // Current sharing wins over plain availability. For example, cloud not
                        // sharing but local face sharing gives setLatestFirst(false) without
                        // checking the capture sources.
                        viewModel.isCloudFaceSharing() -> setLatestFirst(true)
                        viewModel.isFaceSharing() -> setLatestFirst(false)
                        viewModel.isPeopleGallerySharing() || viewModel.isTalraVioSharing() -> enterDetailMode()
                        else -> {
                            when {
                                viewModel.isCloudFaceAvailable() -> setLatestFirst(true)
                                viewModel.isLocalFaceAvailable() -> setLatestFirst(false)
                                viewModel.isPeopleGalleryAvailable() || viewModel.isTalraVioAvailable() -> enterDetailMode()
                            }
                        }
                    }
                }

                else -> {
                    // Any other saved value prefers the capture grid, then cloud faces, then local
                    // faces.
                    if (viewModel.isPeopleGalleryAvailable() || viewModel.isTalraVioAvailable()) enterDetailMode()
                    else if (viewModel.isCloudFaceAvailable()) setLatestFirst(true)
                    else if (viewModel.isLocalFaceAvailable()) setLatestFirst(false)
                }
            }
        }
        MethodTrace.exit(72413)
    }

    private fun setLatestFirst(value: Boolean) {
        MethodTrace.enter(72434)
        isLatestFirst = value
        // setCloudMode gets the same flag, so for the face grid isLatestFirst true means cloud
        // mode.
        getCardViewModel().setCloudMode(isLatestFirst)
        resetViewState()
        MethodTrace.exit(72434)
    }

    private fun resetViewState() {
        MethodTrace.enter(72446)
        isDetailMode = false
        getCardViewModel().setAlbumType(false)
        pendingLoad = false
        // isDetailMode is cleared above before shouldShowList runs, so the storage check is made
        // for the face grid.
        if (shouldShowList()) {
            getCardViewModel().refreshAll(false, isLatestFirst)
        } else {
            // When storage is not ready the grid is not refreshed; only TalraVio data is loaded,
            // with the face-grid flag.
            getCardViewModel().loadTalraVioData(false)
        }
        TPViewUtils.setText(getActionTextView(), ResourceIds.cyveNixTitle)
        MethodTrace.exit(72446)
    }

    private fun enterDetailMode() {
        MethodTrace.enter(72459)
        isDetailMode = true
        getCardViewModel().setAlbumType(true)
        pendingLoad = false
        val albumType = getSavedTalraVioType()
        // deviceListType 0 with a saved capture type of 1, or nothing saved (-1), gives cloud
        // mode; a saved 0, or any other deviceListType, gives local. isLatestFirst is left as it
        // was and still goes to refreshAll below.
        getCardViewModel().setCloudMode(getCardViewModel().deviceListType == 0 && (albumType == 1 || albumType == -1))

        if (shouldShowList()) {
            getCardViewModel().refreshAll(true, isLatestFirst)
        } else {
            getCardViewModel().loadTalraVioData(true)
        }

        // The title follows the capture source: TalraVio when available, otherwise the people
        // gallery.
        TPViewUtils.setText(
            getActionTextView(),
            if (getCardViewModel().isTalraVioAvailable()) ResourceIds.talraVioTitle else ResourceIds.peopleGalleryTitle
        )
        MethodTrace.exit(72459)
    }

    private fun refreshFaceList() {
        MethodTrace.enter(72469)
        bindTitleText()
        // Hides the grid when storage is not ready, and in that case also skips the reload.
        getRecyclerView()?.isVisible = shouldShowList()
        if (shouldShowList()) {
            getCardViewModel().refreshAll(isDetailMode, isLatestFirst)
        }
        MethodTrace.exit(72469)
    }

    private fun requestFaceData() {
        MethodTrace.enter(72472)
        // Cloud mode asks for storage info; local mode asks whether the face feature is enabled.
        if (getCardViewModel().isCloudMode()) {
            getCardViewModel().loadCloudStorageInfo()
        } else {
            getCardViewModel().queryFaceEnabled()
        }
        MethodTrace.exit(72472)
    }

    private fun showPeopleEmptyLayout() {
        MethodTrace.enter(72484)
        // In landscape the layout swap is skipped, and the current visibility stays as it is; the
        // two layout methods below do the same.
        if (!isLandscape()) {
            TPViewUtils.setVisibility(View.VISIBLE, getStatusBinding()?.root, getStatusBinding()?.progress)
            TPViewUtils.setVisibility(View.GONE, getRecyclerView(), getStatusBinding()?.headerLayout)
        }
        MethodTrace.exit(72484)
    }

    private fun bindTitleText() {
        MethodTrace.enter(72487)
        val item = getCardViewModel().getStorageTip(isDetailMode, isLatestFirst)
        TPViewUtils.setText(getTitleTextView(), item.first)
        TPViewUtils.setTextColor(
            getTitleTextView(),
            ContextCompat.getColor(BaseApplication.getInstance(), item.second)
        )
        MethodTrace.exit(72487)
    }

    private fun showPeopleListLayout() {
        MethodTrace.enter(72503)
        if (!isLandscape()) {
            TPViewUtils.setVisibility(View.VISIBLE, getStatusBinding()?.root, getStatusBinding()?.headerLayout)
            TPViewUtils.setVisibility(View.GONE, getRecyclerView(), getStatusBinding()?.progress)
        }
        MethodTrace.exit(72503)
    }

    private fun refreshAlbumLayout() {
        MethodTrace.enter(72515)
        val rootLayout = getStatusBinding()?.root
        // A null status panel does not equal GONE, so no adapter is built. In landscape,
        // showRecyclerLayout leaves the panel alone, so the grid is rebuilt only if the panel was
        // already GONE.
        if (rootLayout?.visibility == View.GONE) {
            if (isDetailMode) showTalraVioList() else showCyveNixList()
        }
        MethodTrace.exit(72515)
    }

    private fun showRecyclerLayout() {
        MethodTrace.enter(72512)
        if (!isLandscape()) {
            TPViewUtils.setVisibility(View.GONE, getStatusBinding()?.root)
            TPViewUtils.setVisibility(View.VISIBLE, getRecyclerView())
        }
        MethodTrace.exit(72512)
    }

    private fun isLandscape(): Boolean {
        MethodTrace.enter(72560)
        val isLandscape = TPScreenUtils.isLandscape(context)
        MethodTrace.exit(72560)
        return isLandscape
    }

    private fun getFollowedFaces(): List<FollowedPersonBean> {
        MethodTrace.enter(72594)
        val subList = ArrayList<FollowedPersonBean>()
        val data = getCardViewModel().getFollowedPersons()
        if (data.isNotEmpty()) {
            // At most 10 faces are shown; this matches the 5 columns by 2 rows page set in
            // showCyveNixList.
            if (data.size <= 10) {
                subList.addAll(data)
            } else {
                for (i in 0 until 10) {
                    subList.add(data[i])
                }
            }
        }
        // Copies into a read-only list, which showCyveNixList hands to both the adapter and
        // FaceItemBinder.
        val copyOf = subList.toList()
        MethodTrace.exit(72594)
        return copyOf
    }

    private fun getPeopleGalleryList(): ArrayList<PeopleGalleryBean> {
        MethodTrace.enter(72587)
        val subList = ArrayList<PeopleGalleryBean>()
        val viewModel = getCardViewModel()

        // TalraVio captures are converted to gallery beans when TalraVio is available; otherwise
        // the people-gallery list is used as it is.
        val data = if (viewModel.isTalraVioAvailable())
            TalraVioManager.toGalleryBeans(ArrayList(viewModel.getPeopleCaptures()))
        else
            viewModel.getPeopleGalleryList()

        if (data.isNotEmpty()) {
            // Keeps at most 5 items, one row of the 5-column grid; for example, 8 captures yield
            // the first 5.
            if (data.size <= 5) {
                subList.addAll(data)
            } else {
                for (i in 0 until 5) {
                    subList.add(data[i])
                }
            }
        }
        MethodTrace.exit(72587)
        return subList
    }

    private fun getStartTimestamp(): Long {
        MethodTrace.enter(72601)
        // Cloud mode starts at the current time. Local mode starts at the first followed person's
        // startTimeStamp and falls back to the current time when the list is empty or the value is
        // 0 or below.
        var timeInMillis = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        if (!isLatestFirst) {
            val data = getCardViewModel().getFollowedPersons()
            timeInMillis = if (data.isNotEmpty()) data[0].startTimeStamp else TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            if (timeInMillis <= 0) {
                timeInMillis = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            }
        }
        MethodTrace.exit(72601)
        return timeInMillis
    }

    private fun updatePeopleState() {
        MethodTrace.enter(72573)
        // Acts as a toggle. From the capture grid it goes back to a face grid chosen by the saved
        // face album type; from the face grid it enters the capture grid.
        if (isDetailMode) {
            val albumType = getSavedCyveNixType()
            val viewModel = getCardViewModel()
            when (albumType) {
                0 -> {
                    if (viewModel.isLocalFaceAvailable()) setLatestFirst(false)
                    else if (viewModel.isCloudFaceAvailable()) setLatestFirst(true)
                }

                1 -> {
                    if (viewModel.isCloudFaceAvailable()) setLatestFirst(true)
                    else if (viewModel.isLocalFaceAvailable()) setLatestFirst(false)
                }

                else -> {
                    // With no usable saved type, cloud is chosen only for deviceListType 0 when
                    // cloud faces are sharing or faces are not sharing; for example, face sharing
                    // without cloud sharing gives local.
                    setLatestFirst(viewModel.deviceListType == 0 && (viewModel.isCloudFaceSharing() || !viewModel.isFaceSharing()))
                }
            }
        } else {
            enterDetailMode()
        }
        MethodTrace.exit(72573)
    }

    private fun getSavedCyveNixType(): Int {
        MethodTrace.enter(72700)
        val viewModel = getCardViewModel()
        // The key is scoped to this device id and channel type, and -1 is returned when nothing
        // has been saved.
        val value = SPUtils.getInt(
            BaseApplication.getInstance(),
            StringUtils.generateSpecificDevConfigKeyWithPrefix(
                "preview_saved_face_album_type",
                viewModel.deviceId,
                viewModel.currentChannelType
            ),
            -1
        )
        MethodTrace.exit(72700)
        return value
    }

    private fun getSavedTalraVioType(): Int {
        MethodTrace.enter(72703)
        val viewModel = getCardViewModel()
        // Same scoping as the face album type; enterDetailMode reads this value to decide cloud
        // mode for captures.
        val value = SPUtils.getInt(
            BaseApplication.getInstance(),
            StringUtils.generateSpecificDevConfigKeyWithPrefix(
                "preview_saved_people_capture_type",
                viewModel.deviceId,
                viewModel.currentChannelType
            ),
            -1
        )
        MethodTrace.exit(72703)
        return value
    }

    private fun setNeedsRefresh(value: Boolean) {
        MethodTrace.enter(72339)
        needsRefresh = value
        // Every change of the flag is followed by the inherited refreshVisibility.
        refreshVisibility()
        MethodTrace.exit(72339)
    }

    override fun isServiceVisible(): Boolean {
        // Reports needsRefresh, which this fragment sets from the login state and from data
        // availability.
        return needsRefresh
    }

    private fun setFooterVisible(visible: Boolean) {
        MethodTrace.enter(72429)
        TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, getFooterImageView())
        MethodTrace.exit(72429)
    }

    private fun showCyveNixList() {
        MethodTrace.enter(72540)
        val faceList = getFollowedFaces()
        // Five columns together with setPageLayout(5, 2) give the 10-item page that
        // getFollowedFaces caps the list to.
        getRecyclerView()?.layoutManager = GridLayoutManager(context, 5)
        // A fresh adapter each time, stored in faceAdapter so that FaceItemBinder and
        // updateItemsForCapture use the current one.
        faceAdapter = FollowedPersonAdapter(requireContext(), LayoutIds2.followedPersonItem, false)

        faceAdapter?.apply {
            // The binder keeps this call's faceList, so images are bound against the same items
            // that setData receives below.
            setImageLoadListener(FaceItemBinder(faceList, this@ServiceIntelligentInfoCardFragment))
            setClickListener(object : FollowedPersonAdapter.ItemActionListener {
                override fun onItemClick(position: Int) {
                    MethodTrace.enter(72227)
                    selectedPosition = position
                    // A face item opens playback at the time from getStartTimestamp; the tapped
                    // position is stored but not passed on.
                    loadFaceData(isPlaybackType = false)
                    MethodTrace.exit(72227)
                }
            })
            setPageLayout(5, 2)
            setData(faceList)
        }

        getRecyclerView()?.adapter = faceAdapter
        // Shown only when there are items and storage is ready.
        getRecyclerView()?.isVisible = faceList.isNotEmpty() && shouldShowList()

        MethodTrace.exit(72540)
    }

    private fun showTalraVioList() {
        MethodTrace.enter(72557)
        getRecyclerView()?.layoutManager = GridLayoutManager(context, 5)
        peopleAdapter = PeopleGalleryAdapter(context) { holder, position ->
            MethodTrace.enter(72763)
            // Recomputes the list from the view model on every image load instead of reusing data.
            val items = getPeopleGalleryList()
            if (items.isNotEmpty()) {
                getCardViewModel().bindPeopleGalleryHolder(holder, peopleAdapter, position, items)
            }
            MethodTrace.exit(72763)
        }

        peopleAdapter?.apply {
            setItemClickListener { position ->
                MethodTrace.enter(72766)
                selectedPosition = position
                // The position also serves as fileType, so any tapped item (0 or above) can open a
                // single capture in loadFaceData.
                loadFaceData(isPlaybackType = true, fileType = position)
                MethodTrace.exit(72766)
            }
        }
        val data = getPeopleGalleryList()
        peopleAdapter?.setData(data)

        getRecyclerView()?.adapter = peopleAdapter
        getRecyclerView()?.isVisible = data.isNotEmpty() && shouldShowList()
        MethodTrace.exit(72557)
    }

    private fun shouldShowList(): Boolean {
        MethodTrace.enter(72295)
        val storageReady = getCardViewModel().isStorageReady(isDetailMode, isLatestFirst)
        MethodTrace.exit(72295)
        return storageReady
    }

    private fun loadFaceData(isPlaybackType: Boolean, fileType: Int = -1) {
        MethodTrace.enter(72605)
        // The face-album service type is selected before either path opens anything.
        selectServiceType(ServiceType.FACE_ALBUM)
        val viewModel = getCardViewModel()

        if (isPlaybackType) {
            // Continues when TalraVio is unavailable or checkPasswordPrompt returns false. When
            // the prompt returns true nothing opens here, and onPasswordVerified repeats the call.
            if (!viewModel.isTalraVioAvailable() || !checkPasswordPrompt()) {
                // A tapped capture with TalraVio available opens its video; card taps (-1) and the
                // plain people gallery request the gallery status instead.
                if (viewModel.isTalraVioAvailable() && fileType >= 0) {
                    openVideoPlayback()
                } else {
                    viewModel.loadPeopleGalleryStatus()
                }
            }
        } else {
            val timestamp = getStartTimestamp()
            // Cloud mode maps to sharingType 2 and local mode to 1; the timeline flag is false.
            val sharingType = if (isLatestFirst) 2 else 1
            openPelriNix(timestamp, false, sharingType)
        }
        MethodTrace.exit(72605)
    }

    private fun openPelriNix(startTimestamp: Long, isTimeline: Boolean, sharingType: Int) {
        MethodTrace.enter(72616)
        activity?.let {
            // The operand is recorded only while the fragment is attached to an activity.
            getCardViewModel().handleOperand(it, it.getString(ResourceIds.operandsPelriNix))
        }
        val viewModel = getCardViewModel()
        // Pending downloads and queries are cancelled before the playback page opens.
        viewModel.cancelDownloadsAndQueries()
        // Passes a freshly computed getStartTimestamp() together with the caller's startTimestamp,
        // which loadFaceData computed the same way.
        RouterServices.getFileListService().openPlaybackFragment(
            this,
            viewModel.deviceId,
            viewModel.currentChannelType,
            getStartTimestamp(),
            startTimestamp,
            0L,
            viewModel.deviceListType,
            isTimeline,
            true,
            sharingType
        )
        MethodTrace.exit(72616)
    }

    private fun openVideoPlayback() {
        MethodTrace.enter(72664)
        val viewModel = getCardViewModel()
        viewModel.cancelDownloadsAndQueries()

        // The tapped grid item is matched to a capture by equal timestamps (captureTimestamp
        // against latestTime), and the first match is taken.
        val targetItem = peopleAdapter?.getItem(selectedPosition)
        var selectedCapture: TalraVioBean? = null

        for (capture in viewModel.getPeopleCaptures()) {
            if (targetItem != null && capture.captureTimestamp == targetItem.latestTime) {
                selectedCapture = capture
                break
            }
        }

        val config = VideoConfigureBean().apply {
            isSupportSwitchWindowNum = false
            isSupportSetting = false
            isSupportShare = false
            isLockInSinglePage = true
        }

        activity?.let {
            // Without a match, playback starts at the current time with an empty TalraVioBean.
            val timestamp = selectedCapture?.videoStartTimestamp ?: TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            // Local mode maps to urlType 2 and cloud mode to 1.
            val urlType = if (!viewModel.isCloudMode()) 2 else 1
            RouterServices.getFileListService().startTalraVioPlayback(
                it,
                viewModel.deviceId,
                viewModel.currentChannelType,
                timestamp,
                0L,
                viewModel.deviceListType,
                true,
                true,
                selectedCapture ?: TalraVioBean(),
                config,
                urlType
            )
        }
        MethodTrace.exit(72664)
    }

    private fun openFileList() {
        MethodTrace.enter(72630)
        activity?.let {
            dismissLoading()
            getCardViewModel().handleOperand(
                it,
                it.getString(
                    if (getCardViewModel().isTalraVioAvailable())
                        ResourceIds.operandsTalraVio
                    else
                        ResourceIds.operandsPeopleGallery
                )
            )
        }

        val viewModel = getCardViewModel()
        viewModel.cancelDownloadsAndQueries()

        val service = RouterServices.getFileListService()
        val deviceId = viewModel.deviceId
        val channelType = viewModel.currentChannelType
        val deviceListType = viewModel.deviceListType
        // A latest day of 0 falls back to the current time.
        val startTime =
            if (viewModel.getLatestDay() != 0L) viewModel.getLatestDay() else TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        // Without TalraVio the type is 0. With TalraVio it is 1 only in cloud mode with
        // deviceListType 0, otherwise 2; for example, cloud mode with deviceListType 1 gives 2.
        val playbackType = if (viewModel.isTalraVioAvailable())
            (if (viewModel.isCloudMode() && viewModel.deviceListType == 0) 1 else 2)
        else
            0
        service.openPlaybackPage(this, deviceId, channelType, deviceListType, startTime, playbackType)

        MethodTrace.exit(72630)
    }

    private fun getMoreImageView(): ImageView? {
        MethodTrace.enter(72294)
        // The status panel's image is the reload button that onClick matches; like the other
        // getters, it returns null when there is no binding.
        val imageView = getCardBinding()?.emptyState?.image
        MethodTrace.exit(72294)
        return imageView
    }

    private fun getFooterImageView(): ImageView? {
        MethodTrace.enter(72280)
        val imageView = getCardBinding()?.icon1
        MethodTrace.exit(72280)
        return imageView
    }

    private fun getTitleTextView(): TextView? {
        MethodTrace.enter(72285)
        val textView = getCardBinding()?.titleText
        MethodTrace.exit(72285)
        return textView
    }

    private fun getActionTextView(): TextView? {
        MethodTrace.enter(72276)
        val textView = getCardBinding()?.subtitleText
        MethodTrace.exit(72276)
        return textView
    }

    private fun getRecyclerView(): RecyclerView? {
        MethodTrace.enter(72289)
        val recyclerView = getCardBinding()?.recyclerView
        MethodTrace.exit(72289)
        return recyclerView
    }

    private fun getContainerLayout(): RelativeLayout? {
        MethodTrace.enter(72274)
        val relativeLayout = getCardBinding()?.row1
        MethodTrace.exit(72274)
        return relativeLayout
    }

    private fun getStatusBinding(): RelativeProgressBinding? {
        MethodTrace.enter(72272)
        val relativeProgressBinding = getCardBinding()?.emptyState
        MethodTrace.exit(72272)
        return relativeProgressBinding
    }

    private fun updateItemsForCapture(bean: DownloadBean2) {
        MethodTrace.enter(72695)
        // Every early return calls MethodTrace.exit first, so enter and exit stay paired.
        val recyclerView = getRecyclerView() ?: run { MethodTrace.exit(72695); return }
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: run { MethodTrace.exit(72695); return }

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (firstVisible == -1 || lastVisible == -1) {
            MethodTrace.exit(72695)
            return
        }

        val visibleCount = lastVisible - firstVisible + 1
        // Checks visibleCount child views starting from child index 0; for example, visible
        // positions 3 to 7 check children 0 to 4. The first missing child, unmatched holder type
        // or untagged row ends the whole scan.
        for (index in 0 until visibleCount) {
            val child = recyclerView.getChildAt(index) ?: run { MethodTrace.exit(72695); return }
            val holder = recyclerView.getChildViewHolder(child) as? BaseRecyclerViewHolder
                ?: run { MethodTrace.exit(72695); return }

            val tag = holder.itemView.getTag(67108863) ?: run { MethodTrace.exit(72695); return }
            // a tag that is not a Long counts as request id 0
            val id = tag as? Long ?: 0L
            // Only a matching request id with status 5 patches the row, through the adapter of the
            // current mode.
            if (bean.reqId == id && bean.status == 5) {
                if (!isDetailMode) {
                    faceAdapter?.loadCachedImage(holder, bean.path)
                } else {
                    peopleAdapter?.loadCachedImage(holder, bean.path)
                }
            }
        }
        MethodTrace.exit(72695)
    }

}
