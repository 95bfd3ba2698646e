/*
 * Keeps the robot's push-message state in one process-wide object and passes it to at most one
 * registered listener at a time. handlePushRank is the entry point: an id above 10000 clears
 * message id − 10000; any other known id is routed by its rank to a notify (0), handle (1),
 * single-display update (2) or persistent alarm (3 and 4) path. Persistent alarms are kept in
 * alarmMsgIDList and the latest single-display id in lastMsgId. Before any listener callback, ids
 * are filtered by the listener's direct-id and group arrays. onBasicStateChanged clears related
 * alarms when the robot state changes, and jumpToDetail opens the screen tied to a message's
 * route.
 */
package app.robot

import android.app.Activity
import android.os.Bundle
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.ui.RobotBaseStationCleanSinkDetailActivity
import com.jaltatia.tprobotimplmodule.ui.RobotMapBannerDetailActivity
import com.jaltatia.tprobotimplmodule.ui.RobotMapEditSetForbidAndWallActivity
import com.jaltatia.tprobotimplmodule.ui.setting.RobotSettingBaseActivity
import app.robot.barrier.MaintainType
import app.res.text.RobotPushMessages

//集中管理机器推送消息和处理行为
object PushMessageManager {

    /**
     *@description 监听推送变化
     */
    interface ChangeListener {
        // 直接分发给监听器的消息id集合，命中时回调onMsgDispatched且不再走常规分发；为null表示没有
        fun getAllowedIds(): IntArray?

        // 需要按id过滤掉的消息；返回null表示不按id过滤
        fun getDirectIds(): IntArray? = null
        // 需要按组过滤掉的消息组；返回null表示不按组过滤
        fun getGroupedIds(): IntArray? = null

        // 提醒类消息列表的更新事件
        fun onMsgListChanged(msgList: ArrayList<RobotPushMsgBean>, id: Int?)

        // getAllowedIds中的消息到达时直接分发
        fun onMsgDispatched(msg: RobotPushMsgBean)

        // rank为1的消息事件
        fun onHandle(msg: RobotPushMsgBean)

        // rank为0的消息事件
        fun onNotify(msg: RobotPushMsgBean)

        // 单次显示类消息的更新事件
        fun onUpdate(msg: RobotPushMsgBean) {}
    }


    /**
     * Only one listener is held; registerListener replaces any earlier one.
     */
    var changeListener: ChangeListener? = null// 全局消息监听方法
    /**
     * Order is meaningful: setMsgAlarm moves a re-raised id to the end, so the most recent alarm
     * is always last and no id appears twice.
     */
    val alarmMsgIDList = ArrayList<Int>()// 记录当前存在的持续提醒类消息
    /**
     * Compared with cleared ids in handlePushRank and removeAlarmsByIds, so the single-display
     * message is withdrawn only when its own id is cleared.
     */
    var lastMsgId: Int = -1//上次收到的单次显示消息ID，-1为初始状态
    /**
     * Previous state used by onBasicStateChanged to detect transitions; null means no state has
     * been seen yet.
     */
    var lastBasicState: RobotBasicStateBean? = null


    /**
     * Adds every code that relatedCodes lists under the key id, but only when condition holds; a
     * key missing from the table adds nothing, and the set removes duplicates across keys.
     */
    fun collectIds(set: MutableSet<Int>, id: Int, condition: Boolean) {
        if (condition) {
            (RobotPushMessages.relatedCodes[id])?.let { set.addAll(it.asList()) }
        }
    }

    /**
     * 更新提醒类消息
     */
    fun setMsgAlarm(id: Int, alarming: Boolean, dispatch: Boolean = true) {
        val list = alarmMsgIDList
        if (alarming) {
            // For example, list [5, 7] with id 5 raised becomes [7, 5].
            list.remove(id) //清除原有，重新加到尾部
            list.add(id)
        }
        // Clearing an id that is not present leaves the list unchanged, but the dispatch below
        // still runs.
        if (!alarming && list.contains(id)) {
            list.remove(id)
        }
        if (dispatch) {
            dispatchPushList(arrayListOf(id), alarming)//触发更新
        }
    }

    /**
     * Also drops the listener, so registerListener must be called again before any callbacks
     * resume.
     */
    fun reset() {//清空状态和消息
        alarmMsgIDList.clear()
        changeListener = null
        lastMsgId = -1
        lastBasicState = null
    }

    //    按照规则触发监听器
    fun invokeListener(msgId: Int, block: ChangeListener.() -> Unit) {
        // Wraps the single id in a list so filterByGroup can be reused; if the id is filtered out,
        // the block is not run.
        val msgArray = arrayListOf(msgId)
        filterByGroup(msgArray)//需要过滤，不能为空
        if (msgArray.isEmpty()) return
        changeListener?.let(block)
    }

    /**
     * Removes in place any id listed in getDirectIds, or whose group is listed in getGroupedIds.
     * This is a no-op when there is no listener or both arrays are null.
     */
    fun filterByGroup(msgIds: ArrayList<Int>) {
        val listener = changeListener ?: return
        val directArray = listener.getDirectIds()
        val groupArray = listener.getGroupedIds()
        if (directArray == null && groupArray == null) return
        msgIds.removeAll { id ->
            when {
                //若id在按id过滤的数组中，则移除
                directArray?.contains(id) == true -> true
                //若id对应的组在按组过滤的数组中，则移除
                groupArray?.contains(getMessageGroup(id)) == true -> true
                else -> false
            }
        }
    }

    /**
     * Unknown ids map to group -1, so a grouped array that contains -1 also filters them out.
     */
    fun getMessageGroup(msgId: Int) = RobotPushMessages.messageBeans[msgId]?.group ?: -1

    /**
     * Returns silently when the id is unknown, has no jumpTo route, or the route matches none of
     * the branches. Banner routes are checked first.
     */
    fun jumpToDetail(msgId: Int, activity: Activity, devID: String, deviceType: Int, channelId: Int, mapId: Int? = null) {
        val msg = RobotPushMessages.messageBeans[msgId] ?: return
        //针对特殊消息的单独跳转
        val route = msg.jumpTo ?: return
        when {
            needBannerPush(route) -> {
                openBannerDetail(activity, devID, channelId, deviceType, route)
            }
            route == RobotPushMessages.sideBrushExpiring -> {
                openMaintainPage(activity, devID, channelId, deviceType, MaintainType.SIDE_BRUSH)
            }
            route == RobotPushMessages.filterExpiring -> {
                openMaintainPage(activity, devID, channelId, deviceType, MaintainType.HEPA_CLEAN)
            }
            route == RobotPushMessages.mopExpiring -> {
                openMaintainPage(activity, devID, channelId, deviceType, MaintainType.MOP)
            }
            route == RobotPushMessages.dustBinNeglected -> {
                openMaintainPage(activity, devID, channelId, deviceType, MaintainType.DUST_BOX)
            }
            route == RobotPushMessages.cleanSlotNeglected -> {
                RobotBaseStationCleanSinkDetailActivity.launch(activity, devID, channelId, deviceType)
            }
            route == RobotPushMessages.robotStuck -> {
                // A missing mapId is passed as 0.
                RobotMapEditSetForbidAndWallActivity.start(activity, devID, mapId ?: 0)
            }
        }
    }

    /**
     * The id is recorded even when dispatch is false, so a later clear of that id still matches
     * lastMsgId.
     */
    fun updateMsgId(msgPushBean: RobotPushMsgBean, dispatch: Boolean = true) {
        lastMsgId = msgPushBean.msgID
        if (dispatch) {
            dispatchUpdate(msgPushBean)
        }
    }

    /**
     * A null msgIds means a full refresh that always calls back. Otherwise the caller's list is
     * modified in place: allowed ids are removed, it is filtered, and if nothing remains no
     * callback is made.
     */
    fun dispatchPushList(msgIds: ArrayList<Int>?, alarming: Boolean = false) {//触发提醒类消息集合更新
        val allowedArray = changeListener?.getAllowedIds()?.asList() ?: emptyList()
        val needAlarm = if (msgIds != null) {
            msgIds.removeAll(allowedArray.toSet())
            filterByGroup(msgIds)
            msgIds.isNotEmpty()
        } else true
        if (needAlarm) {
            // Works on a copy so that filtering never changes the stored alarm list.
            val alarmList = ArrayList(alarmMsgIDList)
            alarmList.removeAll(allowedArray.toSet())
            filterByGroup(alarmList)
            // Ids without a bean are dropped. The second argument is the first surviving changed
            // id only when an alarm was raised, e.g. setMsgAlarm(5, true) gives 5; clears and
            // refreshes pass null.
            changeListener?.onMsgListChanged(alarmList.mapNotNull { RobotPushMessages.messageBeans[it] }.toCollection(ArrayList()), if (alarming && msgIds != null) msgIds.first() else null)
        }
    }

    fun dispatchNotify(msg: RobotPushMsgBean) {
        invokeListener(msg.msgID) { onNotify(msg) }
    }

    fun dispatchUpdate(msg: RobotPushMsgBean) {
        // An id of -1 skips filterByGroup and reaches onUpdate whenever a listener exists.
        if (msg.msgID == -1) {
            changeListener?.onUpdate(msg)
        } else {
            invokeListener(msg.msgID) { onUpdate(msg) }
        }
    }

    fun dispatchHandle(msg: RobotPushMsgBean) {
        invokeListener(msg.msgID) { onHandle(msg) }
    }

    /**
     * id大于10000表示消除对应的消息，否则按消息的rank分类处理
     */
    fun handlePushRank(id: Int) {//将推送消息归类到不同的处理方式
        // For example, 10005 clears alarm 5; if 5 was also the single-display id, an empty bean is
        // sent as an update.
        if (id > 10000) {
            var cleanId = id - 10000
            setMsgAlarm(cleanId, false)//处理消除消息
            if (cleanId == lastMsgId) {
                updateMsgId(RobotPushMsgBean())//清空单次消息
            }
        } else {//添加消息
            val message = RobotPushMessages.messageBeans[id] ?: return
            val allowedArray = changeListener?.getAllowedIds()
            // Ids in the allowed array go to onMsgDispatched instead of the normal callbacks.
            // Ranks 2 to 4 still record their state, just without dispatching. Other ranks do
            // nothing beyond that direct dispatch.
            val directHandle = (allowedArray != null) && (allowedArray.contains(id))
            if (directHandle) changeListener?.onMsgDispatched(message)
            when (message.rank) {
                0 -> if (!directHandle) dispatchNotify(message)//主动触发提醒
                1 -> if (!directHandle) dispatchHandle(message)//触发处理
                2 -> updateMsgId(message, !directHandle)//设置为单次显示消息,或者主动触发更新
                3, 4 -> setMsgAlarm(id, true, !directHandle)//设置为持续显示消息,或者主动触发更新
            }
        }
    }

    /**
     *@description 消除该条message
     */
    fun clearAlarmMsg(msgId: Int) {//消除对应的提醒
        setMsgAlarm(msgId, false)
    }

    /**
     *@description 帮助清除剩余提醒，并恢复到没有提醒状态
     */
    fun removeAlarmsByIds(alarmIdArray: IntArray) {
        // Withdraws the single-display message too if its id is among the ones being cleared.
        if (alarmIdArray.contains(lastMsgId)) {
            updateMsgId(RobotPushMsgBean())//单次监听消息被清除
        }
        val removeIterator = alarmMsgIDList.iterator()
        val messageList = ArrayList<Int>()
        // Removes through the iterator so the list can be changed while it is being walked.
        while (removeIterator.hasNext()) {
            val next = removeIterator.next()
            if (alarmIdArray.contains(next)) {
                removeIterator.remove()
                messageList.add(next)
            }
        }
        // If no stored alarm matched, messageList is empty and dispatchPushList makes no callback.
        dispatchPushList(messageList)
    }

    fun openBannerDetail(activity: Activity, devId: String, channelId: Int, deviceType: Int, route: Pair<Int, String>) {
        RobotMapBannerDetailActivity.start(activity, devId, channelId, deviceType, route)
    }

    // 带上维护类型打开设置页
    fun openMaintainPage(activity: Activity, devId: String, channelId: Int, deviceType: Int, type: MaintainType) {
        val bundle = Bundle()
        // The enum ordinal is sent, so reordering MaintainType changes the value the settings page
        // receives.
        bundle.putInt("extra_maintain_type", type.ordinal)
        bundle.putBoolean("extra_maintain_need_refresh", true)
        RobotSettingBaseActivity.start(activity, devId, channelId, deviceType, 601, bundle)
    }

    fun registerListener(changeListener: ChangeListener) {
        this.changeListener = changeListener
        // Replays the current alarm list to the new listener, and sends an empty update if no
        // single-display message has arrived since startup or reset.
        dispatchPushList(null)//固定提醒类消息列表刷新触发
        if (lastMsgId == -1) {//启动时还没触发过一次类型的推送消息
            dispatchUpdate(RobotPushMsgBean())
        }
    }

    fun unregisterListener(changeListener: ChangeListener) {
        // Only clears the listener when it is the one registered, so a late unregister from an old
        // listener does not drop a newer one.
        if (this.changeListener == changeListener) {
            this.changeListener = null
        }
    }

    //处理状态改变引发的推送事件消除和改变
    fun onBasicStateChanged(curBasicState: RobotBasicStateBean) {
        val old = lastBasicState
        lastBasicState = curBasicState
        // The first state is only stored, because a transition needs a previous state.
        if (old == null) return

        // && binds tighter than ||, so this is true when mainState goes from non-zero to 0, or
        // when isCleanFinish changes from true to false.
        val isCleanStopped = (old.mainState != 0) && (curBasicState.mainState == 0) || (old.isCleanFinish && !curBasicState.isCleanFinish)
        val isCleanFinish = !old.isCleanFinish && curBasicState.isCleanFinish
        val isGoCharging = (old.mainState != 2) && (curBasicState.mainState == 2)
        val isLeftCharge = (old.mainState == 2) && (curBasicState.mainState != 2)

        val isSweep = old.mainState != 8 && curBasicState.mainState == 8
        val isWorkInlaid = old.mainState != 6 && curBasicState.mainState == 6

        val isStartRecharge = !old.isOnCharge && curBasicState.isOnCharge
        val isCancelRecharge = old.isOnCharge && !curBasicState.isOnCharge
        val isDustClean = old.collectDustState != 1 && curBasicState.collectDustState == 1
        val isWaterClean = old.washMopState != 1 && curBasicState.washMopState == 1
        val isWaterFinish = old.washMopState != 0 && curBasicState.washMopState == 0
        val isSinkClean = old.cleanSinkState != 1 && curBasicState.cleanSinkState == 1
        val isDrying = old.dryMopState != 1 && curBasicState.dryMopState == 1
        val isPumpWater = old.pumpWaterState != 1 && curBasicState.pumpWaterState == 1

        // A set merges ids from overlapping conditions. For example, mainState changing from 0 to
        // 8 makes isSweep true, so the codes under keys 9 and 13 are collected once.
        val msgIdSet = mutableSetOf<Int>()
        collectIds(msgIdSet, 0, isCleanStopped)
        collectIds(msgIdSet, 1, isCleanFinish)
        collectIds(msgIdSet, 2, isGoCharging)
        collectIds(msgIdSet, 12, isLeftCharge)
        collectIds(msgIdSet, 3, isStartRecharge)
        collectIds(msgIdSet, 4, isCancelRecharge)
        collectIds(msgIdSet, 5, isDustClean)
        collectIds(msgIdSet, 6, isWaterClean)
        collectIds(msgIdSet, 10, isWaterFinish)
        collectIds(msgIdSet, 7, isSinkClean)
        collectIds(msgIdSet, 8, isDrying)
        collectIds(msgIdSet, 11, isPumpWater)
        collectIds(msgIdSet, 9,
            isCleanStopped || isGoCharging || isCancelRecharge || isSweep || isWorkInlaid || isStartRecharge)
        collectIds(msgIdSet, 13, isSweep || isWorkInlaid)

        // Nothing is cleared unless at least one transition produced codes.
        if (msgIdSet.isNotEmpty()) removeAlarmsByIds(msgIdSet.toIntArray())
    }

    //仅允许特定页面跳转
    private fun needBannerPush(msgId: Pair<Int?, String?>) = msgId == RobotPushMessages.installDustBin
            || msgId == RobotPushMessages.installMop
            || msgId == RobotPushMessages.cleanMainWheel
            || msgId == RobotPushMessages.cleanSideBrush
            || msgId == RobotPushMessages.cleanWallSensor
            || msgId == RobotPushMessages.adjustBumper
            || msgId == RobotPushMessages.cleanCliffSensor
            || msgId == RobotPushMessages.cleanLidarArea
            || msgId == RobotPushMessages.cleanDockSensor
            || msgId == RobotPushMessages.cleanBaseDockSensor
            || msgId == RobotPushMessages.maintainDustAndFilter
            || msgId == RobotPushMessages.cleanChargeContacts
            || msgId == RobotPushMessages.installDustBag
            || msgId == RobotPushMessages.replaceDustBag
            || msgId == RobotPushMessages.installWaterTank
            || msgId == RobotPushMessages.closeBaseLid
            || msgId == RobotPushMessages.cleanPumpInlet
            || msgId == RobotPushMessages.cleanCarpetSensor
            || msgId == RobotPushMessages.cleanInfraredSensor
            || msgId == RobotPushMessages.pressMop
            || msgId == RobotPushMessages.rotateMop
            || msgId == RobotPushMessages.installBasePlate
            || msgId == RobotPushMessages.installCleanSlotTray
}
