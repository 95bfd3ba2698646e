/*
 * Shows a card of up to five followed-person visitors in a five-column grid, backed by a
 * LandeBexCardViewModel scoped to the fragment passed to bindFragment. bindFragment must run
 * before loadDevice or any click, because it creates the view model, finds the child views and
 * starts observing. The view model's listLiveData state switches the card between its loading,
 * empty and error panel and the visitor list. The loaded state rebuilds the list and then asks for
 * a count, and countLiveData sets the title text. Taps on the card or on a visitor record the
 * page, cancel the view model's requests and open one of two playback screens.
 */
package com.jaltatia.filelistplaybackimpl.card.landebex

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.intelligent.DownloadBean2
import app.followed.FollowedPersonAdapter
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.track2.TrackProxy
import app.landebex.LandeBexCardViewModel
import com.jaltatia.filelistplaybackimpl.filelist.face.AllCyveNixPlaybackActivity
import com.jaltatia.filelistplaybackimpl.filelist.face.SingleCyveNixPlaybackActivity
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class LandeBexCard @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttrs), View.OnClickListener {

    /**
     * The two init blocks bracket the TAG initialisation with MethodTrace enter and exit calls.
     */
    companion object {
        init {
            MethodTrace.enter(60647)
        }

        private val TAG = LandeBexCard::class.simpleName

        init {
            MethodTrace.exit(60647)
        }
    }

    private var refreshView: View? = null
    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var panelView: View? = null
    private var adapter: FollowedPersonAdapter? = null

    /**
     * Read by loadDevice on a non-refresh load, where it shows the panel even when the list state
     * is not loading; a refresh clears it.
     */
    private var forceRefresh = false

    private var fragment: CommonBaseFragment<*>? = null
    private var viewModel: LandeBexCardViewModel? = null

    /**
     * Holds a copy of at most five of the view model's followed persons; the adapter's bind
     * callback reads it, so refreshList clears and refills it before building a new adapter.
     */
    private var visitors: ArrayList<FollowedPersonBean>

    init {
        MethodTrace.enter(60378)
        visitors = ArrayList()
        // attachToRoot is true, so the inflated views become children of this layout, which is
        // what lets bindFragment find them with findViewById.
        LayoutInflater.from(context).inflate(LayoutRes.view_visitor_history_card, this, true)
        MethodTrace.exit(60378)
    }

    /**
     * Returns the view's context only when it is itself a CommonBaseActivity; for any other
     * context the result is null, and the callers then skip recordLandeBexPage.
     */
    private fun findActivity(view: View): CommonBaseActivity<*>? {
        MethodTrace.enter(60431)
        val ctx = view.context
        val activity = if (ctx is CommonBaseActivity<*>) {
            ctx
        } else null
        MethodTrace.exit(60431)
        return activity
    }

    fun bindFragment(fragment: CommonBaseFragment<*>) {
        MethodTrace.enter(60396)
        this.fragment = fragment
        // In landscape the view references are cleared and no view model is created, so no
        // observers are attached and the later viewModel?. calls do nothing.
        if (isLandscape) {
            this.refreshView = null
            this.titleView = null
            this.recyclerView = null
            this.panelView = null
            MethodTrace.exit(60396)
            return
        }

        // ViewModelProvider(fragment) ties the view model to that fragment, so binding again with
        // the same fragment reuses the same instance and its loaded data.
        this.viewModel = ViewModelProvider(fragment).get(LandeBexCardViewModel::class.java)
        this.refreshView = findViewById(IdRes.visitor_history_layout)
        this.panelView = findViewById(IdRes.visitor_history_panel_layout)
        this.titleView = findViewById(IdRes.visitor_history_title_tv)
        this.recyclerView = findViewById(IdRes.visitor_history_recycler_view)
        // Must come after the view model and views are set, since the observers write into them at
        // once if the LiveData already holds a value.
        observeData()

        // Both the whole card and the reload button inside the panel send their clicks to onClick,
        // which tells them apart by view id.
        TPViewUtils.setOnClickListenerTo(
            this,
            refreshView,
            panelView?.findViewById(IdRes.reload_layout)
        )
        MethodTrace.exit(60396)
    }

    /**
     * Worked out on each access, so a rotation is seen by the next call.
     */
    private val isLandscape: Boolean
        get() {
            MethodTrace.enter(60470)
            val isLand = TPScreenUtils.isLandscape(context)
            MethodTrace.exit(60470)
            return isLand
        }

    private fun observeData() {
        val lifecycleOwner = fragment
        MethodTrace.enter(60413)
        if (lifecycleOwner != null) {
            // Observing with the fragment's view lifecycle owner removes the observer when the
            // fragment's view is destroyed, so it cannot touch a dead view.
            viewModel?.listLiveData?.observe(lifecycleOwner.viewLifecycleOwner, Observer { integer ->
                this.onStateChanged(integer)
            })
        }
        if (lifecycleOwner != null) {
            viewModel?.countLiveData?.observe(lifecycleOwner.viewLifecycleOwner, Observer {
                this.onCountChanged(it)
            })
        }
        MethodTrace.exit(60413)
    }

    /**
     * A tap on the card opens full playback at the current GMT-based time. A tap on reload only
     * asks the view model to load the list again.
     */
    override fun onClick(view: View?) {
        MethodTrace.enter(60423)
        view?.let { TrackProxy.instance.onViewClicked(it) }
        when (view?.id) {
            IdRes.visitor_history_layout -> openAllCyveNix(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
            IdRes.reload_layout -> viewModel?.loadVisitorList()
            else -> {
            }
        }
        MethodTrace.exit(60423)
    }

    private fun openSingleCyveNix(position: Int) {
        MethodTrace.enter(60468)

        val commonBaseActivity = findActivity(this)
        commonBaseActivity?.let { viewModel?.recordLandeBexPage(it) }

        val deviceStorage = viewModel?.getDeviceStorage()
        viewModel?.cancelRequests()

        // The position indexes the adapter's items, which are the capped visitors list that
        // refreshList handed to setData.
        val followedPersonBean = adapter?.items?.get(position)
        // True only when the device storage supports people-visit follow and the visitor has a
        // non-empty visitTime.
        val isSupport = (deviceStorage?.isSupportPeopleVisitFollow()) ?: false
                && followedPersonBean?.visitTime?.isEmpty() == false
        // A visitTime that is not a number, such as "abc", still sets isSupport to true, but
        // toLongOrNull gives null, so playback falls back to the current time.
        var selectedTime =
            if (isSupport && followedPersonBean != null) followedPersonBean.visitTime?.toLongOrNull() else null
        selectedTime = selectedTime ?: TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        SingleCyveNixPlaybackActivity.launch(
                fragment?.activity,
                deviceStorage?.getCloudDeviceId(),
                (deviceStorage?.getChannelId()) ?: -1,
                selectedTime,
                0,
                0,
                isSupport,
                true,
                0,
                followedPersonBean
        )
        MethodTrace.exit(60468)
    }

    /**
     * Nothing is launched when getDeviceStorage returns null, though the page is still recorded.
     * The current time and the chosen date are passed as separate arguments.
     */
    private fun openAllCyveNix(selectedDateMillis: Long) {
        MethodTrace.enter(60445)

        val commonBaseActivity = findActivity(this)
        commonBaseActivity?.let { viewModel?.recordLandeBexPage(it) }

        val deviceStorage = viewModel?.getDeviceStorage()

        deviceStorage?.let {
            viewModel?.cancelRequests()
            AllCyveNixPlaybackActivity.startFromFragment(
                    fragment,
                    it.getCloudDeviceId(),
                    it.getChannelId(),
                    TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
                    selectedDateMillis,
                    0,
                    0,
                    false,
                    true,
                    0
            )
        }

        MethodTrace.exit(60445)
    }

    private fun onCountChanged(count: Int) {
        MethodTrace.enter(60625)
        updateTitle(count)
        MethodTrace.exit(60625)
    }

    // List states: 0 loading, 1 empty, 2 loaded, 3 failed
    private fun onStateChanged(state: Int?) {
        // In state 2 the list is shown first, which hides the panel. That lets refreshListIfGone
        // rebuild it, and then the count request updates the title through onCountChanged. Null or
        // unknown states are ignored.
        MethodTrace.enter(60622)
        when (state) {
            0 -> showLoading()
            2 -> {
                showList()
                refreshListIfGone()
                viewModel?.loadVisitorCount()
            }
            3 -> showError()
            1 -> showEmptyState()
            else -> {
            }
        }
        MethodTrace.exit(60622)
    }

    /**
     * Shows the reload button and hides the list and the loading view. The empty view is left as
     * it was. Does nothing in landscape.
     */
    private fun showError() {
        MethodTrace.enter(60517)
        if (!isLandscape) {
            TPViewUtils.setText(titleView, context.getString(StringRes.load_failed))
            TPViewUtils.setVisibility(View.VISIBLE, panelView, panelView?.findViewById(IdRes.reload_layout))
            TPViewUtils.setVisibility(View.GONE, recyclerView, panelView?.findViewById(IdRes.loading_layout))
        }
        MethodTrace.exit(60517)
    }

    private fun showList(){
        MethodTrace.enter(60507)
        if (!isLandscape) {
            TPViewUtils.setVisibility(View.GONE, panelView)
            TPViewUtils.setVisibility(View.VISIBLE, recyclerView)
        }
        MethodTrace.exit(60507)
    }

    /**
     * Builds a new layout manager and adapter on each call. With 8 followed persons, indices 0 to
     * 4 are copied; with 3, all three are copied.
     */
    fun refreshList(){
        MethodTrace.enter(60567)
        visitors.clear()
        val data = viewModel?.followedPersons
        // The card shows at most five visitors
        if (!data.isNullOrEmpty()) {
            if (data.size > 5) {
                for (i in 0..4) {
                    visitors.add(data[i])
                }
            } else {
                visitors.addAll(data)
            }
        }
        TPViewUtils.setVisibility(
            if (visitors.isEmpty()) View.GONE else View.VISIBLE,
            recyclerView
        )
        // Five columns, one for each visitor the card can show.
        recyclerView?.layoutManager = GridLayoutManager(context, 5)
        adapter = FollowedPersonAdapter(
            context,
            LayoutRes.item_visitor_history,
            { holder, position ->
                MethodTrace.enter(60633)
                // For each bound row, the view model starts a download for that visitor. Each
                // progress callback is passed to the adapter's handleEvent as a DownloadBean2 for
                // the same holder.
                if (visitors.isNotEmpty()) {
                    viewModel?.bindDownloadItem(
                        holder,
                        adapter,
                        position,
                        visitors,
                        object :
                            DownloadCallbackWithID {
                            override fun onCallback(
                                status: Int,
                                errCode: Int,
                                downloadedSize: Long,
                                currentPath: String,
                                id: Long
                            ) {
                                MethodTrace.enter(60356)
                                // adapter is read from the field when the callback fires, not when
                                // the row was bound.
                                adapter?.handleEvent(
                                    holder,
                                    DownloadBean2(
                                        id,
                                        status,
                                        currentPath
                                    )
                                )
                                MethodTrace.exit(60356)
                            }
                        })
                }
                MethodTrace.exit(60633)
            },
            true)
        // Opens single-visitor playback only when the view model reports people-visit follow
        // support; otherwise it opens full playback at the current time.
        adapter?.setActionListener { position ->
            MethodTrace.enter(60640)
            if (viewModel != null && viewModel!!.isPeopleVisitFollowSupported()) openSingleCyveNix(
                position
            ) else openAllCyveNix(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
            MethodTrace.exit(60640)
        }
        adapter?.setGrid(5, 1)
        adapter?.setData(visitors)
        recyclerView?.adapter = adapter

        // Sets the final visibility, hiding the list only when the view model returned a non-null,
        // empty list.
        TPViewUtils.setVisibility(if (data != null && data.isEmpty()) View.GONE else View.VISIBLE, recyclerView)
        MethodTrace.exit(60567)
    }

    /**
     * Shows the empty view in the panel, hides the list and the loading view, and sets the empty
     * title. Does nothing in landscape.
     */
    private fun showEmptyState() {
        MethodTrace.enter(60500)
        if (!isLandscape) {
            TPViewUtils.setVisibility(View.VISIBLE, panelView, panelView?.findViewById(IdRes.empty_layout))
            TPViewUtils.setVisibility(
                View.GONE,
                recyclerView,
                panelView?.findViewById(IdRes.loading_layout)
            )
            TPViewUtils.setText(titleView, context.getString(StringRes.visitor_history_empty))
        }
        MethodTrace.exit(60500)
    }

    /**
     * The title is cleared while loading and set again by updateTitle or the other states.
     */
    private fun showLoading() {
        MethodTrace.enter(60487)
        if (!isLandscape) {
            TPViewUtils.setText(titleView, "")
            TPViewUtils.setVisibility(View.VISIBLE, panelView, panelView?.findViewById(IdRes.loading_layout))
            TPViewUtils.setVisibility(View.GONE, recyclerView, panelView?.findViewById(IdRes.empty_layout))
        }
        MethodTrace.exit(60487)
    }

    /**
     * With isRefresh, the list is reloaded and the flag is cleared. Otherwise the panel is only
     * switched when the state is loading (0) or forceRefresh is set. For example, state 2 without
     * forceRefresh changes nothing, and state 3 with forceRefresh shows the empty view.
     */
    fun loadDevice(deviceId: String, channelId: Int, isRefresh: Boolean) {
        MethodTrace.enter(60607)
        TPViewUtils.setVisibility(View.VISIBLE, refreshView)
        viewModel?.setDevice(deviceId, channelId)
        if (isRefresh) {
            forceRefresh = false
            viewModel?.loadVisitorList()
        } else {
            val needRefresh =
                viewModel?.listLiveData?.value == 0
            if (needRefresh || forceRefresh) {
                TPViewUtils.setVisibility(View.GONE, recyclerView)
                TPViewUtils.setVisibility(View.VISIBLE, panelView)
                if (viewModel?.listLiveData?.value == 0) {
                    showLoading()
                } else {
                    showEmptyState()
                }
            }
        }
        MethodTrace.exit(60607)
    }

    /**
     * Rebuilds only after showList has hidden the panel. In landscape panelView is null, so the
     * check fails and no rebuild happens.
     */
    private fun refreshListIfGone(){
        MethodTrace.enter(60428)
        if (panelView?.visibility == View.GONE) {
            refreshList()
        }
        MethodTrace.exit(60428)
    }

    /**
     * A count of 0 with two loaded persons still shows the count text. A count of 0 with no
     * persons shows the "none" text. A negative count shows the empty text. The non-negative
     * branches do nothing when the view model is null.
     */
    private fun updateTitle(count: Int) {
        val tvTitle = titleView

        MethodTrace.enter(60580)
        if (count >= 0) {
            viewModel?.run {
                if (this.followedPersons.size > 0 || count > 0) {
                    TPViewUtils.setText(tvTitle, context.getString(StringRes.visitor_history_count, count));
                } else {
                    TPViewUtils.setText(tvTitle, context.getString(StringRes.visitor_history_none));
                }
            }
        } else {
            TPViewUtils.setText(tvTitle, context.getString(StringRes.visitor_history_empty))
        }
        MethodTrace.exit(60580)
    }

}
