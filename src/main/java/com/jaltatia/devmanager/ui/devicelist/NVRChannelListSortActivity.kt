/*
 * Lets the user drag a device's channels into a new order and save it. initData passes the intent
 * extras to the view model and asks it to load, and each emission of its device LiveData rebuilds
 * channelList through resolveChannelList and refreshes Adapter2. A move event on a row starts a
 * drag in the ItemTouchHelper, whose ChannelSortTouchCallback holds the adapter. moveItem reorders
 * channelList and records the whole order of channel ids in selectedChannelIds, which the Save
 * button writes through saveChannelSort. Cancel, Save and back all end in onBackPressed, which
 * sets result code 1 and finishes.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerTitleBinding2
import app.devicelist2.ChannelListSortViewModel
import app.devicelist2.ChannelSortTouchCallback
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.devicecover.ChannelCover
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.UiHelper
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import app.devicelist.util.resolveChannelList
import app.devicelist.util.saveChannelSort
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import tracelog.MethodTrace
import app.track2.TrackProxy

class NVRChannelListSortActivity : BaseVMActivity<ChannelListSortViewModel, RecyclerTitleBinding2>(), View.OnClickListener {
    companion object {
        init {
            MethodTrace.begin(67760)
            MethodTrace.end(67760)
        }

        @JvmStatic
        fun start(activity: Activity, devID: String, listType: Int, groupId: String?) {
            MethodTrace.begin(67657)
            val intent = Intent(activity, NVRChannelListSortActivity::class.java)
            intent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("extra_cloud_device_id", devID)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_group_id", groupId)
            activity.startActivityForResult(intent, 702)
            MethodTrace.end(67657)
        }
    }

    /**
     * Set only by the deviceLiveData observer. Until the first emission it is null, so binding
     * falls back to false for the cover flags and Save and reset write nothing.
     */
    private var device : DeviceForList? = null
    private var adapter : Adapter2? = null
    private var itemTouchHelper : ItemTouchHelper? = null
    /**
     * Holds the result of recoverAndFinish in onCreate so that onDestroy can hand the same answer
     * to restoreActivity.
     */
    private var isGuardBlocked = false

    /**
     * The rows in on-screen order. The observer replaces it as a whole, while moveItem and reset
     * change it in place; the adapter reads it directly.
     */
    private var channelList: MutableList<ChannelForList>

    // Channel ids in the order to save
    private val selectedChannelIds: ArrayList<Int>

    init {
        MethodTrace.begin(67679)
        channelList = ArrayList()
        selectedChannelIds = ArrayList()
        MethodTrace.end(67679)
    }

    /**
     * Has a single view type, 0, and counts and binds straight from the activity's channelList, so
     * any change to that list must be followed by a notify call.
     */
    inner class Adapter2 : BaseRecyclerViewAdapter() {
        override fun getViewType(position: Int): Int {
            return 0
        }

        override fun getCount(): Int {
            MethodTrace.begin(67576)
            val count = channelList.size
            MethodTrace.end(67576)
            return count
        }

        override fun onBindCustomizeViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            MethodTrace.begin(67574)
            val viewHolder = holder as ViewHolder
            val channelItem = channelList[position]
            // Shown first because holders are recycled. It is hidden again further down only when
            // the unbind, hidden and status texts are all gone.
            viewHolder.statusLayout.visibility = View.VISIBLE
            if (channelItem.isActive()) {
                viewHolder.statusTv?.visibility = View.VISIBLE
                // Chooses the icon by online state only; the text beside it comes from
                // getChannelStatusText.
                val drawable: Drawable? = if (channelItem.isOnline())
                    ContextCompat.getDrawable(
                        this@NVRChannelListSortActivity,
                        DrawableRes.ic_group_mode_2_normal
                    )
                else
                    ContextCompat.getDrawable(
                        this@NVRChannelListSortActivity,
                        DrawableRes.ic_group_mode_3_grey
                    )
                viewHolder.statusTv?.setCompoundDrawablesWithIntrinsicBounds(
                    drawable,
                    null,
                    null,
                    null
                )
                val textId =
                    getChannelStatusText(channelItem)
                viewHolder.statusTv?.setText(textId)
            } else {
                viewHolder.statusTv?.visibility = View.GONE
            }
            viewHolder.aliasTv.text = channelItem.getAlias()
            viewHolder.hideTv.visibility = if (channelItem.isHidden) View.VISIBLE else View.GONE

            viewHolder.channelCover?.bindChannel(
                channelItem,
                device?.isSupportDeposit ?: false,
                device?.isSleep ?: false
            )

            // A logged-in account sees the unbind hint on online, active channels not bound to it
            val showUnbind = ServiceLocator.getAccountService().isLoggedIn() &&
                viewModel.channelIndex != 0 &&
                channelItem.isOnline() &&
                channelItem.isActive() &&
                (DeviceListManagerProvider.getDeviceListManager()
                    .getDeviceById(channelItem.deviceId, 0)?.deviceID ?: -1L) == -1L

            viewHolder.unbindTv.visibility = if (showUnbind) View.VISIBLE else View.GONE

            if (viewHolder.unbindTv.visibility == View.GONE
                && viewHolder.hideTv.visibility == View.GONE
                && viewHolder.statusTv?.visibility == View.GONE
            ) {
                viewHolder.statusLayout.visibility = View.GONE
            }

            // Binding again replaces the listener set on an earlier bind, so a recycled row never
            // keeps two.
            viewHolder.itemView.setOnTouchListener{ view, event -> onItemTouch(viewHolder, view, event) }
            TPViewUtils.setImageSource(viewHolder.settingIcon, DrawableRes.ic_channel_setting)
            MethodTrace.end(67574)
        }

        /**
         * With list type 1 the offline check comes first, so an offline channel shows offline even
         * if it was only added remotely. An online channel shows remote-added only when the device
         * supports remote play and the channel is isDevRemoteAddedOnly; otherwise it shows online.
         * Any other list type shows only online or offline.
         */
        fun getChannelStatusText(channel: ChannelForList): Int {
            MethodTrace.begin(67584)
            val res = if (viewModel.channelIndex == 1) {
                if (!channel.isOnline()) StringRes.device_manager_hide_device_channel_status_offline
                else if (device?.isSupportRemotePlay == true &&
                    channel.isDevRemoteAddedOnly
                ) StringRes.device_manager_channel_remote_added
                else StringRes.device_manager_hide_device_channel_status_inline
            } else {
                if (channel.isOnline()) StringRes.device_manager_hide_device_channel_status_inline
                else StringRes.device_manager_hide_device_channel_status_offline
            }
            MethodTrace.end(67584)
            return res
        }

        /**
         * Any move event on a row starts a drag. Returning false leaves the event unconsumed, so
         * the row's own touch handling still runs.
         */
        private fun onItemTouch(viewHolder: ViewHolder, view: View, event: MotionEvent): Boolean{
            MethodTrace.begin(67597)
            if (event.action == MotionEvent.ACTION_MOVE) {
                itemTouchHelper?.startDrag(viewHolder)
            }
            MethodTrace.end(67597)
            return false
        }

        /**
         * Positions at or past itemCount are ignored. targetChannel is read before the removal, so
         * it is the row that held the drop position. Example: [A,B,C] moved from 0 to 2 takes C as
         * target, removes A to get [B,C], and inserts it at 2 to get [B,C,A].
         */
        fun moveItem(startPosition: Int, targetPosition: Int) {
            MethodTrace.begin(67591)
            if (targetPosition < itemCount && startPosition < itemCount) {
                val targetChannel = channelList[targetPosition]
                val temp = channelList.removeAt(startPosition)
                channelList.add(targetPosition, temp)
                notifyItemMoved(startPosition, targetPosition)
                val node: ListNodeInterface.GroupNode? = device
                // When every child of the device is on screen, the ids are saved in on-screen
                // order. When the list is shorter, the full order is rebuilt and the same move is
                // replayed on it.
                if (node != null && channelList.size == node.childCount) {
                    selectedChannelIds.clear()
                    channelList.forEach { channel ->
                        selectedChannelIds.add(channel.getChannelID())
                    }
                } else {
                    device?.let { nvr ->
                        val tempChannelList = ArrayList<ChannelForList>()
                        // Built from all of the device's children rather than the view model's
                        // list, so a saved order also covers channels this screen does not show.
                        val sortedChannels = resolveChannelList(
                            nvr,
                            nvr.children
                        )
                        tempChannelList.addAll(sortedChannels)
                        // Checks the screen positions against the size of the full list.
                        if (targetPosition < tempChannelList.size && startPosition < tempChannelList.size) {
                            val startChannel = temp
                            val startIndex = tempChannelList.indexOf(startChannel)
                            val endChannel = targetChannel
                            val endIndex = tempChannelList.indexOf(endChannel)
                            // The channels were taken from the order before the move, so they are
                            // the moved row and the row it was dropped on.
                            tempChannelList.add(endIndex, tempChannelList.removeAt(startIndex))
                            selectedChannelIds.clear()
                            tempChannelList.forEach { channel ->
                                selectedChannelIds.add(channel.getChannelID())
                            }
                        }
                    }
                }
            }
            MethodTrace.end(67591)
        }

        override fun onCreateCustomizeViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            MethodTrace.begin(67530)
            val viewHolder = ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutRes.nvr_channel_item,
                    parent, false
                )
            )
            MethodTrace.end(67530)
            return viewHolder
        }
    }

    /**
     * statusTv and channelCover are cast with as?, so they are null if the view is missing or of
     * another type, and binding reaches them only through safe calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            init {
                MethodTrace.begin(67646)
                MethodTrace.end(67646)
            }
        }
        val aliasTv: TextView = itemView.findViewById(IdRes.channel_item_alias_tv)
        val statusTv = itemView.findViewById<View>(IdRes.channel_item_status_tv) as? TextView
        val channelCover = itemView.findViewById<View>(IdRes.channel_item_cover) as? ChannelCover
        val hideTv: TextView = itemView.findViewById(IdRes.channel_item_hide_tv)
        val dividerLine: View = itemView.findViewById(IdRes.channel_divider_line)
        val addChannelIcon: ImageView = itemView.findViewById(IdRes.channel_item_add_channel_icon)
        val unbindTv: TextView = itemView.findViewById(IdRes.channel_item_unbind_tv)
        val statusLayout: LinearLayout = itemView.findViewById(IdRes.channel_item_status_layout)
        val settingIcon: ImageView = itemView.findViewById(IdRes.channel_item_setting_iv)

        /**
         * Sets up the cover once per holder, not on each bind.
         */
        init {
            MethodTrace.begin(67615)
            channelCover?.setHintSize(12)
            channelCover?.setMessagePushEnabled(false)
            channelCover?.setCloudEnabled(false)
            MethodTrace.end(67615)
        }
    }

    /**
     * A missing device id becomes an empty string and a missing list type becomes 0. loadChannels
     * is called only after all three fields are set.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(67695)
        this.viewModel.deviceId = intent.getStringExtra("extra_cloud_device_id")?:""
        this.viewModel.channelIndex = intent.getIntExtra("extra_list_type", 0)
        this.viewModel.keyword = intent.getStringExtra("extra_group_id")
        this.viewModel.loadChannels()
        MethodTrace.end(67695)
    }

    /**
     * Clears the title bar images and puts Cancel and Save text in their place, both sending
     * clicks to onClick.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(67720)
        val binding = this.binding
        binding.titleBar.updateLeftImage(0, null)
        binding.titleBar.updateRightImage(0, null)
        binding.titleBar.updateLeftText(
            this.getString(StringRes.common_cancel),
            this
        )
        binding.titleBar.updateRightText(
            this.getString(StringRes.common_save),
            this
        )
        binding.titleBar.updateCenterText(this.getString(StringRes.channel_list_sort))

        adapter = Adapter2()
        binding.list.also {
                it.adapter = adapter
                it.layoutManager = LinearLayoutManager(it.context)
                // The touch helper needs the adapter, so it is created only after the adapter
                // exists. It is then attached to the same list.
                adapter?.let { adapterData ->
                    itemTouchHelper = ItemTouchHelper(ChannelSortTouchCallback(adapterData))
                }
            }
        itemTouchHelper?.attachToRecyclerView(binding.list)
        TPViewUtils.setOnClickListenerTo(this, binding.infoText)
        // The flag is stored before the popup is shown, so the sort guide appears on the first
        // visit only.
        if (!SPUtils.getBoolean(this, "channel_list_item_sort_guide", false)) {
            SPUtils.putBoolean(this, "channel_list_item_sort_guide", true)
            UiHelper.showImagePopup(
                this,
                binding.titleBar,
                0,
                0,
                Gravity.TOP or Gravity.END,
                DrawableRes.ic_channel_sort_prompt,
                null
            )
        }
        MethodTrace.end(67720)
    }

    override fun observeViewModel() {
        MethodTrace.begin(67725)
        super.observeViewModel()

        // Each emission builds a new list. A null device leaves it empty. selectedChannelIds is
        // not cleared here, so ids recorded by an earlier drag still stand.
        viewModel.deviceLiveData.observe(this) {
            MethodTrace.begin(67749)
            device = it
            val channelList = ArrayList<ChannelForList>()
            device?.let { nvr ->
                val sortedChannels = resolveChannelList(
                    nvr,
                    viewModel.channelList
                )
                channelList.addAll(sortedChannels)
            }
            // Qualified so that it assigns the field rather than the local list of the same name.
            this@NVRChannelListSortActivity.channelList = channelList
            adapter?.notifyDataSetChanged()
            MethodTrace.end(67749)
        }
        MethodTrace.end(67725)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(67735)
        TrackProxy.onViewClicked(v)
        when (v.id) {
            // Reset puts back the view model's sorted order and saves an empty sort for this
            // device and list type. selectedChannelIds is cleared, so a later Save keeps the reset.
            IdRes.info_text -> {
                selectedChannelIds.clear()
                channelList.clear()
                // Copies the view model's list as it is, without passing it through
                // resolveChannelList as the observer does.
                channelList.addAll(viewModel.channelList)
                adapter?.notifyDataSetChanged()

                device?.let {
                    saveChannelSort(it, viewModel.channelIndex, ArrayList())
                }
            }
            IdRes.tv_navigation_left -> {
                onBackPressed()
            }
            IdRes.tv_navigation_right -> {
                // Save writes selectedChannelIds as they stand. If nothing was dragged, the list
                // is empty and the stored order is left as it is.
                if (selectedChannelIds.isNotEmpty()) device?.let {
                    saveChannelSort(it, viewModel.channelIndex, selectedChannelIds)
                }
                onBackPressed()
            }
        }
        MethodTrace.end(67735)
    }

    override fun onBackPressed() {
        MethodTrace.begin(67740)
        // Always returns result code 1 with an empty intent, whether the user cancelled or saved.
        setResult(1, Intent())
        finish()
        MethodTrace.end(67740)
    }

    override fun createViewModel(): ChannelListSortViewModel {
        MethodTrace.begin(67687)
        // Scoped to this activity through ViewModelProvider, so the same instance survives
        // configuration changes.
        val vm = ViewModelProvider(this).get(ChannelListSortViewModel::class.java)
        MethodTrace.end(67687)
        return vm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(67763)
        // When recoverAndFinish returns true, super.onCreate is skipped and the rest of this
        // screen's setup does not run.
        isGuardBlocked = AppRecoveryUtils.recoverAndFinish(this)
        if (isGuardBlocked) {
            MethodTrace.end(67763)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(67763)
    }

    override fun onDestroy() {
        MethodTrace.begin(67768)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, isGuardBlocked)) {
            MethodTrace.end(67768)
            return
        }
        super.onDestroy()
        MethodTrace.end(67768)
    }

    override fun createBinding(): RecyclerTitleBinding2 {
        MethodTrace.begin(67684)
        val binding = RecyclerTitleBinding2.inflate(layoutInflater)
        MethodTrace.end(67684)
        return binding
    }

}
