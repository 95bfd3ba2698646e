/*
 * Gathers robot state in one object: plain flags and levels, bean objects, and lists of map,
 * cleaning, schedule and maintenance data. The constructor is private, so instances come only from
 * the companion, whose constructInstance hook delegates to createInstance. The companion's
 * instance property calls the inherited getInstance on every read. Replacing a bean or list
 * through one of the custom setters is traced with MethodTrace, while writes to plain fields and
 * in-place changes to collections leave no trace.
 */
package app.robot

import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapBean
import com.jaltatia.tprobotimplmodule.bean.RobotAppointmentBean
import com.jaltatia.tprobotimplmodule.bean.RobotAudioPackageBean
import com.jaltatia.tprobotimplmodule.bean.RobotBaseStationWorkProgressBean
import com.jaltatia.tprobotimplmodule.bean.RobotBasicInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotBreakpointCleanBean
import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogBean
import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogDetailBean
import com.jaltatia.tprobotimplmodule.bean.RobotCleaningStateBean
import com.jaltatia.tprobotimplmodule.bean.RobotCodModeBean
import com.jaltatia.tprobotimplmodule.bean.RobotConnectionTypeBean
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotDamageMapBean
import com.jaltatia.tprobotimplmodule.bean.RobotDndModeBean
import com.jaltatia.tprobotimplmodule.bean.RobotGlobalCleaningConfigBean
import com.jaltatia.tprobotimplmodule.bean.RobotMaintainBean
import com.jaltatia.tprobotimplmodule.bean.RobotMaintainMaxHourBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaCleaningInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAttributeCleaningBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapBarrierInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapCutMergeStateBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapForbidInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapWallInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotTimingUpgradeBean
import com.jaltatia.tprobotimplmodule.bean.RobotWifiEnhanceBean
import com.jaltatia.tprobotimplmodule.bean.RobotWifiMapInfoBean
import tracelog.MethodTrace
import java.util.concurrent.ConcurrentHashMap

class RobotStatus private constructor()
{
    // Construction trace starts before the property initializers run
    init
    {
        MethodTrace.enter(35441)
    }

    /**
     * The Boolean and Int fields below start at false or 0 and use default accessors, so writes to
     * them are neither traced nor checked against each other.
     */
    var online: Boolean = false

    /**
     * The setter only wraps the assignment in a trace pair and stores the given bean itself, not a
     * copy, so later changes the caller makes to that bean show up here.
     */
    var basicInfo: RobotBasicInfoBean = RobotBasicInfoBean()
        set(value)
        {
            MethodTrace.enter(35450)
            field = value
            MethodTrace.exit(35450)
        }

    /**
     * A val bean like this stays the same object for the lifetime of the instance, so updates must
     * change its contents, and no setter traces them.
     */
    val connectionType: RobotConnectionTypeBean = RobotConnectionTypeBean()

    var controlCapability: RobotControlCapability = RobotControlCapability()
        set(value)
        {
            MethodTrace.enter(35457)
            field = value
            MethodTrace.exit(35457)
        }

    var cleaningState: RobotCleaningStateBean = RobotCleaningStateBean()
        set(value)
        {
            MethodTrace.enter(35531)
            field = value
            MethodTrace.exit(35531)
        }

    /**
     * Null until some caller assigns a map, so readers need a null check. cleaningMode and
     * damageMap follow the same rule.
     */
    var currentMap: RobotCurrentMapBean? = null

    /**
     * The list reference is fixed, and its contents are changed in place through calls such as add
     * or clear, with no tracing.
     */
    val mapAreas: ArrayList<RobotMapAreaInfoBean> = arrayListOf()

    var mapReady: Boolean = false

    val breakpointClean: RobotBreakpointCleanBean = RobotBreakpointCleanBean()

    val appointments: ArrayList<RobotAppointmentBean> = arrayListOf()

    var mapVersion: Int = 0

    var cleanCount: Int = 0

    var cleanProgress: Int = 0

    var charging: Boolean = false

    var docked: Boolean = false

    var mopping: Boolean = false

    var fanLevel: Int = 0

    var waterLevel: Int = 0

    var suctionLevel: Int = 0

    var paused: Boolean = false

    var running: Boolean = false

    var selfCleaning: Boolean = false

    var relocating: Boolean = false

    var busy: Boolean = false

    var autoMode: Boolean = false

    var enabled: Boolean = false

    var cleaningMode: RobotCleaningModeBean? = null

    /**
     * Assigning a new list replaces the whole selection and is traced. Adding ids to the current
     * list bypasses the setter.
     */
    var selectedAreaIds: ArrayList<Int> = arrayListOf()
        set(value)
        {
            MethodTrace.enter(35471)
            field = value
            MethodTrace.exit(35471)
        }

    var cleanLog: RobotCleanLogBean = RobotCleanLogBean()
        set(value)
        {
            MethodTrace.enter(35535)
            field = value
            MethodTrace.exit(35535)
        }

    var dndModes: ArrayList<RobotDndModeBean> = arrayListOf()
        set(value)
        {
            MethodTrace.enter(35552)
            field = value
            MethodTrace.exit(35552)
        }

    var codMode: RobotCodModeBean = RobotCodModeBean()
        set(value)
        {
            MethodTrace.enter(35546)
            field = value
            MethodTrace.exit(35546)
        }

    var maintain: RobotMaintainBean = RobotMaintainBean()
        set(value)
        {
            MethodTrace.enter(35556)
            field = value
            MethodTrace.exit(35556)
        }

    var maintainMaxHour: RobotMaintainMaxHourBean = RobotMaintainMaxHourBean()
        set(value)
        {
            MethodTrace.enter(35563)
            field = value
            MethodTrace.exit(35563)
        }

    /**
     * The caller's list is kept as passed, so entries the caller adds later after assigning appear
     * here without a new trace.
     */
    var cleanLogDetails: ArrayList<RobotCleanLogDetailBean> = arrayListOf()
        set(value)
        {
            MethodTrace.enter(35542)
            field = value
            MethodTrace.exit(35542)
        }

    /**
     * Each Int key owns its own ArrayList. ConcurrentHashMap rejects null keys and values and
     * coordinates access to the map only, not changes made inside a stored list.
     */
    val forbidZones: MutableMap<Int, ArrayList<RobotMapForbidInfoBean>> = ConcurrentHashMap()

    val wallLines: MutableMap<Int, ArrayList<RobotMapWallInfoBean>> = ConcurrentHashMap()

    var barriers: ArrayList<RobotMapBarrierInfoBean> = arrayListOf()
        set(value)
        {
            MethodTrace.enter(35484)
            field = value
            MethodTrace.exit(35484)
        }

    var globalCleaningConfig: RobotGlobalCleaningConfigBean = RobotGlobalCleaningConfigBean()
        set(value)
        {
            MethodTrace.enter(35505)
            field = value
            MethodTrace.exit(35505)
        }

    /**
     * Like mapAreas, this list is fixed and updated in place, unlike attributeCleaningList, which
     * is replaced through a traced setter.
     */
    val areaCleaningInfos: ArrayList<RobotMapAreaCleaningInfoBean> = arrayListOf()

    val cutMergeState: RobotMapCutMergeStateBean = RobotMapCutMergeStateBean()

    val timingUpgrade: RobotTimingUpgradeBean = RobotTimingUpgradeBean()

    private val audioPackage: RobotAudioPackageBean = RobotAudioPackageBean()

    var attributeCleaningList: ArrayList<RobotMapAttributeCleaningBean> = arrayListOf()
        set(value)
        {
            MethodTrace.enter(35632)
            field = value
            MethodTrace.exit(35632)
        }

    var wifiMapInfo: RobotWifiMapInfoBean = RobotWifiMapInfoBean()
        set(value)
        {
            MethodTrace.enter(35638)
            field = value
            MethodTrace.exit(35638)
        }

    var baseStationWorkProgress: RobotBaseStationWorkProgressBean = RobotBaseStationWorkProgressBean()
        set(value)
        {
            MethodTrace.enter(35644)
            field = value
            MethodTrace.exit(35644)
        }

    var wifiEnhance: RobotWifiEnhanceBean = RobotWifiEnhanceBean()
        set(value)
        {
            MethodTrace.enter(35680)
            field = value
            MethodTrace.exit(35680)
        }

    var damageMap: RobotDamageMapBean? = null

    // Construction trace ends after all property initializers
    init
    {
        // Kotlin runs property initializers and init blocks in declaration order, so a property
        // declared after this block would be initialized outside the traced construction span.
        MethodTrace.exit(35441)
    }


    companion object : BaseSingletonCompanion<RobotStatus>()
    {
        /**
         * JvmName keeps the getter's JVM name from being getInstance, the name of the inherited
         * function it calls. Java callers therefore use sharedInstance() on the companion.
         */
        @get:JvmName("sharedInstance")
        val instance: RobotStatus get() = getInstance()

        init
        {
            // This trace pair runs once, when the companion object is initialized, and does no
            // work between enter and exit.
            MethodTrace.enter(35707)
            MethodTrace.exit(35707)
        }

        /**
         * It wraps createInstance in its own trace pair, so one call here records two nested pairs
         * around the constructor.
         */
        override fun constructInstance(): RobotStatus
        {
            MethodTrace.enter(34784)
            var instance = createInstance()
            MethodTrace.exit(34784)
            return instance
        }

        /**
         * Being public, it lets any caller build a new RobotStatus, a distinct object from
         * whatever getInstance returns.
         */
        fun createInstance(): RobotStatus
        {
            MethodTrace.enter(34780)
            var instance = RobotStatus()
            MethodTrace.exit(34780)
            return instance
        }
    }
}
