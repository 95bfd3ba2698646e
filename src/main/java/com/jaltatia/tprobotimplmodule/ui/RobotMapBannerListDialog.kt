/*
 * Shows robot push messages ranked highest first, under a title giving their count. The
 * constructor keeps a private sorted copy of the given list. onViewCreated hands that same list
 * object to BannerAdapter, so updateAlarmList refreshes by clearing and refilling it in place.
 * Item clicks and deletions pass on to the caller's listener, and dismissal hands the dialog to
 * the optional callback.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import res.LayoutIds
import app.resid.ResourceIds
import app.res.ViewIds
import app.robot.clean.BannerAdapter
import app.track2.TrackProxy
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import tracelog.MethodTrace
import java.util.Comparator

class RobotMapBannerListDialog(
    alarmMsgList: ArrayList<RobotPushMsgBean>,
    private val onBannerListItemClickedListener: BannerAdapter.OnBannerItemClickListener,
    private val dismissCallback: ((RobotMapBannerListDialog) -> Unit)? = null
) : CustomLayoutDialog() {

    init {
        MethodTrace.enter(58157)
    }

    /**
     * Property initializers and init blocks run in declaration order, so this sort runs between
     * the two trace calls. The list is a fresh copy, so later sorting and clearing never touch the
     * caller's list.
     */
    private val alarmMsgList = sortByRank(alarmMsgList)

    init {
        MethodTrace.exit(58157)
    }

    private fun sortByRank(list: ArrayList<RobotPushMsgBean>): ArrayList<RobotPushMsgBean> {
        MethodTrace.enter(58223)
        // Reversing before the stable sort puts messages of equal rank in reverse input order:
        // A(1), B(2), C(1) becomes C, B, A, then sorts to B, C, A.
        val arrayList = ArrayList(list)
        arrayList.reverse()
        if (arrayList.size > 1) {
            arrayList.sortWith(RankComparator())
        }
        MethodTrace.exit(58223)
        return arrayList
    }

    /**
     * Orders push messages by rank, highest rank first.
     **/
    private class RankComparator: Comparator<RobotPushMsgBean> {
        override fun compare(o1: RobotPushMsgBean, o2: RobotPushMsgBean): Int {
            MethodTrace.enter(58118)
            // Passing o2 first inverts natural order: for ranks 3 and 5, compareValues(5, 3) is
            // positive, so the rank-3 message goes after the rank-5 one.
            val result=compareValues(o2.rank, o1.rank)
            MethodTrace.exit(58118)
            return result
        }

    }

    fun updateAlarmList(newAlarmList: ArrayList<RobotPushMsgBean>) {
        MethodTrace.enter( 58200)
        val sortedList=sortByRank(newAlarmList)
        // ArrayList equality compares elements pairwise in order, so an identical sorted list
        // causes no title or adapter refresh.
        if (alarmMsgList != sortedList) {
            alarmMsgList.clear()
            alarmMsgList.addAll(sortedList)
            updateTitleText()
            // With no view yet, only the data changes; onViewCreated later builds the title and
            // adapter from the updated list.
            view?.findViewById<RecyclerView>(ViewIds.bannerList)?.let {
                it.adapter?.notifyDataSetChanged()
            }
        }
        MethodTrace.exit( 58200)
    }

    private fun updateTitleText() {
        MethodTrace.enter(58216)
        view?.findViewById<TextView>(ViewIds.bannerTitle)?.let {
            it.text = getString(ResourceIds.bannerCount, alarmMsgList.size)
        }
        MethodTrace.exit(58216)
    }

    override fun intLayoutId(): Int {
        return LayoutIds.bannerListDialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        MethodTrace.enter( 58191)
        super.onDismiss(dialog)
        dismissCallback?.invoke(this)
        MethodTrace.exit( 58191)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(58236)
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(58236)
    }


    override fun onPause() {
        MethodTrace.enter(58234)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(58234)
    }

    override fun onResume() {
        MethodTrace.enter(58233)
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit( 58233)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter( 58185)
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(ViewIds.bannerClose).setOnClickListener { dismiss() }
        updateTitleText()
        // The adapter receives alarmMsgList itself, which is why updateAlarmList must mutate it
        // rather than reassign it.
        val adapter = BannerAdapter(alarmMsgList,
            object : BannerAdapter.OnBannerItemClickListener {
                override fun onItemClick(position: Int) {
                    MethodTrace.enter( 58132)
                    onBannerListItemClickedListener.onItemClick(position)
                    MethodTrace.exit( 58132)
                }

                override fun onItemDelete(position: Int) {
                    MethodTrace.enter( 58137)
                    // The title is recomputed from the list's current size before the caller hears
                    // of the deletion.
                    updateTitleText()
                    onBannerListItemClickedListener.onItemDelete(position)
                    MethodTrace.exit( 58137)
                }

            },
        )
        with(view.findViewById<RecyclerView>(ViewIds.bannerList)) {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        setShowBottom(true)
        setOutCancel(true)
        MethodTrace.exit( 58185)
    }
}
