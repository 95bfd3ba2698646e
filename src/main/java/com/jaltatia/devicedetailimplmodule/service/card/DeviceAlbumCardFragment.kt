/*
 * Shows up to two child album cards for the device detail screen: a people card in leftFrame and a
 * pet card in rightFrame. Status changes arrive through onPrimaryStatusChanged. For a pet or
 * people album status, the matching card's frame is hidden, or a fresh child fragment is committed
 * into it, and then refreshVisibility is called. isServiceVisible reads the same status map from
 * the view model, so it agrees with the frames on whether each album should show. The view model
 * is scoped to this fragment, and the child cards get the device id, channel type and list type
 * from it.
 */
package com.jaltatia.devicedetailimplmodule.service.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.card.intelligent.AlbumCategory
import app.card.intelligent.PetPeopleAlbumInfoCardViewModel
import res.LayoutIds
import app.service.status.ServiceStatus
import app.service.status.ServiceType
import app.ui.binding4.ContainerBinding
import com.jaltatia.devicedetailimplmodule.service.BaseDeviceServiceFragment
import com.jaltatia.util.TPViewUtils
import devicefeature.DeviceCardTag
import tracelog.MethodTrace

class DeviceAlbumCardFragment : BaseDeviceServiceFragment<ContainerBinding, PetPeopleAlbumInfoCardViewModel>() {

    /**
     * Returned from getDeviceServiceType.
     */
    private val cardTag = DeviceCardTag.DEVICE_ALBUM_CARD_TAG

    /**
     * Only the pet and people album types cause work; any other status type falls into the empty
     * branch. Each card is updated before refreshVisibility so the frame state is already settled
     * when visibility is recomputed.
     */
    override fun onPrimaryStatusChanged(status: ServiceStatus) {
        MethodTrace.begin(71489)
        when(status.type) {
            ServiceType.DEVICE_PET_ALBUM -> {
                updatePetAlbumCard()
                refreshVisibility()
            }
            ServiceType.DEVICE_PEOPLE_ALBUM -> {
                updatePeopleAlbumCard()
                refreshVisibility()
            }
            else -> {}
        }
        MethodTrace.end(71489)
    }

    override fun isServiceVisible(): Boolean {
        MethodTrace.begin(71474)
        // The check short-circuits: if the pet album shows, the people status is never read. It is
        // false only when neither status says to show.
        val hasAlbum = hasPetAlbum() || hasPeopleAlbum()
        MethodTrace.end(71474)
        return hasAlbum
    }

    private fun hasPetAlbum(): Boolean {
        MethodTrace.begin(71469)
        // A missing map entry, a null value or a null isShow all count as false, so a device with
        // no pet status reads as having no pet album.
        val hasPetAlbum = viewModel.serviceStatusMap[ServiceType.DEVICE_PET_ALBUM]?.value?.isShow?:false
        MethodTrace.end(71469)
        return hasPetAlbum
    }

    private fun hasPeopleAlbum(): Boolean {
        MethodTrace.begin(71471)
        val hasPeopleAlbum = viewModel.serviceStatusMap[ServiceType.DEVICE_PEOPLE_ALBUM]?.value?.isShow?:false
        MethodTrace.end(71471)
        return hasPeopleAlbum
    }

    override fun getDeviceServiceType(): DeviceCardTag {
        return cardTag
    }

    private fun updatePeopleAlbumCard() {
        MethodTrace.begin(71531)
        // A shared device, an offline device or a hidden status each hide the frame. This path
        // returns without touching any child fragment already attached under the PEOPLE tag.
        if (deviceForDetail.isShareFromOthers() || !deviceForDetail.isOnline() || !hasPeopleAlbum()) {
            TPViewUtils.setVisibility(View.GONE, binding?.leftFrame)
            MethodTrace.end(71531)
            return
        }
        TPViewUtils.setVisibility(View.VISIBLE, binding?.leftFrame)
        // A new card fragment is built on every qualifying status change, so repeated updates
        // replace the card rather than refresh it.
        childFragmentManager.beginTransaction().apply {
            val fragment = PeopleAlbumInfoCardFragment.newInstance(
                viewModel.deviceId,
                viewModel.currentChannelType,
                viewModel.deviceListType
            )
            // Drop the card attached earlier under the same tag
            childFragmentManager.findFragmentByTag(AlbumCategory.PEOPLE.tag())?.let {
                // Removal and replacement happen in the same transaction, so no step shows two
                // cards.
                remove(it)
            }
            // Using the PEOPLE tag lets the next update find this fragment through
            // findFragmentByTag.
            replace(LayoutIds.peopleAlbumContainer, fragment, AlbumCategory.PEOPLE.tag())
            // Lets the commit go through even after the host's state was saved, instead of
            // throwing; the change may then be lost on restore.
            commitAllowingStateLoss()
        }
        MethodTrace.end(71531)
    }

    private fun updatePetAlbumCard() {
        MethodTrace.begin(71511)
        // Same three hiding conditions as the people card, applied to rightFrame and the pet
        // status.
        if (deviceForDetail.isShareFromOthers() || !deviceForDetail.isOnline() || !hasPetAlbum()) {
            TPViewUtils.setVisibility(View.GONE, binding?.rightFrame)
            MethodTrace.end(71511)
            return
        }
        TPViewUtils.setVisibility(View.VISIBLE, binding?.rightFrame)
        childFragmentManager.beginTransaction().apply {
            val fragment = PetAlbumInfoCardFragment.newInstance(
                viewModel.deviceId,
                viewModel.currentChannelType,
                viewModel.deviceListType
            )
            // Drop the card attached earlier under the same tag
            childFragmentManager.findFragmentByTag(AlbumCategory.PET.tag())?.let {
                remove(it)
            }
            replace(LayoutIds.petAlbumContainer, fragment, AlbumCategory.PET.tag())
            commitAllowingStateLoss()
        }
        MethodTrace.end(71511)
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ContainerBinding {
        MethodTrace.begin(71534)
        // The binding is inflated without attaching to the container; attachment is left to the
        // caller.
        val binding = inflateBinding(inflater, container)
        MethodTrace.end(71534)
        return binding
    }

    /**
     * No setup here; cards are only added when a status change arrives.
     */
    override fun initView(savedInstanceState: Bundle?) {}

    override fun initVM(): PetPeopleAlbumInfoCardViewModel {
        MethodTrace.begin(71536)
        val viewModel = createViewModel()
        MethodTrace.end(71536)
        return viewModel
    }

    private fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ContainerBinding {
        MethodTrace.begin(71476)
        val binding = ContainerBinding.inflate(inflater, container, false)
        MethodTrace.end(71476)
        return binding
    }

    private fun createViewModel(): PetPeopleAlbumInfoCardViewModel {
        MethodTrace.begin(71479)
        // Scoping to this fragment means the same view model instance is returned across
        // configuration changes of this fragment.
        val viewModel = ViewModelProvider(this).get(PetPeopleAlbumInfoCardViewModel::class.java)
        MethodTrace.end(71479)
        return viewModel
    }

    companion object {
        /**
         * Takes no arguments; device data comes from deviceForDetail and the view model.
         */
        fun newInstance(): DeviceAlbumCardFragment {
            MethodTrace.begin(71448)
            val fragment = DeviceAlbumCardFragment()
            MethodTrace.end(71448)
            return fragment
        }
    }
}
