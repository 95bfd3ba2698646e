/*
 * Robolectric tests of PanoramaCruiseTimeActivity's window choice. Each test opens the screen with
 * an IPCScanTour whose start and end are minutes from midnight, then clicks plan rows on the
 * activity. It then presses back and reads the tour that comes back in the activity's result.
 * Because returnedTour is what triggers the back press, it must be called last, after all clicks.
 */
package com.jaltatia.tpplayimplement.ui.preview.panorama

import android.content.Intent
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.tpplayexport.bean.IPCScanTour
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The panorama scan tour's time page: the window picked (day, night or the tour's own) goes back to the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class PanoramaCruiseTimeActivityTest {

    /**
     * start and end are minutes from midnight: 60 is read back as startHour 1, and 150 (2 h 30)
     * gives endMin 30.
     */
    private fun open(start: Int, end: Int): PanoramaCruiseTimeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PanoramaCruiseTimeActivity::class.java)
            .putExtra("panorama_scantour_bean", IPCScanTour(0, 100, start, end))
        // setup() runs create, start and resume, so the plan views and planBean exist before the
        // test clicks anything.
        return Robolectric.buildActivity(PanoramaCruiseTimeActivity::class.java, intent).setup().get()
    }

    private fun returnedTour(activity: PanoramaCruiseTimeActivity): IPCScanTour {
        // The back press is what sets the result. Result code 1 must come with it, or the test
        // fails before reading the extra.
        activity.onBackPressed()
        val result = shadowOf(activity)
        assertEquals(1, result.resultCode)
        // !! makes a missing tour extra fail the test here instead of later.
        return result.resultIntent.getParcelableExtra("panorama_scantour_bean")!!
    }

    @Test
    fun aCustomTourSwitchedToNightReturnsTheNightWindow() {
        // 01:00 to 02:30 is neither preset, so the custom row is selected with the tour's own times
        val activity = open(60, 150)
        assertEquals(1, activity.planBean.startHour)
        assertEquals(30, activity.planBean.endMin)

        activity.onItemViewClicked(activity.nightPlanView)
        val tour = returnedTour(activity)
        // The night window runs 18:00 to 08:00, so it crosses midnight: start 1080 is greater than
        // end 480.
        assertEquals(18 * 60, tour.startTime)
        assertEquals(8 * 60, tour.endTime)
    }

    @Test
    fun backToCustomRestoresTheTourTimes() {
        val activity = open(60, 150)
        // Day is picked first, so the custom row must bring back the tour's own 60 and 150, not
        // the day preset's times.
        activity.onItemViewClicked(activity.dayPlanView)
        activity.onItemViewClicked(activity.customPlanView)
        val tour = returnedTour(activity)
        assertEquals(60, tour.startTime)
        assertEquals(150, tour.endTime)
    }
}
