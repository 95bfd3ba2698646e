/*
 * Shows a device's channel messages in a RecyclerView, with day navigation, a date picker, a type
 * filter and an edit mode for bulk mark-read and delete. The view model owns loading. Its LiveData
 * pushes the main list, a preloaded next page, loading and status flags, and the activity mirrors
 * them into messageList, preloadedList and the adapter. Scrolling drives paging: a drag near the
 * end asks the view model for more, and when scrolling stops the preloaded page is appended. The
 * day being viewed lives in selectedCalendar, which the scroll listener, day arrows, picker and
 * title all read and write. Edits reach the view model through operateMessages, which gets the
 * whole list with the chosen beans flagged by isSelect.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltatia.datepicker.AbstractDayMessageHandler
import com.jaltatia.datepicker.TPDatePickerDialog
import com.jaltatia.ipc.bean.NVRChannelMessageBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.tplibcomm.bean.PushMsgBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.animation.TPAnimationUtils
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.queue.TPLIFOBlockingDeque

import java.util.ArrayList

import kotlin.Pair

import analytics.AnalyticsTracker
import databinding.ActivityNvrMessageListBinding
import gifdecode.GifDecodeListener
import gifdecode.GifDecodePresenter
import guard.PrivacyGuard
import nvrmessage.NVRMessageListAdapter
import nvrmessage.NVRMessageListViewModel
import res.R
import router.ServiceRouter
import tracelog.MethodTrace

/**
 * Serves as the listener for GIF decoding, item clicks, date picking and type filtering, so the
 * adapter, both picker dialogs and the presenter all call back into this one instance.
 */
class NVRMessageListActivity :
    BaseVMActivity<NVRMessageListViewModel, ActivityNvrMessageListBinding>(), GifDecodeListener,
    NVRMessageListAdapter.OnMessageClickListener,
    TPDatePickerDialog.OnDateSetListener, NVRMessageTypePickerDialog.SelectionListener {

    /**
     * Set in onCreate from PrivacyGuard. When true, super.onCreate was skipped, and onDestroy
     * passes the flag back to PrivacyGuard to decide whether to skip teardown.
     */
    private var isPrivacyCoverShown = false
    private var titleBar: TitleBar? = null
    private var filterIcon: ImageView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Messages currently shown. It is reassigned in initData and on each non-empty
     * messageListLiveData emission, and is mutated in place by edits, deletes and appended pages.
     */
    private var messageList: MutableList<NVRChannelMessageBean> = ArrayList()
    /**
     * Next page from preloadListLiveData, held until scrolling stops and then appended by
     * appendPreloadedMessages. Result positions past messageList's last index map into this list.
     */
    private var preloadedList: MutableList<NVRChannelMessageBean> = ArrayList()
    private var loadingView: RelativeLayout? = null
    private var emptyView: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null
    private var emptyText: TextView? = null
    private var retryButton: Button? = null
    private var datePickerContainer: View? = null
    private var datePickerMask: View? = null
    /**
     * Shared by the RecyclerView and by the position math in the scroll listener, toggleSelectAt
     * and the scroll-to-date methods.
     */
    private var layoutManager = LinearLayoutManager(this)
    private var adapter: NVRMessageListAdapter? = null
    private var datePicker: TPDatePickerDialog? = null
    private var messagePresenter: GifDecodePresenter? = null
    /**
     * LIFO deque handed to both the adapter and GifDecodePresenter as their common queue of decode
     * events; finished decodes come back through onGifDecoded.
     */
    private var gifDecodeDeque = TPLIFOBlockingDeque<GifDecodeEvent>()
    /**
     * Beans chosen in edit mode. Its size is compared with messageList.size to pick the select-all
     * or deselect-all label and the delete-all tip text.
     */
    private var selectedMessageList: MutableList<NVRChannelMessageBean> = ArrayList()
    /**
     * The day the list is positioned on, kept at that day's start by setCurrentBean and onDateSet.
     * It drives the date title, the day arrows and the picker's calendar.
     */
    private var selectedCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
    private var typePicker: NVRMessageTypePickerDialog? = null
    private var typeChannelList: MutableList<Pair<IntArray, IntArray>> = ArrayList()
    private var dateText: TextView? = null
    private var dayOfWeekText: TextView? = null

    /**
     * True while the edit bar is shown. Item clicks then toggle selection instead of opening
     * details, and long presses do nothing.
     */
    private var isEditMode = false
    private var isDatePickerShown = false
    /**
     * True while the list is dragging or settling. appendPreloadedMessages does nothing while it
     * is set, so the data never changes under a moving list.
     */
    private var isScrolling = false
    /**
     * Set during a scroll when the end is near. The next idle state clears it and appends the
     * preloaded page.
     */
    private var isLoadingMore = false

    /**
     * Tells the date picker how to color days by read or unread state; it is built in init because
     * it captures the activity and its viewModel.
     */
    private lateinit var dayMessageHandler: AbstractDayMessageHandler

    private lateinit var scrollListener: RecyclerView.OnScrollListener

    companion object {
        /**
         * Tag under which the picker fragment is added, so a leftover instance can be found and
         * replaced in initDatePicker.
         */
        private val DATE_PICKER_TAG = TPDatePickerDialog::class.java.simpleName

        /**
         * Opens the list for a device with request code 1. initData reads both extras back under
         * the same keys.
         */
        fun start(fragment: Fragment, cloudDeviceId: String, needPrivacyCover: Boolean) {
            MethodTrace.begin(49488)
            val intent = Intent(fragment.context, NVRMessageListActivity::class.java)
            intent.putExtra("extra_cloud_device_id", cloudDeviceId)
            intent.putExtra("extra_need_privacy_cover", needPrivacyCover)
            fragment.startActivityForResult(intent, 1)
            MethodTrace.end(49488)
        }
    }

    /**
     * Builds the picker's day handler and the scroll listener. Both touch viewModel and the views
     * only from callbacks, which run once the activity is set up.
     */
    init {
        MethodTrace.begin(49599)
        dayMessageHandler = object : AbstractDayMessageHandler() {
            override fun msgDefineColorWithUnreadMessage(): Int {
                MethodTrace.begin(49505)
                val res = ContextCompat.getColor(this@NVRMessageListActivity, R.color.message_calendar_unread)
                MethodTrace.end(49505)
                return res
            }

            override fun msgDefineColorWithReadMessage(): Int {
                MethodTrace.begin(49507)
                val res = ContextCompat.getColor(this@NVRMessageListActivity, R.color.message_calendar_read)
                MethodTrace.end(49507)
                return res
            }

            // Builds the given day with hour, minute and second set to zero, and asks the view
            // model for that day's state within messageList. The month value is passed to the
            // calendar unchanged.
            override fun msgGetMessageDateState(year: Int, month: Int, day: Int): Int {
                MethodTrace.begin(49515)
                val dayCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
                dayCalendar[year, month, day, 0, 0] = 0
                val dayTime = dayCalendar.timeInMillis
                val state = viewModel.getMessageDateState(messageList, dayTime)
                MethodTrace.end(49515)
                return state
            }
        }

        // Paging and date-title logic driven by RecyclerView scroll events.
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                MethodTrace.begin(49536)
                super.onScrollStateChanged(recyclerView, newState)

                // Idle ends a scroll. A page flagged during the scroll is appended now, once the
                // list has stopped moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false
                    if (isLoadingMore) {
                        // load data after scroll stop
                        isLoadingMore = false
                        appendPreloadedMessages()
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                    newState == RecyclerView.SCROLL_STATE_SETTLING
                ) {
                    isScrolling = true
                    // The argument is the count of items up to and including the last visible one.
                    // When the view model wants more, it requests the page that follows the last
                    // loaded message's messageIndex.
                    if (viewModel.isNeedLoadMore(
                            layoutManager.findLastVisibleItemPosition() + 1
                        )
                    ) {
                        // scroll to load more
                        if (messageList.isNotEmpty()) {
                            // An empty list has no last index, so no load-more request is made.
                            val index = messageList[messageList.size - 1].messageIndex
                            viewModel.loadMoreMessages(index)
                        }
                    }
                    // preload data
                    if (layoutManager.itemCount - layoutManager.findLastVisibleItemPosition() <= 8) {
                        isLoadingMore = true
                    }
                } else {
                    isScrolling = false
                }

                MethodTrace.end(49536)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                MethodTrace.begin(49558)
                super.onScrolled(recyclerView, dx, dy)
                // Keeps the bottom date bar and the title in step with the topmost visible
                // message.
                var firstItemPosition = layoutManager.findFirstVisibleItemPosition()

                var isNotData = adapter?.isShowStatusTip() ?: false

                // When the status tip row sits at the top, positions shift down by one so they
                // index messages; a first visible position of 0 then becomes -1.
                firstItemPosition -= if (isNotData) 1 else 0


                // Decide whether to show or hide the BottomLayout
                if ((!isNotData && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) ||
                    (isNotData && firstItemPosition < 0)
                ) {
                    TPViewUtils.setVisibility(View.GONE, bottomLayout)
                    // With a today header in the list, reaching the top resets the title to today
                    // through setCurrentBean(null).
                    if (adapter?.isShowTodayHeader() == true) {
                        setCurrentBean(null)
                        updateDateTitle(selectedCalendar.timeInMillis)
                    }
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, bottomLayout)
                    if (adapter?.isShowTodayHeader() == true) {
                        // A today header takes one more slot. Position 0 means the header is on
                        // screen, so the title shows today; otherwise the index drops by one to
                        // point at a message.
                        if (firstItemPosition <= 0) {
                            setCurrentBean(null)
                            updateDateTitle(selectedCalendar.timeInMillis)
                            MethodTrace.end(49558)
                            return
                        } else {
                            firstItemPosition -= 1
                        }

                    }

                    // Slide from abnormal day, and update the calendar
                    val needUpdate = !isDatePickerShown && (adapter?.isDateDivider(
                        firstItemPosition
                    ) == true || adapter?.isDateDivider(firstItemPosition + 1) == true)

                    if (needUpdate) {
                        adapter?.getItem(firstItemPosition)?.let {
                            setCurrentBean(it)
                            updateDateTitle(it.time)
                        }
                    }
                }
                MethodTrace.end(49558)
            } // End of onScrolled
        }
        MethodTrace.end(49599)
    }

    /**
     * Inflates the view binding from the activity's layoutInflater.
     */
    override fun initVB(): ActivityNvrMessageListBinding {
        MethodTrace.begin(49607)
        val res = ActivityNvrMessageListBinding.inflate(layoutInflater)
        MethodTrace.end(49607)
        return res
    }

    /**
     * Obtains the view model through ViewModelProvider scoped to this activity, so it outlives
     * configuration changes.
     */
    override fun initVM(): NVRMessageListViewModel {
        MethodTrace.begin(49612)
        val res = ViewModelProvider(this).get(NVRMessageListViewModel::class.java)
        MethodTrace.end(49612)
        return res
    }

    /**
     * For push type 0 while app-wide push alerts are off, the push counts as handled only if the
     * page is visible and push tips are on. Every other push goes to the base handling.
     */
    override fun handlePushMsg(pushInfoBean: PushMsgBean): Boolean {
        MethodTrace.begin(49602)
        val res = if (pushInfoBean.mPushType == 0 &&
            !BaseApplication.getInstance().isPushAlertEnabled()
        ) {
            super.isPageVisible() && super.isPushTipEnabled()
        } else {
            super.handlePushMsg(pushInfoBean)
        }
        MethodTrace.end(49602)
        return res
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(49648)
        // A missing device id becomes an empty string, and the privacy-cover flag defaults to
        // false.
        val deviceId = intent.getStringExtra("extra_cloud_device_id") ?: ""
        val needPrivacyCover = intent.getBooleanExtra("extra_need_privacy_cover", false)


        // The device id is set before initData so the view model loads for this device.
        // messageList is then taken from the view model, and initViews relies on it to choose
        // between the list and the empty view.
        viewModel.setCloudDeviceId(deviceId)
        this.viewModel.initData()
        this.messageList = viewModel.messageList

        // The presenter gets the shared decode queue, this activity as listener and the cover
        // flag, and starts on mainHandler. onDestroy releases it.
        this.messagePresenter = GifDecodePresenter(this.gifDecodeDeque, this, needPrivacyCover)
        this.messagePresenter?.start(mainHandler)
        MethodTrace.end(49648)
    }

    /**
     * Binds views, wires click listeners, builds either the list or the empty view, and mounts the
     * date picker fragment.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(49638)
        titleBar = findViewById(R.id.nvr_message_list_title_bar)
        titleBar?.updateDividerVisibility(View.GONE)
        updateTitleBar()

        filterIcon = findViewById(R.id.message_filter_iv)
        filterIcon?.setImageResource(R.drawable.message_filter_normal)

        loadingView = findViewById(R.id.message_list_loading_layout)
        bottomLayout = findViewById(R.id.message_list_bottom_date_layout)
        dayOfWeekText = findViewById(R.id.message_list_day_tv)
        dateText = findViewById(R.id.message_list_date_tv)
        retryButton = findViewById(R.id.message_list_retry_btn)

        // All of these views route to this activity's onClick, which dispatches on view id.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding.messageEditTv,
            binding.messagePrevDayIv,
            binding.messageDateTv,
            binding.messageNextDayIv,
            binding.messageEditMarkReadTv,
            binding.messageEditDeleteTv,
            binding.messageMarkAllReadTv,
            binding.messageFilterLayout,
            retryButton
        )
        initViews()

        // The picker calls back into onDateSet and isAllowDateSet, colors days through
        // dayMessageHandler, and is capped at the current day.
        datePicker = TPDatePickerDialog.DatePickerAttrsBuilder().setOnDateSetListener(this)
            .setDayMessageHandler(dayMessageHandler).build()
        datePicker?.setMaxDate(TPTimeUtils.getCalendarInGMTByTimeZone())
        datePicker?.let {
            initDatePicker(it)
        }
        val deviceInfo = viewModel.device
        // Storage info is requested only when the device reports local storage support.
        if (deviceInfo != null && deviceInfo.isSupportLocalStorage) {
            viewModel.requestStorageInfo()
        }
        MethodTrace.end(49638)
    }

    /**
     * Connects the view model's LiveData to the UI. Each callback is scoped to this activity's
     * lifecycle and runs on the main thread.
     */
    override fun startObserve() {
        MethodTrace.begin(49655)
        // True leaves edit mode through exitEditMode; false and null are ignored.
        this.viewModel.editFinishedLiveData.observe(this) { isEditMode ->
            onExitEditModeChanged(isEditMode)
        }
        this.viewModel.messageListLiveData.observe(this) { messageList ->
            MethodTrace.begin(49987)
            // Update Icon
            updateFilterIcon()
            // A non-empty list replaces messageList, refreshes the today header and sets the title
            // from the first fully visible item. An empty one shows the empty view and clears the
            // current list.
            if (messageList.isNotEmpty()) {
                recyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
                setSelectAllEnabled(true)
                this.messageList = messageList
                adapter?.setData(this.messageList)
                refreshDateHeader()

                // The title follows the first fully visible item. updateDateTitle then refreshes
                // the date text and day arrows from the resulting selectedCalendar.
                val firstItemPos = layoutManager.findFirstCompletelyVisibleItemPosition()
                val currentBean = adapter?.getItem(firstItemPos)
                setCurrentBean(currentBean)
                updateDateTitle(selectedCalendar.timeInMillis)
            } else {
                showEmptyView()
                this.messageList.clear()
            }
            MethodTrace.end(49987)
        }

        this.viewModel.preloadListLiveData.observe(this) { preloadedList ->
            MethodTrace.begin(49990)
            // The elements are copied into the activity's own list, which appendPreloadedMessages,
            // onTypeSelected and onActivityResult then clear or edit.
            this.preloadedList.clear()
            this.preloadedList.addAll(preloadedList)
            MethodTrace.end(49990)
        }

        this.viewModel.loadingLiveData.observe(this) { isLoading ->
            onLoadingStateChanged(isLoading)
        }
        // The boolean is not used. updateStatusView reads statusType from the view model instead.
        this.viewModel.statusChangedLiveData.observe(this) { isError ->
            onErrorStateChanged(isError)
        }

        MethodTrace.end(49655)
    }

    /**
     * Opens message settings for this device and list type; the 0 and 9 arguments are passed
     * through unchanged.
     */
    override fun onStatusTipClick() {
        MethodTrace.begin(49946)
        ServiceRouter.getSettingService().startMessageSetting(
            this, viewModel.cloudDeviceId, 0, 9, viewModel.listType
        )
        MethodTrace.end(49946)
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(49689)
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request code 0 with result code 1. The positions in the data span
        // messageList followed by preloadedList.
        if (requestCode == 0 && resultCode == 1) {
            if (data != null) {
                val clear = data.getBooleanExtra(
                    "message_clear_message_list",
                    false
                )
                // A clear flag empties the list and shows the empty view, skipping the position
                // updates.
                if (clear) {
                    messageList.clear()
                    showEmptyView()
                    MethodTrace.end(49689)
                    return
                }

                val readPositionList: MutableList<Int> =
                    data.getIntegerArrayListExtra("message_read_position_in_viewpager")
                        ?: ArrayList()
                val deletePositionList: MutableList<Int> =
                    data.getIntegerArrayListExtra("message_position_in_viewpager")
                        ?: ArrayList()
                // Deleted positions are dropped from the read list, so no bean is marked and then
                // removed. Example: messageList size 5, preloadedList size 3, read [1, 6] and
                // delete [6] leave read [1]; messageList[1] is marked, then preloadedList[1] is
                // removed.
                readPositionList.removeAll(deletePositionList.toList())
                for (position in readPositionList) {
                    // Positions past messageList map into preloadedList by subtracting
                    // messageList.size. Negative positions match neither branch and are ignored.
                    if (position in messageList.indices) {
                        messageList[position].isRead = true
                    } else if (position >= messageList.size) {
                        (position - messageList.size).let {
                            if (it < preloadedList.size) {
                                preloadedList[it].isRead = true
                            }
                        }
                    }
                }
                // Removing from the highest position down keeps lower indices valid. Deleting [2,
                // 4] removes 4 first, so 2 still points at the same bean.
                for (position in deletePositionList.sortedDescending()) {
                    if (position in messageList.indices) {
                        messageList.removeAt(position)
                    } else if (position >= messageList.size) {
                        (position - messageList.size).let {
                            if (it < preloadedList.size) {
                                preloadedList.removeAt(it)
                            }
                        }
                    }
                }
            }
            // Runs even when data is null, rebinding the list after any result with these codes.
            adapter?.setData(messageList)
        }
        MethodTrace.end(49689)
    }

    /**
     * Creates the adapter and attaches the layout manager, adapter and scroll listener only when
     * messages are already loaded; otherwise only the empty view is set up.
     */
    private fun initViews() {
        MethodTrace.begin(49702)
        recyclerView = findViewById(R.id.message_list_recycler_view)
        emptyView = findViewById(R.id.message_list_empty_layout)
        emptyText = findViewById(R.id.message_list_empty_tv)

        if (this.messageList.isNotEmpty()) {
            adapter =
                NVRMessageListAdapter(
                    this, messageList, this,
                    gifDecodeDeque, this.viewModel
                )
            adapter?.apply {
                setLoadMoreEnabled(true)
            }

            recyclerView?.apply {
                layoutManager = this@NVRMessageListActivity.layoutManager
                adapter = this@NVRMessageListActivity.adapter
                visibility = View.VISIBLE
                addOnScrollListener(scrollListener)
            }

            refreshDateHeader()
            updateDateTitle(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
            // The first message's time decides whether the day arrows are enabled.
            updateDayNavigationEnabled(this.messageList[0].time)
        } else {
            showEmptyView()
        }
        MethodTrace.end(49702)
    }

    private fun initDatePicker(datePicker: TPDatePickerDialog) {
        MethodTrace.begin(49727)
        datePickerContainer = findViewById(R.id.message_date_picker_container)
        datePickerMask = findViewById(R.id.message_date_picker_mask)
        // A picker fragment left under the same tag, for example after recreation, is removed in
        // the same transaction before the new one is added, so only one sits in the container.
        var fragment = supportFragmentManager.findFragmentByTag(DATE_PICKER_TAG)

        val fragmentTransition = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            fragmentTransition.remove(fragment)
        }
        fragmentTransition.add(R.id.message_date_picker_container, datePicker, DATE_PICKER_TAG)
        fragmentTransition.commit()

        // Tapping the mask goes through onClick and closes the picker.
        TPViewUtils.setOnClickListenerTo(this, datePickerMask)
        MethodTrace.end(49727)
    }

    /**
     * Hides the list and bottom bar, shows filter-specific text, and shows a retry button only
     * while filtering. It also resets the date label to today and disables the day arrows and the
     * edit button.
     */
    private fun showEmptyView() {
        MethodTrace.begin(49718)
        TPViewUtils.setVisibility(
            View.GONE,
            recyclerView,
            bottomLayout
        )
        emptyView?.visibility = View.VISIBLE
        retryButton?.visibility =
            if (viewModel.isFiltering()) View.VISIBLE else View.GONE
        emptyText?.text =
            if (viewModel.isFiltering()) getString(R.string.message_filter_no_result) else getString(R.string.message_list_empty)

        TPViewUtils.setText(binding.messageDateTv, getString(R.string.message_today))
        TPViewUtils.setEnabled(false, binding.messagePrevDayIv, binding.messageNextDayIv)
        setSelectAllEnabled(false)
        MethodTrace.end(49718)
    }

    /**
     * Rejects days after now, and days for which the view model reports state 0 in messageList;
     * the second case also shows a toast.
     */
    override fun isAllowDateSet(year: Int, month: Int, day: Int): Boolean {
        MethodTrace.begin(49949)
        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        calendar[year, month, day, 0, 0] = 0
        val calendarNow = TPTimeUtils.getCalendarInGMTByTimeZone()
        if (calendar.timeInMillis > calendarNow.timeInMillis) {
            MethodTrace.end(49949)
            return false
        }
        if (viewModel.getMessageDateState(messageList, calendar.timeInMillis) == 0) {
            showToast(getString(R.string.message_date_no_message))
            MethodTrace.end(49949)
            return false
        }
        MethodTrace.end(49949)
        return true
    }

    /**
     * Moves selectedCalendar to the chosen day's start, closes the picker, and scrolls that day's
     * first matching message to the top. Header rows are added because adapter positions include
     * them.
     */
    override fun onDateSet(dialog: TPDatePickerDialog, year: Int, month: Int, day: Int) {
        MethodTrace.begin(49958)
        selectedCalendar[year, month, day, 0, 0] = 0
        toggleDatePicker()
        val position = viewModel.getPositionByTime(messageList, selectedCalendar.timeInMillis)
        // A negative position means no message on that day, so the scroll and title stay
        // unchanged.
        if (position >= 0) {
            layoutManager.scrollToPositionWithOffset(position + (adapter?.headerCount ?: 0), 0)
            updateDateTitle(selectedCalendar.timeInMillis)
        }
        MethodTrace.end(49958)
    }

    /**
     * The filter icon and label reflect whether the view model is filtering; it is called on each
     * list emission.
     */
    private fun updateFilterIcon() {
        MethodTrace.begin(49859)
        if (viewModel.isFiltering()) {
            filterIcon?.setImageResource(R.drawable.message_filter_selected)
            binding.messageFilterTv.text = getString(R.string.message_filter_on)
            binding.messageFilterTv.isSelected = true
        } else {
            filterIcon?.setImageResource(R.drawable.message_filter_normal)
            binding.messageFilterTv.text = getString(R.string.message_filter)
            binding.messageFilterTv.isSelected = false
        }
        MethodTrace.end(49859)
    }

    /**
     * Pending preloaded messages are dropped so they cannot be appended to the new filter's
     * results. Then the chosen channels and types are requested, and results return through
     * messageListLiveData.
     */
    override fun onTypeSelected(typeList: List<Pair<IntArray, IntArray>>, channelList: List<Int>) {
        MethodTrace.begin(49961)
        this.preloadedList.clear()
        this.viewModel.requestMessages(channelList, typeList)

        MethodTrace.end(49961)
    }

    /**
     * Out-of-range positions are ignored. Outside edit mode the detail screen opens with the bean
     * and its position; in edit mode the item's selection toggles.
     */
    override fun onItemClick(position: Int) {
        MethodTrace.begin(49932)
        if (position >= 0 && position < messageList.size) {
            if (!isEditMode) {
                val message = messageList[position]
                message.let { ServiceRouter.getMessageService().startMessageDetail(this, it, position) }
            } else {
                toggleSelectAt(position)
            }
        }
        MethodTrace.end(49932)
    }

    override fun onItemLongClick(
        position: Int,
        anchor: View,
        touchX: Int,
        touchY: Int
    ) {
        MethodTrace.begin(49942)
        // Long press acts only outside edit mode. The popup offers delete, and mark-read only for
        // unread messages.
        if (!isEditMode) {
            val popupView = LayoutInflater.from(this).inflate(R.layout.popup_message_item_operation, null)
            val deleteItemTextView =
                popupView.findViewById<View>(R.id.popup_message_delete_tv)
            val markReadItemTextView =
                popupView.findViewById<View>(R.id.popup_message_mark_read_tv)

            // No popup is created for positions outside messageList.
            if (position >= 0 && position < messageList.size) {
                val messageBean = messageList[position]

                val popupWindow =
                    FingertipPopupWindow(this, popupView, anchor, touchX, touchY)
                deleteItemTextView.setOnClickListener { v ->
                    onDeleteItemClick(messageBean, v, popupWindow)
                }
                if (messageBean.isRead) {
                    markReadItemTextView.visibility = View.GONE
                } else {
                    markReadItemTextView.setOnClickListener { v ->
                        onMarkReadItemClick(messageBean, v, popupWindow)
                    }
                }
            }

        }
        MethodTrace.end(49942)
    }

    /**
     * The row refresh is posted to the UI thread, where RecyclerView must be changed.
     * currentPosition is used directly as the adapter position.
     */
    override fun onGifDecoded(gifDecodeBean: GifDecodeBean) {
        MethodTrace.begin(49910)
        runOnUiThread {
            MethodTrace.begin(50018)
            adapter?.notifyItemChanged(gifDecodeBean.currentPosition)
            MethodTrace.end(50018)
        }
        MethodTrace.end(49910)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(49928)
        AnalyticsTracker.trackClick(v)
        when (v.id) {
            R.id.message_edit_mark_read_tv -> {
                // Selected beans are marked read locally, then the full list goes to the view
                // model with false and 2, the same arguments the single-item mark-read path uses.
                messageList.forEach {
                    if (selectedMessageList.contains(it)) {
                        it.isRead = true
                    }
                }
                viewModel.operateMessages(messageList, false, 2)
            }

            R.id.message_edit_delete_tv -> {
                showDeleteDialog()
            }

            R.id.message_date_picker_mask -> {
                toggleDatePicker()
            }

            R.id.message_filter_layout -> {
                showMessageTypePicker()
            }

            R.id.message_list_retry_btn -> {
                resetMessageList()
            }

            R.id.message_mark_all_read_tv -> {
                // Every message is marked read and selected, then sent with true as the second
                // argument, while the selection-based paths pass false.
                messageList.forEach {
                    it.isRead = true
                    it.isSelect = true
                }
                viewModel.operateMessages(messageList, true, 2)
            }

            R.id.message_edit_tv -> {
                setEditMode(true)
            }

            R.id.message_date_tv -> toggleDatePicker()
            // Both arrows step from the currently selected day.
            R.id.message_prev_day_iv -> {
                moveToAdjacentDay(true, selectedCalendar.timeInMillis)
            }

            R.id.message_next_day_iv -> {
                moveToAdjacentDay(false, selectedCalendar.timeInMillis)
            }

        }
        MethodTrace.end(49928)
    }

    /**
     * Resets the view model's request state, hides the retry and empty views, and requests again
     * with empty channel and type lists. The list view is made visible before the result arrives.
     */
    private fun resetMessageList() {
        MethodTrace.begin(49817)
        viewModel.resetRequest()

        retryButton?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE


        viewModel.requestMessages(ArrayList(), ArrayList())
        MethodTrace.end(49817)
    }

    /**
     * Appends the preloaded page unless a scroll is in progress; it is reached from the idle
     * scroll state.
     */
    private fun appendPreloadedMessages() {
        MethodTrace.begin(49825)
        if (!isScrolling) {
            // Computed before appending: if every current message was selected, select-all is
            // applied again so the new page joins the selection. For example, 10 messages with 10
            // selected plus 5 appended leads selectAll(true) to add the 5 new ones.
            val needSelectAll = messageList.size == selectedMessageList.size
            this.messageList.addAll(this.preloadedList)
            this.adapter?.setData(this.messageList)
            // The day arrows are refreshed only when something was appended, since new days may
            // now be reachable.
            if (preloadedList.isNotEmpty()) updateDayNavigationEnabled(selectedCalendar.timeInMillis)
            this.preloadedList.clear()
            if (needSelectAll) {
                selectAll(true)
            }
        }
        MethodTrace.end(49825)
    }

    private fun showMessageTypePicker() {
        MethodTrace.begin(49802)
        // An open date picker is closed first.
        if (isDatePickerShown) {
            toggleDatePicker()
        }
        // The type picker is created once and reused. It is built from the view model and reports
        // through onTypeSelected.
        if (typePicker == null) {
            typePicker = NVRMessageTypePickerDialog(viewModel)
            typePicker?.setListener(this)
        }
        typePicker?.let {
            it.show(this.supportFragmentManager)
        }
        MethodTrace.end(49802)
    }

    @SuppressLint("NewApi")
    private fun exitEditMode() {
        MethodTrace.begin(49813)
        setEditMode(false)
        if (this.messageList.isEmpty()) {
            showEmptyView()
        } else {
            messageList.forEach {
                it.isSelect = false
            }
            this.adapter?.setData(this.messageList)
            refreshDateHeader()
        }
        MethodTrace.end(49813)
    }

    /**
     * Swaps the edit and normal bars, tells the adapter, clears the selection through
     * selectAll(false), which also refreshes the title bar, and redraws all rows.
     */
    private fun setEditMode(isEditing: Boolean) {
        MethodTrace.begin(49735)
        // Closing the picker runs toggleDatePicker's closing branch, which does not call
        // setEditMode, so this cannot recurse.
        if (isDatePickerShown) {
            toggleDatePicker()
        }
        binding.messageEditLayout.visibility = if (isEditing) View.VISIBLE else View.GONE
        binding.messageNormalLayout.visibility = if (isEditing) View.GONE else View.VISIBLE
        this.isEditMode = isEditing
        adapter?.setEditMode(isEditing)
        selectAll(false)
        adapter?.notifyDataSetChanged()
        MethodTrace.end(49735)
    }

    private fun setSelectAllEnabled(isEnabled: Boolean) {
        MethodTrace.begin(49964)
        TPViewUtils.setEnabled(isEnabled, binding.messageEditTv)
        MethodTrace.end(49964)
    }

    /**
     * Sets the title from a bean's time, or from today for null, then moves selectedCalendar to
     * that time with the clock fields zeroed and passes it to the picker.
     */
    private fun setCurrentBean(bean: NVRChannelMessageBean?) {
        MethodTrace.begin(49834)
        val msgTime: Long
        val timeStr: Array<String>
        if (bean == null) {
            msgTime = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            timeStr = arrayOf(getString(R.string.message_today))
            if (timeStr.size >= 2) {
                updateTitleText(listOf(*timeStr), TPTimeUtils.getTimeStamp2DayOfWeek(msgTime))
            } else {
                updateTitleText(listOf(timeStr[0]), TPTimeUtils.getTimeStamp2DayOfWeek(msgTime))
            }
        } else {
            msgTime = bean.time
            // The formatter output is split on commas. Two or more parts fill both title views; a
            // single part fills only the date text.
            timeStr = TPTimeUtils.getTimeStamp2TodayOrYesterday(msgTime).split(",").toTypedArray()
            if (timeStr.size >= 2) {
                updateTitleText(listOf(*timeStr), TPTimeUtils.getTimeStamp2DayOfWeek(msgTime))
            } else {
                updateTitleText(listOf(timeStr[0]), TPTimeUtils.getTimeStamp2DayOfWeek(msgTime))
            }
        }
        selectedCalendar.timeInMillis = msgTime
        // Calendar fields 11, 12 and 13 are hour of day, minute and second, so the calendar holds
        // that day's start to the second.
        selectedCalendar[11] = 0
        selectedCalendar[12] = 0
        selectedCalendar[13] = 0
        datePicker?.setCalendar(selectedCalendar)
        MethodTrace.end(49834)
    }

    /**
     * With two or more parts, the second goes to dateText and the first to dayOfWeekText. With one
     * part the day-of-week view hides, and with none all three views hide.
     */
    private fun updateTitleText(formattedDateList: List<String>, dayOfWeek: String) {
        MethodTrace.begin(49850)
        when {
            formattedDateList.size >= 2 -> {
                dateText?.text = formattedDateList[1]
                dayOfWeekText?.visibility = View.VISIBLE
                dayOfWeekText?.text = formattedDateList[0]
                binding.messageWeekdayTv.text = getString(R.string.message_day_of_week, dayOfWeek)
            }

            formattedDateList.isNotEmpty() -> {
                dateText?.text = formattedDateList[0] // 直接显示部分代替
                dayOfWeekText?.visibility = View.GONE
                binding.messageWeekdayTv.text = getString(R.string.message_day_of_week, dayOfWeek)
            }

            else -> {
                TPViewUtils.setVisibility(View.GONE, dayOfWeekText, dateText, binding.messageWeekdayTv)
            }
        }
        MethodTrace.end(49850)
    }

    /**
     * In edit mode the title bar shows cancel, a select-all or deselect-all toggle, and the
     * selected count; otherwise it shows only the back arrow.
     */
    private fun updateTitleBar() {
        MethodTrace.begin(49761)
        if (isEditMode) {
            titleBar?.updateLeftImage(
                0,
                null
            )
            titleBar?.updateRightImage(0, null)

            titleBar?.updateRightText(
                getString(R.string.common_cancel)
            ) { onEditCancelClick() }

            // Hide switch
            TPViewUtils.setVisibility(View.GONE, binding.messageNormalLayout, binding.messageFilterLayout)
            // The edit action bar shows only once something is selected.
            binding.messageEditLayout.visibility = if (selectedMessageList.size == 0) View.GONE else View.VISIBLE
            // Equal sizes switch the left button to deselect all, including the case where both
            // are zero.
            if (selectedMessageList.size == messageList.size) {
                titleBar?.updateLeftText(
                    getString(R.string.common_deselect_all)
                ) { onDeselectAllClick() }
            } else {
                titleBar?.updateLeftText(
                    getString(R.string.common_select_all)
                ) { onSelectAllClick() }
            }
            titleBar?.updateCenterText(getString(R.string.message_selected_count, selectedMessageList.size))
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, binding.messageNormalLayout, binding.messageFilterLayout)
            binding.messageEditLayout.visibility = View.GONE
            titleBar?.updateLeftImage { onBackClick() }
            titleBar?.updateLeftText(null)
            titleBar?.updateRightText(null)
            titleBar?.updateCenterText(null)
        }
        MethodTrace.end(49761)
    }

    /**
     * isUp goes to the previous message day. The title and arrows are then refreshed from
     * selectedCalendar, which scrollToDate moves only when a message is found.
     */
    private fun moveToAdjacentDay(isUp: Boolean, time: Long) {
        MethodTrace.begin(49901)
        if (isUp) {
            scrollToPreviousMessageDay(time)
        } else {
            scrollToNextMessageDay(time)
        }
        updateDateTitle(selectedCalendar.timeInMillis)
        updateDayNavigationEnabled(selectedCalendar.timeInMillis)
        MethodTrace.end(49901)
    }

    private fun scrollToPreviousMessageDay(startTime: Long) {
        MethodTrace.begin(49887)
        // The view model returns how many days back the previous message day lies; zero or less
        // means there is none.
        val targetPosition = viewModel.getPrevDayOffset(messageList, startTime)
        if (targetPosition > 0) {
            // 86400000 ms per day
            val targetTime =
                TPTimeUtils.ignoreTimeInADay(startTime).timeInMillis - targetPosition * 86400000L
            scrollToDate(targetTime)
        }
        MethodTrace.end(49887)
    }

    private fun scrollToNextMessageDay(startTime: Long) {
        MethodTrace.begin(49891)
        // Same as the previous-day case, but the offset is added to move forward.
        val targetPosition = viewModel.getNextDayOffset(messageList, startTime)
        if (targetPosition > 0) {
            // 86400000 ms per day
            val targetTime =
                TPTimeUtils.ignoreTimeInADay(startTime).timeInMillis + targetPosition * 86400000L

            scrollToDate(targetTime)
        }
        MethodTrace.end(49891)
    }


    /**
     * Scrolls the first message of the given day to the top, and moves selectedCalendar and the
     * title only when such a message exists.
     */
    private fun scrollToDate(time: Long) {
        MethodTrace.begin(49898)
        val messageIndex = viewModel.getPositionByTime(messageList, time)
        if (messageIndex >= 0) {
            selectedCalendar.timeInMillis = time
            // Header rows come before messages in the adapter, so the header count is added to the
            // message index.
            layoutManager.scrollToPositionWithOffset(messageIndex + (adapter?.headerCount ?: 0), 0)
            setCurrentBean(adapter?.getItem(messageIndex))
        }
        MethodTrace.end(49898)
    }

    /**
     * Shows today when the time falls on the current day, otherwise the formatted date, then
     * refreshes the day arrows.
     */
    private fun updateDateTitle(time: Long) {
        MethodTrace.begin(49876)
        if (TPTimeUtils.ignoreTimeInADay(time).timeInMillis == TPTimeUtils.ignoreTimeInADay(
                TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            ).timeInMillis
        ) {
            TPViewUtils.setText(binding.messageDateTv, getString(R.string.message_today))
        } else {
            TPViewUtils.setText(binding.messageDateTv, TPTimeUtils.getFormatDateString(time))
        }

        updateDayNavigationEnabled(time)
        TPViewUtils.setOnClickListenerTo(this, binding.messageNextDayIv)
        MethodTrace.end(49876)
    }

    /**
     * An arrow is enabled when the view model finds a message day in that direction, that is, a
     * positive offset.
     */
    private fun updateDayNavigationEnabled(time: Long) {
        MethodTrace.begin(49884)
        val prevDayTime = viewModel.getPrevDayOffset(messageList, time)
        val nextDayTime = viewModel.getNextDayOffset(messageList, time)

        // Set prev and next enable
        val isFirstDay = prevDayTime > 0
        val isLastDay = nextDayTime > 0
        TPViewUtils.setEnabled(isFirstDay, binding.messagePrevDayIv)
        TPViewUtils.setEnabled(isLastDay, binding.messageNextDayIv)
        MethodTrace.end(49884)
    }

    /**
     * Sets the banner row on the adapter and rebinds the data so the row appears or disappears.
     */
    private fun setStatusBanner(isError: Boolean, content: String?, iconRes: Int) {
        MethodTrace.begin(49969)
        adapter?.let {
            it.setStatusTip(isError, content, iconRes)
            it.setData(messageList)
        }

        MethodTrace.end(49969)
    }


    /**
     * Maps statusType to a banner: -1 and 0 clear it, 1 and 2 have their own text and icon, and
     * any other value shows the common banner.
     */
    private fun updateStatusView() {
        MethodTrace.begin(49977)
        val type = viewModel.statusType
        when (type) {
            -1, 0 -> setStatusBanner(false, null, -1)

            1 -> setStatusBanner(
                true,
                getString(R.string.message_tip_error_text),
                R.drawable.message_tip_error
            )

            2 -> setStatusBanner(
                true,
                getString(R.string.message_tip_warn_text),
                R.drawable.message_tip_warn
            )

            else -> setStatusBanner(
                true,
                getString(R.string.message_tip_common_text),
                R.drawable.message_tip_common
            )
        }
        MethodTrace.end(49977)
    }

    private fun onEditCancelClick() {
        MethodTrace.begin(50003)
        setEditMode(false)
        MethodTrace.end(50003)
    }

    private fun onDeselectAllClick() {
        MethodTrace.begin(50006)
        selectAll(false)
        MethodTrace.end(50006)
    }

    @SuppressLint("NewApi")
    private fun selectAll(isSelectAll: Boolean) {
        MethodTrace.begin(49741)
        if (isSelectAll) {
            messageList.forEach {
                if (!selectedMessageList.contains(it)) {
                    it.isSelect = true
                    selectedMessageList.add(it)
                }
            }
        } else {
            selectedMessageList.clear()
        }
        adapter?.selectAll(isSelectAll)
        updateTitleBar()
        MethodTrace.end(49741)
    }

    private fun onSelectAllClick() {
        MethodTrace.begin(50008)
        selectAll(true)
        MethodTrace.end(50008)
    }

    private fun onBackClick() {
        MethodTrace.begin(50011)
        onBackPressed()
        MethodTrace.end(50011)
    }

    /**
     * Flips one item's selection in the adapter, copies the result into the bean and
     * selectedMessageList, and redraws that row if it is on screen.
     */
    private fun toggleSelectAt(position: Int) {
        MethodTrace.begin(49789)
        if (position >= 0 && position < messageList.size) {
            val isSelected = adapter?.toggleSelect(position) ?: false
            messageList[position].isSelect = isSelected

            if (isSelected) {
                selectedMessageList.add(messageList[position])
            } else {
                selectedMessageList.remove(messageList[position])
            }

            val firstItemPosition = adapter?.headerCount ?: 0
            // The child index is the message position minus the first visible position plus the
            // header count; with one header, first visible 3 and position 5, that gives child 3.
            // An off-screen row yields null and is skipped.
            val holderView = recyclerView?.getChildAt(position - layoutManager.findFirstVisibleItemPosition() + firstItemPosition)
            val viewHolder = holderView?.let { recyclerView?.getChildViewHolder(it) }
            if (viewHolder is NVRMessageListAdapter.MessageViewHolder) {
                adapter?.updateSelectState(viewHolder, messageList[position], true)
            }

            updateTitleBar()
        }
        MethodTrace.end(49789)
    }

    /**
     * Shows the extra today header only when the newest message's day, or now for an empty list,
     * does not format as today.
     */
    private fun refreshDateHeader() {
        MethodTrace.begin(49908)
        // Show today or date
        val time = messageList.getOrNull(0)?.time ?: TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        val current =
            TPTimeUtils.getTimeStamp2TodayOrYesterday(time)
        val isHeadHeaderVisible = !TextUtils.equals(getString(R.string.today), current)
        adapter?.setShowTodayHeader(isHeadHeaderVisible)
        MethodTrace.end(49908)
    }

    private fun onExitEditModeChanged(isEditing: Boolean?) {
        MethodTrace.begin(49980)
        if (isEditing == true) {
            exitEditMode()
        }
        MethodTrace.end(49980)
    }

    /**
     * Flags the bean and sends the whole list with false and 1, then drops the bean from
     * messageList and closes the popup.
     */
    private fun onDeleteItemClick(
        messageBean: NVRChannelMessageBean,
        view: View,
        popupWindow: FingertipPopupWindow
    ) {
        MethodTrace.begin(50025)
        messageBean.isSelect = true
        viewModel.operateMessages(messageList, false, 1)
        messageList.remove(messageBean)
        popupWindow.dismiss()
        MethodTrace.end(50025)
    }

    private fun onMarkReadItemClick(
        messageBean: NVRChannelMessageBean,
        view: View,
        popupWindow: FingertipPopupWindow
    ) {
        MethodTrace.begin(50031)
        // Flags the single bean selected and read, sends the full list with false and 2, and
        // closes the popup.
        messageBean.isSelect = true
        messageBean.isRead = true
        viewModel.operateMessages(messageList, false, 2)
        popupWindow.dismiss()
        MethodTrace.end(50031)
    }

    /**
     * Loading hides the list and the empty view. When loading ends only the spinner hides, and the
     * list observer decides what becomes visible.
     */
    private fun onLoadingStateChanged(isLoading: Boolean?) {
        MethodTrace.begin(49998)
        if (isLoading == true) {
            loadingView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.GONE
        } else {
            loadingView?.visibility = View.GONE
        }
        MethodTrace.end(49998)
    }

    private fun onErrorStateChanged(isError: Boolean?) {
        MethodTrace.begin(50001)
        updateStatusView()
        MethodTrace.end(50001)
    }

    private fun showDeleteDialog() {
        MethodTrace.begin(49868)
        // The delete-all tip shows when the selection count equals the list size; otherwise the
        // message includes the count.
        val tipText = if (selectedMessageList.size == messageList.size) {
            getString(R.string.message_delete_all_tip)
        } else {
            getString(R.string.message_delete_from_device).format(selectedMessageList.size)
        }

        TipsDialog.newInstance(
            tipText, "", true,
            true
        )
            .addButton(1, getString(R.string.common_cancel))
            .addButton(
                2,
                getString(R.string.common_delete)
            )
            .setOnClickListener { dialogId: Int, dialog: TipsDialog ->
                MethodTrace.begin(50013)
                dialog.dismiss()
                // Button 2 sends the list with false and 1 and removes the selected beans locally;
                // button 1 only dismisses.
                if (dialogId == 2) {
                    viewModel.operateMessages(
                        messageList, false, 1
                    )
                    messageList.removeAll(selectedMessageList.toList())
                }
                MethodTrace.end(50013)
            }
            .show(this.supportFragmentManager)
        MethodTrace.end(49868)
    }

    /**
     * Flips picker visibility with animations, after syncing the picker calendar and the title
     * with selectedCalendar.
     */
    private fun toggleDatePicker() {
        MethodTrace.begin(49779)
        isDatePickerShown = !isDatePickerShown
        datePicker?.setCalendar(selectedCalendar)
        val time = TPTimeUtils.getTimeStamp2TodayOrYesterday(selectedCalendar.timeInMillis).split(",")
        val dayOfWeek = TPTimeUtils.getTimeStamp2DayOfWeek(selectedCalendar.timeInMillis)
        updateTitleText(time, dayOfWeek)

        if (isDatePickerShown) {
            if (isEditMode) {
                setEditMode(false)
            }
            datePickerMask?.let {
                it.visibility = View.VISIBLE
                it.startAnimation(TPAnimationUtils.getAlphaAnimation(0f, 1f))
            }
            datePickerContainer?.let {
                it.visibility = View.VISIBLE
                it.startAnimation(
                    TPAnimationUtils.getInFromBottomAnimation(
                        this
                    )
                )
            }
        } else {
            datePickerMask?.let {
                it.visibility = View.GONE
                it.startAnimation(TPAnimationUtils.getAlphaAnimation(1f, 0f))
            }
            datePickerContainer?.let {
                it.visibility = View.GONE
                it.startAnimation(
                    TPAnimationUtils.getOutFromBottomAnimation(
                        this
                    )
                )
            }
        }
        MethodTrace.end(49779)
    }

    /**
     * When PrivacyGuard asks to skip, super.onCreate is not called and nothing else of the
     * activity is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(50065)
        isPrivacyCoverShown = PrivacyGuard.shouldSkipCreate(this)
        if (isPrivacyCoverShown) {
            MethodTrace.end(50065)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(50065)
    }

    /**
     * Unless PrivacyGuard says to skip based on the flag from onCreate, teardown releases the
     * decode presenter and the adapter and resets the view model's requests.
     */
    override fun onDestroy() {
        MethodTrace.begin(49662)
        if (PrivacyGuard.shouldSkipDestroy(this, isPrivacyCoverShown)) {
            MethodTrace.end(49662)
            return
        }
        super.onDestroy()
        messagePresenter?.release()
        messagePresenter = null
        adapter?.release()
        viewModel.resetRequest()
        MethodTrace.end(49662)
    }
}
