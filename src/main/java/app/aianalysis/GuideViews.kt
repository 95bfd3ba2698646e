/*
 * Shows a set of guide views at most once per SharedPreferences key. showGuide reads the key's
 * flag, which defaults to true when the key is absent. It then makes the views visible and stores
 * false, so later calls leave the views as they are. hideGuide hides the views and stores false
 * whatever the flag held.
 */
package app.aianalysis

import android.content.Context
import android.view.View
import com.jaltatia.storage.SPUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * Shows/hides a set of guide views within a SharedPreferences key.
 */
class GuideViews {

    companion object GuideViewsHelper {
        @JvmStatic
        fun showGuide(context: Context, key: String?, vararg guideLayout: View?) {
            MethodTrace.enter(95342)
            val show = SPUtils.getBoolean(context, key, true)
            if (show) {
                TPViewUtils.setVisibility(View.VISIBLE, *guideLayout)
                // The flag is cleared as soon as the guide is shown, not when it is hidden.
                SPUtils.putBoolean(context, key, false)
            }
            MethodTrace.exit(95342)
        }

        @JvmStatic
        fun hideGuide(context: Context, key: String?, vararg guideLayout: View?) {
            MethodTrace.enter(95343)
            TPViewUtils.setVisibility(View.GONE, *guideLayout)
            SPUtils.putBoolean(context, key, false)
            MethodTrace.exit(95343)
        }
    }
}
