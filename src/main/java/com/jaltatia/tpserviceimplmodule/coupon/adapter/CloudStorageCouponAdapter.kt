/*
 * Renders coupon groups in a RecyclerView, with each row holding a nested, non-scrolling
 * CouponAdapter list of that group's coupons. In selectable mode, coupons can be checked one at a
 * time or a whole group at once, with 100 checked coupons allowed in total across all groups.
 * Checked state lives in the CouponBean objects themselves. Expansion and paging live on each
 * CouponGroupBean, and every change calls notifyDataSetChanged so convert rebinds each row. Count
 * changes and detail requests go out through mListener, and getCheckedCouponGroups collects the
 * selection into new group beans.
 */
package com.jaltatia.tpserviceimplmodule.coupon.adapter

import app.cloudstorage4.CouponAdapter
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpserviceimplmodule.bean.CouponBean
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace
import res.DrawableIds
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds

class CloudStorageCouponAdapter(context: Context, layoutId: Int) :
    BaseRecyclerAdapter<CouponGroupBean>(context, layoutId) {
    companion object

    /**
     * Turns on check mode. It shows checkboxes, uses 12dp margins instead of 16dp, hides the
     * to-use button, and makes coupon clicks toggle selection instead of opening the detail view.
     */
    var selectable = false
    /**
     * When this is null, every listener callback is silently skipped.
     */
    var mListener: OnCouponActionListener? = null

    interface OnCouponActionListener {
        fun onGroupDetailClick(group: CouponGroupBean)

        /**
         * Receives the new total of checked coupons, or -1 when the limit stopped a selection.
         */
        fun onCheckedCountChanged(count: Int)
    }

    /**
     * Counts checked coupons across every group through getCouponInfos; for example, groups with 3
     * and 2 checked give 5.
     */
    fun getCheckedCount(): Int {
        MethodTrace.enter(52858)
        var count = 0
        for (group in items) {
            for (coupon in group.getCouponInfos()) {
                if (coupon.isChecked) {
                    count++
                }
            }
        }
        MethodTrace.exit(52858)
        return count
    }

    fun getCheckedCouponGroups(): ArrayList<CouponGroupBean> {
        MethodTrace.enter(52848)
        val list = ArrayList<CouponGroupBean>()
        for (groupInfo in items) {
            // Starts a new empty bean for each source group and keeps it only if at least one of
            // its coupons is checked.
            val checkedGroup = CouponGroupBean()
            for (coupon in groupInfo.getCouponInfos()) {
                if (coupon.isChecked) {
                    checkedGroup.addCouponInfo(coupon)
                }
            }
            if (checkedGroup.couponCount > 0) {
                // The source group's info is set after the checked coupons have been added.
                checkedGroup.setCouponGroupInfo(groupInfo)
                list.add(checkedGroup)
            }
        }
        MethodTrace.exit(52848)
        return list
    }

    fun setupInnerList(group: CouponGroupBean, detailList: RecyclerView) {
        MethodTrace.enter(52809)
        // Builds a new inner adapter on every bind, so the click closure captures the current
        // group.
        val detailAdapter = CouponAdapter(context, LayoutIds.listitem_coupon).apply {
            setCheckable(selectable)
            setOnItemClickListener(object : CouponAdapter.OnCouponClickListener {
                override fun onCouponClick(position: Int, couponBean: CouponBean) {
                    MethodTrace.enter(52707)
                    // In check mode, clicks on coupons that cannot be transferred are ignored.
                    if (selectable && !couponBean.transferable) {
                        MethodTrace.exit(52707)
                        return
                    }

                    if (selectable) {
                        // The count is taken before toggling. With 100 checked, clicking an
                        // unchecked coupon reports -1 and changes nothing, while clicking a
                        // checked one unchecks it and reports 99.
                        var checkedCount = getCheckedCount()

                        // At most 100 coupons can be checked; -1 reports that the limit was hit.
                        if (checkedCount >= 100 && !couponBean.isChecked) {
                            mListener?.onCheckedCountChanged(-1)
                        } else {
                            couponBean.isChecked = !couponBean.isChecked
                            // Rebinds the outer list so the group checkbox and every row reflect
                            // the toggle.
                            this@CloudStorageCouponAdapter.notifyDataSetChanged()
                            checkedCount = if (couponBean.isChecked) checkedCount + 1 else checkedCount - 1
                            mListener?.onCheckedCountChanged(checkedCount)
                        }
                    } else {
                        mListener?.onGroupDetailClick(group)
                    }
                    MethodTrace.exit(52707)
                }
            })
        }

        // The inner list shows getShowCouponInfos, while counting and collecting use
        // getCouponInfos.
        detailAdapter.setData(group.getShowCouponInfos())
        detailList.adapter = detailAdapter
        MethodTrace.exit(52809)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(52802)
        val couponGroupInfo = items[position]

        val packLayout: View = holder.getView(ViewIds.ll_coupon_package_item)
        val tvPackageTitle: TextView = holder.getView(ViewIds.tv_coupon_package_title)
        val toUseBtn: TextView = holder.getView(ViewIds.tv_coupon_status)
        val ivError: ImageView = holder.getView(ViewIds.iv_coupon_error)
        val tvPackageCount: TextView = holder.getView(ViewIds.tv_coupon_package_count)
        val packIv: ImageView = holder.getView(ViewIds.iv_coupon_package_expand)
        val checkIv: ImageView = holder.getView(ViewIds.iv_coupon_package_check)
        val couponRv: RecyclerView = holder.getView(ViewIds.rv_coupon_package_detail_list)
        val rlExpandContent: View = holder.getView(ViewIds.fl_coupon_package_detail)
        val loadMoreLayout: View = holder.getView(ViewIds.view_coupon_package_detail_bottom_divider)
        val unTransferableLayout: View = holder.getView(ViewIds.ll_coupon_untransferable)
        // The margin edits apply only when the row's layout params are of the cast types.
        val layoutParams =
            packLayout.layoutParams as? RelativeLayout.LayoutParams
        val contentParams =
            rlExpandContent.layoutParams as? LinearLayout.LayoutParams
        if (selectable) {
            checkIv.visibility = View.VISIBLE
            layoutParams?.leftMargin = TPScreenUtils.dp2px(12, context)
            contentParams?.leftMargin = TPScreenUtils.dp2px(12, context)
            // A group that cannot be transferred shows the disabled box whatever its checkSate is.
            checkIv.setImageResource(
                when {
                    !couponGroupInfo.transferable -> DrawableIds.tpui_white_checkbox_disable
                    couponGroupInfo.checkSate -> DrawableIds.tpui_checkbox_on
                    else -> DrawableIds.tpui_checkbox_off
                })
        } else {
            checkIv.visibility = View.GONE
            layoutParams?.leftMargin = TPScreenUtils.dp2px(16, context)
            contentParams?.leftMargin = TPScreenUtils.dp2px(16, context)
        }
        packLayout.layoutParams = layoutParams
        rlExpandContent.layoutParams = contentParams
        tvPackageTitle.text = context.getString(StringRes.coupon_group_title, couponGroupInfo.productName)

        // Status 0 is normal. Status 1 shows the expired icon, and any other value shows the error
        // icon.
        val normal = couponGroupInfo.status == 0

        toUseBtn.visibility = if (normal && !selectable) View.VISIBLE else View.GONE
        ivError.visibility = if (normal) View.GONE else View.VISIBLE
        ivError.setImageResource(
            if (couponGroupInfo.status == 1) DrawableIds.ic_coupon_expired else DrawableIds.ic_coupon_error)

        // The arrow appears only for groups with more than one coupon, the same condition that
        // enables the expand click.
        if (couponGroupInfo.couponCount > 1) {
            packIv.visibility = View.VISIBLE
            packIv.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (couponGroupInfo.isExpand) DrawableIds.arrow_up else DrawableIds.arrow_down
                )
            )
        } else {
            packIv.visibility = View.GONE
        }

        // The load-more divider shows only when the group is expanded and still needs more
        // loading.
        if (couponGroupInfo.isExpand) {
            loadMoreLayout.visibility = if (couponGroupInfo.isNeedLoadMore) View.VISIBLE else View.GONE
        } else {
            loadMoreLayout.visibility = View.GONE
        }

        tvPackageCount.text = couponGroupInfo.couponCount.toString()

        // Turning off vertical scrolling stops the inner list from scrolling on its own inside the
        // outer list.
        couponRv.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        setupInnerList(couponGroupInfo, couponRv)

        // Shows the untransferable notice only in check mode.
        unTransferableLayout.visibility =  if(selectable  && !couponGroupInfo.transferable) View.VISIBLE else View.GONE

        bindClickListeners(couponGroupInfo, packLayout, toUseBtn, packIv, checkIv, loadMoreLayout)
        MethodTrace.exit(52802)
    }

    fun bindClickListeners(
        couponGroupInfo: CouponGroupBean,
        packLayout: View,
        toUseBtn: TextView,
        packIv: ImageView,
        checkIv: ImageView,
        loadMoreLayout: View
    ) {
        MethodTrace.enter(52824)
        // Listeners are set or cleared on every bind because rows are recycled and could keep a
        // handler from another group.
        if (couponGroupInfo.couponCount > 1) {
            packLayout.setOnClickListener {
                MethodTrace.enter(52869)
                couponGroupInfo.isExpand = !couponGroupInfo.isExpand
                packIv.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        if (couponGroupInfo.isExpand) DrawableIds.arrow_up else DrawableIds.arrow_down
                    )
                )
                notifyDataSetChanged()
                MethodTrace.exit(52869)
            }
        } else {
            packLayout.setOnClickListener(null)
        }

        toUseBtn.setOnClickListener {
            MethodTrace.enter(52875)
            mListener?.onGroupDetailClick(couponGroupInfo)
            MethodTrace.exit(52875)
        }

        if (selectable && couponGroupInfo.transferable) {
            checkIv.setOnClickListener {
                MethodTrace.enter(52889)
                // The target state is the inverse of checkSate. When unchecking, each checked
                // coupon is cleared and the count goes down. When checking, coupons are set one by
                // one until the count reaches 100, and then -1 is reported, leaving the ones
                // already checked in place. For example, with 98 checked elsewhere and a group of
                // 5 unchecked coupons, 2 get checked and -1 is reported.
                val newChecked = !couponGroupInfo.checkSate
                var checkedCount = getCheckedCount()

                for (coupon in couponGroupInfo.couponList) {
                    if (newChecked == coupon.isChecked) continue
                    if (!newChecked) {
                        coupon.isChecked = false
                        checkedCount--
                        continue
                    }
                    if (checkedCount >= 100) {
                        checkedCount = -1
                        break
                    }
                    coupon.isChecked = true
                    checkedCount++
                }

                notifyDataSetChanged()
                mListener?.onCheckedCountChanged(checkedCount)
                MethodTrace.exit(52889)
            }
        } else {
            checkIv.setOnClickListener(null)
        }

        loadMoreLayout.setOnClickListener {
            MethodTrace.enter(52894)
            // Moves the group to its next page, and the rebind then rebuilds the inner list from
            // getShowCouponInfos.
            couponGroupInfo.page++
            notifyDataSetChanged()
            MethodTrace.exit(52894)
        }
        MethodTrace.exit(52824)
    }
}
