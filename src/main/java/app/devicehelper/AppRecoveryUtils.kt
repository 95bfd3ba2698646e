/*
 * Lets a CommonBaseActivity end itself early. recoverAndFinish checks isActivityVisible(activity);
 * if that is true, it runs the activity's superOnCreate with a null state, finishes it and calls
 * onAppExit. restoreActivity turns a boolean flag into a call to superOnDestroy. Both log and
 * swallow exceptions.
 */
package app.devicehelper

import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace

object AppRecoveryUtils {

    private val TAG: String

    /**
     * Read from BaseApplication.instance once, when this object is first used, so that instance
     * must already be set by then.
     */
    private val application: BaseApplication

    init {
        MethodTrace.enter(84860)
        TAG = AppRecoveryUtils::class.java.simpleName
        application = BaseApplication.instance
        MethodTrace.exit(84860)
    }

    /**
     * 检查当前页面是否可以安全恢复，如果可以，则完成流程
     * @return Boolean 是否是可恢复
     */
    fun recoverAndFinish(activity: CommonBaseActivity<*>): Boolean {
        MethodTrace.enter(84853)

        var isRestored = false
        try {
            with(application) {
                if (isActivityVisible(activity)) {
                    activity.superOnCreate(null)

                    activity.finish()
                    onAppExit()
                    // Set last, so an exception from superOnCreate, finish or onAppExit leaves the
                    // result false even though some of those steps may have run.
                    isRestored = true
                }
            }
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
        }

        MethodTrace.exit(84853)

        return isRestored
    }

    /**
     * 根据是否可恢复来进一步恢复页面
     * @param restored Boolean 是否可恢复
     * @return Boolean 最终是否已恢复
     */
    fun restoreActivity(activity: CommonBaseActivity<*>, restored: Boolean): Boolean {
        MethodTrace.enter(84857)

        var isRestored = false
        if (restored) {
            // The result is true whenever restored is true, even if superOnDestroy then throws.
            isRestored = true
            try {
                activity.superOnDestroy()
            } catch (e: Exception) {
                TPLog.e(TAG, e.toString())
            }
        }

        MethodTrace.exit(84857)

        return isRestored
    }

}
