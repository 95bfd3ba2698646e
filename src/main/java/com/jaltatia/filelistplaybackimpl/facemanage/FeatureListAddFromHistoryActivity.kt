/*
 * Shows a five-column grid of previously recorded visitor faces, lets the user pick up to 10 minus
 * the already stored feature count, and returns the choice to the caller or uploads it. onCreate
 * reads the launch extras, builds the views and then loads the list, either synchronously from
 * FaceVisitorCloudManager.getSortedFaceList or through an asynchronous reloadVisitorList call. The
 * inner SelectAdapter and the activity share selectedPositions, which holds adapter positions in
 * click order and drives both the numbered badges and the final result. The confirm button either
 * submits the pictures to the cloud when a current face id is present, or finishes with the
 * selected paths for the caller to handle.
 */
package com.jaltatia.filelistplaybackimpl.facemanage

import app.devicehelper.AppRecoveryUtils
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.async.ResponseCallback
import app.track2.TrackProxy
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.ipc.R
import com.jaltatia.filelistplaybackimpl.bean.FeaturePicInfo
import com.jaltatia.tpfilelistplaybackexport.bean.DevForPelriNix
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.uifoundation.imageview.RoundImageView
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.progressbar.RoundProgressBar
import com.jaltatia.util.TPViewUtils
import app.constants.DeviceTypeNames
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import tracelog.MethodTrace
import briviza.FaceVisitorCloudManager

open class FeatureListAddFromHistoryActivity : FaceListAddFromHistoryActivity() {

    /**
     * Computed once on first read from cloudDeviceId, channelId and listType, so it must not be
     * touched before readIntentExtras has set those fields; initViews is its first reader.
     */
    val galleryDevice: DevForPelriNix by lazy {
        MethodTrace.enter(78556)

        val device = createGalleryDevice()
        MethodTrace.exit(78556)
        return@lazy device
    }
    var progressContainer: RelativeLayout? = null
    var progressBar: RoundProgressBar? = null
    var errorLayout: LinearLayout? = null
    var emptyLayout: RelativeLayout? = null
    var emptyText: TextView? = null
    private var countText: TextView? = null
    private var bottomText: TextView? = null
    private lateinit var selectAdapter: SelectAdapter

    /**
     * Number of feature pictures the face already has; the selectable limit is 10 minus this
     * value.
     */
    var featureNum = 0
    var deviceType = -1
    var guarded = false
    /**
     * Adapter positions in the order they were checked; an item's index in this list is its badge
     * number minus one, and -1 means unchecked.
     */
    val selectedPositions = ArrayList<Int>()
    /**
     * Payload marker that makes the adapter redraw only the badge of an item, used when numbering
     * shifts after an uncheck.
     */
    val selectedChangedPayload = Any()
    /**
     * Paths already chosen by the caller, read only when there is no current face; loadFaces
     * removes entries from it as it hides matching faces.
     */
    private var selectedPaths = ArrayList<String>()
    /**
     * "-1" is the sentinel hasCurrentFace checks against.
     */
    private var currentFaceId = "-1"
    /**
     * Resolved through ARouter when the activity object is constructed; the cast throws if the
     * route returns null or another type.
     */
    val deviceInfoService =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage")
            .navigation() as DeviceInfoServiceForCloudStorage

    private fun createGalleryDevice(): DevForPelriNix {
        MethodTrace.enter(78553)

        val galleryDevice =
            deviceInfoService.getPelriNixDevice(cloudDeviceId, channelId, listType)

        MethodTrace.exit(78553)
        return galleryDevice
    }

    private fun initViews() {
        MethodTrace.enter(78692)

        titleBar = findViewById(R.id.titlebar)
        // First read of galleryDevice, so its value is fixed from the extras read just before.
        if (galleryDevice.isSupportPeopleVisitFollow())
            titleBar.updateCenterText(getString(R.string.xpage_file_list_playback_share_face_manage_tab_visitor_non_plus))
        else
            titleBar.updateCenterText(getString(R.string.xpage_file_list_playback_share_face_manage_tab_visitor_single))
        titleBar.updateLeftText(getString(R.string.common_cancel), this)
        TPViewUtils.setVisibility(View.GONE, titleBar.getLeftIv())
        titleBar.updateRightTextWithBg(
            getString(R.string.common_confirm),
            ContextCompat.getColor(this, R.color.color_10),
            this
        )
        // Confirm stays disabled until updateSelectedCount reports at least one checked item.
        titleBar.setRightTextEnable(false)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        selectAdapter = SelectAdapter(this, R.layout.face_manage_visitor_card_item)
        // The adapter is handed followedPersons, which loadFaces later clears and refills before
        // calling notifyDataSetChanged.
        selectAdapter.setData(followedPersons)
        recyclerView.adapter = selectAdapter

        countText = findViewById(R.id.count_text)
        bottomText = findViewById(R.id.bottom_text)

        // Shows how many more pictures may be picked, e.g. featureNum 3 gives 7.
        countText?.text = getString(R.string.record_view_at_most, 10 - featureNum)
        bottomText?.text = if (galleryDevice.isSmartLock()) {
            getString(R.string.blacklist_person_add_tip_for_smart_lock)
        } else {
            getString(R.string.blacklist_person_add_tip)
        }

        emptyLayout = findViewById(R.id.emptyContainer)
        progressContainer = findViewById(R.id.progress_container)
        progressBar = progressContainer?.findViewById(R.id.progress_bar)
        errorLayout = progressContainer?.findViewById(R.id.error_container)
        // The retry text inside the progress container routes to onClick, which reloads the list.
        progressContainer?.let {
            TPViewUtils.setOnClickListenerTo(
                this,
                it.findViewById(R.id.load_fail_text)
            )
        }

        MethodTrace.exit(78692)
    }

    /**
     * Every key read here is written by launch in the companion object, so the two must change
     * together.
     */
    override fun readIntentExtras() {
        MethodTrace.enter(78647)

        cloudDeviceId = intent.getStringExtra("extra_cloud_device_id")
        channelId =
            intent.getIntExtra("extra_channel_id", -1)
        listType = intent.getIntExtra("extra_list_type", -1)
        // Defaults to 1 when the extra is absent, which makes isCyveNix true.
        cyveNixType = intent.getIntExtra(
            "extra_face_album_type",
            1
        )
        featureNum = intent.getIntExtra("extra_face_feature_num", 0)
        deviceType = intent.getIntExtra(
            "extra_device_type",
            -1
        )
        currentFaceId =
            intent.getStringExtra("extra_current_face_id") ?: ""
        // Caller-selected paths only matter when returning a selection, so they are skipped when a
        // face id is present.
        if (!hasCurrentFace()) {
            selectedPaths =
                intent.getStringArrayListExtra("extra_face_feature_selected_path_list")
                    ?: ArrayList()
        }
        MethodTrace.exit(78647)
    }

    fun isCyveNix() = cyveNixType != 0

    private fun hasCurrentFace(): Boolean {
        MethodTrace.enter(78807)

        val hasCurrent = currentFaceId != "-1"
        MethodTrace.exit(78807)
        return hasCurrent
    }

    /**
     * Called by the adapter after every toggle to enable confirm only for a non-empty selection.
     */
    override fun updateSelectedCount(checkedCount: Int) {
        MethodTrace.enter(78750)

        titleBar.setRightTextEnable(checkedCount > 0)
        MethodTrace.exit(78750)
    }

    /**
     * Upper bound the adapter compares with the checked count; when featureNum is 10 or more this
     * is 0 or less, so every unchecked item is covered from the start.
     */
    override fun getRemainingSelectable() = 10 - featureNum

    /**
     * Builds one FeaturePicInfo per selected position in selection order, URL-decoding each stored
     * path as UTF-8, and sends them for currentFaceId.
     */
    fun addFaces() {
        MethodTrace.enter(78799)

        val featurePicInfoList = ArrayList<FeaturePicInfo>()
        selectedPositions.forEach {
            featurePicInfoList.add(
                FeaturePicInfo(
                    visitorId = followedPersons[it].getVisitorId(),
                    picUrl = URLDecoder.decode(
                        followedPersons[it].getPath(),
                        StandardCharsets.UTF_8.name()
                    ),
                    secretKeyId = followedPersons[it].getSecretKeyId()
                )
            )
        }
        FaceVisitorCloudManager.addFeaturePictures(
            cloudDeviceId,
            channelId,
            currentFaceId,
            DeviceTypeNames.getDeviceTypeName(deviceType),
            featurePicInfoList,
            CoroutineScope(Dispatchers.IO),
            object : ResponseCallback<String> {
                // Shows the loading indicator once the request starts.
                override fun onRequest() {
                    MethodTrace.enter(78533)

                    showLoading("")

                    MethodTrace.exit(78533)
                }

                override fun callback(result: Int, res: String, error: String) {
                    MethodTrace.enter(78542)

                    handleResult(result, res, error)

                    MethodTrace.exit(78542)
                }

                // On code 0 finishes as success; any other code shows the error text, but the
                // screen still finishes with RESULT_OK.
                private fun handleResult(result: Int, res: String, error: String) {
                    MethodTrace.enter(78539)

                    dismissLoading()
                    if (result == 0) {
                        finishWithResult(true)
                    } else {
                        finishWithResult(false, error)
                    }

                    MethodTrace.exit(78539)
                }

            }
        )

        MethodTrace.exit(78799)
    }

    /**
     * Open so subclasses can change how a reload is triggered; the retry text also routes here.
     */
    open fun refreshData() {
        MethodTrace.enter(78699)

        loadFaces()

        MethodTrace.exit(78699)
    }

    @SuppressLint("NewApi")
    fun loadFaces() {
        MethodTrace.enter(78713)

        // The progress view covers the list until refreshState or showErrorState replaces it.
        showProgress()
        followedPersons.clear()
        // For any non-zero album type the list is filled synchronously; type 0 waits for the
        // network callback.
        if (isCyveNix()) {
            followedPersons.addAll(FaceVisitorCloudManager.getSortedFaceList())
            refreshState()
        } else {
            FaceVisitorCloudManager.reloadVisitorList(
                cloudDeviceId,
                channelId,
                if (hasCurrentFace()) currentFaceId else null,
                -1L,
                -1L,
                CoroutineScope(Dispatchers.IO),
                null,
                object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.enter(78588)

                        // Only the base behaviour runs here; no loading dialog is shown for this
                        // request.
                        super.onRequest()

                        MethodTrace.exit(78588)
                    }

                    override fun callback(result: Int, res: String, error: String) {
                        MethodTrace.enter(78591)

                        handleResult(result, res, error)

                        MethodTrace.exit(78591)
                    }

                    private fun handleResult(result: Int, res: String, error: String) {
                        MethodTrace.enter(78586)

                        // With a current face every visitor is kept; without one, a visitor is
                        // dropped when the part of its path before "?Expires" equals an entry in
                        // selectedPaths. The match removes that entry, so two visitors with the
                        // same base path hide only one, e.g. "a.jpg?Expires=1" consumes "a.jpg"
                        // and a second "a.jpg?Expires=2" is kept.
                        if (result == 0) {
                            // Faces whose path was already selected are left out of the list
                            FaceVisitorCloudManager.getVisitorListCopy().forEach {
                                if (hasCurrentFace() ||
                                    (!hasCurrentFace() && (selectedPaths.isEmpty() || !selectedPaths.remove(
                                            it.getPath().split("?Expires")[0]
                                        ))
                                            )
                                ) {
                                    followedPersons.add(it)
                                }
                            }
                            refreshState()
                        } else {
                            // Failure keeps the list cleared and shows the retry view instead.
                            showToast(error)
                            showErrorState()
                        }

                        MethodTrace.exit(78586)
                    }
                })
        }

        MethodTrace.exit(78713)
    }

    /**
     * Shared end of both load paths: hides progress, rebinds every item and chooses between the
     * empty and list layouts.
     */
    private fun refreshState() {
        MethodTrace.enter(78704)

        hideProgress()
        selectAdapter.notifyDataSetChanged()
        if (followedPersons.isEmpty()) {
            showEmptyState()
        } else {
            showListState()
        }

        MethodTrace.exit(78704)
    }

    fun onConfirmClicked() {
        MethodTrace.enter(78770)

        // Only album type 0 submits pictures here; other types pass through without action.
        when (cyveNixType) {
            0 -> addFaces()
        }

        MethodTrace.exit(78770)
    }

    /**
     * Success and failure both finish with RESULT_OK and resource type 2, so the caller cannot
     * tell them apart from the result code; on failure only the toast shows the error.
     */
    private fun finishWithResult(isAdd: Boolean, msg: String? = null) {
        MethodTrace.enter(78802)

        dismissLoading()
        if (!isAdd) {
            showToast(msg)
        }
        val intent = Intent()
        intent.putExtra(
            "extra_feature_resource_type",
            2
        )
        setResult(Activity.RESULT_OK, intent)
        finish()

        MethodTrace.exit(78802)
    }

    /**
     * The empty layout offers local and camera buttons, which onClick turns into
     * finishWithSelection with types 0 and 1.
     */
    private fun showEmptyState() {
        MethodTrace.enter(78733)

        emptyLayout?.visibility = View.VISIBLE
        setListVisibility(false)
        val localBtn: TextView? = emptyLayout?.findViewById(R.id.local_btn)
        val cameraBtn: TextView? = emptyLayout?.findViewById(R.id.camera_btn)
        // Listeners are set each time the empty state is shown; setting them again replaces the
        // earlier ones.
        TPViewUtils.setVisibility(View.VISIBLE, localBtn, cameraBtn)
        TPViewUtils.setOnClickListenerTo(this, localBtn, cameraBtn)
        val emptyTextView: TextView? = emptyLayout?.findViewById(R.id.text_empty)
        if (galleryDevice.isSmartLock())
            emptyTextView?.text = getString(R.string.blacklist_select_from_other_source_empty_tip_for_smart_lock)
        else
            emptyTextView?.text = getString(R.string.blacklist_select_from_other_source_empty_tip)

        MethodTrace.exit(78733)
    }

    fun showListState() {
        MethodTrace.enter(78737)

        emptyLayout?.visibility = View.GONE
        setListVisibility(true)

        MethodTrace.exit(78737)
    }

    /**
     * Hides or shows the count text, the hint and the grid together, so the empty and error
     * layouts never appear over a partial list.
     */
    fun setListVisibility(visibility: Boolean) {
        MethodTrace.enter(78741)

        TPViewUtils.setVisibility(
            if (visibility) View.VISIBLE else View.GONE,
            countText,
            bottomText,
            recyclerView
        )

        MethodTrace.exit(78741)
    }

    fun showProgress() {
        MethodTrace.enter(78717)

        TPViewUtils.setVisibility(View.VISIBLE, progressContainer, progressBar)
        TPViewUtils.setVisibility(View.GONE, errorLayout)

        MethodTrace.exit(78717)
    }

    /**
     * The progress container stays visible, but its spinner is swapped for the error layout that
     * holds the retry text.
     */
    fun showErrorState() {
        MethodTrace.enter(78723)

        TPViewUtils.setVisibility(View.VISIBLE, progressContainer, errorLayout)
        TPViewUtils.setVisibility(View.GONE, progressBar)
        setListVisibility(false)

        MethodTrace.exit(78723)
    }

    fun hideProgress() {
        MethodTrace.enter(78725)

        TPViewUtils.setVisibility(View.GONE, progressContainer)

        MethodTrace.exit(78725)
    }

    // Maps a selection order to its numbered badge; unselected items get the empty checkbox
    private fun drawableResFor(index: Int): Int {
        return when (index) {
            0 -> R.drawable.select_num_1
            1 -> R.drawable.select_num_2
            2 -> R.drawable.select_num_3
            3 -> R.drawable.select_num_4
            4 -> R.drawable.select_num_5
            5 -> R.drawable.select_num_6
            6 -> R.drawable.select_num_7
            7 -> R.drawable.select_num_8
            8 -> R.drawable.select_num_9
            9 -> R.drawable.select_num_10
            else -> R.drawable.checkbox_unchecked
        }
    }

    /**
     * photoType 0 and 1 return only the type. Type 2 also returns cached image paths in selection
     * order, and when isCyveNix is false also visitor ids and raw, undecoded URLs in the same
     * order, so equal indices across the lists describe the same face.
     */
    fun finishWithSelection(photoType: Int) {
        MethodTrace.enter(78769)

        val intent = Intent()
        intent.putExtra("extra_feature_resource_type", photoType)
        if (photoType == 2) {
            val cachedImagePathList = ArrayList<String>()
            if (isCyveNix()) {
                selectedPositions.forEach {
                    // Cached paths are set by loadThumbnail, so an item whose thumbnail never
                    // loaded returns whatever its bean held before.
                    cachedImagePathList.add(followedPersons[it].getCachedImagePath())
                }
            } else {
                val visitorIdList = ArrayList<String>()
                val visitorUrlList = ArrayList<String>()
                selectedPositions.forEach {
                    cachedImagePathList.add(followedPersons[it].getCachedImagePath())
                    visitorIdList.add(followedPersons[it].getVisitorId())
                    visitorUrlList.add(followedPersons[it].getPath())
                }
                intent.putExtra(
                    "extra_visitore_id_list",
                    ArrayList<String>(visitorIdList)
                )
                intent.putExtra(
                    "extra_visitor_url_list",
                    ArrayList<String>(visitorUrlList)
                )
            }
            intent.putExtra(
                "extra_feature_path_list",
                ArrayList<String>(cachedImagePathList)
            )
        }
        setResult(Activity.RESULT_OK, intent)
        finish()

        MethodTrace.exit(78769)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(78698)

        TrackProxy.onViewClicked(v)
        val id = v.id
        when (id) {
            // Finishes without setResult, so the caller gets the default cancelled result.
            R.id.title_bar_left_tv -> finish()
            // With a current face the selection is uploaded here; without one it is handed back to
            // the caller as type 2.
            R.id.title_bar_right_tv -> if (hasCurrentFace()) {
                onConfirmClicked()
            } else {
                finishWithSelection(2)
            }
            R.id.load_fail_text -> refreshData()
            R.id.local_btn -> finishWithSelection(0)
            R.id.camera_btn -> finishWithSelection(1)
        }

        MethodTrace.exit(78698)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(78638)

        // When recovery handles the activity, setup is skipped and the flag is kept for onDestroy.
        guarded = AppRecoveryUtils.recoverAndFinish(this)
        if (guarded) {
            MethodTrace.exit(78638)
            return
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.face_manage_add_from_history_activity)
        // Order matters: the extras feed galleryDevice and featureNum used by initViews, and
        // initViews creates the lateinit adapter that loadFaces notifies.
        readIntentExtras()
        initViews()

        refreshData()

        MethodTrace.exit(78638)
    }

    override fun onDestroy() {
        MethodTrace.enter(78823)

        // Uses the same guarded flag so a recovered instance skips the normal teardown in the same
        // way it skipped setup.
        if (AppRecoveryUtils.restoreActivity(this, guarded)) {
            MethodTrace.exit(78823)
            return
        }
        super.onDestroy()

        MethodTrace.exit(78823)
    }

    inner class SelectAdapter(context: Context, @LayoutRes layoutId: Int) :
        FollowedPersonAdapter(context, layoutId) {
        init {
            MethodTrace.enter(78487)
            MethodTrace.exit(78487)
        }

        /**
         * Derived from the shared selectedPositions rather than the beans' checked flags, so the
         * two must stay in step on every toggle.
         */
        override fun getCheckedCount(): Int {
            MethodTrace.enter(78513)

            val checkedCount = selectedPositions.size
            MethodTrace.exit(78513)
            return checkedCount
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(78496)

            // Full bind: resets the preview to the placeholder before starting the download, draws
            // the badge and covers the item when the limit is reached and it is unchecked.
            val followedPersonBean = items[position] as FollowedPersonBean
            val previewImg =
                (holder.getView<AppCompatImageView>(R.id.preview_img) as RoundImageView)
            val selectIcon = (holder.getView<ImageView>(R.id.select_icon) as ImageView)
            previewImg.setImageResource(R.drawable.card_preview_default)
            startDownload(holder, position)
            selectIcon.visibility = View.VISIBLE
            selectIcon.setImageResource(drawableResFor(selectedPositions.indexOf(position)))
            TPViewUtils.setVisibility(
                if (getRemainingSelectable() <= getCheckedCount() && !followedPersonBean.isChecked())
                    View.VISIBLE
                else View.GONE,
                holder.getView<View>(R.id.disabled_cover)
            )
            holder.itemView.setOnClickListener { view ->
                MethodTrace.enter(78526)

                // Toggling is allowed while under the limit, or at any time to uncheck.
                if (getRemainingSelectable() > getCheckedCount() || followedPersonBean.isChecked()) {
                    followedPersonBean.setChecked(!followedPersonBean.isChecked())
                    if (followedPersonBean.isChecked()) {
                        selectedPositions.add(position)
                        // On the check that reaches the limit, e.g. third of 3, every item gets
                        // the lock payload so unchecked ones become covered.
                        if (getRemainingSelectable() == getCheckedCount()) {
                            refreshCheckBoxes(false)
                        }
                    } else {
                        // Computed before removal: it is true only when the selection was full,
                        // which is the only case where covers must be lifted.
                        val needRecoverDisable =
                            getRemainingSelectable() == getCheckedCount()
                        val currentIndex = selectedPositions.indexOf(position)
                        selectedPositions.remove(position)
                        // Renumbers only the items checked after the removed one, e.g. [4, 1, 7]
                        // minus 1 becomes [4, 7] and position 7 is redrawn with badge 2.
                        for (checkedIndex in currentIndex until selectedPositions.size) {
                            notifyItemChanged(
                                selectedPositions[checkedIndex],
                                selectedChangedPayload
                            )
                        }
                        if (needRecoverDisable) {
                            refreshCheckBoxes(true)
                        }
                    }
                    updateSelectedCount(getCheckedCount())
                    // The clicked item's own badge is set directly because it is not in the
                    // renumbering range.
                    selectIcon.setImageResource(drawableResFor(selectedPositions.indexOf(position)))
                }

                MethodTrace.exit(78526)
            }

            MethodTrace.exit(78496)
        }

        override fun convert(
            holder: BaseRecyclerViewHolder,
            position: Int,
            payloads: List<Any>
        ) {
            MethodTrace.enter(78511)

            super.convert(holder, position, payloads)
            // Each payload redraws only part of the item: the lock payload covers unchecked items,
            // the selection payload uncovers all, and selectedChangedPayload redraws the badge
            // number.
            if (payloads.isNotEmpty()) {
                payloads.forEach {
                    when (it) {
                        reqLock, selectionPayload -> {
                            val followedPersonBean = items[position] as FollowedPersonBean
                            TPViewUtils.setVisibility(
                                if (followedPersonBean.isChecked() || it == selectionPayload)
                                    View.GONE
                                else View.VISIBLE,
                                holder.getView<View>(R.id.disabled_cover)
                            )
                        }
                        selectedChangedPayload -> {
                            val selectIcon = (holder.getView<ImageView>(R.id.select_icon) as ImageView)
                            selectIcon.setImageResource(drawableResFor(selectedPositions.indexOf(position)))
                        }
                    }
                }
            }

            MethodTrace.exit(78511)
        }

        override fun loadThumbnail(holder: BaseRecyclerViewHolder, uri: String?) {
            MethodTrace.enter(78515)

            super.loadThumbnail(holder, uri)
            // Writes into followedPersons by adapter position, so it relies on that list and the
            // adapter's items keeping the same order.
            followedPersons[holder.adapterPosition].setCachedImagePath(uri)

            MethodTrace.exit(78515)
        }

        /**
         * Sends one payload to every item so covers can be toggled without a full rebind; checked
         * items are left uncovered either way.
         */
        private fun refreshCheckBoxes(checkable: Boolean) {
            MethodTrace.enter(78516)

            for (i in 0 until itemCount) {
                notifyItemChanged(i, if (checkable) selectionPayload else reqLock)
            }

            MethodTrace.exit(78516)
        }
    }

    companion object {
        val activityClass: Class<FeatureListAddFromHistoryActivity> =
            FeatureListAddFromHistoryActivity::class.java

        init {
            MethodTrace.enter(78820)

            MethodTrace.exit(78820)
        }

        /**
         * Starts the screen with request code 2003; the caller receives the resource type and path
         * lists from finishWithSelection or finishWithResult in onActivityResult.
         */
        fun launch(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            listType: Int,
            cyveNixType: Int,
            followedPersonId: String,
            featureNum: Int,
            deviceType: Int,
            featurePathList: ArrayList<String>?
        ) {
            MethodTrace.enter(78471)

            val intent =
                Intent(activity, FeatureListAddFromHistoryActivity::class.java)
            intent.putExtra("extra_cloud_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra(
                "extra_face_album_type",
                cyveNixType
            )
            intent.putExtra(
                "extra_current_face_id",
                followedPersonId
            )
            intent.putExtra(
                "extra_face_feature_num",
                featureNum
            )
            intent.putExtra(
                "extra_device_type",
                deviceType
            )
            intent.putExtra(
                "extra_face_feature_selected_path_list",
                featurePathList
            )
            activity.startActivityForResult(intent, 2003)

            MethodTrace.exit(78471)
        }
    }
}
