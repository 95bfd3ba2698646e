/*
 * Reads per-event feature support from ten capability strings, where each string position is one
 * flag and a '1' at that position means supported. The four generic checks near the top of the
 * per-event group all use the same index arithmetic. `isSupportEventMsgPush`,
 * `isSupportEventSoundAlarm`, `isSupportEventLightAlarm` and `isSupportEventRBLightAlarm` do this
 * lookup, and the many fixed-index wrappers below each call one of them with a constant event
 * index. The capability-level checks OR a chosen set of those wrappers together, and
 * `isSupportAlarmCapability` ORs those in turn. Track scale, track time and track-back time also
 * require the target-track flag at the same index. No state is shared besides the strings
 * themselves, so calls may come in any order.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

/**
 * Every field defaults to an empty string, so a freshly built instance answers false to every
 * check, because no index falls inside an empty string. The fields are `var`, so a later
 * assignment changes every check's answer immediately. As a data class, equality, `hashCode` and
 * `copy` cover all ten strings.
 */
data class LinkageCapabilityBean(
    var msgPushCapability: String = "",
    var soundAlarmCapability: String = "",
    var lightAlarmCapability: String = "",
    var linkageTrackCapability: String = "",
    var targetTrackCapability: String = "",
    var trackScaleCapability: String = "",
    var trackTimeCapability: String = "",
    var rbLightAlarmCapability: String = "",
    var trackBackTimeCapability: String = "",
    var ptzRegionCapability: String = ""
) {
    /**
     * True if any of 23 named message-push checks is true. Evaluation short-circuits at the first
     * true, left to right. The Fc, Fg, Fod and Pkgd wrappers defined below are not part of this
     * OR, so their bits alone never make this return true.
     */
    fun isSupportMsgPushCapability(): Boolean {
        // Each method in this class opens and closes a `MethodTrace` span with one matching id and
        // holds the result in a local. That way `end` runs before the value is returned.
        MethodTrace.begin(20662)
        val flag = isSupportMdMsgPush() || isSupportIdMsgPush() || isSupportLcdMsgPush()
                || isSupportPpdMsgPush() || isSupportFdMsgPush() || isSupportOdMsgPush()
                || isSupportErMsgPush() || isSupportLrMsgPush() || isSupportWdMsgPush()
                || isSupportPgMsgPush() || isSupportFmMsgPush() || isSupportPdMsgPush()
                || isSupportCdMsgPush() || isSupportTltMsgPush() || isSupportTlMsgPush()
                || isSupportTtMsgPush() || isSupportAeMsgPush() || isSupportWfdMsgPush()
                || isSupportScMsgPush() || isSupportCryDetMsgPush() || isSupportPirDetMsgPush()
                || isSupportEdMsgPush() || isSupportFrMsgPush()
        MethodTrace.end(20662)
        return flag
    }

    /**
     * Combines the same 23 event names as the message-push aggregate, but reads
     * `soundAlarmCapability`. The Fc, Fg and Fod sound wrappers are left out of this OR.
     */
    fun isSupportSoundAlarmCapability(): Boolean {
        MethodTrace.begin(20679)
        val flag = isSupportMdSoundAlarm() || isSupportIdSoundAlarm() || isSupportLcdSoundAlarm()
                || isSupportPpdSoundAlarm() || isSupportFdSoundAlarm() || isSupportOdSoundAlarm()
                || isSupportErSoundAlarm() || isSupportLrSoundAlarm() || isSupportWdSoundAlarm()
                || isSupportPgSoundAlarm() || isSupportFmSoundAlarm() || isSupportPdSoundAlarm()
                || isSupportCdSoundAlarm() || isSupportTltSoundAlarm() || isSupportTlSoundAlarm()
                || isSupportTtSoundAlarm() || isSupportAeSoundAlarm() || isSupportWfdSoundAlarm()
                || isSupportScSoundAlarm() || isSupportCryDetSoundAlarm() || isSupportPirDetSoundAlarm()
                || isSupportEdSoundAlarm() || isSupportFrSoundAlarm()
        MethodTrace.end(20679)
        return flag
    }

    /**
     * Mirrors the sound aggregate over `lightAlarmCapability` with the same 23 names. Fc, Fg and
     * Fod again stay outside the OR.
     */
    fun isSupportLightAlarmCapability(): Boolean {
        MethodTrace.begin(20694)
        val flag = isSupportMdLightAlarm() || isSupportIdLightAlarm() || isSupportLcdLightAlarm()
                || isSupportPpdLightAlarm() || isSupportFdLightAlarm() || isSupportOdLightAlarm() ||
                isSupportErLightAlarm() || isSupportLrLightAlarm() || isSupportWdLightAlarm() ||
                isSupportPgLightAlarm() || isSupportFmLightAlarm() || isSupportPdLightAlarm() ||
                isSupportCdLightAlarm() || isSupportTltLightAlarm() || isSupportTlLightAlarm() ||
                isSupportTtLightAlarm() || isSupportAeLightAlarm() || isSupportWfdLightAlarm() ||
                isSupportScLightAlarm() || isSupportCryDetLightAlarm() || isSupportPirDetLightAlarm()
                || isSupportEdLightAlarm() || isSupportFrLightAlarm()
        MethodTrace.end(20694)
        return flag
    }

    /**
     * Only five event indexes feed this check: 1, 2, 3, 4 and 18. For example,
     * `rbLightAlarmCapability` = "1000" (length 4) has a '1' only at event 4 (the first
     * character), so `isSupportIdRBLightAlarm` and therefore this method return true.
     */
    fun isSupportRBLightAlarmCapability(): Boolean {
        MethodTrace.begin(20702)
        val flag = isSupportMdRBLightAlarm() || isSupportOdRBLightAlarm() || isSupportLcdRBLightAlarm()
                || isSupportIdRBLightAlarm() || isSupportPpdRBLightAlarm()
        MethodTrace.end(20702)
        return flag
    }

    /**
     * True when any sound, light or RB light flag is set for the wrapped events. Message push and
     * the tracking strings play no part here.
     */
    fun isSupportAlarmCapability(): Boolean {
        MethodTrace.begin(20707)
        val flag = isSupportSoundAlarmCapability() || isSupportLightAlarmCapability() || isSupportRBLightAlarmCapability()
        MethodTrace.end(20707)
        return flag
    }

    // Capabilities are strings of '0'/'1'; the event index counts from the last character, starting at 1.
    fun isSupportEventMsgPush(eventIndexBE1: Int): Boolean {
        // A position is only read when 1 <= index <= length, so index 0, negative indexes and any
        // empty string all give false instead of throwing.
        MethodTrace.begin(20566)
        // Worked example: `msgPushCapability` = "0101" (length 4). Index 1 reads position 3 ('1',
        // true), index 2 reads position 2 ('0', false), index 4 reads position 0 ('0', false), and
        // index 5 is out of range (false). Any character other than '1' counts as unsupported.
        val capSupport = if (eventIndexBE1 in 1..msgPushCapability.length) {
            msgPushCapability[msgPushCapability.length - eventIndexBE1] == '1'
        } else false
        MethodTrace.end(20566)
        return capSupport
    }


    /**
     * Same lookup rule as the message-push check, applied to `soundAlarmCapability`.
     */
    fun isSupportEventSoundAlarm(eventIndexBE1: Int): Boolean {
        MethodTrace.begin(20570)
        val capSupport = if (eventIndexBE1 in 1..soundAlarmCapability.length) {
            soundAlarmCapability[soundAlarmCapability.length - eventIndexBE1] == '1'
        } else false
        MethodTrace.end(20570)
        return capSupport
    }

    /**
     * Same lookup rule, applied to `lightAlarmCapability`.
     */
    fun isSupportEventLightAlarm(eventIndexBE1: Int): Boolean {
        MethodTrace.begin(20578)
        val capSupport = if (eventIndexBE1 in 1..lightAlarmCapability.length) {
            lightAlarmCapability[lightAlarmCapability.length - eventIndexBE1] == '1'
        } else false
        MethodTrace.end(20578)
        return capSupport
    }

    /**
     * Same lookup rule over `linkageTrackCapability`. Only the Id and Lcd wrappers at the end of
     * the class call it with a fixed index.
     */
    fun isSupportEventLinkageTrack(eventIndexBE1: Int): Boolean {
        MethodTrace.begin(20580)
        val capSupport = if (eventIndexBE1 in 1..linkageTrackCapability.length) {
            linkageTrackCapability[linkageTrackCapability.length - eventIndexBE1] == '1'
        } else false
        MethodTrace.end(20580)
        return capSupport
    }

    /**
     * Same lookup rule over `targetTrackCapability`. Its result also gates the track scale, track
     * time and track-back time checks.
     */
    fun isSupportEventTargetTrack(eventIndexBE1: Int): Boolean {
        MethodTrace.begin(20588)
        val capSupport = if (eventIndexBE1 in 1..targetTrackCapability.length) {
            targetTrackCapability[targetTrackCapability.length - eventIndexBE1] == '1'
        } else false
        MethodTrace.end(20588)
        return capSupport
    }

    /**
     * Needs two flags at the same index: the track-scale bit and the target-track bit.
     */
    fun isSupportEventTrackScale(eventIndexBE1: Int): Boolean {
        MethodTrace.begin(20600)
        // Example with index 2, `trackScaleCapability` = "10" and `targetTrackCapability` = "11":
        // position 0 is '1' in both strings, so the result is true. If `targetTrackCapability`
        // were "01", the second check would fail and the result would be false. The target string
        // is range-checked separately, so a shorter target string also yields false.
        val capSupport = if (eventIndexBE1 in 1..trackScaleCapability.length) {
            (trackScaleCapability[trackScaleCapability.length - eventIndexBE1] == '1'
                    && isSupportEventTargetTrack(eventIndexBE1))
        } else false
        MethodTrace.end(20600)
        return capSupport
    }

    /**
     * Follows the same two-flag rule as track scale, with `trackTimeCapability` in place of the
     * scale string.
     */
    fun isSupportEventTrackTime(eventIndexBE1: Int): Boolean {
        MethodTrace.begin(20612)
        val capSupport = if (eventIndexBE1 in 1..trackTimeCapability.length) {
            (trackTimeCapability[trackTimeCapability.length - eventIndexBE1] == '1'
                    && isSupportEventTargetTrack(eventIndexBE1))
        } else false
        MethodTrace.end(20612)
        return capSupport
    }

    /**
     * Same single-flag lookup over `rbLightAlarmCapability`. Only indexes 1, 2, 3, 4 and 18 are
     * requested by the wrappers below.
     */
    fun isSupportEventRBLightAlarm(eventIndexBE1: Int): Boolean {
        MethodTrace.begin(20619)
        val capSupport = if (eventIndexBE1 in 1..rbLightAlarmCapability.length) {
            rbLightAlarmCapability[rbLightAlarmCapability.length - eventIndexBE1] == '1'
        } else false
        MethodTrace.end(20619)
        return capSupport
    }

    /**
     * Depends on the target-track bit at the same index, like track scale and track time.
     */
    fun isSupportEventTrackBackTime(eventIndexBE1: Int): Boolean {
        MethodTrace.begin(20626)
        // `getOrNull` replaces the explicit range test. For "01" (length 2), index 3 gives
        // position -1 and index 0 gives position 2; both are outside the string, so they return
        // null and the comparison is false. The result matches the other methods' range check.
        val capSupport = (trackBackTimeCapability.getOrNull(trackBackTimeCapability.length - eventIndexBE1) == '1'
                && isSupportEventTargetTrack(eventIndexBE1))
        MethodTrace.end(20626)
        return capSupport
    }

    /**
     * Single-flag lookup with no target-track dependency. An out-of-range index is handled by
     * `getOrNull` yielding null, which never equals '1'.
     */
    fun isSupportEventPTZRegion(eventIndexBE1: Int): Boolean {
        MethodTrace.begin(20636)
        // Example with `ptzRegionCapability` = "100": index 3 reads position 0, which is '1', so
        // the result is true. Index 1 reads position 2, which is '0', so the result is false.
        val capSupport = ptzRegionCapability.getOrNull(ptzRegionCapability.length - eventIndexBE1) == '1'
        MethodTrace.end(20636)
        return capSupport
    }

    /**
     * True when the event has any of six linkage flags: push, sound, light, linkage track, target
     * track or RB light. Track scale, track time, track-back time and PTZ region are not
     * consulted, so flags set only in those strings leave this false.
     */
    fun isSupportEventNotifyList(eventIndexBE1: Int): Boolean {
        MethodTrace.begin(20645)
        val capSupport = isSupportEventMsgPush(eventIndexBE1) ||
                isSupportEventSoundAlarm(eventIndexBE1) ||
                isSupportEventLightAlarm(eventIndexBE1) ||
                isSupportEventLinkageTrack(eventIndexBE1) ||
                isSupportEventTargetTrack(eventIndexBE1) ||
                isSupportEventRBLightAlarm(eventIndexBE1)
        MethodTrace.end(20645)
        return capSupport
    }

    /**
     * Index 1 is the last character of `msgPushCapability`. For "…1" this returns true regardless
     * of the string's other characters.
     */
    fun isSupportMdMsgPush(): Boolean {
        MethodTrace.begin(20710)
        val flag = this.isSupportEventMsgPush(1)
        MethodTrace.end(20710)
        return flag
    }

    fun isSupportIdMsgPush(): Boolean {
        MethodTrace.begin(20712)
        val flag = isSupportEventMsgPush(4)
        MethodTrace.end(20712)
        return flag
    }

    fun isSupportLcdMsgPush(): Boolean {
        MethodTrace.begin(20713)
        val flag = isSupportEventMsgPush(3)
        MethodTrace.end(20713)
        return flag
    }

    /**
     * Index 18 needs `msgPushCapability` to be at least 18 characters long. A shorter string makes
     * this false through the range check.
     */
    fun isSupportPpdMsgPush(): Boolean {
        MethodTrace.begin(20715)
        val flag = isSupportEventMsgPush(18)
        MethodTrace.end(20715)
        return flag
    }

    fun isSupportFdMsgPush(): Boolean {
        MethodTrace.begin(20718)
        val flag = isSupportEventMsgPush(17)
        MethodTrace.end(20718)
        return flag
    }

    fun isSupportOdMsgPush(): Boolean {
        MethodTrace.begin(20726)
        val flag = isSupportEventMsgPush(2)
        MethodTrace.end(20726)
        return flag
    }

    fun isSupportErMsgPush(): Boolean {
        MethodTrace.begin(20720)
        val flag = isSupportEventMsgPush(5)
        MethodTrace.end(20720)
        return flag
    }

    fun isSupportLrMsgPush(): Boolean {
        MethodTrace.begin(20722)
        val flag = isSupportEventMsgPush(6)
        MethodTrace.end(20722)
        return flag
    }

    fun isSupportWdMsgPush(): Boolean {
        MethodTrace.begin(20728)
        val flag = isSupportEventMsgPush(7)
        MethodTrace.end(20728)
        return flag
    }

    fun isSupportPgMsgPush(): Boolean {
        MethodTrace.begin(20730)
        val flag = isSupportEventMsgPush(8)
        MethodTrace.end(20730)
        return flag
    }

    fun isSupportPdMsgPush(): Boolean {
        MethodTrace.begin(20734)
        val flag = isSupportEventMsgPush(10)
        MethodTrace.end(20734)
        return flag
    }

    fun isSupportTlMsgPush(): Boolean {
        MethodTrace.begin(20745)
        val flag = isSupportEventMsgPush(11)
        MethodTrace.end(20745)
        return flag
    }

    fun isSupportTltMsgPush(): Boolean {
        MethodTrace.begin(20743)
        val flag = isSupportEventMsgPush(13)
        MethodTrace.end(20743)
        return flag
    }

    fun isSupportTtMsgPush(): Boolean {
        MethodTrace.begin(20746)
        val flag = isSupportEventMsgPush(12)
        MethodTrace.end(20746)
        return flag
    }

    fun isSupportCdMsgPush(): Boolean {
        MethodTrace.begin(20738)
        val flag = isSupportEventMsgPush(19)
        MethodTrace.end(20738)
        return flag
    }

    fun isSupportFmMsgPush(): Boolean {
        MethodTrace.begin(20733)
        val flag = isSupportEventMsgPush(9)
        MethodTrace.end(20733)
        return flag
    }

    fun isSupportAeMsgPush(): Boolean {
        MethodTrace.begin(20748)
        val flag = isSupportEventMsgPush(16)
        MethodTrace.end(20748)
        return flag
    }

    fun isSupportWfdMsgPush(): Boolean {
        MethodTrace.begin(20750)
        val flag = isSupportEventMsgPush(14)
        MethodTrace.end(20750)
        return flag
    }

    fun isSupportScMsgPush(): Boolean {
        MethodTrace.begin(20753)
        val flag = isSupportEventMsgPush(15)
        MethodTrace.end(20753)
        return flag
    }

    /**
     * Not part of the message-push aggregate, so callers must query it directly.
     */
    fun isSupportFcMsgPush(): Boolean {
        MethodTrace.begin(20755)
        val flag = isSupportEventMsgPush(26)
        MethodTrace.end(20755)
        return flag
    }

    fun isSupportFgMsgPush(): Boolean {
        MethodTrace.begin(20757)
        val flag = isSupportEventMsgPush(27)
        MethodTrace.end(20757)
        return flag
    }

    fun isSupportCryDetMsgPush(): Boolean {
        MethodTrace.begin(20759)
        // Reads index 31, so the string must have at least 31 characters for this to ever be true.
        val flag = isSupportEventMsgPush(31)
        MethodTrace.end(20759)
        return flag
    }

    fun isSupportPirDetMsgPush(): Boolean {
        MethodTrace.begin(20763)
        // Index 35 needs a string of 35 or more characters. Anything shorter falls outside the
        // range check and gives false.
        val flag = isSupportEventMsgPush(35)
        MethodTrace.end(20763)
        return flag
    }

    /**
     * Index 38 is not included in the message-push aggregate. This wrapper is the only place in
     * the class that requests it.
     */
    fun isSupportFodMsgPush(): Boolean {
        MethodTrace.begin(20764)
        val flag = isSupportEventMsgPush(38)
        MethodTrace.end(20764)
        return flag
    }

    /**
     * Index 57 is the largest used for message push. Any `msgPushCapability` shorter than 57
     * characters makes this false.
     */
    fun isSupportPkgdMsgPush(): Boolean {
        MethodTrace.begin(20771)
        val flag = isSupportEventMsgPush(57)
        MethodTrace.end(20771)
        return flag
    }

    fun isSupportEdMsgPush(): Boolean {
        MethodTrace.begin(20768)
        // Index 46 is read from the end of the string. For example, with a 46-character string it
        // is the first character.
        val flag = isSupportEventMsgPush(46)
        MethodTrace.end(20768)
        return flag
    }

    fun isSupportFrMsgPush(): Boolean {
        MethodTrace.begin(20769)
        // Index 51 is part of the aggregate, so a '1' here alone makes
        // `isSupportMsgPushCapability` true.
        val flag = isSupportEventMsgPush(51)
        MethodTrace.end(20769)
        return flag
    }

    /**
     * The sound wrappers use the same name-to-index pairs as the message-push wrappers, read from
     * `soundAlarmCapability`.
     */
    fun isSupportIdSoundAlarm(): Boolean {
        MethodTrace.begin(20778)
        val flag = isSupportEventSoundAlarm(4)
        MethodTrace.end(20778)
        return flag
    }

    fun isSupportMdSoundAlarm(): Boolean {
        MethodTrace.begin(20775)
        val flag = isSupportEventSoundAlarm(1)
        MethodTrace.end(20775)
        return flag
    }

    fun isSupportLcdSoundAlarm(): Boolean {
        MethodTrace.begin(20782)
        val flag = isSupportEventSoundAlarm(3)
        MethodTrace.end(20782)
        return flag
    }

    fun isSupportPpdSoundAlarm(): Boolean {
        MethodTrace.begin(20786)
        val flag = isSupportEventSoundAlarm(18)
        MethodTrace.end(20786)
        return flag
    }

    fun isSupportFdSoundAlarm(): Boolean {
        MethodTrace.begin(20788)
        val flag = isSupportEventSoundAlarm(17)
        MethodTrace.end(20788)
        return flag
    }

    fun isSupportOdSoundAlarm(): Boolean {
        MethodTrace.begin(20796)
        val flag = isSupportEventSoundAlarm(2)
        MethodTrace.end(20796)
        return flag
    }

    fun isSupportErSoundAlarm(): Boolean {
        MethodTrace.begin(20792)
        val flag = isSupportEventSoundAlarm(5)
        MethodTrace.end(20792)
        return flag
    }

    fun isSupportLrSoundAlarm(): Boolean {
        MethodTrace.begin(20794)
        val flag = isSupportEventSoundAlarm(6)
        MethodTrace.end(20794)
        return flag
    }

    fun isSupportWdSoundAlarm(): Boolean {
        MethodTrace.begin(20800)
        val flag = isSupportEventSoundAlarm(7)
        MethodTrace.end(20800)
        return flag
    }

    fun isSupportPgSoundAlarm(): Boolean {
        MethodTrace.begin(20805)
        val flag = isSupportEventSoundAlarm(8)
        MethodTrace.end(20805)
        return flag
    }

    fun isSupportPdSoundAlarm(): Boolean {
        MethodTrace.begin(20809)
        val flag = isSupportEventSoundAlarm(10)
        MethodTrace.end(20809)
        return flag
    }

    fun isSupportTlSoundAlarm(): Boolean {
        MethodTrace.begin(20816)
        val flag = isSupportEventSoundAlarm(11)
        MethodTrace.end(20816)
        return flag
    }

    fun isSupportTltSoundAlarm(): Boolean {
        MethodTrace.begin(20812)
        val flag = isSupportEventSoundAlarm(13)
        MethodTrace.end(20812)
        return flag
    }

    fun isSupportTtSoundAlarm(): Boolean {
        MethodTrace.begin(20819)
        val flag = isSupportEventSoundAlarm(12)
        MethodTrace.end(20819)
        return flag
    }

    fun isSupportCdSoundAlarm(): Boolean {
        MethodTrace.begin(20811)
        val flag = isSupportEventSoundAlarm(19)
        MethodTrace.end(20811)
        return flag
    }

    fun isSupportFmSoundAlarm(): Boolean {
        MethodTrace.begin(20806)
        val flag = isSupportEventSoundAlarm(9)
        MethodTrace.end(20806)
        return flag
    }

    fun isSupportAeSoundAlarm(): Boolean {
        MethodTrace.begin(20821)
        val flag = isSupportEventSoundAlarm(16)
        MethodTrace.end(20821)
        return flag
    }

    fun isSupportWfdSoundAlarm(): Boolean {
        MethodTrace.begin(20825)
        val flag = isSupportEventSoundAlarm(14)
        MethodTrace.end(20825)
        return flag
    }

    fun isSupportScSoundAlarm(): Boolean {
        MethodTrace.begin(20829)
        val flag = isSupportEventSoundAlarm(15)
        MethodTrace.end(20829)
        return flag
    }

    /**
     * Like the Fc push wrapper, this one is outside the sound aggregate.
     */
    fun isSupportFcSoundAlarm(): Boolean {
        MethodTrace.begin(20830)
        val flag = isSupportEventSoundAlarm(26)
        MethodTrace.end(20830)
        return flag
    }

    fun isSupportFgSoundAlarm(): Boolean {
        MethodTrace.begin(20833)
        val flag = isSupportEventSoundAlarm(27)
        MethodTrace.end(20833)
        return flag
    }

    fun isSupportCryDetSoundAlarm(): Boolean {
        MethodTrace.begin(20836)
        val flag = isSupportEventSoundAlarm(31)
        MethodTrace.end(20836)
        return flag
    }

    fun isSupportPirDetSoundAlarm(): Boolean {
        MethodTrace.begin(20838)
        val flag = isSupportEventSoundAlarm(35)
        MethodTrace.end(20838)
        return flag
    }

    /**
     * Index 38 again sits outside the sound aggregate and is only reachable through this method.
     */
    fun isSupportFodSoundAlarm(): Boolean {
        MethodTrace.begin(20841)
        val flag = isSupportEventSoundAlarm(38)
        MethodTrace.end(20841)
        return flag
    }

    fun isSupportEdSoundAlarm(): Boolean {
        MethodTrace.begin(20844)
        val flag = isSupportEventSoundAlarm(46)
        MethodTrace.end(20844)
        return flag
    }

    fun isSupportFrSoundAlarm(): Boolean {
        MethodTrace.begin(20847)
        val flag = isSupportEventSoundAlarm(51)
        MethodTrace.end(20847)
        return flag
    }

    /**
     * The light wrappers reuse the same name-to-index pairs, read from `lightAlarmCapability`.
     */
    fun isSupportIdLightAlarm(): Boolean {
        MethodTrace.begin(20850)
        val flag = isSupportEventLightAlarm(4)
        MethodTrace.end(20850)
        return flag
    }

    fun isSupportMdLightAlarm(): Boolean {
        MethodTrace.begin(20849)
        val flag = isSupportEventLightAlarm(1)
        MethodTrace.end(20849)
        return flag
    }

    fun isSupportLcdLightAlarm(): Boolean {
        MethodTrace.begin(20851)
        val flag = isSupportEventLightAlarm(3)
        MethodTrace.end(20851)
        return flag
    }

    fun isSupportPpdLightAlarm(): Boolean {
        MethodTrace.begin(20855)
        val flag = isSupportEventLightAlarm(18)
        MethodTrace.end(20855)
        return flag
    }

    fun isSupportFdLightAlarm(): Boolean {
        MethodTrace.begin(20858)
        val flag = isSupportEventLightAlarm(17)
        MethodTrace.end(20858)
        return flag
    }

    fun isSupportOdLightAlarm(): Boolean {
        MethodTrace.begin(20867)
        val flag = isSupportEventLightAlarm(2)
        MethodTrace.end(20867)
        return flag
    }

    fun isSupportErLightAlarm(): Boolean {
        MethodTrace.begin(20860)
        val flag = isSupportEventLightAlarm(5)
        MethodTrace.end(20860)
        return flag
    }

    fun isSupportLrLightAlarm(): Boolean {
        MethodTrace.begin(20863)
        val flag = isSupportEventLightAlarm(6)
        MethodTrace.end(20863)
        return flag
    }

    fun isSupportWdLightAlarm(): Boolean {
        MethodTrace.begin(20869)
        val flag = isSupportEventLightAlarm(7)
        MethodTrace.end(20869)
        return flag
    }

    fun isSupportPgLightAlarm(): Boolean {
        MethodTrace.begin(20870)
        val flag = isSupportEventLightAlarm(8)
        MethodTrace.end(20870)
        return flag
    }

    fun isSupportFmLightAlarm(): Boolean {
        MethodTrace.begin(20872)
        val flag = isSupportEventLightAlarm(9)
        MethodTrace.end(20872)
        return flag
    }

    fun isSupportPdLightAlarm(): Boolean {
        MethodTrace.begin(20875)
        val flag = isSupportEventLightAlarm(10)
        MethodTrace.end(20875)
        return flag
    }

    fun isSupportCdLightAlarm(): Boolean {
        MethodTrace.begin(20878)
        val flag = isSupportEventLightAlarm(19)
        MethodTrace.end(20878)
        return flag
    }

    fun isSupportTlLightAlarm(): Boolean {
        MethodTrace.begin(20882)
        val flag = isSupportEventLightAlarm(11)
        MethodTrace.end(20882)
        return flag
    }

    fun isSupportTltLightAlarm(): Boolean {
        MethodTrace.begin(20880)
        val flag = isSupportEventLightAlarm(13)
        MethodTrace.end(20880)
        return flag
    }

    fun isSupportTtLightAlarm(): Boolean {
        MethodTrace.begin(20885)
        val flag = isSupportEventLightAlarm(12)
        MethodTrace.end(20885)
        return flag
    }

    fun isSupportAeLightAlarm(): Boolean {
        MethodTrace.begin(20888)
        val flag = isSupportEventLightAlarm(16)
        MethodTrace.end(20888)
        return flag
    }

    fun isSupportWfdLightAlarm(): Boolean {
        MethodTrace.begin(20890)
        val flag = isSupportEventLightAlarm(14)
        MethodTrace.end(20890)
        return flag
    }

    fun isSupportScLightAlarm(): Boolean {
        MethodTrace.begin(20895)
        val flag = isSupportEventLightAlarm(15)
        MethodTrace.end(20895)
        return flag
    }

    /**
     * The Fc, Fg and Fod light wrappers are not part of `isSupportLightAlarmCapability`.
     */
    fun isSupportFcLightAlarm(): Boolean {
        MethodTrace.begin(20899)
        val flag = isSupportEventLightAlarm(26)
        MethodTrace.end(20899)
        return flag
    }

    fun isSupportFgLightAlarm(): Boolean {
        MethodTrace.begin(20902)
        val flag = isSupportEventLightAlarm(27)
        MethodTrace.end(20902)
        return flag
    }

    fun isSupportCryDetLightAlarm(): Boolean {
        MethodTrace.begin(20903)
        val flag = isSupportEventLightAlarm(31)
        MethodTrace.end(20903)
        return flag
    }

    fun isSupportPirDetLightAlarm(): Boolean {
        MethodTrace.begin(20905)
        val flag = isSupportEventLightAlarm(35)
        MethodTrace.end(20905)
        return flag
    }

    fun isSupportFodLightAlarm(): Boolean {
        MethodTrace.begin(20908)
        val flag = isSupportEventLightAlarm(38)
        MethodTrace.end(20908)
        return flag
    }

    fun isSupportEdLightAlarm(): Boolean {
        MethodTrace.begin(20909)
        val flag = isSupportEventLightAlarm(46)
        MethodTrace.end(20909)
        return flag
    }

    /**
     * Index 51, the highest index in the light aggregate, so `lightAlarmCapability` needs 51
     * characters for this bit to count.
     */
    fun isSupportFrLightAlarm(): Boolean {
        MethodTrace.begin(20913)
        val flag = isSupportEventLightAlarm(51)
        MethodTrace.end(20913)
        return flag
    }

    /**
     * The RB light wrappers cover exactly the five indexes that `isSupportRBLightAlarmCapability`
     * ORs together.
     */
    fun isSupportMdRBLightAlarm(): Boolean {
        MethodTrace.begin(20920)
        val flag = isSupportEventRBLightAlarm(1)
        MethodTrace.end(20920)
        return flag
    }

    fun isSupportOdRBLightAlarm(): Boolean {
        MethodTrace.begin(20922)
        val flag = isSupportEventRBLightAlarm(2)
        MethodTrace.end(20922)
        return flag
    }

    fun isSupportLcdRBLightAlarm(): Boolean {
        MethodTrace.begin(20925)
        val flag = isSupportEventRBLightAlarm(3)
        MethodTrace.end(20925)
        return flag
    }

    fun isSupportIdRBLightAlarm(): Boolean {
        MethodTrace.begin(20927)
        val flag = isSupportEventRBLightAlarm(4)
        MethodTrace.end(20927)
        return flag
    }

    /**
     * Index 18 is the only RB light index beyond 4, so `rbLightAlarmCapability` must be at least
     * 18 characters for it to be read.
     */
    fun isSupportPpdRBLightAlarm(): Boolean {
        MethodTrace.begin(20930)
        val flag = isSupportEventRBLightAlarm(18)
        MethodTrace.end(20930)
        return flag
    }

    /**
     * Linkage track has only this wrapper and the Lcd one, and no aggregate combines them. Other
     * indexes are reachable through `isSupportEventLinkageTrack` directly.
     */
    fun isSupportIdLinkageTrack(): Boolean {
        MethodTrace.begin(20914)
        val flag = isSupportEventLinkageTrack(4)
        MethodTrace.end(20914)
        return flag
    }

    /**
     * Reads index 3, the third character from the end of `linkageTrackCapability`. For example,
     * with "100" this returns true.
     */
    fun isSupportLcdLinkageTrack(): Boolean {
        MethodTrace.begin(20918)
        val flag = isSupportEventLinkageTrack(3)
        MethodTrace.end(20918)
        return flag
    }
}
