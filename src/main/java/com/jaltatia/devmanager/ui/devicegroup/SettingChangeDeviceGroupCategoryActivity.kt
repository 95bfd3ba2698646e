/*
 * Lets the user move one device channel into a different device group. In onCreate, the recovery
 * check runs first. The intent extras are read next, and then the list is built. The lazily
 * created adapter captures deviceId and channelId on first use, which is why that order matters. A
 * checked group calls the manager's updateDeviceNames, and an unchecked group calls queryByList.
 * Both run through the same callback shape: a loading dialog, then a refresh and result on code 0,
 * otherwise a toast with the error text.
 */
package com.jaltatia.devmanager.ui.devicegroup

import android.content.Intent
import android.os.Bundle
import app.devicehelper.AppRecoveryUtils
import app.async.ResponseCallback
import app.binding.TitledRecyclerBinding
import app.homeselect.GroupSelectAdapter
import res.DrawableIds
import res.LayoutIds
import app.resources.ResourceIds
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import tracelog.MethodTrace

/**
 * 修改单个设备/通道所属分组的页面。
 */
class SettingChangeDeviceGroupCategoryActivity : CommonBaseActivity<TitledRecyclerBinding>(), GroupSelectAdapter.GroupSelectListener {
    /**
     * This init block and the one below wrap every property initializer declared between them in a
     * single trace enter/exit pair.
     */
    init {
        MethodTrace.enter(39570)
    }

    /** 来源页面的列表类型，读入后暂未使用。 */
    private var listType: Int = 0

    /**
     * The lambda reads deviceId and channelId only when the adapter is first accessed, so that
     * access must come after readIntentExtras. If it came earlier, the adapter would be built with
     * "" and -1. The NONE mode skips locking, so the adapter is only safe to touch from one
     * thread; here that is the UI thread.
     */
    private val adapterLazy: Lazy<GroupSelectAdapter> = lazy(LazyThreadSafetyMode.NONE) {
        MethodTrace.enter(39512)
        val groupSelectAdapter = GroupSelectAdapter(
            this,
            LayoutIds.groupSelectItem,
            deviceId,
            channelId,
            this
        )
        MethodTrace.exit(39512)
        groupSelectAdapter
    }

    private var deviceId: String = ""

    /** 设备对应的通道号，未传入时为 -1 */
    private var channelId: Int = -1

    private var isIntercepted: Boolean = false

    init {
        MethodTrace.exit(39570)
    }

    private val adapter: GroupSelectAdapter
        get() {
            MethodTrace.enter(39572)
            val value = adapterLazy.value
            MethodTrace.exit(39572)
            return value
        }

    override fun createBinding(): TitledRecyclerBinding {
        MethodTrace.enter(39663)
        val binding = inflateBinding()
        MethodTrace.exit(39663)
        return binding
    }

    private fun inflateBinding(): TitledRecyclerBinding {
        MethodTrace.enter(39583)
        val binding = TitledRecyclerBinding.inflate(layoutInflater)
        MethodTrace.exit(39583)
        return binding
    }

    /**
     * Wraps the single device found by deviceId and channelId in a one-element list, which is the
     * form both manager calls take. The !! makes this throw NullPointerException if the lookup
     * returns null.
     */
    private fun getSelectedDevices(): List<DeviceForList> {
        MethodTrace.enter(39650)
        val result = ArrayList<DeviceForList>(1)
        result.add(DeviceListManagerProvider.getDeviceListManager().getDevice(deviceId, channelId)!!)
        MethodTrace.exit(39650)
        return result
    }

    /**
     * Missing extras fall back to -1 for the list type, "" for the device id and -1 for the
     * channel.
     */
    private fun readIntentExtras() {
        MethodTrace.enter(39598)
        listType = intent.getIntExtra("extra_list_type", -1)
        deviceId = intent.getStringExtra("extra_device_id") ?: ""
        channelId = intent.getIntExtra("extra_channel_id", -1)
        MethodTrace.exit(39598)
    }

    private fun initTitleBar() {
        MethodTrace.enter(39613)
        val binding = binding as TitledRecyclerBinding
        binding.titleBar.updateCenterText(getString(ResourceIds.changeDeviceGroupTitle))
        binding.titleBar.updateLeftImage {
            MethodTrace.enter(39659)
            finish()
            MethodTrace.exit(39659)
        }
        MethodTrace.exit(39613)
    }

    /**
     * The title bar is set first, then the layout manager and divider, and the group data is
     * loaded only after the adapter is attached.
     */
    private fun setupRecyclerView() {
        MethodTrace.enter(39607)
        initTitleBar()
        val recyclerView = (binding as TitledRecyclerBinding).recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Dropping the decoration at index 0 keeps the new divider from being stacked on top of
        // one that is already present.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        val itemDecoration = TPDividerItemDecoration(
            this,
            1,
            ContextCompat.getDrawable(this, DrawableIds.listDivider)
        )
        // The divider under the final group row is hidden.
        itemDecoration.setLastItemDividerVisible(false)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter = adapter

        val groupList = ServiceLocator.getDeviceListService().getGroups()
        adapter.setData(groupList)
        MethodTrace.exit(39607)
    }

    /**
     * Marks the selection again, redraws the whole list, and sets result code 1 with
     * setting_need_refresh set to true so the caller knows to reload. The page itself stays open.
     */
    private fun finishWithRefresh() {
        MethodTrace.enter(39656)
        adapter.reloadSelected()
        adapter.notifyDataSetChanged()
        val result = Intent()
        result.putExtra("setting_need_refresh", true)
        setResult(1, result)
        MethodTrace.exit(39656)
    }

    /**
     * An empty group id returns at once, with no request and no loading dialog.
     */
    override fun onGroupSelected(destGroupId: String) {
        MethodTrace.enter(39643)
        if (destGroupId.isEmpty()) {
            MethodTrace.exit(39643)
            return
        }

        // The request runs in this page's coroutine scope. The loading dialog opens in onRequest
        // and is dismissed before the error code is checked, so it closes on failure too.
        DeviceListManagerProvider.getDeviceListManager()
            .updateDeviceNames(getCoroutineScope(), getSelectedDevices(), destGroupId,
                object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.enter(39538)
                        showLoading("")
                        MethodTrace.exit(39538)
                    }

                    override fun callback(errorcode: Int, res: String, error: String) {
                        MethodTrace.enter(39549)
                        dismissLoading()
                        if (errorcode == 0) {
                            finishWithRefresh()
                        } else {
                            showToast(error)
                        }
                        MethodTrace.exit(39549)
                    }
                })
        MethodTrace.exit(39643)
    }

    /**
     * Follows the same loading, success and toast path as onGroupSelected, but calls queryByList
     * with the group being unchecked.
     */
    override fun onGroupDeselected(destGroupId: String) {
        MethodTrace.enter(39626)
        if (destGroupId.isEmpty()) {
            MethodTrace.exit(39626)
            return
        }

        DeviceListManagerProvider.getDeviceListManager()
            .queryByList(getCoroutineScope(), getSelectedDevices(), destGroupId,
                object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.enter(39522)
                        showLoading(null)
                        MethodTrace.exit(39522)
                    }

                    override fun callback(errorcode: Int, res: String, error: String) {
                        MethodTrace.enter(39528)
                        dismissLoading()
                        if (errorcode == 0) {
                            finishWithRefresh()
                        } else {
                            showToast(error)
                        }
                        MethodTrace.exit(39528)
                    }
                })
        MethodTrace.exit(39626)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(39577)
        // If the recovery check returns true, everything after it is skipped, super.onCreate
        // included. The flag is kept so onDestroy can pass it back.
        isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isIntercepted) {
            MethodTrace.exit(39577)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView((binding as TitledRecyclerBinding).root)
        // The extras must be read before setupRecyclerView, because that method makes the first
        // access to the lazy adapter.
        readIntentExtras()
        setupRecyclerView()
        MethodTrace.exit(39577)
    }

    override fun onDestroy() {
        MethodTrace.enter(39677)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, isIntercepted)) {
            MethodTrace.exit(39677)
            return
        }
        super.onDestroy()
        MethodTrace.exit(39677)
    }

    override fun initView() {}
}
