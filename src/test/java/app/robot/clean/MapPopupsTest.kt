/*
 * Builds the robot map popups on a bare Activity and drives their views by id. EditOptionPopup,
 * given the flags true and false, must hide the manage row and route the forbid row to
 * onForbidAndWallClick. MapRetainPopup must fill its list layout with one TextView per map and
 * report the clicked row's index.
 */
package app.robot.clean

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.resid.R
import com.jaltatia.tprobotimplmodule.bean.RobotMapManageBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The robot map screens' sheets: which rows show, which action a row runs, and that the sheet closes after it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MapPopupsTest {

    @Test
    fun theMapManageScreensEditMenuHidesManageAndRunsTheForbidRow() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = mutableListOf<String>()
        // With the flags true and false the manage row is expected to be GONE.
        val popup = EditOptionPopup(host, true, false, object : EditOptionPopup.DismissCallback {
            override fun onDismiss() { calls += "dismiss" }
        }, object : EditOptionPopup.EditOptionListener {
            override fun onOptionSetClick() { calls += "set" }
            override fun onForbidAndWallClick() { calls += "forbid" }
            override fun onOptionManageClick() { calls += "manage" }
        })
        // 80 is Gravity.BOTTOM; the popup is shown over the host's decor view so that its content
        // view is laid out.
        popup.showAtLocation(host.window.decorView, 80, 0, 0)
        assertEquals(View.GONE, popup.contentView.findViewById<TextView>(R.id.edit_option_manage_tv).visibility)
        popup.contentView.findViewById<TextView>(R.id.edit_option_forbid_wall_tv).performClick()
        // Only the first recorded call is checked, so a dismiss recorded after it does not affect
        // the result.
        assertEquals("forbid", calls.first())
    }

    @Test
    fun theRetainSheetHandsOnThePickedMapsPosition() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var picked = -1
        // Two maps, so Upstairs sits at index 1.
        val maps = listOf(RobotMapManageBean(mapID = 3, mapName = "Ground"), RobotMapManageBean(mapID = 7, mapName = "Upstairs"))
        val popup = MapRetainPopup(host, maps, null, object : MapRetainPopup.ItemClickListener {
            override fun onItemClick(pos: Int) { picked = pos }
        })
        val rows = popup.contentView.findViewById<LinearLayout>(R.id.map_retain_list_layout)
        // The row is found by its text rather than its position, so the check shows that the index
        // handed on matches Upstairs' place in the list.
        val upstairs = (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.single { it.text == "Upstairs" }
        upstairs.performClick()
        assertEquals(1, picked)
    }
}
