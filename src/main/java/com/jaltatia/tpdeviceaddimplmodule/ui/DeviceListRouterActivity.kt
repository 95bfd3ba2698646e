/*
 * Shows a scrolling list of plugin devices, one row per device, each row showing the device alias.
 * onCreate first asks AppRecoveryUtils whether to stop early. Otherwise it sets the content view,
 * fetches the filtered device list, creates the adapter and only then wires the RecyclerView to
 * it, so loadDeviceList must run before initViews. The inner adapter holds no copy of the data: it
 * reads the activity's deviceList for both the row count and each bind. Every MethodTrace.enter is
 * matched by an exit with the same number on each return path.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding5.RecordListBinding
import com.jaltatia.ipc.bean.TPPluginDeviceInfoExport
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import app.deviceadd.LayoutIds
import app.deviceadd.ServiceLocator
import app.res.ViewIds
import app.devicehelper.AppRecoveryUtils
import tracelog.MethodTrace

class DeviceListRouterActivity : CommonBaseActivity<RecordListBinding>() {

    /**
     * lateinit and created only in loadDeviceList; initViews reads it, so calling initViews first
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter: RouterListAdapter
    /**
     * Starts empty, so the adapter reports zero rows until loaded; the shown code only reassigns
     * it whole in loadDeviceList and never changes it in place.
     */
    private var deviceList: List<TPPluginDeviceInfoExport> = emptyList()
    /**
     * Set in onCreate from the recovery check and handed to restoreActivity in onDestroy, so both
     * lifecycle ends see the same decision.
     */
    private var isRedirecting = false

    override fun createBinding(): RecordListBinding {
        MethodTrace.enter(56169)
        val inflateBinding = inflateBinding()
        MethodTrace.exit(56169)
        return inflateBinding
    }

    private fun onBackClick(activity: com.jaltatia.tpdeviceaddimplmodule.ui.DeviceListRouterActivity, view: View) {
        MethodTrace.enter(56161)
        activity.finish()
        MethodTrace.exit(56161)
    }

    private fun loadDeviceList() {
        MethodTrace.enter(56156)
        // A "ListType" extra of 0 passes true to the filter; any other value passes false,
        // including the default 1 when the extra is absent. A null result becomes an empty list,
        // so the screen shows no rows instead of failing.
        deviceList = ServiceLocator.getDeviceListService().getPluginDevicesFiltered(intent.getIntExtra("ListType", 1) == 0).orEmpty()
        adapter = RouterListAdapter()
        MethodTrace.exit(56156)
    }

    fun inflateBinding(): RecordListBinding {
        MethodTrace.enter(56110)
        val inflate = RecordListBinding.inflate(layoutInflater)
        MethodTrace.exit(56110)
        return inflate
    }

    /**
     * Needs both the binding and the adapter, so it runs after setContentView and loadDeviceList.
     */
    private fun initViews() {
        MethodTrace.enter(56148)
        (binding as RecordListBinding).titleBar.apply {
            updateDividerVisibility(View.GONE)
            updateLeftImage { onBackClick(this@DeviceListRouterActivity, it) }
        }

        (binding as RecordListBinding).recyclerView.apply {
            layoutManager = LinearLayoutManager(this@DeviceListRouterActivity)
            // The qualified this is needed because inside apply the bare name adapter would
            // resolve to the RecyclerView's own adapter property.
            adapter = this@DeviceListRouterActivity.adapter
        }
        MethodTrace.exit(56148)
    }

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(56124)
        // When recovery returns true, onCreate returns before super.onCreate and before any view
        // or data setup, and the true flag is kept for onDestroy.
        isRedirecting = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirecting) {
            MethodTrace.exit(56124)
            return
        }
        super.onCreate(bundle)
        setContentView((binding as RecordListBinding).root)
        loadDeviceList()
        initViews()
        MethodTrace.exit(56124)
    }

    override fun initView() {
    }

    override fun onDestroy() {
        MethodTrace.enter(56177)
        // When restoreActivity returns true, super.onDestroy is not called for this instance.
        if (AppRecoveryUtils.restoreActivity(this, isRedirecting)) {
            MethodTrace.exit(56177)
            return
        }
        super.onDestroy()
        MethodTrace.exit(56177)
    }

    /**
     * Inner class so it can read the outer activity's deviceList and use the activity as the
     * inflation context.
     */
    inner class RouterListAdapter : RecyclerView.Adapter<com.jaltatia.tpdeviceaddimplmodule.ui.DeviceListRouterActivity.RouterViewHolder>() {
        private fun onItemClick(it: View) {
        }

        fun bindItem(holder: com.jaltatia.tpdeviceaddimplmodule.ui.DeviceListRouterActivity.RouterViewHolder, position: Int) {
            MethodTrace.enter(56064)
            // position indexes deviceList directly; it stays in range because getItemCount reports
            // the size of the same list.
            holder.nameText.text = deviceList[position].alias
            // Holders are recycled, so the click listener is set again on every bind rather than
            // once at creation.
            holder.itemView.setOnClickListener { onItemClick(it) }
            MethodTrace.exit(56064)
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): com.jaltatia.tpdeviceaddimplmodule.ui.DeviceListRouterActivity.RouterViewHolder {
            MethodTrace.enter(56057)
            // attachToRoot is false so the RecyclerView attaches the row itself, while parent
            // still supplies the layout params.
            val view = LayoutInflater.from(this@DeviceListRouterActivity)
                .inflate(LayoutIds.listitem_router, parent, false)
            val holder = RouterViewHolder(view)
            MethodTrace.exit(56057)
            return holder
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(56054)
            val size = deviceList.size
            MethodTrace.exit(56054)
            return size
        }

        override fun onBindViewHolder(holder: com.jaltatia.tpdeviceaddimplmodule.ui.DeviceListRouterActivity.RouterViewHolder, position: Int) {
            MethodTrace.enter(56069)
            bindItem(holder, position)
            MethodTrace.exit(56069)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): com.jaltatia.tpdeviceaddimplmodule.ui.DeviceListRouterActivity.RouterViewHolder {
            MethodTrace.enter(56066)
            val holder = createItemHolder(parent, viewType)
            MethodTrace.exit(56066)
            return holder
        }
    }

    inner class RouterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView

        /**
         * Looks up the name TextView once per holder, so repeated binds of a recycled row skip
         * findViewById.
         */
        init {
            MethodTrace.enter(56084)
            nameText = itemView.findViewById(ViewIds.listitem_router_name_tv)
            MethodTrace.exit(56084)
        }
    }

    companion object {
    }
}
