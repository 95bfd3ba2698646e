/*
 * Hosts three pages of RobotSettingEntityButtonTypeFragment in a ViewPager, with three tab labels
 * and three indicator views above it. Tapping a tab only sets the pager's current item. The
 * pager's onPageSelected callback then restyles the tabs through onPageChanged,
 * updateFunctionSelection and highlightFunction, so the highlight follows the pager whether the
 * page changed by a tap or a swipe. onViewCreated runs this setup before calling super, so the
 * adapter and listeners exist before the base class's own view handling.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.binding2.TabsBinding
import app.resid.ColorIds
import app.resid.ResourceIds
import tracelog.MethodTrace

class RobotSettingEntityButtonFragment : RobotSettingInfoFragment<TabsBinding>() {

    /**
     * The tabs map to pages in order: firstTab to 0, secondTab to 1, thirdTab to 2.
     */
    private fun onCleanClicked(binding: TabsBinding, view: View) {
        MethodTrace.enter(71765)
        binding.contentPager.currentItem = 0
        MethodTrace.exit(71765)
    }

    private fun onStationClicked(binding: TabsBinding, view: View) {
        MethodTrace.enter(71769)
        binding.contentPager.currentItem = 1
        MethodTrace.exit(71769)
    }

    private fun onChildLockClicked(binding: TabsBinding, view: View) {
        MethodTrace.enter(71774)
        binding.contentPager.currentItem = 2
        MethodTrace.exit(71774)
    }

    override fun shouldUseTitleBar(): Boolean {
        return false
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TabsBinding {
        MethodTrace.enter(71645)
        val binding = TabsBinding.inflate(inflater, container, false)
        MethodTrace.exit(71645)
        return binding
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): TabsBinding {
        MethodTrace.enter(71775)
        val initVB = inflateBinding(inflater, container)
        MethodTrace.exit(71775)
        return initVB
    }

    fun initTitleBar() {
        MethodTrace.enter(71661)
        titleBar?.let {
            it.updateCenterText(getString(ResourceIds.entityButtonSettingTitle), true, ContextCompat.getColor(it.context, ColorIds.primaryText), null)
            // Hides the title bar divider, since the tab row sits directly under it.
            it.updateDividerVisibility(View.GONE)
        }
        MethodTrace.exit(71661)
    }

    fun initView() {
        MethodTrace.enter(71647)
        initTitleBar()

        initViewPager()
        bindClickListeners()
        MethodTrace.exit(71647)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        MethodTrace.enter(71639)
        // Runs initView before super, so the pager and click listeners are in place before the
        // base class's onViewCreated.
        initView()
        super.onViewCreated(view, bundle)
        MethodTrace.exit(71639)
    }

    /**
     * Stays null until initViewPager runs.
     */
    private var pagerAdapter: ButtonTypePagerAdapter? = null

    fun initViewPager() {
        MethodTrace.enter(71673)
        // Uses childFragmentManager, so the page fragments belong to this fragment and follow its
        // lifecycle.
        pagerAdapter = ButtonTypePagerAdapter(childFragmentManager)

        binding?.contentPager?.apply {
            adapter = pagerAdapter

            // Page 0 is set before the listener is added, so this initial selection is not passed
            // through highlightFunction by this code.
            currentItem = 0
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    MethodTrace.enter(71590)
                    onPageChanged(position)
                    MethodTrace.exit(71590)
                }
            })
        }
        MethodTrace.exit(71673)
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED. getItem runs
     * only when the manager has no fragment yet for that position, and the position is passed on
     * as the button type.
     */
    inner class ButtonTypePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            MethodTrace.enter(71576)
            val fragment = RobotSettingEntityButtonTypeFragment.newInstance(position)
            MethodTrace.exit(71576)
            return fragment
        }

        override fun getCount(): Int {
            // Must match the three tabs and the positions 0 to 2 handled in
            // updateFunctionSelection.
            return 3
        }
    }

    private fun bindClickListeners() {
        MethodTrace.enter(71686)
        binding?.apply {
            // Inside apply, this is the binding, which the handlers use to reach contentPager.
            firstTab.setOnClickListener { view ->
                onCleanClicked(this, view)
            }
            secondTab.setOnClickListener { view ->
                onStationClicked(this, view)
            }
            thirdTab.setOnClickListener { view ->
                onChildLockClicked(this, view)
            }
        }

        MethodTrace.exit(71686)
    }

    private fun highlightFunction(selectedText: TextView, selectedView: View) {
        MethodTrace.enter(71759)
        binding?.apply {
            arrayOf(firstTab, secondTab, thirdTab).forEach {
                // Colours need the activity. If settingActivity returns null, the text
                // styling is skipped while the underline views below still update.
                settingActivity?.run {
                    if (it == selectedText) {
                        it.setTextColor(ContextCompat.getColor(this, ColorIds.primaryText))
                        it.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    } else {
                        it.setTextColor(ContextCompat.getColor(this, ColorIds.secondaryText))
                        it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            // Exactly one indicator is shown, the one matching the selected tab, and the others
            // are set to GONE.
            arrayOf(firstIndicator, secondIndicator, thirdIndicator).forEach {
                it.visibility = if (it == selectedView) View.VISIBLE else View.GONE
            }
        }

        MethodTrace.exit(71759)
    }

    private fun updateFunctionSelection(position: Int) {
        MethodTrace.enter(71715)
        binding?.apply {
            // A position outside 0 to 2 changes no styling.
            when (position) {
                0 -> {
                    highlightFunction(firstTab, firstIndicator)
                }
                1 -> {
                    highlightFunction(secondTab, secondIndicator)
                }
                2 -> {
                    highlightFunction(thirdTab, thirdIndicator)
                }
            }
        }
        MethodTrace.exit(71715)
    }

    private fun onPageChanged(position: Int) {
        MethodTrace.enter(71780)
        // Called from onPageSelected, which ViewPager only fires when the page actually changes,
        // so tapping the current tab restyles nothing.
        updateFunctionSelection(position)
        MethodTrace.exit(71780)
    }
}
