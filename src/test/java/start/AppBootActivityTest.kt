/*
 * Starts AppBootActivity from the package's launch intent, as Android does at launch, under
 * HostApp with UnbuiltServices registered first. Each test finds the agreement as the one showing
 * TipsDialog among the activity's fragments. The tests differ only in whether confirm is clicked
 * before 10 s of main-looper time run.
 */
package start

import android.os.Looper
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.superapp.ui.main.AppBootActivity
import com.jaltatia.superapp.ui.main.MainActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The launcher as Android starts it on a first run: the agreement dialog, then, with no saved user, the route the boot takes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class AppBootActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private fun launch(): AppBootActivity {
        UnbuiltServices.register()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(AppBootActivity::class.java, intent).setup().get()
    }

    /**
     * single() fails unless exactly one TipsDialog is showing; a dismissed one is skipped.
     */
    private fun agreement(activity: AppBootActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<TipsDialog>().single { it.dialog?.isShowing == true }

    @Test
    fun aFirstRunShowsTheAgreementAndWaitsForIt() {
        val activity = launch()
        val dialog = agreement(activity).dialog!!
        assertEquals(app.getString(R.string.account_agreement_tips), dialog.findViewById<TextView>(R.id.dialog_tips_title_tv)!!.text.toString())
        assertEquals(app.getString(R.string.account_protocol_agree), dialog.findViewById<TextView>(R.id.dialog_select_confirm_tv)!!.text.toString())
        // idleFor moves the looper clock 10 s on and runs any delayed posts, so a timed move
        // onward would show up as a started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(shadowOf(app).nextStartedActivity)   // the boot waits for the answer
    }

    @Test
    fun acceptedWithNoSavedUserTheBootOpensTheMainScreenOnTheDiscoverTab() {
        val activity = launch()
        agreement(activity).dialog!!.findViewById<TextView>(R.id.dialog_select_confirm_tv)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // The next activity may be started through the activity or through the application, so
        // both shadows are read.
        val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // -1 as the default makes a missing extra fail instead of passing by chance.
        assertEquals(2, next.getIntExtra("tab_index", -1))
    }
}
