/*
 * Scans for devices, keeps only NVR entries whose subType is 6, lists them, and adds the one the
 * user taps. initView starts the first scan. The scan callback fills mDeviceList, which the
 * adapter reads by reference, and switches the loading, count, retry and error layouts. Tapping a
 * row's button stores that device in mCurAddDevice and sends an add request; on success the device
 * is flagged isAdded, its row is redrawn, and the success tip screen opens.
 */
package com.jaltatia.ipc.ui.mine.tool.securitytester

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseFragment
import common.util.view.ViewUtils.setViewText
import common.util.view.ViewUtils.setViewsVisibility
import kotlinx.android.synthetic.main.fragment_device_add_securitytester_automatically_discover.*

class SecurityTesterAddByAutoDiscoverFragment : DeviceAddBaseFragment() {
    // The adapter gets this same list object, so clearing or filling it here changes what the
    // adapter shows after the next notify call.
    private lateinit var mDeviceList: ArrayList<DeviceBeanFromOnvif>
    private lateinit var mDeviceAddListAdapter: SecurityTesterListAdapter

    // Set in onAddDeviceClicked just before each add request; the add success callback reads its
    // id for the tip screen.
    private lateinit var mCurAddDevice: DeviceBeanFromOnvif

    override fun tempViewVisible(): Int {
        return View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs here, before the view exists, so mDeviceList is already created when
        // initView hands it to the adapter.
        initData()
    }

    override fun initData() {
        sourceType = 5
        mIPCAppContext = IPCApplication.INSTANCE.appContext
        mDeviceList = ArrayList()
    }

    override fun initView(rootView: View) {
        // startDiscover runs before the adapter below is assigned, which is why it checks
        // isInitialized before notifying.
        startDiscover()
        securitytester_auto_discover_recyclerview.adapter =
            SecurityTesterListAdapter(mDeviceList).also { mDeviceAddListAdapter = it }
        securitytester_auto_discover_recyclerview.layoutManager = LinearLayoutManager(activity)
        securitytester_auto_discover_error_tv.setOnClickListener {
            SecurityTesterHelpActivity.start(this@SecurityTesterAddByAutoDiscoverFragment)
        }
        securitytester_auto_discover_again_layout.setOnClickListener {
            // startDiscover sets these same layout states again and also hides the error layout.
            setViewsVisibility(View.VISIBLE, securitytester_auto_discover_loading_layout)
            setViewsVisibility(View.GONE, securitytester_auto_discover_again_layout)
            setViewsVisibility(View.GONE, securitytester_auto_discover_nums_layout)
            startDiscover()
        }
        TesterIPCDevDiscoverActivity.GifLoader.loadGif(securitytester_auto_discover_load_img)
    }

    private fun startDiscover() {
        // Clearing first drops the results of the previous scan, so a retry lists only devices
        // found by the new one.
        mDeviceList.clear()
        if (::mDeviceAddListAdapter.isInitialized) mDeviceAddListAdapter.notifyDataSetChanged()
        securitytester_auto_discover_loading_layout.visibility = View.VISIBLE
        securitytester_auto_discover_nums_layout.visibility = View.GONE
        securitytester_auto_discover_again_layout.visibility = View.GONE
        setViewsVisibility(View.GONE, securitytester_auto_discover_error_layout)
        securitytester_auto_discover_layout.setBackgroundResource(R.drawable.shape_auto_discover_list_bg)
        reqDiscoverTester()
    }

    // Each scan builds its own request task. onLoading does nothing, so the loading layout set in
    // startDiscover is the only progress shown.
    private fun reqDiscoverTester() {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback() {
            override fun onFailure(baseEvent: BaseEvent?) {
                if (view == null) return
                discoverNoDev()
                setViewsVisibility(View.VISIBLE, securitytester_auto_discover_error_layout)
                securitytester_auto_discover_layout.setBackgroundResource(R.drawable.shape_auto_discover_over_list_bg)
                showToast(baseEvent?.errorMsg)
            }

            override fun onSuccess(baseEvent: BaseEvent?) {
                if (view == null) return
                // 5: list type of the scanned tester IPCs
                mDeviceList.addAll(mIPCAppContext.devGetScannedNewDevices(5)
                    .filter { it.isNVR && it.subType == 6 })
                // Example: if the scan returns three devices and two are NVRs with subType 6,
                // mDeviceList gets those two, the empty branch is skipped, and the count text is
                // formatted with 2.
                securitytester_auto_discover_loading_layout.visibility = View.GONE
                if (mDeviceList.size == 0) {
                    discoverNoDev()
                } else {
                    securitytester_auto_discover_loading_layout.visibility = View.GONE
                    securitytester_auto_discover_nums_layout.visibility = View.VISIBLE
                    setViewText(
                        securitytester_auto_discover_nums_tv,
                        getString(R.string.securitytester_auto_discover_nums, mDeviceList.size)
                    )
                }
                // The whole list is redrawn because every row may be new after the clear in
                // startDiscover.
                mDeviceAddListAdapter.notifyDataSetChanged()
                setViewsVisibility(View.VISIBLE, securitytester_auto_discover_error_layout)
                securitytester_auto_discover_layout.setBackgroundResource(R.drawable.shape_auto_discover_over_list_bg)
            }

            override fun onLoading(loadingTips: Int) {
            }
        })
        // The callback touches view fields directly, so it returns early when a result arrives
        // after the view is destroyed.
        requestTask.execute(mIPCAppContext.devReqDiscover())
    }

    // Used by both the failure path and the empty success path: it hides loading and the count and
    // offers the retry layout.
    private fun discoverNoDev() {
        securitytester_auto_discover_loading_layout.visibility = View.GONE
        securitytester_auto_discover_nums_layout.visibility = View.GONE
        securitytester_auto_discover_again_layout.visibility = View.VISIBLE
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_add_securitytester_automatically_discover, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    // The cast throws if the host is any other activity; when the temp status view exists, its
    // visibility comes from tempViewVisible.
    override fun setTempViewVisibility() {
        (activity as SecurityTesterAddActivity).getTempStatusView()
            ?.let { it.visibility = tempViewVisible() }
    }

    // Rows show a fixed name string and the device's ip, read from the list passed in.
    inner class SecurityTesterListAdapter(private val mDeviceList: ArrayList<DeviceBeanFromOnvif>) :
            RecyclerView.Adapter<SecurityTesterAddByAutoDiscoverFragment.SecurityTesterListAdapter.TesterViewHolder>() {

        override fun getItemCount(): Int {
            return mDeviceList.size
        }

        override fun onBindViewHolder(holder: TesterViewHolder, position: Int) {
            val deviceInfo = mDeviceList[position]
            holder.nameTextView.text = getString(R.string.securitytester_name)
            holder.ipTextView.text = deviceInfo.ip

            // The click forwards the position captured at bind time; the adapterPosition check
            // only drops clicks while the holder has no valid position.
            holder.addButton.setOnClickListener {
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    onAddDeviceClicked(position)
                }
            }
            // After reqAddDevice marks a device isAdded and notifies its row, the rebound button
            // is disabled, so that row's button no longer starts another add.
            holder.addButton.isEnabled = !deviceInfo.isAdded

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TesterViewHolder {
            val contactView =
                LayoutInflater.from(parent.context).inflate(R.layout.listitem_autodiscover_securitytester_device, parent, false)
            return TesterViewHolder(contactView)
        }

        inner class TesterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var nameTextView: TextView = itemView.findViewById<View>(R.id.autodiscover_securitytester_devicelistitem_name_tv) as TextView
            var ipTextView: TextView = itemView.findViewById<View>(R.id.autodiscover_securitytester_devicelistitem_ip_tv) as TextView
            var addButton: Button = itemView.findViewById<View>(R.id.securitytester_devicelistitem_add_btn) as Button
        }
    }

    // position indexes mDeviceList directly, so it has to be within the list's current size.
    fun onAddDeviceClicked(position: Int) {
        mCurAddDevice = mDeviceList[position]
        reqAddDevice(mCurAddDevice)
    }

    // onLoading shows a loading dialog, and both success and failure dismiss it first.
    private fun reqAddDevice(deviceInfo: DeviceBeanFromOnvif) {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback() {
            override fun onLoading(loadingTips: Int) {
                showLoading(null)
            }

            override fun onSuccess(baseEvent: BaseEvent?) {
                dismissLoading()
                // The device passed in when the request started is marked, and its current row is
                // looked up again since the list may have changed meanwhile.
                deviceInfo.isAdded = true
                // The identity comparison (===) finds this exact object; if a rescan has cleared
                // the list, index is -1 and no row is notified.
                val index = mDeviceList.indexOfFirst { it === deviceInfo }
                if (index >= 0) mDeviceAddListAdapter.notifyItemChanged(index)
                // show add success prompt page
                SecurityTesterDeviceAddSuccessTipActivity.start(this@SecurityTesterAddByAutoDiscoverFragment, mCurAddDevice.id, sourceType)
            }

            override fun onFailure(baseEvent: BaseEvent?) {
                dismissLoading()
                showToast(baseEvent?.errorMsg)
            }
        })

        // The request uses the discovered entry's ip, port, id and type.
        requestTask.execute(mIPCAppContext.devReqAddDevice(
                deviceInfo.ip,
                deviceInfo.port,
                "admin",
                "",
                deviceInfo.id,
                deviceInfo.type, 5, 0
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
