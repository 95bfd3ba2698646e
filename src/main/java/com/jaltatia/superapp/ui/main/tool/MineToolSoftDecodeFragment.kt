/*
 * Shows a soft decode switch inside MineToolManagerActivity, reusing that activity's title bar: it
 * sets the centre text and makes the left button finish the activity. initData asks the view model
 * to load its state. The switch is set from isSoftDecodeOn without animation, and a tap calls
 * toggleSoftDecode. When the observed state reports isSwitchUpdated, the switch animates to the
 * view model's current value.
 */
package com.jaltatia.superapp.ui.main.tool

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tplibcomm.ui.view.AnimationSwitch
import com.jaltatia.tplibcomm.ui.view.TitleBar
import compat.ContextColorHelper
import viewmodel.SoftDecodeUiState
import viewmodel.SoftDecodeViewModel

class MineToolSoftDecodeFragment : BaseVMFragment<SoftDecodeViewModel>(false), View.OnClickListener {

    override fun initVM(): SoftDecodeViewModel = ViewModelProvider(this).get(SoftDecodeViewModel::class.java)

    override fun getLayoutResId() = R.layout.fragment_mine_tool_soft_decode

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadState()
    }

    lateinit var mTitleBar: TitleBar
    override fun initView(savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mTitleBar = (activity as MineToolManagerActivity).titleBar
        mTitleBar
            .updateCenterText(
                getString(R.string.mine_tool_soft_decode),
                ContextColorHelper.getColor(BaseApplication.appContext(), R.color.black_80)
            )
            .setLeftClickListener(View.OnClickListener {
                activity?.finish()
            })
        requireView().findViewById<AnimationSwitch>(R.id.as_soft_decode).apply {
            initSwitchState(viewModel.isSoftDecodeOn())
            setOnClickListener(this@MineToolSoftDecodeFragment)
        }
    }

    override fun onClick(v: View) {
        if (v == requireView().findViewById<AnimationSwitch>(R.id.as_soft_decode)) {
            viewModel.toggleSoftDecode()
        }
    }

    override fun startObserve() {
        super.startObserve()

        // Using viewLifecycleOwner means the observer receives updates only while the fragment's
        // view is alive, so requireView in the callback has a view to search.
        viewModel.uiState().observe(viewLifecycleOwner, object : Observer<SoftDecodeUiState> {
            override fun onChanged(t: SoftDecodeUiState?) {
                t.let {
                    // A null state throws NullPointerException here, because of the non-null
                    // assertion.
                    if (it!!.isSwitchUpdated()) {
                        requireView().findViewById<AnimationSwitch>(R.id.as_soft_decode).apply {
                            switchWithAnimation(viewModel.isSoftDecodeOn())
                        }
                    }
                }
            }
        })
    }
}
