/*
 * Pages through map barriers, one detail card fragment per barrier, opening at a chosen index.
 * Launcher.start packs map id, index, barrier list and device type into extras. initData copies
 * them into the view model, and the inner pager adapter reads the view model whenever the pager
 * asks for cards. A touch listener shows a hint on swipes past either end, and a guide popup
 * appears on the first visit. When a child screen returns the expected codes, the view model is
 * updated by the returned barrier's file ID, then the pager is rebuilt or the activity closes if
 * no barriers remain.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import app.resid.ColorIds
import res.LayoutIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.res.ViewIds
import app.robot.barrier.RobotMapBarrierViewModel
import app.ui.binding2.ViewPagerBinding
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotimplmodule.bean.RobotMapBarrierInfoBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import tracelog.MethodTrace

class RobotMapBarrierDetailActivity : RobotBaseVMActivity<ViewPagerBinding, RobotMapBarrierViewModel>() {
    companion object Launcher {
        /**
         * This activity's own onActivityResult acts only on request code 15, not on 3215.
         */
        fun start(activity: Activity, mapId: Int, index: Int, barrierInfoList: ArrayList<RobotMapBarrierInfoBean>, devType:Int) {
            MethodTrace.enter(58269)
            activity.startActivityForResult(
                Intent(activity, RobotMapBarrierDetailActivity::class.java).apply {
                    putExtra("extra_robot_map_id", mapId)
                    putExtra("extra_robot_map_barrier_index", index)
                    putExtra("extra_robot_map_barrier_list", barrierInfoList)
                    putExtra("extra_list_type",devType)
                }, 3215
            )
            MethodTrace.exit(58269)
        }
    }

    override fun createBinding() = ViewPagerBinding.inflate(layoutInflater)
    override fun createViewModel() = ViewModelProvider(this)[RobotMapBarrierViewModel::class.java]

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(58327)
        // Missing extras fall back to -3 for the map id, -1 for index and device type, and an
        // empty list, in which case getCount returns 0.
        viewModel.mapId = intent.getIntExtra("extra_robot_map_id", -3)
        viewModel.selectedIndex =
            intent.getIntExtra("extra_robot_map_barrier_index", -1)
        viewModel.barrierList =
            intent.getParcelableArrayListExtra("extra_robot_map_barrier_list") ?: ArrayList()
        viewModel.devType =
            intent.getIntExtra("extra_list_type",-1)
        MethodTrace.exit(58327)
    }

    override fun getNavigationBarColor() = ColorIds.barrierDetailBackground

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(58330)
        initTitleBar()
        initPager()
        showGuideIfNeeded()
        MethodTrace.exit(58330)
    }

    private fun initTitleBar() {
        MethodTrace.enter(58339)
        val titleBar = binding.titleBar
        titleBar.updateCenterText(getString(ResourceIds.barrierDetailTitle))
        titleBar.updateLeftImage { finish() }
        titleBar.updateDividerVisibility(View.GONE)
        titleBar.updateBackground(
            ContextCompat.getColor(
                titleBar.context, ColorIds.barrierDetailBackground
            )
        )
        MethodTrace.exit(58339)
    }

    init {
        MethodTrace.enter(58290)
    }

    /**
     * This is built during construction, but getItem and getCount read viewModel only when the
     * pager asks for pages, after initData has run.
     */
    private val pagerAdapter = BarrierPagerAdapter(supportFragmentManager)

    init {
        MethodTrace.exit(58290)
    }

    /**
     * Inner so it can read the activity's viewModel. Behavior 1 is
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible card is resumed.
     */
    inner class BarrierPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, 1) {
        init {
            MethodTrace.enter(58247)
            MethodTrace.exit(58247)
        }

        override fun getItem(position: Int): Fragment {
            MethodTrace.enter(58256)
            val fragment = RobotMapBarrierDetailCardFragment.newInstance(
                viewModel.mapId,
                viewModel.barrierList[position],
                viewModel.devType
            )
            MethodTrace.exit(58256)
            return fragment
        }

        override fun getCount(): Int {
            MethodTrace.enter(58249)
            val size = viewModel.barrierList.size
            MethodTrace.exit(58249)
            return size
        }

        override fun getItemPosition(`object`: Any): Int {
            MethodTrace.enter(58260)
            // The base result is discarded; POSITION_NONE for every page makes
            // notifyDataSetChanged destroy and recreate all cards, so no stale card stays after
            // the list changes.
            super.getItemPosition(`object`)
            MethodTrace.exit(58260)
            return POSITION_NONE
        }
    }

    private fun initPager() {
        MethodTrace.enter(58345)
        var originPosX = 0f
        var curPosX = 0f
        binding.viewPager.adapter = pagerAdapter
        // ViewPager clamps a negative item to 0, so a missing index opens the first page.
        binding.viewPager.currentItem = viewModel.selectedIndex
        // Shows a hint when swiping past the first or last page.
        binding.viewPager.setOnTouchListener { _, event ->
            when (event.action) {
                // These positions persist across gestures in the closure. ACTION_DOWN resets
                // both, so a tap with no ACTION_MOVE gives a zero delta.
                MotionEvent.ACTION_DOWN -> {
                    originPosX = event.x
                    curPosX = event.x
                }
                MotionEvent.ACTION_MOVE -> {
                    curPosX = event.x
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Example: on page 0, DOWN at x=100 then MOVE to x=180 gives +80, a rightward
                    // swipe past the first page, so the hint shows and returning true consumes the
                    // event. A negative delta on the last page gives the other hint; any other
                    // event returns false and leaves paging to the ViewPager.
                    if (curPosX - originPosX > 0 && binding.viewPager.currentItem == 0) {
                        showToast(getString(ResourceIds.barrierFirstPageHint))
                        return@setOnTouchListener true
                    } else if (curPosX - originPosX < 0 && binding.viewPager.currentItem == viewModel.barrierList.size - 1) {
                        showToast(getString(ResourceIds.barrierLastPageHint))
                        return@setOnTouchListener true
                    }
                }
                else -> {
                }
            }
            return@setOnTouchListener false
        }
        MethodTrace.exit(58345)
    }

    // Shows the guide popup only the first time.
    private fun showGuideIfNeeded() {
        MethodTrace.enter(58363)
        val isShow = SPUtils.getBoolean(BaseApplication.getInstance(), "robot_barrier_detail_guide", false)
        if (!isShow) {
            // The flag is written before the popup shows, so the guide counts as seen even if it
            // never appears.
            SPUtils.putBoolean(BaseApplication.getInstance(), "robot_barrier_detail_guide", true)
            val popup = PopupWindow(
                LayoutInflater.from(this).inflate(LayoutIds.guidePopup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            popup.contentView.findViewById<ImageView>(ViewIds.guideImage)
                .setBackgroundResource(ResIds.barrierDetailGuide)
            popup.contentView.setOnClickListener { popup.dismiss() }
            popup.isTouchable = true
            popup.isOutsideTouchable = true
            // Posting defers showAtLocation until the content layout is attached, since a
            // PopupWindow needs its parent's window token.
            binding.contentLayout.post {
                popup.showAtLocation(
                    binding.contentLayout, Gravity.CENTER, 0, 0
                )
            }
        }
        MethodTrace.exit(58363)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(58319)
        super.onActivityResult(requestCode, resultCode, data)
        // All three checks must pass; a missing upload extra reads as 3 and fails the comparison
        // with 2.
        if (resultCode == 1 && requestCode == 15 && data != null
            && data.getIntExtra(
                "extra_robot_map_barrier_upload_success",
                3
            ) == 2
        ) {
            // A missing parcel becomes a default bean, whose fileID is still passed on.
            val barrier = data.getParcelableExtra<RobotMapBarrierInfoBean>("extra_robot_map_barrier_info") ?: RobotMapBarrierInfoBean()
            viewModel.selectBarrierByFileId(barrier.fileID)
            // After the view model reconciles, an empty list leaves nothing to page, so the screen
            // closes; otherwise every card is rebuilt and the pager jumps to the view model's
            // selectedIndex.
            if (viewModel.barrierList.isEmpty()) {
                finish()
            } else {
                pagerAdapter.notifyDataSetChanged()
                binding.viewPager.currentItem = viewModel.selectedIndex
            }
        }
        MethodTrace.exit(58319)
    }

    private var isRecovering = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(58401)
        // The result is kept for onDestroy's restoreActivity call; on true the base onCreate never
        // runs.
        isRecovering = AppRecoveryUtils.recoverAndFinish(this)
        if (isRecovering) { MethodTrace.exit(58401); return }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(58401)
    }

    override fun onDestroy() {
        MethodTrace.enter(58406)
        // When restoreActivity returns true, the base onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, isRecovering)) { MethodTrace.exit(58406); return }
        super.onDestroy()
        MethodTrace.exit(58406)
    }

}
