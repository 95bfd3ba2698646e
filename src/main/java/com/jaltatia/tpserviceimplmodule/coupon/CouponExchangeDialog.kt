/*
 * Lets the user pick how many coupons to exchange for one device, from 1 up to maxCount, with
 * minus and plus buttons, then asks for confirmation in a second TipsDialog. onViewCreated finds
 * the views and sets the starting state, onClick moves the count and enables or disables the
 * buttons, and onDestroyView drops the view references. The count reaches exchangeListener only
 * when the confirm button is tapped; close and cancel report nothing.
 */
package com.jaltatia.tpserviceimplmodule.coupon

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.track2.TrackProxy
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class CouponExchangeDialog(
    private val deviceAlias: String,
    private val productName: String?,
    private val maxCount: Int,
    private val withPayTip: Boolean
) : CustomLayoutDialog(), View.OnClickListener {
    /**
     * Fragment manager tag for the confirmation dialog.
     */
    private val tag = CouponExchangeDialog::class.java.simpleName
    private var countText: TextView? = null
    private var minusButton: TextView? = null
    private var plusButton: TextView? = null
    /**
     * Starts at 1 and moves only in steps of one, so comparing it with 1 and maxCount is enough to
     * disable the button at each end.
     */
    private var exchangeCount = 1
    /**
     * When null, a confirmed count is dropped.
     */
    var exchangeListener: ExchangeListener? = null

    interface ExchangeListener {
        fun onExchange(count: Int)

    }

    override fun intLayoutId(): Int {
        return LayoutIds.couponExchangeDialog
    }

    override fun onClick(v: View) {
        MethodTrace.enter(51740)
        TrackProxy.onViewClicked(v)
        when (v.id) {
            ViewIds.closeButton -> dismiss()

            // Trace with maxCount 3: plus gives 2 and plus stays enabled; plus again gives 3 and
            // disables plus; minus then gives 2 and enables plus again.
            ViewIds.minusButton -> {
                exchangeCount--
                if (exchangeCount == 1) minusButton?.isEnabled = false
                plusButton?.isEnabled = true
                countText?.text = getString(StringRes.exchangeCountFormat, exchangeCount)
            }

            ViewIds.plusButton -> {
                exchangeCount++
                if (exchangeCount == maxCount) plusButton?.isEnabled = false
                minusButton?.isEnabled = true
                countText?.text = getString(StringRes.exchangeCountFormat, exchangeCount)
            }

            // This dialog is dismissed before the confirmation shows, and the callback still reads
            // exchangeCount from this instance. Button id 2 is confirm and 1 is cancel, and only 2
            // reaches the listener.
            ViewIds.exchangeButton -> {
                var confirmation = getString(
                    StringRes.exchangeConfirmFormat, exchangeCount,
                    productName ?: "", deviceAlias
                )
                // The pay tip is added to the end of the confirmation text.
                if (withPayTip) confirmation += getString(StringRes.payTipText)
                dismiss()
                TipsDialog.newInstance(confirmation, null, false, false)
                    .addButton(1, getString(StringRes.cancelText))
                    .addButton(2, getString(StringRes.confirmText))
                    .setOnClickListener { rst, dialog ->
                        MethodTrace.enter(51745)
                        dialog.dismiss()
                        if (rst == 2) {
                            if (exchangeListener != null) {
                                exchangeListener!!.onExchange(exchangeCount)
                            }
                        }
                        MethodTrace.exit(51745)
                    }.show(requireFragmentManager(), tag)
            }
        }
        MethodTrace.exit(51740)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(51666)
        countText = view.findViewById(ViewIds.countText)
        minusButton = view.findViewById(ViewIds.minusButton)
        plusButton = view.findViewById(ViewIds.plusButton)
        val titleText = view.findViewById<TextView>(ViewIds.titleText)
        val descText = view.findViewById<TextView>(ViewIds.descText)
        val closeButton = view.findViewById<ImageView>(ViewIds.closeButton)
        val exchangeButton = view.findViewById<RelativeLayout>(ViewIds.exchangeButton)
        TPViewUtils.setText(titleText, getString(StringRes.titleFormat, deviceAlias))
        TPViewUtils.setText(descText, getString(StringRes.descriptionFormat, productName ?: ""))
        TPViewUtils.setText(countText, getString(StringRes.exchangeCountFormat, exchangeCount))
        // With maxCount 1 both stepper buttons are hidden, because the count cannot change.
        TPViewUtils.setVisibility(
            if (maxCount == 1) View.GONE else View.VISIBLE,
            minusButton, plusButton
        )
        // The count starts at its lower bound of 1, so minus starts disabled.
        minusButton?.isEnabled = false
        TPViewUtils.setOnClickListenerTo(this, closeButton, minusButton, plusButton, exchangeButton)
        super.onViewCreated(view, savedInstanceState)
        MethodTrace.exit(51666)
    }

    override fun onDestroyView() {
        MethodTrace.enter(51602)
        super.onDestroyView()
        // Cleared once the views are destroyed; onClick reaches them only through safe calls.
        countText = null
        minusButton = null
        plusButton = null
        MethodTrace.exit(51602)
    }

    /**
     * Resume, pause and hidden changes are each reported to TrackProxy before the superclass call.
     */
    override fun onResume() {
        MethodTrace.enter(51748)
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(51748)
    }

    override fun onPause() {
        MethodTrace.enter(51750)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(51750)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(51752)
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(51752)
    }
}
