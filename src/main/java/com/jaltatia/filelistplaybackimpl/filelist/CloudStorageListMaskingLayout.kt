/*
 * Shows a blurred masking layer with a guideline title and a tappable subtitle that reports and
 * changes the cloud storage state. The constructor inflates the text views into the layout,
 * colours them by the orientation at that moment and fixes the blur settings. Subtitle taps go to
 * the attached ServiceListener. The subtitle's background and text come from that listener's
 * isCloudStorageOn each time the view becomes shown or updateButtonState is called. Until
 * attachServiceListener runs, taps and updates do nothing.
 */
package com.jaltatia.filelistplaybackimpl.filelist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.layout.BlurBackgroundMaskingLayout
import com.jaltatia.util.TPViewUtils
import app.ui.binding6.GuidelineTextBinding
import app.res.ColorRes
import app.res.ids4.DrawableIds
import androidx.core.content.ContextCompat
import app.res.StringRes
import tracelog.MethodTrace

class CloudStorageListMaskingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BlurBackgroundMaskingLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the guideline views become children of this layout.
     */
    private val binding: GuidelineTextBinding

    /**
     * Null until attachServiceListener is called; the click handler and updateButtonState both
     * skip their work while it is null.
     */
    private var serviceListener: ServiceListener? = null

    init {
        MethodTrace.enter(80880)
        binding = GuidelineTextBinding.inflate(LayoutInflater.from(context), this, true)
        // Orientation is read once here, so rotating afterwards does not recolour an existing
        // instance.
        val landscape = TPScreenUtils.isLandscape(context)
        TPViewUtils.setBackgroundColor(this, ContextCompat.getColor(context, if (landscape) ColorRes.landscape_background else ColorRes.portrait_background))
        TPViewUtils.setTextColor(binding.titleText, ContextCompat.getColor(context, if (landscape) ColorRes.portrait_background else ColorRes.portrait_text))
        // The field is read at tap time, so a listener attached after construction still receives
        // taps.
        TPViewUtils.setOnClickListenerTo(View.OnClickListener {
            serviceListener?.onActionRequested()
        }, binding.subtitleText)
        // The blur refresh period and blur parameters are fixed at construction.
        setRefreshPeriod(500)
        setBlurScale(30)
        setBlurRadius(1)
        setBlurAlpha(34)
        MethodTrace.exit(80880)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        MethodTrace.enter(80885)
        super.onVisibilityChanged(changedView, visibility)
        // isShown is true only when this view and every ancestor are visible and attached. The
        // button is refreshed here so it reflects any service change made while the layer was
        // hidden.
        if (isShown) {
            updateButtonState()
        }
        MethodTrace.exit(80885)
    }

    /**
     * Sets the service listener and the base layout's masking listener together.
     */
    fun attachServiceListener(serviceListener: ServiceListener, maskingListener: BlurBackgroundMaskingLayout.MaskingViewListener) {
        MethodTrace.enter(80888)
        this.serviceListener = serviceListener
        setMaskingViewListener(maskingListener)
        MethodTrace.exit(80888)
    }

    /**
     * Picks the on or off background and string together from one isCloudStorageOn call, so the
     * two always agree.
     */
    fun updateButtonState() {
        MethodTrace.enter(80893)
        serviceListener?.let {
            val on = it.isCloudStorageOn()
            TPViewUtils.setBackgroundResource(binding.subtitleText, if (on) DrawableIds.cloud_storage_on_bg else DrawableIds.cloud_storage_off_bg)
            TPViewUtils.setText(binding.subtitleText, context.getString(if (on) StringRes.cloud_storage_on else StringRes.cloud_storage_off))
        }
        MethodTrace.exit(80893)
    }

    interface ServiceListener {

        fun onActionRequested()

        fun isCloudStorageOn(): Boolean
    }
}
