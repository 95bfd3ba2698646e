/*
 * Shows a four-column grid of a device's faces, lets the user tick faces, and sends the ticks to
 * the cloud. onCreate reads the device, channel, list and cyveNixType extras, then initViews picks
 * the title text and which hint or notice views are visible from galleryDevice capabilities.
 * refreshData loads faces through FaceVisitorCloudManager into followedPersons, and showFaceGrid
 * binds them to FaceDetectionAdapter. Taps in the adapter edit selectedPositions, which is
 * compared with the checkedPositions snapshot taken at load to enable the confirm text. Confirming
 * sends one config entry per face, and on success returns the ticked names as the result and
 * finishes.
 */
package com.jaltatia.filelistplaybackimpl.facemanage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.async.ResponseCallback
import app.devicehelper.AppRecoveryUtils
import app.playback.cache.PlaybackCache
import app.res.ColorRes
import app.res.ids4.DrawableIds
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedRespBean
import com.jaltatia.filelistplaybackimpl.bean.VisitorNotifyConfigBean
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.imageview.RoundImageView
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.progressbar.RoundProgressBar
import com.jaltatia.util.TPViewUtils
import com.alibaba.android.arouter.launcher.ARouter
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import briviza.DevRequestCallback
import briviza.FaceVisitorCloudManager

open class FaceDetectionTargetActivity : FeatureListAddFromHistoryActivity() {
    /**
     * Set in onCreate from recoverAndFinish and handed back to restoreActivity in onDestroy, so
     * both lifecycle ends see the same decision.
     */
    private var isRedirected: Boolean = false
    private lateinit var faceAdapter: FaceDetectionAdapter
    private lateinit var manageButton: TextView
    private lateinit var emptyTitleText: TextView
    private lateinit var emptyHintText: TextView
    private lateinit var notifySwitchLayout: LinearLayout
    private lateinit var peopleNoticeText: TextView
    private lateinit var selectedCountText: TextView

    /**
     * Positions that were ticked when the list was loaded. hasSelectionChanged compares this
     * snapshot with selectedPositions, and only fetchFollowedFaces refills it.
     */
    private var checkedPositions = ArrayList<Int>()

    /**
     * Looked up once, when the activity object is built. The non-null cast throws if the route
     * lookup yields null or an object of another type.
     */
    val deviceSettingService =
        ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService

    companion object {
        private val TAG = FaceDetectionTargetActivity::class.java.simpleName

        /**
         * Both factories put the same four extras under the keys readIntentExtras reads, and both
         * use request code 2004, which the caller receives back in its own onActivityResult.
         */
        fun startFromFragment(fragment: Fragment, deviceId: String, channelId: Int, listType: Int, cyveNixType: Int) {
            val intent = Intent(fragment.activity, FaceDetectionTargetActivity::class.java)
            intent.putExtra("extra_cloud_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_face_album_type", cyveNixType)
            fragment.startActivityForResult(intent, 2004)
        }

        fun startFromActivity(activity: Activity, deviceId: String, channelId: Int, listType: Int, cyveNixType: Int) {
            val intent = Intent(activity, FaceDetectionTargetActivity::class.java)
            intent.putExtra("extra_cloud_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_face_album_type", cyveNixType)
            activity.startActivityForResult(intent, 2004)
        }
    }

    /**
     * When recoverAndFinish returns true, onCreate returns before super.onCreate, setContentView
     * and initViews, so no view field is assigned on that path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityFaceDetectionTarget)
        readIntentExtras()
        initViews()
    }

    override fun onDestroy() {
        // If restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) return
        super.onDestroy()
    }

    /**
     * Missing extras fall back to -1 for channel and list type and to 1 for cyveNixType. With the
     * fallback of 1, refreshData takes the fetchWatchedFaces branch.
     */
    override fun readIntentExtras() {
        cloudDeviceId = intent.getStringExtra("extra_cloud_device_id")
        channelId = intent.getIntExtra("extra_channel_id", -1)
        listType = intent.getIntExtra("extra_list_type", -1)
        cyveNixType = intent.getIntExtra("extra_face_album_type", 1)
    }

    private fun initViews() {
        titleBar = findViewById(IdRes.titleBar)

        // There are three title cases: visit follow on a smart lock, visit follow on any other
        // device, and a device without visit follow.
        if (galleryDevice.isSupportPeopleVisitFollow()) {
            if (galleryDevice.isSmartLock()) {
                titleBar.updateCenterText(getString(StringRes.smartLockVisitTitle))
            } else {
                titleBar.updateCenterText(getString(StringRes.visitFollowTitle))
            }
        } else {
            titleBar.updateCenterText(getString(StringRes.detectionTargetTitle))
        }

        titleBar.updateLeftImage(DrawableIds.titleBack, { onBackPressed() })

        // The confirm text starts with the enabled colour and this activity as its listener.
        // updateSelectedCount later replaces both with a colour that tracks changes and a
        // confirmSelection callback.
        titleBar.updateRightText(
            getString(StringRes.confirm),
            ContextCompat.getColor(this, ColorRes.textEnabled),
            this
        )

        emptyLayout = findViewById<RelativeLayout>(IdRes.emptyLayout)
        emptyText = emptyLayout?.findViewById<TextView>(IdRes.emptyText)
        TPViewUtils.setText(
            emptyText,
            if (galleryDevice.isSupportPeopleVisitFollow()) StringRes.emptyVisitFollow else StringRes.emptyFollowed
        )

        progressContainer = findViewById<RelativeLayout>(IdRes.loadingLayout)
        progressBar = progressContainer?.findViewById<RoundProgressBar>(IdRes.loadingProgress)
        errorLayout = progressContainer?.findViewById<LinearLayout>(IdRes.loadFailedLayout)
        manageButton = findViewById(IdRes.manageButton)
        if (galleryDevice.isSupportPeopleVisitFollow()) {
            manageButton.setText(getString(StringRes.manageFamiliarFace))
        }
        // Click handling for manageButton and the reload view is registered only when
        // loadingLayout was found, because both are wired inside this let block.
        progressContainer?.let {
            TPViewUtils.setOnClickListenerTo(
                this,
                manageButton,
                it.findViewById(IdRes.reloadView)
            )
        }

        recyclerView = findViewById(IdRes.recyclerView)

        emptyTitleText = findViewById(IdRes.tipTitle)
        emptyHintText = findViewById(IdRes.tipContent)
        notifySwitchLayout = findViewById(IdRes.notifySwitchLayout)
        peopleNoticeText = findViewById(IdRes.peopleNotice)
        selectedCountText = findViewById(IdRes.selectedCount)

        var doorbellCapability =
            deviceSettingService.devGetDoorbellCapability(cloudDeviceId, listType, channelId)

        // In visit-follow mode the notify switch is hidden when the doorbell capability reports
        // isSupportMsgNotifySwitch or the device is a smart lock. A null capability counts as not
        // supported, so the switch stays visible on non-lock devices.
        if (galleryDevice.isSupportPeopleVisitFollow()) {
            TPViewUtils.setVisibility(View.GONE, emptyTitleText, emptyHintText)
            TPViewUtils.setVisibility(
                if (doorbellCapability?.isSupportMsgNotifySwitch == true || galleryDevice.isSmartLock()) View.GONE else View.VISIBLE,
                notifySwitchLayout
            )
            TPViewUtils.setVisibility(View.VISIBLE, peopleNoticeText)
            if (galleryDevice.isSmartLock()) {
                peopleNoticeText?.setText(getString(StringRes.smartLockPeopleNotice))
            } else {
                peopleNoticeText?.setText(getString(StringRes.peopleNotice))
            }
            TPViewUtils.setVisibility(View.VISIBLE, selectedCountText)
            // Shows a count of 0 until a load supplies the real number of ticked faces.
            updateSelectedCount2(0)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, emptyTitleText, emptyHintText, notifySwitchLayout)
            TPViewUtils.setVisibility(View.GONE, peopleNoticeText, selectedCountText)
        }
    }

    fun loadGroupFaces() {}

    /**
     * cyveNixType 0 loads through requestDeviceVisitors. Any other value, including the default of
     * 1, loads through requestFaceWatchedState.
     */
    override fun refreshData() {
        if (cyveNixType == 0)
            fetchFollowedFaces()
        else
            fetchWatchedFaces()
    }

    /**
     * With an empty list, this shows the empty state and returns, so no adapter is set. Otherwise
     * each call builds a new adapter. updateSelectedCount ignores its argument and recomputes the
     * button state from hasSelectionChanged.
     */
    open fun showFaceGrid() {
        if (followedPersons.isEmpty()) {
            showEmptyState()
            return
        }

        TPViewUtils.setVisibility(View.GONE, emptyLayout)
        TPViewUtils.setVisibility(View.VISIBLE, recyclerView)
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = gridLayoutManager
        faceAdapter = FaceDetectionAdapter(this, LayoutRes.faceDetectionItem)
        faceAdapter.setData(followedPersons)
        recyclerView.adapter = faceAdapter
        updateSelectedCount(0)
        updateSelectedCount2(selectedPositions.size)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 2005 marks this activity's result as 1 only when the child returned 1. Request
        // 2007 marks it as 1 whatever the child returned, and also reloads the list.
        if (requestCode == 2005 && resultCode == 1) {
            setResult(1)
        } else if (requestCode == 2007) {
            setResult(1)
            refreshData()
        }
    }

    /**
     * manageButton opens FamiliarFaceListActivity when the device supports visit follow, and
     * FollowedFaceListActivity otherwise. Both get the same four values this activity was started
     * with.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == IdRes.manageButton) {
            if (galleryDevice.isSupportPeopleVisitFollow()) {
                FamiliarFaceListActivity.launch(
                    this,
                    cloudDeviceId,
                    channelId,
                    listType,
                    cyveNixType
                )
            } else {
                FollowedFaceListActivity.launch(
                    this,
                    cloudDeviceId,
                    channelId,
                    listType,
                    cyveNixType
                )
            }
        } else if (id == IdRes.reloadView) {
            refreshData()
        }
    }

    /**
     * Finishes without setting a result here. Any result already set, for example by
     * onActivityResult, is what the caller receives.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The count argument is unused. The button state depends only on the difference from the
     * snapshot: checked [0,2] with selected [2,0] leaves the text disabled, while selected [0,3]
     * enables it.
     */
    override fun updateSelectedCount(count: Int) {
        val hasChanges = hasSelectionChanged()
        titleBar.updateRightText(
            getString(StringRes.confirm),
            ContextCompat.getColor(
                this,
                if (hasChanges) ColorRes.textEnabled else ColorRes.textDisabled
            ),
            {
                confirmSelection()
            }
        )
        titleBar.setRightTextEnable(hasChanges)
    }

    /**
     * Different sizes mean a change straight away. For example, checked [1] against selected [1,4]
     * returns true before the loop runs.
     */
    private fun hasSelectionChanged(): Boolean {
        if (checkedPositions.size != selectedPositions.size) {
            return true
        }
        // With equal sizes, a change shows up as a snapshot position missing from selectedPositions. Duplicate
        // entries would break this equivalence, so both lists must hold distinct positions.
        for (position in checkedPositions) {
            if (!selectedPositions.contains(position)) {
                return true
            }
        }
        return false
    }

    private fun confirmSelection() {
        submitSelection()
    }

    /**
     * Clearing the right text removes the confirm label while nothing is listed. The element with
     * id emptyExtra is hidden together with the grid.
     */
    protected fun showEmptyState() {
        TPViewUtils.setVisibility(View.VISIBLE, emptyLayout)
        TPViewUtils.setVisibility(View.GONE, recyclerView, emptyLayout?.findViewById<View>(IdRes.emptyExtra))
        titleBar.updateRightText("")
    }

    private fun fetchFollowedFaces() {
        FaceVisitorCloudManager.requestDeviceVisitors(
            cloudDeviceId,
            channelId,
            CoroutineScope(Dispatchers.IO),
            null,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    showProgress()
                }

                override fun callback(code: Int, result: String, msg: String) {
                    // The callback is posted to recyclerView, so that the list state and views are
                    // updated on the UI thread whatever thread the IO scope delivered on.
                    recyclerView.post {
                        hideProgress()
                        if (code == 0) {
                            // clear empties the previous cache list in place before the cache is
                            // pointed at a fresh copy. followedPersons was assigned that same list
                            // object on any earlier load.
                            PlaybackCache.followedPersonsRecent.clear()
                            PlaybackCache.followedPersonsRecent = FaceVisitorCloudManager.getRecentVisitorsCopy()
                            followedPersons = PlaybackCache.followedPersonsRecent

                            // selectedPositions and checkedPositions are rebuilt together from the same loop.
                            // That keeps hasSelectionChanged() false right after a load. Clearing
                            // only one of them would make the confirm button start enabled.
                            selectedPositions.clear()
                            checkedPositions.clear()

                            // For example, isReminded flags [true, false, true] give
                            // selectedPositions and checkedPositions [0,2], and mark items 0 and 2
                            // as checked so the adapter draws them ticked.
                            for (i in followedPersons.indices) {
                                if (followedPersons[i].isReminded) {
                                    selectedPositions.add(i)
                                    checkedPositions.add(i)
                                    followedPersons[i].isChecked = true
                                }
                            }

                            updateSelectedCount2(selectedPositions.size)
                            showFaceGrid()
                        } else {
                            showErrorState()
                        }
                    }
                }
            },
            Companion.TAG
        )
    }

    private fun fetchWatchedFaces() {
        FaceVisitorCloudManager.requestFaceWatchedState(
            cloudDeviceId,
            channelId,
            listType,
            object : DevRequestCallback {
                override fun onRequest() {
                    showProgress()
                }

                // The body of response.data decides the outcome. errorCode 0 loads the
                // watched-face copy into the cache and the grid. Any other code, or a body that
                // parses to null, shows the error state.
                override fun onError(response: DevResponse) {
                    hideProgress()
                    val faceWatchedRespBean =
                        TPGson.fromJson(response.data, FaceWatchedRespBean::class.java)
                    if (faceWatchedRespBean?.errorCode == 0) {
                        PlaybackCache.followedPersonsBlocked = FaceVisitorCloudManager.getWatchedFacesCopy()
                        followedPersons = PlaybackCache.followedPersonsBlocked
                        // selectedPositions is not rebuilt on this path, so the count shows
                        // whatever positions it already held.
                        updateSelectedCount2(selectedPositions.size)
                        showFaceGrid()
                    } else {
                        showErrorState()
                    }
                }
            }
        )
    }

    private fun submitSelection() {
        // Only cyveNixType 0 sends anything to the cloud from the confirm button. Other types go
        // to loadGroupFaces.
        if (cyveNixType == 0) {
            submitVisitorNotifyConfig()
        } else {
            loadGroupFaces()
        }
    }

    private fun submitVisitorNotifyConfig() {
        val configs = ArrayList<VisitorNotifyConfigBean>()
        // Every face gets an entry, changed or not. For three faces with selectedPositions [0,2],
        // the values sent are 0, 1, 0.
        for (i in followedPersons.indices) {
            // Checked faces are sent as 0, unchecked ones as 1
            val bean = VisitorNotifyConfigBean(
                followedPersons[i].followedID,
                if (selectedPositions.contains(i)) 0 else 1
            )
            configs.add(bean)
        }

        FaceVisitorCloudManager.updateVisitorNotifyConfig(
            cloudDeviceId,
            channelId,
            configs,
            CoroutineScope(Dispatchers.IO),
            object : ResponseCallback<String> {
                override fun onRequest() {
                    showLoading("")
                }

                // The loading dialog is dismissed before the code is checked. On code 0,
                // returnSelectedNames sets the result and finishes. On any other code, the network
                // error message for that code is shown as a toast and the screen stays open.
                override fun callback(code: Int, result: String, msg: String) {
                    dismissLoading()
                    if (code == 0) {
                        runOnUiThread { showToast(getString(StringRes.operationSuccess)) }
                        returnSelectedNames()
                    } else {
                        runOnUiThread { showToast(TPNetworkContext.getErrorMessage(code)) }
                    }
                }
            }
        )
    }

    /**
     * The caller receives result code 1 with the list of names. This is the only path in the file
     * that finishes with data attached.
     */
    private fun returnSelectedNames() {
        val checkedNames = ArrayList<String>()
        // Names are collected in selectedPositions order and returned under the extra key spelled exactly as
        // the caller reads it.
        for (index in selectedPositions) {
            checkedNames.add(followedPersons[index].getName())
        }
        val result = Intent()
        result.putStringArrayListExtra("extra_face_detectino_target", ArrayList(checkedNames))
        setResult(1, result)
        finish()
    }

    /**
     * Formats the count into the selectedFaceCount string. It is called with
     * selectedPositions.size or the adapter's checked count, both of which read the same list.
     */
    private fun updateSelectedCount2(count: Int) {
        selectedCountText?.setText(
            getString(StringRes.selectedFaceCount, count)
        )
    }

    /**
     * An inner class, so it reads and writes the activity's selectedPositions and galleryDevice
     * directly rather than keeping its own selection.
     */
    open inner class FaceDetectionAdapter(context: Context, layoutId: Int) : FollowedPersonAdapter(context, layoutId) {
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            val face = items[position]

            val faceImage = holder.getView<RoundImageView>(IdRes.faceImage)
            val updateImage = holder.getView<ImageView>(IdRes.checkImage)

            TPViewUtils.setText(holder.getView<TextView>(IdRes.faceName), face.name)

            // The placeholder is set before startDownload, so a recycled holder does not keep
            // showing the previous face while the new image loads.
            faceImage.setImageResource(DrawableIds.defaultFace)
            this@FaceDetectionTargetActivity.startDownload(holder, position)
            TPViewUtils.setVisibility(View.VISIBLE, updateImage)
            updateImage.setImageResource(if (face.isChecked) DrawableIds.checked else DrawableIds.unchecked)

            // The toggle updates the item flag and selectedPositions together. Both the confirm state and the
            // count read from selectedPositions.
            holder.itemView.setOnClickListener {
                face.isChecked = !face.isChecked
                if (face.isChecked) {
                    selectedPositions.add(position)
                } else {
                    // remove is given an Int here. Whether it removes by value or by index depends
                    // on the collection type selectedPositions returns.
                    selectedPositions.remove(position)
                }
                // The confirm state is refreshed on every tap, and the visible count only in
                // visit-follow mode, where selectedCountText is shown.
                updateSelectedCount(getCheckedCount())
                if (galleryDevice.isSupportPeopleVisitFollow()) {
                    updateSelectedCount2(getCheckedCount())
                }
                updateImage.setImageResource(if (face.isChecked) DrawableIds.checked else DrawableIds.unchecked)
            }
        }

        /**
         * The base convert runs first. Then each payload equal to downloadLock redraws only the
         * check icon, leaving the rest of the item as bound before.
         */
        override fun convert(holder: BaseRecyclerViewHolder, position: Int, payloads: List<Any>) {
            super.convert(holder, position, payloads)
            if (payloads.size > 0) {
                for (payload in payloads) {
                    // A downloadLock payload only forces the check mark to show as checked. It
                    // does not change face.isChecked or selectedPositions.
                    if (payload == downloadLock) {
                        holder.getView<ImageView>(IdRes.checkImage).setImageResource(DrawableIds.checked)
                    }
                }
            }
        }

        /**
         * The count comes from the activity's selectedPositions, not from the items' isChecked
         * flags.
         */
        override fun getCheckedCount(): Int {
            return selectedPositions.size
        }

        /** The number of faces the grid shows. */
        open fun getFaceCount(): Int = items.size
    }
}
