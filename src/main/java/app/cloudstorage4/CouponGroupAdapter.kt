/*
 * Binds coupon group rows, each showing a product name, how many coupons the group holds, and
 * product-specific artwork. It uses the same view IDs as the single-coupon rows but hides the
 * validity time and shows the count area instead. The product-to-artwork table here matches
 * CouponAdapter's unused-coupon table. A product added to one table must be added to the other to
 * look the same in both lists.
 */
package app.cloudstorage4

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import res.DrawableIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace

class CouponGroupAdapter constructor(context: Context, layoutId: Int) :
    BaseRecyclerAdapter<CouponGroupBean>(context, layoutId) {

    init {
        MethodTrace.enter(53127)
        MethodTrace.exit(53127)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(53174)
        // Indexes items directly, so position must be within the list.
        val item = items[position]
        val base = holder.getView<View>(ViewIds.couponContentLayout)
        val nameTv = holder.getView(ViewIds.couponNameTv) as TextView
        val bg = holder.getView<View>(ViewIds.couponCountLayout)
        val amountTv = holder.getView(ViewIds.couponCountTv) as TextView
        val photoIv = holder.getView(ViewIds.couponIconIv) as ImageView
        val validTimeTv = holder
            .getView(ViewIds.couponTimeTv) as TextView
        nameTv.text = context.getString(StringRes.couponProductName, item.productName)
        // Both visibilities are set on every bind rather than left to the layout, so each group
        // row hides the time line and shows the count.
        validTimeTv.visibility = View.GONE
        bg.visibility = View.VISIBLE
        amountTv.text = context.getString(StringRes.couponCount, item.couponCount)
        val icon: Int
        val background: Int
        val backgroundUnused = DrawableIds.couponBgDefault
        // Any product ID not listed here gets the default icon and default background. Some
        // products share an icon: 57, 166 and 232 share one, as do 59 and 167, and 58 and 235.
        when (item.productId) {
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
                icon = DrawableIds.couponIconDefault
                background = backgroundUnused
            }
        }
        // The icon goes on the image view and the background on the whole content layout, not on
        // the count area.
        photoIv.setImageResource(icon)
        base.setBackgroundResource(background)
        MethodTrace.exit(53174)
    }
}
