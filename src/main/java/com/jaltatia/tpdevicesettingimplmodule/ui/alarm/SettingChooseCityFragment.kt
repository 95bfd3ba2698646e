/*
 * Lets the user pick a weather city, either from a grouped list navigated by a letter index bar or
 * from keyword search results, and hands the chosen id to viewModel.setCity. Once the view exists,
 * requestCityList either shows the grouped list at once or asks the repository to load cities
 * through refreshHandler, whose message 0 calls refreshCityList. setViewState switches between
 * three panels: the hint bar, the grouped list and the search results. Both adapters are built
 * over lists held by the view model (cityGroups and getCityList()). When getCityUpdateResult emits
 * true, the host activity gets result 1 and finishes.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.alarm

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import com.jaltatia.uifoundation.view.indexbar.IndexBar
import com.jaltatia.util.TPViewUtils
import ui.binding2.SearchIndexListBinding
import res.DrawableIds
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import app.track2.TrackProxy
import app.devicesetting.viewmodel.WeatherCitySettingViewModel
import weathercity.CityGroupAdapter
import weathercity.CitySearchAdapter
import java.lang.ref.WeakReference

class SettingChooseCityFragment :
    BaseDeviceDetailSettingVMFragment<WeatherCitySettingViewModel, SearchIndexListBinding>(false),
    View.OnClickListener {

    /**
     * Created fresh on each index touch-down and dismissed and set to null on touch-up, so a
     * non-null, showing value means a finger is on the index bar.
     */
    private var indexPopup: PopupWindow? = null
    /**
     * Taken from includedBar in initEmptyView; clicking it switches to the grouped city list
     * (state 2).
     */
    private var hintIcon: ImageView? = null
    private var hintText: TextView? = null
    /**
     * Offset passed to scrollToPositionWithOffset. It is reset to 0 in initGroupedList, so a
     * jumped-to row lands flush with the top of the list.
     */
    private var scrollOffset = 0
    /**
     * Despite its name, this is set as the layout manager of contactList, the grouped list, and
     * the index bar scrolls it.
     */
    private var searchLayoutManager: LinearLayoutManager? = null

    private var groupedCityAdapter: CityGroupAdapter? = null
    private var searchResultAdapter: CitySearchAdapter? = null

    /**
     * Runs on the main looper and is passed to weatherRepository.loadCities; message 0 refreshes
     * the grouped list.
     */
    private val refreshHandler = FragmentHandler(this)

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SearchIndexListBinding {
        MethodTrace.enter(104325)
        val binding = SearchIndexListBinding.inflate(inflater, container, false)
        MethodTrace.exit(104325)
        return binding
    }

    override fun createViewModel(): WeatherCitySettingViewModel {
        MethodTrace.enter(104326)
        // Scoped to this fragment, so the view model lives as long as the fragment and not the
        // activity.
        val viewModel = ViewModelProvider(this)[WeatherCitySettingViewModel::class.java]
        MethodTrace.exit(104326)
        return viewModel
    }

    override fun initData() {
        MethodTrace.enter(104327)
        // A safe cast: with any other host this is null, and every settingActivity?.let block
        // (layout managers, search adapter, keyboard calls, finishing) is skipped.
        settingActivity = activity as? DeviceSettingModifyActivity
        viewModel.loadCityList()
        MethodTrace.exit(104327)
    }

    override fun initView() {
        MethodTrace.enter(104328)
        // initEmptyView must run before setOnClickListenerTo, because it assigns hintIcon;
        // otherwise a null icon would be registered.
        initTitleBar()
        initEmptyView()
        initSearchHint()
        initSearchBar()
        TPViewUtils.setOnClickListenerTo(
            this,
            hintIcon,
            binding?.footerBinding?.root,
            binding?.emptyText
        )
        // The screen opens on the hint bar; refreshCityList later switches to state 2 once cities
        // are available.
        setViewState(1)
        MethodTrace.exit(104328)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(104324)
        super.onViewCreated(view, savedInstanceState)
        requestCityList()
        MethodTrace.exit(104324)
    }

    override fun startObserve() {
        MethodTrace.enter(104331)
        super.startObserve()
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; a false value is
        // ignored and the screen stays open.
        viewModel.getCityUpdateResult().observe(viewLifecycleOwner) { updated ->
            MethodTrace.enter(104343)
            if (updated) {
                settingActivity?.let {
                    it.setResult(1)
                    it.finish()
                }
            }
            MethodTrace.exit(104343)
        }
        MethodTrace.exit(104331)
    }

    override fun onClick(v: View?) {
        MethodTrace.enter(104342)
        v?.let { TrackProxy.onViewClicked(it) }
        when (v) {
            binding?.footerBinding?.root -> {
                // Reloads asynchronously; the handler's message 0 then calls refreshCityList.
                viewModel.weatherRepository.loadCities(refreshHandler)
            }
            binding?.emptyText -> {
                viewModel.getCityList()?.let {
                    // Clears the view model's city list in place and then redraws the search
                    // adapter, so search opens with no stale results.
                    it.clear()
                    searchResultAdapter?.notifyDataSetChanged()
                }
                binding?.searchEdit?.run {
                    // Empties the query, then focuses the inner edit text so the soft keyboard
                    // shown next has a target.
                    text = ""
                    isFocusable = true
                    clearEditText.requestFocus()
                }
                settingActivity?.let {
                    SoftKeyboardUtils.showSoftInputForCurrentFocusedView(
                        it,
                        binding?.searchEdit?.clearEditText
                    )
                }
                setViewState(3)
            }
            hintIcon -> {
                settingActivity?.let {
                    SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding?.resultList, it)
                }
                setViewState(2)
            }
        }
        MethodTrace.exit(104342)
    }

    private fun initSearchHint() {
        MethodTrace.enter(104334)
        binding?.footerBinding?.textView?.setHint(StringRes.searchHint)
        initIndexBar()
        initGroupedList()
        MethodTrace.exit(104334)
    }

    private fun initEmptyView() {
        MethodTrace.enter(104333)
        hintIcon = binding?.includedBar?.image
        hintText = binding?.includedBar?.title
        TPViewUtils.setText(hintText, StringRes.cityHintTitle)
        MethodTrace.exit(104333)
    }

    private fun initIndexBar() {
        MethodTrace.enter(104336)
        binding?.indexBar?.setOnIndexChangeListener(object : IndexBar.OnIndexChangeListener {
            override fun onIndexChanged(index: String, position: Int) {
                MethodTrace.enter(104320)
                if (indexPopup != null && indexPopup!!.isShowing) {
                    showIndexPopup(index, position, false)
                }
                groupedCityAdapter?.run {
                    // Every group whose index equals the touched letter triggers a scroll; if
                    // several match, the last one decides the final position.
                    viewModel.cityGroups.forEachIndexed { groupIndex, group ->
                        if (group.index == index) {
                            val cityIndex = countCitiesBefore(groupIndex, 0)
                            // Row index is groupIndex plus what countCitiesBefore returns for that
                            // group. For example, group 2 with a count of 5 gives 7, which is then
                            // mapped through getAdapterPosition.
                            val position = groupIndex + cityIndex
                            binding?.contactList?.scrollToPosition(getAdapterPosition(position))
                            searchLayoutManager?.scrollToPositionWithOffset(
                                getAdapterPosition(
                                    position
                                ), scrollOffset
                            )
                        }
                    }
                }
                MethodTrace.exit(104320)
            }

            override fun onTouchIndexDown(index: String, position: Int) {
                MethodTrace.enter(104319)
                // With no attached activity the popup stays null, and showIndexPopup then does
                // nothing.
                indexPopup = if (activity == null) {
                    null
                } else {
                    PopupWindow(
                        LayoutInflater.from(activity!!).inflate(LayoutIds.indexPopupLayout, null),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        true
                    )
                }
                indexPopup?.run {
                    // A BitmapDrawable with no bitmap draws nothing, so the popup gets a
                    // transparent background of its own.
                    setBackgroundDrawable(BitmapDrawable(null as Resources?, null as Bitmap?))
                    isTouchable = true
                    isOutsideTouchable = true
                }
                showIndexPopup(index, position, true)
                MethodTrace.exit(104319)
            }

            override fun onTouchIndexUp() {
                MethodTrace.enter(104321)
                if (indexPopup != null && indexPopup!!.isShowing) {
                    // Set to null after dismissing, so onIndexChanged stops moving it and the next
                    // touch-down builds a new one.
                    indexPopup!!.dismiss()
                    indexPopup = null
                }
                MethodTrace.exit(104321)
            }
        })
        MethodTrace.exit(104336)
    }

    private fun initSearchBar() {
        MethodTrace.enter(104335)
        binding?.searchEdit?.run {
            setHintText(StringRes.searchHint)
            setLeftHintIv(DrawableIds.searchIcon)
            setImeOptions(EditorInfo.IME_ACTION_SEARCH)
            setEditorActionListener { v, actionId, event ->
                MethodTrace.enter(104345)
                // The IME search action only hides the keyboard; filtering already happens on each
                // text change.
                settingActivity?.let { SoftKeyboardUtils.forceCloseSoftKeyboard(it) }
                MethodTrace.exit(104345)
            }
            setTextChanger {
                MethodTrace.enter(104346)
                onSearchQueryChanged(it.toString())
                MethodTrace.exit(104346)
            }
        }
        // Runs last, after the search field is set up, and creates searchResultAdapter, which
        // onSearchQueryChanged relies on.
        initSearchList()
        MethodTrace.exit(104335)
    }

    private fun onSearchQueryChanged(keyword: String) {
        MethodTrace.enter(104341)
        viewModel.searchCities(keyword)
        // The adapter is handed the same viewModel.cityList that searchCities has just filled, plus the
        // keyword.
        searchResultAdapter?.setDataWithKeyWords(viewModel.getCityList(), keyword)
        MethodTrace.exit(104341)
    }

    // state 1: hint layout, 2: grouped city list, 3: search results
    private fun setViewState(state: Int) {
        MethodTrace.enter(104340)
        var hintCityState = View.GONE
        var searchListState = View.GONE
        var cityListState = View.GONE
        // Every panel starts GONE, so only the matching one becomes visible; any value outside 1
        // to 3 hides all three.
        when (state) {
            1 -> hintCityState = View.VISIBLE
            2 -> cityListState = View.VISIBLE
            3 -> searchListState = View.VISIBLE
        }
        TPViewUtils.setVisibility(hintCityState, binding?.includedBar?.root)
        TPViewUtils.setVisibility(cityListState, binding?.contentLayout)
        TPViewUtils.setVisibility(searchListState, binding?.headerLayout)
        MethodTrace.exit(104340)
    }

    private fun refreshCityList() {
        MethodTrace.enter(104330)
        setViewState(2)
        // The adapter was built over viewModel.cityGroups, so notifying it shows whatever the view
        // model now holds; the index bar gets the matching letters.
        groupedCityAdapter?.notifyDataSetChanged()
        binding?.indexBar?.setIndexList(viewModel.cityIndexes)
        MethodTrace.exit(104330)
    }

    private fun requestCityList() {
        MethodTrace.enter(104329)
        // When the repository already has cities, the list is shown synchronously; otherwise the
        // refresh waits for the handler.
        if (viewModel.weatherRepository.isLoaded()) {
            refreshCityList()
        } else {
            viewModel.weatherRepository.loadCities(refreshHandler)
        }
        MethodTrace.exit(104329)
    }

    private fun showIndexPopup(str: String, y: Int, isInit: Boolean) {
        MethodTrace.enter(104337)
        val location = IntArray(2)
        binding?.indexBar?.getLocationOnScreen(location)
        activity?.let {
            // Places the popup 84 dp to the left of the index bar's left edge on screen.
            val xOffset = location[0] - TPScreenUtils.dp2px(84, it)
            // Centres a 48 dp tall popup on the touched letter. For example, with the bar at 300
            // px, touch y 200 and 48 dp equal to 144 px, the result is 300 + 200 - 72 = 428.
            val yOffset = location[1] + y - TPScreenUtils.dp2px(48, it) / 2
            indexPopup?.run {
                TPViewUtils.setText(contentView.findViewById<TextView>(ViewIds.indexPopupText), str)
                if (isInit)
                    // The first call shows the popup; later calls only move it, and -1 for width
                    // and height keeps its current size.
                    showAtLocation(binding?.indexBar, Gravity.TOP or Gravity.START, xOffset, yOffset)
                else
                    update(xOffset, yOffset, -1, -1)
            }
        }
        MethodTrace.exit(104337)
    }

    private fun initTitleBar() {
        MethodTrace.enter(104332)
        titleBar?.run {
            updateCenterText(getString(StringRes.chooseCityTitle))
            // The back arrow closes the keyboard and finishes without setting a result, unlike a
            // city selection.
            updateLeftImage {
                MethodTrace.enter(104344)
                settingActivity?.let {
                    SoftKeyboardUtils.forceCloseSoftKeyboard(it)
                    it.finish()
                }
                MethodTrace.exit(104344)
            }
        }
        MethodTrace.exit(104332)
    }

    private fun initGroupedList() {
        MethodTrace.enter(104338)
        scrollOffset = 0
        settingActivity?.let {
            searchLayoutManager = LinearLayoutManager(it)
            binding?.contactList?.layoutManager = searchLayoutManager
            context?.let { ctx ->
                binding?.contactList?.addItemDecoration(
                    TPDividerItemDecoration(
                        it,
                        RecyclerView.VERTICAL,
                        ContextCompat.getDrawable(ctx, DrawableIds.listDivider)
                    ).apply {
                        // Hides the divider under the final row; the search list uses the same
                        // decoration.
                        setLastItemDividerVisible(false)
                    }
                )
            }
        }
        groupedCityAdapter = CityGroupAdapter(viewModel.cityGroups,
            object : CityGroupAdapter.OnCityClickListener {
                override fun onCityClick(cityId: String) {
                    MethodTrace.enter(104318)
                    // Only requests the change; closing the screen waits for getCityUpdateResult
                    // in startObserve.
                    viewModel.setCity(cityId)
                    MethodTrace.exit(104318)
                }
            })
        binding?.contactList?.adapter = groupedCityAdapter
        MethodTrace.exit(104338)
    }

    private fun initSearchList() {
        MethodTrace.enter(104339)
        settingActivity?.let {
            binding?.resultList?.layoutManager = LinearLayoutManager(it)
            context?.let { ctx ->
                binding?.resultList?.addItemDecoration(
                    TPDividerItemDecoration(
                        it,
                        RecyclerView.VERTICAL,
                        ContextCompat.getDrawable(ctx, DrawableIds.listDivider)
                    ).apply {
                        setLastItemDividerVisible(false)
                    }
                )
            }
            searchResultAdapter =
                CitySearchAdapter(it, LayoutIds.searchCityItem, viewModel.getCityList()).apply {
                    setListener(object : CitySearchAdapter.OnCitySelectListener {
                        override fun onCitySelected(cityId: String) {
                            MethodTrace.enter(104322)
                            // Hides the keyboard before the city change that may finish the
                            // activity.
                            settingActivity?.let { SoftKeyboardUtils.forceCloseSoftKeyboard(it) }
                            viewModel.setCity(cityId)
                            MethodTrace.exit(104322)
                        }
                    })
                }
        }
        binding?.resultList?.run {
            adapter = searchResultAdapter
            // Hides the keyboard when the results are touched and returns false, so the list still
            // scrolls and handles clicks.
            setOnTouchListener { v, event ->
                MethodTrace.enter(104347)
                settingActivity?.let {
                    SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(this, it)
                }
                MethodTrace.exit(104347)
                false
            }
        }
        MethodTrace.exit(104339)
    }

    private class FragmentHandler(fragment: SettingChooseCityFragment) :
        Handler(Looper.getMainLooper()) {

        /**
         * Held weakly, so a queued message does not keep the fragment reachable; once it is
         * collected, get() returns null and the refresh is skipped.
         */
        val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            MethodTrace.enter(104317)
            super.handleMessage(msg)
            val fragment = fragmentRef.get()
            // message 0: city list is ready
            when (msg.what) {
                // Every other message code is ignored.
                0 -> fragment?.refreshCityList()
            }
            MethodTrace.exit(104317)
        }
    }

    companion object
}
