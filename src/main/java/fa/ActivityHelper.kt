package fa

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity

/** Screen steps the mine tool list runs from its view model's state. */
object ActivityHelper {
    /** Shows the screen's loading dialog while [loading], else dismisses it. */
    @JvmStatic
    fun updateState(activity: CommonBaseActivity<*>, loading: Boolean) {
        if (loading) activity.showLoading("") else activity.dismissLoading()
    }

    /** Opens the page that [path] names among the app's routes. */
    @JvmStatic
    fun openPage(activity: Activity, path: String) {
        ARouter.getInstance().build(path).navigation(activity)
    }
}
