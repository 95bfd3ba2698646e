/*
 * Shows a list of type-5 devices held by the shared device-list manager. The user can open a
 * device, add one, pull to refresh, or delete one from a long-press popup. onCreate reads the
 * intent extras and builds the title bar, refresh layout and RecyclerView, then posts
 * refreshOrLoad, which either shows the already-loaded list or starts a background load.
 * LoadStatusCallback brings load results back to the UI thread, where loadDeviceList refills the
 * deviceList field that DeviceListAdapter reads for its count and rows. Deletion goes through
 * DeviceListServiceImp and reloads the list when it succeeds.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.callback2.LoadCallback
import com.jaltatia.deviceinfoliststorage.LoadDevListCallBack
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import com.jaltatia.uifoundation.view.CommonRefreshHeader
import com.jaltatia.util.TPViewUtils
import app.binding.RefreshListBinding2
import app.devicehelper.AppRecoveryUtils
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import tracelog.MethodTrace

class SecurityTesterDeviceListActivity : CommonBaseActivity<RefreshListBinding2>(), OnRefreshListener {

    companion object {
        /**
         * Starts this screen from any activity. With FLAG_ACTIVITY_CLEAR_TOP, if an instance is
         * already in the task, the activities above it are closed instead of a second copy being
         * stacked on top.
         */
        fun launch(activity: Activity) {
            MethodTrace.begin(75221)
            Intent(activity, SecurityTesterDeviceListActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(this)
            }
            MethodTrace.end(75221)
        }
    }

    /**
     * Set in onCreate from AppRecoveryUtils.recoverAndFinish. When true, onCreate skips
     * super.onCreate and all view setup. The same flag is handed to restoreActivity in onDestroy.
     */
    private var isIntercepted = false
    /**
     * Backing store for the adapter. loadDeviceList clears and refills this same instance, so the
     * adapter never needs a new reference.
     */
    private var deviceList = ArrayList<DeviceForList>()
    private val adapter = DeviceListAdapter()
    /**
     * These three hold intent extras and are -1 when an extra is absent. channelId is forwarded
     * when a row is clicked.
     */
    private var deviceId = -1L
    private var channelId = -1
    private var listType = -1
    /**
     * Source of the empty-state view. It is built in initViews and registered on the adapter
     * there.
     */
    private var viewProducer: ViewProducer? = null

    /**
     * The recovery check runs before super.onCreate. If it intercepts, the method returns at once,
     * so no extras are read and no views exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(75392)
        isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isIntercepted) {
            MethodTrace.end(75392)
            return
        }
        super.onCreate(savedInstanceState)
        readIntentExtras()
        initViews()
        MethodTrace.end(75392)
    }

    /**
     * When restoreActivity returns true, this method returns without calling super.onDestroy.
     */
    override fun onDestroy() {
        MethodTrace.begin(75464)
        if (AppRecoveryUtils.restoreActivity(this, isIntercepted)) {
            MethodTrace.end(75464)
            return
        }
        super.onDestroy()
        MethodTrace.end(75464)
    }

    override fun createBinding(): RefreshListBinding2 {
        MethodTrace.begin(75446)
        val result = inflateBinding()
        MethodTrace.end(75446)
        return result
    }

    override fun initView() {}

    /**
     * Any returned result, whatever its request or result code, re-reads the list from the
     * manager. No network request is made here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(75399)
        super.onActivityResult(requestCode, resultCode, data)
        loadDeviceList()
        MethodTrace.end(75399)
    }

    /**
     * A missing extra leaves its field at -1.
     */
    private fun readIntentExtras() {
        MethodTrace.begin(75404)
        deviceId = intent.getLongExtra("extra_device_id", -1L)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        listType = intent.getIntExtra("extra_list_type", -1)
        MethodTrace.end(75404)
    }

    private fun inflateBinding() = RefreshListBinding2.inflate(this.layoutInflater)

    /**
     * Casts the base class's binding, which is the object returned by createBinding.
     */
    private fun listBinding() = binding as RefreshListBinding2

    /**
     * The first list load is posted to refreshLayout, so it runs after this method returns, by
     * which time the adapter and layout manager set below are already attached.
     */
    private fun initViews() {
        MethodTrace.begin(75419)
        setContentView(listBinding().root)
        // The left image finishes the screen and the right image opens the device-add intro.
        // Divider visibility is set twice in the chain, and the later VISIBLE call is the one that
        // holds.
        listBinding().titleBar
            .updateDividerVisibility(View.INVISIBLE)
            .updateLeftImage({ finish() })
            .updateCenterText(getString(StringRes.security_tester))
            .updateDividerVisibility(View.VISIBLE)
            .updateRightImage(DrawableRes.ic_title_add, {
                ServiceLocator.getStartDeviceAddActivity().startDeviceAddIntro(this)
            })
        listBinding().refreshLayout.setOnRefreshListener(this)
        listBinding().refreshLayout.setRefreshHeader(CommonRefreshHeader(this))
        listBinding().refreshLayout.post { refreshOrLoad(this) }
        listBinding().list.layoutManager = LinearLayoutManager(this)
        listBinding().list.adapter = adapter
        // Builds the no-data row for the adapter: a full-size layout whose text is filled in on
        // bind.
        viewProducer = object : ViewProducer {
            override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
                MethodTrace.begin(75337)
                holder.itemView.findViewById<TextView>(IdRes.no_data_text).text =
                    getString(StringRes.common_no_data)
                MethodTrace.end(75337)
            }

            override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                MethodTrace.begin(75334)
                LayoutInflater.from(parent.context).inflate(LayoutRes.view_no_data, parent, false)
                    .apply {
                        // MATCH_PARENT in both directions makes the empty view fill the
                        // RecyclerView instead of wrapping its content.
                        layoutParams =
                            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
                        MethodTrace.end(75334)
                        return ViewProducer.DefaultEmptyViewHolder(this)
                    }
            }
        }.also { adapter.setEmptyViewProducer(it) }
        MethodTrace.end(75419)
    }

    /**
     * Pull-to-refresh passes false. No loading dialog is shown, and LoadStatusCallback later ends
     * the refresh header instead of dismissing a dialog.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        MethodTrace.begin(75421)
        reqLoadList(false)
        MethodTrace.end(75421)
    }

    /**
     * If the manager already reports a loaded list, it is shown at once with no request. Otherwise
     * a load starts with a loading dialog, treated like a user request.
     */
    private fun refreshOrLoad(activity: SecurityTesterDeviceListActivity) {
        MethodTrace.begin(75442)
        DeviceListManagerProvider.getDeviceListManager().let {
            if (it.isLoaded()) activity.loadDeviceList() else activity.reqLoadList(true)
        }
        MethodTrace.end(75442)
    }

    /**
     * Copies the manager's current type-5 devices into deviceList and redraws every row. It starts
     * no load itself.
     */
    private fun loadDeviceList() {
        MethodTrace.begin(75423)
        deviceList.clear()
        deviceList.addAll(DeviceListManagerProvider.getDeviceListManager().getDevicesByType(5))
        adapter.notifyDataSetChanged()
        MethodTrace.end(75423)
    }

    /**
     * isRequestFromUser picks how loading is shown: true shows a dialog now, which status 1 later
     * dismisses; false relies on the pull-to-refresh header, which status 1 finishes. The load
     * runs in a coroutine on the IO dispatcher and reports back through LoadStatusCallback.
     */
    private fun reqLoadList(isRequestFromUser: Boolean) {
        MethodTrace.begin(75429)
        if (isRequestFromUser) showLoading("")
        CoroutineScope(Dispatchers.IO).launch {
            DeviceListManagerProvider.getDeviceListManager().loadDeviceList(5, LoadStatusCallback(this@SecurityTesterDeviceListActivity, isRequestFromUser))
        }
        MethodTrace.end(75429)
    }

    /**
     * Requests the action for the item's devID with type 5. onLoading shows the dialog and
     * onFinish hides it. Then errCode 0 reloads the list from the manager, and any other code
     * shows that code's network error message as a toast.
     */
    private fun deleteDevice(deviceForList: DeviceForList) {
        MethodTrace.begin(75431)
        DeviceListServiceImp().reqDeviceVoid(deviceForList.devID, 5, object : LoadCallback {
            override fun onLoading() {
                MethodTrace.begin(75342)
                this@SecurityTesterDeviceListActivity.showLoading("")
                MethodTrace.end(75342)
            }

            override fun onFinish(errCode: Int) {
                MethodTrace.begin(75345)
                this@SecurityTesterDeviceListActivity.dismissLoading()
                if (errCode == 0) {
                    loadDeviceList()
                    adapter.notifyDataSetChanged()
                } else {
                    this@SecurityTesterDeviceListActivity.showToast(TPNetworkContext.getErrorMessage(errCode))
                }
                MethodTrace.end(75345)
            }

        })
        MethodTrace.end(75431)
    }

    /**
     * Carries one load's user-request flag and the activity, and forwards every reported status to
     * the UI thread.
     */
    class LoadStatusCallback(
        private val activity: SecurityTesterDeviceListActivity,
        private val isRequestFromUser: Boolean
    ) :
        LoadDevListCallBack {
        /**
         * The load was started on an IO coroutine, so a status can arrive off the main thread.
         * Views are touched only inside the posted handleLoadStatus.
         */
        override fun onLoadDevListStatusChange(status: Int) {
            MethodTrace.begin(75356)
            activity.runOnUiThread {
                handleLoadStatus(activity, status, isRequestFromUser)
            }
            MethodTrace.end(75356)
        }

        companion object {
            private fun handleLoadStatus(
                activity: SecurityTesterDeviceListActivity,
                status: Int,
                isRequestFromUser: Boolean
            ) {
                MethodTrace.begin(75361)
                // Because the status is posted, it can arrive after the activity is destroyed; in
                // that case it is dropped.
                if (activity.isDestroyed) {
                    MethodTrace.end(75361)
                    return
                }
                // Status 0 only refreshes the rows. Status 1 also ends the dialog or refresh
                // header, as chosen by isRequestFromUser. Status 2 marks the manager's list as not
                // loaded, so a later refreshOrLoad requests it again, and still shows whatever the
                // manager holds. Any other value does nothing, and the indicator is ended only on
                // status 1.
                when (status) {
                    0 -> activity.loadDeviceList()
                    1 -> {
                        if (isRequestFromUser) activity.dismissLoading() else activity.listBinding().refreshLayout.finishRefresh()
                        activity.loadDeviceList()
                    }
                    2 -> {
                        DeviceListManagerProvider.getDeviceListManager().setDeviceListLoaded(false)
                        activity.loadDeviceList()
                    }

                }
                MethodTrace.end(75361)
            }
        }
    }

    /**
     * Adapter over the activity's deviceList with a single row type. It also keeps the last
     * touch-down point, which places the delete popup.
     */
    private inner class DeviceListAdapter : BaseRecyclerViewAdapter() {
        private var lastTouchY = 0f
        private var lastTouchX = 0f

        override fun getCount(): Int {
            MethodTrace.begin(75257)
            val size = deviceList.size
            MethodTrace.end(75257)
            return size
        }

        override fun getViewType(position: Int): Int {
            return 0
        }

        /**
         * Every row uses the common item layout. viewType is not used because getViewType always
         * returns 0.
         */
        private fun createItemHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            MethodTrace.begin(75261)
            val itemHolder =
                DeviceViewHolder(
                    LayoutInflater.from(this@SecurityTesterDeviceListActivity)
                        .inflate(LayoutRes.view_common_item, parent, false)
                )
            MethodTrace.end(75261)
            return itemHolder
        }

        /**
         * An online item shows the status icon and hides the subtitle. An offline item shows the
         * subtitle and removes the icon from layout with GONE. Both views are set in each branch
         * so a recycled holder keeps nothing from another row. Listeners are set again on every
         * bind so they capture this position's item.
         */
        private fun coverView2ItemViewHolder(
            holder: DeviceViewHolder?,
            position: Int
        ) {
            MethodTrace.begin(75287)
            val deviceForList = deviceList[position]
            holder?.apply {
                if (deviceForList.isOnline) {
                    iconView?.setBackgroundResource(DrawableRes.online_status_bg)
                    TPViewUtils.setVisibility(View.INVISIBLE, subtitleText)
                    TPViewUtils.setVisibility(View.VISIBLE, iconView)
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, subtitleText)
                    TPViewUtils.setVisibility(View.GONE, iconView)
                }
                // The divider is shown for position 0 and hidden for every other row, so a
                // recycled holder does not keep it.
                if (position == 0) {
                    TPViewUtils.setVisibility(View.VISIBLE, divider)
                } else {
                    TPViewUtils.setVisibility(View.GONE, divider)
                }
                titleText?.text = deviceForList.alias
                container?.setOnClickListener {
                    onItemClick(this@SecurityTesterDeviceListActivity, deviceForList, it)
                }
                itemView.setOnTouchListener { v, event ->
                    onItemTouch(this@DeviceListAdapter, v, event)
                }
                itemView.setOnLongClickListener {
                    onItemLongPress(
                        this@SecurityTesterDeviceListActivity,
                        this@DeviceListAdapter,
                        deviceForList,
                        it
                    )
                }
            }
            MethodTrace.end(75287)
        }

        /**
         * Opens the device-add flow for the clicked item with its deviceID, this screen's
         * channelId, type 5 and true.
         */
        private fun onItemClick(
            activity: SecurityTesterDeviceListActivity,
            item: DeviceForList,
            v: View
        ) {
            MethodTrace.begin(75292)
            ServiceLocator.getStartDeviceAddActivity()
                .startDeviceAddWithFlags(activity, item.deviceID, activity.channelId, 5, true)
            MethodTrace.end(75292)
        }

        // Remembers where the finger went down so the long-press popup opens at that point.
        private fun onItemTouch(
            adapter: DeviceListAdapter,
            v: View,
            event: MotionEvent
        ): Boolean {
            MethodTrace.begin(75297)
            if (event.action == MotionEvent.ACTION_DOWN) {
                adapter.lastTouchX = event.rawX
                adapter.lastTouchY = event.rawY
            }
            MethodTrace.end(75297)
            // Returning false leaves the event unconsumed, so the click and long-press listeners
            // still receive it.
            return false
        }

        /**
         * Opens the delete popup at the last touch-down point. That point is in screen
         * coordinates, taken from rawX and rawY. Returning true consumes the long press, so no
         * click follows it.
         */
        private fun onItemLongPress(
            activity: SecurityTesterDeviceListActivity,
            adapter: DeviceListAdapter,
            item: DeviceForList,
            v: View
        ): Boolean {
            MethodTrace.begin(75308)
            val window = FingertipPopupWindow(
                activity,
                LayoutRes.popup_delete,
                v,
                adapter.lastTouchX.toInt(),
                adapter.lastTouchY.toInt()
            )
            // The popup's click closes it and starts deleteDevice for the item captured by this
            // row.
            window.setOnClickListener {
                onDeleteConfirm(window, activity, item, it)
            }
            MethodTrace.end(75308)
            return true
        }

        private fun onDeleteConfirm(
            popupWindow: FingertipPopupWindow,
            activity: SecurityTesterDeviceListActivity,
            item: DeviceForList,
            v: View
        ) {
            MethodTrace.begin(75303)
            popupWindow.dismiss()
            activity.deleteDevice(item)
            MethodTrace.end(75303)
        }

        /**
         * Looks up the row's child views once per holder. Each is nullable, and every use goes
         * through a null-safe call.
         */
        inner class DeviceViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val titleText: TextView?
            val iconView: ImageView?
            val subtitleText: TextView?
            val container: ViewGroup?
            val divider: View?

            init {
                MethodTrace.begin(75232)
                titleText = itemView.findViewById(IdRes.item_title)
                iconView = itemView.findViewById(IdRes.item_icon)
                subtitleText = itemView.findViewById(IdRes.item_subtitle)
                container = itemView.findViewById(IdRes.item_container)
                divider = itemView.findViewById(IdRes.item_divider)
                MethodTrace.end(75232)
            }
        }

        override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.begin(75310)
            val holder = createItemHolder(parent, viewType)
            MethodTrace.end(75310)
            return holder
        }

        override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            MethodTrace.begin(75315)
            coverView2ItemViewHolder(holder as DeviceViewHolder?, position)
            MethodTrace.end(75315)
        }

    }
}
