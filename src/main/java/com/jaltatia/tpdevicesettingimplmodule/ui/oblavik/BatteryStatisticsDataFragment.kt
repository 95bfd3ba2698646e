/*
 * Shows the battery data statistics page by reusing OblaVikStatisticsDataFragment's layout with
 * different texts, views and three period buttons. Its view model is a SolarEnergyChart scoped to
 * this fragment. Clicking a button only calls onTimeModeChanged on the binding's view model. The
 * selected state is set by the timeMode observer added in startObserve, through handleTabChange
 * and updateTabSelection. initView rebuilds the views and then starts at TODAY.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.track2.TrackProxy
import app.res.StringRes
import com.jaltatia.util.TPViewUtils
import oblavik.OblaVikStatisticsDataViewModel
import oblavik.SolarEnergyChart
import oblavik.TimeMode
import tracelog.MethodTrace
import ui.binding2.OblaVikBinding as OblaVikStatisticsBinding

// The data statistics binding's views that this page reads under other names: the date bar shown
// beside the tab bar, and the overview panel as the offline reminder.
private val OblaVikStatisticsBinding.secondContentLayout get() = sectionOne
private val OblaVikStatisticsBinding.batteryOfflineReminderLayout get() = footerLayout
private fun OblaVikStatisticsDataViewModel.getTimeModeLive() = timeMode

class BatteryStatisticsDataFragment : OblaVikStatisticsDataFragment(),
        View.OnClickListener {

    fun createFragmentViewModel(): SolarEnergyChart
    {
        MethodTrace.enter(106831)
        // ViewModelProvider keyed to this fragment returns the same instance on later calls, so
        // initVM and createViewModel both get one shared view model.
        val vm = ViewModelProvider(this)[SolarEnergyChart::class.java];
        MethodTrace.exit(106831)
        return vm;
    }

    override fun initVM(): OblaVikStatisticsDataViewModel {
        MethodTrace.enter(106839)
        val vm = createFragmentViewModel();
        MethodTrace.exit(106839)
        return vm;
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(106832)
        super.initView(savedInstanceState)
        refreshViews()
        // TODAY is requested after the views are rebuilt, so the page opens on today's data.
        viewModel.onTimeModeChanged(TimeMode.TODAY)
        MethodTrace.exit(106832)
    }

    override fun startObserve() {
        MethodTrace.enter(106833)
        super.startObserve()
        // Observed with viewLifecycleOwner so updates stop when the fragment's view, which owns
        // the tab buttons, is destroyed.
        viewModel.getTimeModeLive().observe(viewLifecycleOwner) { m: TimeMode ->
            handleTabChange(m)
        }
        MethodTrace.exit(106833)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(106836)
        TrackProxy.onViewClicked(v)
        // Uses the binding's own viewModel variable; if the binding or that variable is null the
        // click changes nothing.
        when (val binding: OblaVikStatisticsBinding? = this.binding) {
            null -> {

            }

            else -> {
                when (v) {
                    // Button order differs from the period order: primary is TODAY, tertiary
                    // LAST_WEEK and secondary LAST_MONTH, matching updateTabSelection.
                    binding.primaryButton -> {
                        binding.viewModel?.onTimeModeChanged(TimeMode.TODAY)
                    }

                    binding.tertiaryButton -> {
                        binding.viewModel?.onTimeModeChanged(TimeMode.LAST_WEEK)
                    }

                    binding.secondaryButton -> {
                        binding.viewModel?.onTimeModeChanged(TimeMode.LAST_MONTH)
                    }

                    else -> {

                    }
                }
            }
        }

        MethodTrace.exit(106836)
    }

    override fun createViewModel(): OblaVikStatisticsDataViewModel {
        MethodTrace.enter(106838)
        val vm = createFragmentViewModel();
        MethodTrace.exit(106838)
        return vm;
    }

    private fun handleTabChange(
        m: TimeMode
    ) {
        MethodTrace.enter(106837)
        updateTabSelection(m)
        MethodTrace.exit(106837)
    }

    fun updateTabSelection(
        m: TimeMode
    ) {
        MethodTrace.enter(106835)
        when(val binding = this.binding) {
            null -> {

            }
            else -> {
                // Exactly one button is selected for each of these three modes; any other TimeMode
                // value leaves none selected.
                binding.primaryButton.isSelected = m == TimeMode.TODAY
                binding.tertiaryButton.isSelected = m == TimeMode.LAST_WEEK
                binding.secondaryButton.isSelected = m == TimeMode.LAST_MONTH
            }
        }
        MethodTrace.exit(106835)
    }

    fun refreshViews() {
        MethodTrace.enter(106834)
        // With no binding the whole refresh is skipped, so no click listeners are registered
        // either.
        when(val binding = this.binding) {
            null -> {

            }
            else -> {
                TPViewUtils.setVisibility(View.VISIBLE, binding.contentLayout, binding.secondContentLayout)
                TPViewUtils.setVisibility(View.GONE, binding.overlayLayout, binding.dividerOne)
                // The offline reminder is shown unless the device is known to be online.
                binding.batteryOfflineReminderLayout.visibility =
                    if (binding.viewModel?.deviceSetting?.isOnline == true) View.GONE else View.VISIBLE
                TPViewUtils.setText(binding.valueText, StringRes.statisticsValueTitle)
                TPViewUtils.setText(binding.labelOne,  StringRes.statisticsFirstLabel)
                // Clearing sectionSeven first leaves it holding exactly these three sections in
                // this order.
                binding.sectionSeven.let {it.removeAllViews()
                    it.addView(binding.sectionThree)
                    it.addView(binding.sectionFour)
                    it.addView(binding.sectionSix)
                }
                // The hint is set only on an explicit false; a null view model or true leaves the
                // status text as the layout had it.
                if (binding.viewModel?.isSupportDisplayByCell() == false) {
                    TPViewUtils.setText(
                        binding.statusText,
                        getString(StringRes.statisticsStatusHint)
                    )
                }
                TPViewUtils.setText(
                    binding.labelTwo,
                    getString(StringRes.statisticsSecondLabel)
                )
                TPViewUtils.setText(
                    binding.titleText,
                    getString(StringRes.statisticsTitle)
                )
                TPViewUtils.setOnClickListenerTo(
                    this,
                    binding.primaryButton,
                    binding.tertiaryButton,
                    binding.secondaryButton
                )
            }
        }
        MethodTrace.exit(106834)
    }
}
