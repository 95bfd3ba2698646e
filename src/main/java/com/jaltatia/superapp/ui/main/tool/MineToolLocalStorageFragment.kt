/*
 * Shows the local storage settings inside MineToolManagerActivity: a switch for local storage and
 * a row that opens the download mode choice. Both values are read from SPUtils under
 * "mine_tool_local_storage" and "mine_tool_local_storage_mode". Turning the switch on without
 * storage permission first requests it, and onPermissionGranted then completes the toggle. The
 * view model's uiState tells the fragment when to animate the switch to the stored value, and
 * onResume reads the mode again after the select screen closes.
 */
package com.jaltatia.superapp.ui.main.tool

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.phone.permission.PermissionsUtils
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpmineimplmodule.tool.MineToolLocalStorageModeSelectActivity
import com.jaltatia.tpmineimplmodule.tool.MineToolManagerActivity
import com.jaltatia.uifoundation.view.AnimationSwitch
import com.jaltatia.uifoundation.view.TitleBar
import mine.tool.MineToolLocalStorageViewModel

class MineToolLocalStorageFragment : BaseVMFragment<MineToolLocalStorageViewModel, ViewBinding>(false), View.OnClickListener {

    /**
     * Borrowed from the host activity; set in initView.
     */
    private lateinit var mTitleBar: TitleBar

    override fun initVM(): MineToolLocalStorageViewModel =
        ViewModelProvider(this).get(MineToolLocalStorageViewModel::class.java)

    private fun refreshDownloadMode() {
        // An unset key reads as 0. For example, a stored 2 shows the compatible text, and any
        // value other than 1 or 2 shows the inquiry text.
        val mode = SPUtils.getInt(requireContext(), "mine_tool_local_storage_mode", 0)
        val modeText = when (mode) {
            1 -> getString(R.string.general_local_storage_download_mode_fast)
            2 -> getString(R.string.general_local_storage_download_mode_compatible)
            else -> getString(R.string.general_local_storage_download_mode_inquiry)
        }
        requireView().findViewById<TextView>(R.id.mine_tool_download_mode_tv).text = modeText
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The host must be a MineToolManagerActivity whose titleBar is already set; this replaces
        // the host's title text and back action with the fragment's own.
        mTitleBar = (activity as MineToolManagerActivity).titleBar!!
        mTitleBar
            .updateCenterText(getString(R.string.general_local_storage), ContextCompat.getColor(
                BaseApplication.instance, R.color.black_80)
            )
            .updateLeftImage(object : View.OnClickListener {
                override fun onClick(v: View) {
                    activity?.finish()
                }
            })
        requireView().findViewById<AnimationSwitch>(R.id.swipe_btn_local_storage).let {
            val hasPermission = PermissionsUtils.hasPermissions(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            // Without permission the stored flag is forced to false, so the switch and later reads
            // agree that storage is off; with permission an unset flag defaults to true.
            val isLocalStorage = if (!hasPermission) {
                SPUtils.putBoolean(requireContext(), "mine_tool_local_storage", false)
                false
            } else {
                SPUtils.getBoolean(requireContext(), "mine_tool_local_storage", true)
            }
            it.initAnimationSwitch(isLocalStorage)
        }
        requireView().findViewById<AnimationSwitch>(R.id.swipe_btn_local_storage).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_local_storage_mode).setOnClickListener(this)
        refreshDownloadMode()
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onClick(v: View) {
        if (v == requireView().findViewById<AnimationSwitch>(R.id.swipe_btn_local_storage)) {
            // Toggling goes straight through when permission is held or the switch is currently
            // on, since turning it off needs no permission. For example, with no permission and a
            // stored false, permission is requested first.
            if (PermissionsUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                || SPUtils.getBoolean(requireContext(), "mine_tool_local_storage", true)
            ) {
                viewModel.toggleLocalStorage()
            } else {
                requestPermission(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        } else if (v == requireView().findViewById<LinearLayout>(R.id.ll_local_storage_mode)) {
            val activity = activity
            if (activity != null) {
                // The key passed here is the same one that refreshDownloadMode reads.
                MineToolLocalStorageModeSelectActivity.start(this, activity, "mine_tool_local_storage_mode")
            }
        }
    }

    override fun onPermissionGranted(permissionNumber: List<String>) {
        viewModel.toggleLocalStorage()
    }

    override fun onResume() {
        super.onResume()
        // This reads the mode again, so a choice made on the select screen shows on return.
        refreshDownloadMode()
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            if (state.switchLocalStorage) {
                // The target state is read from SPUtils at that moment, not carried in the ui
                // state.
                requireView().findViewById<AnimationSwitch>(R.id.swipe_btn_local_storage)
                    .startSwitchAnimation(SPUtils.getBoolean(requireContext(), "mine_tool_local_storage", true))
            }
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_mine_tool_local_storage, container, false)
        // ViewBinding has a single getRoot method, so a lambda returning the inflated root serves
        // as the binding.
        return ViewBinding { root }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
