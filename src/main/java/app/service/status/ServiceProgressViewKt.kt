/*
 * Extension functions fill separate regions of one ProgressCardBinding card: the capacity bar and
 * title, the time and status line, a package footer, a hint with a secondary icon, and the action
 * and footer spacers. Strings and colors are resolved through BaseApplication.BASEINSTANCE, and a
 * null argument hides, clears or leaves unchanged its view depending on the function. The
 * functions share no state and can run in any order, but bindPackageInfo with visible false hides
 * the root, so the others' changes stay unseen until it is shown again.
 */
package app.service.status

import android.view.View
import androidx.core.content.ContextCompat
import app.devicedetail.ResourceIds
import app.ui.binding4.ProgressCardBinding
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

internal fun ProgressCardBinding.bindProgress(
    progress: Float,
    usedStr: String,
    totalStr: String,
    titleStr: String? = null,
    titleColorResId: Int? = null
) {
    MethodTrace.enter(73834)
    // toInt truncates toward zero, so a progress of 42.9 shows as 42 on the bar.
    TPViewUtils.updateProgress(progressBar, progress.toInt())
    // The used value gets a trailing space before it is formatted into the used-capacity resource;
    // the total value below gets none.
    TPViewUtils.setText(countText, BaseApplication.BASEINSTANCE.getString(ResourceIds.usedCapacityFormat, "$usedStr "))
    TPViewUtils.setText(dateText, BaseApplication.BASEINSTANCE.getString(ResourceIds.totalCapacityFormat, totalStr))
    if (titleStr != null) {
        // The color is set only when a title is given; a null color keeps whatever color the view
        // already has, possibly from an earlier bind.
        titleColorResId?.let {
            TPViewUtils.setTextColor(titleText, ContextCompat.getColor(BaseApplication.BASEINSTANCE, it))
        }
        TPViewUtils.setVisibility(View.VISIBLE, titleText)
        TPViewUtils.setText(titleText, titleStr)
    } else {
        TPViewUtils.setVisibility(View.GONE, titleText)
    }
    MethodTrace.exit(73834)
}

internal fun ProgressCardBinding.bindDescription(
    timeStr: String? = null,
    statusStr: String? = null,
    statusColorResId: Int? = null,
    subtitleStr: String? = null,
    subtitleColorResId: Int? = null
) {
    MethodTrace.enter(73854)
    // Assigned directly, so a null time clears the text instead of hiding the view, unlike
    // statusText below.
    timeText.text = timeStr
    if (statusStr != null) {
        statusColorResId?.let {
            TPViewUtils.setTextColor(statusText, ContextCompat.getColor(BaseApplication.BASEINSTANCE, it))
        }
        TPViewUtils.setVisibility(View.VISIBLE, statusText)
        TPViewUtils.setText(statusText, statusStr)
    } else {
        TPViewUtils.setVisibility(View.GONE, statusText)
    }

    subtitleText.text = subtitleStr
    // The subtitle color is applied even when subtitleStr is null.
    subtitleColorResId?.let {
        subtitleText.setTextColor(ContextCompat.getColor(BaseApplication.BASEINSTANCE, it))
    }
    MethodTrace.exit(73854)
}

internal fun ProgressCardBinding.bindPackageInfo(
    visible: Boolean = true,
    footerStr: String? = null,
    valueStr: String? = null
) {
    MethodTrace.enter(73797)
    // Visibility is applied to the card's root, so false hides the whole card and returns before
    // any child is touched.
    TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, root)
    if (!visible){
        MethodTrace.exit(73797)
        return
    }
    // A null footer keeps the text footerText already shows, while a null value hides valueText.
    if (footerStr != null) {
        TPViewUtils.setText(footerText, footerStr)
    }
    if (valueStr != null) {
        valueText.text = valueStr
        valueText.visibility = View.VISIBLE
    } else {
        valueText.visibility = View.GONE
    }
    MethodTrace.exit(73797)
}

internal fun ProgressCardBinding.bindStatusText(
    hintStr: String? = null,
    hintColorResId: Int? = null,
    visible: Boolean = false
) {
    MethodTrace.enter(73813)
    // A null hint or color leaves hintText as it is, and hintText's own visibility is never
    // changed here; only iconSecondary follows visible, which defaults to false, so omitting it
    // hides the icon.
    hintText.apply {
        hintStr?.let {
            setText(it)
        }
        hintColorResId?.let {
            setTextColor(ContextCompat.getColor(BaseApplication.BASEINSTANCE, it))
        }
    }

    TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, iconSecondary)
    MethodTrace.exit(73813)
}

/**
 * topPadding drives actionLayout and bottomPadding drives footerLayout; a non-null value shows
 * that layout and sets it as its top padding in pixels, null hides it. Example: (16, null) shows
 * actionLayout with 16 px top padding, hides footerLayout and keeps the separator visible.
 */
internal fun ProgressCardBinding.bindBottomPadding(topPadding: Int?, bottomPadding: Int?) {
    MethodTrace.enter(73878)
    topPadding?.let {
        TPViewUtils.setVisibility(View.VISIBLE, actionLayout)
        actionLayout.setPadding(0, it, 0, 0)
    } ?: let {
        TPViewUtils.setVisibility(View.GONE, actionLayout)
    }

    bottomPadding?.let {
        TPViewUtils.setVisibility(View.VISIBLE, footerLayout)
        footerLayout.setPadding(0, it, 0, 0)
    }?: let {
        TPViewUtils.setVisibility(View.GONE, footerLayout)
    }

    //至少一个非空，则展示底部分割线
    TPViewUtils.setVisibility(if (topPadding != null || bottomPadding != null) View.VISIBLE else View.GONE, separator)
    MethodTrace.exit(73878)
}
