/*
 * Checks the tab bar of MainActivity. The boot is started from the launch intent, its agreement is
 * confirmed, and MainActivity is built from the intent the boot started. Each tab view is then
 * clicked in turn. After the looper settles, the activity's currentTabFragment must be that tab's
 * fragment class and visible.
 */
package start

import android.os.Looper
import android.widget.TextView
import com.jaltatia.devmanager.ui.devicelist.DeviceListAllFragment
import com.jaltatia.ipc.R
import com.jaltatia.superapp.ui.main.AppBootActivity
import com.jaltatia.superapp.ui.main.MainActivity
import com.jaltatia.superapp.ui.main.MineFragment
import com.jaltatia.tpdiscover.DiscoverFragment
import com.jaltatia.tpmsgimplmodule.ui.MessageListV2Fragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The main screen the boot opens: each tab of the tab bar, when tapped, shows its own screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Moves the main looper 10 s on, running everything posted or delayed within that span. Work
     * on other threads is not waited for.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

    /** The launcher, its agreement accepted, and the main screen it starts. */
    private fun boot(): MainActivity {
        UnbuiltServices.register()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val boot = Robolectric.buildActivity(AppBootActivity::class.java, launch).setup().get()
        // single() takes the only TipsDialog here, without checking that it is showing.
        boot.supportFragmentManager.fragments.filterIsInstance<TipsDialog>().single().dialog!!
            .findViewById<TextView>(R.id.dialog_select_confirm_tv)!!.performClick()
        settle()
        val next = shadowOf(boot).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        // Robolectric only records a started intent, so MainActivity is built from it by hand and
        // settled.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { settle() }
    }

    @Test
    fun eachTabShowsItsOwnScreen() {
        val main = boot()
        val tabs = listOf(
            R.id.main_activity_tab_device_list_layout to DeviceListAllFragment::class.java,
            R.id.main_activity_tab_message_layout to MessageListV2Fragment::class.java,
            R.id.main_activity_tab_discover_layout to DiscoverFragment::class.java,
            R.id.main_activity_tab_mine_layout to MineFragment::class.java,
        )
        // Tabs are clicked in sequence on one activity, so each check follows the previous tab's
        // state.
        for ((tab, screen) in tabs) {
            main.findViewById<android.view.View>(tab)!!.performClick()
            settle()
            val shown = main.currentTabFragment
            // The message names the expected class and the one shown, so a failure tells which tab
            // broke.
            assertTrue("$screen: ${shown?.javaClass}", screen.isInstance(shown) && shown!!.isVisible)
        }
    }
}
