/*
 * Shows a robot's saved Wi-Fi signal heat map. Launch extras fill the view model and a
 * signal-grade panel, the view model downloads the map, and its LiveData then feeds the map
 * fragment. When mapFlags reports 3, the heat frame becomes a bitmap overlay, and a tap on the map
 * asks the view model for the area around that spot. That area is drawn as a mask with a peak
 * marker and explained in a bottom popup. isDialogShowing blocks further taps until the popup's
 * dismiss path clears it. Every MethodTrace begin is paired with an end on each return path.
 */
package com.jaltatia.tprobotimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tprobotimplmodule.bean.RobotWifiMapInfoBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapManageView
import com.jaltatia.util.TPViewUtils
import app.ui.binding2.DetailPanelBinding2
import app.robot.clean.WifiHeatMapAreaDetailPopupWindow
import resources.R
import app.robot.RobotControlManager
import app.robot.RobotDialogHelper
import tracelog.MethodTrace
import app.robot.barrier.RobotMapWifiHeatMapViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

class RobotMapWifiHeatMapActivity : RobotBaseVMActivity<DetailPanelBinding2, RobotMapWifiHeatMapViewModel>() {

    /**
     * ViewModelProvider returns the same view model instance for this activity across
     * configuration changes.
     */
    override fun createViewModel(): RobotMapWifiHeatMapViewModel {
        MethodTrace.traceBegin(65830)
        val viewModel = ViewModelProvider(this)[RobotMapWifiHeatMapViewModel::class.java]
        MethodTrace.traceEnd(65830)
        return viewModel
    }

    override fun createBinding(): DetailPanelBinding2 {
        MethodTrace.traceBegin(65831)
        val binding = DetailPanelBinding2.inflate(layoutInflater)
        MethodTrace.traceEnd(65831)
        return binding
    }

    /**
     * Starts as an empty bean and is replaced only when the launch intent carries the parcelable
     * extra, so bindGradeInfo shows default values if that extra is missing.
     */
    private var wifiMapInfo = RobotWifiMapInfoBean()
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.traceBegin(65841)
        // A missing device id becomes an empty string, and missing map or floor indexes become -1.
        // These keys match those written by start in the companion object.
        viewModel.devId = intent.getStringExtra("extra_device_id") ?: ""
        viewModel.mapIndex = intent.getIntExtra("extra_channel_id", -1)
        viewModel.floorIndex = intent.getIntExtra("extra_list_type", -1)
        // Defaults to 0 when the extra is absent, and that value is then used for the download,
        // refresh, heat-mode and area calls.
        mapId = intent.getIntExtra("extra_robot_map_id", 0)
        intent.getParcelableExtra<RobotWifiMapInfoBean>("extra_robot_wifi_info_with_map_id")
            ?.let { wifiMapInfo = it }
        // Requests the map download; results come back through the LiveData observed in
        // observeViewModel.
        viewModel.reqDownloadRobotMap(mapId)
        MethodTrace.traceEnd(65841)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.traceBegin(65850)
        // Routes clicks on these two views to onClick, which dispatches by view id.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding.imageView,
            binding.textView8
        )
        // The map fragment is added before the panel text is bound. bindGradeInfo renders whatever
        // wifiMapInfo holds at that point.
        addMapFragment()
        bindGradeInfo()
        TPViewUtils.setElevation(30, binding.contentLayout)
        MethodTrace.traceEnd(65850)
    }

    private var mapId = 0

    override fun onDestroy() {
        MethodTrace.traceBegin(65870)
        // isRedirected was set in onCreate. When the recovery helper returns true, the method ends
        // here before the rest of the teardown.
        if (AppRecoveryUtils.restoreActivity(this@RobotMapWifiHeatMapActivity, isRedirected)) {
            MethodTrace.traceEnd(65870)
            return
        }
        super.onDestroy()
        // Stops any slide animation still running on the bottom panel, so its end listener does
        // not act after destruction.
        binding.contentLayout.clearAnimation()
        MethodTrace.traceEnd(65870)
    }

    override fun onClick(v: View) {
        MethodTrace.traceBegin(65873)
        TrackProxy.onViewClicked(v)
        when (v.id) {
            R.id.ivBack -> finish()
            // Asks the view model to rebuild the heat map for the current mapId. New data arrives
            // through the observers.
            R.id.tvWifiRefresh -> viewModel.refreshWifiMap(mapId)
        }
        MethodTrace.traceEnd(65873)
    }

    private fun addMapFragment() {
        MethodTrace.traceBegin(65865)
        // The mapFragment field guards against adding a second fragment while this activity
        // instance already holds one.
        if (mapFragment == null) {
            val fragment = RobotMapFragment.newMainInstance()
            supportFragmentManager.beginTransaction().apply {
                add(R.id.mapLayout, fragment, RobotMapFragment.TAG)
                // Commits even if state was already saved, accepting that this transaction may be
                // lost on restore instead of throwing.
                commitAllowingStateLoss()
            }
            mapFragment = fragment
        }
        MethodTrace.traceEnd(65865)
    }

    override fun observeViewModel() {
        MethodTrace.traceBegin(65940)
        super.observeViewModel()

        // Each new heat frame is drawn as the map. onHeatMapReady also reads the latest value of
        // this LiveData, so the overlay can only be built once a frame has arrived.
        viewModel.heatMapFrame.observe(this) { map ->
            refreshMapFrame(map)
        }

        // Only flag value 3 leads to work in onHeatMapReady; any other value is ignored there.
        viewModel.mapFlags.observe(this) { flag ->
            onHeatMapReady(flag)
        }

        // Null updates are skipped, so only real info objects reach the dialog logic.
        viewModel.wifiMapInfo.observe(this) { info ->
            info?.let { onWifiMapInfoChanged(it) }
        }
        MethodTrace.traceEnd(65940)
    }

    private var isRedirected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.traceBegin(66022)
        // When the recovery helper redirects, super.onCreate is skipped and the early return
        // leaves the activity uninitialised.
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.traceEnd(66022)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.traceEnd(66022)
    }

    override fun getNavigationBarColor(): Int {
        return R.color.color_bg_container
    }

    companion object {
        fun start(
            activity: Activity,
            devID: String,
            channelId: Int,
            listType: Int,
            mapId: Int,
            wifiMapInfoBean: RobotWifiMapInfoBean,
        ) {
            MethodTrace.traceBegin(65741)
            val intent = Intent(activity, RobotMapWifiHeatMapActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_robot_map_id", mapId)
            intent.putExtra("extra_robot_wifi_info_with_map_id", wifiMapInfoBean)
            // Opened for result with request code 3219, so the caller receives the outcome in its
            // activity-result callback.
            activity.startActivityForResult(intent, 3219)
            MethodTrace.traceEnd(65741)
        }
    }

    private var mapFragment: RobotMapFragment? = null
    private var isDialogShowing = false

    private fun bindGradeInfo() {
        MethodTrace.traceBegin(65914)
        val info = wifiMapInfo
        // Title text, title color and description text for the signal grade
        val gradeResId = when (info.grade) {
            1 -> R.string.robot_wifi_map_signal_description_title_general to ContextCompat.getColor(
                this,
                R.color.color_revamp_warning
            ) to R.string.robot_wifi_map_signal_description_general

            2 -> R.string.robot_wifi_map_signal_description_title_bad to ContextCompat.getColor(
                this,
                R.color.color_revamp_tip
            ) to R.string.robot_wifi_map_signal_description_bad

            else -> R.string.robot_wifi_map_signal_description_title_good to ContextCompat.getColor(
                this,
                R.color.color_revamp_danger
            ) to R.string.robot_wifi_map_signal_description_good
        }
        // info.time is in seconds and Date expects milliseconds; for example, 60 becomes 60000 ms.
        val time = Date(info.time * 1000)
        // Bands 1, 2 and 3 map to labels, and any other value shows "-".
        val bandText = when (info.band) {
            1 -> "2.4 GHz"
            2 -> "5 GHz"
            3 -> "2.4/5 GHZ"
            else -> "-"
        }
        // The SSID is decoded only when a band is present; band 0 shows "-" instead.
        val ssidText = if (info.band != 0) info.ssid.decodeToUTF8() else "-"
        // The detail string receives, in order, the average signal intensity, the SSID text, the
        // band text and the full timestamp.
        val infoText = getString(
            R.string.robot_wifi_map_signal_detail, info.aveSignalIntensity,
            ssidText, bandText, SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault()
            ).format(time)
        )
        binding.apply {
            textView5.apply {
                // gradeResId.first.first is the title string and gradeResId.first.second is the
                // resolved color int.
                setText(getString(gradeResId.first.first))
                setTextColor(gradeResId.first.second)
            }
            // A date-only pattern is used here, unlike the date-and-time pattern in infoText
            // above.
            textView9.text =
                SimpleDateFormat("yyyy年MM月dd日更新", Locale.getDefault()).format(time)
            // gradeResId.second is the description string chosen by the grade.
            textView4.setText(getString(gradeResId.second))
            textView2.visibility = View.VISIBLE
            textView3.text = infoText
        }
        MethodTrace.traceEnd(65914)
    }

    private fun startMapHome() {
        MethodTrace.traceBegin(65882)
        RobotMapHomeActivity.startForResult(
            this, viewModel.devId, viewModel.mapIndex, viewModel.floorIndex
        )
        MethodTrace.traceEnd(65882)
    }

    // Level 2 shows the popup at once; other levels slide the bottom panel out first
    private fun showHeatMapPopup(level: Int, peakValue: Int) {
        MethodTrace.traceBegin(65933)
        val popup = WifiHeatMapAreaDetailPopupWindow(this, level, peakValue)
        if (level != 2) {
            // Moves the panel down by its own full height (Y goes from 0 to 1 times its size) over
            // 200 ms.
            val animation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f
            )
            animation.duration = 200
            animation.interpolator = AccelerateDecelerateInterpolator()
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    MethodTrace.traceBegin(65766)
                    // The popup is shown only after the slide ends, and only while the activity is
                    // alive, so no window is attached to an activity that is going away.
                    if (!isFinishing && !isDestroyed) {
                        popup.showAtLocation(binding.contentLayout, Gravity.BOTTOM, 0, 0)
                    }
                    MethodTrace.traceEnd(65766)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            popup.setOnDismissListener { restoreBottomBar() }
            binding.contentLayout.run {
                // Marked INVISIBLE so the panel stays hidden once the slide-out finishes.
                visibility = View.INVISIBLE
                startAnimation(animation)
            }
        } else {
            popup.setOnDismissListener { resetHeatMapState() }
            popup.showAtLocation(binding.contentLayout, Gravity.BOTTOM, 0, 0)
        }
        // Set for both paths. The tap listener in onHeatMapReady ignores taps while this is true.
        isDialogShowing = true
        MethodTrace.traceEnd(65933)
    }

    private fun restoreBottomBar() {
        MethodTrace.traceBegin(65950)
        // If the activity is finishing, nothing is restored and isDialogShowing stays true.
        if (!isFinishing && !isDestroyed) {
            // The mirror of the slide-out: Y goes from 1 back to 0, bringing the panel up into
            // place.
            val animation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f
            )
            animation.duration = 200
            animation.interpolator = AccelerateDecelerateInterpolator()
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    MethodTrace.traceBegin(65755)
                    if (!isFinishing && !isDestroyed) {
                        // Only after the slide-in completes is the panel shown, the area mask and
                        // peak marker cleared, and taps re-enabled.
                        binding.contentLayout.visibility = View.VISIBLE
                        mapFragment?.setMapBitmap(null)
                        mapFragment?.setDestinationPoint(null)
                        isDialogShowing = false
                    }
                    MethodTrace.traceEnd(65755)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }

            })
            binding.contentLayout.startAnimation(animation)
        }
        MethodTrace.traceEnd(65950)
    }

    /**
     * Used by the level-2 popup, where the panel never moved, so only the overlay and tap lock are
     * cleared.
     */
    private fun resetHeatMapState() {
        MethodTrace.traceBegin(65957)
        isDialogShowing = false
        mapFragment?.setMapBitmap(null)
        mapFragment?.setDestinationPoint(null)
        MethodTrace.traceEnd(65957)
    }

    private fun checkAndConfirmMapStart() {
        MethodTrace.traceBegin(65877)
        val basicState = RobotControlManager.getBasicStateFor(viewModel.devId)
        // A running or pending task shows a toast. Otherwise the dialog appears only with
        // main-state permission; with neither condition nothing happens.
        if (basicState.hasCleanTask || basicState.shouldWaitTask) {
            showToast(getString(R.string.robot_wifi_map_task_running_tip))
        } else if (basicState.isMainStatePermission) {
            RobotDialogHelper.showWifiHeatMapCreatingDialog(
                this, this.supportFragmentManager, true
            ) {
                // Runs when the user confirms. It switches the robot to heat-map mode for this map
                // and then opens the map home screen with the same device, map and floor indexes.
                MethodTrace.traceBegin(65771)
                viewModel.setHeatMapMode(mapId)
                startMapHome()
                MethodTrace.traceEnd(65771)
            }
        }
        MethodTrace.traceEnd(65877)
    }

    private fun showMapUnavailableDialog() {
        MethodTrace.traceBegin(65885)
        RobotDialogHelper.showWifiHeatMapEmptyDialog(
            this, this.supportFragmentManager
        )
        MethodTrace.traceEnd(65885)
    }

    private fun refreshMapFrame(map: MapFrameBean?) {
        MethodTrace.traceBegin(65967)
        // The two boolean arguments are passed as given to the fragment's frame drawing.
        mapFragment?.drawMapFrame(map, false, true)
        MethodTrace.traceEnd(65967)
    }

    // Draws the heat map overlay and lets a tap on the map show the signal around that spot
    private fun onHeatMapReady(flag: Int?) {
        MethodTrace.traceBegin(65978)
        if (flag == 3) {
            // Without a base map there is nothing to align the heat frame to, so the method
            // returns.
            val baseMap = viewModel.robotMapFrame
            if (baseMap == null) {
                MethodTrace.traceEnd(65978)
                return
            }
            val heatMapFrame = viewModel.heatMapFrame.value
            if (heatMapFrame != null) {
                // The heat frame's offset is passed relative to the base map; for example, heat
                // offsetX 40 and base offsetX 10 gives 30. From the result, the first component is
                // the (width, height) pair and the third is the pixel array.
                val (size, _, pixels) = viewModel.computeHeatMap(
                    baseMap, heatMapFrame,
                    heatMapFrame.offsetX - baseMap.offsetX,
                    heatMapFrame.offsetY - baseMap.offsetY
                )
                val width = size.first
                val height = size.second
                // Bitmap.createBitmap needs at least width × height colors. A 200×150 map must
                // have exactly 30000 pixels, otherwise the overlay is skipped.
                if (width == 0 || height == 0 || pixels.size != width * height) {
                    MethodTrace.traceEnd(65978)
                    return
                }
                val heatMap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                val frag = mapFragment
                if (frag != null) {
                    // The fragment gets the map id, the heat bitmap and a cleared area mask before
                    // the tap listener is installed.
                    frag.setAreaInfo(index = mapId)
                    frag.setHeatMapBitmap(heatMap)
                    frag.setMapBitmap(null)
                    frag.setWifiHeatMapListener(object : RobotMapManageView.WifiHeatMapPointListener {
                        override fun onPointSelected(x: Float, y: Float) {
                            MethodTrace.traceBegin(65802)
                            // Taps are ignored while a popup is open or its panel is still
                            // restoring.
                            if (isDialogShowing) {
                                MethodTrace.traceEnd(65802)
                                return
                            }
                            // The tap position is rounded to whole map pixels, for example 12.6
                            // becomes 13, and checked against the same width and height as the
                            // overlay. A null result means no area was found, so nothing happens.
                            val hit = viewModel.queryWifiPoint(
                                width, height, x.roundToInt(), y.roundToInt()
                            )
                            if (hit != null) {
                                // The hit's mask is sized with the heat map's width and height so
                                // it lines up with the overlay.
                                val bmpWifi = Bitmap.createBitmap(
                                    hit.mapMaskData, width, height,
                                    Bitmap.Config.ARGB_8888
                                )
                                frag.setMapMode(true)
                                frag.setDestinationPoint(
                                    floatArrayOf(hit.peakPointX, hit.peakPointY)
                                )
                                frag.setMapBitmap(bmpWifi)
                                showPeakInfo(hit.level, hit.peakValue.toInt())
                            }
                            MethodTrace.traceEnd(65802)
                        }
                    })
                }
            }
        }
        MethodTrace.traceEnd(65978)
    }

    private fun onWifiMapInfoChanged(info: RobotWifiMapInfoBean) {
        MethodTrace.traceBegin(65988)
        // Status 1 shows the empty-map dialog; any other status goes to the task and permission
        // check.
        if (info.status == 1) {
            showMapUnavailableDialog()
        } else {
            checkAndConfirmMapStart()
        }
        MethodTrace.traceEnd(65988)
    }

    private fun showPeakInfo(level: Int, peakValue: Int) {
        MethodTrace.traceBegin(66014)
        // Passes the peak's level and integer peak value to the popup, whose level selects the
        // animation path in showHeatMapPopup.
        showHeatMapPopup(level, peakValue)
        MethodTrace.traceEnd(66014)
    }
}
