/*
 * Binds single coupon rows: product name, an expiry or usage line, a check mark, a near-expiry
 * label and product-specific artwork, then forwards row clicks to an OnCouponClickListener. The
 * status string decides the branches. "USED" swaps the time line for usage details, "UNUSED"
 * selects the unused artwork and the expiry check, and any other status gets the used artwork.
 * checkable and the click listener are adapter-wide state set from outside and read each time a
 * row is bound.
 */
package app.cloudstorage4

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import res.DrawableIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.tpserviceimplmodule.bean.CouponBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace

class CouponAdapter constructor(context: Context, layoutId: Int) :
    BaseRecyclerAdapter<CouponBean>(context, layoutId) {
    /**
     * Controls whether the check mark is visible on every row; set through setCheckable.
     */
    private var checkable = false

    init {
        MethodTrace.enter(52920)
        MethodTrace.exit(52920)
    }

    interface OnCouponClickListener {
        fun onCouponClick(position: Int, bean: CouponBean)
    }

    private var clickListener: OnCouponClickListener? = null
    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(52973)
        // Indexes items directly, so position must be within the list.
        val couponInfo = items[position]
        val nameTv = holder.getView(ViewIds.couponNameTv) as TextView
        val iconIv = holder.getView(ViewIds.couponIconIv) as ImageView
        val validTimeTv = holder.getView(ViewIds.couponTimeTv) as TextView
        val tagIv = holder.getView(ViewIds.couponCheckIv) as ImageView
        val contentLayout = holder.getView<View>(ViewIds.couponContentLayout)
        val expiredTv = holder
            .getView(ViewIds.couponExpiringTv) as TextView
        nameTv.text = context.getString(
            StringRes.couponProductName,
            couponInfo.productName
        )
        validTimeTv.text = context.getString(
            StringRes.couponExpireTime,
            couponInfo.expireTime
        )
        // For a used coupon, the expiry text set just above is replaced with the use time and
        // device name.
        if (couponInfo.status == "USED") {
            validTimeTv.text = context.getString(
                StringRes.couponUsedInfo,
                couponInfo.usedTime, couponInfo.deviceName
            )
        }
        tagIv.visibility = if (checkable) View.VISIBLE else View.GONE
        // A non-transferable coupon always shows the disabled mark whatever isChecked holds;
        // otherwise isChecked picks checked or unchecked.
        tagIv.setImageResource(
            if (!couponInfo.transferable) DrawableIds.couponCheckDisabled else if (couponInfo.isChecked) DrawableIds.couponChecked else DrawableIds.couponUnchecked
        )
        // expiredTv is shown only for unused coupons near expiry and hidden for all other rows.
        if (couponInfo.status == "UNUSED") {
            // The expiry string is parsed with the pattern held in couponDateFormat; both it and
            // the current time come from TPTimeUtils' GMT-by-time-zone helpers.
            val expireTime = TPTimeUtils.getDateInGMTByTimeZone(
                context.getString(
                    StringRes.couponDateFormat
                ), couponInfo.expireTime
            ).time
            val nowTime = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            // 24 * 3600 * 1000 is 86,400,000, within Int range, and multiplying by 3L gives
            // 259,200,000 ms as a Long. A coupon expiring in 2 days (172,800,000 ms) shows the
            // label and one 4 days away does not. An already expired coupon has a negative
            // difference, so it also shows the label.
            val threeDays = 24 * 3600 * 1000 * 3.toLong()
            expiredTv.visibility = if (expireTime - nowTime < threeDays) View.VISIBLE else View.GONE
        } else {
            expiredTv.visibility = View.GONE
        }
        if (couponInfo.status == "UNUSED") {
            bindUnusedStyle(iconIv, contentLayout, couponInfo.productId)
        } else {
            bindUsedStyle(iconIv, contentLayout, couponInfo.productId)
        }
        // The listener is read when the row is clicked, not at bind time, and it receives the
        // position and bean captured at this binding.
        holder.itemView.setOnClickListener { v: View? ->
            if (clickListener != null) {
                clickListener!!.onCouponClick(position, couponInfo)
            }
        }
        MethodTrace.exit(52973)
    }

    /**
     * Maps productId to an icon and a background, and several products share one background. For
     * example, 80 uses its own icon on the product-79 background. Unknown products get the default
     * icon on the default background.
     */
    private fun bindUnusedStyle(
        iconIv: ImageView,
        backgroundView: View,
        productId: Int
    ) {
        MethodTrace.enter(53000)
        var icon: Int
        val background: Int
        val iconOutExpired = DrawableIds.couponIconDefault
        val backgroundUnused = DrawableIds.couponBgDefault
        when (productId) {
            79 -> {
                icon = DrawableIds.couponIconProduct79
                background = DrawableIds.couponBgProduct79
            }

            80 -> {
                icon = DrawableIds.couponIconProduct80
                background = DrawableIds.couponBgProduct79
            }

            57, 166, 232 -> {
                icon = DrawableIds.couponIconProduct57
                background = backgroundUnused
            }

            59, 167 -> {
                icon = DrawableIds.couponIconProduct59
                background = DrawableIds.couponBgProduct59
            }

            58, 235 -> {
                icon = DrawableIds.couponIconProduct58
                background = DrawableIds.couponBgProduct58
            }

            234 -> {
                icon = DrawableIds.couponIconProduct234
                background = DrawableIds.couponBgProduct58
            }

            231 -> {
                icon = DrawableIds.couponIconProduct231
                background = backgroundUnused
            }

            60 -> {
                icon = DrawableIds.couponIconProduct60
                background = backgroundUnused
            }

            61 -> {
                icon = DrawableIds.couponIconProduct61
                background = DrawableIds.couponBgProduct58
            }

            62 -> {
                icon = DrawableIds.couponIconProduct62
                background = DrawableIds.couponBgProduct59
            }

            69 -> {
                icon = DrawableIds.couponIconProduct69
                background = backgroundUnused
            }

            70 -> {
                icon = DrawableIds.couponIconProduct70
                background = DrawableIds.couponBgProduct58
            }

            71 -> {
                icon = DrawableIds.couponIconProduct71
                background = backgroundUnused
            }

            72 -> {
                icon = DrawableIds.couponIconProduct72
                background = DrawableIds.couponBgProduct58
            }

            73 -> {
                icon = DrawableIds.couponIconProduct73
                background = backgroundUnused
            }

            74 -> {
                icon = DrawableIds.couponIconProduct74
                background = DrawableIds.couponBgProduct58
            }

            else -> {
                icon = iconOutExpired
                background = backgroundUnused
            }
        }
        iconIv.setImageResource(icon)
        backgroundView.setBackgroundResource(background)
        MethodTrace.exit(53000)
    }

    /**
     * Every used coupon gets the same used background and only the icon varies, grouped by
     * product; for example, 58 shows the product-79 used icon. Products not listed, including 71,
     * fall back to the default used icon.
     */
    private fun bindUsedStyle(
        iconIv: ImageView,
        backgroundView: View,
        productId: Int
    ) {
        MethodTrace.enter(53023)
        val icon: Int
        val background: Int
        val iconOutExpired = DrawableIds.couponUsedIconDefault
        val backgroundUsed = DrawableIds.couponUsedBg
        icon = when (productId) {
            69, 70 -> DrawableIds.couponUsedIconProduct69
            79, 166, 167, 232, 235, 57, 58, 59 -> DrawableIds.couponUsedIconProduct79
            80, 60, 61, 62 -> DrawableIds.couponUsedIconProduct80
            231, 234 -> DrawableIds.couponUsedIconProduct231
            72 -> DrawableIds.couponUsedIconProduct72
            73, 74 -> DrawableIds.couponUsedIconProduct73
            else -> iconOutExpired
        }
        background = backgroundUsed
        iconIv.setImageResource(icon)
        backgroundView.setBackgroundResource(background)
        MethodTrace.exit(53023)
    }

    fun setOnItemClickListener(listener: OnCouponClickListener) {
        clickListener = listener
    }

    /**
     * Only rows bound after this call reflect the new value, because the method does not ask the
     * list to rebind.
     */
    fun setCheckable(checkable: Boolean) {
        this.checkable = checkable
    }

    companion object {
    }
}
