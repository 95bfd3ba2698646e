/*
 * Shows a robot's cleaning appointments as a list, with a loading spinner, a tap-to-reload state
 * and an empty footer, and opens an editor screen to add or change entries. The view model pushes
 * the appointment list, the map list and a numeric status through LiveData observers. Status 0
 * shows the spinner, 7 shows the reload views, and 3 builds or updates the list. Long-pressing a
 * row deletes it and toggling a row's switch saves the change; both go back through the view
 * model. After an edit screen returns, or a save reports 1, the list is fetched again.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resid.ColorIds
import res.LayoutIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.res.ViewIds
import app.robot.barrier.AppointmentViewModel
import robotviewmodel.PlanRuleFormatter
import app.ui.binding2.RecyclerListBinding
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tprobotimplmodule.bean.RobotAppointmentBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapManageBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import com.jaltatia.uifoundation.progressbar.RoundProgressBar
import com.jaltatia.uifoundation.view.AnimationSwitch
import tracelog.MethodTrace
import kotlin.math.roundToInt

class RobotSettingAppointmentFragment : RobotSettingBaseVMFragment<RecyclerListBinding, AppointmentViewModel>(false) {

    /**
     * Raw screen coordinates of the last ACTION_DOWN on a row, recorded by the row touch listener
     * and used by showItemMenu to place the delete popup at the finger.
     */
    private var touchX: Float = 0f
    private var touchY: Float = 0f

    /**
     * Null until the first status 3 builds it, or if there was no context at that time;
     * refreshAdapterItems returns early while it is null.
     */
    private var adapter: AppointmentAdapter? = null
    private var rootView: View? = null

    /**
     * Each access looks the view up again under rootView, so it is null before onCreateView has
     * stored the root.
     */
    private val progressBar: RoundProgressBar? get() {
        MethodTrace.enter(69274)
        val bar = rootView?.findViewById<RoundProgressBar>(ViewIds.appointmentProgressBar)
        MethodTrace.exit(69274)
        return bar
    }
    private val emptyImage: ImageView? get() {
        MethodTrace.enter(69294)
        val image = rootView?.findViewById<ImageView>(ViewIds.appointmentReloadImage)
        MethodTrace.exit(69294)
        return image
    }
    private val emptyText: TextView? get() {
        MethodTrace.enter(69190)
        val text = rootView?.findViewById<TextView>(ViewIds.appointmentReloadText)
        MethodTrace.exit(69190)
        return text
    }
    /**
     * Configured in initData and used by the list decoration to paint a thin line under the last
     * visible row.
     */
    private val dividerPaint = Paint()
    private var dividerHeight: Float = 0f

    /**
     * Replaced wholesale by the appointments observer; the adapter holds a shallow copy, so both
     * lists share the same bean objects.
     */
    var appointmentList: ArrayList<RobotAppointmentBean> = ArrayList()
    /**
     * Replaced by the map list observer and searched by getMapNameById when row text is built.
     */
    var mapList: ArrayList<RobotMapManageBean> = ArrayList()

    init {
        MethodTrace.enter(69383)
        MethodTrace.exit(69383)
    }

    companion object {
        /**
         * Request code for every editor launch; onActivityResult only reacts to results carrying
         * this code.
         */
        private const val REQUEST_CODE_APPOINTMENT_EDIT = 201

        init {
            MethodTrace.enter(69877)
            MethodTrace.exit(69877)
        }
    }

    /**
     * Starts the first load before the divider paint is set up. If there is no context, the color
     * falls back to 0, which is fully transparent in ARGB.
     */
    override fun initData() {
        MethodTrace.enter(69434)
        refreshAppointments()
        val color =
            context?.let { ContextCompat.getColor(it, ColorIds.dividerColor) } ?: 0
        dividerPaint.color = color
        dividerPaint.setAntiAlias(true)
        dividerPaint.style = Paint.Style.FILL
        // Stored as a whole pixel count turned into a float, so roundToInt in the decoration does
        // not change it.
        dividerHeight = TPScreenUtils.dp2px(0.5f).toFloat()
        MethodTrace.exit(69434)
    }

    /**
     * The spinner starts visible and the reload views start hidden, matching status 0 until the
     * first status arrives. Tapping the reload image or text starts a fresh load, and the header
     * or summary opens the add flow.
     */
    override fun initView() {
        MethodTrace.enter(69476)
        titleBar?.apply {
            updateLeftText(null)
            updateLeftImage(ResIds.titleBarBack, {
                MethodTrace.enter(69753)
                settingActivity?.finish()
                MethodTrace.exit(69753)
            })
            updateRightImage(0, null)
            updateRightText(null)
            updateCenterText(
                getString(ResourceIds.appointmentTitle),
                ContextCompat.getColor(context, ColorIds.titleTextColor)
            )
        }
        progressBar?.visibility = View.VISIBLE
        emptyImage?.apply {
            visibility = View.GONE
            setOnClickListener {
                MethodTrace.enter(69760)
                refreshAppointments()
                MethodTrace.exit(69760)
            }
        }
        emptyText?.apply {
            visibility = View.GONE
            setOnClickListener {
                MethodTrace.enter(69763)
                refreshAppointments()
                MethodTrace.exit(69763)
            }
        }
        binding?.headerText?.apply {
            setOnClickListener {
                MethodTrace.enter(69767)
                openAppointmentEditor()
                MethodTrace.exit(69767)
            }
        }
        binding?.summaryText?.apply {
            setOnClickListener {
                MethodTrace.enter(69771)
                openAppointmentEditor()
                MethodTrace.exit(69771)
            }
        }
        MethodTrace.exit(69476)
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again for each new view.
     */
    override fun startObserve() {
        MethodTrace.enter(69630)
        super.startObserve()
        viewModel.appointmentsLive.observe(viewLifecycleOwner) {
            MethodTrace.enter(69780)
            // Only swaps the reference. The screen is redrawn from it when a later status 3
            // arrives.
            appointmentList = it
            MethodTrace.exit(69780)
        }

        viewModel.mapListLive.observe(viewLifecycleOwner) {
            MethodTrace.enter(69786)
            mapList = it
            MethodTrace.exit(69786)
        }

        // Statuses other than 0, 3 and 7 leave every view as it is.
        viewModel.statusLive.observe(viewLifecycleOwner) {
            MethodTrace.enter(69830)
            when (it) {
                7 -> {
                    binding?.apply {
                        contentLayout.visibility = View.GONE
                        footerLayout.visibility = View.GONE
                        progressBar?.visibility = View.GONE
                        emptyImage?.visibility = View.VISIBLE
                        emptyText?.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }

                0 -> {
                    binding?.apply {
                        contentLayout.visibility = View.GONE
                        footerLayout.visibility = View.GONE
                        progressBar?.visibility = View.VISIBLE
                        emptyImage?.visibility = View.GONE
                        emptyText?.visibility = View.GONE
                        recyclerView.visibility = View.GONE
                    }
                }

                3 -> {
                    binding?.apply {
                        progressBar?.visibility = View.GONE
                        emptyImage?.visibility = View.GONE
                        emptyText?.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        // The first status 3 for each view builds the adapter and decoration. Later
                        // ones only diff. This keeps a second ItemDecoration from being added.
                        if(adapter != null && recyclerView.adapter != null){
                            refreshAdapterItems()
                        }else{
                            setupAdapter()
                        }
                        // The footer is shown and the content hidden when the list has no entries,
                        // and the reverse otherwise.
                        updateEmptyView(appointmentList.size == 0)
                    }
                }

                else -> {}
            }
            MethodTrace.exit(69830)
        }

        viewModel.appointmentStatusLive.observe(viewLifecycleOwner) {
            MethodTrace.enter(69836)
            // On 1 it reloads the list and shows a success toast; any other value is ignored.
            if (it == 1) {
                viewModel.refreshAppointments()
                showToast(getString(ResourceIds.appointmentOperationSuccess))
            }
            MethodTrace.exit(69836)
        }
    }

    /**
     * A map switch only reloads the map state, which updates the map names shown in rows.
     */
    override fun onCurrentMapChanged(devID: String) {
        MethodTrace.enter(69399)
        viewModel.updateMapState()
        MethodTrace.exit(69399)
    }

    override fun initVB(
        inflater: LayoutInflater, container: ViewGroup?
    ): RecyclerListBinding {
        MethodTrace.enter(69406)
        val b = RecyclerListBinding.inflate(inflater, container, false)
        MethodTrace.exit(69406)
        return b
    }

    override fun createViewModel(): AppointmentViewModel {
        MethodTrace.enter(69409)
        val vm = ViewModelProvider(this).get(AppointmentViewModel::class.java)
        MethodTrace.exit(69409)
        return vm
    }

    override fun shouldUseTitleBar(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        MethodTrace.enter(69424)
        // Kept for the view lookups. Reading one before this runs gives null.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // rootView keeps its earlier value if the parent returns no view.
        if (view != null) {
            rootView = view
        }
        MethodTrace.exit(69424)
        return view
    }

    fun getMapNameById(mapId: Int): String {
        MethodTrace.enter(69733)
        // 127 means the appointment is not limited to one map
        val mapName = if (mapId != 127) {
            // An ID that matches no loaded map shows the same text as 127.
            mapList.firstOrNull { it.mapID == mapId }?.mapName ?: getString(ResourceIds.appointmentMapLimitless)
        } else {
            getString(ResourceIds.appointmentMapLimitless)
        }
        MethodTrace.exit(69733)
        return mapName
    }

    fun getCleanModeText(cleanMode: Int): String {
        MethodTrace.enter(69745)
        // Mode 2 gets the alternate text. Mode 1 and every unknown value fall back to the default
        // text.
        val modeStr = when (cleanMode) {
            1 -> getString(ResourceIds.appointmentCleanModeDefault)
            2 -> getString(ResourceIds.appointmentCleanModeAlternate)
            else -> getString(ResourceIds.appointmentCleanModeDefault)
        }
        MethodTrace.exit(69745)
        return modeStr
    }

    /**
     * Setting status 0 first makes the status observer show the spinner and hide the list before
     * the map state and the appointments are requested.
     */
    fun refreshAppointments() {
        MethodTrace.enter(69486)
        viewModel.updateStatus(0)
        viewModel.updateMapState()
        viewModel.refreshAppointments()
        MethodTrace.exit(69486)
    }

    /**
     * Gives the adapter a copy of the list, so later replacements of appointmentList only reach it
     * through refreshAdapterItems. It adds a decoration each time it runs, which is why the status
     * 3 branch calls it only once per view.
     */
    fun setupAdapter() {
        MethodTrace.enter(69510)
        adapter = context?.let {
            AppointmentAdapter(it, LayoutIds.appointmentListItem).also { adp ->
                adp.setData(ArrayList(appointmentList))
            }
        }
        binding?.apply {
            recyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@RobotSettingAppointmentFragment.adapter
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    // Only the last adapter position gets a bottom offset equal to the divider
                    // height, leaving room for the line drawn in onDraw. Views being removed
                    // report a position below 0 and get no offset.
                    override fun getItemOffsets(
                        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                    ) {
                        MethodTrace.enter(69235)
                        super.getItemOffsets(outRect, view, parent, state)
                        val position = parent.getChildAdapterPosition(view)
                        if (position < 0) {
                            MethodTrace.exit(69235)
                            return
                        }
                        val itemCount = parent.adapter?.itemCount ?: 0
                        if (position + 1 == itemCount) {
                            outRect.bottom = dividerHeight.roundToInt()
                        }
                        MethodTrace.exit(69235)
                    }

                    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                        MethodTrace.enter(69254)
                        // Uses the last child attached to the RecyclerView, so the line follows
                        // the lowest visible row, not the end of the data.
                        val lastChild = parent.getChildAt(parent.childCount - 1) ?: run {
                            MethodTrace.exit(69254)
                            return
                        }
                        val top = lastChild.bottom.toFloat()

                        // The line spans the width between the start and end padding and is
                        // dividerHeight tall, starting at the child's bottom edge.
                        c.drawRect(
                            parent.paddingStart.toFloat(),
                            top,
                            (parent.width - parent.paddingEnd).toFloat(),
                            top + dividerHeight,
                            dividerPaint
                        )
                        MethodTrace.exit(69254)
                    }
                })
            }
        }
        MethodTrace.exit(69510)
    }

    /**
     * The position comes from indexOf on the bound bean. Out-of-range values, including -1 for a
     * bean no longer in the list, return without showing a menu.
     */
    fun showItemMenu(it: View, position: Int) {
        MethodTrace.enter(69663)
        if (position < 0 || position >= appointmentList.size) {
            MethodTrace.exit(69663)
            return
        }
        val contentView = LayoutInflater.from(context).inflate(LayoutIds.appointmentDeletePopup, it as? ViewGroup, false)

        val popupWindow =
            FingertipPopupWindow(settingActivity, contentView, it, touchX.toInt(), touchY.toInt())

        // Removes the entry from the shared list before saving, and passes true as the second
        // argument to saveAppointments. The list on screen updates when the view model next
        // reports status 3.
        contentView.setOnClickListener {
            MethodTrace.enter(69843)
            popupWindow.dismiss()
            appointmentList.removeAt(position)
            viewModel.saveAppointments(appointmentList, true)
            MethodTrace.exit(69843)
        }
        MethodTrace.exit(69663)
    }

    /**
     * Checks the device's maximum appointment count before opening the editor. For example, with a
     * maximum of 10 and 10 entries, it only shows a toast with the number 10. The editor is opened
     * with an add title and no position, unlike the row click, which passes a position.
     */
    fun openAppointmentEditor() {
        MethodTrace.enter(69710)
        val capability = viewModel.getCapability()
        val maxAppointmentNum: Int = capability!!.maxAppointmentNum
        if (appointmentList.size >= maxAppointmentNum) {
            showToast(getString(ResourceIds.appointmentMaxNumReached, maxAppointmentNum))
        } else {
            val bundle = Bundle()
            bundle.putString(
                "extra_appointment_bean_edit_text", getString(ResourceIds.appointmentAddTitle)
            )
            settingActivity?.let {
                RobotSettingBaseActivity.startForResult(
                    it,
                    this,
                    viewModel.deviceId,
                    viewModel.channelId,
                    viewModel.devType,
                    REQUEST_CODE_APPOINTMENT_EDIT,
                    bundle
                )
            }
        }
        MethodTrace.exit(69710)
    }

    /**
     * The footer and the content area are mutually exclusive here; the spinner and list visibility
     * are left to the status observer.
     */
    fun updateEmptyView(isEmpty: Boolean) {
        MethodTrace.enter(69684)
        binding?.apply {
            if (isEmpty) {
                footerLayout.visibility = View.VISIBLE
                contentLayout.visibility = View.GONE
            } else {
                footerLayout.visibility = View.GONE
                contentLayout.visibility = View.VISIBLE
            }
        }
        MethodTrace.exit(69684)
    }

    inner class AppointmentAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<RobotAppointmentBean>(context, layoutId) {

        init {
            MethodTrace.enter(69054)
            MethodTrace.exit(69054)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(69100)
            // Reads the adapter's own copy, not appointmentList. The bean objects are the same, so
            // changes to item reach both lists.
            val item = items[position]

            (holder.getView(ViewIds.appointmentTimeText) as TextView).text = String.format(
                getString(ResourceIds.appointmentTimeFormat), item.planHour, item.planMinute
            )

            (holder.getView(ViewIds.appointmentSwitch) as AnimationSwitch).apply {
                // The switch is set without animation on bind; clicks flip the bean's flag,
                // animate the switch, and save the whole appointmentList.
                initAnimationSwitch(item.isEnabled)
                setOnClickListener {
                    MethodTrace.enter(69110)
                    item.isEnabled = !item.isEnabled
                    startSwitchAnimation(item.isEnabled)
                    viewModel.saveAppointments(appointmentList)
                    MethodTrace.exit(69110)
                }
            }
            (holder.getView(ViewIds.appointmentDescriptionText) as TextView).apply {
                // The row text joins cycle, map name, clean mode and description with full-width
                // commas. The clean mode and its comma are left out when mapID is 127, giving
                // cycle, map name, description.
                val appointmentCycle = PlanRuleFormatter.format(item.planRule)
                val mapName = getMapNameById(item.mapID)
                val cleanMode = getCleanModeText(item.cleanMode)
                val description =
                    viewModel.getAppointmentDescription(item)
                text = StringBuilder().apply {
                    append(appointmentCycle)
                    append("，")
                    append(mapName)
                    append("，")
                    if (item.mapID != 127) {
                        append(cleanMode)
                        append("，")
                    }
                    append(description)
                }.toString()
            }

            (holder.getView(ViewIds.appointmentClickView) as View?)?.apply {
                setOnClickListener {
                    MethodTrace.enter(69143)
                    // Looks the bean up in the current list instead of trusting the bound
                    // position, so a stale row after a reload opens nothing if its bean is gone.
                    val pos = appointmentList.indexOf(item)
                    if (pos >= 0 && pos < appointmentList.size) {
                        val bundle = Bundle()
                        bundle.putInt("extra_appointment_bean_position", pos)
                        settingActivity?.let {
                            RobotSettingBaseActivity.startForResult(
                                it,
                                this@RobotSettingAppointmentFragment,
                                viewModel.deviceId,
                                viewModel.channelId,
                                viewModel.devType,
                                REQUEST_CODE_APPOINTMENT_EDIT,
                                bundle
                            )
                        }
                    }
                    MethodTrace.exit(69143)
                }
                // Returns false, so the click and long-click listeners still get the event.
                // ACTION_DOWN also records the coordinates that showItemMenu uses.
                setOnTouchListener { _, event ->
                    MethodTrace.enter(69154)
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            touchX = event.rawX
                            touchY = event.rawY
                            holder.itemView.isPressed = true
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            holder.itemView.isPressed = false
                        }
                    }
                    MethodTrace.exit(69154)
                    false
                }
                setOnLongClickListener {
                    MethodTrace.enter(69162)
                    showItemMenu(holder.itemView, appointmentList.indexOf(item))
                    MethodTrace.exit(69162)
                    true
                }
            }
            MethodTrace.exit(69100)
        }
    }

    /**
     * Compares the adapter's old items with the new list using contains, which depends on the
     * bean's equals, and sends fine-grained notifications instead of a full reset.
     */
    private fun refreshAdapterItems() {
        MethodTrace.enter(69608)
        val adapter = this@RobotSettingAppointmentFragment.adapter ?: run {
            MethodTrace.exit(69608)
            return
        }
        val oldItems = adapter.items
        // If either side is empty, there is nothing to match, so it falls back to replacing all
        // data.
        if (oldItems == null || oldItems.isEmpty() || appointmentList.isEmpty()) {
            adapter.setData(ArrayList(appointmentList))
            MethodTrace.exit(69608)
            return
        }
        // The new items go in before any notify call, so the RecyclerView reads the new data when
        // it handles those notifications.
        adapter.items = ArrayList(appointmentList)
        val removeList = ArrayList<Int>()
        // Indexes in the old list whose bean is absent from the new one.
        oldItems.forEachIndexed { index, appointment ->
            if (!appointmentList.contains(appointment)) {
                removeList.add(index)
            }
        }

        val addOrModifyList = ArrayList<Int>()
        // Indexes in the new list whose bean was absent from the old one.
        appointmentList.forEachIndexed { index, appointment ->
            if (!oldItems.contains(appointment)) {
                addOrModifyList.add(index)
            }
        }
        // Same size: items were modified in place; otherwise remove from the end first, then insert
        if (oldItems.size == appointmentList.size) {
            // With equal sizes, removed and added indexes are merged and all marked changed. For
            // example, old [A,B] and new [A,C] give removed [1] and added [1], so position 1 is
            // notified twice.
            removeList.addAll(addOrModifyList)
            removeList.sort()
            removeList.forEach {
                adapter.notifyItemChanged(it)
            }
        } else {
            // Removals go from the highest index down, so earlier removals do not shift later
            // ones. For example, old [A,B,C] and new [A,C] notify a removal at 1 and no
            // insertions.
            removeList.reversed().forEach {
                adapter.notifyItemRemoved(it)
            }
            addOrModifyList.forEach {
                adapter.notifyItemInserted(it)
            }
        }
        MethodTrace.exit(69608)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(69639)
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 1 for the editor request triggers a reload; other results leave
        // the list as it is.
        if (resultCode == 1 && requestCode == REQUEST_CODE_APPOINTMENT_EDIT) {
            viewModel.refreshAppointments()
        }
        MethodTrace.exit(69639)
    }
}
