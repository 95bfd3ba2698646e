/*
 * Lets a device preview screen add a preset. It opens an add-preset dialog, fills that dialog with
 * a snapshot that arrives through an event view model, and on confirm passes the name and snapshot
 * to an overridable request method. getTorbeTixViewModel resolves the view model lazily and caches
 * it. startObserve collects that view model's events and copies snapshot results into whichever
 * dialog is open. Subclasses override reqAddPresets; the base body only closes the dialog and
 * shows loading.
 */
package com.jaltatia.devicedetailimplmodule.preview.motor

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.BaseUiViewModel
import app.devicedetail.PlaybackManager2
import com.jaltatia.ipc.R
import app.devicedetail.RouterServices
import app.video.event.PlayKeyViewModelFactory
import app.video.event.PlayerEvent
import app.video.event.UiEvent
import app.video.event.TorbeTixExportViewModel
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.ui.dialog.PresetAddDialog
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import kotlinx.coroutines.launch
import tracelog.MethodTrace

abstract class BaseDevicePreviewAddPresetFragment<VB: ViewBinding, VM: BaseUiViewModel>
    : BaseVMFragment<VM, VB>() {

    /**
     * Only read when the view model is first resolved. Setting it after the view model is cached
     * has no effect.
     */
    var viewModelKey: String? = null

    /**
     * Chooses which default-name string the dialog starts with.
     */
    private var fromPetRegion = false

    private var presetViewModel: TorbeTixExportViewModel? = null

    private fun findPresetAddDialog(): PresetAddDialog? {
        return childFragmentManager.findFragmentByTag(PresetAddDialog.TAG) as? PresetAddDialog
    }

    // With a key the view model is shared through the activity, otherwise it is scoped to this fragment.
    fun getTorbeTixViewModel(): TorbeTixExportViewModel? {
        // Returns null without caching while no activity is attached, so a later call can still
        // resolve the view model.
        return presetViewModel ?: activity?.let { activity ->
            val vm = viewModelKey?.let { key ->
                ViewModelProvider(activity, PlayKeyViewModelFactory(key)).get(key, TorbeTixExportViewModel::class.java)
            } ?: ViewModelProvider(this).get(TorbeTixExportViewModel::class.java)
            presetViewModel = vm
            vm
        }
    }

    fun showAddPresetDialog(deviceBean: DeviceForDetail) {
        val isSupportFisheyeStitch = deviceBean.isSupportCorridor()
                || deviceBean.isStreamVertical()
                || (deviceBean.isSupportBackendStitchCapability() && PlaybackManager2.getVideoConfig().isSupportMultiSensorStitch())

        val existPresetList = RouterServices.getPlayService().getPresetList()

        // The default name is numbered one past the current count, so with 2 existing presets it
        // reads as preset 3.
        val defaultPresetName = if (fromPetRegion) {
            resources.getString(R.string.device_pet_region_add_index_default_name, existPresetList.size + 1)
        } else {
            resources.getString(R.string.device_add_index_default_name, existPresetList.size + 1)
        }

        PresetAddDialog.newInstance(getString(R.string.device_add_index_title),
            deviceBean.getDeviceID(),
            0,
            deviceBean.getListType(),
            deviceBean.getChannelID(),
            defaultPresetName,
            deviceBean.isSupportFishEye(),
            isSupportFisheyeStitch).setOnConfirmClickListener {
            if (it is PresetAddDialog) {
                if (!TextUtils.isEmpty(it.snapshotUri)) {
                    // Non-fisheye devices always pass null here, so only fisheye requests carry
                    // display parameters.
                    addPresetForDevice(deviceBean.isSupportFishEye(), it.editedName, it.snapshotUri!!,
                        if (deviceBean.isSupportFishEye()) it.tripleInfo else null)
                } else {
                    showToast(it.getString(R.string.device_add_index_no_snapshot))
                }
            }
        }.show(childFragmentManager, PresetAddDialog.TAG)
        // The dialog opens with no snapshot; the snapshot comes back later as a cell event handled
        // in startObserve.
        getTorbeTixViewModel()?.sendEventToTorbeTix(PlayerEvent.Refresh)
    }

    /**
     * The defaults (index -1, params 0, type 0, not stitched) are the values a non-fisheye add
     * uses.
     */
    open fun reqAddPresets(
        presetName: String,
        uri: String,
        presetIndex: Int = -1,
        params: Long = 0,
        presetType: Int = 0,
        isStitchPreset: Boolean = false
    ) {
        findPresetAddDialog()?.let {
            // A dialog that was found but is not visible is left as it is, while loading is still
            // shown.
            if (it.isVisible) {
                it.nameEdited = true
                it.dismiss()
            }
        }
        showLoading(null)
    }

    fun addPresetForDevice(isSupportFishEye: Boolean, presetName: String, snapshotUri: String, tripleInfo: Triple<Int, Long, Int>?) {
        // A fisheye device with null tripleInfo sends no request. Otherwise the triple maps to
        // index, params and type in that order, with stitch set to true.
        if (isSupportFishEye) {
            tripleInfo?.let {
                reqAddPresets(presetName, snapshotUri, it.first, it.second, it.third, true)
            }
        } else {
            reqAddPresets(presetName, snapshotUri)
        }
    }

    fun updatePresetUri(uri: String) {
        // Does nothing when the dialog is not showing.
        findPresetAddDialog()?.snapshotUri = uri
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing argument counts as false.
        fromPetRegion = arguments?.getBoolean("extra_is_from_pet_region") == true
    }

    override fun startObserve() {
        super.startObserve()

        viewLifecycleOwner.lifecycleScope.launch {
            MethodTrace.enter(57767)
            // Collection is tied to the view lifecycle and pauses below STARTED. If the view model
            // is null, nothing is collected.
            getTorbeTixViewModel()?.cellEvents?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect{ event ->
                MethodTrace.enter(57724)
                if (event is UiEvent.NotifySnapshotStatus) {
                    TPLog.d(TAG, "get video cell snapshot status")
                    when (event.status.snapshotType) {
                        // Only snapshot type 3 updates the dialog, replacing both its snapshot URI
                        // and its fisheye display parameters; every other type is ignored.
                        3 -> {
                            findPresetAddDialog()?.let {
                                it.snapshotUri = event.status.snapshotUrl
                                it.tripleInfo = event.status.fishEyePresetDisplayParam
                            }
                        }
                        else -> {}
                    }
                }
                MethodTrace.exit(57724)
            }
            MethodTrace.exit(57767)
        }
    }
}
