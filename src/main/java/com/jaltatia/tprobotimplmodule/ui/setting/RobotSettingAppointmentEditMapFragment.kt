/*
 * Lets the user choose either a default entry (mapPosition -1, marked by imageView) or one map
 * from a list, and for a listed map choose areas on an embedded RobotMapFragment, then returns the
 * choice as an activity result. Arguments seed the chosen position and any preselected area ids.
 * onResume asks the view model for the map list, and the observers chain from the list to
 * downloadMap, then to drawing the current map, then to loadMapAreas, and finally to showing the
 * area selection. checkedView is the single check mark shared by the default row and the adapter
 * rows. finishWithRefresh packs the map id and area ids into the result, and onBackPressed refuses
 * to leave while a listed map has no selected area.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.tprobotimplmodule.bean.RobotMapManageBean
import com.jaltatia.tprobotimplmodule.ui.RobotMapFragment
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapManageView
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import app.ui.binding2.ScrollRecyclerBinding
import res.R
import tracelog.MethodTrace
import app.robot.barrier.AppointmentViewModel

class RobotSettingAppointmentEditMapFragment : RobotSettingBaseVMFragment<ScrollRecyclerBinding, AppointmentViewModel>(false) {
    /**
     * -1 means the default row is chosen; any other value is an index into mapList and into the
     * adapter rows.
     */
    private var mapPosition = -1
    private var adapter: MapListAdapter? = null
    /**
     * Holds the only check mark meant to be visible; every switch hides the old view before
     * showing the new one.
     */
    private var checkedView: ImageView? = null
    /**
     * Reuses a RobotMapFragment already registered in childFragmentManager under this tag before
     * creating a new one, so the add in initView is not repeated for an existing instance.
     */
    private val mapFragment by lazy {
        childFragmentManager.findFragmentByTag(TAG + RobotMapFragment.TAG) as? RobotMapFragment
            ?: RobotMapFragment.newMainInstance()
    }
    /**
     * Area ids preselected by the caller; handed to showAreaSelectList and cleared whenever the
     * user switches to another row.
     */
    private var selectedAreaIds: ArrayList<Int> = ArrayList()
    /**
     * Replaced wholesale by mapListLive; mapPosition and adapter positions index into it, so they
     * are range-checked before use.
     */
    private var mapList = ArrayList<RobotMapManageBean>()

    init {
        // Each MethodTrace.enter is paired with an exit under the same id, including before early
        // returns.
        MethodTrace.enter(68473)
        MethodTrace.exit(68473)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ScrollRecyclerBinding {
        MethodTrace.enter(68478)
        // The exit is logged inside also, before the return, so the trace closes on the return
        // path.
        ScrollRecyclerBinding.inflate(inflater, container, false).also {
            MethodTrace.exit(68478)
            return it
        }
    }

    override fun createViewModel(): AppointmentViewModel {
        MethodTrace.enter(68483)
        return ViewModelProvider(this).get(AppointmentViewModel::class.java).also { MethodTrace.exit(68483) }
    }

    override fun shouldUseTitleBar(): Boolean {
        return false
    }

    override fun initData() {
        MethodTrace.enter(68493)
        arguments?.apply {
            // A missing key leaves -1, which selects the default row.
            mapPosition = getInt("extra_appointment_bean_edit_map_position", -1)
        }
        arguments?.apply {
            // Replaced only when the list is present; otherwise the empty list stays.
            getIntegerArrayList("extra_appointment_bean_edit_map_selected_area_id")?.also {
                selectedAreaIds = it
            }
        }
        binding?.apply {
            // When the default row is chosen, its check is shown at once and the footer with the
            // area controls is hidden; a listed map gets its check later in convert.
            if (mapPosition == -1) {
                checkedView = imageView
                imageView.visibility = View.VISIBLE
                footerLayout.visibility = View.GONE
            } else {
                footerLayout.visibility = View.VISIBLE
            }
        }
        MethodTrace.exit(68493)
    }

    override fun initView() {
        MethodTrace.enter(68538)
        // The isAdded check stops a second add of the same lazy instance; commitAllowingStateLoss
        // lets the add go through even after state has been saved.
        if (!mapFragment.isAdded) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.boxLayoutRight, mapFragment, TAG + RobotMapFragment.TAG)
                commitAllowingStateLoss()
            }
        }
        titleBar?.let { bar ->
            bar.updateCenterText(getString(R.string.robot_com_appointment_setting_map), ContextCompat.getColor(bar.context, R.color.color_8e8e93))
        }
        binding?.apply {
            // Switches back to the default row: moves the check, sets -1, hides the overlay and
            // clears the map selection through setActionBarVisible(false), then drops the
            // preselected ids and hides the footer. A repeated tap does nothing because
            // checkedView already equals imageView.
            stateLayout.setOnClickListener {
                if (checkedView != imageView) {
                    checkedView?.visibility = View.GONE
                    checkedView = imageView
                    checkedView?.visibility = View.VISIBLE
                    mapPosition = -1
                    setActionBarVisible(false)
                    selectedAreaIds.clear()
                    footerLayout.visibility = View.GONE
                }
            }
            // With a listed map preselected, the default row's check is hidden.
            if (mapPosition != -1) {
                imageView.visibility = View.GONE
            }
            // When the selected count equals the area count the selection is cleared; otherwise
            // the map is switched to multi-select, editable mode. The label is refreshed in both
            // cases.
            bodyText.setOnClickListener {
                mapFragment.apply {
                    if (getSelectedAreaIds().size == getSelectedAreaCount()) {
                        clearAreaSelection()
                    } else {
                        updateViewMode(multi = true, canEdit = true)
                    }
                }
                updateSelectAllText()
            }
        }
        if (mapPosition == -1) {
            setActionBarVisible(false)
        }

        initRecyclerView()
        MethodTrace.exit(68538)
    }

    override fun onResume() {
        MethodTrace.enter(68541)
        super.onResume()
        // Runs on every resume; the mapListLive observer then rebuilds the list and, if a listed
        // map is chosen, downloads it again.
        viewModel.loadMapList()
        MethodTrace.exit(68541)
    }

    private fun setActionBarVisible(isVisible: Boolean) {
        MethodTrace.enter(68552)
        binding?.overlayFrame?.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Every overlay change also clears the map's area selection, so a switch of map never
        // carries over old selections.
        mapFragment.clearAreaSelection()
        MethodTrace.exit(68552)
    }

    override fun finishWithRefresh() {
        MethodTrace.enter(68652)
        val resultIntent = Intent()
        resultIntent.putExtra("setting_need_refresh", true)
        // Map data is added only when some area is selected or the default row is chosen; a listed
        // map with no area selected returns just the refresh flag.
        if (mapFragment.getSelectedAreaIds().size > 0 || mapPosition == -1) {//保存房间数据
            // 127 stays when the default row is chosen or when mapPosition is outside the loaded
            // list.
            var mapId = 127
            if (mapPosition != -1 && mapPosition in 0 until mapList.size) {
                mapId = mapList[mapPosition].mapID
            }
            resultIntent.putExtra("extra_appointment_bean_edit_map_id", mapId)
            // A partial selection sends its ids, while a full one sends an empty list: 2 of 4
            // areas sends those 2 ids, and 4 of 4 sends [].
            if (mapFragment.getSelectedAreaIds().size < mapFragment.getSelectedAreaCount()) {
                resultIntent.putExtra("extra_appointment_bean_edit_map_selected_area_id", mapFragment.getSelectedAreaIds())
            } else {
                resultIntent.putExtra("extra_appointment_bean_edit_map_selected_area_id", ArrayList<Int>())
            }
        }
        settingActivity?.setResult(Activity.RESULT_FIRST_USER, resultIntent)
        MethodTrace.exit(68652)
    }

    override fun onBackPressed(): Boolean {
        MethodTrace.enter(68614)
        // Returns false and shows the tip when a listed map has no area selected; returns true
        // otherwise, including for the default row.
        if (mapFragment.getSelectedAreaIds().size <= 0 && mapPosition != -1) {
            showToast(getString(R.string.robot_com_appointment_edit_room_tip))
            MethodTrace.exit(68614)
            return false
        }
        MethodTrace.exit(68614)
        return true
    }

    private fun initRecyclerView() {
        MethodTrace.enter(68580)
        // Without a context the adapter stays null, and later setData calls on it are skipped.
        adapter = context?.let { c -> MapListAdapter(c, R.layout.appointment_map_item) }
        adapter?.setData(mapList)
        binding?.recyclerView?.let {
            // Vertical scrolling is turned off in the layout manager, so the RecyclerView does not
            // scroll on its own.
            val layoutManager = object : LinearLayoutManager(it.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
        MethodTrace.exit(68580)
    }

    private fun updateSelectAllText() {
        MethodTrace.enter(68593)
        // Compares the selected count with the total area count to choose between the two label
        // strings.
        binding?.bodyText?.text = if (mapFragment.getSelectedAreaIds().size == mapFragment.getSelectedAreaCount()) {
            mapFragment.getString(R.string.robot_com_appointment_set_select_all)
        } else {
            mapFragment.getString(R.string.robot_set_ap_demo_cancel)
        }
        MethodTrace.exit(68593)
    }

    override fun startObserve() {
        MethodTrace.enter(68612)
        super.startObserve()
        viewModel.mapAreasLive.observe(viewLifecycleOwner, {
            MethodTrace.enter(68712)
            // Shows the areas with selectedAreaIds preselected; on each selection the listener
            // passes Int.MAX_VALUE to optionChecker and then refreshes the label.
            mapFragment.showAreaSelectList(it, selectedAreaIds, object : RobotMapManageView.SelectListener {
                override fun onSelect(optionChecker: (Int) -> Unit) {
                    MethodTrace.enter(68442)
                    optionChecker(Int.MAX_VALUE)
                    updateSelectAllText()
                    MethodTrace.exit(68442)
                }
            })
            // The select-all label is also set when nothing is preselected or when the
            // preselection covers every area.
            if (selectedAreaIds.isEmpty() || it.size == selectedAreaIds.size) {
                binding?.bodyText?.text = getString(R.string.robot_com_appointment_set_select_all)
            }
            MethodTrace.exit(68712)
        })
        viewModel.mapListLive.observe(viewLifecycleOwner, {
            MethodTrace.enter(68733)
            mapList = it
            adapter?.setData(it)
            // A valid chosen position triggers downloadMap, whose result arrives through
            // currentMapLive.
            if (mapPosition != -1 && mapPosition in 0 until mapList.size) {
                viewModel.downloadMap(mapList[mapPosition].mapID)
            }
            MethodTrace.exit(68733)
        })
        viewModel.currentMapLive.observe(viewLifecycleOwner, {
            MethodTrace.enter(68755)
            // Draws the downloaded map with area tags hidden, then requests that map's areas,
            // which arrive through mapAreasLive.
            mapFragment.setAreaTagVisible(visible = false)
            mapFragment.drawMapFrame(it, false)
            if (mapPosition != -1 && mapPosition in 0 until mapList.size) {
                viewModel.loadMapAreas(mapList[mapPosition].mapID)
            }
            MethodTrace.exit(68755)
        })
        MethodTrace.exit(68612)
    }

    inner class MapListAdapter(context: Context, layoutIds: Int) : BaseRecyclerAdapter<RobotMapManageBean>(context, layoutIds) {
        init {
            MethodTrace.enter(68408)
            MethodTrace.exit(68408)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(68418)
            val itemBean = items[position]
            val nameText = holder.getView<TextView>(R.id.title_name_id)
            nameText.text = itemBean.mapName
            val checkImg = holder.getView<ImageView>(R.id.state_img_id)
            holder.itemView.setOnClickListener {
                MethodTrace.enter(68426)
                // Choosing a new row shows the overlay, which also clears the map selection. It
                // then drops the preselected ids, moves the check, records the position, downloads
                // that map and shows the footer.
                if (checkedView != checkImg) {
                    setActionBarVisible(true)
                    selectedAreaIds.clear()
                    checkedView?.visibility = View.GONE
                    checkedView = checkImg
                    checkedView?.visibility = View.VISIBLE
                    mapPosition = position
                    viewModel.downloadMap(mapList[position].mapID)
                    binding?.footerLayout?.visibility = View.VISIBLE
                }
                MethodTrace.exit(68426)
            }
            // Restores the check for the preselected position the first time it is bound, while no
            // row has been checked yet.
            if (checkedView == null && mapPosition == position) {
                checkedView = checkImg
                checkedView?.visibility = View.VISIBLE
            }
            MethodTrace.exit(68418)
        }
    }

    companion object {
        init {
            MethodTrace.enter(68800)
            MethodTrace.exit(68800)
        }
    }
}
