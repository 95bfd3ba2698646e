/*
 * Binds a list of coupon groups, each group showing a title, a status, a count and its own nested
 * list of coupons. Every bind creates a new `CouponInnerAdapter` for the group. Its coupon clicks
 * come back here, where select mode either toggles a coupon's `isChecked` or reports the group
 * through `onGroupClick`. The checked total is always recounted from the coupon flags in
 * `dataList`. It is capped at `MAX_CHECK_COUNT`, and the outside listener receives -1 when a check
 * is refused at the cap. Every change calls `notifyDataSetChanged`, so all groups are rebound from
 * the shared bean state.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.CouponBean
import com.jaltatia.ipc.bean.CouponGroupBean
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder
import core.common.util.DisplayUtils

class CloudStorageCouponAdapter(context: Context, layoutRes: Int) : BaseRecyclerAdapter<CouponGroupBean>(context, layoutRes) {

    interface OnItemClickListener {
        fun onGroupClick(group: CouponGroupBean)
        fun onCheckedCountChange(count: Int)
    }

    companion object {
        // Upper limit of coupons that can be checked at once; -1 is reported when it is hit
        private const val MAX_CHECK_COUNT = 100
    }

    /**
     * Read on every bind and copied into each inner adapter, so callers must refresh the list
     * after changing it.
     */
    var isSelectMode = false
    var listener: OnItemClickListener? = null

    /**
     * Walks every coupon of every group on each call; nothing is cached.
     */
    fun getCheckedCount(): Int {
        var checkedCount = 0
        dataList.forEach {
            it.couponInfos.forEach { info ->
                if (info.isChecked) {
                    checkedCount++
                }
            }
        }
        return checkedCount
    }

    /**
     * Builds new group beans holding only the checked coupons, each linked to its source group
     * through `couponGroupInfo`.
     */
    fun getCheckedInfos(): ArrayList<CouponGroupBean> {
        val checkedGroupBeans = ArrayList<CouponGroupBean>()
        dataList.forEach {
            val groupBean = CouponGroupBean()
            it.couponInfos.forEach { info ->
                if (info.isChecked) {
                    groupBean.addCouponInfo(info)
                }
            }
            // Groups with no checked coupon are left out, so an empty selection returns an empty
            // list.
            if (groupBean.couponCount > 0) {
                groupBean.couponGroupInfo = it
                checkedGroupBeans.add(groupBean)
            }
        }
        return checkedGroupBeans
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        val item = dataList[position]
        val packLayout = holder.getView(R.id.pack_layout) as View
        val couponTitleTv = holder.getView(R.id.coupon_title_tv) as TextView
        val toUseBtn = holder.getView(R.id.to_use_btn) as TextView
        val alreadyUseIv = holder.getView(R.id.already_use_iv) as ImageView
        val couponCountTv = holder.getView(R.id.coupon_count_tv) as TextView
        val couponCountPackIv = holder.getView(R.id.coupon_count_pack_iv) as ImageView
        val checkIv = holder.getView(R.id.check_iv) as ImageView
        val couponInnerRv = holder.getView(R.id.coupon_inner_rv) as RecyclerView
        val couponInnerRvLayout = holder.getView(R.id.coupon_inner_rv_layout) as View
        val couponLoadMoreLayout = holder.getView(R.id.coupon_load_more_layout) as View

        val packLayoutParams = packLayout.layoutParams as RelativeLayout.LayoutParams
        val innerRvLayoutParams = couponInnerRvLayout.layoutParams as LinearLayout.LayoutParams
        // Select mode shows the checkbox and narrows both left margins from 16dp to 12dp.
        if (isSelectMode) {
            checkIv.visibility = View.VISIBLE
            packLayoutParams.leftMargin = DisplayUtils.dp2px(12, context)
            innerRvLayoutParams.leftMargin = DisplayUtils.dp2px(12, context)
            checkIv.setImageResource(if (item.checkSate) R.drawable.checkbox_check_nor else R.drawable.checkbox_uncheck_nor)
        } else {
            checkIv.visibility = View.GONE
            packLayoutParams.leftMargin = DisplayUtils.dp2px(16, context)
            innerRvLayoutParams.leftMargin = DisplayUtils.dp2px(16, context)
        }
        packLayout.layoutParams = packLayoutParams
        couponInnerRvLayout.layoutParams = innerRvLayoutParams

        couponTitleTv.text = context.getString(R.string.coupon_name, item.productName)
        // The use button appears only for status 0 outside select mode.
        toUseBtn.visibility = if (item.status == 0 && !isSelectMode) View.VISIBLE else View.GONE
        alreadyUseIv.visibility = if (item.status == 0) View.GONE else View.VISIBLE
        // Any status other than 0 or 1 gets the expired badge.
        alreadyUseIv.setImageResource(if (item.status == 1) R.drawable.coupon_used else R.drawable.coupon_expired)
        if (item.couponCount > 1) {
            couponCountPackIv.run {
                visibility = View.VISIBLE
                setImageDrawable(this@CloudStorageCouponAdapter.context.resources.getDrawable(if (item.isExpand) R.drawable.fold_nor else R.drawable.packup_nor))
            }
        } else {
            couponCountPackIv.visibility = View.GONE
        }
        // Load more shows only for an expanded group that still needs it.
        if (item.isExpand) {
            couponLoadMoreLayout.visibility = if (item.isNeedLoadMore) View.VISIBLE else View.GONE
        } else {
            couponLoadMoreLayout.visibility = View.GONE
        }
        couponCountTv.text = item.couponCount.toString()
        couponInnerRv.run {
            // A new manager with vertical scrolling turned off is set on each bind, so the outer
            // list does the scrolling.
            layoutManager = object : LinearLayoutManager(this@CloudStorageCouponAdapter.context) {
                override fun canScrollVertically() = false
            }
        }
        initCouponInnerAdapter(item, couponInnerRv)
        onClickListener(item, packLayout, toUseBtn, couponCountPackIv, checkIv, couponLoadMoreLayout)
    }

    /**
     * Rebuilt on each bind from the group's `showCouponInfos`, so every outer refresh recreates
     * the inner list.
     */
    private fun initCouponInnerAdapter(couponGroupInfo: CouponGroupBean, couponRv: RecyclerView) {
        val cloudStorageCouponAdapter = CouponInnerAdapter(context, R.layout.listitem_cloud_storage_coupon_inner).apply {
            this.isSelectMode = this@CloudStorageCouponAdapter.isSelectMode
            listener = object : CouponInnerAdapter.OnCouponClickListener {
                override fun onCouponClick(position: Int, couponBean: CouponBean) {
                    if (this@CloudStorageCouponAdapter.isSelectMode) {
                        // The count is taken before the toggle and adjusted by hand afterwards,
                        // rather than counted again.
                        var references = this@CloudStorageCouponAdapter.getCheckedCount()
                        // Only new checks are refused at the cap. With 100 checked, clicking an
                        // unchecked coupon sends -1 and changes nothing, while clicking a checked
                        // one unchecks it and sends 99.
                        if (references >= MAX_CHECK_COUNT && !couponBean.isChecked) {
                            this@CloudStorageCouponAdapter.listener?.onCheckedCountChange(-1)
                        } else {
                            couponBean.isChecked = !couponBean.isChecked
                            // Rebinds the whole outer list so group checkboxes and inner adapters
                            // reflect the new flag.
                            this@CloudStorageCouponAdapter.notifyDataSetChanged()
                            if (couponBean.isChecked) {
                                references++
                            } else {
                                references--
                            }
                            this@CloudStorageCouponAdapter.listener?.onCheckedCountChange(references)
                        }
                    } else {
                        this@CloudStorageCouponAdapter.listener?.onGroupClick(couponGroupInfo)
                    }
                }
            }
            setData(couponGroupInfo.showCouponInfos)
        }
        couponRv.adapter = cloudStorageCouponAdapter
    }

    private fun onClickListener(item: CouponGroupBean, packLayout: View, toUseBtn: TextView, packIv: ImageView, checkIv: ImageView, loadMoreLayout: View) {
        // Only groups with more than one coupon can expand; the listener is cleared otherwise
        // because holders are reused.
        if (item.couponCount > 1) {
            packLayout.setOnClickListener {
                item.isExpand = !item.isExpand
                packIv.setImageDrawable(context.resources.getDrawable(if (item.isExpand) R.drawable.fold_nor else R.drawable.packup_nor))
                notifyDataSetChanged()
            }
        } else {
            packLayout.setOnClickListener(null)
        }
        toUseBtn.setOnClickListener {
            listener?.onGroupClick(item)
        }
        checkIv.setOnClickListener {
            // Checks all of the group's coupons or unchecks them, depending on the group's current
            // `checkSate`.
            val checkState = !item.checkSate
            var checkedCount = getCheckedCount()
            for (couponInfo in item.couponList) {
                if (checkState != couponInfo.isChecked) {
                    if (!checkState) {
                        couponInfo.isChecked = checkState
                        checkedCount--
                    } else {
                        // Checking stops partway at the cap. With 98 checked and 5 unchecked
                        // coupons in the group, two are checked, the third hits 100, and the loop
                        // breaks.
                        if (checkedCount >= MAX_CHECK_COUNT) {
                            // The listener then receives -1 instead of the count, even though some
                            // coupons in the group were checked.
                            checkedCount = -1
                            break
                        }
                        couponInfo.isChecked = checkState
                        checkedCount++
                    }
                }
            }
            notifyDataSetChanged()
            listener?.onCheckedCountChange(checkedCount)
        }
        loadMoreLayout.setOnClickListener {
            // The page counter is advanced and the rebind hands `showCouponInfos` to a fresh inner
            // adapter.
            item.page++
            notifyDataSetChanged()
        }
    }
}
