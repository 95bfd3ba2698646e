/*
 * Checks DeviceListManagerImplement's in-memory rules. A manager is seeded with two homes and a
 * device list for home1, then groups, sorting, filters, index lookups, plug-in attribute writes
 * and group membership writes are read back through its getters. Devices are dynamic proxies over
 * DeviceForList: device() answers a fixed set of getters, while bean() keeps every setter's value
 * in a map so writes can be read back. The deletion test uses a local store in a temporary folder,
 * and the group membership test answers cloud requests through CloudAnswer, which is stopped in
 * finally.
 */
package devicelist

import app.async.ResponseCallback
import app.devicelist.util.getGroupIdList
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.GroupOrderTag
import com.jaltatia.devicelistmanagerexport.bean.OrderUpdate
import com.jaltatia.ipc.bean.GroupBean
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.tpaccountimplmodule.ui.CloudAnswer
import java.lang.reflect.Proxy
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceListManagerRulesTest {
    /**
     * Gives the local database a fresh folder for each test, which JUnit removes afterwards.
     */
    @get:Rule val dir = TemporaryFolder()

    /** A listed device answering only what the manager reads. */
    private fun device(id: String, online: Boolean = true, type: Int = 0, discover: Boolean = false): DeviceForList {
        // The tag store for this one proxy: setTag puts into it and getTag reads from it, so tags
        // the manager writes can be read back.
        val tags = HashMap<String, Any?>()
        // Only the listed method names answer and every other method returns null, so these
        // devices only suit code that reads the listed members. equals is identity, so two devices
        // with the same id are still different in list comparisons.
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceForList::class.java)) { proxy, m, args ->
            when (m.name) {
                "getDevID", "getCloudDeviceID", "getAlias" -> id
                "isOnline" -> online
                "getType", "getListType" -> type
                "isDiscover" -> discover
                "getTag" -> tags[args[0]]
                "setTag" -> tags.put(args[0] as String, args[1]).let { Unit }
                "hashCode" -> id.hashCode()
                "equals" -> args[0] === proxy
                "toString" -> id
                else -> null
            }
        } as DeviceForList
    }

    /**
     * homeList gets home1 (OWNER) and then home2 (CUSTOM). The tests expect home1 as the current
     * home, and only home1 gets devices.
     */
    private fun manager(vararg homeDevices: DeviceForList) = DeviceListManagerImplement().apply {
        homeList += HomeBean("home1", "Home", "OWNER", 0, 0, false)
        homeList += HomeBean("home2", "Other", "CUSTOM", 0, 0, false)
        // The vararg devices become home1's mutable list, and home2 has none.
        setDevicesForHome("home1", homeDevices.toMutableList())
    }

    @Test
    fun groupsAndTheirDevicesFollowTheHomeShownAndTheGroupOrder() {
        val (a, b, c) = listOf(device("A"), device("B"), device("C"))
        val m = manager(a, b, c)
        // g1 belongs to home1 and g2 to home2. Only groups of the current home are expected from
        // getGroups, so it gives g1 alone.
        m.setGroups(listOf(GroupBean("g1", "", "home1", "Hall", 0, 0, false), GroupBean("g2", "", "home2", "Yard", 0, 0, false)))
        // The group's ids run C, gone, A. The test expects the group's devices in that order: the
        // unknown id "gone" is dropped and B, which is not named, is left out.
        m.setGroupIds("g1", listOf("C", "gone", "A"))

        assertEquals(listOf("g1"), m.getGroups().map { it.id })
        assertEquals("home1", m.getCurrentHome())
        assertEquals(listOf(c, a), m.getDevicesInGroup("g1"))
        // g2 never had ids set, so it counts as empty.
        assertEquals(true, m.isGroupEmpty("g2"))
        // home1's deviceNumber is expected to be 3, the count of its devices, even though the
        // HomeBean was built with 0.
        assertEquals(3, m.homeList[0].deviceNumber)
    }

    @Test
    fun sortingPutsEachDeviceAfterItsAnchor() {
        val m = manager(device("A"), device("B"), device("C"))
        // Group g1 starts as A, B, C.
        m.setGroupIds("g1", listOf("A", "B", "C"))
        // The sort's answer is ignored; only the order that is kept is checked.
        val none = object : ResponseCallback<String> {
            override fun callback(errorCode: Int, data: String, error: String) {}
        }
        // Each entry maps a moved device to its group and to the id it should follow, and an empty
        // anchor puts it first. C to the front gives C, A, B, then A after B gives C, B, A.
        m.sortGroups(linkedMapOf("C" to GroupOrderTag("g1", OrderUpdate("")), "A" to GroupOrderTag("g1", OrderUpdate("B"))), "0", none)

        assertEquals(listOf("C", "B", "A"), m.getDevicesInGroup("g1").map { it.devID })
    }

    @Test
    fun filtersPickOnlineTypedAndLocalDevices() {
        // A is offline, B is online with type 3, and C is offline with type 3, all in home1.
        // getOnlineDevices keeps only B, while countByType(3) counts B and C whether they are
        // online or not.
        val m = manager(device("A", online = false), device("B", type = 3), device("C", type = 3, online = false))
        // L1 and D1 join deviceList, which is read back as the empty home id. D1 is marked
        // discovered.
        m.deviceList += listOf(device("L1"), device("D1", discover = true))

        assertEquals(listOf("B"), m.getOnlineDevices().map { it.devID })
        assertEquals(2, m.countByType(3))
        // devices the cloud now holds leave the local list; discovered ones stay
        m.removeAllDevices(listOf("L1", "D1"))
        // After the removal, only the discovered D1 is left under the empty home id.
        assertEquals(listOf("D1"), m.getDevicesByHome("").map { it.devID })
        // The home devices come first and the remaining local device last.
        assertEquals(listOf("A", "B", "C", "D1"), m.getAllDevices().map { it.devID })
    }

    @Test
    fun zipPairsMatchesEachItemOnce() {
        // Items match when their first character is equal. a1 takes a2, the first a in the second
        // list, and b1 takes b2. a3 and c1 have no partner and are left out, and the pairs keep
        // the first list's order.
        val pairs = DeviceListManagerImplement().zipPairs(listOf("a1", "b1", "c1"), listOf("b2", "a2", "a3"), compareBy { it[0] })
        assertEquals(listOf("a1" to "a2", "b1" to "b2"), pairs)
    }

    /** DeviceListServiceImp.deleteDevice hands on to this: the device leaves the local store and the list shown. */
    @Test
    fun aDeletedDeviceLeavesTheLocalStoreAndTheList() {
        // apply returns the context itself, so store is the storage context with its database in
        // the temporary folder.
        val store = TPDeviceInfoStorageContext.apply { initHandle(); setupLocalDb(dir.root.absolutePath + "/local.db") }
        // Its fifth argument, 11-22, is the value the delete below names, and a listed device
        // carries the same id.
        store.addLocalDevice("10.0.0.9", 80, "admin", "pw", "11-22", 1, 443, 0, 0, "C200")
        val m = manager(device("11-22"), device("B"))

        // One delete is expected to clear both the stored row and the listed device, leaving B.
        m.deleteDevice("11-22")

        assertEquals(listOf("B"), m.getAllDevices().map { it.devID })
        // The store's list read with -1 must be empty after the delete.
        assertTrue(store.getDeviceList(-1).isEmpty())
    }

    /** A device whose properties are kept as set (a plug-in's attribute writes reach it through the manager). */
    private fun bean(id: String, uuid: String, type: Int = 0): DeviceForList {
        // Defaults keyed by accessor name without its prefix, so reads of these members return
        // typed values and not null.
        val props = hashMapOf<String, Any?>("DevID" to id, "CloudDeviceID" to id, "DeviceUuid" to uuid, "Type" to type, "ListType" to type, "Online" to true, "Discover" to false, "NVR" to false, "RealDevice" to true, "MaxChannelNumber" to 0, "ChannelList" to java.util.concurrent.CopyOnWriteArrayList<Any>())
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceForList::class.java)) { proxy, m, args ->
            val key = m.name.removePrefix("get").removePrefix("set").removePrefix("is").removePrefix("Is")
            // The branch order matters: setTag must match before the general "set" branch, or it
            // would store under "Tag". Tags live under "tag:" keys, so they cannot clash with
            // properties. Any other setter stores its first argument, and any other call reads its
            // key, which is null when the key is unknown.
            when {
                m.name == "equals" -> args[0] === proxy
                m.name == "hashCode" -> id.hashCode()
                m.name == "getTag" -> props["tag:" + args[0]]
                m.name == "setTag" -> props.put("tag:" + args[0], args[1]).let { Unit }
                m.name.startsWith("set") -> props.put(key, args[0]).let { Unit }
                else -> props[key]
            }
        } as DeviceForList
    }

    /** The device list service's lookups by position and group answer from the list of that type. */
    @Test
    fun indexesComeFromTheListOfTheTypeOrTheGroup() {
        // A and B are type 0 and L is type 1, all in home1.
        val m = manager(bean("A", "ua"), bean("B", "ub"), bean("L", "ul", type = 1))
        m.setGroupIds("g1", listOf("B"))

        // With the last argument 0, B is at 1 in A, B and at 0 in g1, and L is not found, which
        // gives -1.
        assertEquals(1, m.findDeviceIndex("B", -1, "", 0))
        assertEquals(0, m.findDeviceIndex("B", -1, "g1", 0))
        assertEquals(-1, m.findDeviceIndex("L", -1, "", 0))
        // findDevIndex gives null for L, while findFallbackDevIndex falls back to A.
        assertEquals(null, m.findDevIndex("L", 2, "", false, 0))
        assertEquals("A", m.findFallbackDevIndex("L", 2, "", false, 0)?.devID)
        // L is the only type 1 device, so position 1 is past the end of that list.
        assertEquals("L", m.getDevIndexByPosition(0, 1)?.devID)
        assertEquals(null, m.getDevIndexByPosition(1, 1))
        // The uuid ul finds L only when type 1 is asked.
        assertEquals("L", m.getDeviceByUuidAndType("ul", 1)?.devID)
        assertEquals(null, m.getDeviceByUuidAndType("ul", 0))
    }

    /** A plug-in's light, online and group writes land on the device the uuid names. */
    @Test
    fun pluginAttributeWritesReachTheDevice() {
        // light is kept to read back the writes made through the manager by the uuid ua.
        val light = bean("A", "ua")
        val m = manager(light, bean("B", "ub"))

        // onoff becomes smartLightStatus and lightGroupMemberCount is kept; lightOnoffMemberCount
        // is not checked.
        m.setLightOnOffData("ua", """{"onoff":true,"lightOnoffMemberCount":2,"lightGroupMemberCount":5}""")
        m.updateDeviceSwitch("ua", false)
        m.setLightSceneData("ua", """[{"scene_id":"s1","name":"Reading","icon":0,"order":1}]""")
        // A body for ub that is not JSON must not throw.
        m.setLightOnOffData("ub", "not json")
        // The devices are named by id A, while the read below asks by uuid ua; both reach the same
        // device.
        m.setDeviceGroupsById("dg", listOf("g1", "g2"), listOf("A"))

        assertEquals(true, light.smartLightStatus)
        assertEquals(5, light.lightGroupMemberCount)
        assertEquals(false, light.isOnline)
        assertEquals(1, m.getLightScenes("A").size)
        assertEquals(listOf("g1", "g2"), m.getDeviceGroupIdList("ua"))
    }

    /** The group screens' writes: devices put in a group join it, devices taken out leave it; a refused write changes nothing. */
    @Test
    fun devicesAddedJoinTheGroupAndRemovedLeaveIt() {
        // Every cloud request gets this success answer until answer is replaced below.
        val cloud = CloudAnswer("""{"error_code":0,"result":{}}""")
        try {
            val (a, b) = listOf(bean("A", "ua"), bean("B", "ub"))
            val m = manager(a, b)
            val codes = mutableListOf<Int>()
            val done = object : ResponseCallback<String> {
                override fun callback(errorCode: Int, data: String, error: String) { codes += errorCode }
            }
            // Putting A and B in g1 is expected to add both once the cloud answers, calling done
            // once with 0.
            m.updateDeviceNames(MainScope(), listOf(a, b), "g1", done)
            cloud.waitFor { codes.size == 1 }
            assertEquals(listOf(0), codes)
            assertEquals(listOf("A", "B"), m.getDevicesInGroup("g1").map { it.devID })

            // Taking A out of g1 leaves B in it, and each device's own group id list follows.
            m.queryByList(MainScope(), listOf(a), "g1", done)
            cloud.waitFor { codes.size == 2 }
            assertEquals(listOf("B"), m.getDevicesInGroup("g1").map { it.devID })
            assertEquals(listOf("g1"), b.getGroupIdList())
            assertEquals(emptyList<String>(), a.getGroupIdList())
            // The request's first device entry carries its group tag, whose channelBitmap is "0".
            val tag = cloud.requests.last().second.getJSONArray("deviceList").getJSONObject(0).getJSONObject("devTag")
            assertEquals("0", tag.getJSONArray("group").getJSONObject(0).getString("channelBitmap"))

            // From here every request is refused, so the next removal must report -1 and leave B
            // in g1.
            cloud.answer = """{"error_code":-1}"""
            m.queryByList(MainScope(), listOf(b), "g1", done)
            cloud.waitFor { codes.size == 3 }
            assertEquals(listOf(0, 0, -1), codes)
            assertEquals(listOf("B"), m.getDevicesInGroup("g1").map { it.devID })
        } finally {
            cloud.stop()
        }
    }
}
