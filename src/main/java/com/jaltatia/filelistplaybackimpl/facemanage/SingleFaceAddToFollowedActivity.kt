/*
 * Lets the user pick exactly one followed person from a grid and save the current face picture as
 * a feature picture of that person. onCreate reads the launch extras, then builds the title bar
 * with the save action disabled; showFaceGrid, an override of the base class, fills a five-column
 * grid from followedPersons. FaceSelectAdapter keeps the single choice in selectedIndex and turns
 * the save action on or off through updateRightButton. Saving sends the decoded picture path to
 * FaceVisitorCloudManager, and error code 0 returns the chosen person's name, id and cover to the
 * caller through finishWithResult.
 */
package com.jaltatia.filelistplaybackimpl.facemanage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import app.async.ResponseCallback
import app.constants.DeviceTypeNames
import app.devicehelper.AppRecoveryUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.ipc.R
import com.jaltatia.filelistplaybackimpl.bean.FeaturePicInfo
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.uifoundation.imageview.RoundImageView
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import briviza.FaceVisitorCloudManager

/**
 * 从可添加的关注人物中选择一个，点击保存后将当前人脸添加为该关注人物的特征图
 */
class SingleFaceAddToFollowedActivity : FaceDetectionTargetActivity() {

    /**
     * The face being added; readIntentExtras falls back to an empty FollowedPersonBean, so it is
     * non-null once onCreate has run.
     */
    private var currentFace: FollowedPersonBean? = null
    private lateinit var faceAdapter: FaceSelectAdapter
    /**
     * Set in onCreate and handed back to AppRecoveryUtils.restoreActivity in onDestroy.
     */
    private var isRedirected: Boolean = false
    /**
     * -1 means nothing is chosen; any other value is an index into followedPersons and into the
     * adapter positions.
     */
    private var selectedIndex = -1
    /**
     * Resolved once through the ARouter path when the activity object is constructed.
     */
    private val cloudStorageInfoService = ARouter.getInstance()
        .build("/DevInfoManager/DevInfoForCloudStorage").navigation()
            as DeviceInfoServiceForCloudStorage
    /**
     * The lookup is deferred until first read so it uses the mCloudDeviceID, channelId and
     * listType set by readIntentExtras; the result is then cached, so later changes to those
     * fields are not seen.
     */
    private val deviceLazy = lazy {
        cloudStorageInfoService.getCloudStorageDevice(mCloudDeviceID, channelId, listType) }
    private val deviceForCloudStorage: DeviceForCloudStorage
        get() {
            return deviceLazy.value
        }

    /**
     * Declared inner so it can read and write selectedIndex and call updateRightButton on the
     * activity.
     */
    inner class FaceSelectAdapter(context: Context, layoutId: Int) :
            FaceDetectionTargetActivity.FaceDetectionAdapter(context, layoutId) {

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            // Assumes every item set through setData is a FollowedPersonBean.
            val face = items[position] as FollowedPersonBean
            val riv = holder.getView<RoundImageView>(R.id.personal_face_icon)
            val ivSelect = holder.getView<ImageView>(R.id.iv_select_flag)
            val tvName = holder.getView<TextView>(R.id.tv_name)
            TPViewUtils.setVisibility(View.VISIBLE, tvName)
            tvName.setBackgroundResource(0)
            tvName.textSize = 12f
            tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            TPViewUtils.setText(tvName, face.name)
            riv.setImageResource(R.drawable.pridetor_face_default_icon)
            startDownload(holder, position)
            TPViewUtils.setVisibility(View.VISIBLE, ivSelect)
            // Each full bind sets the check from selectedIndex, so a recycled view shows this
            // position's own state and does not keep another item's check.
            ivSelect.setImageResource(
                if (selectedIndex == position) R.drawable.pridetor_check_on
                else R.drawable.pridetor_check_off)

            // The listener captures the position from this bind. Tapping the chosen item clears
            // the choice and disables save; tapping another moves the choice and enables save.
            holder.itemView.setOnClickListener {
                if (selectedIndex == position) {
                    selectedIndex = -1
                    ivSelect.setImageResource(R.drawable.pridetor_check_off)
                    updateRightButton(false)
                } else {
                    // 如果之前有选中的项，取消其选中状态
                    if (selectedIndex != -1) {
                        // Refreshes only the previous item with a payload, so the overload below
                        // clears its check without a full rebind.
                        notifyItemChanged(selectedIndex, selectedChangedPayload)
                    }
                    // 设置新的选中项
                    selectedIndex = position
                    ivSelect.setImageResource(R.drawable.pridetor_check_on)
                    // 选中一项后启用右侧按钮
                    updateRightButton(true)
                }
            }
        }

        /**
         * For example, with item 2 chosen and item 5 tapped, notifyItemChanged(2, payload) arrives
         * here and sets item 2's check off.
         */
        override fun convert(holder: BaseRecyclerViewHolder, position: Int, payloads: List<Any>) {
            super.convert(holder, position, payloads)
            if (payloads.size > 0) {
                for (p in payloads) {
                    if (p == selectedChangedPayload) {
                        // 获取ivSelect控件
                        val ivSelect = holder.getView<ImageView>(R.id.iv_select_flag)
                        // 更新ivSelect状态
                        ivSelect.setImageResource(R.drawable.pridetor_check_off)
                    }
                }
            }
        }

        /**
         * The count comes from followedPersons, so the grid shows one cell per candidate.
         */
        override fun getFaceCount(): Int {
            return followedPersons.size
        }
    }

    /**
     * channelId and listType default to -1 and the album type to 1 when the extras are absent.
     */
    override fun readIntentExtras() {
        mCloudDeviceID = intent.getStringExtra(
            "extra_cloud_device_id")
        channelId = intent.getIntExtra(
            "extra_channel_id", -1)
        listType = intent.getIntExtra("extra_list_type", -1)
        cyveNixType = intent.getIntExtra("extra_face_album_type",
            1)
        // The empty bean keeps currentFace non-null, so the save request still runs without this
        // extra.
        currentFace = intent.getParcelableExtra<FollowedPersonBean>("setting_current_face") ?: FollowedPersonBean()
    }

    fun initViews() {
        titleBar = findViewById(R.id.title_bar)
        // First read of deviceForCloudStorage, which triggers the lazy lookup; this is why
        // initViews must run after readIntentExtras.
        if (deviceForCloudStorage.isSupportPeopleVisitFollow()) {
            titleBar.updateCenterText(getString(R.string.pridetor_add_face_to_followed_title_1))
        } else {
            titleBar.updateCenterText(getString(R.string.pridetor_add_face_to_followed_ffs_title))
        }
        titleBar.updateLeftImage(-1, null)
        titleBar.updateLeftText(getString(R.string.common_back)) { finish() }
        // 设置保存文案
        updateRightButton(false)
        emptyLayout = findViewById(R.id.empty_layout)
        errorLayout = findViewById(R.id.error_layout)
        // 初始化 ProgressBar 和 progressLayout
        progressBar = findViewById(R.id.cloud_detection_face_progress_view)
        progressContainer = findViewById(R.id.cloud_detection_face_progress_layout)

        recyclerView = findViewById(R.id.cloud_detection_face_grid)
    }

    override fun showFaceGrid() {
        // With no candidates the empty state is shown and no adapter is created, so faceAdapter
        // stays uninitialised.
        if(followedPersons.isEmpty()) return showEmptyState()
        // Five faces per row.
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        faceAdapter = FaceSelectAdapter(this, R.layout.pridetor_item_cloudstorage_face_recognition)
        faceAdapter.setData(followedPersons)
        recyclerView.adapter = faceAdapter
    }

    /**
     * Reached only from the save action, which updateRightButton enables only after an item is
     * chosen.
     */
    private fun addFaceToFollowed() {
        // 将当前人脸添加为选中关注人物的特征图
        currentFace?.let {
            // The stored path is URL-encoded and is decoded as UTF-8 before sending; for example
            // "a%2Fb+c" becomes "a/b c".
            val path = URLDecoder.decode(it.path,
                StandardCharsets.UTF_8.name())
            val didFaceInfo = FeaturePicInfo(it.visitorId, null, path, it.secretKeyId)
            // A new main-dispatcher scope is created for each save request.
            FaceVisitorCloudManager.addFeaturePictures(mCloudDeviceID, channelId,
                // 选中关注人物的ID
                followedPersons[selectedIndex].followedID,
                // 当前设备的类型
                DeviceTypeNames.getDeviceTypeName(deviceForCloudStorage.getSubType()),
                arrayListOf(didFaceInfo),
                CoroutineScope(Dispatchers.Main),
                object : ResponseCallback<String> {
                    // Shows the loading state when the request starts; callback dismisses it.
                    override fun onRequest() {
                        showLoading("")
                    }

                    override fun callback(
                        errorCode: Int,
                        data: String,
                        error: String
                    ) {
                        dismissLoading()
                        // Only errorCode 0 counts as success; any other value shows the error text
                        // and keeps the screen open so the user can retry.
                        when(errorCode) {
                            // On success the cover becomes the returned path, or the chosen
                            // person's own path when data is empty.
                            0 -> {
                                // 添加成功后更新当前人脸的封面路径
                                it.path = if (data.isEmpty()) {
                                    followedPersons[selectedIndex].path
                                } else {
                                    data
                                }
                                // Runs after it.path is updated, so the returned cover is the new
                                // one.
                                finishWithResult()
                            }
                            else -> {
                                showToast(error)
                            }
                        }
                    }
                }
            )
        }

    }

    /**
     * Reads followedPersons[selectedIndex], so this must run while the selection from the
     * save request is still set.
     */
    private fun finishWithResult() {
        // The caller reads these extras to update the chosen person's follow status, name, cover
        // and id.
        val intent = Intent().apply {
            putExtra("extra_update_person_follow_status", true)
            putExtra("extra_update_person_follow_name", followedPersons[selectedIndex].name)
            putExtra("extra_update_person_follow_cover", currentFace?.path)
            putExtra("extra_update_person_follow_id", followedPersons[selectedIndex].followedID)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Re-registers the save click each time and colours the text blue when enabled or grey when
     * disabled.
     */
    private fun updateRightButton(enabled: Boolean) {
        // 设置保存文案，并根据状态决定是否可点击
        titleBar.updateRightText(
            getString(R.string.common_save),
            ContextCompat.getColor(this,
                if (enabled) R.color.tp_blue else R.color.font_disable),
        ) {
            // 点击保存
            addFaceToFollowed()
        }
        // Disabled text blocks addFaceToFollowed while selectedIndex is -1.
        titleBar.setRightTextEnable(enabled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The recovery check runs before super.onCreate; when it redirects, no layout or extras
        // are set up.
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) return
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pridetor_activity_cloudstorage_face_recognition)
        // Must precede initViews, whose first deviceForCloudStorage read depends on these extras.
        readIntentExtras()
        initViews()

    }

    override fun onDestroy() {
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) return
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(
            activity: Activity, deviceId: String,
            channelId: Int, listType: Int, cyveNixType: Int,
            singleFace: FollowedPersonBean
        ) {
            // The keys must match those read in readIntentExtras.
            val intent = Intent(activity, SingleFaceAddToFollowedActivity::class.java)
            intent.putExtra("extra_cloud_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra(
                "extra_face_album_type", cyveNixType)
            intent.putExtra("setting_current_face",
                singleFace)
            // The result built in finishWithResult comes back to the starting activity under
            // request code 2002.
            activity.startActivityForResult(intent, 2002)
        }
    }
}
