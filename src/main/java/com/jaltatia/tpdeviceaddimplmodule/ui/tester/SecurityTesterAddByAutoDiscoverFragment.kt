/*
 * Shows the devices found by a discovery scan and adds the one the user picks. On view creation a
 * scan starts: startDiscovery resets the shared deviceList and the layouts, then loadDevices
 * registers a listener with DeviceAddRepository. Its callbacks keep only devices whose subType is
 * 6 and switch between the list, bottom, title and empty layouts. The adapter wraps that same
 * deviceList instance, so every clear or fill is followed by a notify call. Tapping a row's action
 * button calls selectDevice, which sends an add request; on success the row is marked added and a
 * success screen opens.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.tester

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.crypto.DeviceAddUtils.RotateAnimHelper
import app.ui.binding5.ActionPanelBinding
import app.ui.binding5.ContentListBinding
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.deviceadd.LoginCallback
import app.deviceadd.OnvifDeviceListener
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * A fragment whose content binding is a ContentListBinding; the many casts of binding to
 * ContentListBinding? below assume the base class holds the object built by initVB.
 */
class SecurityTesterAddByAutoDiscoverFragment : BaseDeviceAddFragment<ContentListBinding>() {

    /**
     * Created once in initData and handed to the adapter in initViews. The adapter keeps this
     * exact reference, so the list must be changed in place and never reassigned, or the adapter
     * would keep showing the old list.
     */
    private var deviceList: ArrayList<DeviceBeanFromOnvif>? = null
    private var adapter: DeviceAdapter? = null
    /**
     * Written each time a row is picked; onLoginSuccess reads it to choose which device id the
     * success screen gets.
     */
    private var selectedDevice: DeviceBeanFromOnvif? = null
    private var selectedIndex: Int = 0

    fun initData() {
        MethodTrace.enter(73121)
        // Used as the key for registerDeviceCallback and passed on to the success screen.
        listType = 5
        deviceList = ArrayList()
        MethodTrace.exit(73121)
    }

    /**
     * Inflates without attaching to the container (attachToParent is false), so the caller owns
     * adding the root view.
     */
    fun inflateContentBinding(inflater: LayoutInflater, container: ViewGroup?): ContentListBinding {
        MethodTrace.enter(73116)
        val binding = ContentListBinding.inflate(inflater, container, false)
        MethodTrace.exit(73116)
        return binding
    }

    override fun initVB(layoutInflater: LayoutInflater, parentLayout: ViewGroup?): ContentListBinding {
        MethodTrace.enter(73190)
        val binding = inflateContentBinding(layoutInflater, parentLayout)
        MethodTrace.exit(73190)
        return binding
    }

    fun initViews(rootView: View) {
        MethodTrace.enter(73143)
        // The adapter is only built when deviceList exists. onCreate runs initData before
        // onViewCreated runs this method, so the list is already set here.
        adapter = deviceList?.let { DeviceAdapter(it) }
        val vb = binding as ContentListBinding?
        vb?.recyclerView?.adapter = adapter
        vb?.recyclerView?.layoutManager = LinearLayoutManager(this.activity)
        // The empty text opens the help screen with this fragment as the launcher.
        vb?.emptyText?.setOnClickListener {
            MethodTrace.enter(73182)
            SecurityTesterHelpActivity.launch(this@SecurityTesterAddByAutoDiscoverFragment)
            MethodTrace.exit(73182)
        }
        // The title layout is made visible by showEmptyState after a failed or empty scan; tapping
        // it brings the list layout back and scans again.
        vb?.titleLayout?.setOnClickListener {
            MethodTrace.enter(73188)
            TPViewUtils.setVisibility(View.VISIBLE, (binding as ContentListBinding?)?.listLayout)
            TPViewUtils.setVisibility(View.GONE, (binding as ContentListBinding?)?.titleLayout)
            TPViewUtils.setVisibility(View.GONE, (binding as ContentListBinding?)?.bottomLayout)
            startDiscovery()
            MethodTrace.exit(73188)
        }

        // The icon keeps rotating while the fragment is shown; nothing in this class stops it.
        vb?.iconImage?.let { RotateAnimHelper.startRotation(it) }
        startDiscovery()
        MethodTrace.exit(73143)
    }

    @SuppressLint("NewApi")
    private fun loadDevices() {
        MethodTrace.enter(73148)
        // The listener is registered under listType together with the discover request tag. Its
        // callbacks can arrive after the screen has closed, which is why each one checks the
        // activity first.
        DeviceAddRepository.registerDeviceCallback(listType, object : OnvifDeviceListener {
            override fun onError(error: Int) {
                MethodTrace.enter(73072)
                // Both the null check and the isDestroyed check must pass before any view is
                // touched or a toast is shown.
                if (activity == null) {
                    MethodTrace.exit(73072)
                    return
                }
                if (activity?.isDestroyed == true) {
                    MethodTrace.exit(73072)
                    return
                }
                // On error the title is shown so the user can tap to retry, the empty layout is
                // revealed and the footer changes to its done background.
                showEmptyState()
                TPViewUtils.setVisibility(View.VISIBLE, (binding as ContentListBinding?)?.emptyLayout)
                (binding as ContentListBinding?)?.footerLayout?.setBackgroundResource(DrawableIds.footerDone)
                showToast(TPNetworkContext.getErrorMessage(error))
                MethodTrace.exit(73072)
            }

            override fun onStart() {}

            override fun onDevicesFound(devs: ArrayList<DeviceBeanFromOnvif>) {
                MethodTrace.enter(73095)
                if (activity == null) {
                    MethodTrace.exit(73095)
                    return
                }
                if (activity?.isDestroyed == true) {
                    MethodTrace.exit(73095)
                    return
                }
                // Devices are appended, not swapped in. Because startDiscovery clears the list
                // first, repeated onDevicesFound calls in one scan add up; e.g. subTypes 6, 3, 6
                // add two rows.
                for (device in devs) {
                    if (device.subType == 6) {
                        this@SecurityTesterAddByAutoDiscoverFragment.deviceList?.add(device)
                    }
                }
                (binding as ContentListBinding?)?.listLayout?.visibility = View.GONE
                // An empty result after filtering shows the title layout, which lets the user
                // rescan.
                if (this@SecurityTesterAddByAutoDiscoverFragment.deviceList?.size == 0) {
                    showEmptyState()
                }
                else {
                    (binding as ContentListBinding?)?.listLayout?.visibility = View.GONE
                    (binding as ContentListBinding?)?.bottomLayout?.visibility = View.VISIBLE
                    // The bottom text carries the current count; with two kept devices the format
                    // argument is 2.
                    TPViewUtils.setText(
                        (binding as ContentListBinding?)?.bottomText,
                        getString(StringRes.securitytester_found_count, this@SecurityTesterAddByAutoDiscoverFragment.deviceList?.size)
                    )
                }

                // A full refresh is used because rows were appended at positions this method does
                // not track.
                adapter?.notifyDataSetChanged()
                TPViewUtils.setVisibility(View.VISIBLE, (binding as ContentListBinding?)?.emptyLayout)
                (binding as ContentListBinding?)?.footerLayout?.setBackgroundResource(DrawableIds.footerDone)
                MethodTrace.exit(73095)
            }
        }, SecurityTesterAddActivity.getReqDiscoverDeviceTag())
        MethodTrace.exit(73148)
    }

    /**
     * Must run before loadDevices: the list is emptied and the adapter told at once, so the
     * adapter never reports more rows than the list holds.
     */
    private fun startDiscovery() {
        MethodTrace.enter(73168)
        deviceList?.clear()
        adapter?.notifyDataSetChanged()
        (binding as ContentListBinding?)?.listLayout?.visibility = View.VISIBLE
        (binding as ContentListBinding?)?.bottomLayout?.visibility = View.GONE
        (binding as ContentListBinding?)?.titleLayout?.visibility = View.GONE
        TPViewUtils.setVisibility(View.GONE, (binding as ContentListBinding?)?.emptyLayout)
        (binding as ContentListBinding?)?.footerLayout?.setBackgroundResource(DrawableIds.footerSearching)
        loadDevices()
        MethodTrace.exit(73168)
    }

    /**
     * position must be a valid index into deviceList, since get throws for anything out of range.
     */
    fun selectDevice(position: Int) {
        MethodTrace.enter(73180)
        selectedIndex = position
        selectedDevice = deviceList?.get(position)
        selectedDevice?.let { addDeviceByIp(it) }
        MethodTrace.exit(73180)
    }

    private fun addDeviceByIp(device: DeviceBeanFromOnvif) {
        MethodTrace.enter(73155)
        // Sends the discovered address, port, MAC, type, subType and featureType to the
        // repository, tagged with the add-to-local request tag.
        DeviceAddRepository.addDeviceByIpDefault(
            device.ip,
            device.port,
            "admin",
            "",
            device.mac,
            device.type,
            device.subType,
            5,
            device.featureType,
            object : LoginCallback {
                override fun onLoginSuccess(res: DevLoginResponse) {
                    MethodTrace.enter(73059)
                    // An error value of 0 means success; any other code is turned into a message
                    // by TPNetworkContext and shown as a toast.
                    if(res.error == 0){
                        dismissLoading()
                        // The device passed in when the add started is marked, and its current row
                        // is looked up again since a rescan may have changed the list meanwhile.
                        device.isAdded = true
                        val index = deviceList?.indexOfFirst { it === device } ?: -1
                        // A missing index (-1) means the device is no longer listed, so no row is
                        // refreshed.
                        if (index >= 0) adapter?.notifyItemChanged(index)
                        selectedDevice?.let {
                            SecurityTesterDeviceAddSuccessTipActivity.launch(requireActivity(), it.id, listType)
                        }
                    }else{
                        dismissLoading()
                        showToast(TPNetworkContext.getErrorMessage(res.error))
                    }
                    MethodTrace.exit(73059)
                }

                override fun onFailure() {
                    MethodTrace.enter(73046)
                    showLoading(null)
                    MethodTrace.exit(73046)
                }
            }, SecurityTesterAddActivity.getReqAddDeviceToLocalTag())
        MethodTrace.exit(73155)
    }

    /**
     * Hides the list and bottom layouts and shows the title, which is the tap target that starts a
     * new scan.
     */
    private fun showEmptyState() {
        MethodTrace.enter(73174)
        val binding = binding as ContentListBinding?
        binding?.listLayout?.visibility = View.GONE
        binding?.bottomLayout?.visibility = View.GONE
        binding?.titleLayout?.visibility = View.VISIBLE
        MethodTrace.exit(73174)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(73111)
        super.onCreate(savedInstanceState)
        // initData has to run here, before onViewCreated, so initViews finds a non-null
        // deviceList.
        initData()
        MethodTrace.exit(73111)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(73118)
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        MethodTrace.exit(73118)
    }

    /**
     * Reads mDeviceList directly, so the item count always equals the size of the fragment's
     * deviceList.
     */
    inner class DeviceAdapter(private val mDeviceList: ArrayList<DeviceBeanFromOnvif>) : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {

        init {
            MethodTrace.enter(73003)
            MethodTrace.exit(73003)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            MethodTrace.enter(73033)
            val holder = inflateViewHolder(parent, viewType)
            MethodTrace.exit(73033)
            return holder
        }

        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            MethodTrace.enter(73034)
            bindDevice(holder, position)
            MethodTrace.exit(73034)
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(73031)
            val count = mDeviceList.size
            MethodTrace.exit(73031)
            return count
        }

        private fun inflateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            MethodTrace.enter(73010)
            // Each row is an ActionPanelBinding, not attached to the parent at inflate time.
            val binding = ActionPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val deviceViewHolder = DeviceViewHolder(binding)
            MethodTrace.exit(73010)
            return deviceViewHolder
        }

        /**
         * Fills in the fixed title, the IP text and the click handler, and enables or disables the
         * action button from the device's isAdded flag.
         */
        private fun bindDevice(holder: DeviceViewHolder, position: Int) {
            MethodTrace.enter(73029)
            val device = mDeviceList[position]
            val binding = holder.binding

            TPViewUtils.setText(binding.secondText, getString(StringRes.securitytester_item_title))
            // The IP is formatted into the prefix string, so the string resource must contain one
            // placeholder.
            TPViewUtils.setText(binding.firstText, String.format(getString(StringRes.securitytester_ip_pre), device.ip))
            binding.actionButton.setOnClickListener {
                MethodTrace.enter(73032)
                // An adapterPosition of -1 means the holder is no longer tied to an item, so such
                // taps are ignored.
                if (holder.adapterPosition != -1) {
                    selectDevice(position)
                }
                MethodTrace.exit(73032)
            }
            // Once a device is added its button stays disabled; onLoginSuccess refreshes the row
            // with notifyItemChanged to apply this.
            binding.actionButton.isEnabled = !device.isAdded
            MethodTrace.exit(73029)
        }

        /**
         * The view holder's root view is the binding's rootLayout, not the binding root.
         */
        inner class DeviceViewHolder(val binding: ActionPanelBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
            init {
                MethodTrace.enter(72981)
                MethodTrace.exit(72981)
            }
        }
    }
}
