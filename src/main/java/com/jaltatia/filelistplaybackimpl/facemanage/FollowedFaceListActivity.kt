/*
 * Shows the persons followed for one device channel as a single-column list, taking favorited
 * persons when the album type is not 0 and shared persons when it is, with a cap of 10 or 20
 * entries. The view model is created through createViewModel, given its parameters in initData and
 * reloaded in every onResume. observeData waits for its history state to reach 2, then shows
 * either the empty layout or a freshly built adapter. Rows fetch face images through the view
 * model, and taps open FollowedPersonDetailActivity to view an existing person or add a new one.
 * Both back paths finish with result code 1.
 */
package com.jaltatia.filelistplaybackimpl.facemanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.album.download.CyveNixViewModel
import app.card.intelligent.DownloadBean2 as FaceDownloadBean
import app.base.BaseUiViewModel
import binding.FaceListActivityBinding
import app.pelrinix.SingleFaceAdapter
import app.followed.FollowedPersonAdapter
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import com.jaltatia.ipc.R
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPViewUtils
import kotlin.properties.Delegates
import tracelog.MethodTrace

open class FollowedFaceListActivity<T> : BaseSdcardSettingActivity() {

    companion object {

        /**
         * Starts this activity for result with request code 2005, passing the four values as
         * intent extras; the album type is read back in initData. It always targets
         * FollowedFaceListActivity itself, so a subclass needs its own launcher.
         */
        fun launch(
            activity: Activity,
            devID: String,
            channelId: Int,
            listType: Int,
            albumType: Int
        ) {
            MethodTrace.enter(78837)
            val intent = Intent(activity, FollowedFaceListActivity::class.java)
            intent.putExtra("extra_cloud_device_id", devID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("setting_face_album_type", albumType)
            activity.startActivityForResult(intent, 2005)
            MethodTrace.exit(78837)
        }
    }

    private var titleBar: TitleBar? = null
    private var recyclerView: RecyclerView? = null
    private var bottomLayout: RelativeLayout? = null
    private var addButton: TextView? = null
    private var adapter: SingleFaceAdapter? = null
    private var emptyLayout: RelativeLayout? = null
    /**
     * Assigned only in initData. Because it is a notNull delegate, any read before that throws
     * IllegalStateException, including reads through isCloudAlbum, getMaxCount or getFollowedList.
     */
    var mAlbumType: Int by Delegates.notNull()
    /**
     * True when AppRecoveryUtils.recoverAndFinish handled onCreate; kept so onDestroy can pass the
     * same answer to restoreActivity.
     */
    private var isRedirected = false

    override fun createViewBinding(): ViewBinding {
        MethodTrace.enter(78856)
        return FaceListActivityBinding.inflate(layoutInflater).also {
            MethodTrace.exit(78856)
        }
    }

    /**
     * Forwards each download update for one row to the adapter as a FaceDownloadBean of request
     * id, status and current path; progress and failCode are not passed on.
     */
    private class FaceDownloadCallback(
        private val adapter: FollowedPersonAdapter,
        private val holder: BaseRecyclerViewHolder
    ) : DownloadCallbackWithID {
        override fun onCallback(
            status: Int, progress: Int, failCode: Long, currentPath: String, id: Long
        ) {
            MethodTrace.enter(78843)
            adapter.handleEvent(holder, FaceDownloadBean(id, status, currentPath))
            MethodTrace.exit(78843)
        }
    }

    /**
     * Requests the face image for the person at position in getFollowedList and routes the outcome
     * to the adapter. A negative reqId becomes an immediate event with id -1, status 6 and an
     * empty path, and a cache hit loads cachePath directly. Otherwise the download continues
     * through FaceDownloadCallback. The position must be valid for the list the adapter was given,
     * since the list is read again here.
     */
    fun bindFaceItem(holder: BaseRecyclerViewHolder, position: Int, adapter: FollowedPersonAdapter) {
        MethodTrace.enter(78881)
        // This tag key holds the id of the item's pending download request
        holder.itemView.setTag(67108863, null)
        val vm = viewModel as CyveNixViewModel
        val bean = vm.downloadFace(
            getFollowedList()[position], FaceDownloadCallback(adapter, holder)
        )
        when {
            bean.reqId < 0 -> adapter.handleEvent(holder, FaceDownloadBean(-1L, 6, ""))
            bean.isExistInCache -> adapter.loadImage(holder, bean.cachePath)
            else -> holder.itemView.setTag(67108863, bean.reqId.toLong())
        }
        MethodTrace.exit(78881)
    }

    /**
     * Open so a subclass can supply another CyveNixViewModel; ViewModelProvider(this) returns the
     * instance kept in this activity's store, so repeated calls share one view model.
     */
    open fun newViewModel(): CyveNixViewModel {
        MethodTrace.enter(78855)
        return ViewModelProvider(this).get(CyveNixViewModel::class.java).also {
            MethodTrace.exit(78855)
        }
    }

    /**
     * Order matters: mAlbumType and isNonDefaultAlbum are set before super.initData runs, and
     * initParams is called after it. A missing extra defaults to 1, giving a cloud album with
     * isNonDefaultAlbum false, while type 0 gives shared persons, a cap of 20 and
     * isNonDefaultAlbum true.
     */
    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(78887)
        mAlbumType = intent.getIntExtra("setting_face_album_type", 1)
        this.isNonDefaultAlbum = mAlbumType != 1
        super.initData(bundle)
        (viewModel as CyveNixViewModel).initParams(mCloudDeviceID, channelId, listType)
        MethodTrace.exit(78887)
    }

    override fun initView(bundle: Bundle?) {
        MethodTrace.enter(78859)
        bindViews()
        MethodTrace.exit(78859)
    }

    /**
     * Reads the list from the view model on every call instead of caching it, so row binding, taps
     * and the count check all see the view model's current list.
     */
    fun getFollowedList(): ArrayList<FollowedPersonBean> {
        MethodTrace.enter(78911)
        val arrayList = when (isCloudAlbum()) {
            true -> (viewModel as CyveNixViewModel).getFavoritedPersons()
            else -> (viewModel as CyveNixViewModel).getSharedPersons()
        }
        MethodTrace.exit(78911)
        return arrayList
    }

    /**
     * Reloads on every return to the foreground, including the return from the detail screen, so
     * the observer in observeData rebuilds the list.
     */
    override fun onResume() {
        MethodTrace.enter(78860)
        super.onResume()
        (viewModel as CyveNixViewModel).reloadHistory()
        MethodTrace.exit(78860)
    }

    /**
     * Looks up all views by id and sends clicks from the back icon and the add button to onClick.
     * The footer text shows getMaxCount, so mAlbumType must already be set when this runs.
     */
    fun bindViews() {
        MethodTrace.enter(78864)
        val titleBar = this.findViewById<TitleBar>(R.id.settings_common_title)
        this.titleBar = titleBar
        titleBar?.updateLeftImage(R.drawable.common_back_icon, this)
        this.titleBar?.updateCenterText(this.getString(R.string.setting_favorite_person_text))
        this.recyclerView = this.findViewById<RecyclerView>(R.id.recycler_view)
        this.bottomLayout = this.findViewById<RelativeLayout>(R.id.bottom_layout)
        TPViewUtils.setText(
            this.findViewById<View>(R.id.bottom_info_text) as TextView?,
            this.getString(R.string.setting_face_list_mgr_num, getMaxCount())
        )
        val addButton = this.findViewById<TextView>(R.id.face_manage_add_face_tv)
        this.addButton = addButton
        addButton?.setOnClickListener(this)
        this.emptyLayout = this.findViewById<RelativeLayout>(R.id.face_manage_empty_layout)
        MethodTrace.exit(78864)
    }

    fun getAlbumType(): Int = mAlbumType

    /**
     * Any album type except 0 counts as cloud, e.g. 1 or 2 gives true.
     */
    fun isCloudAlbum(): Boolean {
        MethodTrace.enter(78909)
        val isCloud = mAlbumType != 0
        MethodTrace.exit(78909)
        return isCloud
    }

    /**
     * Only state 2 acts; null and every other value are ignored. Each time state 2 arrives with a
     * non-empty list, setupRecyclerView replaces the adapter with a new one.
     */
    override fun observeData() {
        MethodTrace.enter(78900)
        val vm = viewModel as CyveNixViewModel
        vm.getHistoryStateLiveData()
            .observe(this) { state ->
                MethodTrace.enter(78925)
                if (state != null && state == 2) {
                    if (this@FollowedFaceListActivity.getFollowedList().isEmpty()) {
                        this@FollowedFaceListActivity.showEmptyState()
                    } else {
                        this@FollowedFaceListActivity.showList()
                        this@FollowedFaceListActivity.setupRecyclerView()
                    }
                }
                MethodTrace.exit(78925)
            }
        MethodTrace.exit(78900)
    }

    /**
     * Hides the list layout, shows the empty layout and routes its add text to onClick, where it
     * is handled like the add button.
     */
    fun showEmptyState() {
        MethodTrace.enter(78906)
        TPViewUtils.setVisibility(8, this.findViewById<View>(R.id.face_manage_list_layout))
        TPViewUtils.setVisibility(0, this.emptyLayout)
        this.findViewById<TextView>(R.id.face_manage_add_face_text)
            .setOnClickListener(this)
        MethodTrace.exit(78906)
    }

    fun showList() {
        MethodTrace.enter(78908)
        TPViewUtils.setVisibility(0, this.findViewById<View>(R.id.face_manage_list_layout))
        TPViewUtils.setVisibility(8, this.emptyLayout)
        MethodTrace.exit(78908)
    }

    /**
     * Builds a new one-column grid adapter over the current followed list and attaches it.
     */
    private fun setupRecyclerView() {
        MethodTrace.enter(78869)
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            recyclerView.layoutManager = GridLayoutManager(this, 1)
        }
        val singleFaceAdapter = SingleFaceAdapter(
            this, R.layout.face_manage_item_single
        ) { holder, position ->
            MethodTrace.enter(78914)
            // Reads the field at bind time rather than capturing the new adapter; the field is
            // assigned just below, before the adapter is attached, so rows bind against it.
            val adapter = this.adapter
            if (adapter != null) {
                this.bindFaceItem(holder, position, adapter)
            }
            MethodTrace.exit(78914)
        }
        this.adapter = singleFaceAdapter
        // The listener receives the tapped position, which indexes getFollowedList to pick the
        // person sent to the detail screen with has_watched set to true.
        singleFaceAdapter.setActionListener { v ->
            MethodTrace.enter(78919)
            val extraBundle = Bundle().apply {
                putBoolean("setting_face_has_watched", true)
                // Uses the intent's album type when present and mAlbumType otherwise, which itself
                // came from the same extra.
                putInt(
                    "extra_face_album_type",
                    intent.getIntExtra("setting_face_album_type", this@FollowedFaceListActivity.mAlbumType)
                )
                putParcelable(
                    "setting_current_face", this@FollowedFaceListActivity.getFollowedList()[v]
                )
            }
            val vm = this.viewModel as CyveNixViewModel
            FollowedPersonDetailActivity.launch(
                this,
                vm.cloudDeviceId,
                vm.channelId,
                vm.streamType,
                extraBundle
            )
            MethodTrace.exit(78919)
        }
        val adapter = this.adapter
        if (adapter != null) {
            // setGrid gets the same cap as the footer text: 10 for cloud albums and 20 otherwise.
            adapter.setGrid(getMaxCount(), 1)
            val list = this.getFollowedList()
            adapter.setData2(list)
        }
        if (recyclerView != null) {
            recyclerView.adapter = this.adapter
        }
        MethodTrace.exit(78869)
    }

    /**
     * The same cap is used by the footer text, the grid and the add check in onClick.
     */
    fun getMaxCount(): Int {
        MethodTrace.enter(78883)
        val i: Int = if (isCloudAlbum()) 10 else 20
        MethodTrace.exit(78883)
        return i
    }

    /**
     * Goes through newViewModel so that a subclass override of it decides the view model type.
     */
    override fun createViewModel(): BaseUiViewModel {
        MethodTrace.enter(78933)
        return newViewModel().also {
            MethodTrace.exit(78933)
        }
    }

    /**
     * Handles three cases. Either add view opens the detail screen for a new person while the list
     * is under the cap, and shows setting_max_action once the cap is reached. The title's left
     * container finishes with a result. Every other id is only tracked.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(78894)
        TrackProxy.instance.onViewClicked(v)
        if (v.id != R.id.face_manage_add_face_text && v.id != R.id.face_manage_add_face_tv) {
            if (v.id == R.id.settings_common_title_left_container) {
                finishWithResult()
            }
        } else if (this.getFollowedList().size < this.getMaxCount()) {
            val extraBundle = Bundle().apply {
                putBoolean("setting_face_has_watched", false)
                val followedList = this@FollowedFaceListActivity.getFollowedList()
                // Numbers the new entry after the current count, zero-padded to two digits, e.g. 3
                // followed persons give 04 and 9 give 10.
                val comment = String.format("%02d", (followedList.size + 1))
                putString(
                    "setting_face_info_comment",
                    this@FollowedFaceListActivity.getString(R.string.setting_new_add_info_comment, comment)
                )
                putInt(
                    "extra_face_album_type",
                    intent.getIntExtra("setting_face_album_type", this@FollowedFaceListActivity.mAlbumType)
                )
            }
            val vm = viewModel as CyveNixViewModel
            FollowedPersonDetailActivity.launch(
                this,
                vm.cloudDeviceId,
                vm.channelId,
                vm.streamType,
                extraBundle
            )
        } else
            showToast(getString(R.string.setting_max_action))
        MethodTrace.exit(78894)
    }

    /**
     * Skips super so that system back finishes through finishWithResult and sets the same result
     * code as the title's back icon.
     */
    override fun onBackPressed() {
        MethodTrace.enter(78895)
        finishWithResult()
        MethodTrace.exit(78895)
    }

    /**
     * Open so subclasses can change the result; this implementation always reports result code 1
     * to the caller of launch.
     */
    open fun finishWithResult() {
        MethodTrace.enter(78898)
        setResult(1)
        finish()
        MethodTrace.exit(78898)
    }

    /**
     * When recoverAndFinish returns true, super.onCreate is skipped and the flag is kept for
     * onDestroy. The trace exit runs before the early return so enter and exit stay paired.
     */
    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(78938)
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.exit(78938)
            return
        }
        super.onCreate(bundle)
        MethodTrace.exit(78938)
    }

    /**
     * With the flag from onCreate, restoreActivity can take over destruction; super.onDestroy runs
     * only when it returns false.
     */
    override fun onDestroy() {
        MethodTrace.enter(78941)
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(78941)
            return
        }
        super.onDestroy()
        MethodTrace.exit(78941)
    }
}
