/*
 * Shows a device channel's familiar faces as a non-scrolling five-column grid and routes taps to
 * detail, add or remove screens. The companion launchers pass device id, channel, list type and
 * album type as extras, and initData reads whether the launch came from a notification. Each
 * onResume asks the view model to reload faces. When the history-state LiveData then reports 2,
 * the grid is rebuilt and the footer count refreshed. Results coming back under request codes 1704
 * and 2008 become toasts. onCreate and onDestroy consult AppRecoveryUtils first and skip the
 * superclass call when it reports the activity as handled.
 */
package com.jaltatia.filelistplaybackimpl.facemanage

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import binding.FaceListBinding
import app.album.download.CyveNixViewModel
import app.pelrinix.FollowedPersonAdapter
import app.res.ids4.DrawableIds
import app.res.ids4.LayoutRes
import app.res.StringRes
import tracelog.MethodTrace
import androidx.viewbinding.ViewBinding

class FamiliarFaceListActivity : FollowedFaceListActivity<CyveNixViewModel>() {
    /**
     * True only when started through launchFromNotify; finishWithResult uses it to decide whether
     * the base class finishes the screen.
     */
    private var fromNotify = false
    /**
     * Stays null until the first history state 2 arrives. It is replaced on every
     * setupRecyclerView call, so the bind lambda reads this field instead of capturing a local.
     */
    private var faceAdapter: FollowedPersonAdapter? = null

    /** The face album's view model that FollowedFaceListActivity creates. */
    override fun getViewModel(): CyveNixViewModel = super.getViewModel() as CyveNixViewModel

    /**
     * A safe cast returns null instead of throwing when the base binding is absent or of another
     * type. Every caller uses safe calls, so the view updates are silently skipped in that case.
     */
    fun getListBinding(): FaceListBinding? {
        MethodTrace.enter(78270)
        val binding = getViewBinding() as? FaceListBinding
        MethodTrace.exit(78270)
        return binding
    }
    
    override fun createViewBinding(): ViewBinding {
        MethodTrace.enter(78275)
        val binding = FaceListBinding.inflate(layoutInflater)
        MethodTrace.exit(78275)
        return binding
    }
    
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(78272)
        super.initData(savedInstanceState)
        // The default is false, so a plain launch never counts as coming from a notification.
        fromNotify = intent.getBooleanExtra("setting_face_from_notify", false)
        MethodTrace.exit(78272)
    }
    
    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(78290)
        getListBinding()?.apply {
            titleBar.updateLeftImage(DrawableIds.titleBarBack, this@FamiliarFaceListActivity)
                .updateCenterText(getString(StringRes.familiarFaceListTitle))
            
            // Smart-lock devices replace the header text with a tip; other devices keep the
            // layout's text.
            if (getViewModel().deviceInfo.isSmartLock()) {
                titleText.setText(getString(StringRes.smartLockFaceTip))
            }
        }
        MethodTrace.exit(78290)
    }
    
    override fun observeData() {
        MethodTrace.enter(78306)
        // Only state 2 is handled; any other value leaves the current grid as it is.
        getViewModel().getHistoryStateLiveData().observe(this) { historyState ->
            when (historyState) {
                2 -> {
                    // A new layout manager and adapter are built on every state-2 emission, so
                    // each reload triggered from onResume replaces the adapter rather than
                    // updating it.
                    setupRecyclerView()
                    if (getViewModel().getFaceList().isEmpty()) {
                        updateCountText(0)
                    } else {
                        updateCountText(getViewModel().getFaceList().size)
                    }
                }
            }
        }
        MethodTrace.exit(78306)
    }
    
    private fun setupRecyclerView() {
        MethodTrace.enter(78304)
        // Vertical scrolling is turned off here and nested scrolling below, so the grid never
        // scrolls by itself.
        val layoutManager = object : GridLayoutManager(
            this, SPAN_COUNT
        ) {
            init {
                MethodTrace.enter(78247)
                MethodTrace.exit(78247)
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        getListBinding()?.recyclerList?.apply {
            setNestedScrollingEnabled(false)
            setHasFixedSize(true)
            setLayoutManager(layoutManager)
        }

        // The bind lambda forwards to bindFaceItem with the current adapter and does nothing while
        // faceAdapter is null.
        faceAdapter = FollowedPersonAdapter(
            this, LayoutRes.faceListItem,
            { holder, pos ->
                faceAdapter?.let { adapter ->
                    bindFaceItem(holder, pos, adapter)
                }
            }
        )
        faceAdapter?.run {
            setRowCount(PERSON_ROW_COUNT)
            setActionListener { pos ->
                // 1: existing face, 2: add entry, 3: remove entry
                when (faceAdapter?.getItemViewType(pos)) {
                    1 -> {
                        val bundle = Bundle().apply {
                            putBoolean("setting_face_has_watched", true)
                            putInt(
                                "extra_face_album_type",
                                intent.getIntExtra("setting_face_album_type", getAlbumType())
                            )
                            // The adapter position is used directly as a face-list index, so it
                            // must be a valid index into getFaceList() for view type 1.
                            putParcelable("setting_current_face", getViewModel().getFaceList()[pos])
                        }
                        FollowedPersonDetailActivity.launch(
                            this@FamiliarFaceListActivity,
                            getViewModel().getDeviceId(), getViewModel().channelId, getViewModel().listType,
                            bundle
                        )
                    }

                    2 -> {
                        // With 20 or more faces a toast is shown and no screen opens.
                        if (getViewModel().getFaceList().size >= 20) {
                            showToast(getString(StringRes.faceCountLimitReached))
                        } else {
                            // The next ordinal is padded to two digits. For example, 3 faces give
                            // "04" and 9 faces give "10"; because of the limit above, the highest
                            // value is "20".
                            val commentOrder = "%02d".format(getViewModel().getFaceList().size + 1)
                            val bundle = Bundle().apply {
                                putBoolean("setting_face_has_watched", false)
                                putString(
                                    "setting_face_info_comment",
                                    this@FamiliarFaceListActivity.getString(
                                        StringRes.faceCommentFormat, commentOrder
                                    )
                                )
                                putInt(
                                    "extra_face_album_type",
                                    intent.getIntExtra("setting_face_album_type", getAlbumType())
                                )
                            }
                            FollowedPersonDetailActivity.launch(
                                this@FamiliarFaceListActivity,
                                getViewModel().getDeviceId(), getViewModel().channelId,
                                getViewModel().listType, bundle
                            )
                        }
                    }

                    // The remove screen receives the whole current face list, and the positions
                    // selected there index into that list.
                    3 -> {
                        val bundle = Bundle().apply {
                            putParcelableArrayList(
                                "setting_followed_visitor_feature_list",
                                getViewModel().getFaceList()
                            )
                        }
                        FamiliarPersonRemoveFaceActivity.launch(
                            this@FamiliarFaceListActivity,
                            getViewModel().getDeviceId(), getViewModel().channelId, listType, bundle
                        )
                    }
                }
            }
            setData(getViewModel().getFaceList())
        }
        // The adapter is attached only after its row count, listener and data have been set.
        getListBinding()?.recyclerList?.adapter = faceAdapter
        MethodTrace.exit(78304)
    }
    
    fun updateCountText(count: Int) {
        MethodTrace.enter(78309)
        getListBinding()?.footerText?.text = getString(StringRes.faceCountFormat, count)
        MethodTrace.exit(78309)
    }
    
    override fun finishWithResult() {
        MethodTrace.enter(78295)
        // A notification launch defers to the superclass. Any other launch returns RESULT_OK with
        // no data intent.
        if (fromNotify) {
            super.finishWithResult()
        } else {
            setResult(RESULT_OK)
            finish()
        }
        MethodTrace.exit(78295)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(78284)
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            // A follow-status update under 1704 takes precedence. Only without it does a
            // delete-success flag under 1704 or 2008 show the delete toast, as when the remove
            // screen's returnResult sets that flag.
            if (requestCode == 1704 && data.getBooleanExtra("extra_update_person_follow_status", false)) {
                showToast(getString(StringRes.followStatusUpdated))
            } else if ((requestCode == 1704 || requestCode == 2008) &&
                data.getBooleanExtra("setting_delete_success", false)
            ) {
                showToast(getString(StringRes.deleteSuccess))
            }
        }
        MethodTrace.exit(78284)
    }


    private var handledByHook = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(78351)
        // When recovery finishes the activity, super.onCreate is skipped, and handledByHook keeps
        // that outcome for onDestroy.
        handledByHook = AppRecoveryUtils.recoverAndFinish(this)
        if (handledByHook) { MethodTrace.exit(78351); return }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(78351)
    }

    override fun onDestroy() {
        MethodTrace.enter(78355)
        // If restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, handledByHook)) {
            MethodTrace.exit(78355)
            return
        }
        super.onDestroy()
        MethodTrace.exit(78355)
    }


    override fun onResume() {
        MethodTrace.enter(78293)
        super.onResume()
        // Reloading on every resume, including a return from the detail or remove screens, leads
        // to a fresh state-2 rebuild of the grid.
        getViewModel().loadFaceList()
        MethodTrace.exit(78293)
    }
    
    companion object {
        /**
         * This starts the screen from a fragment, so the 2007 result goes to that fragment. It is
         * the only launcher that sets the from-notify flag.
         */
        fun launchFromNotify(
            fragment: Fragment,
            devID: String,
            channelID: Int,
            listType: Int,
            albumType: Int,
        ) {
            MethodTrace.enter(78228)
            val intent = Intent(fragment.activity, FamiliarFaceListActivity::class.java).apply {
                putExtra("extra_cloud_device_id", devID)
                putExtra("extra_channel_id", channelID)
                putExtra("extra_list_type", listType)
                putExtra("setting_face_album_type", albumType)
                putExtra("setting_face_from_notify", true)
            }
            fragment.startActivityForResult(intent, 2007)
            MethodTrace.exit(78228)
        }

        /**
         * This passes the same extras as launchFromNotify but without the notify flag, so the 2007
         * result returns to the calling activity.
         */
        fun launch(
            activity: Activity,
            devID: String,
            channelID: Int,
            listType: Int,
            albumType: Int
        ) {
            MethodTrace.enter(78234)
            val intent = Intent(activity, FamiliarFaceListActivity::class.java).apply {
                putExtra("extra_cloud_device_id", devID)
                putExtra("extra_channel_id", channelID)
                putExtra("extra_list_type", listType)
                putExtra("setting_face_album_type", albumType)
            }
            activity.startActivityForResult(intent, 2007)
            MethodTrace.exit(78234)
        }

        private const val SPAN_COUNT = 5
        private const val PERSON_ROW_COUNT = 4
    }
    
}
