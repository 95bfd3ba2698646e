/*
 * Hosts two deposit tabs in a ViewPager: a my-device list on page 0 and an other-device list on
 * page 1, with two header panels that switch between them and mark the current page. onCreate sets
 * the content view, fills the page list, then wires the toolbar, pager and panel clicks. Every tab
 * change, whether from a swipe, a panel tap or a new intent, goes through selectTab, which moves
 * the pager and restyles both headers. Later intents and device events ask the existing fragments
 * to reload rather than replacing them.
 */
package com.jaltatia.tpdepositimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import app.binding2.ViewPagerBinding
import app.res.ColorRes
import app.res.attr.StringResources
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class DepositMainActivity : CommonBaseActivity<ViewPagerBinding>() {

    /**
     * Both fragments are set once in initFragments and never cleared, so onNewIntent and the
     * device callbacks can reach them.
     */
    private var myDeviceFragment: DepositMyDeviceFragment? = null
    private var otherDeviceFragment: DepositOtherDeviceFragment? = null
    /**
     * Holds the pager's pages in order: index 0 is the my-device fragment and index 1 the
     * other-device fragment, matching the only indices selectTab accepts.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Holds the recovery result from onCreate and passes it to onDestroy.
     */
    private var redirected = false

    companion object {

        fun start(activity: Activity) {

            MethodTrace.enter(20101)
            activity.startActivity(Intent(activity, DepositMainActivity::class.java))
            MethodTrace.exit(20101)
        }

        fun startForResult(activity: Activity, isFirstIn: Boolean, requestCode: Int) {
            val intent = Intent(activity, DepositMainActivity::class.java)
            intent.putExtra("is_first_in", isFirstIn)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * If an instance already exists in the task, CLEAR_TOP with SINGLE_TOP removes the
         * activities above it and hands this intent to onNewIntent. onCreate does not read
         * refresh_view or tab_index, so they are only acted on there.
         */
        fun startWithTab(activity: Activity, refreshView: Boolean, tabIndex: Int = 0) {
            MethodTrace.enter(20109)
            val intent = Intent(activity, DepositMainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("refresh_view", refreshView)
            intent.putExtra("tab_index", tabIndex)
            activity.startActivity(intent)
            MethodTrace.exit(20109)
        }

        /**
         * Sends a swiped-to page through selectTab, so swiping restyles the headers the same way a
         * panel tap does.
         */
        private fun onPageSelectedStatic(activity: DepositMainActivity, position: Int) {
            MethodTrace.enter(20288)
            activity.selectTab(position)
            MethodTrace.exit(20288)
        }

        private fun onBackClicked(activity: DepositMainActivity, view: View) {
            MethodTrace.enter(20272)
            activity.finish()
            MethodTrace.exit(20272)
        }
    }

    override fun createBinding(): ViewPagerBinding  {
        MethodTrace.enter(20284)
        val viewBinding = inflateBinding()
        MethodTrace.exit(20284)
        return viewBinding
    }

    private fun initFragments() {

        MethodTrace.enter(20210)
        // Reuses fragments that the fragment manager already holds, as after the activity is
        // recreated, and constructs new ones only when none is found.
        myDeviceFragment = supportFragmentManager.fragments.filterIsInstance<DepositMyDeviceFragment>().firstOrNull() ?: DepositMyDeviceFragment()
        otherDeviceFragment = supportFragmentManager.fragments.filterIsInstance<DepositOtherDeviceFragment>().firstOrNull() ?: DepositOtherDeviceFragment()
        // Adding by index fixes the page order. Index 1 is valid because the first add always
        // runs: myDeviceFragment is non-null after the lookup above.
        myDeviceFragment?.let { fragments.add(0, it) }
        otherDeviceFragment?.let { fragments.add(1, it) }
        MethodTrace.exit(20210)
    }

    private fun initToolbar() {

        MethodTrace.enter(20222)
        val activity = this
        binding.titleBar
            .updateCenterText(getString(StringResources.P))
            .updateLeftImage { view -> onBackClicked(activity, view) }
            .updateDividerVisibility(View.GONE)
        MethodTrace.exit(20222)
    }

    private fun inflateBinding(): ViewPagerBinding {
        MethodTrace.enter(20171)
        val viewBinding = ViewPagerBinding.inflate(layoutInflater)
        MethodTrace.exit(20171)
        return viewBinding
    }

    override fun initView() {
        // 空实现
    }

    private fun initViews() {

        MethodTrace.enter(20219)
        initToolbar()
        setupViewPager()
        TPViewUtils.setOnClickListenerTo(this, binding.leftPanel, binding.rightPanel)
        MethodTrace.exit(20219)
    }

    private fun setupViewPager() {

        MethodTrace.enter(20228)
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                MethodTrace.enter(20129)
                onPageSelectedStatic(this@DepositMainActivity, position)
                MethodTrace.exit(20129)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        val viewPager = binding.pager
        val supportFragmentManager = supportFragmentManager
        // RESUME_ONLY_CURRENT_FRAGMENT lets only the shown page reach onResume. The adapter reads
        // its count and pages from fragments, so that list must be filled before this runs.
        viewPager.adapter =  object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    MethodTrace.enter(20144)
                    val fragment = fragments[position]
                    MethodTrace.exit(20144)
                    return fragment
                }

                override fun getCount(): Int {
                    MethodTrace.enter(20149)
                    val size = fragments.size
                    MethodTrace.exit(20149)
                    return size
                }
            }
        // The page listener is not called for the initial page, so the headers for page 0 are
        // styled directly here.
        selectTab(0)
        MethodTrace.exit(20228)
    }

    private fun selectTab(index: Int) {
        MethodTrace.enter(20257)
        // Any other index, for example a tab_index of 2 from startWithTab, is ignored and leaves
        // the current tab and its styling unchanged.
        if (index != 0 && index != 1) {
            MethodTrace.exit(20257)
            return
        }
        binding.apply {
            // When this changes the page, the listener calls selectTab again with the same index.
            // That second call finds the page already current, so the loop stops after one repeat.
            pager.currentItem = index
            // On tab 0, leftText gets ColorRes.b, bold text and its icon, while rightText gets
            // ColorRes.e, regular text and no icon. Tab 1 mirrors this.
            leftText.setTextColor(
                if (index == 0) ContextCompat.getColor(this@DepositMainActivity, ColorRes.b)
                else ContextCompat.getColor(this@DepositMainActivity, ColorRes.e)
            )
            leftText.paint.isFakeBoldText = index == 0
            leftIcon.visibility = if (index == 0) View.VISIBLE else View.GONE
            rightText.setTextColor(
                if (index == 1) ContextCompat.getColor(this@DepositMainActivity, ColorRes.b)
                else ContextCompat.getColor(this@DepositMainActivity, ColorRes.e)
            )
            rightText.paint.isFakeBoldText = index == 1
            rightIcon.visibility = if (index == 1) View.VISIBLE else View.GONE
        }
        MethodTrace.exit(20257)
    }

    override fun onClick(v: View) {

        MethodTrace.enter(20268)
        TrackProxy.onViewClicked(v)
        binding.apply {
            when (v) {
                leftPanel -> selectTab(0)
                rightPanel -> selectTab(1)
            }
        }
        MethodTrace.exit(20268)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(20176)
        // When recovery takes over, all setup below is skipped.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.exit(20176)
            return
        }
        // setContentView must come before initViews, which reads views from the binding.
        // initFragments must come before initViews so the pager adapter sees a filled page list.
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initFragments()
        initViews()
        MethodTrace.exit(20176)
    }

    override fun onDestroy() {
        MethodTrace.enter(20295)
        // Gets the flag from onCreate. When restoreActivity returns true, super.onDestroy is not
        // called here.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.exit(20295)
            return
        }
        super.onDestroy()
        MethodTrace.exit(20295)
    }

    override fun onNewIntent(intent: Intent) {
        MethodTrace.enter(20191)
        super.onNewIntent(intent)
        setIntent(intent)
        // Without refresh_view the new intent changes nothing. With it, tab_index defaults to 0
        // and both tabs reload with forceRequest false, whichever tab is shown.
        if (intent.getBooleanExtra("refresh_view", false)) {
            val tabIndex = intent.getIntExtra("tab_index", 0)
            selectTab(tabIndex)
            myDeviceFragment?.loadDevices(false)
            otherDeviceFragment?.fetchDeposits(false)
        }
        MethodTrace.exit(20191)
    }

    override fun onDeviceChanged(deviceId: String) {
        MethodTrace.enter(20193)
        super.onDeviceChanged(deviceId)
        // A device change reloads only the other-device tab, while an unbind below reloads only
        // the my-device list.
        otherDeviceFragment?.fetchDeposits(false)
        MethodTrace.exit(20193)
    }

    override fun onDeviceUnbound(deviceId: String) {
        MethodTrace.enter(20198)
        super.onDeviceUnbound(deviceId)
        myDeviceFragment?.loadDevices(false)
        MethodTrace.exit(20198)
    }
}
