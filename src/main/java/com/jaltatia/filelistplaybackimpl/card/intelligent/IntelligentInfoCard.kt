/*
 * Shows a compact card of recent faces or people for one device channel and opens the matching
 * full album or playback screen when it is tapped. The host calls bindFragment first, which finds
 * the child views, gets IntelligentInfoCardViewModel scoped to the fragment and subscribes to its
 * LiveData. It then calls setDevice, which stores the channel and either asks for every status (AI
 * devices) or picks a mode at once through updateMode. The peopleMode and cyveNixMode flags choose
 * which list, strings and requests the card uses, and the observers update status text, counts,
 * visibility and the grid as results arrive. In landscape, bindFragment returns before getting the
 * view model, so every call made through viewModel is skipped.
 */
package com.jaltatia.filelistplaybackimpl.card.intelligent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.filelistplaybackimpl.card.PreviewInfoCardFragment
import com.jaltatia.filelistplaybackimpl.filelist.face.AllCyveNixPlaybackActivity
import com.jaltatia.filelistplaybackimpl.filelist.people.PeopleListActivity
import com.jaltatia.filelistplaybackimpl.filelist.people.SinglePeopleAlbumPlaybackActivity
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.adapter.PeopleGalleryAdapter
import app.followed.FollowedPersonAdapter
import app.followed.IntelligentInfoCardViewModel
import app.card.intelligent.DownloadBean2
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.res.ColorRes
import app.track2.TrackProxy
import tracelog.MethodTrace
import briviza.FaceVisitorCloudManager
import briviza.TalraVioManager
import kotlin.math.min

class IntelligentInfoCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : RelativeLayout(context, attrs, defStyle), View.OnClickListener {

    /**
     * Stays null until bindFragment runs in portrait. Every use is a null-checked call, so before
     * binding, or in landscape, those calls do nothing.
     */
    private var viewModel: IntelligentInfoCardViewModel? = null
    /**
     * Set first in bindFragment. observeViewModel, the saved-type lookups, openCyveNix and
     * openPeopleGallery read it, so calling them before bindFragment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: CommonBaseFragment<*>
    /**
     * Stored by setDevice. Only on channel 0 can isFaceSupported be true, and only there can
     * switchToPeopleMode or restoreMode set the view model's capture flag.
     */
    private var channelId: Int = 0

    private var linearContainer: LinearLayout? = null
    private var cardView: View? = null
    private var headerLayout: RelativeLayout? = null
    private var titleText: TextView? = null
    private var statusText: TextView? = null
    private var arrowImage: ImageView? = null
    private var countText: TextView? = null
    private var moreLayout: View? = null
    private var recyclerView: RecyclerView? = null

    /**
     * True while the card shows the people list and false while it shows a face list. Only
     * switchToPeopleMode and resetToFaceMode change it.
     */
    private var peopleMode = false
    /**
     * Read only in face mode. It picks which face list the view model loads and the frequency
     * passed to openCyveNix: 2 when true, 1 when false. Only setCurrentCyveNixType writes it.
     */
    private var cyveNixMode = false
    private var expanded = false

    /**
     * setupFaceList and setupPeopleList build a new adapter each time the grid is filled.
     * updateDownloadItem uses whichever adapter matches peopleMode.
     */
    private var faceAdapter: FollowedPersonAdapter? = null
    private var peopleAdapter: PeopleGalleryAdapter? = null

    /**
     * Only inflates the layout into this view. The child views are looked up later, in
     * bindFragment.
     */
    init {
        MethodTrace.begin(57485)
        val inflater = LayoutInflater.from(context)
        inflater.inflate(LayoutRes.filelist_playback_intelligent_info_card, this, true)
        MethodTrace.end(57485)
    }

    /**
     * Returns the bound fragment only when it is a PreviewInfoCardFragment, so visibility and
     * relayout requests are skipped for any other host.
     */
    private fun getCardFragment(): PreviewInfoCardFragment? {
        MethodTrace.begin(58142)
        val fragment = fragment
        if (fragment is PreviewInfoCardFragment) {
            MethodTrace.end(58142)
            return fragment
        } else {
            MethodTrace.end(58142)
            return null
        }
    }

    /**
     * Must run before setDevice and before any other method that reads fragment or viewModel. In
     * landscape it clears the card and grid references and returns, so no view model is obtained
     * and no observer is registered.
     */
    fun bindFragment(fragment: CommonBaseFragment<*>) {
        MethodTrace.begin(57519)
        this.fragment = fragment

        if (TPScreenUtils.isLandscape(context)) {
            linearContainer = null
            cardView = null
            headerLayout = null
            countText = null
            recyclerView = null
            MethodTrace.end(57519)
            return
        }

        linearContainer = findViewById(IdRes.playback_linear_container)
        titleText = findViewById(IdRes.filelist_intelligent_card_title)
        statusText = findViewById(IdRes.filelist_intelligent_card_title_status)
        arrowImage = findViewById(IdRes.playback_arrow_down)
        cardView = findViewById(IdRes.filelist_intelligent_card_container)
        headerLayout = findViewById(IdRes.playback_intelligent_header)
        countText = findViewById(IdRes.playback_intelligent_header_count)
        moreLayout = findViewById(IdRes.filelist_intelligent_more_layout)
        recyclerView = findViewById(IdRes.filelist_intelligent_card_grid)

        // onClick sends the title and arrow to onRefreshClick and the header and grid to
        // onExpandClick.
        TPViewUtils.setOnClickListenerTo(this, titleText, arrowImage, recyclerView, headerLayout)

        // The view model is scoped to the fragment, so any other card bound to the same fragment
        // gets the same instance and the same LiveData.
        viewModel = ViewModelProvider(fragment)[IntelligentInfoCardViewModel::class.java]
        // The observers use fragment.viewLifecycleOwner, so bindFragment must be called after the
        // fragment's view exists. Fragment throws if that owner is read without a view.
        observeViewModel()

        // The reload layout lives inside cardView, so it is looked up there and gets no listener
        // when cardView is missing.
        TPViewUtils.setOnClickListenerTo(
            this,
            cardView?.findViewById(IdRes.filelist_intelligent_reload_layout)
        )
        MethodTrace.end(57519)
    }

    /**
     * Each call adds a fresh set of observers, so calling it again besides the call in
     * bindFragment makes every update run twice.
     */
    fun observeViewModel() {
        MethodTrace.begin(57569)
        // Changes the album text and grid only in face mode with cyveNixMode set. It requests a
        // host relayout in every mode.
        viewModel?.getPelriNixEnabled()?.observe(fragment.viewLifecycleOwner) { supported ->
            if (!peopleMode && cyveNixMode) {
                setAlbumEnableStatus(supported)
            }
            refreshCardFragment()
        }

        // On AI devices, a true value reveals the card through onVisitorCardOpened. On other
        // devices it updates the album status only in face mode with cyveNixMode false, which is
        // the case the observer above leaves out.
        viewModel?.getVisitorCountEnabled()?.observe(fragment.viewLifecycleOwner) { hasRecord ->
            if (isAiDevice()) {
                onVisitorCardOpened(hasRecord)
            } else if (!peopleMode) {
                if (!cyveNixMode) {
                    setAlbumEnableStatus(hasRecord)
                }
            }
            refreshCardFragment()
        }

        // In people mode a successful status shows the album and also starts loading the people
        // list for the current time from TPTimeUtils.getCalendarInGMTByTimeZone.
        viewModel?.getPeopleGalleryStatus()?.observe(fragment.viewLifecycleOwner) { success ->
            if (isAiDevice()) {
                onVisitorCardOpened(success)
            } else if (peopleMode) {
                setAlbumEnableStatus(success)
                if (success) {
                    viewModel?.reqGetPeopleGalleryPeopleListByAttr(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
                }
            }
            refreshCardFragment()
        }

        // updateCountText shows the empty text for a negative count.
        viewModel?.getTodayCount()?.observe(fragment.viewLifecycleOwner) { count ->
            updateCountText(count)
        }

        // 0 shows the status header, 1 shows the load-failed layout, and 2 hides the header card,
        // shows the grid and fills it. Any other value is ignored.
        viewModel?.getGalleryLoadStatus()?.observe(fragment.viewLifecycleOwner) { load ->
            when (load) {
                0 -> {
                    showStorageBar()
                }

                1 -> {
                    showPeopleBar()
                }

                2 -> {
                    // hideFaceBar must run first, because toggleListPanel builds the adapter only
                    // when cardView is GONE, and hideFaceBar sets exactly that.
                    hideFaceBar()
                    toggleListPanel()

                    if (isAiDevice()) {
                        updateCloudStatus()
                    }
                }
            }
        }

        // A value of 0 shows the activity's loading dialog while the latest-day request runs. Any
        // other value, null included, dismisses the dialog and opens the people list.
        viewModel?.getLatestDayLoadStatus()?.observe(fragment.viewLifecycleOwner) { ok ->
            val device = viewModel?.getCloudDevice()
            if (ok != null && ok == 0) {
                activityOf(this)?.showLoading("")
            } else {
                val activity = activityOf(this)
                if (activity != null) {
                    activity.dismissLoading()
                    // The operation label is the people gallery string when isTalraVioSupported is
                    // true and the people album string otherwise.
                    viewModel?.recordOperation(
                        activity, context.getString(
                            if (isTalraVioSupported()) StringRes.operands_people_gallery
                            else StringRes.operands_people_album
                        )
                    )
                }
                // Pending requests are cancelled before leaving for PeopleListActivity. A
                // lastTimestamp of 0 falls back to the current time. The last argument is 0
                // without capture support, 1 with support when the capture flag is set on channel
                // 0, and 2 with support otherwise; for example, flag set on channel 1 gives 2.
                viewModel?.let { model ->
                    model.cancelAllRequests()
                    PeopleListActivity.launchForResult(
                        fragment,
                        device?.getCloudDeviceId(),
                        device?.getChannelId() ?: -1,
                        channelId,
                        if (model.lastTimestamp != 0L) model.lastTimestamp
                        else TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
                        if (isTalraVioSupported()) {
                            if (model.isTalraVioMode && channelId == 0) 1
                            else 2
                        } else 0
                    )
                }
            }
        }

        // The grid reacts to finished image downloads only through updateDownloadItem.
        viewModel?.getDownloadEvent()?.observe(fragment.viewLifecycleOwner) { bean ->
            updateDownloadItem(bean)
        }

        // False shows the SD offline text in the primary text color. True falls back to the status
        // text for the face or people list.
        viewModel?.getStorageStatus()?.observe(fragment.viewLifecycleOwner) { writable ->
            if (!writable) {
                TPViewUtils.setText(statusText, context.getString(StringRes.intelligent_card_sd_offline))
                TPViewUtils.setTextColor(statusText, ContextCompat.getColor(context, ColorRes.text_primary))
            } else {
                updateStatusForFace()
            }
        }

        // Only a success that comes with storage info changes the text. An abnormal card takes
        // precedence over status 1, and any other status leaves the text unchanged.
        viewModel?.getSettingResult()?.observe(fragment.viewLifecycleOwner) { success ->
            if (success) {
                val storage = viewModel?.getStorageInfoForFileList() ?: return@observe
                if (storage.isSDCardAbnormal) {
                    TPViewUtils.setText(statusText, context.getString(StringRes.intelligent_card_sd_abnormal))
                    TPViewUtils.setTextColor(statusText, ContextCompat.getColor(context, ColorRes.text_primary))
                } else if (storage.status == 1) {
                    TPViewUtils.setText(statusText, context.getString(StringRes.intelligent_card_sd_uninitialized))
                    TPViewUtils.setTextColor(statusText, ContextCompat.getColor(context, ColorRes.text_primary))
                }
            }
        }
        MethodTrace.end(57569)
    }

    /**
     * Must follow bindFragment, because initDevice goes through viewModel. AI devices choose their
     * mode later, when a status observer calls onVisitorCardOpened. Other devices choose it now
     * with updateMode(false), which skips a second device refresh right after initDevice.
     */
    fun setDevice(deviceId: String, deviceType: Int, channelId: Int) {
        MethodTrace.begin(57706)
        this.channelId = channelId
        viewModel?.initDevice(deviceId, deviceType, channelId)
        if (isAiDevice()) {
            viewModel?.requestAllStatus(isTalraVioSupported(), isFaceSupported() || isPelriNixSupported())
        } else {
            // The arrow is shown only when people gallery support and some face list support are
            // both present.
            setArrowVisible(isPeopleGallerySupported() && (isFaceSupported() || isPelriNixSupported()))
            updateMode(false)
        }
        MethodTrace.end(57706)
    }

    /**
     * Acts only on true values while the host reports the card hidden: it shows the card, hides
     * the count and more link until data arrives, and runs updateMode with a device refresh.
     * Without a PreviewInfoCardFragment host the check passes every time, so each true value runs
     * updateMode again.
     */
    fun onVisitorCardOpened(visible: Boolean) {
        MethodTrace.begin(57626)
        if (visible) {
            val cardFragment = getCardFragment()
            if (cardFragment?.isIntelligentCardVisible() != true) {
                getCardFragment()?.setIntelligentCardVisible(true)
                TPViewUtils.setVisibility(View.GONE, countText, moreLayout)
                updateMode()
            }
        }
        MethodTrace.end(57626)
    }

    /**
     * Checks the list for the current mode. With items, it reveals the count and more link and
     * shows the open-album text; without items, it shows the no-face text. The color is always the
     * theme color, and this method never hides the count or more link.
     */
    fun updateStatusForFace() {
        MethodTrace.begin(57808)
        val hasFaces = (peopleMode && getPeopleGalleryList().isNotEmpty())
                || (!peopleMode && getFaceList().isNotEmpty())
        if (hasFaces) {
            TPViewUtils.setVisibility(View.VISIBLE, countText, moreLayout)
        }
        TPViewUtils.setText(
            statusText,
            context.getString(
                if (hasFaces) StringRes.intelligent_card_open_face_album else StringRes.intelligent_card_no_face
            )
        )
        TPViewUtils.setTextColor(statusText, ContextCompat.getColor(context, ColorRes.theme_color))
        MethodTrace.end(57808)
    }

    /**
     * Unlike updateStatusForFace, false also hides the grid, count and more link, and the text
     * color is left as it was.
     */
    private fun setAlbumEnableStatus(defaultVisibility: Boolean) {
        MethodTrace.begin(57774)
        TPViewUtils.setText(
            statusText, context.getString(
                if (defaultVisibility)
                    StringRes.intelligent_card_open_face_album
                else
                    StringRes.filelist_playback_face_album_no_records_title
            )
        )
        TPViewUtils.setVisibility(
            if (defaultVisibility) View.VISIBLE else View.GONE,
            recyclerView, countText, moreLayout
        )
        MethodTrace.end(57774)
    }

    /**
     * Reads the cloud storage state only when the view model's capture flag is set. Otherwise it
     * only asks the view model to load storage info.
     */
    fun updateCloudStatus() {
        MethodTrace.begin(57793)
        if (viewModel?.isTalraVioMode == true) {
            viewModel?.getCloudStorageServiceInfo()?.let { info ->
                when (info.state) {
                    // States 0 and 5 share the not-bought text in the theme color. States 2 and 3
                    // use the primary color, and any other state falls back to
                    // updateStatusForFace.
                    0, 5 -> {
                        TPViewUtils.setText(
                            statusText,
                            context.getString(StringRes.intelligent_card_cloud_storage_not_bought)
                        )
                        TPViewUtils.setTextColor(statusText, ContextCompat.getColor(context, ColorRes.theme_color))
                    }

                    2 -> {
                        TPViewUtils.setText(
                            statusText,
                            context.getString(StringRes.intelligent_card_cloud_storage_about_to_expire)
                        )
                        TPViewUtils.setTextColor(statusText, ContextCompat.getColor(context, ColorRes.text_primary))
                    }

                    3 -> {
                        TPViewUtils.setText(
                            statusText,
                            context.getString(StringRes.intelligent_card_cloud_storage_expired)
                        )
                        TPViewUtils.setTextColor(statusText, ContextCompat.getColor(context, ColorRes.text_primary))
                    }

                    else -> {
                        updateStatusForFace()
                    }
                }
            }
        } else {
            viewModel?.requestLoadStorageInfo()
        }
        MethodTrace.end(57793)
    }

    /**
     * Shows the header card with its status line and hides the grid and the load-failed layout. It
     * does nothing in landscape.
     */
    fun showStorageBar() {
        MethodTrace.begin(57818)
        if (!isLandscape()) {
            TPViewUtils.setVisibility(
                View.VISIBLE,
                cardView, cardView?.findViewById(IdRes.playback_intelligent_header_status)
            )
            TPViewUtils.setVisibility(
                View.GONE,
                recyclerView, cardView?.findViewById(IdRes.filelist_intelligent_load_fail_layout)
            )
        }
        MethodTrace.end(57818)
    }

    /**
     * The inverse of showStorageBar for the failure case: the load-failed layout is shown and the
     * status line and grid are hidden.
     */
    fun showPeopleBar() {
        MethodTrace.begin(57845)
        if (!isLandscape()) {
            TPViewUtils.setVisibility(
                View.VISIBLE,
                cardView, cardView?.findViewById(IdRes.filelist_intelligent_load_fail_layout)
            )
            TPViewUtils.setVisibility(
                View.GONE,
                recyclerView, cardView?.findViewById(IdRes.playback_intelligent_header_status)
            )
        }
        MethodTrace.end(57845)
    }

    /**
     * Hides the header card and shows the grid, which leaves cardView GONE for toggleListPanel.
     */
    fun hideFaceBar() {
        MethodTrace.begin(57852)
        if (!isLandscape()) {
            TPViewUtils.setVisibility(
                View.GONE, cardView
            )
            TPViewUtils.setVisibility(
                View.VISIBLE, recyclerView
            )
        }
        MethodTrace.end(57852)
    }

    /**
     * A negative count selects the empty text; both mode switches pass -1 to clear the count. In
     * people mode the wording also depends on isTalraVioSupported. For example, a count of 3 in
     * face mode formats intelligent_card_count_template with 3.
     */
    fun updateCountText(count: Int) {
        MethodTrace.begin(57836)
        if (count < 0) {
            TPViewUtils.setText(
                countText,
                if (!peopleMode) context.getString(StringRes.intelligent_card_count_empty)
                else if (isTalraVioSupported()) context.getString(StringRes.playback_people_capture_album_empty_text)
                else context.getString(StringRes.filelist_playback_people_gallery_empty_hint)
            )
        } else {
            TPViewUtils.setText(
                countText, if (!peopleMode) context.getString(
                    StringRes.intelligent_card_count_template, count
                )
                else if (isTalraVioSupported()) context.getString(StringRes.playback_people_capture_count_text, count)
                else context.getString(StringRes.filelist_playback_people_gallery_count, count)
            )
        }
        MethodTrace.end(57836)
    }

    /**
     * Builds a new adapter, rather than updating the old one, and only while cardView is GONE.
     */
    fun toggleListPanel() {
        MethodTrace.begin(57859)
        if (cardView?.visibility == View.GONE) {
            if (peopleMode) setupPeopleList() else setupFaceList()
        }
        MethodTrace.end(57859)
    }

    /**
     * Picks face or people mode from the saved choice and from what the device supports and has
     * enabled. Passing reload=false skips refreshCloudDevice.
     */
    fun updateMode(reload: Boolean = true) {
        MethodTrace.begin(57689)
        if (reload) {
            viewModel?.refreshCloudDevice()
        }

        // -1 means nothing is saved for this device and channel, or no device is loaded yet.
        val lastSelectedFaceType = getLastSelectedFaceType()
        if (isAiDevice()) {
            // On AI devices a face mode can be chosen only while the device face list is
            // available. Failing that, people mode is chosen only if capture is enabled; otherwise
            // the mode stays as it was.
            if (isPelriNixAvailable()) {
                // Saved type 0 prefers the device list (cyveNix false) and 1 prefers the cyveNix
                // list. Each falls back to the other when unsupported, and nothing is set when
                // neither is supported. Other saved values change nothing on AI devices.
                when (lastSelectedFaceType) {
                    -1 -> {
                        if (isFaceCloudEnabled()) {
                            setCurrentCyveNixType(true)
                        } else {
                            setCurrentCyveNixType(false)
                        }
                    }

                    0 -> {
                        if (isPelriNixSupported()) {
                            setCurrentCyveNixType(false)
                        } else if (isFaceSupported()) {
                            setCurrentCyveNixType(true)
                        }
                    }

                    1 -> {
                        if (isFaceSupported()) {
                            setCurrentCyveNixType(true)
                        } else if (isPelriNixSupported()) {
                            setCurrentCyveNixType(false)
                        }
                    }
                }
            } else if (isTalraVioEnabled()) {
                switchToPeopleMode()
            }
        } else {
            // With nothing saved, the first match wins. Enabled options come before merely
            // supported ones, and within each group the order is cyveNix, then the device list,
            // then people. Example: face supported but not enabled and the device list available
            // gives cyveNix false.
            when (lastSelectedFaceType) {
                -1 -> when {
                    isFaceCloudEnabled() -> {
                        setCurrentCyveNixType(true)
                    }

                    isPelriNixAvailable() -> {
                        setCurrentCyveNixType(false)
                    }

                    isPeopleGalleryEnabled() || isTalraVioEnabled() -> {
                        switchToPeopleMode()
                    }

                    isFaceSupported() -> {
                        setCurrentCyveNixType(true)
                    }

                    isPelriNixSupported() -> {
                        setCurrentCyveNixType(false)
                    }

                    isPeopleGallerySupported() || isTalraVioSupported() -> {
                        switchToPeopleMode()
                    }
                }

                0 -> {
                    if (isPelriNixSupported()) {
                        setCurrentCyveNixType(false)
                    } else if (isFaceSupported()) {
                        setCurrentCyveNixType(true)
                    }
                }

                1 -> {
                    if (isFaceSupported()) {
                        setCurrentCyveNixType(true)
                    } else if (isPelriNixSupported()) {
                        setCurrentCyveNixType(false)
                    }
                }

                else -> {
                    if (isPeopleGallerySupported() || isTalraVioSupported()) {
                        switchToPeopleMode()
                    } else if (isFaceSupported()) {
                        setCurrentCyveNixType(true)
                    } else if (isPelriNixSupported()) {
                        setCurrentCyveNixType(false)
                    }
                }
            }
        }
        // Runs even when no branch changed the mode.
        refreshCardFragment()
        MethodTrace.end(57689)
    }

    /**
     * Resets the count and title for people mode. The capture flag is set only on channel 0 when
     * the saved people type is 1 or nothing is saved (-1); for example, channel 0 with saved type
     * 2 clears it.
     */
    fun switchToPeopleMode() {
        MethodTrace.begin(57756)
        peopleMode = true
        expanded = false
        updateCountText(-1)
        titleText?.setText(
            if (isTalraVioSupported()) StringRes.playback_people_capture_title
            else StringRes.filelist_playback_people_gallery_title
        )

        val type = getLastSelectedPeopleType()
        viewModel?.isTalraVioMode = channelId == 0 && ((type == 1) || (type == -1))

        // Non-AI devices request the people status, and its observer loads the list. AI devices
        // request the picture list for the current time directly.
        if (!isAiDevice()) {
            viewModel?.requestStatus(true)
        } else {
            viewModel?.requestPictureList(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
        }
        MethodTrace.end(57756)
    }

    /**
     * Toggles the mode. From people mode it goes to face mode, with cyveNix chosen only on channel
     * 0 when the cyveNix list is enabled or the device list is unavailable. From face mode it goes
     * to people mode.
     */
    fun restoreMode() {
        MethodTrace.begin(57926)
        if (peopleMode) {
            setCurrentCyveNixType(channelId == 0 && (isFaceCloudEnabled() || !isPelriNixAvailable()))
        } else {
            switchToPeopleMode()
        }
        MethodTrace.end(57926)
    }

    private fun setCurrentCyveNixType(isCyveNix: Boolean) {
        MethodTrace.begin(57717)
        cyveNixMode = isCyveNix
        // The view model's capture flag is reused for face albums, so it tracks cyveNixMode here
        // and is set by switchToPeopleMode otherwise.
        viewModel?.isTalraVioMode = isCyveNix
        // Always ends in face mode through resetToFaceMode, so this is also the way out of people
        // mode.
        resetToFaceMode()
        MethodTrace.end(57717)
    }

    /**
     * The list request follows the flag. With cyveNix on and its cloud option enabled, it also
     * requests the visitor count by date. Otherwise, if the device list is available, it requests
     * the face list with the current flag, so cyveNix on without the cloud option still calls
     * requestFaceList(true). If neither holds, nothing is loaded.
     */
    fun resetToFaceMode() {
        MethodTrace.begin(57732)
        peopleMode = false
        expanded = false
        updateCountText(-1)
        // Non-AI devices also request the face-mode status, whose observers update the album text.
        if (!isAiDevice()) {
            viewModel?.requestStatus(false)
        }
        if (cyveNixMode && isFaceCloudEnabled()) {
            viewModel?.requestFaceList(cyveNixMode)
            viewModel?.cloudReqGetVisitorCountAtDate()
        } else if (isPelriNixAvailable()) {
            viewModel?.requestFaceList(cyveNixMode)
        }
        titleText?.setText(StringRes.days_talk)
        MethodTrace.end(57732)
    }

    fun setArrowVisible(enabled: Boolean) {
        MethodTrace.begin(57713)
        arrowImage?.visibility = if (enabled) View.VISIBLE else View.GONE
        MethodTrace.end(57713)
    }

    /**
     * The key is built from the device id and channel only when a device is loaded; otherwise a
     * null key is passed. The default is -1.
     */
    private fun getLastSelectedFaceType(): Int {
        MethodTrace.begin(58151)
        val cloudDevice = viewModel?.getCloudDevice()
        val key = cloudDevice?.let {
            StringUtils.generateSpecificDevConfigKeyWithPrefix(
                "preview_saved_face_album_type",
                it.getCloudDeviceId(), it.getChannelId())
        }
        val type = SPUtils.getInt(fragment.context, key, -1)
        MethodTrace.end(58151)
        return type
    }

    /**
     * The same lookup under the people-capture prefix, read by switchToPeopleMode.
     */
    private fun getLastSelectedPeopleType(): Int {
        MethodTrace.begin(58169)
        val cloudDevice = viewModel?.getCloudDevice()
        val key = cloudDevice?.let {
            StringUtils.generateSpecificDevConfigKeyWithPrefix(
                "preview_saved_people_capture_type",
                it.getCloudDeviceId(), it.getChannelId())
        }
        val type = SPUtils.getInt(fragment.context, key, -1)
        MethodTrace.end(58169)
        return type
    }

    /**
     * Reopens what the card points at. In people mode with capture support, that is the tapped
     * grid item if selectedIndex is 0 or more, otherwise the album. In face mode, it is face
     * playback with frequency 2 for cyveNix and 1 otherwise.
     */
    fun refreshCurrent() {
        MethodTrace.begin(57913)
        if (peopleMode) {
            if (isTalraVioSupported()) {
                if (selectedIndex >= 0) {
                    openPeopleGallery(selectedIndex)
                } else {
                    openPeopleAlbum()
                }
            } else {
                openPeopleAlbum()
            }
        } else {
            openCyveNix(getCyveNixLatestTimestamp(), false,
                if (cyveNixMode) 2
                else 1
            )
        }
        MethodTrace.end(57913)
    }

    fun isLandscape(): Boolean {
        MethodTrace.begin(57918)
        val isLandscape = TPScreenUtils.isLandscape(context)
        MethodTrace.end(57918)
        return isLandscape
    }

    /**
     * Each of the four enabled or available checks combines a per-device support check with a flag
     * from FaceVisitorCloudManager or TalraVioManager, and both must be true.
     */
    fun isFaceCloudEnabled(): Boolean {
        MethodTrace.begin(57957)
        val pageLoading = isFaceSupported() && FaceVisitorCloudManager.isLoading()
        MethodTrace.end(57957)
        return pageLoading
    }

    fun isPeopleGalleryEnabled(): Boolean {
        MethodTrace.begin(57960)
        val peopleLoading = isPeopleGallerySupported() && TalraVioManager.isEnabled()
        MethodTrace.end(57960)
        return peopleLoading
    }

    fun isTalraVioEnabled(): Boolean {
        MethodTrace.begin(57964)
        val peopleLoading = isTalraVioSupported() && TalraVioManager.isEnabled()
        MethodTrace.end(57964)
        return peopleLoading
    }

    fun isPelriNixAvailable(): Boolean {
        MethodTrace.begin(57969)
        val pageLoading = isPelriNixSupported() && FaceVisitorCloudManager.pageLoading
        MethodTrace.end(57969)
        return pageLoading
    }

    /**
     * Requires channel 0, while the other support checks require the device to be online instead.
     * Every support check returns false when no device is loaded.
     */
    fun isFaceSupported(): Boolean {
        MethodTrace.begin(57978)
        val cloudDevice = viewModel?.getCloudDevice()
        val supported = cloudDevice != null && cloudDevice.isSupportCloudPelriNix() && channelId == 0
        MethodTrace.end(57978)
        return supported
    }

    fun isPelriNixSupported(): Boolean {
        MethodTrace.begin(57994)
        val cloudDevice = viewModel?.getCloudDevice()
        val supported = cloudDevice != null && cloudDevice.isSupportPelriNix() && cloudDevice.isOnline()
        MethodTrace.end(57994)
        return supported
    }

    /**
     * People gallery and capture are also refused when the device reports isOthers().
     */
    fun isPeopleGallerySupported(): Boolean {
        MethodTrace.begin(58001)
        val cloudDevice = viewModel?.getCloudDevice()
        val supported =
            cloudDevice != null && cloudDevice.isSupportPeopleGallery() && cloudDevice.isOnline() && !cloudDevice.isOthers()
        MethodTrace.end(58001)
        return supported
    }

    fun isTalraVioSupported(): Boolean {
        MethodTrace.begin(58011)
        val cloudDevice = viewModel?.getCloudDevice()
        val supported = cloudDevice != null && cloudDevice.isSupportTalraVio() && cloudDevice.isOnline() && !cloudDevice.isOthers()
        MethodTrace.end(58011)
        return supported
    }

    fun isAiDevice(): Boolean {
        MethodTrace.begin(58017)
        val cloudDevice = viewModel?.getCloudDevice()
        val aiDevice = (cloudDevice != null && cloudDevice.isAIDevice())
        MethodTrace.end(58017)
        return aiDevice
    }

    /**
     * In cyveNix mode the result is always the current time. Otherwise it is the first followed
     * person's startTimeStamp when positive, with the current time as the fallback for no view
     * model, an empty list, or a stamp of 0 or less. Example: first stamp 0 gives the current
     * time.
     */
    private fun getCyveNixLatestTimestamp(): Long {
        MethodTrace.begin(58034)
        val latest = if (cyveNixMode) {
            TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        } else {
            val timestamp = viewModel?.getFollowedPersonList()?.let { persons ->
                val voiceCallTimestamp = if (persons.isNotEmpty()) persons[0].startTimeStamp
                else TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
                if (voiceCallTimestamp > 0) voiceCallTimestamp else {
                    TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
                }
            }
            timestamp ?: TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        }
        MethodTrace.end(58034)
        return latest
    }

    /**
     * The operation is logged only when the host is a CommonBaseActivity. The playback opens only
     * when a device is loaded, after pending requests are cancelled. The latest timestamp is
     * computed again here, apart from targetTime.
     */
    fun openCyveNix(targetTime: Long, visitor: Boolean, frequency: Int) {
        MethodTrace.begin(58049)
        activityOf(this)?.let { activity ->
            viewModel?.recordOperation(activity, context.getString(StringRes.operands_face_gallery))
        }
        viewModel?.run {
            getCloudDevice()?.let { cloudDevice ->
                viewModel?.cancelAllRequests()
                AllCyveNixPlaybackActivity.startFromFragment(fragment,
                    cloudDevice.getCloudDeviceId(), cloudDevice.getChannelId(),
                    getCyveNixLatestTimestamp(), targetTime, 0, channelId,
                    visitor, true, frequency)
            }
        }
        MethodTrace.end(58049)
    }

    /**
     * Does not navigate by itself. It starts the latest-day request, and the
     * getLatestDayLoadStatus observer then shows loading and opens PeopleListActivity.
     */
    fun openPeopleAlbum() {
        MethodTrace.begin(58052)
        viewModel?.reqGetPeopleGalleryLatestDay()
        MethodTrace.end(58052)
    }

    /**
     * Matches the tapped item to a capture record by comparing captureTimestamp with the item's
     * latestTime. With no item or no match, playback starts at the current time with a null
     * capture bean. The last argument is 1 when the capture flag is set and 2 otherwise.
     */
    fun openPeopleGallery(position: Int) {
        MethodTrace.begin(58072)
        viewModel?.cancelAllRequests()
        val cloudDevice = viewModel?.getCloudDevice()
        val bean = peopleAdapter?.getItem(position)
        val captureBean = viewModel?.getTalraVioList()?.find {
            bean != null && (it.captureTimestamp == bean.latestTime)
        }
        SinglePeopleAlbumPlaybackActivity.startCapturePlayback(fragment.activity, cloudDevice?.getCloudDeviceId(), cloudDevice?.getChannelId() ?: -1,
            captureBean?.videoStartTimestamp ?: TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis, 0, channelId,
            true, true, captureBean,
            VideoConfigureBean().apply {
                setSupportSwitchWindowNum(false)
                setSupportSetting(false)
                setSupportShare(false)
                setLockInSinglePage(true)
            }, if (viewModel?.isTalraVioMode == true) 1
                else 2
        )
        MethodTrace.end(58072)
    }

    /**
     * Returns null when the view's context is not a CommonBaseActivity, such as a wrapped context,
     * and then the logging and loading-dialog calls are skipped.
     */
    fun activityOf(view: View): CommonBaseActivity<*>? {
        MethodTrace.begin(58076)
        val activity = view.context as? CommonBaseActivity<*>
        MethodTrace.end(58076)
        return activity
    }

    /**
     * Fills a 5-column grid with at most VISIBLE_ITEM_COUNT faces. The bind callback captures this
     * snapshot, so later list changes show only after the next setup. The grid is hidden when the
     * list is empty.
     */
    fun setupFaceList() {
        MethodTrace.begin(57885)
        val items = getFaceList()
        recyclerView?.layoutManager = GridLayoutManager(context, 5)
        faceAdapter = FollowedPersonAdapter(
            context,
            LayoutRes.filelist_playback_followed_person_item,
            { holder, pos -> bindFaceItem(items, holder, pos) },
            false
        )
        faceAdapter?.setActionListener { index ->
            onFaceAdapterSelected(index)
        }
        faceAdapter?.setGrid(5, 2)
        faceAdapter?.setData(items)
        recyclerView?.adapter = faceAdapter
        TPViewUtils.setVisibility(if (items.isEmpty()) View.GONE else View.VISIBLE, recyclerView)
        MethodTrace.end(57885)
    }

    /**
     * Unlike the face grid, bindPeopleItem reads the items again from the view model on every bind
     * instead of using a captured list.
     */
    fun setupPeopleList() {
        MethodTrace.begin(57903)
        recyclerView?.layoutManager = GridLayoutManager(context, 5)
        peopleAdapter = PeopleGalleryAdapter(context) { holder, position ->
            bindPeopleItem(holder, position)
        }
        peopleAdapter?.setItemClickListener { index ->
            onPeopleAdapterSelected(index)
        }
        val data = getPeopleGalleryList()
        peopleAdapter?.setData(data)
        recyclerView?.adapter = peopleAdapter
        TPViewUtils.setVisibility(if (data.isEmpty()) View.GONE else View.VISIBLE, recyclerView)
        MethodTrace.end(57903)
    }

    /**
     * Copies at most VISIBLE_ITEM_COUNT entries. For example, 14 followed persons give the first
     * 10, 6 give all 6, and a null or empty source gives an empty list.
     */
    private fun getFaceList(): ArrayList<FollowedPersonBean> {
        MethodTrace.begin(57954)
        val result = ArrayList<FollowedPersonBean>()
        val source = viewModel?.getFollowedPersonList()
        if (source.isNullOrEmpty()) {
            MethodTrace.end(57954)
            return result
        }
        val take = min(VISIBLE_ITEM_COUNT, source.size)
        if (take >= source.size) {
            result.addAll(source)
        } else {
            for (i in 0 until take) {
                result.add(source[i])
            }
        }
        MethodTrace.end(57954)
        return result
    }

    /**
     * The source is the capture list converted by TalraVioManager when capture is supported, and
     * the view model's people gallery otherwise. At most 5 items come back, and an empty list when
     * there is no view model. Example: 8 items give the first 5, and 3 give all 3.
     */
    private fun getPeopleGalleryList(): ArrayList<PeopleGalleryBean> {
        MethodTrace.begin(57941)
        val result = ArrayList<PeopleGalleryBean>()
        viewModel?.run {
            val source = if (isTalraVioSupported()) {
                TalraVioManager.toGalleryBeans(getTalraVioList())
            } else {
                // Inside run the receiver is the view model, so this calls the view model's
                // method, not this function.
                this.getPeopleGalleryList()
            }

            if (source.isEmpty()) {
                MethodTrace.end(57941)
                return result
            }

            val take = if (source.size > 5) 5 else source.size
            if (take > source.size - 1) {
                result.addAll(source)
            } else {
                for (i in 0 until take) {
                    result.add(source[i])
                }
            }
            MethodTrace.end(57941)
            return result
        }
        MethodTrace.end(57941)
        return result
    }

    /**
     * Delegates loading to the view model with the snapshot list and the face adapter, and skips
     * the call when the snapshot is empty.
     */
    private fun bindFaceItem(list: ArrayList<FollowedPersonBean>, holder: BaseRecyclerViewHolder, pos: Int) {
        MethodTrace.begin(58305)
        if (list.isNotEmpty()) {
            viewModel?.loadFollowedPersonImage(holder, faceAdapter, pos, list)
        }
        MethodTrace.end(58305)
    }

    /**
     * The position indexes the list as it stands at bind time, so it follows the latest view model
     * data.
     */
    private fun bindPeopleItem(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.begin(58321)
        val items = getPeopleGalleryList()
        if (items.isNotEmpty()) {
            viewModel?.loadPeopleGalleryImage(holder, peopleAdapter, position, items)
        }
        MethodTrace.end(58321)
    }

    /**
     * Reports the click to TrackProxy first. The reload action retries the list for the current
     * mode: the face list, or, after a device refresh, the capture pictures or the people list for
     * the current time.
     */
    override fun onClick(v: View) {
        MethodTrace.begin(57606)
        TrackProxy.onViewClicked(v)
        when (v?.id) {
            IdRes.filelist_intelligent_card_title,
            IdRes.playback_arrow_down -> onRefreshClick()

            IdRes.playback_intelligent_header,
            IdRes.filelist_intelligent_card_grid -> onExpandClick()

            IdRes.filelist_intelligent_reload_layout -> {
                if (!peopleMode) {
                    viewModel?.requestFaceList(cyveNixMode)
                } else {
                    viewModel?.refreshCloudDevice()
                    if (isTalraVioSupported()) {
                        viewModel?.requestPictureList(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
                    } else {
                        viewModel?.reqGetPeopleGalleryPeopleListByAttr(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
                    }
                }
            }
        }
        MethodTrace.end(57606)
    }

    /**
     * Refreshes the device first so the support checks see current state. The mode toggles only
     * when a people option and a face option are both supported; otherwise the tap does nothing
     * more.
     */
    fun onRefreshClick() {
        MethodTrace.begin(57618)
        viewModel?.refreshCloudDevice()
        if ((isPeopleGallerySupported() || isTalraVioSupported())
            && (isFaceSupported() || isPelriNixSupported())) {
            // 人脸、人体类型
            restoreMode()
        }
        MethodTrace.end(57618)
    }

    /**
     * Clears the grid selection so refreshCurrent reopens the album instead of an item. With
     * capture support, the album opens only when a PreviewInfoCardFragment host exists and
     * checkVideoAuth() returns false; otherwise the tap does nothing.
     */
    fun onExpandClick() {
        MethodTrace.begin(57639)
        selectedIndex = -1
        if (peopleMode) {
            viewModel?.refreshCloudDevice()
            if (isTalraVioSupported()) {
                val fragment = getCardFragment()
                if (fragment != null && !fragment.checkVideoAuth()) {
                    openPeopleAlbum()
                }
            } else {
                openPeopleAlbum()
            }
        } else {
            openCyveNix(getCyveNixLatestTimestamp(), false,
                if (cyveNixMode) 2
                else 1
            )
        }
        MethodTrace.end(57639)
    }

    /**
     * -1 means no grid item is chosen. Tapping an item sets it, and refreshCurrent reads it.
     */
    private var selectedIndex = -1

    private fun onFaceAdapterSelected(position: Int) {
        MethodTrace.begin(58312)
        selectedIndex = position

        openCyveNix(getCyveNixLatestTimestamp(), false,
            if (cyveNixMode) 2
            else 1
        )
        MethodTrace.end(58312)
    }

    /**
     * The index is stored before the auth check, so a refused tap still makes refreshCurrent open
     * that item later. With capture support, the method stops when there is no host or
     * checkVideoAuth() is true, and otherwise logs and opens the item. Without capture support
     * every tap opens the album.
     */
    private fun onPeopleAdapterSelected(position: Int) {
        MethodTrace.begin(58334)
        selectedIndex = position
        if (isTalraVioSupported()) {
            val fragment = getCardFragment()
            if (fragment == null || fragment.checkVideoAuth()) {
                MethodTrace.end(58334)
                return
            }
        }

        if (isTalraVioSupported()) {
            activityOf(this)?.let { activity ->
                viewModel?.recordOperation(activity, context.getString(StringRes.operands_people_gallery))
            }
            openPeopleGallery(position)
        } else {
            openPeopleAlbum()
        }
        MethodTrace.end(58334)
    }

    /**
     * Walks the grid's attached children, as many as the visible range spans. It loads the
     * downloaded file into each holder whose stored request id equals the event's reqId.
     */
    fun updateDownloadItem(event: DownloadBean2) {
        MethodTrace.begin(58122)
        val recyclerView = recyclerView
        if (recyclerView != null) {
            val layoutManager = recyclerView.layoutManager as? GridLayoutManager
            if (layoutManager != null) {
                val firstPosition = layoutManager.findFirstVisibleItemPosition()
                val lastPosition = layoutManager.findLastVisibleItemPosition()
                if (firstPosition == RecyclerView.NO_POSITION || lastPosition == RecyclerView.NO_POSITION) {
                    MethodTrace.end(58122)
                    return
                }

                for (i in 0 until lastPosition - firstPosition + 1) {
                    // A missing child, a holder of another type or an untagged item ends the walk
                    // for all later children.
                    val child = recyclerView.getChildAt(i) ?: break
                    val holder = recyclerView.getChildViewHolder(child) as? BaseRecyclerViewHolder ?: break
                    // tag key under which each item stores its image request id
                    val tag = holder.itemView.getTag(67108863) ?: break
                    // A tag that is not a Long is treated as 0.
                    val tagLong = tag as? Long ?: 0L

                    // Only status 5 for a matching request updates an image. The adapter used
                    // follows peopleMode.
                    if (event.reqId == tagLong && event.status == 5) {
                        if (!peopleMode) {
                            faceAdapter?.loadImage(holder, event.path)
                        } else {
                            peopleAdapter?.loadCachedImage(holder, event.path)
                        }
                    }
                }
            }
        }
        MethodTrace.end(58122)
    }

    /**
     * Relayout is requested only while the host reports the card visible.
     */
    fun refreshCardFragment() {
        MethodTrace.begin(58134)
        val cardFragment = getCardFragment()
        if (cardFragment != null && cardFragment.isIntelligentCardVisible()) {
            getCardFragment()?.updateIntelligentCardLayout()
        }
        MethodTrace.end(58134)
    }

    /**
     * PreviewInfoCardFragment.updateIntelligentCardLayout puts the card on top when any of these
     * holds, the rule of the older card layout (PreviewInfoListCardLayout.updateCardOrder): the
     * cloud face album is on, the device's own face gallery is on, or the people gallery or
     * capture is on.
     */
    fun hasInfo(): Boolean = isFaceCloudEnabled()

    /**
     * True when the device face list is supported and FaceVisitorCloudManager.pageLoading is set.
     */
    fun hasEvents(): Boolean = isPelriNixAvailable()

    /**
     * True when either people option is supported and TalraVioManager.isEnabled() is true.
     */
    fun hasTips(): Boolean = isPeopleGalleryEnabled() || isTalraVioEnabled()

    companion object {
        init {
            MethodTrace.begin(58337)
        }

        private val TAG: String? = IntelligentInfoCard::class.simpleName
        // The cap on the face grid. The people list uses its own cap of 5.
        private const val VISIBLE_ITEM_COUNT = 10

        init {
            MethodTrace.end(58337)
        }
    }
}
