/*
 * Lets the user pick one of three alert levels for the robot preview, shown as three rows that
 * each have a check icon. initData asks for the robot status. A tap on a row sends that row's
 * index, 0 to 2, through setRobotMode. The commandResult observer turns the reported value back
 * into a row, and selectAlertLevel updates every row at once. The on-screen selection therefore
 * follows only what the view model reports, not the tap itself.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.resid.ColorIds
import app.resid.ResourceIds
import app.robot.barrier.RobotControlViewModel
import app.ui.binding2.LinearListBinding
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class RobotSettingPreviewAlertFragment : RobotSettingBaseVMFragment<LinearListBinding, RobotControlViewModel>(false) {

    /**
     * Only requests the robot status. Nothing here picks a row up front, so the selection appears
     * only once commandResult reports a value.
     */
    override fun initData(){
        MethodTrace.enter(74691)
        viewModel.fetchRobotStatus()
        MethodTrace.exit(74691)
    }

    fun initTitleBar() {
        MethodTrace.enter(74698)
        titleBar?.let { bar ->
            bar.updateCenterText(
                getString(ResourceIds.previewAlertTitle),
                true,
                ContextCompat.getColor(
                    bar.context,
                    ColorIds.colorPrimary
                ),
                null
            )
        }
        MethodTrace.exit(74698)
    }

    override fun initView() {
        MethodTrace.enter(74693)
        initTitleBar()
        bindClickListeners()
        MethodTrace.exit(74693)
    }

    /**
     * Maps commandResult 0, 1 and 2 to the first, second and third row. Any other value leaves the
     * selection as it is. Each branch needs both the container and its icon from the binding, so
     * nothing happens once the binding is gone.
     */
    override fun startObserve(){
        MethodTrace.enter(74760)
        super.startObserve()
        viewModel.commandResult.observe(viewLifecycleOwner){
            when (it) {
                0 -> {
                    binding?.container?.let {
                        binding?.icon?.let { it1 ->
                            selectAlertLevel(
                                it,
                                it1
                            )
                        }
                    }
                }
                1 -> {
                    binding?.secondContainer?.let {
                        binding?.secondIcon?.let { it1 ->
                            selectAlertLevel(
                                it,
                                it1
                            )
                        }
                    }
                }
                2 -> {
                    binding?.thirdContainer?.let {
                        binding?.thirdIcon?.let { it1 ->
                            selectAlertLevel(
                                it,
                                it1
                            )
                        }
                    }
                }
            }
        }
        MethodTrace.exit(74760)
    }

    /**
     * Marks one level as selected across all three rows by comparing view references. The chosen
     * container is disabled so it cannot be tapped again, and the other two are enabled again. For
     * example, commandResult 1 disables secondContainer and makes secondIcon VISIBLE, while the
     * other icons become INVISIBLE and still keep their space in the layout.
     */
    private fun selectAlertLevel(layout : ConstraintLayout, view : ImageView){
        MethodTrace.enter(74754)
        binding?.let {
            val allLayouts = listOf(
                it.container,
                it.secondContainer,
                it.thirdContainer
            )

            for (item in allLayouts) {
                item.isEnabled = item != layout
            }
            val allImages = listOf(
                it.icon,
                it.secondIcon,
                it.thirdIcon
            )
            for (item in allImages) {
                item.visibility = if (item == view) View.VISIBLE else View.INVISIBLE
            }
        }
        MethodTrace.exit(74754)
    }

    /**
     * Each tap only sends the row's index. The row is not marked here, so the check icon moves
     * only after commandResult reports back.
     */
    private fun bindClickListeners(){
        MethodTrace.enter(74710)
        binding?.let {
            it.container.setOnClickListener {
                viewModel.setRobotMode(0)
            }
            it.secondContainer.setOnClickListener {
                viewModel.setRobotMode(1)
            }
            it.thirdContainer.setOnClickListener {
                viewModel.setRobotMode(2)
            }
        }
        MethodTrace.exit(74710)
    }

    /**
     * Inflates with attachToParent false, so the root view is returned without being added to
     * container.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): LinearListBinding {
        MethodTrace.enter(74686)
        val viewBinding = LinearListBinding.inflate(inflater, container , false)
        MethodTrace.exit(74686)
        return viewBinding
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so each fragment instance
     * gets its own RobotControlViewModel.
     */
    override fun createViewModel(): RobotControlViewModel {
        MethodTrace.enter(74689)
        val viewModel = ViewModelProvider(this).get(RobotControlViewModel::class.java)
        MethodTrace.exit(74689)
        return viewModel
    }
}
