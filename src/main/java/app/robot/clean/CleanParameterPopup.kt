/*
 * Shows a full-screen action sheet for picking robot cleaning parameters: clean method, suction,
 * water yield, mop mode and clean times, under a normal tab and a custom tab. The constructor
 * reads two capability flags, pushes the given config into the views through setConfig, then opens
 * the starting tab. From then on, selection highlights change only when a caller invokes setConfig
 * or an update method. Tapping an unselected option does not restyle anything; it only reports
 * that option's code to CleanParameterListener, while tab switches and closing go to TabListener.
 * The open tab (mode) and cleanTimes are the shared state that decides what updateCustomWarning,
 * switchCleanModeTab and showWarning show.
 */
package app.robot.clean

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.robot.RobotDialogHelper
import app.ui.binding2.ButtonPanelBinding
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotGlobalCleaningConfigBean
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow
import com.jaltatia.util.TPViewUtils
import kotlin.math.roundToInt
import res.R

/**
 * The two -1 size arguments equal ViewGroup.LayoutParams.MATCH_PARENT. mopping1 picks the starting
 * tab (true gives tab 0), and appointmentMode picks which panel the custom tab shows.
 */
class CleanParameterPopup(
    private val context: Context,
    private val parameterListener: CleanParameterListener?,
    private val actionListener: ActionListener?,
    globalCleaningConfigBean: RobotGlobalCleaningConfigBean,
    capability: RobotControlCapability,
    simpleMode: Boolean,
    mopping1: Boolean = true,
    private val appointmentMode: Boolean = false
) : BaseActionSheetPopupWindow(
    LayoutInflater.from(context).inflate(R.layout.rl_fragment_new_clean, null as ViewGroup?),
    -1,
    -1
), View.OnClickListener, View.OnTouchListener {
    private val binding: ButtonPanelBinding
    private var config: RobotGlobalCleaningConfigBean
    private var listener: TabListener? = null
    /**
     * Holds 0 while the normal tab is open and 1 for the custom tab. Only switchCleanModeTab
     * writes it, and any other argument leaves it unchanged.
     */
    var mode = 0
        private set
    /**
     * Only updateCustomWarning writes this field; setConfig and updateCleanTimes leave it alone,
     * so it stays 0 until then. A value of 2 shows secondCardValue on the custom tab and hides the
     * type 1 warning in showWarning.
     */
    private var cleanTimes = 0
    private var supportCarefulMop = false
    private var supportSuperHighSuction = false

    init {
        binding = ButtonPanelBinding.bind(contentView)
        config = globalCleaningConfigBean
        // Both flags must be read before setConfig below, because updateCleanMethod and
        // updateTipText use them.
        supportCarefulMop = capability.isSupportCarefulMop
        supportSuperHighSuction = capability.isSupportSuperHighSuction()
        // Hides the careful-mop rows when unsupported. When supported, updateCleanMethod inside
        // setConfig then shows them for every method except 0. When unsupported, they stay hidden
        // for good, since updateCleanMethod only touches them when the flag is set.
        binding.footerItem.let { footerItem ->
            footerItem.eighthLayout.visibility = if (!supportCarefulMop) View.GONE else View.VISIBLE
            footerItem.seventhLayout.visibility = if (!supportCarefulMop) View.GONE else View.VISIBLE
            footerItem.secondDivider.visibility = if (!supportCarefulMop) View.GONE else View.VISIBLE
        }
        setConfig(globalCleaningConfigBean)
        // Simple mode swaps buttonRow for contentLayout.
        binding.contentLayout.visibility = if (simpleMode) View.VISIBLE else View.GONE
        binding.buttonRow.visibility = if (simpleMode) View.GONE else View.VISIBLE
        if (simpleMode) {
            // In simple mode the iconNine suction option is removed, and iconEleven takes the
            // first-position background so the row still starts with a rounded end.
            binding.thirdItem.let { thirdItem ->
                thirdItem.iconNine.visibility = View.GONE
                thirdItem.iconEleven.setBackgroundResource(R.drawable.rl_suction_gear_first_bg)
            }
        }
        // Without careful mop, three panels get a fixed 328 dp height.
        if (!supportCarefulMop) {
            val dp2px = TPScreenUtils.dp2px(328)
            setViewHeight(binding.secondItem.rootLayout, dp2px)
            setViewHeight(binding.buttonRowTop, dp2px)
            setViewHeight(binding.firstItem.rootLayout, dp2px)
        }
        // Runs after setConfig while cleanTimes is still 0, so opening the custom tab here keeps
        // secondCardValue hidden.
        switchCleanModeTab(if (mopping1) 0 else 1)
        // These views get only the click listener, with no press fade from onTouch.
        TPViewUtils.setOnClickListenerTo(this,
            binding.divider,
            binding.cancelButton,
            binding.confirmButton,
            binding.iconImage,
            binding.secondItem.secondCardLayout,
            binding.secondItem.cardLayout,
            binding.thirdItem.iconOne,
            binding.footerItem.fifthImage
        )
        // Option views get both listeners. onTouch consumes each event and fires the click itself
        // when the finger lifts inside the view.
        binding.thirdItem.let { thirdItem ->
            bindClickListeners(thirdItem.iconFive, thirdItem.iconThree, thirdItem.iconFour, thirdItem.iconTwo, thirdItem.iconNine, thirdItem.iconEleven, thirdItem.iconTwelve, thirdItem.iconTen, thirdItem.iconSix, thirdItem.iconSeven, thirdItem.iconEight)
        }
        binding.footerItem.let { footerItem ->
            bindClickListeners(footerItem.secondLayout, footerItem.firstLayout, footerItem.thirdLayout, footerItem.fifthLayout)
        }
    }

    /**
     * Derives three flags and selects exactly one icon. Traces: 0 selects iconFour and hides
     * rowOne; 1 selects iconTwo and hides rowTwo; 2 selects iconFive; 3 selects iconThree. Any
     * other value, such as 5, falls through to iconFive.
     */
    fun updateCleanMethod(method: Int) {
        val isCircular = method != 1
        val isLeft = method != 0
        val isRight = method == 3
        binding.thirdItem.let { thirdItem ->
            thirdItem.iconThree.isSelected = isRight
            thirdItem.iconFive.isSelected = !isRight && isCircular && isLeft
            thirdItem.iconFour.isSelected = isCircular && !isLeft
            thirdItem.iconTwo.isSelected = !isCircular && isLeft
            updateTipText(thirdItem.iconThree, thirdItem.iconFive, thirdItem.iconFour, thirdItem.iconTwo)
            // rowOne, cardOne and the careful-mop rows show for every method but 0. rowTwo and
            // cardTwo show for every method but 1.
            thirdItem.rowOne.visibility = if (isLeft) View.VISIBLE else View.GONE
            thirdItem.cardOne.visibility = if (isLeft) View.VISIBLE else View.GONE
            if (supportCarefulMop) {
                binding.footerItem.let { footerItem ->
                    footerItem.eighthLayout.visibility = if (isLeft) View.VISIBLE else View.GONE
                    footerItem.seventhLayout.visibility = if (isLeft) View.VISIBLE else View.GONE
                    footerItem.secondDivider.visibility = if (isLeft) View.VISIBLE else View.GONE
                }
            }
            thirdItem.rowTwo.visibility = if (isCircular) View.VISIBLE else View.GONE
            thirdItem.cardTwo.visibility = if (isCircular) View.VISIBLE else View.GONE
        }
    }

    /**
     * Code 0 highlights secondLayout and code 1 highlights firstLayout. Any other code clears
     * both.
     */
    fun updateMopMode(mode: Int) {
        val isLeft = mode == 1
        val isRight = mode == 0
        binding.footerItem.let { footerItem ->
            footerItem.secondLayout.isSelected = isRight
            footerItem.firstLayout.isSelected = isLeft
            updateTipText(footerItem.secondLayout, footerItem.firstLayout)
        }
    }

    /**
     * One pass highlights thirdLayout and two passes highlight fifthLayout. Any other count clears
     * both.
     */
    fun updateCleanTimes(times: Int) {
        val isOne = times == 1
        val isTwo = times == 2
        binding.footerItem.let { footerItem ->
            footerItem.thirdLayout.isSelected = isOne
            footerItem.fifthLayout.isSelected = isTwo
            updateTipText(footerItem.thirdLayout, footerItem.fifthLayout)
        }
    }

    /**
     * Codes 1 to 4 map to iconNine, iconEleven, iconTwelve and iconTen. Any other code clears all
     * four and leaves titleOne showing its previous label.
     */
    fun updateSuctionLevel(mode: Int) {
        val standard = mode == 1
        val turbo = mode == 2
        val max = mode == 3
        val shp = mode == 4
        binding.thirdItem.let { thirdItem ->
            thirdItem.iconNine.isSelected = standard
            thirdItem.iconEleven.isSelected = turbo
            thirdItem.iconTwelve.isSelected = max
            thirdItem.iconTen.isSelected = shp
            updateTipText(thirdItem.iconNine, thirdItem.iconEleven, thirdItem.iconTwelve, thirdItem.iconTen)
        }
    }

    /**
     * The order is reversed from the icon order. Code 1 selects iconEight (the "much" label) and
     * code 3 selects iconSix (the "little" label), matching the codes onClick sends.
     */
    fun updateWaterYield(mode: Int) {
        val level3 = mode == 1
        val level2 = mode == 2
        val level1 = mode == 3
        binding.thirdItem.let { thirdItem ->
            thirdItem.iconSix.isSelected = level1
            thirdItem.iconSeven.isSelected = level2
            thirdItem.iconEight.isSelected = level3
            updateTipText(thirdItem.iconSix, thirdItem.iconSeven, thirdItem.iconEight)
        }
    }

    /**
     * Call this after the tab is set, since it reads mode. It also stores times for later calls to
     * switchCleanModeTab and showWarning.
     */
    fun updateCustomWarning(times: Int) {
        cleanTimes = times
        binding.secondItem.let { secondItem ->
            if (mode == 1 && times == 2) {
                secondItem.titleText.visibility = View.GONE
                secondItem.spacer.visibility = View.VISIBLE
                secondItem.secondCardValue.visibility = View.VISIBLE
            } else {
                secondItem.secondCardValue.visibility = View.GONE
            }
        }
    }

    /**
     * Switches both the tab styling and the visible panels. Any argument other than 0 or 1 changes
     * nothing.
     */
    fun switchCleanModeTab(mode: Int) {
        if (mode == 0) {
            this.mode = 0
            setTabSelected(binding.cancelButton, true)
            setTabSelected(binding.confirmButton, false)
            binding.buttonRowTop.visibility = View.VISIBLE
            binding.secondItem.rootLayout.visibility = View.GONE
            binding.firstItem.rootLayout.visibility = View.GONE
            binding.secondItem.secondCardValue.visibility = View.GONE
        } else if (mode == 1) {
            this.mode = 1
            setTabSelected(binding.cancelButton, false)
            setTabSelected(binding.confirmButton, true)
            binding.buttonRowTop.visibility = View.GONE
            // Uses the cleanTimes stored by updateCustomWarning, not the value last passed to
            // updateCleanTimes.
            TPViewUtils.setVisibility(if (cleanTimes == 2) View.VISIBLE else View.GONE, binding.secondItem.secondCardValue)
            if (appointmentMode) {
                binding.secondItem.rootLayout.visibility = View.GONE
                binding.firstItem.rootLayout.visibility = View.VISIBLE
            } else {
                binding.secondItem.rootLayout.visibility = View.VISIBLE
                binding.firstItem.rootLayout.visibility = View.GONE
            }
        }
    }

    /**
     * The divider serves as the mask, and onClick treats a tap on it as a close.
     */
    override fun getMaskView(): View = binding.divider

    override fun getMenuView(): View = binding.bottomPanel

    /**
     * Each view passed here must have its id handled in onClick, otherwise taps on it do nothing.
     */
    fun bindClickListeners(vararg views: View) {
        views.forEach {
            it.setOnClickListener(this)
            it.setOnTouchListener(this)
        }
    }

    /**
     * Only views that are currently selected write a label, so clearing a selection keeps the old
     * text. The footer layouts are the exception: they always copy their selected state onto their
     * image, whether true or false.
     */
    private fun updateTipText(vararg views: View) =
        with(binding.thirdItem) {
            views.forEach { view ->
                when (view.id) {
                    R.id.iconSix -> if (view.isSelected) {
                        TPViewUtils.setText(titleFour, R.string.rl_mop_water_little)
                    }

                    R.id.iconSeven -> if (view.isSelected) {
                        TPViewUtils.setText(titleFour, R.string.rl_mop_water_medium)
                    }

                    R.id.iconEight -> if (view.isSelected) {
                        TPViewUtils.setText(titleFour, R.string.rl_mop_water_much)
                    }

                    // With super-high suction supported, every label except iconNine's shifts up
                    // one level. For example, iconEleven shows level 3 instead of level 2, and
                    // iconTen shows level 5 instead of level 4.
                    R.id.iconTen -> if (view.isSelected) {
                        TPViewUtils.setText(titleOne, if (supportSuperHighSuction) R.string.rl_suction_level_5 else R.string.rl_suction_level_4)
                    }

                    R.id.iconFour -> if (view.isSelected) {
                        TPViewUtils.setText(titleTwo, R.string.rl_clean_mode_sweep)
                    }

                    R.id.iconFive -> if (view.isSelected) {
                        TPViewUtils.setText(titleTwo, R.string.rl_clean_mode_sweep_mop)
                    }

                    R.id.iconTwo -> if (view.isSelected) {
                        TPViewUtils.setText(titleTwo, R.string.rl_clean_mode_mop)
                    }

                    R.id.iconNine -> if (view.isSelected) {
                        TPViewUtils.setText(titleOne, R.string.rl_suction_level_1)
                    }

                    R.id.iconEleven -> if (view.isSelected) {
                        TPViewUtils.setText(titleOne, if (supportSuperHighSuction) R.string.rl_suction_level_3 else R.string.rl_suction_level_2)
                    }

                    R.id.iconTwelve -> if (view.isSelected) {
                        TPViewUtils.setText(titleOne, if (supportSuperHighSuction) R.string.rl_suction_level_4 else R.string.rl_suction_level_3)
                    }

                    R.id.iconThree -> if (view.isSelected) {
                        TPViewUtils.setText(titleTwo, R.string.rl_clean_mode_sweep_before_mop)
                    }

                    R.id.secondLayout -> binding.footerItem.secondImage.isSelected = view.isSelected

                    R.id.firstLayout -> binding.footerItem.firstImage.isSelected = view.isSelected

                    R.id.thirdLayout -> binding.footerItem.thirdImage.isSelected = view.isSelected

                    // fifthLayout drives fourthImage.
                    R.id.fifthLayout -> binding.footerItem.fourthImage.isSelected = view.isSelected
                }
            }
        }

    /**
     * Stores the bean, then refreshes every option group from it. cleanTimes and the tab stay
     * unchanged.
     */
    fun setConfig(config: RobotGlobalCleaningConfigBean) {
        this.config = config
        updateCleanMethod(config.cleanMethod)
        updateSuctionLevel(config.suction)
        updateWaterYield(config.waterYield)
        updateMopMode(config.moppingMode)
        updateCleanTimes(config.cleanTimes)
    }

    /**
     * Each flag independently hides its own text when true.
     */
    fun updateStateTexts(isPreferenceError: Boolean, isErrorNull: Boolean) {
        binding.secondItem.let { secondItem ->
            secondItem.secondCardTitle.visibility = if (isPreferenceError) View.GONE else View.VISIBLE
            secondItem.cardText.visibility = if (isErrorNull) View.GONE else View.VISIBLE
        }
    }

    /**
     * Dismisses only on the mask or iconImage. Option taps only report a code, so the highlight
     * moves only once the caller feeds the new value back through setConfig or an update method.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.divider) {
            dismiss()
            listener?.onClose()
        } else if (view.id == R.id.cancelButton) {
            // Tapping the tab that is already selected does nothing and fires no callback.
            if (!binding.cancelButton.isSelected) {
                switchCleanModeTab(0)
                listener?.onNormalTabSelected()
            }
        } else if (view.id == R.id.confirmButton) {
            if (!binding.confirmButton.isSelected) {
                switchCleanModeTab(1)
                listener?.onCustomTabSelected()
            }
        } else if (view.id == R.id.iconFive) {
            // An option that is already selected sends nothing, so repeat taps never repeat the
            // callback.
            if (!binding.thirdItem.iconFive.isSelected) parameterListener?.setCleanMethod(2)
        } else if (view.id == R.id.iconThree) {
            if (!binding.thirdItem.iconThree.isSelected) parameterListener?.setCleanMethod(3)
        } else if (view.id == R.id.iconFour) {
            if (!binding.thirdItem.iconFour.isSelected) parameterListener?.setCleanMethod(0)
        } else if (view.id == R.id.iconTwo) {
            if (!binding.thirdItem.iconTwo.isSelected) parameterListener?.setCleanMethod(1)
        } else if (view.id == R.id.iconNine) {
            if (!binding.thirdItem.iconNine.isSelected) parameterListener?.setSuction(1)
        } else if (view.id == R.id.iconEleven) {
            if (!binding.thirdItem.iconEleven.isSelected) parameterListener?.setSuction(2)
        } else if (view.id == R.id.iconTwelve) {
            if (!binding.thirdItem.iconTwelve.isSelected) parameterListener?.setSuction(3)
        } else if (view.id == R.id.iconTen) {
            if (!binding.thirdItem.iconTen.isSelected) parameterListener?.setSuction(4)
        } else if (view.id == R.id.iconSix) {
            // Water codes run opposite to the icon order, matching updateWaterYield.
            if (!binding.thirdItem.iconSix.isSelected) parameterListener?.setWaterYield(3)
        } else if (view.id == R.id.iconSeven) {
            if (!binding.thirdItem.iconSeven.isSelected) parameterListener?.setWaterYield(2)
        } else if (view.id == R.id.iconEight) {
            if (!binding.thirdItem.iconEight.isSelected) parameterListener?.setWaterYield(1)
        } else if (view.id == R.id.secondLayout) {
            if (!binding.footerItem.secondLayout.isSelected) parameterListener?.setMopMode(0)
        } else if (view.id == R.id.firstLayout) {
            if (!binding.footerItem.firstLayout.isSelected) parameterListener?.setMopMode(1)
        } else if (view.id == R.id.thirdLayout) {
            if (!binding.footerItem.thirdLayout.isSelected) parameterListener?.setCleanTimes(1)
        } else if (view.id == R.id.fifthLayout) {
            if (!binding.footerItem.fifthLayout.isSelected) parameterListener?.setCleanTimes(2)
        } else if (view.id == R.id.confirmState) actionListener?.onConfirm()
        else if (view.id == R.id.cancelState) actionListener?.onCancel()
        else if (view.id == R.id.iconImage) dismiss()
        else if (view.id == R.id.fifthImage) (context as? FragmentActivity)?.let { activity ->
            activity.supportFragmentManager?.let { RobotDialogHelper.showCleanModeIntroDialog(activity, it) }
        } else if (view.id == R.id.iconOne) (context as? FragmentActivity)?.let { activity ->
            activity.supportFragmentManager?.let { RobotDialogHelper.showMopModeIntroDialog(activity, it) }
        }
    }

    /**
     * Every event is consumed, so the view's own click handling never runs. Clicks come only from
     * performClick below.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // 按下时半透明，抬起时若仍在视图范围内则触发点击
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                view.alpha = 0.5f

            // event.x and event.y are relative to the view, so the rect spans 0 to width by 0 to
            // height. Rect.contains excludes the right and bottom edges: on a 100 by 40 view,
            // lifting at (50.4, 39.6) rounds to (50, 40) and no click fires.
            MotionEvent.ACTION_UP -> {
                view.alpha = 1f
                val rect = Rect()
                rect.set(0, 0, view.width, view.height)
                if (rect.contains(event.x.roundToInt(), event.y.roundToInt())) {
                    view.performClick()
                }
            }
        }
        return true
    }

    /**
     * The view must already have layout params. Assigning them back makes the view lay itself out
     * again.
     */
    fun setViewHeight(view: View, height: Int) {
        val params = view.layoutParams
        params.height = height
        view.layoutParams = params
    }

    /**
     * Type 0 uses subtitleOne in thirdItem, and type 1 uses titleText in secondItem. Any other
     * type is ignored, and an empty text hides the warning.
     */
    fun showWarning(type: Int, text: String) {
        val isTextEmpty = text.isEmpty()
        when (type) {
            0 -> binding.thirdItem.subtitleOne.let { warning ->
                warning.text = text
                warning.visibility = if (!isTextEmpty) View.VISIBLE else View.GONE
            }

            1 -> binding.secondItem.let { warning ->
                warning.titleText.text = text
                // With two passes selected through updateCustomWarning, the type 1 warning stays
                // hidden and the spacer takes its place.
                val hide = isTextEmpty || cleanTimes == 2
                TPViewUtils.setVisibility(if (hide) View.GONE else View.VISIBLE, warning.titleText)
                TPViewUtils.setVisibility(if (hide) View.VISIBLE else View.GONE, warning.spacer)
            }
        }
    }

    /**
     * Style 1 is Typeface.BOLD and 0 is NORMAL, so the selected tab is drawn bold.
     */
    fun setTabSelected(view: TextView, select: Boolean) {
        view.isSelected = select
        view.typeface = Typeface.defaultFromStyle(if (select) 1 else 0)
    }

    /**
     * Until this is called, tab callbacks and onClose are silently skipped.
     */
    fun setTabListener(tabListener: TabListener) {
        this.listener = tabListener
    }

    interface TabListener {
        fun onNormalTabSelected()
        fun onCustomTabSelected()
        fun onClose()
    }

    /**
     * Receives the codes onClick sends: method 0 to 3, suction 1 to 4, water yield 1 to 3, mop
     * mode 0 or 1, and times 1 or 2.
     */
    interface CleanParameterListener {
        fun setCleanMethod(method: Int)
        fun setSuction(suction: Int)
        fun setWaterYield(waterYield: Int)
        fun setMopMode(mode: Int)
        fun setCleanTimes(times: Int)
    }

    interface ActionListener {
        fun onConfirm()
        fun onCancel()
    }

    companion object
}
