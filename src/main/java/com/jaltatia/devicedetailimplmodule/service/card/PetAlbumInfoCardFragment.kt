package com.jaltatia.devicedetailimplmodule.service.card

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.card.intelligent.PetAlbumCardViewModel
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import pet.album.PetAlbumManager
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace

/**
 * Gives BaseAlbumInfoCardFragment the pet-album behaviour: its items, empty hint, grid sizes and
 * the screens it opens. newInstance stores the device id, channel id and list type in arguments.
 * refreshData opens the selected pet's detail screen or the full pet album. clearSelection checks
 * two PetAlbumManager flags, in order, before letting the base class clear the selection. Unlike
 * the people card, this fragment keeps the base picture-count hint and initView.
 */
class PetAlbumInfoCardFragment: BaseAlbumInfoCardFragment<PetDetAlbumFeatureBean, PetAlbumCardViewModel>() {

    override fun getItemList(): List<PetDetAlbumFeatureBean> {
        MethodTrace.begin(71832)
        // Uses the view model's copied list rather than its live list.
        val list = viewModel.copyAlbumList()
        MethodTrace.end(71832)
        return list
    }

    override fun getEmptyHint(): String {
        MethodTrace.begin(71835)
        val hint = getString(ResourceIds.petAlbumEmptyListHint)
        MethodTrace.end(71835)
        return hint
    }

    override fun initVM(): PetAlbumCardViewModel {
        MethodTrace.begin(71869)
        val viewModel = createViewModel()
        MethodTrace.end(71869)
        return viewModel
    }

    private fun createViewModel(): PetAlbumCardViewModel {
        MethodTrace.begin(71808)
        val viewModel = ViewModelProvider(this).get(PetAlbumCardViewModel::class.java)
        MethodTrace.end(71808)
        return viewModel
    }

    /**
     * Matches the people card: five columns, page size two.
     */
    override fun getColumnCount(): Int {
        return 5
    }

    override fun getPageSize(): Int {
        return 2
    }

    override fun refreshData() {
        MethodTrace.begin(71827)
        // Nothing opens when the fragment is detached from its activity.
        activity?.let { ac ->
            val nowTimeInDay = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            // Open the selected item, or the whole list when nothing is selected
            (getSelectedData() as? PetDetAlbumFeatureBean)?.let {
                // Opens detail for the selected bean, using the current index, total count and the
                // current time in milliseconds from the time-zone-adjusted calendar.
                RouterServices.getFileListService().openPetAlbumDetail(
                    ac,
                    getDeviceName(),
                    getCurrentIndex(),
                    getTotalCount(),
                    nowTimeInDay,
                    true,
                    it
                )
            }?:run {
                // Without a selection, the album opens at the current index with the total count;
                // the time value computed above is not used on this path.
                RouterServices.getFileListService().openPetAlbum(ac, getDeviceName(), getCurrentIndex(), getTotalCount())
            }
        }
        MethodTrace.end(71827)
    }

    override fun clearSelection() {
        MethodTrace.begin(71843)
        // Event detection is checked first; when both flags are off, only detection settings open.
        // Neither redirect clears the selection.
        if (!PetAlbumManager.isEventEnabled()) {
            navigateToDetectionSetting()
        } else if (!PetAlbumManager.isAlbumEnabled()) {
            navigateToPetSettings()
        } else {
            super.clearSelection()
        }
        MethodTrace.end(71843)
    }

    private fun navigateToDetectionSetting() {
        MethodTrace.begin(71858)
        activity?.let { ac ->
            val bundle = Bundle().apply {
                // The detection type value differs from the one the people card uses.
                putInt("setting_detection_type", 40)
            }
            // Skipped when the view model has no device detail.
            viewModel.getDeviceDetail()?.let {
                RouterServices.getDeviceSettingService().startModifyActivityWithBundle(
                    ac, it.getDeviceID(),
                    viewModel.getListType(),
                    15, viewModel.getChannelId(), bundle
                )
            }
        }
        MethodTrace.end(71858)
    }

    private fun navigateToPetSettings() {
        MethodTrace.begin(71867)
        activity?.let { ac ->
            viewModel.getDeviceDetail()?.let {
                // Opens a different settings route from detection settings, with the device id,
                // list type and channel id but no bundle.
                RouterServices.getDeviceSettingService().startActivityLongPlus(
                    ac,
                    it.getDeviceID(),
                    viewModel.getListType(),
                    1506, viewModel.getChannelId()
                )
            }
        }
        MethodTrace.end(71867)
    }

    companion object {
        /**
         * Builds the card with the same argument keys the people card uses.
         */
        fun newInstance(deviceID: String, channelId: Int, listType: Int): PetAlbumInfoCardFragment {
            MethodTrace.begin(71789)
            val fragment = PetAlbumInfoCardFragment()
            val bundle = Bundle()
            bundle.putString("extra_device_id", deviceID)
            bundle.putInt("extra_channel_id", channelId)
            bundle.putInt("extra_list_type", listType)
            fragment.arguments = bundle
            MethodTrace.end(71789)
            return fragment
        }
    }
}
