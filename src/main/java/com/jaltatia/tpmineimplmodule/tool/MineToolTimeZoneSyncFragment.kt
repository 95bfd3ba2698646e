/*
 * Shows one setting row with a switch for time zone sync inside MineToolManagerActivity. The
 * switch starts from the stored getTimeZoneSyncEnabled value. Each switch tap flips that value,
 * writes it back, updates the switch and passes the new value to TPTimeUtils and TPBasicUtil. No
 * view model is used; the settings functions hold the only state.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jaltatia.applibs.util.TPBasicUtil
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpmineimplmodule.R
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPTimeUtils
import app.binding4.SettingItemBinding
import settings.getTimeZoneSyncEnabled
import settings.setTimeZoneSyncEnabled

class MineToolTimeZoneSyncFragment : CommonBaseFragment<SettingItemBinding>(), SettingItemView.OnItemViewClickListener {

    private var titleBar: TitleBar? = null

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingItemBinding =
        SettingItemBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        (activity as? MineToolManagerActivity)?.let {
            titleBar = it.titleBar
        } ?: return
        titleBar?.updateCenterText(getString(R.string.time_zone_sync_title), ContextCompat.getColor(BaseApplication.instance, R.color.title_text_color))
            ?.updateLeftImage {
                activity?.finish()
            }
        binding?.settingItem?.apply {
            setRightNextIvVisible(false)
            setTwoLineWithSwitchStyle(getTimeZoneSyncEnabled())
            setOnItemViewClickListener(this@MineToolTimeZoneSyncFragment)
        }
    }

    /**
     * Taps on the row body do nothing; only the switch acts.
     */
    override fun onItemViewClicked(view: SettingItemView?) {}

    override fun onItemSwitchClicked(view: SettingItemView?) {
        if (view == binding?.settingItem) {
            // The stored value is read fresh on every tap rather than taken from the switch. For
            // example, a stored true leads to false being saved, shown and sent to both utilities.
            val isOn = getTimeZoneSyncEnabled()
            setTimeZoneSyncEnabled(!isOn)
            binding?.settingItem?.updateSwitchStatus(!isOn)
            TPTimeUtils.setTimeZoneSyncStatus(!isOn)
            TPBasicUtil.tpsettimezonesyncenable(!isOn)
        }
    }


}
