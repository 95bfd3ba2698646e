/*
 * Drives RobotControlManager's robot requests through DevInfoServiceForRobotImpl, with
 * ShadowDeviceRequests replacing the device calls: it records each outgoing body in sent, replies
 * with the DevResponse set in answer, and checks passwords against acceptedPwd. Each test loads a
 * robot, sets the reply, starts a call on a Main-dispatcher coroutine, then pumps the main looper
 * with waitFor until the Finished callback holds a code. The assertions then check that code, the
 * JSON that went out, and what was kept in RobotStatus or in the manager.
 */
package app.robot

import android.os.Looper
import app.resid.ServiceRegistry
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForRobotImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotAppointmentBean
import com.jaltatia.tprobotimplmodule.bean.RobotCodModeBean
import com.jaltatia.tprobotimplmodule.bean.RobotDndModeBean
import com.jaltatia.tprobotimplmodule.bean.RobotMaintainBean
import devicesetting.ShadowDeviceRequests
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The device store package is listed as instrumented because Robolectric only applies shadows to
 * instrumented classes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class RobotControlManagerTest {

    /**
     * Collects every code from onFinish and onGetMaintainFinish in order, so a test can check both
     * that exactly one answer came and which one; the bean from the latest onGetMaintainFinish is
     * kept for field checks.
     */
    private class Finished : RobotControlCallback {
        val codes = mutableListOf<Int>()
        var maintain: RobotMaintainBean? = null
        override fun onRequest() {}
        override fun onFinish(err: Int) { codes += err }
        override fun onGetMaintainFinish(maintain: RobotMaintainBean, err: Int) { this.maintain = maintain; codes += err }
    }

    @Before
    fun robotsFromTheDeviceStore() {
        // Runs before each test so that the manager's calls go through the device store
        // implementation the shadow is configured for.
        ServiceRegistry.robotService = DevInfoServiceForRobotImpl()
    }

    /**
     * Idles the main looper every 10 ms until the callback has a code or 5 s pass; on timeout it
     * returns quietly, so the test fails on the empty code list instead of hanging.
     */
    private fun waitFor(callback: Finished) {
        val until = System.currentTimeMillis() + 5000
        while (callback.codes.isEmpty() && System.currentTimeMillis() < until) {
            // Coroutines on Dispatchers.Main run on Robolectric's paused main looper, so nothing
            // progresses unless it is idled here.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The map screen's map request: the robot's forbidden zones of map 3 parsed into the kept map model. */
    @Test
    fun mapAnswerIsParsedIntoTheForbiddenZonesOfThatMap() {
        // loadRobot makes robot1 the target of the requests that follow.
        RobotControlManager.loadRobot("robot1", 0, 0)
        // Cleared so that single() below sees only the map request.
        ShadowDeviceRequests.sent.clear()
        // Two entries are given, but only area 7 ends up in the model; the second, under a
        // different key suffix and with no corner points, is dropped.
        ShadowDeviceRequests.answer = DevResponse(0, """{"robot_control":{"map_3_forbid_info":[
            {"map_3_forbid_info_1":{"forbid_area_id":"7","point_upper_left":"0,0","point_lower_left":"0,20",
             "point_upper_right":"10,0","point_lower_right":"10,20"}},
            {"map_3_forbid_info_x":{"forbid_area_id":"8"}}]}}""")
        val callback = Finished()
        RobotControlManager.requestMapData(CoroutineScope(Dispatchers.Main), 3, callback)
        waitFor(callback)

        assertEquals(listOf(0), callback.codes)
        assertTrue(ShadowDeviceRequests.sent.single().contains("map_3_forbid_info"))
        // Zones are kept per map id in the RobotStatus singleton, here under key 3.
        val zones = RobotStatus.instance.forbidZones[3]!!
        assertEquals(listOf(7), zones.map { it.forbidAreaID })
        // The corner string "10,20" becomes floatArrayOf(10f, 20f).
        assertArrayEquals(floatArrayOf(10f, 20f), zones[0].pointLowerRight, 0f)
    }

    /** A maintenance read: the dust box flag "1" means it needs cleaning; a failed read keeps the kept state. */
    @Test
    fun maintainAnswerIsKeptAndAFailedReadKeepsIt() {
        RobotControlManager.loadRobot("robot2", 0, 0)
        // The dust box flag arrives as the string "1" and becomes true in the bean.
        ShadowDeviceRequests.answer = DevResponse(0, """{"robot_control":{"maintain":{"side_brush":40,"dust_box_need_clean":"1"}}}""")
        val first = Finished()
        CoroutineScope(Dispatchers.Main).launch { RobotControlManager.getMaintainCoroutine(first) }
        waitFor(first)
        assertEquals(listOf(0), first.codes)
        assertEquals(40, first.maintain!!.sideBrush)
        assertTrue(first.maintain!!.dustBoxNeedClean)

        // An empty body with code -40401 serves as the failed reply throughout these tests.
        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        val second = Finished()
        CoroutineScope(Dispatchers.Main).launch { RobotControlManager.getMaintainCoroutine(second) }
        waitFor(second)
        assertEquals(listOf(-40401), second.codes)
        // The failed read still hands back side brush 40 from the earlier read, so failure keeps
        // the stored maintenance state.
        assertEquals(40, second.maintain!!.sideBrush)
    }

    /** The base station's cleaning-tank light switch: only the light goes out, as "on"; a refused switch reports its code. */
    @Test
    fun baseStationLightSwitchIsSentAloneAndARefusalReported() {
        RobotControlManager.loadRobot("robot3", 0, 0)
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answer = DevResponse(0, "")
        val turnedOn = Finished()
        // Only the fifth setting is non-null, so only cleaning_tank_light_state is written, with
        // true sent as "on"; the null settings are left out of the body.
        RobotControlManager.updateBaseStationSettings(CoroutineScope(Dispatchers.Main), null, null, null, null, true, turnedOn)
        waitFor(turnedOn)
        assertEquals(listOf(0), turnedOn.codes)
        val sent = ShadowDeviceRequests.sent.single()
        // The body is passed as the assertion message, so a failure prints what went out.
        assertTrue(sent, sent.contains("\"cleaning_tank_light_state\":\"on\""))
        assertTrue(sent, !sent.contains("wash_mop"))

        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        val refused = Finished()
        // Now only the first setting is given; true goes out as wash_mop "start", and the refusal
        // code reaches onFinish unchanged.
        RobotControlManager.updateBaseStationSettings(CoroutineScope(Dispatchers.Main), true, null, null, null, null, refused)
        waitFor(refused)
        assertEquals(listOf(-40401), refused.codes)
        assertTrue(ShadowDeviceRequests.sent.last().contains("\"wash_mop\":\"start\""))
    }

    /** The COD mode screen's read: cod_mode is kept in the robot status; a failed read resets it to the defaults. */
    @Test
    fun codModeReadIsKeptAndAFailedReadResetsIt() {
        RobotControlManager.loadRobot("robot4", 0, 0)
        // enabled "on" and cod_freq 3 map to RobotCodModeBean(true, 3).
        ShadowDeviceRequests.answer = DevResponse(0, """{"robot_control":{"cod_mode":{"enabled":"on","cod_freq":3}}}""")
        val read = Finished()
        RobotControlManager.reqGetCodMode(CoroutineScope(Dispatchers.Main), read)
        waitFor(read)
        assertEquals(listOf(0), read.codes)
        assertEquals(RobotCodModeBean(true, 3), RobotStatus.instance.codMode)

        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        val failed = Finished()
        RobotControlManager.reqGetCodMode(CoroutineScope(Dispatchers.Main), failed)
        waitFor(failed)
        assertEquals(listOf(-40401), failed.codes)
        // After the failed read the stored value equals a default-constructed bean, so this read
        // resets on failure, unlike the maintenance read.
        assertEquals(RobotCodModeBean(), RobotStatus.instance.codMode)
    }

    /** The do-not-disturb save: each period goes out under set_dnd_mode as "start-end,rule", on or off. */
    @Test
    fun dndPeriodsAreSentAsTimeRangesWithTheirRule() {
        RobotControlManager.loadRobot("robot5", 0, 0)
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answer = DevResponse(0, "")
        val saved = Finished()
        // The numbers 22, 0, 7 and 30 come out zero-padded as 22:00-07:30, with rule 127 after the
        // comma and the enabled flag sent as "on".
        RobotControlManager.reqSetDndModes(CoroutineScope(Dispatchers.Main), arrayListOf(RobotDndModeBean(2, true, 22, 0, 7, 30, 127)), saved)
        waitFor(saved)
        assertEquals(listOf(0), saved.codes)
        val sent = ShadowDeviceRequests.sent.single()
        assertTrue(sent, sent.contains("\"set_dnd_mode\"") && sent.contains("22:00-07:30,127") && sent.contains("\"on\""))
    }

    /** The barrier card's ignore: the barrier and its map go out under barrier_ignore. */
    @Test
    fun barrierIgnoreNamesTheBarrierAndItsMap() {
        RobotControlManager.loadRobot("robot6", 0, 0)
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answer = DevResponse(0, "")
        val ignored = Finished()
        // Map 2 and barrier 5 are passed in that order, but the expected text puts barrier_id
        // before map_id, so the assertion depends on that key order.
        RobotControlManager.updateBarrierStatus(CoroutineScope(Dispatchers.Main), 2, 5, ignored)
        waitFor(ignored)
        assertEquals(listOf(0), ignored.codes)
        val sent = ShadowDeviceRequests.sent.single()
        assertTrue(sent, sent.contains("\"barrier_ignore\":{\"barrier_id\":5,\"map_id\":2}"))
    }

    /** The firmware screen's timing upgrade read: "hh:mm-hh:mm" into the plan's hours and minutes; a failed read keeps them. */
    @Test
    fun timingUpgradePlanIsParsedAndAFailedReadKeepsIt() {
        RobotControlManager.loadRobot("robot7", 0, 0)
        // The plan "02:00-04:30" splits into a start of 2:00 and an end of 4:30.
        ShadowDeviceRequests.answer = DevResponse(0, """{"robot_control":{"timing_upgrade":{"enabled":"on","plan":"02:00-04:30"}}}""")
        val read = Finished()
        RobotControlManager.fetchTimingUpgrade(CoroutineScope(Dispatchers.Main), read)
        waitFor(read)
        assertEquals(listOf(0), read.codes)
        val plan = RobotStatus.instance.timingUpgrade
        assertEquals(listOf(true, 2, 0, 4, 30), listOf(plan.isEnabled, plan.planStartHour, plan.planStartMinute, plan.planEndHour, plan.planEndMinute))

        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        val failed = Finished()
        RobotControlManager.fetchTimingUpgrade(CoroutineScope(Dispatchers.Main), failed)
        waitFor(failed)
        assertEquals(listOf(-40401), failed.codes)
        // The end minute is still 30 after the failure, so the earlier plan is kept.
        assertEquals(30, RobotStatus.instance.timingUpgrade.planEndMinute)
    }

    /** The custom clean's area order: read from the map's clean_order, and saved back as one comma-joined string with the map id. */
    @Test
    fun areaOrderIsReadAndSavedWithItsMap() {
        RobotControlManager.loadRobot("robot8", 0, 0)
        ShadowDeviceRequests.sent.clear()
        // area_order "3,1,2" is parsed into the int list the manager keeps, which
        // getCleanOrderList reads back.
        ShadowDeviceRequests.answer = DevResponse(0, """{"robot_control":{"map_3_clean_order":{"area_order":"3,1,2"}}}""")
        val read = Finished()
        RobotControlManager.fetchCleaningIds(CoroutineScope(Dispatchers.Main), 3, read)
        waitFor(read)
        assertEquals(listOf(3, 1, 2), RobotControlManager.getCleanOrderList())

        ShadowDeviceRequests.answer = DevResponse(0, "")
        val saved = Finished()
        // The list [2, 3] goes back as the string "2,3" next to map_id 3.
        RobotControlManager.saveCleanOrder(CoroutineScope(Dispatchers.Main), 3, arrayListOf(2, 3), saved)
        waitFor(saved)
        assertEquals(listOf(0), saved.codes)
        val sent = ShadowDeviceRequests.sent.last()
        assertTrue(sent, sent.contains("\"set_map_clean_order\":{\"area_order\":\"2,3\",\"map_id\":3}"))
    }

    /** The appointment save: each appointment's time and rule as "hh:mm,rule", its areas comma-joined, under set_appointment_time. */
    @Test
    fun appointmentsAreSentWithTheirTimeRuleAndAreas() {
        RobotControlManager.loadRobot("robot9", 0, 0)
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answer = DevResponse(0, "")
        val saved = Finished()
        // Hour 8 and minute 30 become the zero-padded 08:30, joined with rule 127; the area list
        // [1, 2] becomes "1,2".
        val appointment = RobotAppointmentBean(appointmentID = 1, isEnabled = true, planHour = 8, planMinute = 30, planRule = 127,
            cleanAreaList = arrayListOf(1, 2), mapID = 3)
        RobotControlManager.saveAppointments(CoroutineScope(Dispatchers.Main), arrayListOf(appointment), saved)
        waitFor(saved)
        assertEquals(listOf(0), saved.codes)
        val sent = ShadowDeviceRequests.sent.single()
        // The expected text fixes the key order: appointment_id, enabled, plan, and later
        // clean_area before map_id.
        assertTrue(sent, sent.contains("\"set_appointment_time\":{\"appointment_time\":[{\"appointment_id\":1,\"enabled\":\"on\",\"plan\":\"08:30,127\""))
        assertTrue(sent, sent.contains("\"clean_area\":\"1,2\",\"map_id\":3"))
    }

    /** The password screens: the check goes to the robot's channel with the typed password, a change with the new one. */
    @Test
    fun passwordCheckAndChangeGoToTheRobotsChannel() {
        // passwords records device/channel/password for each call; a password other than
        // acceptedPwd is answered with -40401.
        ShadowDeviceRequests.passwords.clear()
        ShadowDeviceRequests.acceptedPwd = "right"
        val wrong = Finished()
        // No loadRobot here: device robot10 and channel 1 are passed straight to each call.
        RobotControlManager.verifyDevicePassword(CoroutineScope(Dispatchers.Main), "robot10", 1, 0, "wrong", true, wrong)
        waitFor(wrong)
        val right = Finished()
        RobotControlManager.verifyDevicePassword(CoroutineScope(Dispatchers.Main), "robot10", 1, 0, "right", true, right)
        waitFor(right)
        val changed = Finished()
        RobotControlManager.changeDevicePassword(CoroutineScope(Dispatchers.Main), "robot10", 1, "right", "newer", changed)
        waitFor(changed)
        // The three callbacks' codes joined in order: the wrong password is refused, and the right
        // one and the change succeed.
        assertEquals(listOf(-40401, 0, 0), wrong.codes + right.codes + changed.codes)
        // The change records the new password, not the old one, so the channel receives "newer".
        assertEquals(listOf("robot10/1/wrong", "robot10/1/right", "robot10/1/newer"), ShadowDeviceRequests.passwords)
    }

    /** The custom clean screen's clean command: the map's clean parameter goes out under set_map_clean_param. */
    @Test
    fun cleanCommandSendsTheMapAndItsCleanParameter() {
        RobotControlManager.loadRobot("robot7", 0, 0)
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answer = DevResponse(0, "")
        val sent = Finished()
        // Map 4 and clean parameter 1 go out as map_id and clean_param inside set_map_clean_param.
        RobotControlManager.sendCleanCommand(CoroutineScope(Dispatchers.Main), 4, 1, sent)
        waitFor(sent)
        assertEquals(listOf(0), sent.codes)
        val request = ShadowDeviceRequests.sent.single()
        assertTrue(request, request.contains("\"set_map_clean_param\"") && request.contains("\"map_id\":4") && request.contains("\"clean_param\":1"))
    }

    /** A map switch loads that map on the robot (load_map); a refused switch reports its code. */
    @Test
    fun mapSwitchLoadsTheMapAndARefusalIsReported() {
        RobotControlManager.loadRobot("robot8", 0, 0)
        ShadowDeviceRequests.sent.clear()
        // The refusal is set before the call, so the single load_map request both goes out and
        // gets -40401.
        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        val refused = Finished()
        RobotControlManager.reqSwitchMap(CoroutineScope(Dispatchers.Main), 2, refused)
        waitFor(refused)
        assertEquals(listOf(-40401), refused.codes)
        val request = ShadowDeviceRequests.sent.single()
        assertTrue(request, request.contains("\"load_map\":{\"map_id\":2}"))
    }

    /** The intelligent-clean switches: each answered section's "enabled" is kept; a section left out reads off. */
    @Test
    fun functionSettingsKeepEachAnsweredSwitch() {
        RobotControlManager.loadRobot("robot9", 0, 0)
        ShadowDeviceRequests.sent.clear()
        // Only two sections are answered: carpet_avoid on and corner_detail_clean off.
        ShadowDeviceRequests.answer = DevResponse(0, """{"robot_control":{"carpet_avoid":{"enabled":"on"},
            "corner_detail_clean":{"enabled":"off"}}}""")
        val callback = Finished()
        RobotControlManager.requestFunctionSettings(CoroutineScope(Dispatchers.Main), callback)
        waitFor(callback)

        assertEquals(listOf(0), callback.codes)
        // The one request asks for carpet_mop_raise, a section the reply leaves out.
        assertTrue(ShadowDeviceRequests.sent.single().contains("carpet_mop_raise"))
        // isSpotCleanEnabled reads true after this reply, while the Wi-Fi and auto-mode switches,
        // absent from it, read false.
        assertTrue(RobotControlManager.isSpotCleanEnabled())
        assertEquals(false, RobotControlManager.isWifiEnhanced())
        assertEquals(false, RobotControlManager.isAutoModeEnabled())
    }
}
