package com.jaltatia.tpmineimplmodule.tool

import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import app.res2.ViewIds2
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.uifoundation.view.TitleBar
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The mine tools' disclaimer page opens on its own layout (a LinearLayout under the title bar's binding) and back closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class MineToolDisclaimerActivityTest {

    @Test
    fun disclaimerShowsItsTitleBarAndBackClosesThePage() {
        // the navigator starts it with no extras
        val intent = Intent(RuntimeEnvironment.getApplication(), MineToolDisclaimerActivity::class.java)
        val activity = Robolectric.buildActivity(MineToolDisclaimerActivity::class.java, intent).setup().get()

        assertTrue(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is LinearLayout)
        val titleBar = activity.findViewById<TitleBar>(ViewIds2.titleBarLayoutTitleBar)
        assertTrue(titleBar.isShown)

        titleBar.leftIv.performClick()
        assertTrue(activity.isFinishing)
    }
}
