/*
 * Shows two deposit device lists, "my device" and "other device", as pages of a ViewPager, each
 * with a clickable header tab. initData must fill the lateinit fragment fields and mFragments
 * before initView attaches the pager adapter that reads them. Tab clicks, page swipes and refresh
 * intents all go through setCurrentIndex, which moves the pager and restyles both headers. Exit
 * events refresh only the my-device list and delete events refresh only the other-device list.
 */
package com.jaltatia.ipc.ui.deposit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TitleBar
import core.library.util.ViewUtils

class DepositMainActivity : BaseActivity() {
    /**
     * Page order is list order: index 0 is the my-device page and index 1 the other-device page.
     */
    private val mFragments = ArrayList<Fragment>()
    private lateinit var mMyDeviceFragment: DepositMyDeviceFragment
    private lateinit var mOtherDeviceFragment: DepositOtherDeviceFragment

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DepositMainActivity::class.java))
        }

        @JvmStatic
        fun openWithTab(activity: Activity, refreshView: Boolean, tabIndex: Int = 0) {
            val intent = Intent(activity, DepositMainActivity::class.java)
            // With these flags an existing instance is brought to the top and receives the intent
            // in onNewIntent; a fresh instance opens on tab 0 because onCreate does not read these
            // extras.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("refresh_view", refreshView)
            intent.putExtra("tab_index", tabIndex)
            activity.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit_main)
        // Must run before initView, since the adapter and later callbacks use these fields.
        initData()
        initView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see these extras, not the launch
        // intent.
        setIntent(intent)
        // Unless refresh_view is true, tab_index is ignored.
        if (intent.getBooleanExtra("refresh_view", false)) {
            setCurrentIndex(intent.getIntExtra("tab_index", 0))
            mMyDeviceFragment.updateDeviceInfos(false)
            mOtherDeviceFragment.updateDeviceInfos(false)
        }
    }

    override fun onClick(v: View) {
        when (v) {
            // Matches the clicked view by identity against the two header layouts; any other view
            // does nothing.
            findViewById<RelativeLayout>(R.id.deposit_my_device_layout) -> {
                setCurrentIndex(0)
            }
            findViewById<RelativeLayout>(R.id.deposit_other_device_layout) -> {
                setCurrentIndex(1)
            }
        }
    }

    override fun handleDepositExitEvent(deviceId: String?) {
        super.handleDepositExitEvent(deviceId)
        mMyDeviceFragment.updateDeviceInfos(false)
    }

    override fun handleDepositDeleteEvent(deviceId: String?) {
        super.handleDepositDeleteEvent(deviceId)
        mOtherDeviceFragment.updateDeviceInfos(false)
    }

    private fun initData() {
        // After recreation the fragment manager already holds restored fragments, so reusing them
        // keeps these fields pointing at the fragments the pager shows, not new unattached ones.
        mMyDeviceFragment = supportFragmentManager.fragments.filterIsInstance<DepositMyDeviceFragment>().firstOrNull() ?: DepositMyDeviceFragment()
        mOtherDeviceFragment = supportFragmentManager.fragments.filterIsInstance<DepositOtherDeviceFragment>().firstOrNull() ?: DepositOtherDeviceFragment()
        mFragments.add(0, mMyDeviceFragment)
        mFragments.add(1,mOtherDeviceFragment)
    }

    private fun initView() {
        initTitleBar()
        initViewPager()
        ViewUtils.setOnClickListeners(this,
            findViewById<RelativeLayout>(R.id.deposit_my_device_layout),
            findViewById<RelativeLayout>(R.id.deposit_other_device_layout)
        )
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.deposit_titlebar)
            .setCenterText(getString(R.string.deposit_title))
            .setLeftBackIconClick { finish() }
            .setDividerVisibility(View.GONE)
    }

    private fun initViewPager() {
        findViewById<ViewPager>(R.id.deposit_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                setCurrentIndex(position)
            }
        })

        // Only the visible page is resumed; the other page is held at STARTED.
        findViewById<ViewPager>(R.id.deposit_viewpager).adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

        }
        // Styles the headers for the first page, because no page-selected callback reports it.
        setCurrentIndex(0)
    }

    private fun setCurrentIndex(position: Int) {
        // Any position other than 0 or 1 returns early: for example, tab_index 2 leaves both the
        // pager and the headers unchanged.
        when (position) {
            0, 1 -> {
                findViewById<ViewPager>(R.id.deposit_viewpager).setCurrentItem(position)
            }
            else -> {
                return
            }
        }

        // The selected header is black, bold and shows its divider; the other is black_60, not
        // bold, with its divider gone. For position 1, the other-device header is the one
        // highlighted.
        findViewById<TextView>(R.id.deposit_my_device_tv)
            .setTextColor(if (position == 0) ContextCompat.getColor(this, R.color.black) else ContextCompat.getColor(this, R.color.black_60))
        findViewById<TextView>(R.id.deposit_my_device_tv).paint.isFakeBoldText = (position == 0)
        findViewById<ImageView>(R.id.deposit_my_device_divider).visibility = if (position == 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.deposit_other_device_tv)
            .setTextColor(if (position == 1) ContextCompat.getColor(this, R.color.black) else ContextCompat.getColor(this, R.color.black_60))
        findViewById<TextView>(R.id.deposit_other_device_tv).paint.isFakeBoldText = (position == 1)
        findViewById<ImageView>(R.id.deposit_other_device_divider).visibility = if (position == 1) View.VISIBLE else View.GONE
    }
}
