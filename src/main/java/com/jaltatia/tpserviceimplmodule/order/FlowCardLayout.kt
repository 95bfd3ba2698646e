/*
 * A FrameLayout that draws one flow card from a FlowCardInfoBean. Callers store the data with
 * setFlowCardInfo and setDeviceType and then call bindFlowCard; the setters never redraw on their
 * own. bindFlowCard picks the free layout when there are no active and no not-started packages,
 * and the active layout otherwise. The active layout then picks the portrait summary state or the
 * landscape package-list state from isPortraitOrientation. Each state mostly works by switching
 * views between VISIBLE and GONE. The click setters attach listeners to the same sub-views, so a
 * hidden group cannot receive taps.
 */
package com.jaltatia.tpserviceimplmodule.order

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.binding7.DeviceCardBinding
import app.velnodor.getActivePackages
import app.velnodor.getNotStartedPackages
import app.velnodor.getTotalPackageCount
import app.velnodor.getTotalRemainFlow
import app.velnodor.hasActivePromoPackage
import app.velnodor.hasLifetimeAllowedService
import app.velnodor.hasSpecialPackageService
import app.velnodor.isAllPackagesPromo
import app.velnodor.isPortraitOrientation
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceimplmodule.R
import com.jaltatia.util.TPViewUtils
import flowcard.getFlowSizePrefix
import flowcard.getFlowSizeSuffix

/**
 * 流量卡布局显示类，负责显示标准或简化流量卡内容
 *
 */
class FlowCardLayout constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is inflated with attachToParent set to true, so the card views are children of
     * this layout from construction onward.
     */
    private val binding: DeviceCardBinding =
        DeviceCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Until setFlowCardInfo is called, every bind method reads this default bean.
     */
    private var flowCardInfo: FlowCardInfoBean = FlowCardInfoBean()

    /**
     * Only the value 5 is ever tested. Any other value, including this unset -1, gets the
     * not-activated label.
     */
    private var deviceType = -1

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Chooses the action-button label used when there is no free package: device type 5 gives
     * free_package_btn, while -1 or 3 give not_activated_btn.
     */
    private fun getFreePackageStringIdByDeviceType(): Int {
        return if (deviceType == 5) {
            R.string.free_package_btn
        } else {
            R.string.not_activated_btn
        }
    }

    /**
     * 绑定免费流量卡数据
     */
    fun bindFreeFlowCard() {
        // The free card always shows thirdStatusRow as the action row and hides the first, fourth
        // and fifth card groups.
        binding.apply {

            // 设置第二层布局背景
            secondCardLayout.setBackgroundResource(R.drawable.bg_gradient_free_flow_card)
            // ICCID信息
            firstStatusView.text = String.format(
                firstStatusView.context.getString(R.string.flow_card_title_iccid_packed),
                flowCardInfo.iccID
            )
            firstStatusView.setTextColor(
                ContextCompat.getColor(
                    firstStatusView.context,
                    R.color.flow_card_free_text
                )
            )
            // 隐私
            firstIconView.setImageResource(R.drawable.ic_privacy)
            // 免费流量卡提示
            fourthHintView.text = fourthHintView.context.getString(R.string.service_upsell_free_flow_card_hint)
            fourthHintView.setTextColor(
                ContextCompat.getColor(
                    fourthHintView.context,
                    R.color.flow_card_free_text
                )
            )
            // 设置第三层为免费流量提示
            TPViewUtils.setVisibility(View.VISIBLE, thirdStatusRow)
            // 设置第三栏背景
            thirdStatusRow.setBackgroundResource(R.drawable.bg_gradient_orange_btn)
            // 免费图标
            fifthStatusIcon.setImageResource(R.drawable.ic_free_card)
            // 隐藏所有卡片子分组
            TPViewUtils.setVisibility(
                View.GONE,
                firstCardLayout,
                fourthCardLayout,
                fifthCardLayout
            )
            val color = ContextCompat.getColor(context, R.color.flow_card_free_text)
            TPViewUtils.setTextColor(titleView, color)
            // In portrait with no free package, the label depends on the device type. In
            // landscape, or when a free package exists, the activate label is always used.
            val btnText = if (flowCardInfo.isPortraitOrientation() && !flowCardInfo.hasFreePackage) {
                getFreePackageStringIdByDeviceType()
            } else {
                R.string.flow_card_activate_btn
            }
            TPViewUtils.setText(thirdStatusView, context.getString(btnText))
        }
    }

    /**
     * 整理出当前显示的状态，便于逻辑处理
     */
    fun bindActiveFlowCard() {
        // Shared texts and colours are set first; the two state methods then decide which card
        // groups are visible.
        binding.apply {
            // 设置第二层背景图
            secondCardLayout.setBackgroundResource(R.drawable.bg_gradient_active_flow_card)
            // ICCID显示
            firstStatusView.text = String.format(
                firstStatusView.context.getString(R.string.flow_card_title_iccid_packed),
                flowCardInfo.iccID
            )
            firstStatusView.setTextColor(
                ContextCompat.getColor(
                    firstStatusView.context,
                    R.color.flow_card_active_text
                )
            )
            // 通用图标
            firstIconView.setImageResource(R.drawable.ic_general_card_icon)
            // 通用卡提示
            fourthHintView.text = fourthHintView.context.getString(R.string.service_upsell_general_flow_card_hint)
            fourthHintView.setTextColor(ContextCompat.getColor(fourthHintView.context, R.color.flow_card_active_text))
            // 竖屏显示卡片聚合状态，横屏显示套餐列表
            if (flowCardInfo.isPortraitOrientation()) {
                // Portrait shows the summary: the package count and the action row. Landscape
                // shows the not-started count and the promo rules.
                bindCardPackageState()
            } else {
                bindPackageListState()
            }
            // 没有终身免费的增值服务
            if (!flowCardInfo.hasLifetimeAllowedService(false)) {
                // 设置剩余流量卡显示内容
                val remainFlow = flowCardInfo.getTotalRemainFlow()
                // This only runs without a lifetime service. The remaining flow is split into a
                // suffix for the hint view and a prefix for the name view, and the prefix length
                // picks the font size. With a lifetime service, these texts, the row background,
                // the icon and the title colour keep whatever they held before.
                firstHintView.text = getFlowSizeSuffix(remainFlow)
                firstNameView.text = getFlowSizePrefix(remainFlow)
                // 调整字号
                updateAmountTextSize(firstNameView.text ?: "")
                // 设置第三栏背景
                binding.thirdStatusRow.setBackgroundResource(R.drawable.bg_gradient_blue_btn)
                // 充值图标
                fifthStatusIcon.setImageResource(R.drawable.ic_charge)
                val color = ContextCompat.getColor(context, R.color.flow_card_active_text)
                TPViewUtils.setTextColor(titleView, color)
            }
        }
    }


    /**
     * Example: 0 active and 0 not-started packages give the free card, while 0 active and 1
     * not-started give the active card. Call this after every setFlowCardInfo, because the setter
     * does not redraw.
     */
    fun bindFlowCard() {
        if (flowCardInfo.getActivePackages().isEmpty() && flowCardInfo.getNotStartedPackages()
                .isEmpty()
        ) {
            bindFreeFlowCard()
        } else {
            bindActiveFlowCard()
        }

    }


    /**
     * 根据流量字符长度调整字号
     */
    fun updateAmountTextSize(amount: CharSequence) {
        // The rule counts characters: "12.5" has 4 and gets 34dp, while "1024.5" has 6 and gets
        // 28dp. Both name views are resized together, even though only one text is passed in.
        if (amount.length > 5) {
            binding.firstNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28f)
            binding.fourthNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28f)
        } else {
            binding.firstNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34f)
            binding.fourthNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34f)
        }

    }

    /**
     * The GONE calls for the promo cases come after the VISIBLE calls above, so they override
     * them; reversing the order would leave promo cards visible.
     */
    fun bindPackageListState() {
        // 隐藏总套餐数量显示
        TPViewUtils.setVisibility(
            View.GONE,
            binding.fifthCardLayout
        )
        // 展示两层卡片布局
        TPViewUtils.setVisibility(
            VISIBLE,
            binding.firstCardLayout,
            binding.thirdStatusRow
        )
        // 左侧卡设置为待生效套餐数量
        val notStartedPackageList = flowCardInfo.getNotStartedPackages()
        // The fourth card shows how many packages have not started yet, and it is hidden when that
        // count is 0.
        if (notStartedPackageList.isEmpty()) {
            // 待生效套餐数量为 0 时，隐藏待生效卡
            binding.fourthCardLayout.visibility = GONE
        } else {
            // 实际显示待生效套餐数量
            binding.fourthCardLayout.visibility = VISIBLE
            binding.fourthNameView.text = notStartedPackageList.size.toString()
        }
        // 有优惠套餐，隐藏流量卡
        if (flowCardInfo.hasActivePromoPackage()) {
            TPViewUtils.setVisibility(
                GONE,
                binding.firstCardLayout
            )

            // An active promo alone hides only the first card. When every package is a promo, the
            // action row is hidden as well.
            if (flowCardInfo.isAllPackagesPromo()) {
                TPViewUtils.setVisibility(
                        GONE,
                        binding.thirdStatusRow
                    )

            }
        }
    }

    /**
     * The fourth card is always hidden here. The first card is hidden only when a special package
     * service exists.
     */
    fun bindCardPackageState() {
        // 隐藏待生效套餐数量显示
        TPViewUtils.setVisibility(
            GONE,
            binding.fourthCardLayout
        )
        // 显示左侧流量卡信息
        TPViewUtils.setVisibility(
            if (flowCardInfo.hasSpecialPackageService(false)) GONE else VISIBLE,
            binding.firstCardLayout
        )

        val activePackageList = flowCardInfo.getActivePackages()
        // Visibility depends on the active list, but the text shows getTotalPackageCount, not the
        // size of the active list.
        if (activePackageList.isEmpty()) {
            TPViewUtils.setVisibility(
                GONE,
                binding.fifthCardLayout
            )
        } else {
            TPViewUtils.setVisibility(VISIBLE, binding.fifthCardLayout)
            TPViewUtils.setText(
                binding.fifthNameView,
                flowCardInfo.getTotalPackageCount().toString()
            )
        }
        // 没有终身免费服务，且有免费套餐或套餐数量不大于0时显示操作按钮
        if (!flowCardInfo.hasLifetimeAllowedService(false) && (flowCardInfo.hasFreePackage || flowCardInfo.getTotalPackageCount() <= 0)) {
            // The action row shows only without a lifetime service and when a free package exists
            // or the total count is 0 or below. For example, no lifetime service, no free package
            // and a count of 2 hide it.
            TPViewUtils.setVisibility(
                VISIBLE,
                binding.thirdStatusRow
            )
            // A free package always gets the activate label; otherwise the label comes from the
            // device type.
            if (flowCardInfo.hasFreePackage) {
                TPViewUtils.setText(
                    binding.thirdStatusView,
                    context.getString(R.string.flow_card_activate_btn)
                )
            } else {
                TPViewUtils.setText(
                    binding.thirdStatusView,
                    context.getString(
                        getFreePackageStringIdByDeviceType()
                    )
                )
            }

        } else {
            TPViewUtils.setVisibility(
                GONE,
                binding.thirdStatusRow
            )
        }
        // 有终身免费服务且套餐数量为1时隐藏图标
        if (flowCardInfo.hasLifetimeAllowedService(false) && flowCardInfo.getTotalPackageCount() == 1) {
            // The icon is hidden only for a lifetime service with exactly one package. Every other
            // case sets it back to VISIBLE, so a rebind restores it.
            TPViewUtils.setVisibility(
                GONE,
                binding.fifthIconView
            )
        } else {
            TPViewUtils.setVisibility(
                VISIBLE,
                binding.fifthIconView
            )
        }
    }

    /**
     * 设置是否允许复制 icc id
     * @param allow Boolean
     */
    fun setAllowCopyIccid(allow: Boolean) {
        // titleView is the copy target that setCopyIccidClick wires up; hiding it removes the copy
        // action, while the bind methods still colour it.
        binding.titleView.visibility = if (allow) VISIBLE else GONE
    }

    /**
     * 复制ICCID点击
     * @param onClickListener OnClickListener
     */
    fun setCopyIccidClick(onClickListener: OnClickListener) {
        binding.titleView.setOnClickListener(onClickListener)
    }

    /**
     * The device type is only stored; it takes effect at the next bind.
     */
    fun setDeviceType(deviceType: Int) {
        this.deviceType = deviceType
    }

    fun setFlowCardInfo(info: FlowCardInfoBean) {
        flowCardInfo = info
    }

    /**
     * 操作按钮点击
     * @param onClickListener OnClickListener
     */
    fun setOperateClick(onClickListener: OnClickListener) {
        // This listener fires only while thirdStatusRow is visible, and the bind methods may set
        // it to GONE.
        binding.thirdStatusRow.setOnClickListener(onClickListener)
    }

    /**
     * 流量卡信息点击
     * @param onClickListener OnClickListener
     */
    fun setFlowCardInfoClick(onClickListener: OnClickListener) {
        binding.firstStatusRow.setOnClickListener(onClickListener)
    }

    /**
     * 待生效套餐点击
     * @param onClickListener OnClickListener
     */
    fun setToBeUsedInfoClick(onClickListener: OnClickListener) {
        binding.fourthCardLayout.setOnClickListener(onClickListener)
    }

    /**
     * 已使用套餐点击
     * @param onClickListener OnClickListener
     */
    fun setUsedInfoClick(onClickListener: OnClickListener) {
        binding.fifthCardLayout.setOnClickListener(onClickListener)
    }
}
