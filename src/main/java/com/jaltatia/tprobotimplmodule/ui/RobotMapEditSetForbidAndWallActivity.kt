/*
 * Hosts the map editor for no-go zones and virtual walls. It reads the device and map ids from its
 * launch intent, downloads the map, and draws it in an embedded map fragment once the view model
 * publishes a frame. Each frame triggers loading of room areas, forbidden zones and walls, and
 * their LiveData results are pushed into the fragment. Header and bottom views route through
 * onClick to add, clear, save, show the guide or close. Saving takes the edited beans from the
 * fragment, lets the view model save them, then offers a stop-cleaning dialog and tracks the
 * cleaning start through pendingClean until a basic-state callback reports main state 1, 3 or 5.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import app.resid.ColorIds
import res.DrawableIds
import resid.StringIds
import app.res.ViewIds
import app.robot.RobotDialogHelper
import app.robot.barrier.MapEditViewModel
import app.track2.TrackProxy
import app.ui.binding2.ContainerBinding
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotimplmodule.bean.RobotMapForbidInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapWallInfoBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapManageView
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * 地图编辑：设置禁区与虚拟墙
 */
class RobotMapEditSetForbidAndWallActivity :
    RobotBaseVMActivity<ContainerBinding, MapEditViewModel>(false) {

    companion object {
        /**
         * Intent extra keys shared by start and initData.
         */
        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_ROBOT_MAP_ID = "extra_robot_map_id"

        /**
         * Launches the editor for a result with request code 3210; the activity records result
         * code 1 after its first successful save.
         */
        fun start(activity: Activity, devID: String, robotMapID: Int) {
            MethodTrace.enter(61455)
            val intent = Intent(activity, RobotMapEditSetForbidAndWallActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_ID, devID)
                putExtra(EXTRA_ROBOT_MAP_ID, robotMapID)
            }
            activity.startActivityForResult(intent, 3210)
            MethodTrace.exit(61455)
        }
    }

    private var deviceId = ""

    private var robotMapId = 0

    /**
     * Set when the user confirms the stop-cleaning dialog and cleared by onBasicStateChanged once
     * main state 1, 3 or 5 is reported, so the tip toast shows at most once per confirmation.
     */
    private var pendingClean = false

    /**
     * Created with the activity and attached to the map container in addMapFragment; every drawing
     * and edit call goes through this one instance.
     */
    private val mapFragment = RobotMapFragment.newMainInstance()

    /**
     * Guards setResult so only the first successful save sets result 1; later saves still show the
     * success overlay and reload.
     */
    private var resultSent = false

    override fun createBinding(): ContainerBinding {
        MethodTrace.enter(61517)
        val retBinding = ContainerBinding.inflate(layoutInflater)
        MethodTrace.exit(61517)
        return retBinding
    }

    override fun createViewModel(): MapEditViewModel {
        MethodTrace.enter(61522)
        val retViewModel = ViewModelProvider(this)[MapEditViewModel::class.java]
        MethodTrace.exit(61522)
        return retViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(61532)
        // A missing extra gives 0, which is above -1, so it still counts as a master map when
        // frames arrive.
        robotMapId = intent.getIntExtra(EXTRA_ROBOT_MAP_ID, 0)
        deviceId = intent.getStringExtra(EXTRA_DEVICE_ID) ?: ""
        // The downloaded frame arrives through observeMapFrame, which then draws it and requests
        // areas, forbidden zones and walls.
        viewModel.downloadMap(
            mapId = robotMapId,
            flag = false
        )
        MethodTrace.exit(61532)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(61538)
        bindTitleBarClicks()
        addMapFragment()
        bindBottomButtons()
        showGuideOnce()

        TPViewUtils.setElevation(30, binding.headerLayout)
        MethodTrace.exit(61538)
    }

    override fun observeViewModel() {
        MethodTrace.enter(61624)
        super.observeViewModel()
        viewModel.observeMapFrame().observe(this) {
            MethodTrace.enter(61640)
            // The pair's first element is ignored; the second is cast to MapFrameBean, so any
            // other type would throw a ClassCastException.
            val (_, mapFrame) = it
            // Any id above -1 counts as a master map: id 0 loads room areas, while -1 skips them
            // but still loads forbidden zones and walls.
            val isMasterMap = robotMapId > -1
            mapFragment.setMapLayerVisible(true)
            mapFragment.drawMapFrame(
                mapFrame = mapFrame as MapFrameBean,
                zip = true
            )
            // These layer settings are applied again after every frame is drawn, followed by
            // barrier info for this map index.
            mapFragment.setAreaSelectable(true)
            mapFragment.setMarqueeVisible(false)
            mapFragment.setCleanAreaMode(true)
            mapFragment.setAreaTagVisible(true)
            mapFragment.applyBarrierInfo(index = robotMapId)
            if (isMasterMap) {
                viewModel.loadMapAreas(robotMapId)
            }
            viewModel.loadForbidAreas(robotMapId)
            viewModel.loadWallAreas(robotMapId)
            MethodTrace.exit(61640)
        }

        viewModel.observeMapAreas().observe(this) {
            MethodTrace.enter(61642)
            // Room areas only arrive for master maps, since only those request them above.
            mapFragment.setAreaInfo(it)
            MethodTrace.exit(61642)
        }

        viewModel.observeForbidAreas().observe(this) { forbidAreas ->
            MethodTrace.enter(61645)
            mapFragment.applyForbidInfo(forbidAreas, true)
            MethodTrace.exit(61645)
        }
        viewModel.observeWallAreas().observe(this) { wallAreas ->
            MethodTrace.enter(61649)
            mapFragment.applyWallInfo(wallAreas, true)
            MethodTrace.exit(61649)
        }

        viewModel.observeSaveStatus().observe(this) {
            MethodTrace.enter(61667)
            // Status 0 shows a progress overlay with the cleaning-state text, 1 shows the success
            // icon, 2 only hides the overlay, and other values do nothing.
            when (it) {
                0 -> {
                    showLoading(resources.getString(StringIds.robot_tv_state_cleaning))
                }
                1 -> {
                    showLoading(
                        resources.getString(StringIds.robot_map_setting_success),
                        DrawableIds.ic_loading_success
                    )
                    if (!resultSent) {
                        resultSent = true
                        setResult(1)
                    }
                    // After 1000 ms the overlay is hidden and forbidden zones and walls are
                    // reloaded so the map shows the saved state; room areas are not reloaded.
                    mainHandler.postDelayed({
                        MethodTrace.enter(61656)
                        dismissLoading()
                        viewModel.loadForbidAreas(robotMapId)
                        viewModel.loadWallAreas(robotMapId)
                        MethodTrace.exit(61656)
                    }, 1000L)
                }
                2 -> {
                    dismissLoading()
                }
            }
            MethodTrace.exit(61667)
        }
        MethodTrace.exit(61624)
    }

    private fun bindTitleBarClicks() {
        MethodTrace.enter(61551)
        // The activity itself is the listener for these four header views; onClick decides the
        // action for each.
        TPViewUtils.setOnClickListenerTo(
            this, binding.iconImage, binding.actionLayout, binding.arrowImage, binding.captionText
        )
        MethodTrace.exit(61551)
    }

    private fun addMapFragment() {
        MethodTrace.enter(61556)
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of losing the transaction if the activity is later restored.
        supportFragmentManager.beginTransaction()
            .add(ViewIds.fl_map_container, mapFragment, RobotMapFragment.TAG)
            .commitAllowingStateLoss()
        MethodTrace.exit(61556)
    }

    private fun bindBottomButtons() {
        MethodTrace.enter(61559)
        // Both bottom views are handled in onClick: bodyLayout adds a forbidden zone, footerLayout
        // adds a wall.
        binding.bodyLayout.setOnClickListener(this)
        binding.footerLayout.setOnClickListener(this)
        MethodTrace.exit(61559)
    }

    private fun showGuideOnce() {
        MethodTrace.enter(61572)
        // The key has no format specifiers, so String.format returns it unchanged. The flag is
        // written true right after the first display, so later launches skip the guide while the
        // stored flag stays true.
        if (!SPUtils.getBoolean(
                BaseApplication.getInstance(),
                String.format("robot_map_edit_set_forbid_wall_guide"),
                false
            )
        ) {
            showGuideDialog()
            SPUtils.putBoolean(
                BaseApplication.getInstance(),
                String.format("robot_map_edit_set_forbid_wall_guide"),
                true
            )
        }
        MethodTrace.exit(61572)
    }

    override fun onResume() {
        MethodTrace.enter(61576)
        super.onResume()
        // The listener is set again on each resume. It shows the clear action only while the
        // reported count is above zero; for example, 0 hides it and 2 keeps it visible.
        mapFragment.setForbidRemoveListener(object : RobotMapManageView.ForbidAndWallRemoveListener {
            override fun onForbidOrWallRemoved(wallNum: Int) {
                MethodTrace.enter(61465)
                binding.actionLayout.visibility = if (wallNum > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                MethodTrace.exit(61465)
            }
        })
        MethodTrace.exit(61576)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(61588)
        // Tracking and the base click handling run before dispatch; views not listed fall through
        // with no extra action.
        TrackProxy.instance.onViewClicked(v)
        super.onClick(v)
        when (v) {
            binding.iconImage -> {
                finish()
            }
            binding.actionLayout -> {
                clearEdits()
            }
            binding.arrowImage -> {
                showGuideDialog()
            }
            binding.captionText -> {
                saveEdits()
            }
            binding.bodyLayout -> {
                addForbidZone()
            }
            binding.footerLayout -> {
                addWallZone()
            }
        }
        MethodTrace.exit(61588)
    }

    private fun clearEdits() {
        MethodTrace.enter(61589)
        mapFragment.clearForbidAndWall()
        MethodTrace.exit(61589)
    }

    private fun showGuideDialog() {
        MethodTrace.enter(61592)
        RobotMapEditGuideDialog.newInstance()
            .show(supportFragmentManager, getClassName())
        MethodTrace.exit(61592)
    }

    private fun saveEdits() {
        MethodTrace.enter(61595)
        // The lambda receives the forbidden and wall beans from the fragment; the stop-cleaning
        // dialog opens only when trySaveMapEdits returns true.
        mapFragment.checkMapEditable { forbidBeans, wallBeans ->
            MethodTrace.enter(61487)
            if (viewModel.trySaveMapEdits(robotMapId, deviceId, forbidBeans, wallBeans)) {
                showCleanConfirmDialog()
            }
            MethodTrace.exit(61487)
        }
        MethodTrace.exit(61595)
    }

    private fun addForbidZone() {
        MethodTrace.enter(61603)
        // A new forbidden zone starts with all four corners at (0, 0) and null for the wall
        // argument; addWallZone mirrors this with both wall points at (0, 0) and null for the
        // forbidden argument.
        mapFragment.addForbidOrWall(
            RobotMapForbidInfoBean(
                pointUpperLeft = floatArrayOf(0.00f, 0.00f),
                pointLowerLeft = floatArrayOf(0.00f, 0.00f),
                pointUpperRight = floatArrayOf(0.00f, 0.00f),
                pointLowerRight = floatArrayOf(0.00f, 0.00f)
            ),
            null
        )
        MethodTrace.exit(61603)
    }

    private fun addWallZone() {
        MethodTrace.enter(61613)
        mapFragment.addForbidOrWall(
            null,
            RobotMapWallInfoBean(
                wallPointOne = floatArrayOf(0.00f, 0.00f),
                wallPointTwo = floatArrayOf(0.00f, 0.00f)
            )
        )
        MethodTrace.exit(61613)
    }

    private fun showCleanConfirmDialog() {
        MethodTrace.enter(61617)
        // On confirmation, pendingClean is set before the command so the next basic-state change
        // can report the outcome. A robot already cleaning gets startCleaningMode; otherwise
        // sendTask is used.
        RobotDialogHelper.showNeedStopCleaningDialog(
            this,
            supportFragmentManager,
            StringIds.robot_need_stop_cleaning_content,
            StringIds.common_yes
        ) {
            MethodTrace.enter(61473)
            with(viewModel) {
                pendingClean = true
                if (getBasicState(deviceId).isMainStateCleaning) {
                    startCleaningMode()
                } else {
                    sendTask()
                }
            }
            MethodTrace.exit(61473)
        }
        MethodTrace.exit(61617)
    }

    override fun onBasicStateChanged(devID: String) {
        MethodTrace.enter(61514)
        // Only acts while a confirmation is pending; main states 1, 3 and 5 clear the flag and
        // show the one-key clean tip, while any other state keeps waiting.
        if (pendingClean) {
            val mainState = viewModel.getBasicState(devID).mainState
            if (mainState == 1 ||
                mainState == 3 ||
                mainState == 5
            ) {
                pendingClean = false
                showToast(getString(StringIds.robot_clean_task_one_key_clean_tip))
            }
        }
        MethodTrace.exit(61514)
    }

    fun initConfig() {
    }

    override fun getNavigationBarColor(): Int {
        return ColorIds.robot_navigation_bar
    }

    /**
     * Set by onCreate and read in onDestroy, so both lifecycle ends agree on whether recovery took
     * over.
     */
    private var intercepted = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(61682)
        // When recovery handles the launch, super.onCreate is skipped and none of the base setup
        // runs.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if(intercepted){
            MethodTrace.exit(61682)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(61682)
    }

    override fun onDestroy() {
        MethodTrace.enter(61683)
        // super.onDestroy is skipped when restoreActivity returns true for this activity and its
        // intercepted flag.
        if(AppRecoveryUtils.restoreActivity(this,intercepted)){
            MethodTrace.exit(61683)
            return
        }
        super.onDestroy()
        MethodTrace.exit(61683)
    }
}
