/*
 * Draws one row of a detection list: a header whose icon, spinner, text and colour follow an
 * integer status, and a footer that expands to show status-specific content. A status arrives
 * through applyStatus or applyStatusWithText, which restyle the header. They then call
 * updateContentVisibility, which points extraStub at stubOne for NORMAL or at stubTwo for ABNORMAL
 * and OPTIMIZABLE. The first expand for each content kind inflates the chosen stub and hands the
 * group to viewGroupCreatedListener. Taps on the header toggle expand and collapse, but only while
 * the status enables the header.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectionStatus
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import ui.binding2.StubLayoutBinding

class NVRDetectItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {
    // UI组件绑定
    private val binding: StubLayoutBinding
    /**
     * Loaded once and restarted each time the DETECTING style is applied.
     */
    private val loadingAnimation: Animation

    // 状态管理
    private var status: Int = NVRDetectionStatus.NONE.value

    // 配置参数
    private var normalLayoutRes: Int = -1
    /**
     * A value of -1 means no layout, and inflateExtraView then inflates nothing.
     */
    private var abnormalLayoutRes: Int = -1
    private var headerText: String = ""
    /**
     * A non-empty value overrides every default status text. applyStatusWithText replaces it only
     * with non-empty text, so once set it stays for all later statuses.
     */
    private var statusText: String = ""
    /**
     * Tracks whether the footer is shown. The header click reads it to choose between collapse and
     * expand.
     */
    private var expanded: Boolean = false
    /**
     * Each flag is set on the first expand for its content kind and is never reset, since a
     * ViewStub inflates only once. ABNORMAL and OPTIMIZABLE share this flag and stubTwo.
     */
    private var normalContentLoaded: Boolean = false
    private var abnormalContentLoaded: Boolean = false

    /**
     * The stub that the next first expand will inflate. It is set by setupLayout and
     * updateContentVisibility.
     */
    private var extraStub: ViewStub? = null

    // 事件监听器
    var onDetectingListener: DetectingListener? = null  // 检测中事件监听器
    /**
     * Receives each group inflated from a stub, together with the status held at that moment.
     */
    var viewGroupCreatedListener: ViewGroupCreatedListener? = null    // 视图创建完成监听器

    // 初始化动画和绑定
    init {
        MethodTrace.begin(98543)
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.device_list_loading)
        binding = StubLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        // 解析自定义属性
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.NVRDetectItemView)
        try {
            this.headerText = (typedArray.getString(R.styleable.headerText) ?: "")
            // 获取检测状态
            this.status = typedArray.getInt(R.styleable.status, this.status)
            this.statusText = (typedArray.getString(R.styleable.statusText) ?: "")

            // 获取布局资源
            this.normalLayoutRes = typedArray.getResourceId(R.styleable.normalLayout, this.normalLayoutRes)
            // Without an abnormalLayout attribute, this takes the normal layout id parsed just
            // above, so both stubs then use one layout.
            this.abnormalLayoutRes = typedArray.getResourceId(R.styleable.abnormalLayout, this.normalLayoutRes)

            //获取初始的展开状态，默认为不展开
            this.expanded = typedArray.getBoolean(R.styleable.expanded, this.expanded)
        } finally {
            typedArray.recycle()
        }
        // Runs after attributes are parsed so the initial status and expanded flag are applied;
        // applyStatus here follows the expanded flag for NORMAL/OPTIMIZABLE but always expands ABNORMAL.
        setupLayout()
        MethodTrace.end(98543)
    }

    /**
     * The two-argument form used for XML inflation. It passes style attribute 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTrace.begin(98542)
        MethodTrace.end(98542)
    }

    /**
     * 展开视图
     */
    fun expand() {
        MethodTrace.begin(98546)
        // 首次展开时加载子项布局
        if (status == NVRDetectionStatus.NORMAL.value && !normalContentLoaded) {
            inflateExtraView()
            normalContentLoaded = true
        } else if ((status == NVRDetectionStatus.ABNORMAL.value || status == NVRDetectionStatus.OPTIMIZABLE.value ) && !abnormalContentLoaded) {
            inflateExtraView()
            abnormalContentLoaded = true
        }

        TPViewUtils.setVisibility(View.VISIBLE, binding.footerLayout)
        expanded = true
        // imageOne's icon is replaced on every expand and collapse, so an icon set through
        // setIconResource lasts only until the next toggle.
        setIconResource(ResourceIds.expandedIcon)
        MethodTrace.end(98546)
    }

    /**
     * 折叠视图
     */
    fun collapse() {
        MethodTrace.begin(98547)
        TPViewUtils.setVisibility(View.GONE, binding.footerLayout)
        expanded = false
        setIconResource(ResourceIds.collapsedIcon)
        MethodTrace.end(98547)
    }

    fun updateContentVisibility() {
        MethodTrace.begin(98555)
        // Hides the other kind's content if it was inflated. It then either shows this kind's
        // content or, if that is not yet inflated, aims extraStub at its stub so the next expand
        // inflates it. Any other status changes nothing here.
        when (status) {
            NVRDetectionStatus.NORMAL.value -> {
                // 隐藏异常内容
                if (abnormalContentLoaded) {
                    TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.abnormalContent))
                }
                // 检查是否已加载正常内容
                if (!normalContentLoaded) {
                    extraStub = binding.stubOne
                    extraStub?.layoutResource = normalLayoutRes
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.normalContent))
                }
            }
            NVRDetectionStatus.ABNORMAL.value, NVRDetectionStatus.OPTIMIZABLE.value -> {
                // 隐藏正常内容
                if (normalContentLoaded) {
                    TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.normalContent))
                }
                // 检查是否已加载异常内容
                if (!abnormalContentLoaded) {
                    extraStub = binding.stubTwo
                    extraStub?.layoutResource = abnormalLayoutRes
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.abnormalContent))
                }
            }
        }
        MethodTrace.end(98555)
    }

    /**
     * 设置布局
     */
    fun setupLayout() {
        MethodTrace.begin(98544)
        // 根据设置 UI 展示样式
        applyStatus(status, expanded)

        // Re-aims extraStub after applyStatus. Every non-NORMAL status, including NONE and
        // DETECTING, gets stubTwo.
        if (status == NVRDetectionStatus.NORMAL.value) {
            // 正常内容只在展开时加载
            extraStub = binding.stubOne
            extraStub?.layoutResource = normalLayoutRes
        } else {
            extraStub = binding.stubTwo
            extraStub?.layoutResource = abnormalLayoutRes
        }

        // 设置头部区域点击事件（切换展开/折叠）
        binding.overlayLayout.setOnClickListener {
            MethodTrace.begin(98558)
            if (expanded) {
                collapse()
            } else {
                expand()
            }
            MethodTrace.end(98558)
        }
        MethodTrace.end(98544)
    }

    fun applyStatus(status: Int, isExpand: Boolean) {
        MethodTrace.begin(98548)
        // Passing empty text keeps the current statusText.
        applyStatusWithText(status, isExpand, "")
        MethodTrace.end(98548)
    }

    fun applyStatusWithText(status: Int, isExpand: Boolean, statusText: String) {
        MethodTrace.begin(98549)
        if (!TextUtils.isEmpty(statusText)) {
            this.statusText = statusText
        }
        this.status = status
        setHeaderText(headerText)
        setHeaderDetectStyle(this.status)
        // ABNORMAL always expands and ignores isExpand, while INTERRUPT and unlisted statuses
        // leave the expansion as it was. Example: an expanded NORMAL row given ABNORMAL hides its
        // normal content and aims extraStub at stubTwo. expand then inflates the stub and reports
        // the group with status ABNORMAL.
        when (this.status) {
            NVRDetectionStatus.ABNORMAL.value -> {
                updateContentVisibility()
                expand()
            }

            NVRDetectionStatus.NORMAL.value, NVRDetectionStatus.OPTIMIZABLE.value -> {
                updateContentVisibility()
                if (!isExpand) {
                    collapse()
                } else {
                    expand()
                }
            }

            // Only the listener is called here; setHeaderDetectStyle has already started the
            // spinner.
            NVRDetectionStatus.DETECTING.value -> {
                // 调用检测中的监听器
                onDetectingListener?.onDetectingStarted()
            }

            NVRDetectionStatus.NONE.value, NVRDetectionStatus.UNDETERMINED.value -> {
                // 折叠视图
                collapse()
            }
        }
        MethodTrace.end(98549)
    }

    private fun setHeaderDetectStyle(status: Int) {
        MethodTrace.begin(98550)
        // 根据状态设置不同的UI样式
        when (status) {
            NVRDetectionStatus.NONE.value, NVRDetectionStatus.UNDETERMINED.value ->{
                // 默认样式：未检测
                // 清除动画
                binding.imageTwo.clearAnimation()
                TPViewUtils.setVisibility(View.GONE, binding.imageOne)
                TPViewUtils.setVisibility(View.GONE, binding.titleText)
                TPViewUtils.setVisibility(View.GONE, binding.imageTwo)
                TPViewUtils.setEnabled(false, binding.overlayLayout)
            }
            NVRDetectionStatus.DETECTING.value -> {
                // 检测中样式
                TPViewUtils.setVisibility(View.GONE, binding.imageOne)
                TPViewUtils.setVisibility(View.GONE, binding.titleText)
                TPViewUtils.setVisibility(View.VISIBLE, binding.imageTwo)
                // 禁用点击
                TPViewUtils.setEnabled(false, binding.overlayLayout)
                binding.imageTwo.apply {
                    setImageResource(ResourceIds.loadingImage)
                    // The same Animation object is reused on every start.
                    startAnimation(loadingAnimation)
                }
            }

            NVRDetectionStatus.INTERRUPT.value ->{
                // 清除动画
                binding.imageTwo.clearAnimation()
                TPViewUtils.setVisibility(View.GONE, binding.imageOne)
                TPViewUtils.setVisibility(View.VISIBLE, binding.titleText)
                TPViewUtils.setVisibility(View.GONE, binding.imageTwo)
                TPViewUtils.setEnabled(false, binding.overlayLayout)
            }

            NVRDetectionStatus.NORMAL.value -> {
                // 正常状态样式
                // 清除动画
                binding.imageTwo.clearAnimation()
                TPViewUtils.setVisibility(View.VISIBLE, binding.imageOne)
                TPViewUtils.setVisibility(View.VISIBLE, binding.titleText)
                TPViewUtils.setVisibility(View.GONE, binding.imageTwo)
                TPViewUtils.setEnabled(true, binding.overlayLayout)
            }

            NVRDetectionStatus.ABNORMAL.value -> {
                // 异常状态样式
                // 清除动画
                binding.imageTwo.clearAnimation()
                TPViewUtils.setVisibility(View.VISIBLE, binding.imageOne)
                TPViewUtils.setVisibility(View.VISIBLE, binding.titleText)
                TPViewUtils.setVisibility(View.GONE, binding.imageTwo)
                TPViewUtils.setEnabled(true, binding.overlayLayout)
            }

            NVRDetectionStatus.OPTIMIZABLE.value -> {
                // 可优化状态样式
                // 清除动画
                binding.imageTwo.clearAnimation()
                TPViewUtils.setVisibility(View.VISIBLE, binding.imageOne)
                TPViewUtils.setVisibility(View.VISIBLE, binding.titleText)
                TPViewUtils.setVisibility(View.GONE, binding.imageTwo)
                TPViewUtils.setEnabled(true, binding.overlayLayout)
            }
        }

        //设置状态文字
        setDetectStatusText(status)

        //设置状态文字的颜色
        setDetectStatusTextColor(status)
        MethodTrace.end(98550)
    }

    private fun setDetectStatusText(status: Int){
        MethodTrace.begin(98552)
        binding.titleText.apply {
            // Any value outside the known statuses falls back to the UNDETERMINED default text.
            text = if (!TextUtils.isEmpty(statusText)) statusText else when (status) {
                NVRDetectionStatus.NONE.value -> NVRDetectionStatus.NONE.defaultText
                NVRDetectionStatus.NORMAL.value -> NVRDetectionStatus.NORMAL.defaultText
                NVRDetectionStatus.OPTIMIZABLE.value -> NVRDetectionStatus.OPTIMIZABLE.defaultText
                NVRDetectionStatus.ABNORMAL.value -> NVRDetectionStatus.ABNORMAL.defaultText
                NVRDetectionStatus.DETECTING.value -> NVRDetectionStatus.DETECTING.defaultText
                NVRDetectionStatus.INTERRUPT.value -> NVRDetectionStatus.INTERRUPT.defaultText
                else -> NVRDetectionStatus.UNDETERMINED.defaultText
            }
        }
        MethodTrace.end(98552)
    }

    private fun setDetectStatusTextColor(status: Int){
        MethodTrace.begin(98553)
        binding.titleText.apply {
           // Only ABNORMAL uses the abnormal colour. Every other status, including DETECTING, uses
           // the normal colour.
           if (status ==  NVRDetectionStatus.ABNORMAL.value){
               setTextColor(ContextCompat.getColor(context, ColorRes.abnormalTextColor))
           }
           else {
               setTextColor(ContextCompat.getColor(context, ColorRes.normalTextColor))
           }
        }
        MethodTrace.end(98553)
    }

    private fun setHeaderText(text: String) {
        MethodTrace.begin(98551)
        binding.subtitleText.apply {
            this.text = text
        }
        MethodTrace.end(98551)
    }

    fun stopLoadingAnimation() {
        MethodTrace.begin(98545)
        // Clears the spinner only; imageTwo stays visible until another status hides it.
        binding.imageTwo.clearAnimation()
        MethodTrace.end(98545)
    }

    // 公共方法：获取帮助按钮
    val expandableLayoutHelpBtn: Button get() {
        MethodTrace.begin(98540)
        val button = binding.actionButton
        MethodTrace.end(98540)
        return button
    }

    fun inflateExtraView() {
        MethodTrace.begin(98554)
        // Inflates only when a stub is set and its layout is not -1. The listener is called only
        // if a listener is set and the inflated root is a ViewGroup.
        if ((!(extraStub?.layoutResource == -1 || extraStub == null))) (extraStub?.inflate() as? ViewGroup)?.let {
            viewGroupCreatedListener?.onViewGroupCreated(it, status)
        }
        MethodTrace.end(98554)
    }

    fun setIconResource(iconResource: Int) {
        MethodTrace.begin(98556)
        binding.imageOne.setImageResource(iconResource)
        MethodTrace.end(98556)
    }

    fun setHelpBtnVisible(visible : Boolean){
        MethodTrace.begin(98557)
        if(visible){
            TPViewUtils.setVisibility(View.VISIBLE,binding.actionButton)
        }else{
            TPViewUtils.setVisibility(View.GONE,binding.actionButton)
        }
        MethodTrace.end(98557)
    }

    /**
     * 检测中事件监听器
     */
    interface DetectingListener {
        /**
         * Called each time DETECTING is applied, not only the first time.
         */
        fun onDetectingStarted()
    }

    /**
     * 视图创建完成监听器
     */
    interface ViewGroupCreatedListener {
        fun onViewGroupCreated(viewGroup: ViewGroup, status: Int)
    }

}
