/*
 * Shows a scrollable list of button-guide entries for one entity type, which is passed in under
 * the argument key "type". newInstance stores that type in a Bundle, and onViewCreated then runs
 * initData before initView. initData reads the type, builds the adapter from settingActivity and
 * fills it from a fresh RobotEntityButtonBean. initView attaches a linear layout manager, that
 * adapter and the shared item decoration to the binding's RecyclerView. The adapter binds each
 * bean to its row views, showing or hiding parts by titleType and contentType, and the decoration
 * adds space under the last row.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import res.LayoutIds
import app.res.ViewIds
import app.ui.binding2.RecyclerListBinding2
import tracelog.MethodTrace

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tprobotimplmodule.bean.RobotEntityButtonBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder

class RobotSettingEntityButtonTypeFragment : RobotSettingInfoFragment<RecyclerListBinding2>() {
    /**
     * Stays 0 until initData runs, and is also 0 when the fragment has no arguments.
     */
    private var entityType: Int = 0
    /**
     * Remains null if settingActivity is null; the RecyclerView then gets a null adapter and
     * setData is skipped.
     */
    private var buttonTypeAdapter: ButtonTypeAdapter? = null
    /**
     * Built once per fragment so that initRecyclerView adds this same instance.
     */
    private val itemDecoration: ButtonTypeItemDecoration

    init {
        MethodTrace.enter(71940)
        itemDecoration = ButtonTypeItemDecoration()
        MethodTrace.exit(71940)
    }

    override fun shouldUseTitleBar(): Boolean {
        return false
    }

    fun initRecyclerView() {
        MethodTrace.enter(72002)
        val binding = binding as RecyclerListBinding2?
        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(this.context)
            adapter = buttonTypeAdapter
            this.addItemDecoration(itemDecoration)
        }
        MethodTrace.exit(72002)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RecyclerListBinding2 {
        MethodTrace.enter(71958)
        val binding = RecyclerListBinding2.inflate(inflater, container, false)
        MethodTrace.exit(71958)
        return binding
    }

    fun initData() {
        MethodTrace.enter(71987)
        // The key must match the one written in newInstance, or the type falls back to 0.
        entityType = arguments?.getInt("type", 0) ?: 0
        this.buttonTypeAdapter = settingActivity?.let {
            ButtonTypeAdapter(it, LayoutIds.buttonGuideItem)
        }
        // The list is derived from entityType alone, so a changed type needs a new fragment.
        buttonTypeAdapter?.setData(RobotEntityButtonBean().getRobotEntityButtonTypeList(entityType))
        MethodTrace.exit(71987)
    }

    fun initView() {
        MethodTrace.enter(71989)
        initRecyclerView()
        MethodTrace.exit(71989)
    }

    inner class ButtonTypeAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<RobotEntityButtonBean>(context, layoutId) {

        init {
            MethodTrace.enter(71841)
            MethodTrace.exit(71841)
        }

        /**
         * Reads the bean at this position and fills every row view, so a recycled holder gets
         * fresh text and images on each bind.
         */
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(71878)
            val data = items[position]
            val titleTv: TextView = holder.getView(ViewIds.buttonGuideTitleTv)
            val subTitleTv: TextView = holder.getView(ViewIds.buttonGuideSubTitleTv)
            val oneTitleTv: TextView = holder.getView(ViewIds.buttonGuideOneTitleTv)
            val oneContentTv: TextView = holder.getView(ViewIds.buttonGuideOneContentTv)
            val oneContentImg: ImageView = holder.getView(ViewIds.buttonGuideOneIv)
            val twoLl: ConstraintLayout = holder.getView(ViewIds.buttonGuideTwoLayout)
            val twoContentTv: TextView = holder.getView(ViewIds.buttonGuideTwoContentTv)
            val twoContentImg: ImageView = holder.getView(ViewIds.buttonGuideTwoIv)
            val dividerView: View = holder.getView(ViewIds.buttonGuideDivideView)
            titleTv.text = data.title
            subTitleTv.text = data.subTitle
            oneContentTv.text = data.contentOne
            oneContentImg.setImageResource(data.contentOneImg)
            twoContentTv.text = data.contentTwo
            twoContentImg.setImageResource(data.contentTwoImg)
            // A titleType of 0 hides the subtitle, and any other value shows it.
            subTitleTv.visibility = if (data.titleType == 0) View.GONE else View.VISIBLE
            // A contentType of 0 hides the first block's title, the second block and the divider,
            // and 1 shows all three. Any other value leaves them as the recycled view last had
            // them.
            when (data.contentType) {
                0 -> {
                    oneTitleTv.visibility = View.GONE
                    twoLl.visibility = View.GONE
                    dividerView.visibility = View.GONE
                }
                1 -> {
                    oneTitleTv.visibility = View.VISIBLE
                    twoLl.visibility = View.VISIBLE
                    dividerView.visibility = View.VISIBLE
                }
            }
            MethodTrace.exit(71878)
        }

    }

    // Adds extra bottom spacing below the last item of the list
    class ButtonTypeItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            MethodTrace.enter(71910)
            super.getItemOffsets(outRect, view, parent, state)
            // This holds the index of the last item. For example, 5 items give 4, and an empty
            // adapter gives -1, which no bound child matches.
            val itemCount = parent.adapter?.itemCount?.minus(1)
            val selectedPosition = parent.getChildAdapterPosition(view)
            // Leaves the offsets from super unchanged when there is no adapter, when the view is
            // not the last item, or when it has no adapter position.
            if (itemCount == null || selectedPosition != itemCount || selectedPosition == RecyclerView.NO_POSITION) {
                MethodTrace.exit(71910)
                return
            }
            // Only the bottom edge of the last row is padded, by 28 dp converted to pixels.
            outRect.bottom = TPScreenUtils.dp2px(28)
            MethodTrace.exit(71910)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(71950)
        // initData must come first, because initRecyclerView attaches whatever adapter initData
        // created.
        initData()
        initView()
        super.onViewCreated(view, savedInstanceState)
        MethodTrace.exit(71950)
    }

    companion object {

        init {
            MethodTrace.enter(72012)
            MethodTrace.exit(72012)
        }

        /**
         * The type travels in the arguments Bundle rather than a constructor parameter, and
         * initData reads it back under the same key.
         */
        fun newInstance(type: Int): RobotSettingEntityButtonTypeFragment {
            MethodTrace.enter(71806)
            val fragment = RobotSettingEntityButtonTypeFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            MethodTrace.exit(71806)
            return fragment
        }
    }
}
