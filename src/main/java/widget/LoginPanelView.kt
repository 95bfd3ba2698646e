/*
 * Bottom sheet with three clickable views. Every tap closes the sheet, and two of the views also
 * notify ShareManager's activity callback about the activity behind the context. The sheet is
 * sized once, in the constructor, to the full screen width and a height of 0.5625 times that
 * width, so a 1080 px width gives 607 px.
 */
package widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.track2.TrackProxy
import app.common.util.JumpUtils
import app.share.ShareManager
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPViewUtils
import popup.BaseBottomSheetDialog
import tracelog.MethodTrace
import ui.binding.ItemLayoutBinding

class LoginPanelView(loginContext: Context) : BaseBottomSheetDialog<ItemLayoutBinding>(loginContext), View.OnClickListener {
    /**
     * Kept so onClick can find the hosting activity.
     */
    private val context: Context
    var binding: ItemLayoutBinding
    override fun onClick(view: View) {
        MethodTrace.enter(57723)
        TrackProxy.onViewClicked(view)
        // Every tap is tracked and the sheet dismissed before the per-view action runs.
        dismiss()
        if (view == binding.iconView) {
            dismiss()
        }
        if (view == binding.titleView) {
            JumpUtils.findActivity(context)?.apply {
                ShareManager.activityCallback?.onActivityDetached(this)
            }
        }
        if (view ==  binding.descriptionView) {
            JumpUtils.findActivity(context)?.apply {
                ShareManager.activityCallback?.onActivityAttached(this)
            }
        }
        MethodTrace.exit(57723)
    }

    init {
        MethodTrace.enter(57697)
        this.context = loginContext
        binding = ItemLayoutBinding.inflate(LayoutInflater.from(loginContext))
        val screenWidth = TPScreenUtils.getScreenSize(loginContext)[0]
        setContentView(binding.root, LinearLayout.LayoutParams(screenWidth, (screenWidth * 0.5625f).toInt()))
        TPViewUtils.setOnClickListenerTo(this, binding.iconView, binding.titleView, binding.descriptionView)
        MethodTrace.exit(57697)
    }
}
