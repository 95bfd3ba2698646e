/*
 * Shows a single switch for pet recognition and, while it is on, a pet album card hosted as a
 * child fragment. The starting switch state is read from SettingManagerContext when the fragment
 * is constructed, and it defaults to off when no pet detect info exists. Tapping the switch asks
 * SwitchSettingViewModel for the opposite state. After construction, the local flag and the
 * container visibility change only when the view model's switch state emits. Leaving via back
 * marks a refresh result and finishes the hosting activity.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.card.intelligent.AlbumCategory
import app.devicesetting.viewmodel.SwitchSettingViewModel
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.devicedetailimplmodule.service.card.PetAlbumInfoCardFragment
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.uifoundation.view.SettingItemView
import tracelog.MethodTrace
import ui.binding2.FrameSettingBinding

class SettingPetRecognitionFragment: BaseDeviceDetailSettingVMFragment<SwitchSettingViewModel, FrameSettingBinding>(), SettingItemView.OnItemViewClickListener {

    private var petRecognitionEnabled = false

    init {
        MethodTrace.enter(102901)
        // This runs at construction, so deviceSettingCategory is read before any lifecycle
        // callback.
        val petDetectInfo: PetDetectInfo? = SettingManagerContext.getPetDetectInfo(deviceSettingCategory)
        petRecognitionEnabled = petDetectInfo?.isPetRecognitionEnable ?: false
        MethodTrace.exit(102901)
    }

    override fun createViewModel(): SwitchSettingViewModel {
        MethodTrace.enter(102913)
        return ViewModelProvider(this)[SwitchSettingViewModel::class.java].also {
            MethodTrace.exit(102913)
        }
    }

    override fun initData() {
        MethodTrace.enter(102905)
        viewModel.refreshSwitch()
        MethodTrace.exit(102905)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): FrameSettingBinding {
        MethodTrace.enter(102914)
        return FrameSettingBinding.inflate(inflater, container, false).also {
            MethodTrace.exit(102914)
        }
    }

    override fun initView() {
        MethodTrace.enter(102904)
        titleBar.updateCenterText(getString(StringRes.setting_pet_recognition)).updateLeftImage {
            onBackPressed()
        }
        binding?.settingItem?.setTwoLineWithSwitchStyle(petRecognitionEnabled)
            ?.setSubTitleTvSingleLine(false)?.setOnItemViewClickListener(this)
        MethodTrace.exit(102904)
    }

    override fun onBackPressed(): Boolean {
        MethodTrace.enter(102907)
        // Flags a refresh result for the caller before the activity is finished.
        setNeedRefreshResult()
        settingActivity?.finish()
        return super.onBackPressed().also {
            MethodTrace.exit(102907)
        }
    }

    override fun onItemViewClicked(item: SettingItemView?) {
        // do nothing
    }

    override fun onItemSwitchClicked(item: SettingItemView?) {
        MethodTrace.enter(102909)
        if (item == binding?.settingItem) {
            // The request is based on the cached flag, not the switch's drawn state, so it flips
            // the last emitted or initial value.
            viewModel.updateSwitch(!petRecognitionEnabled)
        }
        MethodTrace.exit(102909)
    }

    override fun onResume() {
        MethodTrace.enter(102908)
        super.onResume()
        // The card is rebuilt on every resume, but only while its container is shown.
        if (binding?.frameLayout?.visibility == View.VISIBLE) {
            showPetAlbumCard()
        }
        MethodTrace.exit(102908)
    }

    // Replaces any previously attached pet album card with a fresh one
    private fun showPetAlbumCard() {
        MethodTrace.enter(102910)
        childFragmentManager.beginTransaction().apply {
            val fragment =
                PetAlbumInfoCardFragment.newInstance(
                    viewModel.getDeviceSetting().devID,
                    viewModel.channelId,
                    viewModel.streamId
                )
            // The tagged card is removed and the new one is added in the same transaction, so the
            // old card is replaced instead of a second card being stacked.
            childFragmentManager.findFragmentByTag(AlbumCategory.PET.tag())?.let {
                remove(it)
            }
            add(
                ViewIds.pet_album_card_container,
                fragment,
                AlbumCategory.PET.tag()

            )
            // commit schedules the transaction rather than running it immediately.
            commit()
        }
        MethodTrace.exit(102910)
    }

    override fun startObserve() {
        MethodTrace.enter(102906)
        super.startObserve()
        viewModel.getSwitchState().observe(viewLifecycleOwner) {
            petRecognitionEnabled = it
            binding?.settingItem?.setTwoLineWithSwitchStyle(petRecognitionEnabled)
            binding?.frameLayout?.visibility = if (petRecognitionEnabled) View.VISIBLE else View.GONE
            // The card is rebuilt on every emission, including when the container has just been
            // set to GONE.
            showPetAlbumCard()
        }
        MethodTrace.exit(102906)
    }
}
