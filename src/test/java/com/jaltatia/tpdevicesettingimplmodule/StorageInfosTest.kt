/*
 * Checks how SettingManagerContext.fetchStorageInfos reads the device's hard disk answer, and what
 * StorageListCallback reports afterwards. Requests go through ShadowDeviceRequests, which records
 * each sent body and replies with the answer the test sets. Its sent list is shared, so it is
 * cleared before each test.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback.RequestCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForFileList
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.ShadowDeviceRequests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The disks MainActivity's format runs read through SettingManagerContext.fetchStorageInfos. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class StorageInfosTest {
    @Before
    fun clear() = ShadowDeviceRequests.sent.clear()

    @Test
    fun disksOfTheAnswerComeBackInTheDeviceOrder() {
        // The answer holds one object per disk in the hd_info array, keyed hd_info_1, hd_info_2
        // and so on.
        ShadowDeviceRequests.answer = DevResponse(0, """{"error_code":0,"harddisk_manage":{"harddisk":{"loop":"on"},
            "hd_info":[{"hd_info_1":{"disk_name":"1","status":"1","total_space":"1024","free_space":"512.5"}},
                       {"hd_info_2":{"disk_name":"2","status":"2","write_protect":1}}]}}""")

        val disks = SettingManagerContext.fetchStorageInfos("dev1", 0, -1)

        // Exactly one request is sent: a get of harddisk_manage that asks only for hd_info.
        assertEquals(listOf("""{"harddisk_manage":{"name":["hd_info"]},"method":"get"}"""), ShadowDeviceRequests.sent)
        assertEquals(listOf("1", "2"), disks.map { it.diskName })
        // In these answers, status "1" maps to STATUS_UNFORMATTED and "2" maps to STATUS_NORMAL.
        assertEquals(listOf(DeviceStorageInfo.STATUS_UNFORMATTED, DeviceStorageInfo.STATUS_NORMAL), disks.map { it.status })
        assertEquals(1024L, disks[0].totalSpace)
        // "512.5" comes back as 512, so the fraction is dropped; the second disk has no space
        // fields at all.
        assertEquals(512L, disks[0].freeSpace)
        assertTrue(disks[1].isWriteProtect)
    }

    @Test
    fun finishedStorageLoadReportsTheDisksItRead() {
        ShadowDeviceRequests.answer = DevResponse(0, """{"error_code":0,"harddisk_manage":{
            "hd_info":[{"hd_info_1":{"disk_name":"1","status":"1"}},{"hd_info_2":{"disk_name":"2","status":"6"}}]}}""")
        // The disks are fetched first because onFinish gets only a result code, and the list it
        // reports matches the disks this fetch read.
        SettingManagerContext.fetchStorageInfos("dev1", 0, -1)
        var reported: List<DevStorageInfoForFileList>? = null

        StorageListCallback(object : RequestCallback<ArrayList<DevStorageInfoForFileList>> {
            override fun callback(err: Int, result: ArrayList<DevStorageInfoForFileList>?, msg: String?) {
                reported = result
            }
        }).onFinish(0)

        assertEquals(listOf("1", "2"), reported!!.map { it.diskName })
        // Status "6" on the second disk marks its card as abnormal, while status "1" does not.
        assertEquals(listOf(false, true), reported!!.map { it.isSDCardAbnormal })
    }

    @Test
    fun refusedRequestAnswersNoDisk() {
        ShadowDeviceRequests.answer = DevResponse(-40401, "")

        // A refused request yields an empty list, not null.
        assertTrue(SettingManagerContext.fetchStorageInfos("dev1", 0, -1).isEmpty())
    }
}
