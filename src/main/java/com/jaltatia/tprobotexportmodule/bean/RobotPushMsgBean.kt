/*
 * Holds one robot push message with defaults that form an empty message whose id and group are
 * both -1. convertToDialog maps twenty specific message ids to a fresh bean with a resource title,
 * empty content, rank 0 and a fixed group, and returns the empty default for every other id. The
 * predicates classify a bean either by msgID or by group, so each answer depends on which of the
 * two fields that predicate reads. getContentColor chooses a color id by whether jumpTo still
 * equals the no-message pair.
 */
package com.jaltatia.tprobotexportmodule.bean

import com.jaltatia.tplibcomm.app.BaseApplication
import app.resid.ColorIds
import app.res.text.RobotPushMessages
import app.res.text.StringIds
import tracelog.MethodTrace

/**
 * msgID, msgTitle and msgContent can change after construction, while the other values are fixed.
 * As a data class, its equality and copy cover all eight constructor values, so two beans that
 * differ only in setColorText are unequal. A no-argument instance has msgID -1 and group -1, which
 * no predicate below accepts.
 */
data class RobotPushMsgBean(
    var msgID: Int = -1,
    var msgTitle: String = "",
    var msgContent: String = "",
    val rank: Int = -1,
    val group: Int = -1,
    val iconID: Int = 0,
    val jumpTo: Pair<Int, String> = RobotPushMessages.noMessage,
    val setColorText: String? = null
) {
    /**
     * Only traces entry and exit; construction does no validation, so any id or group is accepted.
     */
    init {
        MethodTrace.enter(40506)
        MethodTrace.exit(40506)
    }

    // 将特定的消息转换为弹窗显示所需的消息，其他消息返回空消息
    fun convertToDialog(): RobotPushMsgBean {
        // Builds a new bean instead of editing this one, so the receiver keeps its own title,
        // content, rank and jump target.
        MethodTrace.enter(40741)
        // Each matched branch copies msgID, loads a title string from application resources at
        // call time, blanks the content and sets rank 0. iconID, jumpTo and setColorText keep
        // their defaults, so getContentColor on the result returns the without-jump color.
        val bean = when (msgID) {
            // Ids 97, 98, 149, 150, 162 and 133 get group 17, so isGroupCleanSink is true for
            // their dialog beans.
            97 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg97)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 17
                )
            }
            98 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg98)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 17
                )
            }
            149 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg149)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 17
                )
            }
            150 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg150)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 17
                )
            }
            162 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg162)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 17
                )
            }
            // Ids 161, 160, 151, 129, 148, 83, 89, 88 and 87 get group 16, and ids 159, 152, 130
            // and 113 get group 14. Both values fall in isGroupBaseStation's range; for example,
            // msgID 159 converts to a bean with group 14 and rank 0.
            161 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg161)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 16
                )
            }
            160 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg160)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 16
                )
            }
            159 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg159)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 14
                )
            }
            152 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg152)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 14
                )
            }
            151 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg151)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 16
                )
            }
            129 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg129)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 16
                )
            }
            130 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg130)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 14
                )
            }
            133 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg133)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 17
                )
            }
            148 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg148)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 16
                )
            }
            83 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg83)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 16
                )
            }
            89 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg89)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 16
                )
            }
            88 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg88)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 16
                )
            }
            87 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg87)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 16
                )
            }
            113 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg113)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 14
                )
            }
            // Id 36 gets group 5, which no group predicate matches, although
            // isGroupInterruptRemoteControl still accepts it by its msgID.
            36 -> {
                val msgTitle = BaseApplication.getBaseInst().getString(StringIds.titleForMsg36)
                RobotPushMsgBean(
                    msgID = msgID,
                    msgTitle = msgTitle,
                    msgContent = "",
                    rank = 0,
                    group = 5
                )
            }
            else -> RobotPushMsgBean()
        }

        // The exit trace runs after the when, so it also covers the resource lookup. For unmatched
        // ids the returned bean is the default one with msgID -1 and an empty title, which a
        // caller can test to tell that no dialog form exists.
        MethodTrace.exit(40741)
        return bean
    }

    /**
     * Matches msgID exactly 6; the group is ignored.
     */
    fun isBreakPointClean() = msgID == 6

    /**
     * True for exactly five ids: 2, 5, 17, 115 and 122. Any other id, including the default -1,
     * gives false.
     */
    fun isCurrentCleanLog(): Boolean {
        return msgID == 2
                || msgID == 5 || msgID == 17
                || msgID == 115
                || msgID == 122
    }

    /**
     * Also keyed on msgID (14), so this and isCurrentCleanLog never both hold for the same bean.
     */
    fun isPreviousCleanLog() = msgID == 14

    /**
     * Reads group, not msgID: true only for group 17, the value convertToDialog gives to six ids.
     */
    fun isGroupCleanSink() = group == 17

    /**
     * Accepts the closed range 13 to 16; convertToDialog produces 14 and 16, never 13 or 15.
     */
    fun isGroupBaseStation() = group == 13 || group == 14 ||
            group == 15 || group == 16

    /**
     * Only group 18; no bean from convertToDialog has this group.
     */
    fun isGroupRemoteControl() = group == 18

    /**
     * Tests msgID rather than group, accepting eight ids: 11, 12, 19, 36, 40, 80, 62 and 63. Of
     * these, only 36 is also converted by convertToDialog.
     */
    fun isGroupInterruptRemoteControl() = msgID == 11 ||
            msgID == 12 ||
            msgID == 19 ||
            msgID == 36 ||
            msgID == 40 ||
            msgID == 80 ||
            msgID == 62 ||
            msgID == 63

    /**
     * Only group 9; none of convertToDialog's groups match it.
     */
    fun isGroupMapManage() = group == 9

    fun getContentColor(): Int {
        MethodTrace.enter(40551)
        // Pair equality is by value, so any jumpTo whose Int and String equal those of noMessage
        // counts as no jump, not only the default instance. Beans built with the default jumpTo
        // get contentWithoutJump.
        val colorId = if (jumpTo == RobotPushMessages.noMessage) {
            ColorIds.contentWithoutJump
        } else {
            ColorIds.contentWithJump
        }
        MethodTrace.exit(40551)
        return colorId
    }
}
