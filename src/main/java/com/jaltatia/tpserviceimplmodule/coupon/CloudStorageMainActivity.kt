/*
 * Hosts a two-page cloud storage screen in a ViewPager: a status page and, depending on the view
 * model, a coupon page, with the adapter reading the mutable fragments list. onCreate starts the
 * coupon load, and once the view model's completed flag turns true, updateTabs rebuilds that list
 * and the header tab strip is shown or hidden. Swipes go into the view model through setPage, and
 * the page observer pushes the value back into the pager and the header styling. The launch
 * helpers pass the tab, refresh and entry-source flags as intent extras, which initData or
 * onNewIntent read.
 */
package com.jaltatia.tpserviceimplmodule.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.binding7.PagerActivityBinding
import app.cloudservice.AppState
import app.res.ColorRes
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import cloudstorage2.CouponPagingViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceimplmodule.order.OrderActivity
import tracelog.MethodTrace

@PageRecord(name = "MineCloudService")
@Route(path = "/Service/CloudStorageMainActivity")
class CloudStorageMainActivity : BaseVMActivity<CouponPagingViewModel, PagerActivityBinding>(true) {
    /**
     * Backing list for the pager adapter. It stays empty until the first completed signal reaches
     * updateTabs, then holds the status fragment at index 0 and, when present, the coupon fragment
     * at index 1.
     */
    private val fragments = mutableListOf<Fragment>()
    private var statusFragment: CloudStorageStatusFragment? = null
    /**
     * Kept after it is removed from the list, so a later updateTabs adds the same instance back;
     * onNewIntent skips the coupon reload while this is null.
     */
    private var couponFragment: CloudStorageCouponFragment? = null
    /**
     * Decides whether page events get the entrance id, and is handed to the status fragment when
     * that fragment is created.
     */
    var fromShortMessage = false
        private set
    var couponCount = 0
        private set
    /**
     * Tab from the 'default_tab_index' extra, 0 when the extra is absent.
     */
    private var defaultTabIndex = 0
    /**
     * True when recoverAndFinish took over onCreate; onDestroy passes it to restoreActivity.
     */
    private var skipInit = false

    /**
     * Reads only the creating intent, because onNewIntent does not rerun it, so defaultTabIndex
     * keeps its first-launch value.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(50689)
        defaultTabIndex = intent.getIntExtra("default_tab_index", 0)
        fromShortMessage = intent.getBooleanExtra("from_short_message", false)
        MethodTrace.exit(50689)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(50703)
        (binding as? PagerActivityBinding)?.dataModel = viewModel
        setupTitleBar()
        // Swipes only report the position to the view model; the page observer then moves the
        // pager and restyles the header.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                MethodTrace.enter(50596)
                viewModel.setPage(position)
                MethodTrace.exit(50596)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The adapter reads fragments live, so changes made in updateTabs show only after
        // notifyDataSetChanged; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps the off-screen page
        // out of the resumed state.
        binding.viewPager.adapter =
            object : FragmentPagerAdapter(
                supportFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                override fun getItem(position: Int): Fragment {
                    MethodTrace.enter(50608)
                    // apply runs MethodTrace.exit after the value is computed and still returns
                    // it, keeping enter and exit paired; each traced method here that returns a
                    // value uses this pattern.
                    return fragments[position].apply { MethodTrace.exit(50608) }
                }

                override fun getCount(): Int {
                    MethodTrace.enter(50612)
                    return fragments.size.apply { MethodTrace.exit(50612) }
                }
            }

        // Runs while fragments is still empty; the completed handler applies tab 1 again once
        // updateTabs has added the second page.
        viewModel.setPage(defaultTabIndex)
        MethodTrace.exit(50703)
    }

    override fun observeViewModel() {
        MethodTrace.enter(50711)
        super.observeViewModel()
        // After a load, hasMore true keeps only the status page and hides both the tab strip and
        // the overlay, while hasMore false adds the coupon page and shows both.
        viewModel.completed.observe(this) { completed ->
            MethodTrace.enter(50784)
            if (completed) {
                updateTabs(viewModel.hasMore)
                binding.tabContainer.isVisible = !viewModel.hasMore
                binding.overlayView.isGone = viewModel.hasMore
                // Clears the flag after each handled load, so only a new true value from the view
                // model triggers another rebuild.
                viewModel.completed.postValue(false)
                if (!viewModel.hasMore) {
                    // Example: launched with default_tab_index 1 and still on page 1. The first
                    // setPage(1) ran before the pager had a second item, so the same page is set
                    // again now that it exists.
                    if (defaultTabIndex == 1 && defaultTabIndex == viewModel.page.value) {
                        viewModel.setPage(defaultTabIndex)
                    }
                }
            }
            MethodTrace.exit(50784)
        }
        viewModel.totalCount.observe(this) { count ->
            MethodTrace.enter(50791)
            updateCouponCount(count)
            MethodTrace.exit(50791)
        }
        // Only pages 0 and 1 are applied, and any other value changes nothing. Page 0 colours and
        // bolds nameLabel and shows imageIcon; page 1 does the same with footerLabel and
        // avatarImage.
        viewModel.page.observe(this) { page ->
            MethodTrace.enter(50827)
            if (page == 0 || page == 1) {
                binding.viewPager.currentItem = page
                binding.nameLabel.setTextColor(
                    ContextCompat.getColor(
                        this,
                        if (page == 0) ColorRes.selected else ColorRes.unselected
                    )
                )
                binding.nameLabel.paint.isFakeBoldText = page == 0
                binding.imageIcon.isVisible = page == 0
                binding.footerLabel.setTextColor(
                    ContextCompat.getColor(
                        this,
                        if (page == 1) ColorRes.selected else ColorRes.unselected
                    )
                )
                binding.footerLabel.paint.isFakeBoldText = page == 1
                binding.avatarImage.isVisible = page == 1
            }
            MethodTrace.exit(50827)
        }
        MethodTrace.exit(50711)
    }

    /**
     * For short-message entry the entrance event is saved first. The stored
     * 'cloud_storage_entrance_event' value is then added as 'enid', or an empty string when
     * nothing is stored. Otherwise params pass through unchanged.
     */
    override fun recordPageEvent(params: HashMap<String, String>) {
        MethodTrace.enter(50721)
        if (fromShortMessage) {
            DataRecordUtils.saveEntranceEvent(
                getString(StringRes.cloudStorageFromShortMessage),
                this
            )
            params["enid"] = SPUtils.getString(
                this,
                "cloud_storage_entrance_event", ""
            )
        }
        super.recordPageEvent(params)
        MethodTrace.exit(50721)
    }

    /**
     * The back image closes the screen. The right text logs an event and then opens the order
     * screen with 0, 0.
     */
    private fun setupTitleBar() {
        MethodTrace.enter(50726)
        binding.titleBar.updateCenterText(getString(StringRes.cloudStorageTitle))
            .updateLeftImage { _: View? ->
                MethodTrace.enter(50831)
                finish()
                MethodTrace.exit(50831)
            }.updateRightText(getString(StringRes.rightText)) {
                MethodTrace.enter(50835)
                DataRecordUtils.trackEventOnActivity(
                    getString(StringRes.mineServiceOrderEventId), this,
                    HashMap()
                )
                OrderActivity.startOrder(this, 0, 0)
                MethodTrace.exit(50835)
            }.updateDividerVisibility(View.GONE)
        MethodTrace.exit(50726)
    }

    /**
     * Receives viewModel.hasMore. Trace: a first call with false creates the status fragment (size
     * 1) and adds the coupon fragment (size 2); a later true removes index 1 (size 1); a later
     * false adds the kept coupon fragment back. The size checks stop a repeated value from adding
     * or removing twice.
     */
    private fun updateTabs(hasCoupons: Boolean) {
        MethodTrace.enter(50738)
        if (statusFragment == null) {
            statusFragment = CloudStorageStatusFragment.newInstance(fromShortMessage)
            fragments.add(0, statusFragment!!)
        }
        if (hasCoupons) {
            if (fragments.size > 1) {
                fragments.removeAt(1)
            }
        } else {
            if (fragments.size == 1) {
                couponFragment = couponFragment ?: CloudStorageCouponFragment.newInstance(0)
                fragments.add(1, couponFragment!!)
            }
        }
        // Without this the pager keeps its old page count and the added or removed page never
        // shows.
        binding.viewPager.adapter?.notifyDataSetChanged()
        MethodTrace.exit(50738)
    }

    /**
     * Example: a totalCount of null or 0 gives false, and 3 gives true.
     */
    val hasCoupons
        get() = run {
            MethodTrace.enter(50745)
            (viewModel.totalCount.value ?: 0) > 0
        }.apply { MethodTrace.exit(50745) }

    /**
     * Called for each totalCount change; fills the footer tab label through the count format
     * string.
     */
    fun updateCouponCount(count: Int) {
        MethodTrace.enter(50752)
        couponCount = count
        binding.footerLabel.text = getString(StringRes.couponCountFormat, count)
        MethodTrace.exit(50752)
    }

    /**
     * When recoverAndFinish returns true, super.onCreate, the state flag and the load are all
     * skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(50649)
        skipInit = AppRecoveryUtils.recoverAndFinish(this)
        if (skipInit) {
            MethodTrace.exit(50649)
            return
        }
        super.onCreate(savedInstanceState)
        AppState.firstLaunch = true
        // The same tag is also added to pendingPermissions in initView and handed to AppState in
        // onDestroy.
        viewModel.loadPage(COUPON_INFO_REQUEST_TAG)
        MethodTrace.exit(50649)
    }

    override fun initView() {
        MethodTrace.enter(50653)
        pendingPermissions.add(COUPON_INFO_REQUEST_TAG)
        MethodTrace.exit(50653)
    }

    override fun onDestroy() {
        MethodTrace.enter(50665)
        // When restoreActivity returns true, the rest of teardown, including super.onDestroy and
        // the AppState reset, is skipped.
        if (AppRecoveryUtils.restoreActivity(this, skipInit)) {
            MethodTrace.exit(50665)
            return
        }
        AppState.firstLaunch = false
        AppState.onEventNames(pendingPermissions)
        super.onDestroy()
        MethodTrace.exit(50665)
    }

    /**
     * setIntent makes getIntent return these extras, but initData does not run again. With
     * 'refresh_view' true the coupon page reloads, if it was ever created, and the pager moves to
     * 'tab_index', 0 by default.
     */
    override fun onNewIntent(intent: Intent) {
        MethodTrace.enter(50676)
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.getBooleanExtra("refresh_view", false)) {
            val tabIndex = intent.getIntExtra("tab_index", 0)
            couponFragment?.requestCoupons(false)
            viewModel.setPage(tabIndex)
        }
        MethodTrace.exit(50676)
    }

    override fun onPause() {
        MethodTrace.enter(50659)
        super.onPause()
        statusFragment?.setPaused(true)
        MethodTrace.exit(50659)
    }

    fun inflateBinding(): PagerActivityBinding {
        MethodTrace.enter(50679)
        return PagerActivityBinding.inflate(layoutInflater).apply { MethodTrace.exit(50679) }
    }

    override fun createBinding(): PagerActivityBinding {
        MethodTrace.enter(50849)
        return inflateBinding().apply { MethodTrace.exit(50849) }
    }

    fun provideViewModel(): CouponPagingViewModel {
        MethodTrace.enter(50682)
        // ViewModelProvider(this) scopes the view model to this activity, so it outlives
        // configuration changes.
        return ViewModelProvider(this).get(CouponPagingViewModel::class.java)
            .apply { MethodTrace.exit(50682) }
    }

    override fun createViewModel(): CouponPagingViewModel {
        MethodTrace.enter(50851)
        return provideViewModel().apply { MethodTrace.exit(50851) }
    }

    /**
     * COUPON_INFO_REQUEST_TAG is built from the class's simple name. It links the load in
     * onCreate, the pendingPermissions entry and the AppState call in onDestroy.
     */
    companion object CouponsMainActivity {
        private val SIMPLE_NAME = CloudStorageMainActivity::class.java.simpleName
        private val COUPON_INFO_REQUEST_TAG = SIMPLE_NAME + "_getCloudStorageCouponInfo"


        /**
         * Starts the screen with no extras, so it opens on tab 0 with no refresh and no
         * short-message handling.
         */
        @JvmStatic
        fun launch(context: Activity) {
            MethodTrace.enter(50544)
            val intent = Intent(context, CloudStorageMainActivity::class.java)
            context.startActivity(intent)
            MethodTrace.exit(50544)
        }

        /**
         * SINGLE_TOP with CLEAR_TOP finishes any activities above an existing instance in the task
         * and delivers this intent to its onNewIntent. A fresh instance ignores 'tab_index',
         * because initData reads 'default_tab_index'.
         */
        @JvmStatic
        fun launchRefresh(
            context: Activity, refresh: Boolean, tabIndex: Int
        ) {
            MethodTrace.enter(50548)
            val intent = Intent(context, CloudStorageMainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("refresh_view", refresh)
            intent.putExtra("tab_index", tabIndex)
            context.startActivity(intent)
            MethodTrace.exit(50548)
        }

        /**
         * Sets the same extras as launchRefresh plus "from_short_message". For an instance that is
         * reused, that flag goes only into the intent, because fromShortMessage is assigned in
         * initData.
         */
        @JvmStatic
        fun launchFromMessage(
            context: Activity, refresh: Boolean,
            tabIndex: Int, fromShortMessage: Boolean
        ) {
            MethodTrace.enter(50564)
            val intent = Intent(context, CloudStorageMainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("refresh_view", refresh)
            intent.putExtra("tab_index", tabIndex)
            intent.putExtra("from_short_message", fromShortMessage)
            context.startActivity(intent)
            MethodTrace.exit(50564)
        }
    }
}
