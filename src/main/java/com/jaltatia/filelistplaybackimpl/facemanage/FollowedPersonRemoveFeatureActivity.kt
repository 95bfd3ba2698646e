/*
 * Lets the user mark pictures of one followed person in a five-column grid and remove them.
 * onCreate sets the layout, reads the intent extras into the base class fields and
 * followedPersons, then builds the title bar and the grid. The adapter and the title's delete
 * button share selectedPositions, which holds indexes into followedPersons. In edit mode the
 * delete button asks FaceVisitorCloudManager to delete the chosen pictures and returns only after
 * it succeeds; otherwise the positions are returned at once, as a sorted list with
 * Activity.RESULT_OK.
 */
package com.jaltatia.filelistplaybackimpl.facemanage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.devicehelper.AppRecoveryUtils
import app.async.ResponseCallback
import briviza.FaceVisitorCloudManager
import com.jaltatia.ipc.R
import com.jaltatia.filelistplaybackimpl.bean.FacePictureInfo
import com.jaltatia.uifoundation.imageview.RoundImageView
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

open class FollowedPersonRemoveFeatureActivity : FaceDetectionTargetActivity() {

    companion object {

        /**
         * Starts this screen for result with request code 2006; the caller's bundle is nested
         * whole under setting_followed_visitor_BUNDLE and unpacked in readIntentExtras.
         */
        fun launch(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            listType: Int,
            cyveNixType: Int,
            bundle: Bundle
        ) {
            MethodTrace.enter(79302)
            val intent = Intent(activity, FollowedPersonRemoveFeatureActivity::class.java)
            intent.putExtra("extra_cloud_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_face_album_type", cyveNixType)
            intent.putExtra("setting_followed_visitor_BUNDLE", bundle)
            activity.startActivityForResult(intent, 2006)
            MethodTrace.exit(79302)
        }
    }

    /**
     * Read from the nested bundle. True means deletions go to the cloud and at least one picture
     * must stay unselected.
     */
    private var isEditMode = false
    private var adapter: FollowedPersonFeatureAdapter? = null
    private var visitorId: String? = null
    private var isRedirected = false

    /**
     * Fills the base class fields from the intent. Missing values give channel and list type -1
     * and album type 1. Without the nested bundle, edit mode is off, visitorId is null and
     * followedPersons is an empty list; a bundle that lacks the id gives an empty visitorId.
     */
    override fun readIntentExtras() {
        MethodTrace.enter(79361)
        mCloudDeviceID = intent.getStringExtra("extra_cloud_device_id")
        channelId = intent.getIntExtra("extra_channel_id", -1)
        listType = intent.getIntExtra("extra_list_type", -1)
        cyveNixType = intent.getIntExtra("extra_face_album_type", 1)
        val extraBundle = intent.getBundleExtra("setting_followed_visitor_BUNDLE")
        isEditMode = extraBundle?.getBoolean("setting_followed_visitor_is_edit", false) ?: false
        visitorId = extraBundle?.getString("setting_followed_visitor_ID", "")
        followedPersons = extraBundle?.getParcelableArrayList("setting_followed_visitor_feature_list") ?: ArrayList()
        MethodTrace.exit(79361)
    }

    /**
     * Replaces the back icon with a Cancel text that finishes without setResult, so the caller
     * gets Activity.RESULT_CANCELED.
     */
    open fun initViews() {
        MethodTrace.enter(79365)
        val titleBar = this.findViewById<TitleBar>(R.id.settings_sdcard_face_remove_title)
        this.titleBar = titleBar
        titleBar.updateCenterText(this.getString(R.string.setting_visitor_delete_managed))
        titleBar.updateLeftImage(-1, null)
        titleBar.updateLeftText(this.getString(R.string.common_cancel)) { v ->
            MethodTrace.enter(79383)
            this@FollowedPersonRemoveFeatureActivity.finish()
            MethodTrace.exit(79383)
        }
        this.updateRightButton()
        this.showFaceGrid()
        MethodTrace.exit(79365)
    }

    /**
     * Runs at startup and after each selection change. The delete text is enabled and in the theme
     * color only when at least one item is selected, and is gray and disabled when none is.
     */
    fun updateRightButton() {
        MethodTrace.enter(79367)
        val titleBar = this.titleBar as TitleBar
        val z = this.selectedPositions.size > 0
        titleBar.updateRightText(
            this.getString(R.string.common_delete),
            ContextCompat.getColor(this, when (z) {
                true -> R.color.theme_color
                else -> R.color.gray
            })
        ) { v ->
            MethodTrace.enter(79384)
            this@FollowedPersonRemoveFeatureActivity.removeSelectedFaces()
            MethodTrace.exit(79384)
        }
        titleBar.setRightTextEnable(z)
        MethodTrace.exit(79367)
    }

    /**
     * Uses five columns. The adapter holds followedPersons itself, so adapter positions and
     * selectedPositions index the same list.
     */
    override fun showFaceGrid() {
        MethodTrace.enter(79371)
        val recyclerView = this.findViewById<RecyclerView>(R.id.face_grid)
        this.recyclerView = recyclerView
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        val adapter = FollowedPersonFeatureAdapter(this, R.layout.face_filelist_detect_borad_item)
        this.adapter = adapter
        adapter.setData(followedPersons)
        recyclerView.adapter = adapter
        MethodTrace.exit(79371)
    }

    /**
     * In edit mode, builds one FacePictureInfo per selected position from visitorId and that
     * item's pictureID, e.g. positions 0 and 3 send the picture ids of items 0 and 3. onRequest
     * shows the loading dialog and callback dismisses it. Response type 0 returns the result; any
     * other type shows the error text and leaves the screen and the selection unchanged.
     */
    open fun removeSelectedFaces() {
        MethodTrace.enter(79376)
        if (this.isEditMode) {
            val deleteList: ArrayList<FacePictureInfo> = arrayListOf()
            val iterator = this.selectedPositions.iterator()
            while (iterator.hasNext()) {
                deleteList.add(
                    FacePictureInfo(
                        visitorId, followedPersons[iterator.next()].pictureID
                    )
                )
            }
            FaceVisitorCloudManager.deleteFacePictures(
                this.mCloudDeviceID,
                this.channelId,
                deleteList,
                this.getCoroutineScope(),
                object : ResponseCallback<String> {
                    override fun callback(responseType: Int, res: String, error: String) {
                        MethodTrace.enter(79342)
                        this@FollowedPersonRemoveFeatureActivity.dismissLoading()
                        if (responseType == 0)
                            returnResult()
                        else
                            showToast(error)
                        MethodTrace.exit(79342)
                    }

                    override fun onRequest() {
                        MethodTrace.enter(79338)
                        showLoading("")
                        MethodTrace.exit(79338)
                    }
                })
        } else
            returnResult()
        MethodTrace.exit(79376)
    }

    fun onSetupDone() {
    }

    /**
     * Sorts selectedPositions in place into ascending order before sending it, e.g. taps on 3 then
     * 0 return [0, 3].
     */
    open fun returnResult() {
        MethodTrace.enter(79380)
        val data = Intent()
        this.selectedPositions.sort()
        data.putIntegerArrayListExtra(
            "setting_removed_feature_list", this.selectedPositions
        )
        // -1 is Activity.RESULT_OK.
        setResult(-1, data)
        finish()
        MethodTrace.exit(79380)
    }

    /**
     * Returns before super.onCreate when recoverAndFinish handled the start, keeping the flag for
     * onDestroy.
     */
    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(79349)
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.exit(79349)
            return
        }
        super.onCreate(bundle)
        // The layout and intent data must be in place before initViews, which reads titleBar views
        // and followedPersons.
        this.setContentView(R.layout.face_remove_person_feature_activity)
        this.readIntentExtras()
        this.initViews()
        MethodTrace.exit(79349)
    }

    /**
     * super.onDestroy runs only when restoreActivity, given the flag from onCreate, returns false.
     */
    override fun onDestroy() {
        MethodTrace.enter(79391)
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(79391)
            return
        }
        super.onDestroy()
        MethodTrace.exit(79391)
    }

    /**
     * Inner so that rows can read and change the activity's selectedPositions and isEditMode,
     * refresh its delete button and start downloads through it.
     */
    open inner class FollowedPersonFeatureAdapter(context: Context, layoutRes: Int) : FaceDetectionTargetActivity.FaceDetectionAdapter(context, layoutRes) {

        init {
            MethodTrace.enter(79313)
            MethodTrace.exit(79313)
        }

        /**
         * Binds one picture row: the placeholder first, then the cached thumbnail or a download,
         * and a checkbox that mirrors selectedPositions.
         */
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(79325)
            val feature = items[position]
            val deleteIcon = holder.itemView.findViewById<ImageView>(R.id.face_fl_detect_item_delete)
            val faceImage = holder.getView<RoundImageView>(R.id.face_gallery_img)
            val selectCheckBox = holder.getView<ImageView>(R.id.face_detect_feature_item_checkbox)
            // Set before loading so a recycled row does not show the previous picture while the
            // new one loads.
            faceImage.setImageResource(R.drawable.common_face_thumbnail_bg)
            TPViewUtils.setVisibility(0, deleteIcon)
            // A null or empty cachedImagePath starts a download through the activity for this
            // holder and position.
            if (!feature.cachedImagePath.isNullOrEmpty())
                loadThumbnail(holder, feature.cachedImagePath)
            else
                this@FollowedPersonRemoveFeatureActivity.startDownload(holder, position)
            TPViewUtils.setVisibility(0, selectCheckBox)
            selectCheckBox.setImageResource(
                if (selectedPositions.contains(position)) R.drawable.setting_general_checkbox_checked
                else R.drawable.setting_general_checkbox_bg
            )
            // The click handler captures the position from this bind, so a toggle affects the item
            // the row showed when it was bound.
            holder.itemView.setOnClickListener { v ->
                MethodTrace.enter(79330)
                if (selectedPositions.contains(position)) {
                    // Removes the value position from the list, not the element at that index.
                    selectedPositions.remove(position as Int)
                    selectCheckBox.setImageResource(R.drawable.setting_general_checkbox_bg)
                } else {
                    // In edit mode, a tap that would select every item is refused, e.g. with 4
                    // items and 3 selected the fourth tap only shows a toast. Outside edit mode,
                    // all items may be selected.
                    if (isEditMode && selectedPositions.size == items.size - 1) {
                        showToast(this@FollowedPersonRemoveFeatureActivity.getString(R.string.setting_cannot_delete_all_photos))
                        MethodTrace.exit(79330)
                        return@setOnClickListener
                    }
                    selectedPositions.add(position as Int)
                    selectCheckBox.setImageResource(R.drawable.setting_general_checkbox_checked)
                }
                // Refreshes the delete button's color and enabled state for the new selection
                // count.
                updateRightButton()
                MethodTrace.exit(79330)
            }
            MethodTrace.exit(79325)
        }
    }
}
