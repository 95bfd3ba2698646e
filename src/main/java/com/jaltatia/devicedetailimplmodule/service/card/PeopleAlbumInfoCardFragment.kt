/*
 * Gives BaseAlbumInfoCardFragment the people-album behaviour: its items, text hints, grid sizes
 * and the screens it opens. newInstance stores the device id, channel id and list type in
 * arguments under extra_ keys. refreshData opens the detail screen for the selected person or
 * playback for the list. clearSelection first checks authorisation through the view model and
 * sends the user to detection settings when it fails.
 */
package com.jaltatia.devicedetailimplmodule.service.card

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.card.intelligent.PeopleAlbumCardViewModel
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace

class PeopleAlbumInfoCardFragment : BaseAlbumInfoCardFragment<PeopleDetAlbumBean, PeopleAlbumCardViewModel>() {

    override fun getItemList(): List<PeopleDetAlbumBean> {
        MethodTrace.begin(71681)
        // Reads the view model's copy of the album list, so later changes to the list returned
        // here stay separate from the view model's own list.
        val list = viewModel.copyAlbumList()
        MethodTrace.end(71681)
        return list
    }

    override fun getPictureNumHint(totalCount: Int?): String {
        MethodTrace.begin(71665)
        // A null totalCount selects the default hint; a count such as 12 is formatted into
        // peoplePictureNumHint.
        val hintText = totalCount?.let { getString(ResourceIds.peoplePictureNumHint, it) } ?: getString(ResourceIds.peoplePictureNumDefaultHint)
        MethodTrace.end(71665)
        return hintText
    }

    override fun initVM(): PeopleAlbumCardViewModel {
        MethodTrace.begin(71717)
        val viewModel = createViewModel()
        MethodTrace.end(71717)
        return viewModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(71655)
        // The base setup runs first, then the empty text is replaced with the people album title.
        // With a null binding nothing is set.
        super.initView(savedInstanceState)
        binding?.emptyText?.text = getString(ResourceIds.peopleAlbumTitle)
        MethodTrace.end(71655)
    }

    override fun getEmptyHint(): String {
        MethodTrace.begin(71684)
        val hint = getString(ResourceIds.peopleAlbumEmptyListHint)
        MethodTrace.end(71684)
        return hint
    }

    override fun getColumnCount(): Int {
        return 5
    }

    override fun getPageSize(): Int {
        return 2
    }

    override fun refreshData() {
        MethodTrace.begin(71679)
        // Nothing opens when the fragment has no activity.
        activity?.let { ac ->
            val nowTimeInDay = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            // Open the selected item, or the whole list when nothing is selected
            (getSelectedData() as? PeopleDetAlbumBean)?.let {
                // When an item is selected, the selected bean, current index, total count and
                // current time are passed, with the flag set to true.
                RouterServices.getFileListService().openPeopleAlbumDetail(
                    ac,
                    getDeviceName(),
                    getCurrentIndex(),
                    getTotalCount(),
                    nowTimeInDay,
                    true,
                    it
                )
            }?:run {
                // Without a selection, playback opens at the current index; unlike the pet card,
                // no total count is passed.
                RouterServices.getFileListService().openPeopleAlbumsPlayback(ac, getDeviceName(), getCurrentIndex(), nowTimeInDay)
            }
        }
        MethodTrace.end(71679)
    }

    override fun clearSelection() {
        MethodTrace.begin(71696)
        // A failed auth check skips super.clearSelection entirely, so the selection stays as it
        // was.
        if (!viewModel.isAuthPassed()) {
            navigateToDetectionSetting()
        } else {
            super.clearSelection()
        }
        MethodTrace.end(71696)
    }

    private fun navigateToDetectionSetting() {
        MethodTrace.begin(71713)
        activity?.let { ac ->
            val bundle = Bundle().apply {
                // The detection type is passed as an integer under setting_detection_type; the pet
                // card passes a different value.
                putInt("setting_detection_type", 39)
            }
            // No navigation happens when the device detail is null.
            viewModel.getDeviceDetail()?.let {
                RouterServices.getDeviceSettingService().startModifyActivityWithBundle(
                    ac, it.getDeviceID(),
                    viewModel.getListType(),
                    15, viewModel.getChannelId(), bundle
                )
            }
        }
        MethodTrace.end(71713)
    }

    private fun createViewModel(): PeopleAlbumCardViewModel {
        MethodTrace.begin(71650)
        val viewModel = ViewModelProvider(this).get(PeopleAlbumCardViewModel::class.java)
        MethodTrace.end(71650)
        return viewModel
    }

    companion object {
        /**
         * These argument keys are the ones the card expects for device id, channel id and list
         * type.
         */
        fun newInstance(deviceID: String, channelId: Int, listType: Int): PeopleAlbumInfoCardFragment {
            MethodTrace.begin(71630)
            val fragment = PeopleAlbumInfoCardFragment()
            val bundle = Bundle()
            bundle.putString("extra_device_id", deviceID)
            bundle.putInt("extra_channel_id", channelId)
            bundle.putInt("extra_list_type", listType)
            fragment.arguments = bundle
            MethodTrace.end(71630)
            return fragment
        }
    }
}
