package com.jaltatia.devmanager.ui.devicelist

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.devicelist2.LocalDeviceListViewModel
import com.jaltatia.ipc.R
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddEntranceActivity
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import ui.binding2.TitleListBinding

/**
 * The local device list (list type 1): the devices reached on the phone's network without the
 * cloud account, one row each. The device-add flows, the NVR overview and the Wi-Fi setting return
 * here for a local device ("/DeviceListManager/LocalDeviceListActivity"); the list is loaded when
 * the screen opens and read again each time it comes back to the front.
 */
class LocalDeviceListActivity : BaseVMActivity<LocalDeviceListViewModel, TitleListBinding>() {

    private val adapter = DeviceListAllFragment.DeviceRowAdapter()

    override fun createBinding(): TitleListBinding = TitleListBinding.inflate(layoutInflater)

    override fun createViewModel(): LocalDeviceListViewModel =
        ViewModelProvider(this)[LocalDeviceListViewModel::class.java]

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadDeviceList()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.titleBar.updateLeftImage(R.drawable.titlebar_back) { finish() }
            .updateCenterText(getString(R.string.local_device_title))
            // the add icon opens the LAN discovery of the add module on the local list (type 1)
            .updateRightImage(R.drawable.selector_devicelist_add) { DeviceAddEntranceActivity.startWithListType(this, 1) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.getDeviceListLiveData().observe(this) { adapter.setDevices(viewModel.getFilteredDeviceList()) }
    }

    override fun onResume() {
        super.onResume()
        // The first load is still running when the screen first comes to the front
        if (!viewModel.isLoadingDevList()) {
            viewModel.refreshDeviceList()
        }
    }

}
