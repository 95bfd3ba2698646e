/*
 * Shows one page of the three-step guide. newInstance stores the step index in the arguments,
 * initData reads it back, and initView sets the hint image and text for that index. Pages 0, 1 and
 * 2 each use their own drawable and step string, and any other index keeps the layout's defaults.
 * The fragment gets its view model from ViewModelProvider(this), so it is a separate instance from
 * the activity's.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMFragment
import resources.ResDrawables
import resources.ResIds
import resources.ResLayouts
import resources.ResStrings
import viewmodel.RobotBaseStationCleanSinkViewModel

class RobotBaseStationCleanSinkStepFragment : RobotBaseVMFragment<RobotBaseStationCleanSinkViewModel, ViewBinding>(false) {

    /**
     * Set from the arguments in initData, so the index survives when the system recreates the
     * fragment.
     */
    private var step = 0

    companion object {

        /**
         * The step travels in the arguments rather than through a constructor, because recreation
         * uses the empty constructor and restores only the arguments.
         */
        fun newInstance(step: Int): RobotBaseStationCleanSinkStepFragment {
            val fragment = RobotBaseStationCleanSinkStepFragment()
            val bundle = Bundle()
            bundle.putInt("step", step)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?) =
        ViewBinding { inflater.inflate(getLayoutResId(), container, false) }

    fun getLayoutResId(): Int {
        return ResLayouts.robot_layout_base_station_clean_sink_step_fragment
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Falls back to step 0 when the arguments are null or lack the key.
        step = arguments?.getInt("step", 0) ?: 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        // requireView throws if the view does not exist yet, so this must run after the view is
        // created.
        when (step) {
            0 -> {
                requireView().findViewById<ImageView>(ResIds.robot_base_cleaning_sink_hint_imageview).setImageResource(ResDrawables.robot_base_network)
                requireView().findViewById<TextView>(ResIds.robot_sleep_sink_hint_textview).text = getString(ResStrings.robot_base_station_sleep_sink_step_one)
            }
            1 -> {
                requireView().findViewById<ImageView>(ResIds.robot_base_cleaning_sink_hint_imageview).setImageResource(ResDrawables.robot_base_station)
                requireView().findViewById<TextView>(ResIds.robot_sleep_sink_hint_textview).text = getString(ResStrings.robot_base_station_sleep_sink_step_two)
            }
            2 -> {
                requireView().findViewById<ImageView>(ResIds.robot_base_cleaning_sink_hint_imageview).setImageResource(ResDrawables.robot_base_station_clean)
                requireView().findViewById<TextView>(ResIds.robot_sleep_sink_hint_textview).text = getString(ResStrings.robot_base_station_sleep_sink_step_three)
            }
        }
    }

    override fun initVM(): RobotBaseStationCleanSinkViewModel {
        // Scoped to this fragment, so it shares no state through the provider with the activity's
        // instance.
        return ViewModelProvider(this).get(RobotBaseStationCleanSinkViewModel::class.java)
    }
}
