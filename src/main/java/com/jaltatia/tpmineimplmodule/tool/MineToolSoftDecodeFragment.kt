/*
 * Shows one animated switch for soft decoding inside MineToolManagerActivity and keeps it in step
 * with SoftDecodeViewModel. initData asks the view model to load the mode. initView borrows the
 * host's title bar and sets the switch from isDecodeEnabled. A tap records an analytics event and
 * then calls toggleDecodeMode. The switch animates only when uiState reports switchDecodeMode, so
 * the view model, not the click, decides what is shown.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpmineimplmodule.R
import com.jaltatia.uifoundation.view.TitleBar
import app.binding4.SwitchItemBinding
import mine.tool.SoftDecodeViewModel

class MineToolSoftDecodeFragment : BaseVMFragment<SoftDecodeViewModel, SwitchItemBinding>(false), View.OnClickListener {

    private var titleBar: TitleBar? = null

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SwitchItemBinding =
        SwitchItemBinding.inflate(inflater, container, false)


    override fun initVM(): SoftDecodeViewModel =
        ViewModelProvider(this).get(SoftDecodeViewModel::class.java)


    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadDecodeMode()
    }

    override fun initView(savedInstanceState: Bundle?) {
        (activity as? MineToolManagerActivity)?.let {
            titleBar = it.titleBar
        } ?: return
        titleBar?.updateCenterText(getString(R.string.soft_decode_title), ContextCompat.getColor(BaseApplication.instance, R.color.dark_text_color))
            ?.updateLeftImage {
                activity?.finish()
            }
        binding?.animationSwitch?.apply {
            initAnimationSwitch(viewModel.isDecodeEnabled)
            setOnClickListener(this@MineToolSoftDecodeFragment)
        }
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            if (state.switchDecodeMode) {
                // Animates to the view model's current value, read after the toggle.
                binding?.animationSwitch?.startSwitchAnimation(viewModel.isDecodeEnabled)
            }
        }
    }


    override fun onClick(v: View) {
        if (v == binding?.animationSwitch) {
            activity?.let {
                // The event id is chosen from the state before toggling: enabled sends the close
                // event and disabled sends the open event.
                DataRecordUtils.trackEventOnActivity(
                    if (viewModel.isDecodeEnabled) getString(R.string.soft_decode_close_event_id) else getString(R.string.soft_decode_open_event_id), it, HashMap<String, String>()
                )
            }
            viewModel.toggleDecodeMode()
        }
    }

}
