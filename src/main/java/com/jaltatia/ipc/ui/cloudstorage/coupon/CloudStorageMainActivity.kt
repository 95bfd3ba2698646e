/*
 * Hosts a cloud-storage screen whose ViewPager shows a status page and, when the view model allows
 * it, a coupon page. On creation the view model loads data, and three observers react to its
 * refresh flag, its coupon count and its current tab index. A refresh rebuilds the page list from
 * canPurchaseCloudStorage and hides the tab strip and divider when that returns true. Swipes and
 * onNewIntent both send the tab through notifyCurrentTabIndexChanged, and the index observer then
 * moves the pager and restyles both tab labels.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.databinding.ActivityCloudStorageMainBinding
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageMainViewModel
import com.jaltatia.ipc.ui.cloudstorage.order.OrderActivity

class CloudStorageMainActivity : BaseVMActivity<CloudStorageMainViewModel>() {

    /**
     * Backs the pager adapter: index 0 holds the status page once initFragments has run, and index
     * 1 holds the coupon page only while coupons are shown.
     */
    private val fragments = ArrayList<Fragment>()
    private var statusFragment: CloudStorageStatusFragment? = null
    private var couponFragment: CloudStorageCouponFragment? = null
    /**
     * Cached by updateCouponCount for getCouponCount, while hasCoupon reads the view model's
     * LiveData instead.
     */
    private var couponCount: Int = 0

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CloudStorageMainActivity::class.java))
        }

        @JvmStatic
        fun startWithTab(activity: Activity, refreshView: Boolean, tabIndex: Int) {
            activity.startActivity(Intent(activity, CloudStorageMainActivity::class.java).apply {
                // Reuse the existing instance so the extras arrive through onNewIntent
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("refresh_view", refreshView)
                putExtra("tab_index", tabIndex)
            })
        }
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.titleBar)
                .setCenterText(getString(R.string.cloud_storage))
                .setLeftBackIconClick { finish() }
                .setRightTextClick(getString(R.string.order)) {
                    OrderActivity.start(this, 0, 0)
                }
                .setDividerVisibility(View.GONE)
    }

    /**
     * Receives canPurchaseCloudStorage() as isCouponEmpty. Fragments the fragment manager already
     * holds, such as after recreation, are reused before new ones are made. For example, [status,
     * coupon] with true becomes [status], [status] with false becomes [status, coupon], and any
     * other case is left unchanged.
     */
    private fun initFragments(isCouponEmpty: Boolean) {
        if (statusFragment == null) {
            statusFragment = supportFragmentManager.fragments
                    .filterIsInstance<CloudStorageStatusFragment>().firstOrNull()
                    ?: CloudStorageStatusFragment.newInstance()
            // Inserting at 0 keeps the status page first even if the list was not empty.
            fragments.add(0, statusFragment!!)
        }
        if (isCouponEmpty) {
            if (fragments.size > 1) {
                fragments.removeAt(1)
            }
        } else if (fragments.size == 1) {
            if (couponFragment == null) {
                couponFragment = supportFragmentManager.fragments
                        .filterIsInstance<CloudStorageCouponFragment>().firstOrNull()
                        ?: CloudStorageCouponFragment.newInstance(0)
            }
            fragments.add(1, couponFragment!!)
        }
        // The adapter is set in initView, so before that this call does nothing.
        findViewById<ViewPager>(R.id.viewPager).adapter?.notifyDataSetChanged()
    }

    fun updateCouponCount(count: Int) {
        couponCount = count
        findViewById<TextView>(R.id.couponTv).text =
                getString(R.string.cloud_storage_my_coupon_with_count, count)
    }

    override fun initVM(): CloudStorageMainViewModel {
        return ViewModelProvider(this)[CloudStorageMainViewModel::class.java]
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_cloud_storage_main
    }

    override fun initView() {
        (mBinding as ActivityCloudStorageMainBinding).viewModel = viewModel
        initTitleBar()
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                viewModel.notifyCurrentTabIndexChanged(position)
            }
        })
        // With this behaviour only the visible page reaches RESUMED, and the other page stays at
        // most STARTED.
        findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager,
                BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        // Selecting tab 0 at once makes the index observer style the tab labels before any swipe.
        viewModel.notifyCurrentTabIndexChanged(0)
    }

    override fun initData() {}

    override fun startObserve() {
        super.startObserve()
        // Runs again whenever the flag is set, rebuilds the pages and then sets the flag back to
        // false, so each true value is handled once.
        viewModel.isNeedRefreshView().observe(this, Observer { isNeedRefresh ->
            if (isNeedRefresh) {
                initFragments(viewModel.canPurchaseCloudStorage())
                findViewById<LinearLayout>(R.id.tabLayout).visibility = if (viewModel.canPurchaseCloudStorage()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                findViewById<View>(R.id.titleDivider).visibility = if (viewModel.canPurchaseCloudStorage()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                viewModel.isNeedRefreshView().value = false
            }
        })
        viewModel.getCouponCount().observe(this, Observer {
            updateCouponCount(it)
        })
        viewModel.getCurrentTabIndex().observe(this, Observer {
            // Any index other than 0 or 1 is ignored.
            if (it == 0 || it == 1) {
                // Setting currentItem fires onPageSelected only when the page actually changes.
                // That callback posts the same index back, so the observer runs once more, finds
                // nothing to change and stops.
                findViewById<ViewPager>(R.id.viewPager).currentItem = it
                findViewById<TextView>(R.id.cloudStorageStatusTv).setTextColor(
                        if (it == 0) ContextCompat.getColor(this, R.color.black)
                        else ContextCompat.getColor(this, R.color.black_60))
                findViewById<TextView>(R.id.cloudStorageStatusTv).paint.isFakeBoldText = it == 0
                findViewById<ImageView>(R.id.cloudStorageStatusDivider).visibility =
                        if (it == 0) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.couponTv).setTextColor(
                        if (it == 1) ContextCompat.getColor(this, R.color.black)
                        else ContextCompat.getColor(this, R.color.black_60))
                findViewById<TextView>(R.id.couponTv).paint.isFakeBoldText = it == 1
                findViewById<ImageView>(R.id.couponDivider).visibility =
                        if (it == 1) View.VISIBLE else View.GONE
            }
        })
    }

    fun getCouponCount(): Int {
        return couponCount
    }

    fun hasCoupon(): Boolean {
        // A coupon count that has not loaded yet counts as zero.
        return (viewModel.getCouponCount().value ?: 0) > 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.getData()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent makes getIntent return it, not the intent that first started the
        // activity.
        setIntent(intent)
        intent.apply {
            if (getBooleanExtra("refresh_view", false)) {
                val index = getIntExtra("tab_index", 0)
                // The coupon list reloads only when the coupon page has already been created.
                couponFragment?.updateCoupons(false)
                viewModel.notifyCurrentTabIndexChanged(index)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Marks the status page so it refreshes when the user comes back.
        statusFragment?.setNeedRefresh(true)
    }
}
