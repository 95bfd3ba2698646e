/*
 * Fragment inside MineToolManagerActivity that shows one switch for soft decoding. initData asks
 * the view model to load the settings, and initView sets the host's title bar and the switch's
 * starting state from isSoftDecodeEnabled. A click asks the view model to toggle, and a changed
 * state then animates the switch to the view model's value, so the view model alone decides what
 * the switch shows.
 */
package com.jaltatia.ipc.ui.mine.tool

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.AnimationSwitch
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolSoftDecodeViewModel
import app.res.ViewIds.softDecodeSwitch

class MineToolSoftDecodeFragment : BaseVMFragment<MineToolSoftDecodeViewModel>(false), View.OnClickListener {
    private lateinit var titleBar: TitleBar

    override fun initData() {
        mViewModel.loadSettings()
    }

    override fun getLayoutResId() = R.layout.fragment_mine_tool_soft_decode

    override fun initView() {
        // The title bar belongs to the host, so this cast throws if the fragment is attached to
        // any other activity.
        titleBar = (activity as MineToolManagerActivity).getTitleBar()
        titleBar.setCenterTextColored(
            getString(R.string.mine_tool_soft_decode),
            resources.getColor(R.color.black_80)
        )
            .setLeftBackIconClick {
                activity?.finish()
            }
        // The first state is set without animation; later changes from the observer animate.
        requireView().findViewById<AnimationSwitch>(softDecodeSwitch).setChecked(mViewModel.isSoftDecodeEnabled())
        requireView().findViewById<AnimationSwitch>(softDecodeSwitch).setOnClickListener(this)
    }

    override fun startObserve() {
        super.startObserve()
        // Observing with viewLifecycleOwner ties the observer to the view, so requireView inside
        // it always has a view to return.
        mViewModel.stateLiveData().observe(viewLifecycleOwner, Observer {
            if (it.isChanged()) {
                requireView().findViewById<AnimationSwitch>(softDecodeSwitch)
                    .setCheckedWithAnimation(mViewModel.isSoftDecodeEnabled())
            }
        })
    }

    override fun onClick(v: View) {
        when (v) {
            requireView().findViewById<AnimationSwitch>(softDecodeSwitch) -> {
                // The handler only asks for a toggle; the switch is redrawn from
                // isSoftDecodeEnabled once the state reports a change.
                mViewModel.toggleSoftDecode()
            }
        }
    }

    override fun initVM(): MineToolSoftDecodeViewModel {
        return ViewModelProvider(this).get(MineToolSoftDecodeViewModel::class.java)
    }
}
