/*
 * Wraps a deferred call to AccountManager.startTerminalBind with the captured activity,
 * credentials and isFresh flag, so it can run anywhere a () -> Unit is expected.
 */
package account2

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace

class CommonActivityAction(
    private val activity: CommonBaseActivity<*>,
    private val username: String,
    private val password: String,
    private val isFresh: Boolean
) : () -> Unit {
    fun showDialog() {
        MethodTrace.enter(9545)
        AccountManager.startTerminalBind(activity, username, password, isFresh)
        MethodTrace.exit(9545)
    }

    /**
     * Each invocation runs showDialog once.
     */
    override fun invoke() {
        MethodTrace.enter(9549)
        showDialog()
        MethodTrace.exit(9549)
    }
}
