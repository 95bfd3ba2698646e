/*
 * Supplies a success toast dialog whose body is inflated from a fixed success layout and whose
 * width is read from the screen size, with a different element of the size array picked by
 * orientation.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import res.LayoutIds
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.dialog.ToastButtonDialog
import tracelog.MethodTrace

class ToastSuccessDialog(context: Context, cancelable: Boolean) :
    ToastButtonDialog(context, cancelable) {
    init {
        MethodTrace.enter(76314)
        MethodTrace.exit(76314)
    }

    override fun getToastContentView(): View {
        MethodTrace.enter(76317)
        // Inflated with a null parent, so the root view gets no layout params from a container.
        val contentView = LayoutInflater.from(mContext).inflate(LayoutIds.collection_success, null)
        MethodTrace.exit(76317)
        return contentView
    }

    override fun getLayoutWidthParam(): Int {
        MethodTrace.enter(76322)
        // In landscape the second entry of the screen size array is returned, otherwise the first.
        val width: Int =
            if (TPScreenUtils.isLandscape(mContext)) TPScreenUtils.getScreenSize(mContext)[1] else TPScreenUtils.getScreenSize(
                mContext
            )[0]
        MethodTrace.exit(76322)
        return width
    }
}
