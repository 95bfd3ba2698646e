/*
 * Lets the user pick one of four setting items, each mapped to a RobotCodModeBean that is sent to
 * RobotCodModeViewModel. The check mark is driven by the codMode LiveData, not by the click
 * itself, so it moves only once the ViewModel publishes a mode. initData loads with false and
 * reloadData with true.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tprobotimplmodule.bean.RobotCodModeBean
import com.jaltatia.uifoundation.view.SettingItemView
import app.ui.binding2.SettingListBinding2
import app.resid.ColorIds
import app.resid.ResIds
import app.resid.ResourceIds
import tracelog.MethodTrace
import app.robot.barrier.RobotCodModeViewModel

class RobotSettingCodFragment: RobotSettingBaseVMFragment<SettingListBinding2, RobotCodModeViewModel>(false), SettingItemView.OnItemViewClickListener {
    override fun reloadData() {
        MethodTrace.begin(71337)
        viewModel.loadCodMode(true)
        MethodTrace.end(71337)
    }

    override fun initData() {
        MethodTrace.begin(71303)
        viewModel.loadCodMode(false)
        MethodTrace.end(71303)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingListBinding2 {
        MethodTrace.begin(71297)
        val binding = SettingListBinding2.inflate(inflater, container, false)
        MethodTrace.end(71297)
        return binding
    }

    override fun createViewModel(): RobotCodModeViewModel {
        MethodTrace.begin(71301)
        val vm = ViewModelProvider(this).get(RobotCodModeViewModel::class.java)
        MethodTrace.end(71301)
        return vm
    }

    override fun initView() {
        MethodTrace.begin(71304)
        initTitleBar()
        bindListeners()
        MethodTrace.end(71304)
    }

    fun initTitleBar() {
        MethodTrace.begin(71309)
        titleBar?.updateCenterText(
            getString(ResourceIds.codTitle),
            true,
            ContextCompat.getColor(titleBar!!.context, ColorIds.titleColor),
            null
        )
        MethodTrace.end(71309)
    }

    private fun bindListeners() {
        MethodTrace.begin(71316)
        binding?.apply {
            // Clears each item's right icon at start and routes its clicks to this fragment; the
            // chained call uses the item returned by updateRightNextIv.
            listOf(itemOne, itemTwo, itemThree, itemFour).forEach {
                it.updateRightNextIv(0).setOnItemViewClickListener(this@RobotSettingCodFragment)
            }
        }
        MethodTrace.end(71316)
    }

    override fun onItemViewClicked(itemView: SettingItemView) {
        MethodTrace.begin(71332)
        binding?.let {
            // The first three items send an enabled mode with values 1, 2 and 3; itemFour sends a
            // disabled mode with value 1.
            when (itemView) {
                it.itemOne -> viewModel.sendCodMode(RobotCodModeBean(true, 1))
                it.itemTwo -> viewModel.sendCodMode(RobotCodModeBean(true, 2))
                it.itemThree -> viewModel.sendCodMode(RobotCodModeBean(true, 3))
                it.itemFour -> viewModel.sendCodMode(RobotCodModeBean(false, 1))
            }
        }
        MethodTrace.end(71332)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView) {
    }

    override fun startObserve() {
        MethodTrace.begin(71362)
        super.startObserve()
        // A disabled mode always selects itemFour whatever codFreq holds. An enabled mode with
        // codFreq outside 1 to 3 leaves the current selection as it is.
        viewModel.codMode.observe(viewLifecycleOwner) {
            binding?.let { binding ->
                if (!it.isEnabled) {
                    selectItem(binding.itemFour)
                    return@observe
                }
                when (it.codFreq) {
                    1 -> selectItem(binding.itemOne)
                    2 -> selectItem(binding.itemTwo)
                    3 -> selectItem(binding.itemThree)
                }
            }
        }
        MethodTrace.end(71362)
    }

    /**
     * Puts the check icon on the chosen item and disables it so it cannot be sent again. Every
     * other item loses its icon and is re-enabled.
     */
    private fun selectItem(view: SettingItemView) {
        MethodTrace.begin(71357)
        binding?.let {
            listOf(it.itemOne, it.itemTwo, it.itemThree, it.itemFour)
                .forEach { itemView ->
                    if (itemView == view) {
                        itemView.updateRightNextIv(ResIds.itemChecked)
                        itemView.setEnabled(false)
                    } else {
                        itemView.updateRightNextIv(0)
                        itemView.isEnabled = true
                    }
                }
        }
        MethodTrace.end(71357)
    }
}
