/*
 * Shows the security tester's device list and lets the user open, add or delete devices. onCreate
 * runs initData, which fills mDeviceList from appLoginState.devGetDeviceList(5), and then
 * initView, which builds the title bar, pull-to-refresh layout and RecyclerView and posts the
 * first network load. Every load or remove request goes through RequestTask with a callback that
 * manages the loading dialog or refresh header. On success, updateDeviceList re-reads
 * appLoginState into mDeviceList. The inner adapter reads mDeviceList by position, so that list
 * must be refreshed and notified after each change.
 */
package com.jaltatia.ipc.ui.mine.tool.securitytester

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
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TPRecyclerViewAdapter
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.common.ViewProducer
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.common.DeleteItemDialog
import com.jaltatia.ipc.ui.devicelist.DeviceListRefreshHeader
import lib.common.util.ViewUtils

/**
 * Implements OnRefreshListener itself, so the refresh layout calls onRefresh here on a pull
 * gesture.
 */
class SecurityTesterDeviceListActivity : BaseActivity(), OnRefreshListener {

    /**
     * Falls back to -1 when the extra is absent, and is passed unchanged to TesterIPCListActivity
     * when a row is clicked.
     */
    private var mChannelID = -1
    /**
     * Refilled in place with clear and addAll, so the inner adapter always reads this same list
     * object.
     */
    private var mDeviceList = ArrayList<DeviceBean>()

    /**
     * Created with the activity, so updateDeviceList can notify it from initData before initView
     * attaches it to the RecyclerView.
     */
    private val mDeviceListAdapter = SecurityTesterDeviceListAdapter()

    /**
     * Assigned in initView; reading it before then throws.
     */
    private lateinit var mEmptyViewProducer: ViewProducer

    private fun initData() {
        intent.getLongExtra(EXTRA_DEVICE_ID, -1L)
        mChannelID = intent.getIntExtra(EXTRA_CHANNEL_ID, -1)
        intent.getIntExtra(EXTRA_LIST_TYPE, -1)

        // Shows whatever appLoginState already holds, so rows can appear before the posted network
        // load completes.
        updateDeviceList()
    }

    private fun initView() {
        // Must run before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.activity_securitytester_devicelist)
        findViewById<TitleBar>(R.id.securitytester_devicelist_titlebar).setDividerVisibility(View.INVISIBLE)
            .setLeftBackIconClick(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
            .setCenterText(getString(R.string.mine_tool_security_tester))
            .setDividerVisibility(View.VISIBLE)
            .setRightIcon(
                R.drawable.selector_devicelist_add,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        SecurityTesterAddActivity.launch(this@SecurityTesterDeviceListActivity)
                    }
                }
            )

        findViewById<SmartRefreshLayout>(R.id.securitytester_devicelist_refreshlayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.securitytester_devicelist_refreshlayout).setRefreshHeader(
            DeviceListRefreshHeader(
                this
            )
        )
        // Posting delays the first load until the layout is attached. needLoading=true shows the
        // dialog instead of the pull header, and force=false is passed to devReqLoadList, unlike a
        // pull refresh.
        findViewById<SmartRefreshLayout>(R.id.securitytester_devicelist_refreshlayout).post(object : Runnable {
            override fun run() {
                reqLoadList(true, false)
            }
        })

        findViewById<RecyclerView>(R.id.securitytester_devicelist_list_recyclerview).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.securitytester_devicelist_list_recyclerview).adapter = mDeviceListAdapter
        // Builds the placeholder row given to the adapter through setEmptyViewProducer; its hint
        // text is set on bind rather than on inflate.
        mEmptyViewProducer = object : ViewProducer {
            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val emptyView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_securitytesterlist_empty_view_online_default, parent, false)
                // Replaces the inflated root's params with MATCH_PARENT on both axes so the
                // placeholder fills the list area.
                emptyView.layoutParams =
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
                return ViewProducer.EmptyViewHolder(emptyView)
            }

            override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
                holder.itemView.findViewById<TextView>(R.id.devicelist_empty_view_online_hint_tv)
                    .text = getString(R.string.security_tester_not_add)
            }
        }
        mDeviceListAdapter.setEmptyViewProducer(mEmptyViewProducer)
    }

    /**
     * Fully replaces the contents, so an empty result from appLoginState leaves an empty list.
     * notifyDataSetChanged then redraws all rows.
     */
    private fun updateDeviceList() {
        mDeviceList.clear()
        mDeviceList.addAll(appLoginState.devGetDeviceList(5))

        mDeviceListAdapter.notifyDataSetChanged()
    }

    /**
     * Re-reads the list for every returning result, whatever the request or result code, so
     * changes made by a launched screen show up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        updateDeviceList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs first, so the list is filled before initView attaches the adapter and
        // posts the first load.
        initData()
        initView()
    }

    @Suppress("Duplicates")
    private fun reqDeleteDevice(deviceBean: DeviceBean) {
        // Each request uses a new RequestTask: init, then the callback, then setRequest with the
        // request from appLoginState.
        val requestTask = RequestTask()
        requestTask.init()
        requestTask.setCallback(object : RequestCallback {
            override fun onStart(reqId: Int) {
                showLoadingDialog("")

            }

            // Refreshes the list from appLoginState once the removal succeeds.
            override fun onSuccess(event: BaseEvent?) {
                dismissLoadingDialog()
                updateDeviceList()
                mDeviceListAdapter.notifyDataSetChanged()
            }

            override fun onFailure(errorEvent: BaseEvent?) {
                dismissLoadingDialog()
                // A null errorEvent passes a null message to showToast.
                showToast(errorEvent?.errorMsg)
            }

        })

        // Removal is keyed by deviceID and uses the same type value 5 as loading and listing.
        val request = appLoginState.devReqRemoveDevice(deviceBean.deviceID, 5)
        requestTask.setRequest(request)
    }

    /**
     * The pull path shows no dialog because the header already shows progress. It passes
     * force=true.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        reqLoadList(false, true)
    }

    @Suppress("Duplicates")
    private fun reqLoadList(needLoading: Boolean, force: Boolean) {
        val requestTask = RequestTask()
        requestTask.init()
        requestTask.setCallback(object : RequestCallback {
            override fun onStart(reqId: Int) {
                if (needLoading) {
                    showLoadingDialog("")
                }
            }

            override fun onSuccess(event: BaseEvent?) {
                if (needLoading) {
                    dismissLoadingDialog()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.securitytester_devicelist_refreshlayout).finishRefresh()
                }
                updateDeviceList()
            }

            override fun onFailure(errorEvent: BaseEvent?) {
                if (needLoading) {
                    dismissLoadingDialog()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.securitytester_devicelist_refreshlayout).finishRefresh()
                }
                showToast(errorEvent?.errorMsg)
            }

        })

        val request = appLoginState.devReqLoadList(
            5,
            force,
            null
        )
        requestTask.setRequest(request)
    }

    /**
     * Inner class, so it reads mDeviceList and mChannelID from the activity directly.
     */
    inner class SecurityTesterDeviceListAdapter : TPRecyclerViewAdapter<SecurityTesterDeviceListAdapter.DeviceViewHolder?>() {

        @Suppress("Duplicates")
        override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int):
                DeviceViewHolder {
            return DeviceViewHolder(
                LayoutInflater.from(this@SecurityTesterDeviceListActivity).inflate(
                    R.layout.listitem_securitytester_device, parent, false
                )
            )
        }

        override fun getCount(): Int {
            return mDeviceList.count()
        }

        /**
         * All rows share view type 0.
         */
        override fun getViewType(position: Int): Int {
            return 0
        }

        @Suppress("Duplicates")
        override fun onBindCustomizeViewHolder(holder: DeviceViewHolder?, position: Int) {
            val device = mDeviceList[position]
            holder?.run {
                // Online rows show the cover image and make the text INVISIBLE, which keeps its
                // space. Offline rows show the text and make the image GONE. Both branches set
                // both views because holders are recycled.
                if (device.isOnline) {
                    coverImage.setBackgroundResource(R.drawable.ipc_tester)
                    ViewUtils.setViewsVisibility(View.INVISIBLE, coverText)
                    ViewUtils.setViewsVisibility(View.VISIBLE, coverImage)
                } else {
                    ViewUtils.setViewsVisibility(View.VISIBLE, coverText)
                    ViewUtils.setViewsVisibility(View.GONE, coverImage)
                }

                // Only position 0 shows the layout section. Other positions hide it, since a
                // recycled holder would otherwise keep the visibility from its earlier item.
                if (position == 0) ViewUtils.setViewsVisibility(View.VISIBLE, layout)
                else ViewUtils.setViewsVisibility(View.GONE, layout)

                nameText.text = device.alias

                // The listener is set again on every bind so it captures this position's device
                // rather than one left over from a recycled holder.
                container.setOnClickListener {
                    TesterIPCListActivity.launch(
                        this@SecurityTesterDeviceListActivity,
                        device.deviceID,
                        mChannelID,
                        5
                    )
                }

                // Records the raw screen point of each press. Returning false leaves the event to
                // normal click and long-click handling.
                itemView.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, e: MotionEvent): Boolean {
                        if (e.action == MotionEvent.ACTION_DOWN) {
                            touchX = e.rawX
                            touchY = e.rawY
                        }
                        return false
                    }
                })

                // Opens DeleteItemDialog anchored to the row at the last recorded touch point,
                // with the floats truncated to Int. Returning true marks the long click as
                // handled.
                itemView.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        val deleteDeviceDialog = DeleteItemDialog(
                            this@SecurityTesterDeviceListActivity,
                            R.layout.dialog_delete_item,
                            v,
                            touchX.toInt(), touchY.toInt()
                        )

                        deleteDeviceDialog.setConfirmListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The dialog closes first; reqDeleteDevice then shows its own
                                // loading dialog.
                                deleteDeviceDialog.dismiss()
                                reqDeleteDevice(device)
                            }

                        })

                        return true
                    }
                })
            }
        }

        /**
         * Held by the adapter, not per holder, so the last ACTION_DOWN on any row overwrites them.
         */
        var touchX = 0f
        var touchY = 0f

        /**
         * Child views are looked up once when the holder is created and reused on every bind.
         */
        inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val container = itemView.findViewById<ViewGroup>(R.id.securitytester_devicelistitem)
            val nameText = itemView.findViewById<TextView>(R.id.securitytester_devicelistitem_name_tv)
            val coverImage = itemView.findViewById<ImageView>(R.id.securitytester_devicelistitem_cover_iv)
            val coverText = itemView.findViewById<TextView>(R.id.securitytester_devicelistitem_cover_tv)
            val nextBtn = itemView.findViewById<ImageView>(R.id.securitytester_devicelistitem_next_btn)
            val layout = itemView.findViewById<View>(R.id.securitytester_devicelistitem_layout)
        }

    }

    companion object {
        // Input
        private const val EXTRA_LIST_TYPE = "extra_list_type"

        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_CHANNEL_ID = "extra_channel_id"

        /**
         * Puts no extras, so initData gets the -1 defaults. FLAG_ACTIVITY_CLEAR_TOP closes the
         * activities above an existing instance in the task instead of stacking another copy on
         * top.
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, SecurityTesterDeviceListActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            activity.startActivity(intent)
        }
    }

}
